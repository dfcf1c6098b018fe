package com.norvanex.modulefunc.utils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.modulefunc.adapters.WebviewLeftAdapter;

/** A swipe on a tab card closes that tab. */
public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private WebviewLeftAdapter adapter;
    private int swipeFlags;

    /** The adapter whose cards are swiped, and the directions that close them. */
    public void setRunMode(WebviewLeftAdapter adapter, int swipeFlags) {
        this.adapter = adapter;
        this.swipeFlags = swipeFlags;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.close(viewHolder.getAdapterPosition());
    }
}
