/*
 * Hosts either a bookmark list or a history list in R.id.fl_content, and two tab buttons swap
 * between them. The intent extra picks the first list, and only when there is no saved state. Both
 * fragments receive the same preview callback, which opens a dialog with a WebView on the address.
 * Back is offered first to the shown fragment when it implements FragmentBackHandler, and reaches
 * the activity only when that fragment declines it.
 */
package com.norvanex.moduleuser.ui.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.norvanex.moduleuser.R;
import com.norvanex.moduleuser.ui.fragment.BookMarkFragment;
import com.norvanex.moduleuser.ui.fragment.HistoryFragment;

/** Bookmarks and history, one at a time; Back goes to the one shown first. */
public class BookmarksHistoryActivity extends AppCompatActivity {

    /** Extra: true opens the history. */
    public static final String EXTRA_HISTORY = "history";

    public interface CallBack {
        /** Shows the page without leaving the list. */
        void yulan(String url);
    }

    /** The lists' preview, also for a list that the system recreates. */
    public final CallBack preview = url -> {
        // Each preview builds a new WebView, and the dialog, titled with the address, holds it
        // until dismissed.
        WebView page = new WebView(this);
        page.loadUrl(url);
        new AlertDialog.Builder(this).setTitle(url).setView(page).setPositiveButton(R.string.sure, null).show();
    };

    public static void open(Context context, boolean history) {
        // FLAG_ACTIVITY_NEW_TASK allows a context that is not an activity to start this screen.
        context.startActivity(new Intent(context, BookmarksHistoryActivity.class).putExtra(EXTRA_HISTORY, history)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks_history);
        findViewById(R.id.tab_bookmarks).setOnClickListener(v -> show(false));
        findViewById(R.id.tab_history).setOnClickListener(v -> show(true));
        // a recreated screen keeps the list that the system restores
        if (savedInstanceState == null) {
            show(getIntent().getBooleanExtra(EXTRA_HISTORY, false));
        }
    }

    private void show(boolean history) {
        // Each tab tap creates a new fragment, so the previous list's folder and scroll position
        // are not kept.
        Fragment fragment = history ? new HistoryFragment(preview) : new BookMarkFragment(preview);
        if (!history) {
            Bundle arguments = new Bundle();
            // Only the bookmark list is given the "magin" argument, with the value 0.
            arguments.putInt("magin", 0);
            fragment.setArguments(arguments);
        }
        // replace drops the previous list, and commitNow applies the change before show returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The check short-circuits: the activity's Back runs only if the fragment is not a handler
        // or returns false.
        if (shown instanceof FragmentBackHandler && ((FragmentBackHandler) shown).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
