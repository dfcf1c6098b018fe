package com.norvanex.geckomainbase;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the browser's main screen in the GeckoView build. */
public class MainBaseActivity extends AppCompatActivity {
}
