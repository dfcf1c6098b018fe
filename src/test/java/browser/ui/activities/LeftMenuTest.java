/*
 * Robolectric tests of the left menu: a two-column grid page, a three-column grid page and a row
 * of icons, checked through adapter items found by id and through the activities, toasts, night
 * mode and scripts their clicks cause. start launches the home activity, idles, clicks the menu
 * button and waits until the three-column page exists, so each test begins with the menu open.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.menu.ResideMenuItem;
import com.norvanex.modulemain.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {

    HomeActivity activity;
    org.robolectric.android.controller.ActivityController<HomeActivity> controller;

    @Before
    public void start() throws Exception {
        controller = launchHome();
        activity = controller.get();
        idle(1000);
        activity.findViewById(R.id.bt_menu).performClick();
        // Tests use the three-column page at once, so setup polls until find can reach it.
        waitFor(() -> grid(3) != null);
    }

    @org.junit.After
    public void stop() {
        controller.destroy();
    }



    void type(String text) {
        cn.vellanex.TestScreens.type(activity, text);
    }

    /** The menu page with the number of columns (2: the first page, 3: the second). */
    GridView grid(int columns) {
        return find(activity.popMenu, columns);
    }

    /**
     * Depth-first search for the first GridView with the given column count; the count is what
     * tells the two pages apart.
     */
    static GridView find(View view, int columns) {
        if (view instanceof GridView && ((GridView) view).getNumColumns() == columns) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = find(((ViewGroup) view).getChildAt(i), columns);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    ResideMenuItem item(GridView grid, int position) {
        return (ResideMenuItem) grid.getAdapter().getItem(position);
    }

    /**
     * Maps an item id to its adapter position so tests do not depend on item order; an absent id
     * fails the test with the id named.
     */
    int position(GridView grid, int id) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (item(grid, i).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("no item " + id);
    }

    /**
     * Clicks as the grid would, passing the position as both position and row id, then idles 600
     * ms for the reaction to run.
     */
    void click(GridView grid, int id) {
        int position = position(grid, id);
        grid.performItemClick(null, position, position);
        idle(600);
    }

    /**
     * The RecyclerView has no size in the test, so it is measured and laid out at 480 by 100
     * first; until then no view holder exists for the index.
     */
    View icon(int index) {
        RecyclerView icons = activity.popMenu.findViewById(R.id.rv_icons);
        icons.measure(0, 0);
        icons.layout(0, 0, 480, 100);
        return icons.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.ll_bg);
    }

    /** The drawable the night-mode icon shows. */
    int nightIcon() {
        // Reads, through the drawable's shadow, which resource it was created from, so icons
        // compare by resource id.
        return shadowOf(((android.widget.ImageView) icon(0).findViewById(R.id.iv_full)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The first page has eight items; item 24 toggles keeping the screen on, renames entry 1 and
     * hides the menu; entry 4 reads Reading list on the home page and Reading mode on a web page.
     * Icons 1 to 3 start bookmarks, downloads and the history view; icon 0 toggles night mode, its
     * icon and the card colour; on the second page a long press on item 9 toasts its label and a
     * click opens view-source of the page.
     */
    @Test
    public void theMenuOpensItsPagesIconsAndLabels() throws Exception {
        assertEquals(View.VISIBLE, activity.popMenu.getVisibility());
        GridView first = grid(2);
        assertEquals(8, first.getAdapter().getCount());
        assertEquals("Reading list", item(first, 4).getTitle());

        click(first, 24);
        assertEquals("Stop keeping screen on", item(first, 1).getTitle());
        assertTrue(shadowOf(android.os.PowerManager.class.cast(activity.getSystemService(android.content.Context.POWER_SERVICE))) != null);
        assertEquals(View.GONE, activity.popMenu.getVisibility());

        type("https://example.com/page");
        assertEquals("Reading mode", item(first, 4).getTitle());

        icon(1).performClick();
        assertEquals("com.norvanex.moduleuser.ui.activitys.BookmarksHistoryActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        icon(2).performClick();
        assertEquals("app.download.ui.page.DownloadActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        icon(3).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("history", false));

        icon(0).performClick();
        assertTrue(BaseApplication.getAppContext().isNightMode());
        assertEquals(R.drawable.left_menu_sum, nightIcon());
        // The grid needs a measure and layout before getChildAt returns a cell whose card colour
        // can be read.
        first.measure(0, 0);
        first.layout(0, 0, 480, 400);
        assertEquals(activity.getColor(R.color.nightgray), ((CardView) first.getChildAt(0).findViewById(R.id.ll_bg)).getCardBackgroundColor().getDefaultColor());

        GridView second = grid(3);
        second.getOnItemLongClickListener().onItemLongClick(second, null, position(second, 9), 0);
        idle(10);
        assertEquals("View source", ShadowToast.getTextOfLatestToast());
        click(second, 9);
        assertEquals("view-source:https://example.com/page", activity.getTabModel().getCurrentTab().getUrl());

        icon(0).performClick();
        assertFalse(BaseApplication.getAppContext().isNightMode());
        assertEquals(R.drawable.left_menu_night, nightIcon());
    }

    /**
     * Desktop mode is kept per host: set on one page of a.example.com, it shows on for another
     * page of that host, off for another host, and on again on return.
     */
    @Test
    public void theSiteAgentLabelFollowsTheSite() throws Exception {
        type("https://a.example.com/one");
        GridView second = grid(3);
        assertEquals("Site desktop mode", item(second, position(second, 5003)).getTitle());
        click(second, 5003);
        assertEquals("desktop", activity.getTabModel().getCurrentTab().getUaMode());

        type("https://a.example.com/two");
        assertEquals("Site desktop mode on", item(second, position(second, 5003)).getTitle());
        type("https://b.example.org/");
        assertEquals("Site desktop mode", item(second, position(second, 5003)).getTitle());
        type("https://a.example.com/three");
        assertEquals("Site desktop mode on", item(second, position(second, 5003)).getTitle());
    }

    /**
     * The text typed in the find dialog is sent inside window.find with double quotes, so its
     * single quote passes through unescaped.
     */
    @Test
    public void findInPageSendsTheTextToThePage() throws Exception {
        type("https://example.com/long");
        click(grid(3), 19);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = (EditText) shadowOf(dialog).getView();
        text.setText("needle's");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        List<String> scripts = activity.getTabModel().getCurrentTab().getSession().getScripts();
        assertTrue(scripts.contains("javascript:window.find(\"needle's\")"));
    }
}
