/*
 * Fetches the sync service's group list for a token and type and saves each successful raw body in
 * the preferences under a per-type key. That saved body answers instead when the request fails,
 * cannot be built, or returns a non-success status. The caller gets a HuLianListBean through
 * onSucRequestFinish either way, and gets onFaiRequestFinish only when nothing is saved. Callbacks
 * run on OkHttp's thread, except when the address does not parse, where they run on the caller's
 * thread.
 */
package com.norvanex.modulefunc.utils;

import api.ApiUrls;

import com.example.moduledatabase.sp.UserPreference;
import com.example.moduledatabase.sp.UserPrefConstant;
import com.norvanex.modulebase.beans.HuLianListBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Calls to the sync service. */
public class NetRequestUtil {

    public interface RequestCallBack {
        void onSucRequestFinish(Object obj);

        void onFaiRequestFinish();
    }

    private static final NetRequestUtil INSTANCE = new NetRequestUtil();
    private final OkHttpClient client = new OkHttpClient();

    public static NetRequestUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The other devices' groups for the token; the answer (a HuLianListBean) is also kept under
     * getHuLianBookMark + "_type_" + type, and answers in its place when the service cannot be
     * reached.
     */
    public void getHuLianBookMark(String token, String type, RequestCallBack callBack) {
        // For type "2" the key ends in "_type_2", so each type keeps its own copy.
        String key = UserPrefConstant.getHuLianBookMark + "_type_" + type;
        // Wraps the caller's callback so that any failure first tries the saved body.
        RequestCallBack answer = new RequestCallBack() {
            @Override
            public void onSucRequestFinish(Object obj) {
                callBack.onSucRequestFinish(obj);
            }

            @Override
            public void onFaiRequestFinish() {
                // An empty string means nothing has been saved for this type.
                String kept = UserPreference.read(key, "");
                if (kept.isEmpty()) {
                    callBack.onFaiRequestFinish();
                } else {
                    callBack.onSucRequestFinish(AppAllUseUtil.getInstance().getGson().fromJson(kept, HuLianListBean.class));
                }
            }
        };
        HttpUrl url = HttpUrl.parse(ApiUrls.getHuLianListUrl());
        // HttpUrl.parse gives null for an unparseable address. That counts as a failure, which can
        // still answer from the saved body.
        if (url == null) {
            answer.onFaiRequestFinish();
            return;
        }
        Request request = new Request.Builder().url(url.newBuilder()
                .addQueryParameter("token", token).addQueryParameter("type", type).build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer.onFaiRequestFinish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the body, so it is read before close.
                String body = response.body().string();
                response.close();
                if (!response.isSuccessful()) {
                    answer.onFaiRequestFinish();
                    return;
                }
                // Only bodies from successful statuses are stored. Other statuses take the
                // fallback above.
                UserPreference.save(key, body);
                callBack.onSucRequestFinish(AppAllUseUtil.getInstance().getGson().fromJson(body, HuLianListBean.class));
            }
        });
    }
}
