/*
 * Shows another device's groups of tabs ("type 2") as bookmark rows and acts as the
 * BookMarkAdapter callback. fillCacheData fills md5Cache from saved preferences. fillData loads
 * the group list over the network into mData, shows the tab panel if a show is pending, then
 * downloads each group that has an md5 and is not yet cached, saves it, converts it with
 * toBookmarks and caches it by md5. initPcView must run after mMDrawercontentView is set, and
 * before initAdapter, which draws a list on the UI thread. Subclasses supply dismiss and
 * showPcTab; tapping a row posts a sticky TOURLADDTAB event with its URL and then dismisses.
 */
package com.norvanex.modulefunc.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledatabase.sp.UserPrefConstant;
import com.example.moduledatabase.sp.UserPreference;
import com.example.moduledatabase.sql.model.HuLianTabBeam;
import com.example.moduledatabase.sql.model.NewBookmarkBean;
import com.geek.thread.GeekThreadPools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvanex.modulebase.beans.HuLianListBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.utils.Md5Util;
import com.norvanex.modulebase.views.WrapContentLinearLayoutManager;
import com.norvanex.modulefunc.R;
import com.norvanex.modulefunc.adapters.BookMarkAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public abstract class HuLianMutiUtl implements BookMarkAdapter.CallBack {
    /**
     * Compared against a group's index plus one in fillData, so it is one-based: for example, 3
     * matches the group at index 2. The initial -1 matches no group.
     */
    protected int lastSelect = -1;
    protected Activity mContext;
    protected List<HuLianListBean.DataBean> mData;
    /** Filled from pool threads in both fillCacheData and fillData, so each access is synchronized. */
    Map<String, ArrayList<NewBookmarkBean>> md5Cache = Collections.synchronizedMap(new HashMap<>());

    /**
     * Uses mMDrawercontentView, so that view must be set before this call, or the lookup throws
     * NullPointerException.
     */
    protected void initPcView() {
        mRcvPc = mMDrawercontentView.findViewById(R.id.rcv_pc);
        mCl_muti = mMDrawercontentView.findViewById(R.id.cl_muti);
    }

    /**
     * A null list is ignored. The first call gives the adapter its own copy of the list; later
     * calls clear that adapter list and refill it in place. A fresh layout manager is set every
     * time.
     */
    protected void initAdapter(ArrayList<NewBookmarkBean> list) {
        if (list == null) return;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                mRcvPc.setLayoutManager(layoutManager);
                if (mMsimpleAdapter == null) {
                    mMsimpleAdapter = new BookMarkAdapter(HuLianMutiUtl.this, mContext, new ArrayList<>(list));
                    mMsimpleAdapter.setBlockWithIgnore(true);
                    mRcvPc.setAdapter(mMsimpleAdapter);
                } else {
                    List<NewBookmarkBean> data = mMsimpleAdapter.getData();
                    data.clear();
                    data.addAll(list);
                    mMsimpleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds md5Cache from stored preferences so groups show without the network. The stored group
     * list is under "<key>_type_2", and each group's items are under "<key>_2_<name>". Any
     * failure, such as a missing per-group string leaving the tab list null, drops the rest of the
     * loop silently.
     */
    protected void fillCacheData() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        // Waits 500 ms on the pool thread before reading; an interrupt only cuts
                        // the wait short.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {

                    }
                    String read = UserPreference.read(UserPrefConstant.getHuLianBookMark + "_type_2", "");
                    if (!TextUtils.isEmpty(read)) {
                        HuLianListBean groupList = AppAllUseUtil.getInstance().getGson().fromJson(read, HuLianListBean.class);
                        for (HuLianListBean.DataBean item : groupList.getData()) {
                            // The per-group key uses the group's name, so groups with the same
                            // name read the same saved string.
                            String json = UserPreference.read(UserPrefConstant.getHuLianBookMark + "_" + 2 + "_" + item.getName(), "");
                            Gson gson = AppAllUseUtil.getInstance().getGson();
                            ArrayList<HuLianTabBeam> tabs = gson.fromJson(json, new TypeToken<ArrayList<HuLianTabBeam>>() {
                            }.getType());
                            // Entries are keyed by md5, the same key fillData checks before it
                            // downloads.
                            md5Cache.put(item.getMd5(), toBookmarks(tabs));
                        }
                    }
                }catch (Exception e)
                {

                }
            }
        });
    }

    /**
     * Runs on a pool thread and is async all the way through, so callers get no result; mData and
     * md5Cache fill in later.
     */
    protected void fillData() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {

                }
                NetRequestUtil.getInstance().getHuLianBookMark(HlUtil.getToken(), "2", new NetRequestUtil.RequestCallBack() {
                    @Override
                    public void onSucRequestFinish(Object obj) {
                        // A null result returns at once and leaves mData as it was.
                        if (obj == null) return;
                        HuLianListBean listBean = (HuLianListBean) obj;
                        mData = listBean.getData();
                        // showPcTab was deferred until this data came; the flag is cleared after
                        // the UI post is queued.
                        if (waitShow) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showPcTab();
                                }
                            });
                            waitShow = false;
                        }
                        // index is the group's position in the list, skipped groups included.
                        int index = 0;
                        for (HuLianListBean.DataBean item : mData) {
                            // only download entries with an md5 that are not cached yet
                            if (TextUtils.isEmpty(item.getMd5()) || md5Cache.containsKey(item.getMd5())) {
                                index++;
                                continue;
                            }
                            String downloadurl = item.getDownloadurl();
                            // Each group gets its own client and its own async call; the downloads
                            // run in parallel and can finish in any order.
                            OkHttpClient client = new OkHttpClient().newBuilder()
                                    .build();

                            Request request = new Request.Builder()
                                    .url(downloadurl)
                                    .method("GET", null)
                                    .build();
                            // A copy is needed because the callback may only capture effectively
                            // final locals.
                            int finalIndex = index;
                            client.newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The body is read on OkHttp's callback thread, and the
                                    // parsing then moves to the pool.
                                    String json = response.body().string();
                                    Log.e("application", json);
                                    GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Gson gson = AppAllUseUtil.getInstance().getGson();
                                                ArrayList<HuLianTabBeam> tabs = gson.fromJson(json, new TypeToken<ArrayList<HuLianTabBeam>>() {
                                                }.getType());
                                                // The raw JSON is saved under the key fillCacheData
                                                // reads, so the group shows without the network next
                                                // time.
                                                UserPreference.save(UserPrefConstant.getHuLianBookMark + "_" + 2 + "_" + item.getName(), json);
                                                ArrayList<NewBookmarkBean> newBookmarkBeans = toBookmarks(tabs);
                                                md5Cache.put(item.getMd5(), newBookmarkBeans);
                                                // Only the group the user has open is redrawn now;
                                                // the others wait in the cache until they are
                                                // picked.
                                                if (finalIndex + 1 == lastSelect) {
                                                    initAdapter(newBookmarkBeans);
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            });
                            index++;
                        }

                    }

                    @Override
                    public void onFaiRequestFinish() {

                    }
                });
            }
        });
    }


    protected View mMDrawercontentView;

    public RecyclerView mRcvPc;

    BookMarkAdapter mMsimpleAdapter;

    /** A device's tabs as bookmark rows. */
    public static ArrayList<NewBookmarkBean> toBookmarks(List<HuLianTabBeam> tabs) {
        ArrayList<NewBookmarkBean> newBookmarkBeans = new ArrayList<>();
        for (HuLianTabBeam tab : tabs) {
            NewBookmarkBean newBookmarkBean = new NewBookmarkBean();
            newBookmarkBean.setId(Md5Util.MD5(tab.getTitle()));
            newBookmarkBean.setTitle(tab.getTitle());
            newBookmarkBean.setUrl(tab.getUrl());
            newBookmarkBean.setFavIconUrl(tab.getFavIconUrl());
            newBookmarkBeans.add(newBookmarkBean);
        }
        return newBookmarkBeans;
    }

    public View mCl_muti;

    @Override
    public void onItemClick(int pos) {
        NewBookmarkBean item = mMsimpleAdapter
                .getItem(pos);
        String url = item.getUrl();
        EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.TOURLADDTAB, url));
        dismiss();
    }

    @Override
    public void onItemLongClick(int pos) {

    }

    @Override
    public void onMove(BookMarkAdapter.ViewHolder vh) {

    }

    @Override
    public void onMoveFinish(BookMarkAdapter.ViewHolder vh) {

    }

    @Override
    public void finishView() {

    }

    /**
     * Set when showPcTab must wait for fillData's group list; fillData clears it after it posts
     * the call.
     */
    boolean waitShow = false;

    public abstract void dismiss();

    public abstract void showPcTab();
}
