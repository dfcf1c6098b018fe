/* Stand-in for GeckoView (see GeckoRuntime): fetches with OkHttp, off the main thread. */
package org.mozilla.geckoview;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GeckoWebExecutor {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public GeckoWebExecutor(GeckoRuntime runtime) {
    }

    /** The response, its whole body read. */
    public GeckoResult<WebResponse> fetch(WebRequest request) {
        // The runtime is ignored, and the whole body is read into memory before the result
        // completes, while GeckoView streams the body.
        GeckoResult<WebResponse> result = new GeckoResult<>();
        new Thread(() -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(request.uri).build()).execute()) {
                Map<String, String> headers = new HashMap<>();
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                result.complete(new WebResponse(request.uri, response.code(), headers,
                        new ByteArrayInputStream(response.body().bytes())));
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        }).start();
        return result;
    }
}
