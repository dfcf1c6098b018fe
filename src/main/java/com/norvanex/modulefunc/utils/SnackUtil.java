/*
 * Shows at most one bar at a time over an activity's content view. setSnackBar removes any earlier
 * bar, builds a new one with the text and a button, and adds it at the bottom of
 * android.R.id.content. countDown schedules removal of the bar showing at that moment. The single
 * instance holds the current bar, and the calls work on views, so they belong on the main thread.
 */
package com.norvanex.modulefunc.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A bar at the bottom of the screen with a message and one action, gone after a count-down. */
public class SnackUtil {

    private static final SnackUtil INSTANCE = new SnackUtil();

    /**
     * The bar now showing, or null.
     */
    private LinearLayout bar;

    public static SnackUtil getInstance() {
        return INSTANCE;
    }

    public void setSnackBar(Activity activity, String title, String message, String actionText,
                            View.OnClickListener action) {
        // The earlier bar goes first, so a second call replaces the bar rather than stacking one
        // on top.
        dismiss();
        bar = new LinearLayout(activity);
        bar.setBackgroundColor(0xFF323232);
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        // An empty or null title shows the message alone. Otherwise the title sits on its own line
        // above the message.
        text.setText(TextUtils.isEmpty(title) ? message : title + "\n" + message);
        // Width 0 with weight 1 lets the text take whatever width the button leaves.
        bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(activity);
        button.setText(actionText);
        button.setOnClickListener(v -> {
            // The bar is removed before the action runs.
            dismiss();
            action.onClick(v);
        });
        bar.addView(button);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Removes the bar after the time. */
    public void countDown(int millis) {
        // Captured so the timer removes only this bar. If a new bar appears 1 second into a 3000
        // ms count-down, the check below fails and the new bar stays.
        LinearLayout shown = bar;
        if (shown != null) {
            shown.postDelayed(() -> {
                if (bar == shown) {
                    dismiss();
                }
            }, millis);
        }
    }

    private void dismiss() {
        if (bar != null && bar.getParent() != null) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
        // Cleared even when the bar was never attached, so later calls see no bar.
        bar = null;
    }
}
