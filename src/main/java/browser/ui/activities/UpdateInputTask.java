package browser.ui.activities;


import com.norvanex.modulebase.events.PowerBean;
import com.norvanex.modulebase.utils.UrlUtils;
import com.norvanex.modulefunc.utils.AppAllUseUtil;

import policy.PolicyUtils;

/**
 * Decides whether to show the input panel or the normal toolbar for the current page.
 */
class UpdateInputTask implements Runnable {
    final ToolbarUpdateTask parent;

    UpdateInputTask(final ToolbarUpdateTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        boolean isEnableInput = AppAllUseUtil.getInstance().isInputPanelEnabled();
        boolean isEnableInput2 = true;
        // An error in the policy lookup keeps input off.
        try {
            isEnableInput2 = PolicyUtils.getStatus(UrlUtils.getHost(parent.activity.currentUrl)) != PowerBean.Status.deny;
        } catch (Exception e) {
            isEnableInput2 = false;
        }
        try {
            // Input mode 2 always turns the panel off.
            if (AppAllUseUtil.getInstance().getInputMode() == 2) {
                isEnableInput2 = false;
            }
        } catch (Exception e) {
        }
        // Only the newest event in the list decides visibility, and a panel already shown is never
        // shown twice.
        if (isEnableInput && isEnableInput2 && parent.items.size() > 0 && parent.activity.inputPanel == null && parent.items.get(parent.items.size() - 1).isVisible()) {
            parent.activity.runOnUiThread(new ShowInputTask(this));
        } else {
            parent.activity.runOnUiThread(new ShowToolbarTask(this));
        }
    }
}
