/*
 * Shows, in one plain TextView, the title and address of the bookmark whose id came in the intent,
 * the HTTP status code last recorded for it in BookNetItem.CHECKED, and a label for that code's
 * range. A missing bookmark gives empty title and address, and a missing status gives code 0.
 */
package com.norvanex.modulefunc.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.example.moduledatabase.sql.BookmarksProviderWrapper;
import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.norvanex.modulebase.beans.BookNetItem;
import com.norvanex.modulemain.R;

/** What a bookmark's address answered when it was last checked. */
public class NetCodeActivity extends Activity {

    public static final String EXTRA_ID = "id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra(EXTRA_ID);
        NewBookmarkBean bookmark = BookmarksProviderWrapper.getBookmark(id);
        BookNetItem status = BookNetItem.CHECKED.get(id);
        // Code 0 means no check was recorded. Reading the chain below: 404 is broken, 301 is
        // moved, 200 is ok, and 0 or anything under 200 is unreachable.
        int code = status == null ? 0 : status.getStatusCode();
        int meaning = code > 399 ? R.string.net_code_broken : code > 299 ? R.string.net_code_moved
                : code > 199 ? R.string.net_code_ok : R.string.net_code_unreachable;
        TextView text = new TextView(this);
        text.setText(getString(R.string.net_code, bookmark == null ? "" : bookmark.getTitle(),
                bookmark == null ? "" : bookmark.getUrl(), code, getString(meaning)));
        setContentView(text);
    }
}
