/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth, com.tencent.connect), a sign-in service
 * that is not rebuilt: login signs in a local account derived from the app id, through a small
 * screen (AssistActivity) whose result the app hands back with onActivityResultData; the union id
 * and user info answer for that account.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.AssistActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final int REQUEST_LOGIN = 11101;

    private static boolean permissionGranted;
    private final String appId;
    private String openId = "";
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn: seconds from now. */
    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public boolean isSessionValid() {
        return accessToken != null && !openId.isEmpty() && System.currentTimeMillis() < expiresAt;
    }

    public QQToken getQQToken() {
        return new QQToken(appId, openId, accessToken);
    }

    /** Opens the sign-in screen; its answer comes back through onActivityResultData. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (!permissionGranted) {
            listener.onError(new UiError(-1, "permission not granted", "setIsPermissionGranted(true) first"));
            return -1;
        }
        activity.startActivityForResult(new Intent(activity, AssistActivity.class)
                .putExtra(AssistActivity.EXTRA_APP_ID, appId).putExtra(AssistActivity.EXTRA_SCOPE, scope), REQUEST_LOGIN);
        return 0;
    }

    /** Hands the sign-in screen's answer to the listener; false for other requests. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra(AssistActivity.EXTRA_RESPONSE)));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), "bad response"));
        }
        return true;
    }
}
