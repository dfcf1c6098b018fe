/*
 * A horizontal row of four buttons labeled from LABELS. A button's position decides which CallBack
 * method a click calls. initData posts the adapter's creation to the view's queue. The listener
 * reads callBack at click time, so setCallBack must come before the first click.
 */
package com.norvanex.modulefunc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.modulefunc.R;

/** The tab panel's row of buttons: close the panel, close all tabs, new window, incognito. */
public class MutiCtrolRecycleView extends RecyclerView {

    public interface CallBack {
        void close();

        void clear();

        void newwindow();

        void ignore();
    }

    /**
     * The order must match the branches in onBindViewHolder: index 0 closes, 1 clears, 2 opens a
     * new window, 3 goes incognito.
     */
    private static final int[] LABELS = {R.string.muti_close, R.string.muti_clear, R.string.muti_new, R.string.muti_ignore};
    private CallBack callBack;

    public MutiCtrolRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** Fills the buttons; may be called from any thread. */
    public void initData() {
        // View.post runs the block on the UI thread, and waits until the view is attached if it is
        // not yet.
        post(() -> setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new ViewHolder(new Button(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                Button button = (Button) holder.itemView;
                button.setText(LABELS[position]);
                button.setOnClickListener(v -> {
                    // Capturing the bind position is sound here because the list never changes.
                    // Index 3, or any higher index, falls to ignore.
                    if (position == 0) {
                        callBack.close();
                    } else if (position == 1) {
                        callBack.clear();
                    } else if (position == 2) {
                        callBack.newwindow();
                    } else {
                        callBack.ignore();
                    }
                });
            }

            @Override
            public int getItemCount() {
                // One button per label.
                return LABELS.length;
            }
        }));
    }
}
