/*
 * Shows the browsing history as an expandable list grouped by date ranges, and lets the user open,
 * share, preview or delete entries. fillData and fillSeaechData each read a cursor from
 * BookmarksProviderWrapper on a GeekThreadPools thread, build a new HistoryExpandableListAdapter
 * into the shared mAdapter field, and then attach it on the UI thread. Edit mode is a flag on that
 * adapter. The edit, delete, clear-all and cancel bars, and onBackPressed, keep the bars'
 * visibility in step with that flag. mContext is set in onAttach and is cast to Activity or
 * AppCompatActivity throughout, so the fragment expects an activity host.
 */
package com.norvanex.moduleuser.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.moduledatabase.sql.BookmarksProviderWrapper;
import com.example.moduledatabase.sql.model.HistoryItem;
import com.geek.thread.GeekThreadPools;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.utils.ApplicationUtils;
import com.norvanex.modulebase.utils.MyUtils;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.moduleuser.R;
import com.norvanex.moduleuser.adapter.HistoryExpandableListAdapter;
import com.norvanex.moduleuser.ui.activitys.BookmarksHistoryActivity;
import com.norvanex.moduleuser.ui.activitys.PlayerHistoryActivity;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements FragmentBackHandler so a back press can first leave edit mode before the host handles
 * it.
 */
public class HistoryFragment extends Fragment implements FragmentBackHandler {
    private ExpandableListView hList;
    private HistoryExpandableListAdapter mAdapter;
    /**
     * Host context stored in onAttach; used for runOnUiThread, dialogs and host-level view
     * lookups.
     */
    private Context mContext;
    private View mRootview;
    /**
     * Action bars: in normal mode only mTv_edit is visible, and in edit mode the other three are
     * shown instead.
     */
    private LinearLayout mTv_edit, mTv_clear_all, mTv_cancel, mTv_delete_select;
    /**
     * Receives preview requests from the long-press menu; comes from the constructor or, failing
     * that, from the host in onAttach.
     */
    private BookmarksHistoryActivity.CallBack mCallBack = null;
    private EditText mEt_search;
    private TextView iv_back;

    public HistoryFragment() {
    }

    public HistoryFragment(BookmarksHistoryActivity.CallBack callBack) {
        mCallBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list starts empty: fillData only queues a background load, which attaches the
        // adapter later from the UI thread.
        mRootview = inflater.inflate(R.layout.expanellistview, null);
        initView();
        // Must run after initView, because the posted UI step writes into hList.
        fillData();
        return mRootview;
    }

