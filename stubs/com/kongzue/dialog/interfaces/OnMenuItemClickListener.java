/* Stand-in for Kongzue DialogV3's listener (see com.kongzue.dialog.util.BaseDialog). */
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
