/*
 * Carries one JSON token reply onto a pool thread and passes it to handleAuthToken on the
 * listener's activity.
 */
package com.norvanex.moduleuser.ui.activitys;

import org.json.JSONObject;

class LoginAuthRunnable implements Runnable {
    final LoginAuthListener listener;

    final JSONObject object;

    LoginAuthRunnable(LoginAuthListener listener, JSONObject object) {
        this.listener = listener;
        this.object = object;
    }

    @Override
    public void run() {
        listener.activity.handleAuthToken(object);
    }
}
