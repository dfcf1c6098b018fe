package com.norvanex.geckomainbase;

import com.norvanex.modulefunc.activitys.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * The application base of the GeckoView build: crash reporting starts once the base app is up.
 */
public class MainBaseApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initCrashReport();
    }

    /** Base crash setup; subclasses start their crash reporter after it. */
    public void initCrashReport() {
        CrashReport.setContext(this);
    }
}
