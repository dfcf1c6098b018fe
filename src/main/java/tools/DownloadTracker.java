package tools;

import android.webkit.URLUtil;

import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulemain.R;

/** Tells the user of each download an extension starts. */
public class DownloadTracker {

    public static void track(String uri) {
        ToastUtil.showText(BaseApplication.getAppContext().getString(R.string.download_started, URLUtil.guessFileName(uri, null, null)));
    }
}
