/*
 * Records a finished page URL as the previous URL and shows a non-empty title through a UI task.
 * For real pages it also sends the main handler a delayed URL message.
 */
package browser.ui.activities;

import android.os.Message;
import android.text.TextUtils;

class UpdateUrlTask implements Runnable {
    final HomeActivity activity;
    final String url;
    final String title;

    UpdateUrlTask(final HomeActivity activity, final String url, final String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    @Override
    public void run() {
        activity.previousUrl=url;
        if (!TextUtils.isEmpty(title))
            activity.runOnUiThread(new ShowTitleTask(this));
        try {
            if (!TextUtils.isEmpty(url) && !TextUtils.equals("file:///android_asset/pages/homepage.html", url)) {
                Message message = new Message();
                message.arg1 = url.equals("file:///android_asset/pages/homepage.html") ? 0 : 1;
                message.what = 55;
                message.obj = url;
                // The message with the URL arrives 500 ms later. Empty URLs and the bundled home
                // page send no message.
                activity.mainHandler.sendMessageDelayed(message, 500);
            }
        } catch (Exception e) {
        }
    }
}
