/*
 * Shows the bookmark list inherited from BookMarkBaseFragment and adds this screen's own
 * behaviour. The top bar opens the PC bookmark screen or asks for the HULIANSERVICE setting to be
 * turned on. The Yun flow is gated by login and the UserPreference_cbtonet switch. Long-press
 * menus send choices to the base class's onlong() codes. onCreateView inflates the layout, runs
 * initView and registers with EventBus, and onDestroyView unregisters. An UpdateFragmentBook event
 * only raises the shared shouldRedata flag, and onAttach supplies the context that every dialog
 * and navigation call here relies on.
 */
package com.norvanex.moduleuser.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.moduledatabase.sp.UserPreference;
import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.example.moduledatabase.utils.UserUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.UpdateFragmentBook;
import com.norvanex.modulebase.utils.ApplicationUtils;
import com.norvanex.modulebase.utils.IntentUtil;
import com.norvanex.modulebase.utils.MyUtils;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.moduleuser.R;
import com.norvanex.moduleuser.ui.activitys.BookmarksHistoryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookMarkFragment extends BookMarkBaseFragment {
    /**
     * Set in onAttach and used for every dialog, string lookup and navigation here; the casts to
     * Activity and AppCompatActivity assume it is the host activity.
     */
    private Context mContext;
    /**
     * Handles the preview entry (index 6) of the link menu; set by the one-argument constructor
     * or, if still null, taken from a BookmarksHistoryActivity host in onAttach.
     */
    private BookmarksHistoryActivity.CallBack mCallBack = null;

    /**
     * Lets the system recreate the fragment; mCallBack stays null until onAttach.
     */
    public BookMarkFragment() {

    }

    /**
     * The callback is needed only by the preview menu entry. Without one, the host activity
     * previews.
     */
    public BookMarkFragment(BookmarksHistoryActivity.CallBack callBack) {
        this.mCallBack = callBack;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mRootview is assigned before initView because initView looks its views up through it.
        mRootview = inflater.inflate(R.layout.bookmarks_list_activityf, container, false);
        initView();
        // The check skips a second register call if the view is recreated while the fragment is
        // still registered, since EventBus throws on duplicate registration.
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (!registered) {
            EventBus.getDefault().register(this);
        }
        return mRootview;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bookmarks_list_activityf;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void initData() {

    }

    /**
     * Runs on the main thread and only marks the data as stale through shouldRedata; the reload
     * itself is left to the base class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFragmentBook(UpdateFragmentBook deleteYunEvent) {
        shouldRedata = true;
    }

    @Override
    protected void showPathView(NewBookmarkBean item) {
        super.showPathView(item);
    }

    @Override
    protected void initView() {
        super.initView();
        // In night mode the top bar loses its background and its label turns white.
        if (BaseApplication.getAppContext().isNightMode()) {
            mRootview.findViewById(R.id.ll_top).setBackgroundColor(Color.TRANSPARENT);
            ((TextView) mRootview.findViewById(R.id.tv_toplayer)).setTextColor(Color.WHITE);
        }

        // HULIANSERVICE defaults to false, so until it is saved as true a tap shows a yes/no
        // dialog whose confirm opens the hulian settings screen instead of the PC bookmark screen.
        mRootview.findViewById(R.id.ll_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean read = UserPreference.read("HULIANSERVICE", false);
                if (read) {
                    IntentUtil.goPcBookMark(mContext);
                } else {
                    ApplicationUtils.showYesNoDialog(mContext, -1, R.string.tip, R.string.please_open_hulian, new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            IntentUtil.goHulianSettle((Activity) mContext);
                            return false;
                        }
                    });
                }
            }
        });
        updateYun();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing "magin" key makes getInt return 0, giving a top margin of 10; a value of
            // 48 gives 58. Without any arguments the layout's own margin is kept.
            int height = arguments.getInt("magin");
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mList.getLayoutParams();
            lp.topMargin = height + 10;
            mList.setLayoutParams(lp);
        }
    }

    @Override
    protected void runYun() {
        // Without user info the flow stops after offering a login: confirming posts a sticky
        // DIRECTLOGIN event, which stays available to a subscriber that registers after
        // IntentUtil.goHome opens the home screen.
        if (UserUtil.getUserInfo() == null) {
            ApplicationUtils.showYesNoDialog(mContext, -1, R.string.tip, R.string.need_login_book, new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DIRECTLOGIN));
                    IntentUtil.goHome(mContext, "");
                    return false;
                }
            });
            return;
        }

        // The switch defaults to true. While it is true, OK calls createBookMarkV2 and the other
        // button turns the switch off; while it is false, confirming turns it back on. Each change
        // calls updateYun again.
        boolean netopen = UserPreference.read("UserPreference_cbtonet", true);
        if (netopen) {
            MessageDialog.show((AppCompatActivity) mContext, R.string.tip, R.string.yun_tip_0, R.string.upload, R.string.cancel, R.string.closethisfun).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    createBookMarkV2();
                    return false;
                }
            }).setOnOtherButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    UserPreference.save("UserPreference_cbtonet", false);
                    updateYun();
                    return false;
                }
            });
        } else {
            ApplicationUtils.showYesNoDialog(mContext, -1, R.string.tip, R.string.yun_tip_1, new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    UserPreference.save("UserPreference_cbtonet", true);
                    updateYun();
                    return false;
                }
            });
        }
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    @Override
    public void finishView() {
        ((Activity) mContext).finish();
    }


    @Override
    public void onItemLongClick(int position) {
        // While the base class's notClick flag is set, long presses open no menu at all.
        if (notClick) return;
        NewBookmarkBean item = mMsimpleAdapter.getItem(position);
        // Null items are ignored; the listener below reads the item again at click time.
        if (item == null) return;
        String title = MyUtils.delHTMLTag(item.getTitle());
        // Items with a URL get the eight-entry link menu; items without one get a three-entry
        // menu.
        if (!TextUtils.isEmpty(item.getUrl())) {

            String[] strings = {
                    mContext.getString(R.string.Main_MenuOpenNewTab),
                    mContext.getString(R.string.Main_MenuCopyLinkUrl),
                    mContext.getString(R.string.Main_MenuShareLinkUrl),
                    mContext.getString(R.string.editshuqian),
                    mContext.getString(R.string.deletefavorites),
                    mContext.getResources().getString(R.string.bookemark_input_adddesk),
                    mContext.getResources().getString(R.string.yulan),
                    mContext.getResources().getString(R.string.backopen)
            };

            // Menu positions map onto the action codes understood by onlong()
            BottomMenu.show((AppCompatActivity) mContext, strings,
                    new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            NewBookmarkBean item = mMsimpleAdapter.getItem(position);
                            // Indices 0 to 5 pass through unchanged as action codes, 6 previews
                            // the item's URL through mCallBack, and 7 maps to code 20.
                            switch (index) {
                                case 4:
                                    onlong(4, position);
                                    return;
                                case 5:
                                    onlong(5, position);
                                    return;
                                case 6:
                                    mCallBack.yulan(item.getUrl());
                                    return;
                                case 7:
                                    onlong(20, position);
                                    return;
                                default:
                                    onlong(index, position);
                                    break;
                            }
                        }
                    }).setTitle(title);


        } else {

            String[] strings = {
                    mContext.getString(R.string.deletebianqian),
                    mContext.getString(R.string.edit_s),
                    mContext.getResources().getString(R.string.bookemark_input_adddesk)
            };
            BottomMenu.show((AppCompatActivity) mContext, strings,
                    new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            // This menu maps positions to different codes: 0 to 6, 1 to 7 and 2 to
                            // 5, the same code as index 5 of the link menu.
                            switch (index) {
                                case 0:
                                    onlong(6, position);
                                    break;
                                case 1:
                                    onlong(7, position);
                                    break;
                                case 2:
                                    onlong(5, position);
                                    break;
                            }
                        }
                    }).setTitle(title);
        }

    }


    /**
     * Before onAttach has stored a context, callers get the application context instead of null.
     */
    @Override
    public Context getContext() {
        if (mContext == null)
            return BaseApplication.getAppContext();
        return mContext;
    }


    @Override
    public void onAttach(Context context) {
        mContext = context;
        // A fragment the system recreates through the no-argument constructor previews through its host.
        if (mCallBack == null && context instanceof BookmarksHistoryActivity) {
            mCallBack = ((BookmarksHistoryActivity) context).preview;
        }
        super.onAttach(context);
    }

}
