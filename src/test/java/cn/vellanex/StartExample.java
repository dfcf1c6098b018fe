package cn.vellanex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulemain.R;
import com.norvanex.modulewebbase.impls.YjWebViewImpls;
import com.norvanex.modulewebbase.utils.UIController;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import browser.ui.activities.HomeActivity;
import server.LocalServer;
import tb.AnalyticsHelper;

/**
 * The start example (README): plays the host's part under Robolectric. It starts the local
 * server, lets Robolectric create the manifest's application (MainApp), launches HomeActivity by
 * its launcher intent, types the text given as -Dinput into the address bar, presses Enter and
 * prints what the screen then holds. Run with: mvn -q test -Dtest=StartExample -Dinput=example.com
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

            Intent launcher = BaseApplication.getAppContext().getPackageManager()
                    .getLaunchIntentForPackage(BaseApplication.getAppContext().getPackageName());
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
            settle();
            String input = System.getProperty("input", "");
            EditText urlBar = activity.findViewById(R.id.et_url);
            urlBar.setText(input);
            urlBar.onEditorAction(EditorInfo.IME_ACTION_GO);
            settle();

            YjWebViewImpls tab = ((UIController) activity).getTabModel().getCurrentTab();
            System.out.println("Typed: " + input);
            System.out.println("Address bar: " + urlBar.getText());
            System.out.println("Tabs: " + ((Button) activity.findViewById(R.id.bt_tabs)).getText());
            System.out.println("Engine asked to load: " + tab.getUrl());
            System.out.println("Page title: " + tab.getTitle());
        } finally {
            server.stop();
        }
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
