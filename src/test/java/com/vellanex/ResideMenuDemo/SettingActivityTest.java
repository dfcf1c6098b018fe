/*
 * Robolectric test checking that bt2, bt3 and bt4 in SettingActivity each empty exactly one of the
 * tables list, list2 and list3 in mylist.db. It puts one row into every table named in
 * OpenHelper.TABLES, clicks the buttons in turn and checks the three row counts after each click.
 */
package com.vellanex.ResideMenuDemo;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void eachButtonEmptiesOnlyItsOwnTable() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SQLiteDatabase db = new OpenHelper(activity, "mylist.db", null, 1).getWritableDatabase();
        for (String table : OpenHelper.TABLES) {
            ContentValues row = new ContentValues();
            row.put("dzmc", "page");
            row.put("realAddress", "https://example.com/");
            db.insert(table, null, row);
        }

        // bt2 empties list2 and shows the "OK！" toast, with a full-width exclamation mark.
        activity.findViewById(R.id.bt2).performClick();
        assertEquals("OK！", ShadowToast.getTextOfLatestToast());
        assertCounts(db, 1, 0, 1);
        // bt3 then empties list, and bt4 empties list3, so the counts go from 1,0,1 to 0,0,1 and
        // then 0,0,0.
        activity.findViewById(R.id.bt3).performClick();
        assertCounts(db, 0, 0, 1);
        activity.findViewById(R.id.bt4).performClick();
        assertCounts(db, 0, 0, 0);
    }

    /**
     * Arguments are the expected row counts of list, list2 and list3, in that order.
     */
    private static void assertCounts(SQLiteDatabase db, long list, long list2, long list3) {
        assertEquals(list, DatabaseUtils.queryNumEntries(db, "list"));
        assertEquals(list2, DatabaseUtils.queryNumEntries(db, "list2"));
        assertEquals(list3, DatabaseUtils.queryNumEntries(db, "list3"));
    }
}
