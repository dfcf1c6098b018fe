package cn.vellanex;


import com.tencent.bugly.crashreport.CrashReport;
import com.norvanex.geckomainbase.MainBaseApp;

import tb.AnalyticsHelper;

public class MainApp extends MainBaseApp {

    @Override
    public void initCrashReport() {
        // Base crash setup runs first; Bugly is then started with the application context, and
        // false turns off its debug logging.
        super.initCrashReport();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    public void onCreate() {
        // Analytics setup with app key and distribution channel, before the base app starts
        AnalyticsHelper.init(this, "YOUR_ANALYTICS_APP_KEY", "自有");
        // Must stay after the analytics init, so events raised while the base app starts are
        // recorded.
        super.onCreate();

    }

}
