/*
 * Drives the tab panel of HomeActivity under Robolectric: showing it, picking, closing and adding
 * tabs, keeping grid or list layout, night colours, and other devices' tabs fetched from a
 * LocalServer. Before each test, start() launches the server, clears the HlUtil token and calls
 * launch(), which waits until three extensions are ready. stop() destroys the activity and stops
 * the server. cards() and settle() measure and lay out their RecyclerView by hand, because its
 * rows exist only after a layout. The last test relaunches the activity several times and restarts
 * the server it had stopped, since stop() expects one to stop.
 */
package browser.ui.activities;

import static cn.vellanex.TestScreens.idle;
import static cn.vellanex.TestScreens.waitFor;
import static cn.vellanex.TestScreens.launchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledatabase.sp.UserPreference;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.activitys.HulianSettleActivity;
import com.norvanex.modulefunc.adapters.WebviewLeftAdapter;
import com.norvanex.modulefunc.utils.HlUtil;
import com.norvanex.modulefunc.utils.MyItemTouchHelperCallback;
import com.norvanex.modulemain.R;
import com.norvanex.moduleuser.ui.activitys.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;


import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class TabPanelTest {

    ActivityController<HomeActivity> controller;
    HomeActivity activity;
    LocalServer server;

    @Before
    public void start() throws Exception {
        server = LocalServer.start();
        // Each test starts with no token. The third test reads its first, one-item menu in this
        // state and later waits for login to fill the token.
        HlUtil.setToken("");
        launch();
    }

    void launch() {
        controller = launchHome();
        activity = controller.get();
        idle(1000);
        try {
            // the bundled extensions install from the local server at the start
            waitFor(() -> server == null || activity.readyExtensions.size() == 3);
        } catch (InterruptedException e) {
            // Rethrown unchecked so launch() needs no throws clause at its call sites.
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stop() {
        controller.destroy();
        server.stop();
    }



    View panel(int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    RecyclerView cards() {
        RecyclerView cards = (RecyclerView) panel(R.id.rl_webview);
        // Without a measure and layout a RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 800);
        return cards;
    }

    void showPanel() {
        activity.findViewById(R.id.bt_tabs).performClick();
        idle(1000);
    }

    /** The button of the panel's bottom row: 0 close, 1 close all, 2 new window, 3 incognito. */
    void settle(int index) throws InterruptedException {
        RecyclerView row = (RecyclerView) panel(R.id.rv_settle);
        // The row's adapter is set after the panel shows, so clicking before it is set would find
        // no holder.
        waitFor(() -> row.getAdapter() != null);
        // A spec of 0 is UNSPECIFIED with size 0, so the row measures to its content before the
        // fixed layout.
        row.measure(0, 0);
        row.layout(0, 0, 480, 100);
        row.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle(1000);
    }

    @Test
    public void thePanelShowsPicksAndClosesTabs() throws Exception {
        // These two tabs plus the starting one give the three cards asserted below.
        activity.presenter.newTab("https://one.example/", true, -1);
        activity.presenter.newTab("https://two.example/", true, -1);
        idle(1000);
        showPanel();
        assertEquals(View.VISIBLE, panel(R.id.cl_guide).getVisibility());
        // Dismissing the guide is what stores MUTIGUIDESHOW as false.
        panel(R.id.tv_iknow).performClick();
        assertFalse(UserPreference.read("MUTIGUIDESHOW", true));
        assertTrue(cards().getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, cards().getAdapter().getItemCount());

        cards().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ml_root).performClick();
        idle(600);
        assertEquals(1, activity.getTabModel().indexOfCurrentTab());
        // Picking a card closes the panel, so its card list is gone from the decor view.
        assertEquals(null, panel(R.id.rl_webview));

        showPanel();
        // Trace: tabs [start, one, two]. Closing card 0 leaves [one, two], and swiping card 1
        // right leaves [one], the URL checked below.
        cards().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ml_close).performClick();
        idle(100);
        assertEquals(2, activity.getTabModel().size());
        MyItemTouchHelperCallback swipe = new MyItemTouchHelperCallback();
        swipe.setRunMode((WebviewLeftAdapter) cards().getAdapter(), ItemTouchHelper.RIGHT);
        swipe.onSwiped(cards().findViewHolderForAdapterPosition(1), ItemTouchHelper.RIGHT);
        idle(100);
        assertEquals(1, activity.getTabModel().size());
        assertEquals("https://one.example/", activity.getTabModel().getCurrentTab().getUrl());

        // Trace: button 2 adds a window, giving 2 tabs. Button 3 turns incognito on, so the panel
        // then shows tv_ysmsg. Button 1 closes all, leaving one home page.
        settle(2);
        assertEquals(2, activity.getTabModel().size());
        settle(3);
        assertEquals(1, BaseApplication.getAppContext().isOpenIncognitog());
        showPanel();
        assertEquals(View.VISIBLE, panel(R.id.tv_ysmsg).getVisibility());
        settle(1);
        assertEquals(1, activity.getTabModel().size());
        assertTrue(activity.getTabModel().getCurrentTab().getUrl(), activity.getTabModel().getCurrentTab().checkIsHomePage());

        showPanel();
        panel(R.id.iv_close).performClick();
        // Confirming the close dialog finishes the whole activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridOrListIsKeptAndNightColoursFollow() throws Exception {
        showPanel();
        // Switching to a list stores drwpic as false, and the relaunch below must read it back.
        panel(R.id.iv_switch).performClick();
        assertFalse(cards().getLayoutManager() instanceof GridLayoutManager);
        assertFalse(UserPreference.read("drwpic", true));
        // The activity is destroyed before nightMode is saved, so the new one starts with both
        // preferences in place.
        controller.destroy();
        UserPreference.save("nightMode", true);
        launch();
        showPanel();
        assertFalse(cards().getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.GONE, panel(R.id.cl_guide).getVisibility());
        GradientDrawable background = (GradientDrawable) panel(R.id.ml_add_parent).getBackground();
        assertEquals(activity.getColor(R.color.nightgray), background.getColor().getDefaultColor());
    }

    @Test
    public void otherDevicesTabsNeedSyncAndComeFromTheServer() throws Exception {
        showPanel();
        // With no token the menu has a single item. Picking it and confirming leads to
        // HulianSettleActivity.
        panel(R.id.ll_change_mode).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(1, menu.getMenu().size());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HulianSettleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.postLoginInfo(true, "OPENID1", "https://qlogo.example/1/100", "UID_1");
        waitFor(() -> com.example.moduledatabase.utils.UserUtil.getUserInfo() != null);
        HulianSettleActivity settings = Robolectric.buildActivity(HulianSettleActivity.class).setup().get();
        ((android.widget.Switch) ((ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).setChecked(true);
        waitFor(() -> !HlUtil.getToken().isEmpty());

        launch();
        showPanel();
        // The device list arrives from the server later, so the menu is reopened until it has
        // three items.
        waitFor(() -> {
            panel(R.id.ll_change_mode).performClick();
            return ShadowPopupMenu.getLatestPopupMenu().getMenu().size() == 3;
        });
        PopupMenu devices = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(devices.getMenu().getItem(1).getTitle().toString().contains("Office PC"));
        Thread.sleep(500);
        shadowOf(devices).getOnMenuItemClickListener().onMenuItemClick(devices.getMenu().getItem(1));
        RecyclerView pc = (RecyclerView) panel(R.id.rcv_pc);
        waitFor(() -> pc.getAdapter() != null && pc.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, pc.getVisibility());
        pc.measure(0, 0);
        pc.layout(0, 0, 480, 800);
        pc.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_root).performClick();
        idle(1000);
        assertEquals("https://example.com/", activity.getTabModel().getCurrentTab().getUrl());
        // every group is kept for starts without the service once downloaded
        waitFor(() -> !UserPreference.read(com.example.moduledatabase.sp.UserPrefConstant.getHuLianBookMark + "_2_Home Laptop", "").isEmpty());

        controller.destroy();
        // With the server stopped, the groups downloaded above must come from the preferences
        // instead.
        server.stop();
        launch();
        showPanel();
        waitFor(() -> {
            panel(R.id.ll_change_mode).performClick();
            // Requiring a popup other than devices makes sure the items counted come from this
            // launch, not the previous one.
            return ShadowPopupMenu.getLatestPopupMenu() != devices && ShadowPopupMenu.getLatestPopupMenu().getMenu().size() == 3;
        });
        PopupMenu offline = ShadowPopupMenu.getLatestPopupMenu();
        RecyclerView kept = (RecyclerView) panel(R.id.rcv_pc);
        // the groups kept are read back on a pool thread; until then a pick shows nothing, and is made again
        waitFor(() -> {
            shadowOf(offline).getOnMenuItemClickListener().onMenuItemClick(offline.getMenu().getItem(2));
            idle(100);
            return kept.getAdapter() != null && kept.getAdapter().getItemCount() == 1;
        });
        assertEquals("Example Recipes", ((com.norvanex.modulefunc.adapters.BookMarkAdapter) kept.getAdapter()).getItem(0).getTitle());
        // Restarted so stop() has a running server to stop.
        server = LocalServer.start();
    }
}
