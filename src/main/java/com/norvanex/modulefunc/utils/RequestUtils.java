/*
 * Asks the extension store for one extension's record by id. The parsed FoxVersionBean, or a
 * failure, reaches the caller's callback on OkHttp's thread. afterAnswer runs after the callback
 * for both network outcomes. When the store address does not parse, only onFetchFailed is called,
 * synchronously, and afterAnswer does not run.
 */
package com.norvanex.modulefunc.utils;

import api.ApiUrls;

import com.norvanex.modulebase.beans.FoxVersionBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Calls to the extension store. */
public class RequestUtils {

    public interface ResultCallback {
        /** bean: a FoxVersionBean. */
        void onVersionFetched(Object bean);

        void onFetchFailed();
    }

    private static final RequestUtils INSTANCE = new RequestUtils();
    private final OkHttpClient client = new OkHttpClient();

    public static RequestUtils getInstance() {
        return INSTANCE;
    }

    /** The store's record of the extension; afterAnswer (may be null) runs once it is handled. */
    public void fetchVersion(String extensionId, ResultCallback callback, Runnable afterAnswer) {
        HttpUrl url = HttpUrl.parse(ApiUrls.getExtensionVersionUrl());
        if (url == null) {
            callback.onFetchFailed();
            return;
        }
        client.newCall(new Request.Builder().url(url.newBuilder().addQueryParameter("id", extensionId).build()).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // done comes after the callback, so afterAnswer runs after the callback
                        // has returned.
                        callback.onFetchFailed();
                        done();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read before the status check, so it is consumed even on
                        // failure.
                        String body = response.body().string();
                        if (response.isSuccessful()) {
                            callback.onVersionFetched(AppAllUseUtil.getInstance().getGson().fromJson(body, FoxVersionBean.class));
                        } else {
                            callback.onFetchFailed();
                        }
                        // The response is closed only after the callback has returned.
                        response.close();
                        done();
                    }

                    // Shared by both network outcomes. A null afterAnswer is skipped.
                    private void done() {
                        if (afterAnswer != null) {
                            afterAnswer.run();
                        }
                    }
                });
    }
}
