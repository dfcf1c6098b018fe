/*
 * Shows a confirm dialog named after the script whose header ParseScriptHeaderTask read. On OK it
 * stores a script built from the parsed title, icon, description and match patterns, plus the page
 * address and the script text held by the parent tasks, then posts a toast.
 */
package browser.ui.activities;

import com.kongzue.dialog.v3.MessageDialog;
import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulefunc.utils.UserScriptStore;
import com.norvanex.modulemain.R;

/**
 * Asks to install the user script whose header was read; on yes the script is stored and runs on
 * the pages its patterns match.
 */
class ApplyScriptInfoTask implements Runnable {
    final ParseScriptHeaderTask parent;
    final String title;
    final String icon;
    final String description;
    final StringBuilder matches;

    ApplyScriptInfoTask(final ParseScriptHeaderTask task, String title, String icon, String description, StringBuilder matches) {
        this.parent = task;
        this.title = title;
        this.icon = icon;
        this.description = description;
        this.matches = matches;
    }

    @Override
    public void run() {
        // The activity and the page address come from the parent task's own parent.
        HomeActivity activity = parent.parent.activity;
        MessageDialog.show(activity, activity.getString(R.string.script_install, title), description)
                .setCancelButton(R.string.cancel)
                .setOnOkButtonClickListener((dialog, v) -> {
                    // matches is turned into a string only when OK is pressed, so it holds
                    // whatever the parser appended up to that moment.
                    UserScriptStore.getInstance().add(new UserScriptStore.Script(title, icon, description,
                            matches.toString(), parent.parent.url, parent.scriptSource));
                    ToastUtil.showEventBus(activity.getString(R.string.script_installed, title));
                    // Returning false lets the dialog close as usual after the script is stored.
                    return false;
                });
    }
}
