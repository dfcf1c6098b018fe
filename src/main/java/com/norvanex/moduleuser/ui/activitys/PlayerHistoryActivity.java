/*
 * Reads the stock history cursor once in onCreate, on the main thread. It keeps the rows whose URL
 * matches VIDEO and shows each one as its title and URL on two lines in a plain ListView, in the
 * order the cursor returns them.
 */
package com.norvanex.moduleuser.ui.activitys;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.moduledatabase.sql.BookmarksProviderWrapper;

import java.util.ArrayList;
import java.util.List;

/** The video history: the visits of video pages, newest first. */
public class PlayerHistoryActivity extends Activity {

    static final String VIDEO = "(?i).*(\\.(mp4|m3u8|webm|flv|mkv)([?#].*)?|/video/.*|/watch.*)$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor even when a column lookup throws.
        try (Cursor c = BookmarksProviderWrapper.getStockHistory()) {
            while (c.moveToNext()) {
                String url = c.getString(c.getColumnIndexOrThrow("URL"));
                // Rows with no URL are skipped before the pattern is tested.
                if (url != null && url.matches(VIDEO)) {
                    rows.add(c.getString(c.getColumnIndexOrThrow("TITLE")) + "\n" + url);
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }
}
