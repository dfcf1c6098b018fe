/*
 * Decides, after page progress, whether the current host should switch rendering core. This
 * applies only on pad layouts or when the core-switch gate is on, and only if the host has its own
 * stored flag or equals the app's default host. On a match it schedules a delayed follow-up task
 * on the application handler and posts a change-core event carrying the current URL.
 */
package browser.ui.activities;

import common.FeatureGate;

import android.text.TextUtils;

import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.example.moduledatabase.sp.UserPreference;
import com.example.moduledatabase.sp.UserPreferenceDefault;
import com.norvanex.modulefunc.utils.AppAllUseUtil;

import org.greenrobot.eventbus.EventBus;

class ChangeCoreTask implements Runnable {
    final PageProgressRunnable parent;

    ChangeCoreTask(final PageProgressRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void run() {
        try {
            if (UserPreferenceDefault.isPad() || FeatureGate.isCoreSwitchEnabled()) {
                String host = parent.homeActivity.host;
                // The preference key is the prefix plus the host, for example "corev2" with
                // "example.com" gives "corev2example.com"; a key that is absent reads as false.
                if (!TextUtils.isEmpty(host) && (UserPreference.read(
                        "corev2" + host, false) || TextUtils.equals(
                        AppAllUseUtil.getInstance().getDefaultHost(), host))) {
                    try {
                        BaseApplication.getAppContext().getHandler()
                                .postDelayed(new ChangeCoreDelayTask(this, host), 800);
                    } catch (Exception e) {
                    }
                    EventBus.getDefault().post(
                            new HomeActivityEvent(
                                    HomeActivityEvent.Type.CHANGECORE, "9999", parent.homeActivity.currentUrl));
                }
            }
        } catch (Exception e) {
        }
    }
}
