/*
 * Turns the touched element into a CSS selector once, in the constructor, and shows it in a
 * confirm dialog. The positive button passes this helper, with its activity and rule, to
 * AddRuleClickListener.
 */
package browser.ui.activities;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.norvanex.modulemain.R;

/**
 * Offers to block the touched element on this site: the rule is the element's CSS selector.
 */
class AddRuleHelper {
    final HomeActivity activity;
    final String rule;

    AddRuleHelper(final HomeActivity activity, final MenuTarget target) {
        this.activity = activity;
        this.rule = selectorOf(target);
    }

    /** tag#id, else tag.class1.class2, else the tag alone. */
    static String selectorOf(MenuTarget target) {
        // A missing tag name gives the universal selector, so an element with only id x yields
        // *#x.
        String tag = TextUtils.isEmpty(target.tag_name) ? "*" : target.tag_name.toLowerCase();
        if (!TextUtils.isEmpty(target.id)) {
            return tag + "#" + target.id;
        }
        // Runs of whitespace become dots, so classes " a  b " on a div give div.a.b, while a class
        // made only of blanks falls through to the bare tag.
        if (!TextUtils.isEmpty(target.class_name) && !target.class_name.trim().isEmpty()) {
            return tag + "." + target.class_name.trim().replaceAll("\\s+", ".");
        }
        return tag;
    }

    void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.block_element)
                .setMessage(rule)
                .setPositiveButton(R.string.sure, new AddRuleClickListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
