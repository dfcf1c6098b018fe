/*
 * Downloads a user script on a pool thread and hands its full text to ParseScriptHeaderTask, which
 * gets this task as its parent; any failure, including a non-2xx reply, ends in a failure toast.
 */
package browser.ui.activities;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulemain.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Installs a user script from its address: fetches the source, then its header is read and the
 * user asked to confirm.
 */
class InstallScriptTask implements Runnable {
    final HomeActivity activity;
    final String url;

    InstallScriptTask(final HomeActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            // The try-with-resources block closes the response whether parsing succeeds or throws.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx reply becomes an exception, so it reaches the same toast as network
                // errors; a 404 throws "HTTP 404".
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                new ParseScriptHeaderTask(this, response.body().string()).run();
            } catch (Exception e) {
                ToastUtil.showEventBus(activity.getString(R.string.script_install_fail));
            }
        });
    }
}
