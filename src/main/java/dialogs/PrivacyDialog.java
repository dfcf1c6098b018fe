package dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import com.example.moduledatabase.sp.UserPreference;
import com.norvanex.modulemain.R;

import java.util.function.IntFunction;

/** The choice of privacy level for private browsing; the stored choice is checked. */
public class PrivacyDialog {

    public interface OnChoiceListener {
        /** state: the name of the level chosen. */
        void applyPrivacyChoice(String state);
    }

    /** The names the levels are stored under. */
    public static final String[] STATES = {"standard", "strict", "basic"};

    private final Activity activity;
    private final IntFunction<OnChoiceListener> listeners;

    /** listeners gives the listener of each level, by index. */
    public PrivacyDialog(Activity activity, IntFunction<OnChoiceListener> listeners) {
        this.activity = activity;
        this.listeners = listeners;
    }

    public void show() {
        int checked = UserPreference.read("ignore", 1) - 1;
        new AlertDialog.Builder(activity).setTitle(R.string.privacy_title)
                .setSingleChoiceItems(R.array.privacy_levels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    listeners.apply(which).applyPrivacyChoice(STATES[which]);
                }).show();
    }
}
