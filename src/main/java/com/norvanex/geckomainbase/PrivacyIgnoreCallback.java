/*
 * Applies a choice from PrivacyDialog for one option index. It stores the given state and the
 * index plus one, so index 0 is saved as 1, and when toggles exist it sets toggle 35 from whether
 * the incognito value is above zero. It then asks the activity on the UI thread to apply that
 * index as the privacy level.
 */
package com.norvanex.geckomainbase;

import com.norvanex.modulefunc.activitys.BaseApplication;

import dialogs.PrivacyDialog;

import features.FeatureToggles;

import com.example.moduledatabase.sp.UserPreference;

import org.mozilla.geckoview.GeckoRuntime;

class PrivacyIgnoreCallback implements PrivacyDialog.OnChoiceListener {
    final MainBaseActivity activity;
    final int index;

    PrivacyIgnoreCallback(final MainBaseActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void applyPrivacyChoice(final String state) {
        UserPreference.save("USERPREFERENCE_DESTORY_IGNORE", state);
        UserPreference.save("ignore", this.index + 1);
        FeatureToggles toggles = this.activity.featureToggles;
        if (toggles != null) {
            toggles.setActive(35, BaseApplication.getAppContext().isOpenIncognitog() > 0);
        }

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.applyPrivacyLevel(index);
            }
        });
        // Index 1 also sets the runtime's anti-tracking flags and protection level, on the calling
        // thread rather than the UI thread.
        if (this.index == 1) {
            ((GeckoRuntime)this.activity.getGeckoRuntime()).getSettings().getContentBlocking().setAntiTracking(1022).setEnhancedTrackingProtectionLevel(2);
        }

    }
}
