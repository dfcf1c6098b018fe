/*
 * Binds a list of bookmark rows to a RecyclerView, drawing each row as a folder or a link. A row
 * with an empty URL is a folder: it gets a folder icon, a child count and a forward arrow. Any
 * other row is a link: it gets a favicon, an optional URL line and, when the status map holds its
 * id, a coloured HTTP status badge. Taps, long taps and drag-handle touches go to the CallBack
 * given at construction, with the row position read back from a tag on the row's root view. The
 * "bookurls" preference decides whether URLs are shown and is read again only by the constructors
 * and notifyDataSetInvalidated.
 */
package com.norvanex.modulefunc.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.moduledatabase.sp.UserPreference;
import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.example.moduledatabase.utils.UserUtil;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.norvanex.modulebase.beans.BookNetItem;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.UserMsgBean;
import com.norvanex.modulebase.utils.IntentUtil;
import com.norvanex.modulebase.utils.MyUtils;
import com.norvanex.modulefunc.R;
import com.norvanex.modulefunc.activitys.BaseApplication;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookMarkAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    // 用于接收外部传递过来的数据
    private List<NewBookmarkBean> local_data_list;

    public LayoutInflater mInflater;

    Context mContext;

    Context context;

    /**
     * Cached copy of the "bookurls" preference, so a change to it shows only after
     * notifyDataSetInvalidated re-reads it.
     */
    private boolean mShowurl;

    /**
     * Maps a bookmark id to its last network check. It is null when the three-argument constructor
     * is used, and then no status badge is ever shown.
     */
    private HashMap<String, BookNetItem> mNetArr;

    public boolean isShowurl() {
        return mShowurl;
    }

    public void setShowurl(boolean showurl) {
        this.mShowurl = showurl;
    }

    CallBack callBackValue;

    public BookMarkAdapter(CallBack mfm, Context context, List<NewBookmarkBean> data) {
        this.callBackValue = mfm;
        this.local_data_list = data;
        //在构造方法中，创建一个LayoutInflater对象
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.context = context;
        mShowurl = UserPreference.read("bookurls", false);
    }

    /**
     * The raw HashMap is stored unchecked, so its values must be BookNetItem or the cast in
     * onBindViewHolder fails.
     */
    public BookMarkAdapter(CallBack mfm, Context context, List<NewBookmarkBean> data, HashMap netArr) {
        this.callBackValue = mfm;
        this.local_data_list = data;
        //在构造方法中，创建一个LayoutInflater对象
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.context = context;
        mShowurl = UserPreference.read("bookurls", false);
        mNetArr = netArr;
    }

    public HashMap<String, BookNetItem> getNetArr() {
        return mNetArr;
    }

    /**
     * Re-reads the URL preference and then redraws every row; notifyDataSetInvalidated2 redraws
     * with the cached flag.
     */
    public synchronized void notifyDataSetInvalidated() {
        mShowurl = UserPreference.read("bookurls", false);
        super.notifyItemRangeChanged(0, local_data_list.size());
    }

    public synchronized void notifyDataSetInvalidated2() {
        super.notifyItemRangeChanged(0, local_data_list.size());
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public NewBookmarkBean getItem(int position) {
        return local_data_list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the layout_* attributes on the row's root in XML
        // are not applied.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.bookmark_row, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv__Title;
        ImageView thumbnailView;
        ImageView iv_go;
        TextView tv_status;
        // view中显示文本的组件
        TextView tv_intro;

        AppCompatCheckBox acb_select;

        View ll_root;

        View iv_move;

        TextView tv_num;

        public ViewHolder(View itemView) {
            super(itemView);
            tv__Title = itemView.findViewById(R.id.tv__Title);
            thumbnailView = itemView.findViewById(R.id.iv_Thumbnail);
            iv_go = itemView.findViewById(R.id.iv_go);
            tv_intro = itemView.findViewById(R.id.tv_intro);
            acb_select = itemView.findViewById(R.id.acb_select);
            ll_root = itemView.findViewById(R.id.ll_root);
            iv_move = itemView.findViewById(R.id.iv_move);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }

    /**
     * What 3 posts a sticky DIRECTLOGIN event and then calls finishView. What 5 shows a failure
     * dialog, so mContext must be an AppCompatActivity or the cast throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    EventBus.getDefault().postSticky(
                            new HomeActivityEvent(HomeActivityEvent.Type.DIRECTLOGIN));
                    callBackValue.finishView();
                    break;

                case 5:
                    TipDialog.dismiss();
                    MessageDialog.show((AppCompatActivity) mContext, mContext.getString(R.string.tip), mContext.getResources()
                            .getString(R.string.fail));
                    break;
            }
        }
    };

    private UserMsgBean mUserInfo = UserUtil.getUserInfo();

    /**
     * Set through setInSearch; while it is true, rows in edit mode show no drag handle.
     */
    boolean mInSearch;
    /**
     * When true, incognito mode (any nonzero value) also counts as night, but only for text
     * colours.
     */
    boolean nightWithIgnore = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // This flag sets only the text colours at the end; the default link icon further down
        // checks plain night mode alone.
        boolean nightMode = false;
        if (nightWithIgnore) {
            nightMode = BaseApplication.getAppContext().isNightMode() || BaseApplication.getAppContext().isOpenIncognitog() != 0;
        } else {
            nightMode = BaseApplication.getAppContext().isNightMode();
        }
        // Holders are recycled, so the badge is hidden first and shown again only when the status
        // map has this id.
        vh.tv_status.setVisibility(View.GONE);
        if (TextUtils.isEmpty(local_data_list.get(position).getUrl())) {
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(false);
            Glide.with(vh.thumbnailView.getContext()).load(R.drawable.folder).apply(options).into(vh.thumbnailView);
            vh.iv_go.setVisibility(View.VISIBLE);
            // The folder with id "-2" shows a blank count; every other folder shows getChildNum.
            if (TextUtils.equals(local_data_list.get(position).getId(), "-2")) {
                vh.tv_num.setText("");
            } else {
                vh.tv_num.setText("" + local_data_list.get(position).getChildNum());
            }
            vh.tv_num.setVisibility(View.VISIBLE);
        } else {
            if (mNetArr != null) {
                String key = local_data_list.get(position).getId();
                if (mNetArr.containsKey(key)) {
                    BookNetItem netItem = mNetArr.get(key);
                    vh.tv_status.setVisibility(View.VISIBLE);
                    int statusCode = netItem.getStatusCode();
                    // Status codes are sorted by range: for example 404 is red, 301 is yellow, 200
                    // is green, and 0 or 150 is gray.
                    if (statusCode > 399) {
                        vh.tv_status.setBackgroundResource(R.drawable.ignore_button_red);
                        vh.tv_status.setTextColor(mContext.getResources().getColor(R.color.red));
                    } else if (statusCode > 299) {
                        vh.tv_status.setBackgroundResource(R.drawable.ignore_button_yellow);
                        vh.tv_status.setTextColor(mContext.getResources().getColor(R.color.holo_yellow_dark));
                    } else if (statusCode > 199) {
                        vh.tv_status.setBackgroundResource(R.drawable.ignore_button_green);
                        vh.tv_status.setTextColor(mContext.getResources().getColor(R.color.button_green));
                    } else {
                        vh.tv_status.setBackgroundResource(R.drawable.ignore_button_gray);
                        vh.tv_status.setTextColor(Color.DKGRAY);
                    }
                    vh.tv_status.setText("#" + netItem.getStatusCode());
                    // The click reads the list when it happens, using the position captured at
                    // bind time, and opens the status screen for that bookmark id.
                    vh.tv_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewBookmarkBean newBookmarkBean = local_data_list.get(
                                    position);
                            IntentUtil.goNetCodeActivity(mContext, newBookmarkBean.getId(),
                                    vh.itemView);
                        }
                    });
                }
            }

            int default_icon;
            if (BaseApplication.getAppContext().isNightMode()) {
                default_icon = R.drawable.net_white;
            } else {
                default_icon = R.drawable.net;
            }
            String mianurl = local_data_list.get(position).getUrl();
            String img_url = local_data_list.get(position).getFavIconUrl();
            // With no stored favicon, one is derived from the page URL; if that is empty too, the
            // default icon is set without Glide.
            if (TextUtils.isEmpty(img_url)) {
                img_url = MyUtils.getIconByUrl(mianurl);
            }
            if (!TextUtils.isEmpty(img_url)) {
                RequestOptions options = new RequestOptions()
                        .placeholder(default_icon)
                        .error(default_icon)
                        .skipMemoryCache(false);
                Glide.with(vh.thumbnailView.getContext()).load(img_url).apply(options).into(vh.thumbnailView);
            } else {
                vh.thumbnailView.setImageResource(default_icon);
            }

            // A recycled holder may last have shown a folder, so the arrow and the count are
            // cleared here.
            vh.iv_go.setVisibility(View.GONE);
            vh.tv_num.setText("");
            vh.tv_num.setVisibility(View.GONE);
        }
        // In edit mode the forward arrow is hidden even for folders. The drag handle appears only
        // outside search.
        if (local_data_list.get(position).isIndelete()) { //编辑状态
            vh.iv_go.setVisibility(View.GONE);
            vh.acb_select.setVisibility(View.VISIBLE);
            vh.acb_select.setChecked(local_data_list.get(position).isIncheck());
            if (!mInSearch) {
                vh.iv_move.setVisibility(View.VISIBLE);
            } else {
                vh.iv_move.setVisibility(View.GONE);
            }
        } else {
            vh.acb_select.setVisibility(View.GONE);
            vh.iv_move.setVisibility(View.GONE);
        }
        // The listener returns false, so the view still gets the event; ACTION_DOWN starts a move,
        // and UP or CANCEL ends it.
        vh.iv_move.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    callBackValue.onMove(vh);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    callBackValue.onMoveFinish(vh);
                }
                return false;
            }
        });

        // A click on the handle calls onMove again without a matching onMoveFinish.
        vh.iv_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackValue.onMove(vh);
            }
        });

        // The position at bind time is stored as an Integer tag; onClick and onLongClick unbox it
        // with an (int) cast.
        vh.ll_root.setTag(viewHolder.getAdapterPosition());
        vh.ll_root.setOnClickListener(this);
        vh.ll_root.setOnLongClickListener(this);
        // Html.fromHtml throws on a null title. In that case the title is empty and the URL line
        // is hidden.
        try {
            vh.tv__Title.setText(Html.fromHtml(local_data_list.get(position).getTitle()));
            if (mShowurl && !TextUtils.isEmpty(local_data_list.get(position).getUrl())) {
                vh.tv_intro.setText(local_data_list.get(position).getUrl());
                vh.tv_intro.setVisibility(View.VISIBLE);
            } else {
                vh.tv_intro.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            vh.tv__Title.setText("");
            vh.tv_intro.setVisibility(View.GONE);
        }

        // Title, URL and count are coloured white at night; by day the title is black and the
        // other two are gray.
        if (nightMode) {
            vh.tv__Title.setTextColor(Color.WHITE);
            vh.tv_intro.setTextColor(Color.WHITE);
            vh.tv_num.setTextColor(Color.WHITE);
        } else {
            vh.tv__Title.setTextColor(Color.BLACK);
            vh.tv_intro.setTextColor(Color.GRAY);
            vh.tv_num.setTextColor(Color.GRAY);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows move.
        return position;
    }

    @Override
    public int getItemCount() {
        return local_data_list.size();
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.ll_root) {
            int pos = (int) view.getTag();
            callBackValue.onItemLongClick(pos);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_root) {
            int pos = (int) view.getTag();
            callBackValue.onItemClick(pos);
        }
    }


    /**
     * Implemented by the host screen; positions passed to it index the list returned by getData.
     */
    public interface CallBack {
        void finishView();

        void onItemClick(int pos);

        void onItemLongClick(int pos);

        void onMove(ViewHolder vh);

        void onMoveFinish(ViewHolder vh);
    }

    public List<NewBookmarkBean> getData() {
        return local_data_list;
    }

    public void setInSearch(boolean inSearch) {
        this.mInSearch = inSearch;
    }

    /**
     * Sets nightWithIgnore; it takes effect at the next bind.
     */
    public void setBlockWithIgnore(boolean b) {
        nightWithIgnore = b;
    }
}
