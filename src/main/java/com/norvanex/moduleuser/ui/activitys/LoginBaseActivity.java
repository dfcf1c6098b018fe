/*
 * Runs QQ sign-in through the Tencent SDK, then logs the QQ account in with the app's server or
 * binds it to that server. startLogin either starts the SDK login or, when the session is still
 * valid, goes straight on. The SDK's answer reaches handleAuthToken through handleActivityResult,
 * LoginAuthListener and a pool thread. From there fetchUnionId, fetchUserInfo and postLoginInfo
 * run in a chain, each started from the previous callback, and they fill the shared openId,
 * unionId and avatarUrl fields. The server reply is handled on the UI thread, and on success
 * LoginHandler saves the QQ id and avatar and reports the result.
 */
package com.norvanex.moduleuser.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.geek.thread.GeekThreadPools;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.example.moduledatabase.sp.UserPreference;
import com.example.moduledatabase.utils.UserUtil;
import com.norvanex.modulebase.events.UserMsgBean;
import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.activitys.base.BaseBackActivity;
import com.norvanex.moduleuser.R;
import com.norvanex.moduleuser.beans.LoginMsgBean;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiUrls;
import utils.AppVariant;

public class LoginBaseActivity extends BaseBackActivity {
    static int REQUEST_CODE_LOGIN = 11101;

    static int REQUEST_CODE_AUTH = 10102;

    /**
     * This field is static, so every instance of this activity shares one SDK instance, and each
     * onCreate replaces it with one for the current build variant.
     */
    private static Tencent mTencent;

    private IUiListener uiListener;

    /**
     * This field is static and LoginHandler reads it, saving it under "openid" on success; it is
     * set either from a still-valid session or from the SDK's token reply.
     */
    protected static String openId;
    private UserInfo mUserInfo;
    String unionId;
    String avatarUrl;
    protected Context context;

    /**
     * The handler is created while the activity is constructed, so it uses that thread's looper;
     * postLoginInfo sends it a message with what == 1 once the server accepts the login.
     */
    Handler handler = new LoginHandler(this);

