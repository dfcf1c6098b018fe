package share;

import com.kongzue.dialog.v3.ShareDialog;

/** A choice on the share sheet. */
public interface OnShareItemListener {
    void onShareItemClick(int index, ShareDialog.Item item);
}
