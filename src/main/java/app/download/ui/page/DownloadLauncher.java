/*
 * Starts the downloads screen from any context; the new-task flag lets contexts that are not
 * activities start it.
 */
package app.download.ui.page;

import android.content.Context;
import android.content.Intent;

/** Opens the downloads screen. */
public class DownloadLauncher {

    public static void open(Context context) {
        context.startActivity(new Intent(context, DownloadActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
