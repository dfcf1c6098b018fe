/*
 * Fetches the sync service's device list (type "2") with the stored token and shows each device as
 * a folder row. A tap on a folder downloads that device's tab list from its download URL on a
 * background thread and shows the tabs as rows. A tap on a tab posts a sticky event to open its
 * URL in a new tab, then closes the screen. The inDevice field tells which of the two lists is
 * showing, and back from the tab list recreates the activity, which fetches the devices again.
 */
package com.norvanex.modulefunc.activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledatabase.sql.model.HuLianTabBeam;
import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.google.gson.reflect.TypeToken;
import com.norvanex.modulebase.beans.HuLianListBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.utils.ToastUtil;
import com.norvanex.modulefunc.adapters.BookMarkAdapter;
import com.norvanex.modulefunc.utils.AppAllUseUtil;
import com.norvanex.modulefunc.utils.HlUtil;
import com.norvanex.modulefunc.utils.HuLianMutiUtl;
import com.norvanex.modulefunc.utils.NetRequestUtil;
import com.norvanex.modulemain.R;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The other devices' bookmarks from the sync service: one folder per device; a folder shows its
 * tabs, and a tap opens one in a new tab.
 */
public class PcBookMarkActivity extends AppCompatActivity implements BookMarkAdapter.CallBack {

    private RecyclerView list;
    private BookMarkAdapter adapter;
    /**
     * Filled in the same order as the folder rows, so a folder's row position is also its index
     * here.
     */
    private final List<HuLianListBean.DataBean> devices = new ArrayList<>();
    /**
     * True while one device's tabs are shown, false while the folder list is shown.
     */
    private boolean inDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        setContentView(list);
        // The answer may arrive on OkHttp's thread, so views and fields are touched only inside
        // runOnUiThread.
        NetRequestUtil.getInstance().getHuLianBookMark(HlUtil.getToken(), "2", new NetRequestUtil.RequestCallBack() {
            @Override
            public void onSucRequestFinish(Object obj) {
                HuLianListBean bean = (HuLianListBean) obj;
                List<NewBookmarkBean> folders = new ArrayList<>();
                for (HuLianListBean.DataBean device : bean.getData()) {
                    NewBookmarkBean folder = new NewBookmarkBean();
                    // Folder rows carry only a title. A tap on one is resolved by its position in
                    // devices, not by these fields.
                    folder.setId("-2");
                    folder.setTitle(device.getName());
                    folder.setUrl("");
                    folders.add(folder);
                }
                runOnUiThread(() -> {
                    // Added together with the rows, on the UI thread, so that row positions and
                    // device indexes stay matched.
                    devices.addAll(bean.getData());
                    show(folders, false);
                });
            }

            @Override
            public void onFaiRequestFinish() {
                ToastUtil.show(R.string.fail);
            }
        });
    }

    /**
     * Swaps in a new adapter for each level rather than updating the old one, and records which
     * level is now showing.
     */
    private void show(List<NewBookmarkBean> rows, boolean device) {
        inDevice = device;
        adapter = new BookMarkAdapter(this, this, rows);
        list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int pos) {
        // In the folder list this item is not used. The device is found by position instead.
        NewBookmarkBean item = adapter.getItem(pos);
        if (inDevice) {
            EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.TOURLADDTAB, item.getUrl()));
            finishView();
            return;
        }
        // Relies on devices matching the rows: a tap on the third folder reads devices.get(2).
        String url = devices.get(pos).getDownloadurl();
        new Thread(() -> {
            // The try-with-resources closes the response. The body is parsed with the shared Gson
            // as a list of HuLianTabBeam and turned into bookmark rows.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                List<HuLianTabBeam> tabs = AppAllUseUtil.getInstance().getGson().fromJson(response.body().string(),
                        new TypeToken<List<HuLianTabBeam>>() { }.getType());
                List<NewBookmarkBean> rows = HuLianMutiUtl.toBookmarks(tabs);
                runOnUiThread(() -> show(rows, true));
            } catch (IOException | RuntimeException e) {
                ToastUtil.show(R.string.fail);
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        if (inDevice) {
            // Recreating runs onCreate on a fresh instance, so the folder list is fetched again
            // instead of being restored.
            recreate();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finishView() {
        finish();
    }

    /**
     * Long press and drag are ignored on both levels.
     */
    @Override
    public void onItemLongClick(int pos) {
    }

    @Override
    public void onMove(BookMarkAdapter.ViewHolder vh) {
    }

    @Override
    public void onMoveFinish(BookMarkAdapter.ViewHolder vh) {
    }
}
