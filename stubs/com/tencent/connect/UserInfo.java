/* Stand-in for the QQ sign-in SDK (see com.tencent.tauth.Tencent): the account's profile. */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers the nickname and avatar addresses of the account, on the main thread. */
    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String avatar = "https://qlogo.example/" + token.getOpenId() + "/";
            try {
                listener.onComplete(new JSONObject()
                        .put("ret", 0)
                        .put("nickname", "QQ " + token.getOpenId().substring(0, 6))
                        .put("figureurl", avatar + "30")
                        .put("figureurl_qq_2", avatar + "100"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
