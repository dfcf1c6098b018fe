/*
 * Runs HomeActivity under Robolectric and checks what a page load does: it resets per-page state,
 * drives and hides the progress bar, shows the title, opens the input panel, sniffs videos on a
 * timer and picks the web engine per host. Each test gets a fresh activity from start(), with the
 * test registered on the EventBus so onEvent can count bottom-bar switches. stop() destroys the
 * activity, unregisters, and cancels any sniff timer still running. The helpers read the current
 * tab's session scripts, so a test can count what was injected into the page.
 */
package browser.ui.activities;

import static cn.vellanex.TestScreens.idle;
import static cn.vellanex.TestScreens.waitFor;
import static cn.vellanex.TestScreens.launchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.example.moduledatabase.sp.UserPreference;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.PowerBean;
import com.norvanex.modulebase.events.UpdateInputEvent;
import com.norvanex.modulecolorful.MainCtrolView.BottomView.BaseBottom;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulemain.R;
import com.norvanex.modulewebbase.emums.WebViewType;
import com.norvanex.modulewebbase.impls.YjWebViewImpls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import policy.PolicyUtils;

@RunWith(RobolectricTestRunner.class)
public class PageLoadingTest {

    HomeActivity activity;
    org.robolectric.android.controller.ActivityController<HomeActivity> controller;
    /**
     * JUnit makes a new instance for each test, so this count starts at zero every time.
     */
    final AtomicInteger bottomSwitches = new AtomicInteger();

    @Before
    public void start() {
        controller = launchHome();
        activity = controller.get();
        // Registration comes after launchHome(), so switch events posted while the home screen
        // starts are not counted; only the test's own loads are.
        EventBus.getDefault().register(this);
        idle(1000);
    }

    @After
    public void stop() {
        controller.destroy();
        EventBus.getDefault().unregister(this);
        // The timer can outlive the destroyed activity; cancelling it stops later ticks from
        // running into the next test.
        if (activity.sniffTimer != null) {
            activity.sniffTimer.cancel();
        }
    }

    @Subscribe
    public void onEvent(HomeActivityEvent event) {
        if (event.getType() == HomeActivityEvent.Type.SWITCHBOTTOMLEFT) {
            bottomSwitches.incrementAndGet();
        }
    }



    void type(String text) {
        cn.vellanex.TestScreens.type(activity, text);
    }

    YjWebViewImpls tab() {
        return activity.getTabModel().getCurrentTab();
    }

    long sniffs() {
        // Each sniff tick adds one script carrying this marker, so the count equals the ticks run
        // so far.
        return scripts().stream().filter(s -> s.contains("yj_sniff_gotarg_video")).count();
    }

    List<String> scripts() {
        return tab().getSession().getScripts();
    }

    @Test
    public void aNewLoadResetsThePageState() {
        type("https://example.com/first");
        activity.adCount = 4;
        activity.sniffUrls.add("https://example.com/v.mp4");
        activity.menuTarget = new MenuTarget();

        type("https://news.example.org/second");
        assertEquals(0, activity.adCount);
        assertTrue(activity.sniffUrls.isEmpty());
        assertNull(activity.menuTarget);
        assertEquals("news.example.org", activity.host);
        assertEquals("https://news.example.org/second", tab().getUrl());
        assertEquals("https://news.example.org/second", activity.previousUrl);
    }

    @Test
    public void theSameAddressAgainIsNotLoadedAgain() {
        type("https://example.com/page");
        int starts = scripts().size();
        // The delegate goes in after the first load, so any onPageStart it sees comes from
        // retyping the same address.
        AtomicInteger loads = new AtomicInteger();
        tab().getSession().setProgressDelegate(new org.mozilla.geckoview.GeckoSession.ProgressDelegate() {
            @Override
            public void onPageStart(org.mozilla.geckoview.GeckoSession session, String url) {
                loads.incrementAndGet();
            }
        });
        type("https://example.com/page");
        assertEquals(0, loads.get());
        assertEquals(starts, scripts().size());
    }

    @Test
    public void progressBarAndOncePerPageWork() {
        // With GREENBG on, every page injects a script containing that colour string, which the
        // check below looks for.
        UserPreference.save("GREENBG", true);
        type("https://example.com/");
        assertEquals(1, bottomSwitches.get());
        assertEquals(BaseBottom.ButtonType.BOOKS, activity.bottomView.getFirstButtonType());
        assertTrue(scripts().stream().anyMatch(s -> s.contains("#C7EDCC")));
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // A second page gives a second switch event: the switch happens once per page, not once
        // per activity.
        type("https://example.com/next");
        assertEquals(2, bottomSwitches.get());
    }

