package com.norvanex.moduleuser.ui.activitys;

import android.os.Handler;
import android.os.Message;

import constants.ResultCodes;

import settings.AppSettings;

class LoginHandler extends Handler {
    final LoginBaseActivity activity;

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            AppSettings.putString("openid", LoginBaseActivity.openId);
            AppSettings.putString("openimg", activity.avatarUrl);
            activity.onLoginSuccess();
            activity.setResult(ResultCodes.LOGIN_SUCCESS);
        }

    }

    LoginHandler(LoginBaseActivity activity) {
        this.activity = activity;
    }
}
