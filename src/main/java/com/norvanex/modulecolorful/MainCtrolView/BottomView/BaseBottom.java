package com.norvanex.modulecolorful.MainCtrolView.BottomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norvanex.modulemain.R;

/** The home screen's bottom bar: the first button (back or books), home, tabs with their count, menu. */
public class BaseBottom extends LinearLayout {

    public enum ButtonType {
        BACK, BOOKS
    }

    private final Button first;
    private final Button tabs;
    private ButtonType firstType = ButtonType.BACK;

    public BaseBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_bottom, this, true);
        first = findViewById(R.id.bt_first);
        tabs = findViewById(R.id.bt_tabs);
    }

    /** What the first button stands for. */
    public void setFirstButtonVisibility(ButtonType type) {
        firstType = type;
        first.setText(type == ButtonType.BOOKS ? R.string.bottom_books : R.string.bottom_back);
    }

    public ButtonType getFirstButtonType() {
        return firstType;
    }

    public void setTabNumber(int number) {
        tabs.setText(String.valueOf(number));
    }
}
