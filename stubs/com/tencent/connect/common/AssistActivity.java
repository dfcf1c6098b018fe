/*
 * Stand-in for the QQ sign-in SDK (see com.tencent.tauth.Tencent): the sign-in screen. "Sign in"
 * answers for the local account of the app id; "Cancel" answers nothing.
 */
package com.tencent.connect.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistActivity extends Activity {

    public static final String EXTRA_APP_ID = "appid";
    public static final String EXTRA_SCOPE = "scope";
    public static final String EXTRA_RESPONSE = "key_response";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button signIn = new Button(this);
        signIn.setText("Sign in with QQ");
        signIn.setOnClickListener(v -> signIn());
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        layout.addView(signIn);
        layout.addView(cancel);
        setContentView(layout);
    }

    private void signIn() {
        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        // Unlike the QQ SDK, where the openid comes from QQ's servers for the user who signs in,
        // here it is derived from the app id alone, so every sign-in for one app id gives the same
        // openid.
        String openId = QQToken.hash("openid:" + appId);
        try {
            JSONObject response = new JSONObject()
                    .put("ret", 0)
                    .put("openid", openId)
                    .put("access_token", QQToken.hash("token:" + openId + ":" + System.currentTimeMillis()))
                    .put("expires_in", "7776000")
                    .put("scope", getIntent().getStringExtra(EXTRA_SCOPE));
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESPONSE, response.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        finish();
    }
}
