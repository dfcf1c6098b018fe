/*
 * Dispatches a share-dialog choice by the item's position. 0 shares the page URL, 1 saves a
 * screenshot, 2 shares the app, 3 copies the URL with its title, and 4 requests a shortened URL
 * that a callback handles. Screenshots come from one of the two capture callbacks or, on the home
 * page, from a bundled drawable; all of them end in the image saver. Other positions do nothing.
 */
package browser.ui.activities;

import common.ClipboardUtils;
import common.ImageSaver;
import common.ShareUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.ShareDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.norvanex.modulebase.utils.BitmapUtil;
import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.UrlShortenerUtils;
import com.norvanex.modulemain.R;

import java.io.File;

import share.OnShareItemListener;

class ShareMenuListener implements OnShareItemListener {
    final HomeActivity activity;

    ShareMenuListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareItemClick(int t, ShareDialog.Item item) {
        switch (item.getPos()) {
            case 0:
                if (activity.browserView != null) {
                    // For the bundled home page, the app name and app URL are shared instead of
                    // the asset path. Any other page shares its own URL with an empty title.
                    if (TextUtils.equals(activity.browserView.getUrl(), "file:///android_asset/pages/homepage.html")) {
                        ShareUtils.share((Activity) activity.context, activity.context.getResources().getString(R.string.app_name_my), activity.context.getResources().getString(R.string.mapp_url));
                        return;
                    } else {
                        ShareUtils.share((Activity) activity.context, "", activity.browserView.getUrl());
                        return;
                    }
                }
                break;
            case 1:
                // Web pages get a long capture of the whole page. Other views that are not the
                // home page capture one screen, with 1 passed as the data argument.
                if (activity.browserView.checkIsWeb()) {
                    activity.browserView.captureLongBitmapAsync(new ScreenshotLongCallback(this));
                } else {
                    if (!activity.browserView.checkIsHomePage()) {
                        activity.browserView
                                .captureBitmap(new ScreenshotCallback(this), 1);

                    } else {
                        // The home page is not captured. A layout drawable is used instead:
                        // minulayout when night mode is off and the incognito value is 0,
                        // normallayout otherwise.
                        Bitmap bitmap = BitmapUtil.drawableToBitmap(activity.context.getResources().getDrawable(!BaseApplication
                                .getAppContext().isNightMode() && BaseApplication
                                .getAppContext().isOpenIncognitog() == 0 ? R.drawable
                                .minulayout : R.drawable.normallayout));
                        if (bitmap == null) {
                            return;
                        }
                        String imgPath = activity.saveBitmap(bitmap);
                        File file = new File(imgPath);
                        ImageSaver imageSaver = new ImageSaver(activity.context);
                        imageSaver.saveImage(file.getName(), file.getPath());
                    }
                }
                break;
            case 2:
                ShareUtils.share((Activity) activity.context, activity.context.getResources().getString(R.string.share_ss), activity.context.getResources().getString(R.string.mapp_url));
                break;
            case 3:
                if (activity.browserView != null) {
                    String url = activity.browserView.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        ClipboardUtils.copyText(activity.context, url + " 【" + activity.browserView.getTitle() + "】");
                        ToastUtil.show(R.string.copyok);
                    }
                }
                break;
            case 4:
                // Only URLs starting with "http" are sent to the shortener. Otherwise a no-URL
                // toast appears.
                if (activity.browserView != null && !TextUtils.isEmpty(activity.browserView.getUrl()) && activity.browserView.getUrl().startsWith("http")) {
                    WaitDialog.show((AppCompatActivity) activity.context, activity.getString(R.string.loading));
                    UrlShortenerUtils.getInstance().shorten(activity.browserView.getUrl(), new ShareShortUrlCallback(this));
                } else {
                    ToastUtil.show(R.string.nourltip);
                }
                break;
            default:
                break;
        }
    }
}
