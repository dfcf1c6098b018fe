/*
 * Takes the SDK's non-empty JSON login reply and moves the token handling to a pool thread, where
 * LoginAuthRunnable passes it on to the activity.
 */
package com.norvanex.moduleuser.ui.activitys;


import com.geek.thread.GeekThreadPools;

import org.json.JSONObject;

class LoginAuthListener extends LoginBaseActivity.BaseUiListener {
    final LoginBaseActivity activity;

    @Override
    protected void onJsonResult(JSONObject jsonResponse) {
        GeekThreadPools.executeWithGeekThreadPool(new LoginAuthRunnable(this, jsonResponse));
    }

    LoginAuthListener(LoginBaseActivity activity) {
        // This qualified superclass call is needed because BaseUiListener is an inner class and
        // must be bound to an activity instance.
        activity.super();
        this.activity = activity;
    }
}
