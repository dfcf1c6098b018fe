package com.norvanex.moduleuser.ui.activitys;

import android.os.SystemClock;

import com.geek.thread.GeekThreadPools;

import org.json.JSONObject;

class LoginAuthListener extends LoginBaseActivity.BaseUiListener {
    final LoginBaseActivity activity;

    @Override
    protected void onJsonResult(JSONObject jsonResponse) {
        final JSONObject result = jsonResponse;
        (new StringBuilder()).append("AuthorSwitch_SDK:").append(SystemClock.elapsedRealtime());
        GeekThreadPools.executeWithGeekThreadPool(new LoginAuthRunnable(this, result));
    }

    LoginAuthListener(LoginBaseActivity activity) {
        activity.super();
        this.activity = activity;
    }
}
