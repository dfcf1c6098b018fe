/*
 * Checks that Robolectric created MainApp as the application, that BaseApplication.getAppContext()
 * returns that same object, and that startup set the analytics key and channel and the
 * crash-reporting app id.
 */
package cn.vellanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norvanex.modulefunc.activitys.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tb.AnalyticsHelper;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {

    @Test
    public void startTellsAnalyticsAndStartsCrashReporting() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getAppContext());
        assertEquals("YOUR_ANALYTICS_APP_KEY", AnalyticsHelper.getAppKey());
        assertEquals("自有", AnalyticsHelper.getChannel());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
    }
}
