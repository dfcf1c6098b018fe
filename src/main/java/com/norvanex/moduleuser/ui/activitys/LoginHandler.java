/*
 * Finishes a successful login on the handler's thread. For a message with what == 1 it saves the
 * QQ open id and avatar URL to preferences, lets the activity react through onLoginSuccess, and
 * sets the LOGIN_SUCCESS result; other messages are ignored.
 */
package com.norvanex.moduleuser.ui.activitys;

import android.os.Handler;
import android.os.Message;

import constants.ResultCodes;

import com.example.moduledatabase.sp.UserPreference;

class LoginHandler extends Handler {
    final LoginBaseActivity activity;

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            UserPreference.save("openid", LoginBaseActivity.openId);
            UserPreference.save("openimg", activity.avatarUrl);
            activity.onLoginSuccess();
            activity.setResult(ResultCodes.LOGIN_SUCCESS);
        }

    }

    LoginHandler(LoginBaseActivity activity) {
        this.activity = activity;
    }
}
