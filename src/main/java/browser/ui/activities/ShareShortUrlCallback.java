/*
 * Ends a URL shortening started from the share menu: the waiting tip dialog is closed first, then
 * the short link is copied with a confirmation toast, or a failure toast is shown.
 */
package browser.ui.activities;

import com.kongzue.dialog.v3.TipDialog;
import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulefunc.utils.UrlShortenerUtils;
import com.norvanex.modulemain.R;

import common.ClipboardUtils;

/**
 * Ends the short-link wait: the short link is copied, or the failure told.
 */
class ShareShortUrlCallback implements UrlShortenerUtils.ShortenCallback {
    final ShareMenuListener parent;

    ShareShortUrlCallback(final ShareMenuListener listener) {
        this.parent = listener;
    }

    @Override
    public void onShortened(String shortUrl) {
        TipDialog.dismiss();
        // Copies with the share listener's activity context.
        ClipboardUtils.copyText(parent.activity.context, shortUrl);
        ToastUtil.show(R.string.short_url_copied);
    }

    @Override
    public void onFailed() {
        TipDialog.dismiss();
        ToastUtil.show(R.string.short_url_fail);
    }
}
