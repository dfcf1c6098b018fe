/* Stand-in for Kongzue DialogV3's listener (see com.kongzue.dialog.util.BaseDialog). */
package com.kongzue.dialog.interfaces;

public interface OnBackClickListener {
    /** Returns true when Back was handled and the dialog stays. */
    boolean onBackClick();
}
