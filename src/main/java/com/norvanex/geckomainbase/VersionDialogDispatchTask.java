/*
 * Posted by a ReinstallResultHandler with an extension, it reads the extension id and activity
 * from the callback three outer links up. The tip dialog is always dismissed first. The fixed
 * add-on id then calls onAddonReady. Each of the three other fixed ids posts a FRESHFOX event,
 * reloads the session, and after one second calls its matching ready handler through a delayed
 * task that reads this task's extension. Any other id only dismisses the dialog.
 */
package com.norvanex.geckomainbase;

import android.text.TextUtils;

import com.kongzue.dialog.v3.TipDialog;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;

import org.mozilla.geckoview.WebExtension;

import org.greenrobot.eventbus.EventBus;

class VersionDialogDispatchTask implements Runnable {
    final ReinstallResultHandler outer;
    final WebExtension extension;

    VersionDialogDispatchTask(final ReinstallResultHandler outer,
                              final WebExtension extension) {
        this.outer = outer;
        this.extension = extension;
    }

    @Override
    public void run() {
        TipDialog.dismiss();
        // The branches are exclusive and checked in order, so each id runs exactly one branch at
        // most.
        if (TextUtils.equals(this.outer.outer.outer.extensionId, "addon.dev@mail.example")) {
            this.outer.outer.outer.activity.onAddonReady();
        } else if (TextUtils.equals(this.outer.outer.outer.extensionId, "user-agent-switcher@ktllq.cn")) {
            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.FRESHFOX));
            // The reload is requested before the delayed task is posted, so the ready handler runs
            // one second after the reload request.
            this.outer.outer.outer.activity.geckoSession.reload();
            // The delay uses the application's handler, not the activity's, and the delayed task
            // holds this task to reach the extension.
            BaseApplication.getAppContext().getHandler().postDelayed(new UserAgentDelayedReload(this), 1000);
        } else if (TextUtils.equals(this.outer.outer.outer.extensionId, "{531906d3-e22f-4a6c-a102-8057b88a1a63}")) {
            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.FRESHFOX));
            this.outer.outer.outer.activity.geckoSession.reload();
            BaseApplication.getAppContext().getHandler().postDelayed(new SecondExtensionDelayedReload(this), 1000);
        } else if (TextUtils.equals(this.outer.outer.outer.extensionId, "{5efceaa7-f3a2-4e59-a54b-85319448e305}")) {
            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.FRESHFOX));
            this.outer.outer.outer.activity.geckoSession.reload();
            BaseApplication.getAppContext().getHandler().postDelayed(new FirstExtensionDelayedReload(this), 1000);
        }
    }
}
