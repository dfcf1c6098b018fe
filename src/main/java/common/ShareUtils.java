package common;

import android.app.Activity;
import android.content.Intent;

public class ShareUtils {

    /** Offers the text to other apps; the title heads the chooser. */
    public static void share(Activity activity, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title.isEmpty() ? text : title + " " + text);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
