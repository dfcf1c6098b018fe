/*
 * Shows a bottom menu of the installed user scripts' titles; picking one runs InstallScriptTask
 * again on that script's stored address.
 */
package browser.ui.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.BottomMenu;
import com.norvanex.modulefunc.utils.UserScriptStore;
import com.norvanex.modulemain.R;

import java.util.List;

/**
 * Lists the installed user scripts; picking one installs it again from where it came from.
 */
class ShowUpdateScriptTask implements Runnable {
    final LoadUrlTask parent;
    final String nowSource;

    ShowUpdateScriptTask(final LoadUrlTask task, final String nowSource) {
        this.parent = task;
        this.nowSource = nowSource;
    }

    @Override
    public void run() {
        // The same list backs the titles and the click handler, so menu index i maps to
        // scripts.get(i); with no scripts the menu is empty.
        List<UserScriptStore.Script> scripts = UserScriptStore.getInstance().all();
        String[] names = new String[scripts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = scripts.get(i).title;
        }
        // The activity's context must be an AppCompatActivity or the cast throws; the title is set
        // on the menu BottomMenu.show returns.
        BottomMenu.show((AppCompatActivity) parent.activity.context, names,
                (text, index) -> new InstallScriptTask(parent.activity, scripts.get(index).url).run())
                .setTitle(parent.activity.getString(R.string.script_update));
    }
}
