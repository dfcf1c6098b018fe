/*
 * Posts the address as the form field "url" to the link service. The trimmed response body counts
 * as the short link only when it starts with "http". Every outcome is posted to the application's
 * handler rather than delivered on OkHttp's thread.
 */
package com.norvanex.modulefunc.utils;

import api.ApiUrls;

import com.norvanex.modulefunc.activitys.BaseApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Short links from the app's link service. */
public class UrlShortenerUtils {

    public interface ShortenCallback {
        void onShortened(String shortUrl);

        void onFailed();
    }

    private static final UrlShortenerUtils INSTANCE = new UrlShortenerUtils();
    private final OkHttpClient client = new OkHttpClient();

    public static UrlShortenerUtils getInstance() {
        return INSTANCE;
    }

    /** Asks for the short link of the address; the answer comes on the main thread. */
    public void shorten(String url, ShortenCallback callback) {
        // url(String) throws for a malformed service address, before any callback is reached.
        Request request = new Request.Builder().url(ApiUrls.getShortUrl())
                .post(new FormBody.Builder().add("url", url).build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BaseApplication.getAppContext().getHandler().post(callback::onFailed);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status gives an empty body, for example a 500, which then fails
                // the "http" check and reports onFailed. The body is read before close.
                String body = response.isSuccessful() ? response.body().string().trim() : "";
                response.close();
                BaseApplication.getAppContext().getHandler().post(() -> {
                    // Any other text, such as an error message with status 200, counts as a
                    // failure.
                    if (body.startsWith("http")) {
                        callback.onShortened(body);
                    } else {
                        callback.onFailed();
                    }
                });
            }
        });
    }
}
