/*
 * Shows the string passed in the "file" extra above a restore button, and on a press reads that
 * location as a UTF-8 JSON list of bookmarks and adds each one through the bookmarks provider.
 * Once every bookmark is added, it posts an UpdateFragmentBook event, shows a toast with the count
 * and closes the screen. Any IOException or RuntimeException, such as a missing extra or bad JSON,
 * ends in the fail toast and keeps the screen open.
 */
package com.norvanex.modulefunc.activitys;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.moduledatabase.sql.BookmarksProviderWrapper;
import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.google.gson.reflect.TypeToken;
import com.norvanex.modulebase.events.UpdateFragmentBook;
import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulefunc.utils.AppAllUseUtil;
import com.norvanex.modulemain.R;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** A bookmarks backup (.back) opened from another app, and the button that restores it. */
public class BackUpActivity extends Activity {

    public static final String EXTRA_FILE = "file";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String file = getIntent().getStringExtra(EXTRA_FILE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(file);
        Button restore = new Button(this);
        restore.setText(R.string.restore);
        restore.setOnClickListener(v -> restore(file));
        layout.addView(name);
        layout.addView(restore);
        setContentView(layout);
    }

    /** Adds every bookmark of the backup at the top of the bookmarks. */
    private void restore(String file) {
        Uri uri = file.contains("://") ? Uri.parse(file) : Uri.fromFile(new java.io.File(file));
        // The try-with-resources closes the reader and then the stream, on success and on failure
        // alike.
        try (InputStream in = getContentResolver().openInputStream(uri);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // The anonymous TypeToken keeps the generic list type, so Gson builds NewBookmarkBean
            // elements rather than maps.
            List<NewBookmarkBean> bookmarks = AppAllUseUtil.getInstance().getGson().fromJson(reader,
                    new TypeToken<List<NewBookmarkBean>>() { }.getType());
            for (NewBookmarkBean bookmark : bookmarks) {
                BookmarksProviderWrapper.addBookmark(bookmark.getTitle(), bookmark.getUrl(), 0);
            }
            // The event is posted only after the loop ends, so a subscriber that reloads sees the
            // whole restored set.
            EventBus.getDefault().post(new UpdateFragmentBook());
            ToastUtil.showText(getString(R.string.restore_done, bookmarks.size()));
            // The screen finishes only on success, so after a failure the button can be pressed
            // again.
            finish();
        } catch (IOException | RuntimeException e) {
            ToastUtil.show(R.string.fail);
        }
    }
}
