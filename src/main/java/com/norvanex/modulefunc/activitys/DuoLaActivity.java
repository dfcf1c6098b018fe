/*
 * Fills the whole screen with one text view that holds the string saved under the "duolaInfo"
 * preference, or empty text when none is saved.
 */
package com.norvanex.modulefunc.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.example.moduledatabase.sp.UserPreference;

/** Shows the DuoLa link that the browser kept under "duolaInfo". */
public class DuoLaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView link = new TextView(this);
        link.setText(UserPreference.read("duolaInfo", ""));
        setContentView(link);
    }
}
