/*
 * Lists the names of the files in the app's external downloads folder, newest modified first, one
 * per row, in a list that fills the screen. The folder is read once in onCreate, so files added
 * later appear only when the screen is created again.
 */
package app.download.ui.page;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The downloaded files, newest first. */
public class DownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        // listFiles returns null when the folder cannot be listed, and the check below then leaves
        // the list empty.
        File[] files = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
        if (files != null) {
            // Comparing b against a puts the larger timestamp first, e.g. a file modified at 200
            // comes before one at 100.
            java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                names.add(file.getName());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(list);
    }
}
