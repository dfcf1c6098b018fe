/*
 * Runs one toolbar update chosen by action. 1 refreshes the stored current URL from the view and
 * hands the input-panel decision to a pool thread. 2 applies the BOOKS type to the bottom bar's
 * first button. Any other value does nothing.
 */
package browser.ui.activities;

import com.geek.thread.GeekThreadPools;
import com.norvanex.modulebase.events.UpdateInputEvent;
import com.norvanex.modulecolorful.MainCtrolView.BottomView.BaseBottom;

import java.util.ArrayList;

class ToolbarUpdateTask implements Runnable {
    final HomeActivity activity;
    final int action;
    final ArrayList<UpdateInputEvent> items;

    ToolbarUpdateTask(final HomeActivity activity, int action, ArrayList<UpdateInputEvent> items) {
        this.activity = activity;
        this.action = action;
        this.items = items;
    }


    @Override
    public void run() {
        switch (action) {
            case 1:
                try {
                    // The URL is read before the pool task starts, because that task looks up the
                    // host of currentUrl.
                    activity.currentUrl = activity.browserView.getUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                GeekThreadPools.executeWithGeekThreadPool(new UpdateInputTask(this));
                break;
            case 2:
                activity.bottomView.setFirstButtonVisibility(BaseBottom.ButtonType.BOOKS);
                break;
            default:
                break;
        }
    }
}
