/*
 * Handles the confirm button of an add-rule dialog. It stores the helper's rule under the host of
 * the page now shown. Success is reported through the activity and a toast; when the store returns
 * an empty result, a failure message is shown instead.
 */
package browser.ui.activities;


import android.content.DialogInterface;
import android.text.TextUtils;

import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulebase.utils.UrlUtils;
import com.norvanex.modulemain.R;

import rules.RuleStore;

class AddRuleClickListener implements DialogInterface.OnClickListener {
    final AddRuleHelper parent;

    AddRuleClickListener(final AddRuleHelper helper) {
        this.parent = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no view or an empty URL there is no host to attach the rule to, so the click does
        // nothing.
        if (parent.activity.browserView != null
                && !TextUtils.isEmpty(parent.activity.browserView.getUrl())) {
            try {
                if (!TextUtils.isEmpty(RuleStore
                        .getInstance()
                        .addRule(parent.rule,
                                UrlUtils.getHost(parent.activity.browserView
                                        .getUrl())))) {
                    parent.activity.onRuleAdded(parent.activity.browserView.getUrl());
                    ToastUtil.show(R.string.addsuccess);
                } else {
                    ToastUtil.showText(parent.activity.getString(R.string.rule_fail));
                }
            } catch (Exception e) {
            }
        }
    }
}
