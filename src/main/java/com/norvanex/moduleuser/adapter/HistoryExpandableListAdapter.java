/*
 * Reads every row of a history cursor once in the constructor and sorts each visit into one of
 * five day ranges by comparing its date with the cutoffs from
 * BookmarksProviderWrapper.dayBoundaries(). Only non-empty ranges become groups, so groupNames and
 * groups stay parallel by index. The constructor closes the cursor, so the caller must not use it
 * afterwards. In edit mode each child's check box writes its id into selectArr and then forwards
 * the change to the listener given, so the caller can read getSelectArr() at any time. setInEdit
 * only sets a flag, so rows change only once they are drawn again.
 */
package com.norvanex.moduleuser.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.moduledatabase.sql.BookmarksProviderWrapper;
import com.example.moduledatabase.sql.model.HistoryItem;
import com.norvanex.moduleuser.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The history grouped by day range (today, yesterday, last 7 days, last month, older); only
 * ranges with visits are shown. In edit mode each row has a check box that selects it.
 */
public class HistoryExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * The string resources in range order: index i names range i in the constructor. The last one
     * also takes dates past every cutoff, so dayBoundaries() may return at most four values,
     * because range can reach bounds.length.
     */
    private static final int[] GROUP_NAMES = {R.string.history_today, R.string.history_yesterday,
            R.string.history_seven_days, R.string.history_month, R.string.history_older};

    private final Context context;
    private final CompoundButton.OnCheckedChangeListener listener;
    /**
     * groupNames.get(i) and groups.get(i) describe the same range; indexes shift when a range is
     * empty.
     */
    private final List<Integer> groupNames = new ArrayList<>();
    private final List<List<HistoryItem>> groups = new ArrayList<>();
    /**
     * Checked row ids live here rather than in the views, so a recycled row gets its check state
     * back from this set.
     */
    private final HashSet<Long> selectArr = new HashSet<>();
    private boolean inEdit;

    public HistoryExpandableListAdapter(Context context, CompoundButton.OnCheckedChangeListener listener, Cursor cursor,
                                        int dateColumnIndex, int faviconSize) {
        this.context = context;
        this.listener = listener;
        // The scan below reads these as descending cutoffs: a date above bounds[0] stays in range
        // 0, and each cutoff it is at or below moves it one range further.
        long[] bounds = BookmarksProviderWrapper.dayBoundaries();
        List<List<HistoryItem>> ranges = new ArrayList<>();
        for (int i = 0; i < GROUP_NAMES.length; i++) {
            ranges.add(new ArrayList<>());
        }
        // moveToNext starts from the cursor's current position, so the cursor must be before its
        // first row for every visit to be counted.
        while (cursor.moveToNext()) {
            long date = cursor.getLong(dateColumnIndex);
            int range = 0;
            // Example with cutoffs {T0, T1, T2, T3}, T0 > T1 > T2 > T3: a date with T1 < date <=
            // T0 passes only the first test, stops at range 1 and lands in yesterday. A date at or
            // below T3 passes all four tests and ends in range 4, older.
            while (range < bounds.length && date <= bounds[range]) {
                range++;
            }
            // Columns are found by name for each row. getColumnIndexOrThrow throws when the cursor
            // lacks _id, TITLE or URL.
            ranges.get(range).add(new HistoryItem(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("TITLE")),
                    cursor.getString(cursor.getColumnIndexOrThrow("URL")), date));
        }
        // The cursor is closed here, after the last row has been read.
        cursor.close();
        // Empty ranges are skipped, so group positions count only the ranges that have visits.
        for (int i = 0; i < GROUP_NAMES.length; i++) {
            if (!ranges.get(i).isEmpty()) {
                groupNames.add(GROUP_NAMES[i]);
                groups.add(ranges.get(i));
            }
        }
    }

    /** The ids of the rows checked in edit mode. */
    public HashSet<Long> getSelectArr() {
        return selectArr;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }

    public boolean isInEdit() {
        return inEdit;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return context.getString(groupNames.get(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // A group's id is its position among the groups shown, not among all five ranges.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its history row's _id, the same value that is kept in selectArr.
        return groups.get(groupPosition).get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. The platform layout's root is a TextView, which
        // makes the cast hold.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        view.setText((String) getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.history_row, parent, false);
        HistoryItem item = (HistoryItem) getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.HistoryRow_Title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.HistoryRow_Url)).setText(item.getUrl());
        CheckBox check = view.findViewById(R.id.HistoryRow_BookmarkStar);
        // The old listener is removed before the check state is restored, so that restoring a
        // recycled row does not fire the previous row's listener and change selectArr.
        check.setOnCheckedChangeListener(null);
        check.setChecked(selectArr.contains(item.getId()));
        // The box is hidden outside edit mode, but its checked state still follows selectArr.
        check.setVisibility(inEdit ? View.VISIBLE : View.GONE);
        // A new listener is bound to this row's item each time the view is drawn.
        check.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selectArr.add(item.getId());
            } else {
                selectArr.remove(item.getId());
            }
            // The outer listener runs after selectArr is updated, so it sees the new selection.
            listener.onCheckedChanged(button, checked);
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
