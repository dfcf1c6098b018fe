/*
 * A base fragment that shows one bookmark folder at a time in a RecyclerView. Subclasses supply
 * the layout, set mRootview and call initView, which wires the buttons and the drag helper and
 * does the first load. path holds the folders opened from the top, and currentFolder() reads its
 * last entry, so every load, new folder and Back step goes through it. loadData reads the folder
 * on a pool thread, sets a new BookMarkAdapter on the UI thread, then sends a HEAD request to each
 * http bookmark and records the status codes in netArr. Edit mode flags every bean, which turns
 * taps into check toggles and makes dragging and deleting checked rows possible.
 */
package com.norvanex.moduleuser.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledatabase.sp.UserPreference;
import com.example.moduledatabase.sql.BookmarksProviderWrapper;
import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.example.moduledatabase.utils.UserUtil;
import com.geek.thread.GeekThreadPools;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.norvanex.modulebase.beans.BookNetItem;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.UserMsgBean;
import com.norvanex.modulebase.utils.ApplicationUtils;
import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulefunc.adapters.BookMarkAdapter;
import com.norvanex.modulefunc.utils.AppAllUseUtil;
import com.norvanex.moduleuser.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import api.ApiUrls;
import browser.ui.activities.HomeActivity;
import common.ClipboardUtils;
import common.ShareUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The bookmark list: folders and the path to the one shown, edit mode (select, delete, drag to
 * move), the long-press actions, link-status badges, backups and the cloud upload.
 */
public abstract class BookMarkBaseFragment extends Fragment implements BookMarkAdapter.CallBack, FragmentBackHandler {

