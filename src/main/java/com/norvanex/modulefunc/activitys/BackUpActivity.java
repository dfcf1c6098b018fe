package com.norvanex.modulefunc.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The backup file opened from another app. */
public class BackUpActivity extends Activity {

    public static final String EXTRA_FILE = "file";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView file = new TextView(this);
        file.setText(getIntent().getStringExtra(EXTRA_FILE));
        setContentView(file);
    }
}
