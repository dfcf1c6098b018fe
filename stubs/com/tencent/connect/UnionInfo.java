/* Stand-in for the QQ sign-in SDK (see com.tencent.tauth.Tencent): the account's union id. */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers {"unionid": ...} for the account, on the main thread. */
    public void getUnionId(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                listener.onComplete(new JSONObject().put("unionid", "UID_" + QQToken.hash("union:" + token.getOpenId())));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
