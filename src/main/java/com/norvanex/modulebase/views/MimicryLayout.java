package com.norvanex.modulebase.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame on a rounded panel whose colour is set with setInnerColor. */
public class MimicryLayout extends FrameLayout {

    public MimicryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInnerColor(int color) {
        setBackground(panel(this, color));
    }

    /** The rounded panel of the colour, for the view. */
    static GradientDrawable panel(android.view.View view, int color) {
        GradientDrawable panel = new GradientDrawable();
        panel.setCornerRadius(12 * view.getResources().getDisplayMetrics().density);
        panel.setColor(color);
        return panel;
    }
}