    @Test
    public void hundredsWithin500msGiveOneSet() {
        activity.progressBar.setProgress(40);
        activity.lastProgressTime = System.currentTimeMillis();
        new PageProgressRunnable(activity, 100).run();
        new PageProgressRunnable(activity, 100).run();
        assertEquals(40, activity.progressBar.getProgress());
        idle(499);
        assertEquals(40, activity.progressBar.getProgress());
        idle(2);
        assertEquals(100, activity.progressBar.getProgress());

        activity.progressBar.setProgress(40);
        // Trace: the last update was 600 ms ago, past the 500 ms window, so the same call sets 100
        // at once.
        activity.lastProgressTime = System.currentTimeMillis() - 600;
        new PageProgressRunnable(activity, 100).run();
        assertEquals(100, activity.progressBar.getProgress());
    }

    @Test
    public void liteModeRestartsTheBarAtTheMarker() {
        // Only the low-RAM flag turns on the lite path that the rest of this test relies on.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(true);
        activity.progressBar.setProgress(70);
        // Trace: -15 drops the bar from 70 to 10 at once, and within 200 ms it reaches 15. After
        // that, 12 is below 15 and is ignored, while 60 is applied.
        new PageProgressRunnable(activity, -15).run();
        assertEquals(10, activity.progressBar.getProgress());
        idle(200);
        assertEquals(15, activity.progressBar.getProgress());
        new PageProgressRunnable(activity, 12).run();
        assertEquals(15, activity.progressBar.getProgress());
        new PageProgressRunnable(activity, 60).run();
        assertEquals(60, activity.progressBar.getProgress());
    }

    @Test
    public void theSettledTitleIsShown() {
        type("https://example.com/titled");
        assertEquals("https://example.com/titled", activity.getTitle().toString());
        assertEquals("https://example.com/titled", ((EditText) activity.findViewById(R.id.et_url)).getText().toString());
    }

    @Test
    public void inputPanelOnlyWhereThePolicyAllows() throws Exception {
        type("https://forms.example.com/");
        // a tap into the page gives the engine view the focus
        View engine = activity.getTabModel().getCurrentTab().getChildAt(0);
        engine.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        engine.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> activity.inputPanel != null);
        assertEquals(View.GONE, activity.bottomView.getVisibility());
        EventBus.getDefault().post(new UpdateInputEvent(false));
        waitFor(() -> activity.inputPanel == null);

        // Once the host is denied, a request to show the panel must leave it closed. The real
        // sleep lets pool threads finish, and the idle runs what they posted back.
        PolicyUtils.setStatus("forms.example.com", PowerBean.Status.deny);
        EventBus.getDefault().post(new UpdateInputEvent(true));
        Thread.sleep(300);
        idle(300);
        assertNull(activity.inputPanel);
    }

    @Test
    public void videosAreSniffedEveryTwoSecondsUntilTheNextLoad() throws Exception {
        type("http://video.example.com/watch");
        waitFor(() -> activity.sniffTimer != null);
        // a tick half a second after the page passes 45, then one every 2 s
        waitFor(() -> sniffs() == 2);
        // After the second tick, one more second with no third tick shows that the ticks are more
        // than a second apart.
        Thread.sleep(1000);
        idle(100);
        assertEquals(2, sniffs());

        // A file address must stop the timer. Waiting 2.1 s, longer than one period, proves no
        // tick is still pending.
        type("file:///sdcard/page.html");
        assertNull(activity.sniffTimer);
        Thread.sleep(2100);
        idle(100);
        assertEquals(2, sniffs());
    }

    @Test
    public void aHostThatAsksForTheOtherEngineIsMoved() throws Exception {
        // The flag is saved under a key built from the host "old.example.com", and that sends the
        // load to the system WebView.
        UserPreference.save("corev2old.example.com", true);
        type("https://old.example.com/app");
        waitFor(() -> tab().getCoreTag() == WebViewType.SYSWEBVIEW.getState());
        assertEquals("https://old.example.com/app", shadowOf(tab().getWebView()).getLastLoadedUrl());

        activity.presenter.newTab("https://new.example.com/", true, -1);
        // Idle, sleep, idle lets both main-thread and background work finish before the new tab's
        // engine is checked.
        idle(1000);
        Thread.sleep(1000);
        idle(1000);
        assertEquals(WebViewType.GECKOVIEW.getState(), tab().getCoreTag());
        assertNotNull(tab().getSession());
        assertFalse(tab().checkIsSysWeb());
    }
}
