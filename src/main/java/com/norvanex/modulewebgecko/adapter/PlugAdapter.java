/*
 * Binds a list of LikeWebExtension records to item_plug rows, showing each extension's name,
 * version, id, description, icon, enabled switch and private-browsing badge. Row actions do not
 * work on the record alone: getWebExtensionById first finds the installed GeckoView WebExtension
 * with the same id. The toggle, delete and detail handlers then pass that extension on to the
 * hosting context. Icons load asynchronously from a cached PNG, the extension's own icon or a
 * fallback source, and a result is applied only while the row's position tag still matches.
 */
package com.norvanex.modulewebgecko.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norvanex.modulebase.utils.FileUtil;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulenetrequest.utils.MyUtil;
import com.norvanex.modulewebgecko.DetailSettingView;
import com.norvanex.modulewebgecko.R;
import com.norvanex.modulewebgecko.beans.LikeWebExtension;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;

public class PlugAdapter extends RecyclerView.Adapter<PlugAdapter.ViewHolder> {
    /**
     * Held by reference, so removing a deleted record here changes the caller's list, and getList
     * hands back this same list.
     */
    ArrayList<LikeWebExtension> mlist;
    /**
     * Cast to DetailSettingView.DetailSettingCallBack in the switch and delete handlers and to
     * Activity in showDetailBottom, so the host must be both or those casts throw.
     */
    Context mContext;
    LruCache<String, Bitmap> mBitmapCache;

    public PlugAdapter(Context mContext, ArrayList<LikeWebExtension> mlist, LruCache<String, Bitmap> mBitmapCache) {
        this.mlist = mlist;
        this.mContext = mContext;
        this.mBitmapCache = mBitmapCache;
    }