    private void initView() {
        // In night mode the action icons and labels are switched to white variants to stay
        // visible.
        if (BaseApplication.getAppContext().isNightMode()) {
            ((ImageView) mRootview.findViewById(R.id.tv_edit_icon)).setImageResource(R.drawable.editpan_white);
            ((ImageView) mRootview.findViewById(R.id.tv_delete_select_icon)).setImageResource(R.drawable.collect_trash_white);
            ((ImageView) mRootview.findViewById(R.id.tv_clear_all_icon)).setImageResource(R.drawable.collect_selectall_white);
            ((ImageView) mRootview.findViewById(R.id.tv_cancel_icon)).setImageResource(R.drawable.collect_yes_white);
            ((TextView) mRootview.findViewById(R.id.tv_edit_txt)).setTextColor(Color.WHITE);
            ((TextView) mRootview.findViewById(R.id.tv_delete_select_txt)).setTextColor(Color.WHITE);
            ((TextView) mRootview.findViewById(R.id.tv_clear_all_txt)).setTextColor(Color.WHITE);
            ((TextView) mRootview.findViewById(R.id.tv_cancel_txt)).setTextColor(Color.WHITE);
        }
        // The top bar leaves this list and opens PlayerHistoryActivity.
        mRootview.findViewById(R.id.ll_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayerHistoryActivity.class);
                startActivity(intent);
            }
        });
        hList = mRootview.findViewById(R.id.BookmarksList);
        mEt_search = mRootview.findViewById(R.id.et_search);
        iv_back = mRootview.findViewById(R.id.iv_back);
        // Clearing the text also fires afterTextChanged below, which hides this button and reloads
        // the full history too.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEt_search.setText("");
                fillData();
            }
        });
        mEt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Consumes the Enter key-down so the field takes no newline; searching is driven
                // by the text watcher instead.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }

                return false;
            }
        });
        mEt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-queries. Empty text restores the full history and hides the clear
                // button, and any other text runs a search.
                String text = mEt_search.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    iv_back.setVisibility(View.GONE);
                    fillData();
                } else {
                    iv_back.setVisibility(View.VISIBLE);
                    fillSeaechData(text);
                }
            }
        });
        mTv_edit = mRootview.findViewById(R.id.tv_edit);
        mTv_clear_all = mRootview.findViewById(R.id.tv_clear_all);
        mTv_cancel = mRootview.findViewById(R.id.tv_cancel);
        mTv_delete_select = mRootview.findViewById(R.id.tv_delete_select);
        mTv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the adapter with edit mode on, then swaps the bars to the edit set.
                fillData(true);
                mTv_edit.setVisibility(View.GONE);
                mTv_delete_select.setVisibility(View.VISIBLE);
                mTv_clear_all.setVisibility(View.VISIBLE);
                mTv_cancel.setVisibility(View.VISIBLE);
            }
        });
        mTv_delete_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After confirmation, each selected id is deleted one at a time on a pool thread.
                // The selection is then cleared and the list reloaded, still in edit mode.
                ApplicationUtils.showYesNoDialog(getContext(), R.mipmap.icon_app, R.string.ClearHistory, R.string.NoUndoMessage, new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                            @Override
                            public void run() {
                                HashSet<Long> arr = mAdapter.getSelectArr();
                                Iterator<Long> iterator = arr.iterator();
                                while (iterator.hasNext()) {
                                    BookmarksProviderWrapper.deleteHistoryRecord(iterator.next());
                                }
                                mAdapter.getSelectArr().clear();
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fillData(true);
                                    }
                                });
                            }
                        });

                        return false;
                    }
                });
            }
        });
        mTv_clear_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearHistory only opens a confirmation dialog and returns. The bars reset and
                // the list reloads at once, and HistoryClearer reloads again once clearing
                // finishes.
                clearHistory();
                mTv_edit.setVisibility(View.VISIBLE);
                mTv_clear_all.setVisibility(View.GONE);
                mTv_cancel.setVisibility(View.GONE);
                mTv_delete_select.setVisibility(View.GONE);
                fillData();
            }
        });
        mTv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns to normal mode: the bars are restored and the list is rebuilt
                // with edit mode off.
                mTv_edit.setVisibility(View.VISIBLE);
                mTv_clear_all.setVisibility(View.GONE);
                mTv_cancel.setVisibility(View.GONE);
                mTv_delete_select.setVisibility(View.GONE);
                fillData();
            }
        });
        // A null indicator removes the default expand arrow from group headers.
        hList.setGroupIndicator(null);
        if (BaseApplication.getAppContext().isNightMode()) {
            mRootview.findViewById(R.id.ll_top).setBackgroundColor(Color.TRANSPARENT);
            ((TextView) mRootview.findViewById(R.id.tv_toplayer)).setTextColor(Color.WHITE);
        }
        AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Declared before the try so the catch block can still offer a group deletion.
                int groupPosition = 0;
                try {
                    // The listener receives a flat position, which is converted to group and
                    // child. For example, with group 0 expanded and holding three rows, flat
                    // position 2 is group 0 child 1, and position 4 is the group 1 header with
                    // child -1.
                    long packedPosition = hList.getExpandableListPosition(position);
                    groupPosition =
                            ExpandableListView.getPackedPositionGroup(packedPosition);
                    final int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
                    final HistoryItem item = (HistoryItem) mAdapter.getChild(groupPosition, childPosition);
                    // A child of -1 means a group header was pressed, which offers to delete that
                    // whole date group.
                    if (childPosition != -1) {
                        // The order of these labels must match the switch indices 0 to 5 below.
                        String[] selects = {mContext.getResources().getString(R.string.Main_MenuOpenNewTab), mContext.getResources().getString(R.string.Main_MenuCopyLinkUrl), mContext.getResources().getString(R.string.Main_MenuShareLinkUrl), mContext.getResources().getString(R.string.deletehistory), mContext.getResources().getString(R.string.yulan), mContext.getResources().getString(R.string.backopen)};
                        BottomMenu.show(((AppCompatActivity) mContext), selects, new OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                switch (index) {
                                    case 0:
                                        doNavigateToUrl(item.getUrl(), true);
                                        break;
                                    case 1:
                                        // Copies the link after passing it through
                                        // MyUtils.filterLink, and shows the copyok text.
                                        ApplicationUtils.copyTextToClipboard(getContext(), MyUtils.filterLink(item.getUrl(), false), getString(R.string.copyok));
                                        break;
                                    case 2:
                                        ApplicationUtils.sharePage((Activity) getContext(), item.getTitle(), item.getUrl());
                                        break;
                                    case 3:
                                        // Deletes just this entry, on the UI thread, and then
                                        // reloads the list out of edit mode.
                                        BookmarksProviderWrapper.deleteHistoryRecord(item.getId());
                                        fillData();
                                        break;
                                    case 4:
                                        // Hands the URL to the callback instead of leaving this
                                        // screen.
                                        mCallBack.yulan(item.getUrl());

                                        break;
                                    case 5:
                                        // Posts a sticky OPENINBACK event and keeps this screen
                                        // open, unlike doNavigateToUrl.
                                        EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.OPENINBACK, item.getUrl()));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    } else {
                        deleteByDay(groupPosition);
                    }

                } catch (Exception e) {
                    // If resolving the row throws, the user is offered deletion of the group
                    // resolved so far, or of group 0 if none was resolved.
                    deleteByDay(groupPosition);
                    e.printStackTrace();
                }

                // Returning true marks the long press as handled.
                return true;
            }
        };
        hList.setOnItemLongClickListener(onItemLongClickListener);
        hList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // In edit mode a tap toggles the row's check box instead of opening it, and
                // returning true consumes the click.
                if (mAdapter != null) {
                    if (mAdapter.isInEdit()) {
                        CheckBox bookmarkStar = v.findViewById(R.id.HistoryRow_BookmarkStar);
                        bookmarkStar.setChecked(!bookmarkStar.isChecked());
                        return true;
                    }
                }

                // In normal mode a tap opens the entry's URL.
                final HistoryItem item = (HistoryItem) mAdapter.getChild(groupPosition, childPosition);
                doNavigateToUrl(item.getUrl(), false);
                return false;
            }
        });
        registerForContextMenu(hList);
    }

    /**
     * Asks for confirmation, then deletes every record in the date bucket of the pressed group. It
     * shows a wait dialog, does the work on a pool thread and reloads on the UI thread.
     */
    private void deleteByDay(int groupPosition) {
        final int finalGroupPosition = groupPosition;
        ApplicationUtils.showYesNoDialog(getContext(), R.mipmap.icon_app, R.string.tip, R.string.clear_today, new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                // The TipDialog.dismiss call below sits outside the try, so this dialog closes
                // even if the deletion throws.
                WaitDialog.show(((AppCompatActivity) mContext), "loading...");
                GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The group's date range is taken from the timestamp of its first
                            // child.
                            HistoryItem item = (HistoryItem) mAdapter.getChild(finalGroupPosition, 0);
                            final long data = item.getData();
                            // 获取当前日期
                            Calendar c = Calendar.getInstance();
                            c.set(Calendar.HOUR_OF_DAY, 0);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.MILLISECOND, 0);
                            // The calendar is stepped from today's midnight T to T-1 day, then by
                            // -(7-1) to T-7 days.
                            int NUM_DAYS_AGO = 7;
                            // 当天
                            long TodayMillis = c.getTimeInMillis();

                            // 一天前
                            c.add(Calendar.DAY_OF_YEAR, -1);
                            long YesterdayMillis = c.getTimeInMillis();

                            // 一周前
                            c.add(Calendar.DAY_OF_YEAR, -(NUM_DAYS_AGO - 1));
                            long SevenMillis = c.getTimeInMillis();

                            // 一月前
                            c.add(Calendar.DAY_OF_YEAR, NUM_DAYS_AGO);
                            // Adding seven days returns c to today's midnight before stepping back
                            // a month, so mouthMillis is one calendar month before today, not
                            // before the week mark.
                            c.add(Calendar.MONTH, -1);
                            long mouthMillis = c.getTimeInMillis();
                            // Comparisons are strict and checked newest first. For example, an
                            // entry from three days ago at noon is not after T or T-1 day but is
                            // after T-7 days, so the last-seven-days records are deleted. An entry
                            // stamped exactly at today's midnight falls into the yesterday bucket.
                            if (data > TodayMillis) {
                                BookmarksProviderWrapper.deleteTodayRecords();
                            } else if (data > YesterdayMillis) {
                                BookmarksProviderWrapper.deleteYesterdayRecords();
                            } else if (data > SevenMillis) {
                                BookmarksProviderWrapper.deleteLastSevenDaysRecords();
                            } else if (data > mouthMillis) {
                                BookmarksProviderWrapper.deleteLastMonthRecords();
                            } else {
                                BookmarksProviderWrapper.deleteOlderRecords();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TipDialog.dismiss();
                                fillData();
                            }
                        });
                    }
                });

                return false;
            }
        });
    }


    /**
     * The sticky event stays with EventBus, so a subscriber that registers later still receives
     * the URL. Finishing the host then returns the user to the browsing screen.
     */
    private void doNavigateToUrl(String url, boolean newTab) {
        EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.TOURLADDTAB, url));
        ((Activity) getContext()).finish();
    }

    /**
     * Falls back to the application context until onAttach has stored the host.
     */
    @Nullable
    @Override
    public Context getContext() {
        if (mContext == null) {
            return BaseApplication.getAppContext();
        }
        return mContext;
    }

    private void fillData() {
        fillData(false);
    }

    /**
     * Loads the whole history on a pool thread. It builds an adapter over the cursor, passing the
     * index of the DATE column and a no-op check listener, and sets edit mode before the adapter
     * becomes visible. Any exception is printed and the list keeps its previous adapter.
     */
    private void fillData(boolean edit) {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    Cursor c = BookmarksProviderWrapper.getStockHistory();
                    mAdapter = new HistoryExpandableListAdapter(getContext(), new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        }
                    }, c, c.getColumnIndex("DATE"), ApplicationUtils.getFaviconSizeForBookmarks((Activity) getContext()));
                    mAdapter.setInEdit(edit);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Setting the adapter happens on the UI thread because
                            // ExpandableListView must only be touched there.
                            hList.setAdapter(mAdapter);
                            // The first two groups are expanded when present. The no-data image is
                            // looked up in the host activity, not in mRootview.
                            if (mAdapter.getGroupCount() > 0) {
                                hList.expandGroup(0);
                                ((Activity) mContext).findViewById(R.id.iv_nodata).setVisibility(View.GONE);
                            } else {
                                ((Activity) mContext).findViewById(R.id.iv_nodata).setVisibility(View.VISIBLE);
                            }


                            if (mAdapter.getGroupCount() > 1)
                                hList.expandGroup(1);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only asks for confirmation; the clearing runs in doClearHistory once the user agrees.
     */
    private void clearHistory() {
        ApplicationUtils.showYesNoDialog(getContext(), R.mipmap.icon_app, R.string.ClearHistory, R.string.NoUndoMessage, new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                doClearHistory();
                return false;
            }
        });
    }

    private void doClearHistory() {
        // HistoryClearer starts its own thread in its constructor, so creating it is enough to
        // begin clearing.
        HistoryClearer clearer = new HistoryClearer();
    }

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach so that getContext returns the host from here on.
        this.mContext = context;
        // A fragment the system recreates through the no-argument constructor previews through its host.
        if (mCallBack == null && context instanceof BookmarksHistoryActivity) {
            // Used only when no callback came in through the constructor.
            mCallBack = ((BookmarksHistoryActivity) context).preview;
        }
        super.onAttach(context);
    }

    /**
     * Clears history on a dedicated thread, then signals the thread that created it to reload the
     * list.
     */
    private class HistoryClearer implements Runnable {
        public HistoryClearer() {
            Thread thread = new Thread(this);
            thread.start();
        }

        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                fillData();
            }
        };

        @WorkerThread
        @Override
        public void run() {
            BookmarksProviderWrapper.clearHistoryAndOrBookmarks();
            // The message content is ignored; any message triggers a full reload.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Searches history for the given text on a pool thread and shows the result out of edit mode.
     * A null cursor leaves the current list as it is. Only the first result group is expanded, and
     * the no-data image is updated the same way as in fillData.
     */
    public void fillSeaechData(String index) {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                Cursor c = BookmarksProviderWrapper.searchStockHistory(index);
                if (c == null)
                    return;
                mAdapter = new HistoryExpandableListAdapter(getContext(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    }
                }, c, c.getColumnIndex("DATE"), ApplicationUtils.getFaviconSizeForBookmarks((Activity) getContext()));
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hList.setAdapter(mAdapter);
                        if (mAdapter.getGroupCount() > 0) {
                            hList.expandGroup(0);
                            ((Activity) mContext).findViewById(R.id.iv_nodata).setVisibility(View.GONE);
                        } else {
                            ((Activity) mContext).findViewById(R.id.iv_nodata).setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        });


    }

    /**
     * In edit mode, a back press restores the normal bars, reloads out of edit mode and returns
     * true to consume the press. Otherwise it returns false so the host handles back as usual.
     */
    @Override
    public boolean onBackPressed() {
        if (mAdapter != null && mAdapter.isInEdit()) {
            mTv_edit.setVisibility(View.VISIBLE);
            mTv_clear_all.setVisibility(View.GONE);
            mTv_cancel.setVisibility(View.GONE);
            mTv_delete_select.setVisibility(View.GONE);
            fillData();
            return true;
        }
        return false;

    }
}