    /**
     * Only read here, so a subclass must set it before initView or showPathView runs.
     */
    protected View mRootview;
    protected RecyclerView mList;
    protected BookMarkAdapter mMsimpleAdapter;
    /** While set, taps and long presses on rows are ignored. */
    protected boolean notClick;
    /** Set when the bookmarks changed elsewhere; the list loads again when the screen resumes. */
    protected boolean shouldRedata;
    /** The folders from the top down to the one shown. */
    private final ArrayDeque<NewBookmarkBean> path = new ArrayDeque<>();
    /**
     * Also read by loadData on a worker thread, so newly loaded beans take the current mode.
     */
    private boolean inEdit;
    private ItemTouchHelper touchHelper;
    /**
     * Maps bookmark id to its last status check. The same map is handed to each new adapter, and
     * entries stay across folder loads.
     */
    private final HashMap<String, BookNetItem> netArr = new HashMap<>();
    /**
     * Three-second connect and read timeouts, and redirects are not followed, so a 3xx answer is
     * recorded as its own code instead of the target's code.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS).readTimeout(3, TimeUnit.SECONDS).followRedirects(false).build();

    protected abstract int getLayoutId();

    /**
     * A hook that runs from onViewCreated; empty by default.
     */
    protected void initData() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so one change causes only one reload.
        if (shouldRedata) {
            shouldRedata = false;
            loadData();
        }
    }

    protected void initView() {
        mList = mRootview.findViewById(R.id.rv_bookmarks);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only vertical drags are handled; a swipe direction of 0 turns swiping off.
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView view, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Each step swaps neighbours in the adapter's own list, so dragging from 0 to 2
                // does swap(0,1) and then swap(1,2). The list therefore matches the screen when
                // onMoveFinish saves it.
                Collections.swap(mMsimpleAdapter.getData(), from.getAdapterPosition(), to.getAdapterPosition());
                mMsimpleAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        touchHelper.attachToRecyclerView(mList);
        mRootview.findViewById(R.id.bt_bm_edit).setOnClickListener(v -> setEdit(!inEdit));
        mRootview.findViewById(R.id.bt_bm_delete).setOnClickListener(v -> deleteChecked());
        mRootview.findViewById(R.id.bt_bm_folder).setOnClickListener(v -> editDialog(null, true));
        mRootview.findViewById(R.id.bt_bm_backup).setOnClickListener(v -> writeBackup());
        mRootview.findViewById(R.id.iv_yun).setOnClickListener(v -> runYun());
        // path is still empty here, so the path line shows only the bookmarks title.
        showPathView(null);
        loadData();
    }

    private long currentFolder() {
        // Folder ids must parse as longs. Level 0 stands for the top, when no folder is open.
        return path.isEmpty() ? 0 : Long.parseLong(path.peekLast().getId());
    }

    /** Loads the folder shown, then checks what each bookmark's address answers. */
    protected void loadData() {
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            // The provider is queried off the UI thread for the folder at the end of path.
            List<NewBookmarkBean> list = BookmarksProviderWrapper.getBookmarks(currentFolder());
            for (NewBookmarkBean bean : list) {
                bean.setIndelete(inEdit);
            }
            // A detached fragment has no activity; the load stops there and links are not checked.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                // A new adapter replaces the old one on every load, so checks and moves that were
                // not saved are lost.
                mMsimpleAdapter = new BookMarkAdapter(this, activity, list, netArr);
                mList.setAdapter(mMsimpleAdapter);
            });
            // Runs on the same worker thread after the adapter is posted. Requests are sent one by
            // one, so a dead host can hold the next check for up to six seconds.
            checkLinks(list);
        });
    }

    /** Asks each bookmark's address for its status (no redirects followed); 0 when unreachable. */
    private void checkLinks(List<NewBookmarkBean> list) {
        for (NewBookmarkBean bean : list) {
            // Folders have an empty URL and are skipped here, as are non-web schemes. The "http"
            // prefix also admits https.
            if (TextUtils.isEmpty(bean.getUrl()) || !bean.getUrl().startsWith("http")) {
                continue;
            }
            int code;
            // A HEAD request fetches only the status. The response is closed by
            // try-with-resources.
            try (Response response = client.newCall(new Request.Builder().url(bean.getUrl()).head().build()).execute()) {
                code = response.code();
            } catch (IOException | IllegalArgumentException e) {
                code = 0;
            }
            BookNetItem item = new BookNetItem(bean.getUrl(), code);
            // The result is also kept in BookNetItem.CHECKED under the bookmark's id.
            BookNetItem.CHECKED.put(bean.getId(), item);
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    // netArr is written on the UI thread, and the adapter is notified only once it
                    // exists.
                    netArr.put(bean.getId(), item);
                    if (mMsimpleAdapter != null) {
                        mMsimpleAdapter.notifyDataSetInvalidated2();
                    }
                });
            }
        }
    }

    /** The path of the folder shown, from the top. */
    protected void showPathView(NewBookmarkBean item) {
        StringBuilder text = new StringBuilder(getString(R.string.bookmarks));
        for (NewBookmarkBean folder : path) {
            text.append(" / ").append(folder.getTitle());
        }
        ((TextView) mRootview.findViewById(R.id.tv_path)).setText(text);
    }

    /**
     * Needs a loaded adapter. Each toggle clears every check, so leaving edit mode drops the
     * selection.
     */
    private void setEdit(boolean edit) {
        inEdit = edit;
        mMsimpleAdapter.setInSearch(false);
        for (NewBookmarkBean bean : mMsimpleAdapter.getData()) {
            bean.setIndelete(edit);
            bean.setIncheck(false);
        }
        mMsimpleAdapter.notifyDataSetChanged();
        mRootview.findViewById(R.id.bt_bm_delete).setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    private void deleteChecked() {
        // The iterator lets checked beans be removed from the adapter's list while it is being
        // walked, and each one is deleted from the provider first.
        Iterator<NewBookmarkBean> it = mMsimpleAdapter.getData().iterator();
        while (it.hasNext()) {
            NewBookmarkBean bean = it.next();
            if (bean.isIncheck()) {
                BookmarksProviderWrapper.deleteBookmark(bean.getId());
                it.remove();
            }
        }
        mMsimpleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int pos) {
        // While notClick is set, the tap does nothing at all.
        if (notClick) {
            return;
        }
        NewBookmarkBean item = mMsimpleAdapter.getItem(pos);
        // In edit mode a tap only toggles the check; a bean with an empty URL is a folder and is
        // opened; any other bean is sent to the browser.
        if (inEdit) {
            item.setIncheck(!item.isIncheck());
            mMsimpleAdapter.notifyItemChanged(pos);
        } else if (TextUtils.isEmpty(item.getUrl())) {
            // Opening a folder pushes it onto path before the reload, so currentFolder() returns
            // its id.
            path.addLast(item);
            showPathView(item);
            loadData();
        } else {
            // A sticky EventBus event is kept and delivered even to a subscriber that registers
            // later.
            EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.TOURL, item.getUrl()));
            finishView();
        }
    }

    @Override
    public void onMove(BookMarkAdapter.ViewHolder vh) {
        // Outside edit mode a drag request is ignored.
        if (inEdit) {
            touchHelper.startDrag(vh);
        }
    }

    /** The order after a drag is kept. */
    @Override
    public void onMoveFinish(BookMarkAdapter.ViewHolder vh) {
        // Every id of the folder shown is saved in the adapter's current order.
        List<String> ids = new ArrayList<>();
        for (NewBookmarkBean bean : mMsimpleAdapter.getData()) {
            ids.add(bean.getId());
        }
        BookmarksProviderWrapper.setOrder(ids);
    }

    /**
     * A long-press action on the row: 0 open in a new tab, 1 copy the link, 2 share it, 3 edit, 4
     * delete, 5 add to the home screen, 6 delete the folder, 7 edit the folder, 20 open in the
     * background.
     */
    protected void onlong(int code, int position) {
        // The item is read before the switch, so each action applies to the row that was pressed.
        NewBookmarkBean item = mMsimpleAdapter.getItem(position);
        switch (code) {
            case 0:
                EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.TOURLADDTAB, item.getUrl()));
                finishView();
                break;
            case 1:
                ClipboardUtils.copyText(getContext(), item.getUrl());
                ToastUtil.show(R.string.copyok);
                break;
            case 2:
                ShareUtils.share(getActivity(), item.getTitle(), item.getUrl());
                break;
            case 3:
            case 7:
                // Code 7 opens the folder form, which has no address field; code 3 opens the
                // bookmark form.
                editDialog(item, code == 7);
                break;
            case 4:
            case 6:
                // The provider row is deleted before the list entry at that position is removed.
                BookmarksProviderWrapper.deleteBookmark(item.getId());
                mMsimpleAdapter.getData().remove(position);
                mMsimpleAdapter.notifyDataSetChanged();
                break;
            case 5:
                addToHomeScreen(item);
                break;
            case 20:
                EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.OPENINBACK, item.getUrl()));
                break;
            default:
                break;
        }
    }

    /** Edits the entry, or with item null makes a new folder here. */
    private void editDialog(NewBookmarkBean item, boolean folder) {
        LinearLayout fields = new LinearLayout(getContext());
        fields.setOrientation(LinearLayout.VERTICAL);
        EditText title = new EditText(getContext());
        title.setHint(R.string.bookmark_title);
        EditText url = new EditText(getContext());
        url.setHint(R.string.bookmark_url);
        fields.addView(title);
        // The address field is shown only for bookmarks, but it is still filled for a folder so
        // that the code below can read it.
        if (!folder) {
            fields.addView(url);
        }
        if (item != null) {
            title.setText(item.getTitle());
            url.setText(item.getUrl());
        }
        new AlertDialog.Builder(getContext())
                .setTitle(folder ? R.string.edit_s : R.string.editshuqian)
                .setView(fields)
                .setPositiveButton(R.string.sure, (d, w) -> {
                    if (item == null) {
                        // A new entry with an empty address is a folder, which matches how
                        // onItemClick tells folders apart. It is placed in the folder shown.
                        BookmarksProviderWrapper.addBookmark(title.getText().toString(), "", currentFolder());
                    } else {
                        BookmarksProviderWrapper.updateBookmark(item.getId(), title.getText().toString(),
                                folder ? "" : url.getText().toString());
                    }
                    // The list is reloaded so the edit appears with fresh link checks.
                    loadData();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** A shortcut on the home screen that opens the bookmark (or the bookmarks) in the browser. */
    private void addToHomeScreen(NewBookmarkBean item) {
        // A folder shortcut opens this fragment's own activity, while a bookmark shortcut sends
        // ACTION_VIEW with the address to HomeActivity.
        Intent open = TextUtils.isEmpty(item.getUrl())
                ? new Intent(getContext(), getActivity().getClass())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()), getContext(), HomeActivity.class);
        // The shortcut id comes from the bookmark id, so pinning the same bookmark again uses the
        // same id.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(getContext(), "bookmark_" + item.getId())
                .setShortLabel(item.getTitle()).setIntent(open.setAction(open.getAction() == null ? Intent.ACTION_MAIN : open.getAction())).build();
        ShortcutManagerCompat.requestPinShortcut(getContext(), shortcut, null);
    }

    /** Writes every bookmark, as a JSON list, to a .back file that the restore screen reads. */
    private void writeBackup() {
        // The app's own external documents directory, created if it is missing.
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        dir.mkdirs();
        // The time in the name makes each backup a new file instead of replacing an older one.
        File file = new File(dir, "bookmarks_" + System.currentTimeMillis() + ".back");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every bookmark, not only the folder shown, is written as Gson JSON in UTF-8.
            out.write(AppAllUseUtil.getInstance().getGson().toJson(BookmarksProviderWrapper.getAllBookmarks()).getBytes(StandardCharsets.UTF_8));
            ToastUtil.showText(getString(R.string.backup_done, file.getAbsolutePath()));
        } catch (IOException e) {
            ToastUtil.show(R.string.fail);
        }
    }

    /** The cloud indicator follows the UserPreference_cbtonet setting. */
    protected void updateYun() {
        // Full opacity when the setting is on, 0.4 when it is off; an unset setting counts as on.
        mRootview.findViewById(R.id.iv_yun).setAlpha(UserPreference.read("UserPreference_cbtonet", true) ? 1f : 0.4f);
    }

    /** The cloud button. */
    protected void runYun() {
    }

    /** Uploads every bookmark to the signed-in user's cloud. */
    protected void createBookMarkV2() {
        // With no signed-in user the method returns without any message.
        UserMsgBean user = UserUtil.getUserInfo();
        if (user == null) {
            return;
        }
        // The JSON is built on the calling thread, and only the request runs on the pool.
        String json = AppAllUseUtil.getInstance().getGson().toJson(BookmarksProviderWrapper.getAllBookmarks());
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            Request request = new Request.Builder().url(ApiUrls.getBookmarkUploadUrl())
                    .header("Cookie", user.getCookie())
                    .post(RequestBody.create(MediaType.get("application/json"), json)).build();
            try (Response response = client.newCall(request).execute()) {
                // Any non-2xx answer, like a network error, shows the failure message.
                ToastUtil.show(response.isSuccessful() ? R.string.upload_done : R.string.fail);
            } catch (IOException | IllegalArgumentException e) {
                ToastUtil.show(R.string.fail);
            }
        });
    }

    /** Back leaves edit mode first, then goes up a folder. */
    @Override
    public boolean onBackPressed() {
        // Back first leaves edit mode, then goes up one folder, and at the top returns false so
        // the activity handles it.
        if (inEdit) {
            setEdit(false);
            return true;
        }
        if (!path.isEmpty()) {
            // The last folder is popped before the reload, so the parent folder is loaded; at the
            // top, peekLast gives null.
            path.removeLast();
            showPathView(path.peekLast());
            loadData();
            return true;
        }
        return false;
    }
}