    @NonNull
    @Override
    public PlugAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself while still using
        // the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plug, parent, false);
        return new PlugAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder vh, int position) {
        LikeWebExtension webExtension = mlist.get(position);
        vh.tv_name.setText(webExtension.name);
        vh.tv_version.setText("V" + webExtension.version);
        vh.tv_id.setText("ID:" + webExtension.id);
        // Every async icon callback below compares its captured position with this tag; if the row
        // is rebound from position 3 to 10 before the load for 3 finishes, the tag reads 10 and
        // the late image is dropped.
        vh.iv_head.setTag(R.id.tag_dynamic_list_thumb, position);
        // The cached icon path is <crx temp dir>/img/<extension id>.png; when that file exists it
        // is loaded directly and the extension's own icon is never requested.
        String fullpath = FileUtil.getCrxTemp() + File.separator + "img" + File.separator + webExtension.id + ".png";
        File file = new File(fullpath);
        if (file.exists())
            Glide.with(vh.iv_head.getContext())
                    .load(fullpath)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            //头像请求失败执行
                            try {
                                //确保加载回的还是原来的ViewHolder
                                if ((int) vh.iv_head.getTag(R.id.tag_dynamic_list_thumb) == position) {
                                    // A failed load of the cached file shows the bundled
                                    // guide_plug drawable instead.
                                    vh.iv_head.post(() -> vh.iv_head.setImageResource(R.drawable.guide_plug));
                                }
                            } catch (Exception e1) {
                            }
                            // Returning true tells Glide the listener has consumed the result, so
                            // Glide does not set anything on a target itself; the image only
                            // reaches the view through the tag-checked calls here, posted to the
                            // main thread since Glide calls a submitted request's listener on its own.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            //头像请求成功执行
                            try {
                                //确保加载回的还是原来的ViewHolder
                                if ((int) vh.iv_head.getTag(R.id.tag_dynamic_list_thumb) == position) {
                                    vh.iv_head.post(() -> vh.iv_head.setImageDrawable(resource));
                                }
                            } catch (Exception ee) {
                            }
                            return true;
                        }
                    })
                    .submit();
        else
            webExtension.icon.getBitmap(64).then(value -> {
                // A null bitmap takes the same fallback path as a failed request: the source from
                // MyUtil.getFixIcon for this id, then guide_plug if that load fails too.
                if (value == null) {
                    try {
                        Glide.with(vh.iv_head.getContext()).load(MyUtil.getFixIcon(webExtension.id))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        //头像请求失败执行
                                        try {
                                            //确保加载回的还是原来的ViewHolder
                                            if ((int) vh.iv_head.getTag(R.id.tag_dynamic_list_thumb) == position) {
                                                vh.iv_head.post(() -> vh.iv_head.setImageResource(R.drawable.guide_plug));
                                            }
                                        } catch (Exception ee) {
                                        }
                                        return true;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        //头像请求成功执行
                                        try {
                                            //确保加载回的还是原来的ViewHolder
                                            if ((int) vh.iv_head.getTag(R.id.tag_dynamic_list_thumb) == position) {
                                                vh.iv_head.post(() -> vh.iv_head.setImageDrawable(resource));
                                            }
                                        } catch (Exception ee) {
                                        }
                                        return true;
                                    }
                                })
                                .submit();
                    } catch (Exception e) {

                    }

                } else
                    try {
                        //确保加载回的还是原来的ViewHolder
                        if ((int) vh.iv_head.getTag(R.id.tag_dynamic_list_thumb) == position)
                            vh.iv_head.setImageBitmap(value);
                    } catch (Exception ee) {
                    }
                // then() expects a GeckoResult back; returning null completes the chained result
                // with no value, and nothing reads it.
                return null;
            }, e -> {
                //无法获取到Icon时改用备用图标
                try {
                    // Same two-step fallback as a null bitmap: the getFixIcon source first, then
                    // guide_plug if that load also fails.
                    Glide.with(vh.iv_head.getContext()).load(MyUtil.getFixIcon(webExtension.id))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    //头像请求失败执行
                                    try {
                                        //确保加载回的还是原来的ViewHolder
                                        if ((int) vh.iv_head.getTag(R.id.tag_dynamic_list_thumb) == position) {
                                            vh.iv_head.post(() -> vh.iv_head.setImageResource(R.drawable.guide_plug));
                                        }
                                    } catch (Exception ee) {
                                    }
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    //头像请求成功执行
                                    try {
                                        //确保加载回的还是原来的ViewHolder
                                        if ((int) vh.iv_head.getTag(R.id.tag_dynamic_list_thumb) == position) {
                                            vh.iv_head.post(() -> vh.iv_head.setImageDrawable(resource));
                                        }
                                    } catch (Exception ee) {
                                    }
                                    return true;
                                }
                            })
                            .submit();
                } catch (Exception e1) {

                }
                // As above, null only ends the chain; the error is not passed on.
                return null;
            });
        vh.tv_intro.setText(webExtension.description);
        // drop the recycled row's listener so setChecked does not toggle another extension
        vh.sb_open.setOnCheckedChangeListener(null);
        // setChecked runs while no listener is attached, so binding a row never calls
        // setEnableExten.
        vh.sb_open.setChecked(webExtension.enabled);
        // The record's enabled flag changes only after the installed extension is found; if none
        // has this id, the switch shows the new state and nothing else changes.
        vh.sb_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                getWebExtensionById(webExtension, new CallBack() {
                    @Override
                    public void done(WebExtension item) {
                        // The local record is updated before the host gets the toggle, and the
                        // value of the host's returned result is ignored.
                        webExtension.enabled = isChecked;
                        ((DetailSettingView.DetailSettingCallBack) mContext).setEnableExten(webExtension.enabled, item).accept(aVoid -> {
                        });
                    }
                });
            }
        });
        vh.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWebExtensionById(webExtension, new CallBack() {
                    @Override
                    public void done(WebExtension item) {

                        ((DetailSettingView.DetailSettingCallBack) mContext).delExten(item).accept(e -> {
                            // Runs only after the host's delExten result completes. Gecko is then
                            // asked to uninstall, the record is removed from the shared list and
                            // the rows are rebound, without waiting for the uninstall result. Any
                            // exception is swallowed, so the list is left unchanged if one occurs
                            // before the remove.
                            try {
                                GeckoRuntime geckoRuntime = (GeckoRuntime) BaseApplication.getAppContext().getGeckoRuntime();
                                geckoRuntime.getWebExtensionController().uninstall(item);
                                mlist.remove(webExtension);
                                // Every row is rebound because positions after the removed one
                                // shift, and rebinding also refreshes the position tags the icon
                                // callbacks check.
                                notifyDataSetChanged();
                            } catch (Exception exception) {

                            }
                        });
                    }
                });
            }
        });

        // One listener serves both the whole row and the detail text, so either opens the same
        // detail view for the live extension.
        View.OnClickListener onDetailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWebExtensionById(webExtension, new CallBack() {
                    @Override
                    public void done(WebExtension item) {
                        showDetailBottom(item);
                    }
                });
            }
        };
        vh.cl_root.setOnClickListener(onDetailClickListener);
        vh.tv_detail.setOnClickListener(onDetailClickListener);
        // Text is set to white only in night mode; otherwise the name keeps the color it already
        // has.
        boolean isNightMode = BaseApplication.getAppContext().isNightMode();
        if (isNightMode) {
            vh.tv_name.setTextColor(Color.WHITE);
        }
        // Both branches set the visibility, so a recycled row never keeps the previous extension's
        // badge state.
        if (webExtension.allowedInPrivateBrowsing) {
            vh.tv_ignore.setVisibility(View.VISIBLE);
        } else {
            vh.tv_ignore.setVisibility(View.GONE);
        }
    }

    /**
     * Lists all installed extensions through Gecko's WebExtensionController and passes the first
     * whose id equals item.id to cb. The lookup is asynchronous, so cb runs later rather than
     * before this method returns. If no id matches or cb is null, nothing is called, and
     * TextUtils.equals treats two null ids as equal.
     */
    public void getWebExtensionById(LikeWebExtension item, CallBack cb) {
        GeckoRuntime geckoRuntime = (GeckoRuntime) BaseApplication.getAppContext().getGeckoRuntime();
        GeckoResult<List<WebExtension>> g = geckoRuntime.getWebExtensionController().list();
        g.accept(extensions ->
        {
            for (WebExtension e : extensions) {
                if (TextUtils.equals(e.id, item.id)) {
                    if (cb != null)
                        cb.done(e);
                    // Stopping at the first match means cb runs at most once per call.
                    break;
                }
            }
        });
    }

    /**
     * Builds a DetailSettingView with the host cast to Activity; the new instance is not kept
     * here.
     */
    public void showDetailBottom(WebExtension w) {
        new DetailSettingView((Activity) mContext, w);
    }


    /**
     * This is the same list the adapter displays, not a copy, so changes made through it show only
     * after a RecyclerView notify call.
     */
    public ArrayList<LikeWebExtension> getList() {
        return mlist;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return mlist == null ? 0 : mlist.size();
    }

    /**
     * Holds the item_plug child views, found once per inflated row so binding does not search the
     * view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_version;
        TextView tv_id;
        TextView tv_delete;
        Switch sb_open;
        TextView tv_intro;
        ConstraintLayout cl_root;
        TextView tv_detail;
        TextView tv_ignore;

        ViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_version = itemView.findViewById(R.id.tv_version);
            tv_id = itemView.findViewById(R.id.tv_id);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            sb_open = itemView.findViewById(R.id.sb_open);
            tv_intro = itemView.findViewById(R.id.tv_intro);
            cl_root = itemView.findViewById(R.id.cl_root);
            tv_ignore = itemView.findViewById(R.id.tv_ignore);
        }
    }

    /**
     * Receives the installed GeckoView extension matched by getWebExtensionById, at most once per
     * lookup.
     */
    public interface CallBack {
        void done(WebExtension item);
    }
}
