package cn.vellanex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norvanex.modulefunc.activitys.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import browser.ui.activities.HomeActivity;

/** What the tests do as the host: start the home screen, let time pass, wait for the app's threads. */
public final class TestScreens {

    /** Runs what the main thread has due in the next milliseconds. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets pool threads and the main thread run until the condition holds (8 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(30);
            idle(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Types the text into the address bar, presses Enter, and lets a second pass. */
    public static void type(HomeActivity activity, String text) {
        android.widget.EditText urlBar = activity.findViewById(com.norvanex.modulemain.R.id.et_url);
        urlBar.setText(text);
        urlBar.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        idle(1000);
    }

    /** The home screen started by the launcher intent, one second on. */
    public static ActivityController<HomeActivity> launchHome() {
        Intent launcher = BaseApplication.getAppContext().getPackageManager()
                .getLaunchIntentForPackage(BaseApplication.getAppContext().getPackageName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        idle(1000);
        return controller;
    }
}