    /**
     * This flag chooses between the login request and the bind request in postLoginInfo; it is
     * only ever set to true here.
     */
    boolean newApiMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);

        try {
            // each build variant uses its own QQ app id
            if (AppVariant.isFirstQqAppBuild(context)) {
                mTencent = Tencent.createInstance("<QQ_APP_ID_1>", context);
            } else if (AppVariant.isSecondQqAppBuild(context)) {
                mTencent = Tencent.createInstance("<QQ_APP_ID_2>", context);
            } else if (AppVariant.isThirdQqAppBuild(context)) {
                mTencent = Tencent.createInstance("<QQ_APP_ID_3>", context);
            } else {
                mTencent = Tencent.createInstance("<QQ_APP_ID_DEFAULT>", context);
            }
            // Restores the open id that LoginHandler saved after an earlier successful login.
            mTencent.setOpenId(UserPreference.read("openid", ""));
            Tencent.setIsPermissionGranted(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        TipDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Shows a waiting dialog and starts the login chain; if there is no SDK instance it just
     * closes the dialog again.
     */
    protected void startLogin() {
        WaitDialog.show((AppCompatActivity) context, context.getResources().getString(R.string.LoginActivity_tip1))
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        MessageDialog.show(((AppCompatActivity) context), getResources().getString(R.string.xieyi), "启动QQ失败，建议您重启应用")
                                .setOkButton("重启")
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        BaseApplication.getInstance().restartApp();
                                        return false;
                                    }

                                })
                                .setCancelButton(R.string.cancel);

                        return false;
                    }
                });
        // The listener has to exist before login starts, because the SDK result is later
        // dispatched to it.
        uiListener = new LoginAuthListener(this);
        // An invalid session opens QQ authorization, and the answer comes back through
        // handleActivityResult.
        if (mTencent != null && (!mTencent.isSessionValid())) {
            mTencent.login(this, "all", uiListener);

        } else if (mTencent != null) {
            // a session that is still valid signs in without asking QQ again
            openId = mTencent.getQQToken().getOpenId();
            fetchUnionId();
        } else {
            TipDialog.dismiss();
        }
    }

    /**
     * This is an inner class so it can reach the activity's dialogs and finish; subclasses receive
     * the non-empty JSON replies through onJsonResult.
     */
    class BaseUiListener implements IUiListener {


        @Override
        public void onComplete(Object response) {
            // A null reply or an empty JSON object ends the flow here, and the waiting dialog is
            // not closed.
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            onJsonResult(jsonResponse);
        }

        /**
         * LoginAuthListener overrides this method; the base version throws.
         */
        protected void onJsonResult(JSONObject jsonResponse) {
            throw new NullPointerException();
        }


        @Override
        public void onError(UiError e) {
            new StringBuilder().append("onError: ").append(e.errorDetail).append(e.errorMessage);
        }

        /**
         * A cancelled authorization closes the wait and shows a notice whose OK button finishes
         * the activity.
         */
        @Override
        public void onCancel() {
            TipDialog.dismiss();
            MessageDialog.show(LoginBaseActivity.this, getResources().getString(R.string.tip), getResources().getString(R.string.LoginActivity_tip2)).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    finish();
                    return false;
                }
            });

        }

        @Override
        public void onWarning(int i) {
        }

    }

    /**
     * Runs on a pool thread through LoginAuthRunnable with the token reply from QQ authorization.
     * The keys access_token, expires_in and openid must all be present and non-empty, otherwise
     * the method stops without going on. A missing key throws JSONException, which the catch
     * swallows.
     */
    public void handleAuthToken(JSONObject values) {
        if (!(mTencent != null)) {
            return;
        }
        try {
            String token = values.getString("access_token");
            String expires = values.getString("expires_in");
            openId = values.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                // Storing the token makes the session valid, and fetchUnionId checks that before
                // it calls the SDK.
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                fetchUnionId();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Asks the SDK for the union id of the signed-in account and does nothing if the session is
     * not valid. A reply without "unionid" fails the login; a good reply goes on to fetchUserInfo.
     */
    private void fetchUnionId() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    if (response != null) {
                        JSONObject json = (JSONObject) response;
                        try {
                            unionId = json.getString("unionid");
                            fetchUserInfo();
                        } catch (Exception e) {
                            loginFailed();
                        }
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(UiError error) {
                }

                @Override
                public void onWarning(int i) {
                }
            };
            UnionInfo unionInfo = new UnionInfo(this, mTencent.getQQToken());
            unionInfo.getUnionId(listener);
        }
    }

    /**
     * Loads the QQ profile, then posts the login to the server with the avatar, on a pool thread
     * and not on the SDK's callback thread.
     */
    private void fetchUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    final String msg = e.errorDetail;
                }

                @Override
                public void onComplete(final Object response) {
                    GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject json = (JSONObject) response;
                            // Only a reply that has "figureurl" goes on; any other reply ends the
                            // chain silently.
                            if (json.has("figureurl")) {
                                // avatarUrl is reset first, so a missing "figureurl_qq_2" leaves
                                // null instead of an earlier avatar.
                                avatarUrl = null;
                                try {
                                    avatarUrl = json.getString("figureurl_qq_2");
                                } catch (JSONException e) {
                                }

                                // newApiMode is true here, so this sends the login request with
                                // the open id as qqkey.
                                postLoginInfo(newApiMode, openId, avatarUrl, unionId);
                            }
                        }
                    });

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onWarning(int i) {
                }
            };
            mUserInfo = new UserInfo(this, mTencent.getQQToken());
            mUserInfo.getUserInfo(listener);

        }
    }

    /**
     * Sends the QQ identity to the server: to the login URL when xxxxx is true, otherwise to the
     * bind URL together with the stored user's cookie. The reply is handled on the UI thread. A
     * reply with code -1, or one that parses to null, shows a toast; any other reply saves the
     * login data and signals LoginHandler. For example, {"code":-1,"msg":"m"} shows m and saves
     * nothing.
     */
    public void postLoginInfo(boolean xxxxx, String key, String inurl, String unionId) {

        String url;
        FormBody body;
        if (xxxxx) {
            url = ApiUrls.getQqLoginUrl();
            body = new FormBody.Builder()
                    .add("qqkey", key)
                    .add("img", inurl)
                    .add("qunionid", unionId)
                    .build();

        } else {
            UserMsgBean f = UserUtil.getUserInfo();
            // Binding needs an existing user; if none is stored, no request is sent.
            if (f == null) {
                return;
            }
            url = ApiUrls.getQqBindUrl();
            body = new FormBody.Builder()
                    .add("qqkey", key)
                    .add("img", inurl)
                    .add("qunionid", unionId)
                    .add("cookie", f.getCookie())
                    .build();


        }
        // A new client is built for each call, with 5-second connect and read timeouts; a timeout
        // ends up in onFailure.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        //生成请求
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginFailed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread, and only the parsed result is used on
                // the UI thread, where dialogs and toasts must run.
                final String responseBody = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipDialog.dismiss();
                        try {
                            LoginMsgBean msgBean = new Gson().fromJson(responseBody, LoginMsgBean.class);
                            // Gson returns null for an empty body, and that case gets the generic
                            // failure text instead of a server message.
                            if (msgBean == null || (msgBean.getCode() == -1)) {
                                String msg2 = msgBean == null ? getString(R.string.register_fail) : msgBean.getMsg();
                                ToastUtil.showText(msg2);
                            } else {
                                UserUtil.saveLoginData(msgBean.getData());
                                // LoginHandler acts only on what == 1; obj carries the avatar, but
                                // the handler reads avatarUrl from the activity.
                                Message message = new Message();
                                message.obj = avatarUrl;
                                message.what = 1;
                                handler.sendMessage(message);

                            }
                            // Runs after both the failure toast and the success path, but not when
                            // parsing throws.
                            onLoginFinished();
                        } catch (Exception e) {
                            ToastUtil.showText(getString(R.string.register_fail));
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /** Ends the wait and tells that the login failed. */
    void loginFailed() {
        TipDialog.dismiss();
        ToastUtil.showText(getString(R.string.register_fail));
    }

    /**
     * This is a hook for subclasses, called by LoginHandler after the open id and avatar have been
     * saved.
     */
    public void onLoginSuccess() {
    }

    /**
     * This is a hook for subclasses, called after every server reply that parses without throwing.
     */
    public void onLoginFinished() {
    }


    /**
     * Subclasses must route activity results here; Tencent dispatches them to uiListener, which
     * stays null until startLogin runs.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }
}
