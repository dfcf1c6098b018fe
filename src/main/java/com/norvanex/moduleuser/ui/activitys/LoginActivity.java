package com.norvanex.moduleuser.ui.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.norvanex.moduleuser.R;

/** The login screen: one button signs in with QQ; a successful login closes it. */
public class LoginActivity extends LoginBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.bt_login).setOnClickListener(v -> startLogin());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    /** Closes the screen once the login result is set. */
    @Override
    public void onLoginSuccess() {
        handler.post(this::finish);
    }
}
