package cn.vellanex;

import com.norvanex.modulefunc.activitys.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import tb.AnalyticsHelper;

/**
 * The start example (README): plays the host's part under Robolectric, which creates the
 * manifest's application, and prints what its start did. Run with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            System.out.println("Local server: " + server.getBaseUrl());
            System.out.println("Application: " + BaseApplication.getAppContext().getClass().getName());
            System.out.println("Analytics: key " + AnalyticsHelper.getAppKey() + ", channel " + AnalyticsHelper.getChannel());
            System.out.println("Crash reporting: Bugly app id " + CrashReport.getAppID());
        } finally {
            server.stop();
        }
    }
}
