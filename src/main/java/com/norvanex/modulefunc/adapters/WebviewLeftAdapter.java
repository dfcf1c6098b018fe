/*
 * Binds the tab panel's items to the tabs held by the hosting activity's tabs manager. The count
 * and titles come from that manager, screenshots come from imagePaths by position, and the
 * highlight follows selectPos. The context must be an Activity that implements HomeActivityImpl,
 * because every lookup casts it. A tap switches to the tab and dismisses the MutiUtil panel. The
 * close button and swipes, through close, close the tab and then ask the callback to refresh.
 */
package com.norvanex.modulefunc.adapters;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.modulebase.views.MimicryLayout;
import com.norvanex.modulefunc.R;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.MutiUtil;
import com.norvanex.modulewebbase.impls.HomeActivityImpl;
import com.norvanex.modulewebbase.impls.YjWebViewImpls;

import java.util.ArrayList;

/**
 * The tab panel's cards (grid) or rows (list): each tab's screenshot and title; the current tab
 * is marked. A tap switches to the tab, the close button closes it.
 */
public class WebviewLeftAdapter extends RecyclerView.Adapter<WebviewLeftAdapter.Holder> {

    /**
     * Screenshot file paths indexed like the tabs. The list may be shorter than the tab count.
     */
    private final ArrayList<String> imagePaths;
    private final Activity context;
    private final MutiUtil.CallBack2 callBack;
    /**
     * The position drawn in yellow.
     */
    private int selectPos;
    /**
     * Read only when a holder is created, so holders made before a change keep their old layout.
     */
    private boolean listType;

    public WebviewLeftAdapter(ArrayList<String> imagePaths, Activity context, MutiUtil.CallBack2 callBack, int selectPos) {
        this.imagePaths = imagePaths;
        this.context = context;
        this.callBack = callBack;
        this.selectPos = selectPos;
    }

    /** true: one row per tab; false: cards. */
    public void setListType(boolean listType) {
        this.listType = listType;
    }

    /**
     * Only stores the value. The caller must redraw the old and new positions, for example with
     * myNotifyItemChanged.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Positions outside the list, such as -1 for a holder no longer bound or an index past the end
     * after a close, are ignored instead of passed on.
     */
    public void myNotifyItemChanged(int position) {
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    private HomeActivityImpl home() {
        return (HomeActivityImpl) context;
    }

    /** Closes the tab at the position. */
    public void close(int position) {
        // The tab is closed first, so the callback sees the tabs manager already shrunk.
        home().closeTab(position);
        callBack.fresh(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(listType ? R.layout.muti_item_list : R.layout.muti_item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A null tab shows an empty title.
        YjWebViewImpls tab = home().getTabsManager().getTabAtPosition(position);
        holder.title.setText(tab == null ? "" : tab.getTitle());
        // With 3 tabs and 2 paths, the third tab gets a null bitmap, which also clears any image
        // left from a recycled holder.
        String path = position < imagePaths.size() ? imagePaths.get(position) : null;
        holder.image.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
        // Incognito counts as night whenever isOpenIncognitog is not 0.
        boolean night = BaseApplication.getAppContext().isNightMode() || BaseApplication.getAppContext().isOpenIncognitog() != 0;
        // The selected tab is yellow in both modes. Other tabs get the night or day gray.
        int color = context.getResources().getColor(position == selectPos ? R.color.myyellow : night ? R.color.nightgray : R.color.daygray);
        holder.root.setInnerColor(color);
        holder.close.setInnerColor(color);
        holder.root.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind time, so a holder
            // shifted by earlier closes still maps to its current tab.
            home().switchToTab(holder.getAdapterPosition());
            MutiUtil.getInstance(context).dismiss();
        });
        holder.close.setOnClickListener(v -> close(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // The count comes from the tabs manager, not from imagePaths.
        return home().getTabsManager().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final MimicryLayout root;
        final MimicryLayout close;
        final ImageView image;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ml_root);
            close = itemView.findViewById(R.id.ml_close);
            image = itemView.findViewById(R.id.iv_shot);
            title = itemView.findViewById(R.id.tv_tab_title);
        }
    }
}
