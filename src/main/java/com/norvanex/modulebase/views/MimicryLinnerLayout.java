package com.norvanex.modulebase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A row on a rounded panel whose colour is set with setInnerColor. */
public class MimicryLinnerLayout extends LinearLayout {

    public MimicryLinnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInnerColor(int color) {
        setBackground(MimicryLayout.panel(this, color));
    }
}
