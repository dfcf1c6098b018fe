/*
 * Builds and drives the tab-switcher popup of the browser's home activity. A singleton keeps one
 * inflated content view and wraps it either in an AnyLayer popup anchored to a tablet header view
 * or in a centered dialog. Inside, a RecyclerView shows the open tabs as a two-column thumbnail
 * grid or as a one-column list. show() lazily calls init(): initView inflates and wires the view,
 * buildAdapter picks the grid or list adapter and loads data, and parepMenu creates the layer.
 * Each later show reapplies night or light colors only when they changed, refreshes thumbnails
 * through reloadData and scrolls to the current tab. Thumbnails are file paths held in imageCache,
 * one slot per tab: a tab bitmap is captured, saved to disk on a pool thread, stored in its slot,
 * and the matching row is refreshed on the UI thread.
 */
package com.norvanex.modulefunc.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moduledatabase.sp.UserPreference;
import com.example.moduledatabase.sp.UserPreferenceDefault;
import com.geek.thread.GeekThreadPools;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.norvanex.modulebase.beans.HuLianListBean;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.utils.ApplicationUtils;
import com.norvanex.modulebase.utils.BitmapUtil;
import com.norvanex.modulebase.utils.IntentUtil;
import com.norvanex.modulebase.utils.Md5Util;
import com.norvanex.modulebase.utils.UUIDUtil;
import com.norvanex.modulebase.views.MimicryLayout;
import com.norvanex.modulebase.views.WrapContentGridLayoutManager;
import com.norvanex.modulebase.views.WrapContentLinearLayoutManager;
import com.norvanex.modulebase.views.pullListView.FloatMenu;
import com.norvanex.modulefunc.R;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.adapters.WebviewLeftAdapter;
import com.norvanex.modulefunc.views.MutiCtrolRecycleView;
import com.norvanex.modulewebbase.impls.HomeActivityImpl;
import com.norvanex.modulewebbase.impls.TabsManagerImpls;
import com.norvanex.modulewebbase.impls.YjWebViewImpls;
import com.norvanex.modulewebbase.utils.UIController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;
import per.goweii.anylayer.utils.AnimatorHelper;

/**
 * Singleton controller for the popup. The instance keeps the Activity it was first created with
 * until destory() clears the static reference.
 */
public class MutiUtil extends HuLianMutiUtl {
    private static MutiUtil mInstance = null;

    /**
     * One entry per tab, in tab order, holding a saved thumbnail path or null while none is
     * available yet. The same list is handed to both adapters' constructors, and the capture
     * callbacks write into it by tab index.
     */
    ArrayList<String> imageCache = new ArrayList();
    /**
     * True selects the two-column grid and false the single-column list. The value is persisted
     * under "drwpic" and defaults to true.
     */
    private boolean mNotListMode;
    private RecyclerView mRl_webview;
    private LinearLayout mLl_bg;
    private TextView mIv_web_ignore;
    private ItemTouchHelper mMItemTouchHelper;
    private MyItemTouchHelperCallback mMyItemTouchHelperCallback;
    TextView mTvysmsg;
    private WebviewLeftAdapter mWebviewLeftAdapter;
    private WebviewLeftAdapter mWebviewListAdapter;
    /**
     * The layer that shows mMDrawercontentView. It stays null until the first show() and is
     * rebuilt by parepMenu after every dismissal.
     */
    private DialogLayer mBuild;

    /**
     * Colour scheme last applied by changetoNight/changetoLight: 0 is night, 1 is light. Starting
     * at 1 makes the first changetoLight call a no-op.
     */
    private int mType = 1;

    private boolean init = false;
    /**
     * Mode applied by show(): 1 is night or incognito, 2 is light, and -1 means nothing has been
     * applied yet, so the first show always recolours.
     */
    int lastDark = -1;
    /**
     * Same 1/2 encoding, but used by reloadData to force a full thumbnail rebuild when the mode
     * changed since the previous reload; -1 means no reload has run.
     */
    int lastNight = -1;

    /**
     * Per-position callback handed to the adapters; both implementations created in buildAdapter
     * are empty.
     */
    public interface CallBack2 {
        void fresh(int pos);
    }


    public MutiUtil(Activity context) {
        mContext = context;
    }

    /**
     * Lazily creates the instance under the class lock. Once it exists, the context argument is
     * ignored, so a new Activity gets its own instance only after destory() has run.
     */
    public static synchronized MutiUtil getInstance(Activity context) {
        if (mInstance == null) {
            mInstance = new MutiUtil(context);
        }
        return mInstance;
    }


    /**
     * Drops only the static reference. A layer that is currently shown is not dismissed here.
     */
    public static void destory() {
        mInstance = null;
    }

    /**
     * initView must run first because it creates mMDrawercontentView, which parepMenu attaches to
     * the layer. The init flag is set afterwards so that changetoNight/changetoLight stay no-ops
     * until both steps are done.
     */
    public void init() {
        initView();
        parepMenu();
        init = true;

    }

    /**
     * Creates mBuild. On a tablet with a header view supplied by the activity, it builds a
     * transparent popup anchored to that view. Otherwise it builds a centered dialog whose
     * background is nightgray in night or incognito mode and tipTextColor2 otherwise. Both
     * variants then get the shared content view, 200 ms bottom slide animations, and dismissal on
     * outside touch or the back key.
     */
    public void parepMenu() {
        //平板得用修正的方式
        boolean build = false;
        if (UserPreferenceDefault.isPad()) {
            View view = ((HomeActivityImpl) mContext).getPadHeadMutiView();
            if (view != null) {
                mBuild = AnyLayer.popup(view).contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View content) {
                        return AnimatorHelper.createTopAlphaInAnim(content);
                    }

                    @Override
                    public Animator createOutAnimator(View content) {
                        return AnimatorHelper.createTopAlphaOutAnim(content);
                    }
                }).backgroundColorInt(Color.TRANSPARENT);
                build = true;
            }
        }
        if (!build) {
            // Incognito counts as dark whenever isOpenIncognitog() returns any non-zero value.
            boolean isDark = BaseApplication.getAppContext().isNightMode() ||
                    BaseApplication.getAppContext().isOpenIncognitog() != 0;
            mBuild = AnyLayer.dialog(mContext).gravity(Gravity.CENTER).backgroundColorInt(BaseApplication.getAppContext().getResources().getColor(
                    isDark ? R.color.nightgray : R.color.tipTextColor2));
        }
        mBuild.contentView(mMDrawercontentView)
                .avoidStatusBar(true)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View content) {
                        return AnimatorHelper.createBottomInAnim(content).setDuration(200);
                    }

                    @Override
                    public Animator createOutAnimator(View content) {
                        return AnimatorHelper.createBottomOutAnim(content).setDuration(200);
                    }
                })
                .cancelableOnTouchOutside(true).cancelableOnClickKeyBack(true);


        mBuild.onDismissListener(new Layer.OnDismissListener() {
            @Override
            public void onDismissing(Layer layer) {

            }

            @Override
            public void onDismissed(Layer layer) {
                // The content view is reused across layers, and Android does not allow adding a
                // view that still has a parent, so it is detached first. Calling parepMenu then
                // builds a fresh layer with colours taken from the current mode, ready for the
                // next show().
                if (mMDrawercontentView.getParent() != null)
                    ((ViewGroup) mMDrawercontentView.getParent()).removeView(mMDrawercontentView);
                parepMenu();
            }
        });

    }

    /**
     * Inflates the tablet or phone layout and wires the guide overlay, the mode switch, the device
     * menu, the quit button and the bottom action bar. The ll_backpad and iv_close views are
     * null-checked, so a layout may omit them.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (UserPreferenceDefault.isPad())
            mMDrawercontentView = inflater.inflate(R.layout.muti_layout_normal_pad, null);
        else
            mMDrawercontentView = inflater.inflate(R.layout.muti_layout_normal, null);
        View view = mMDrawercontentView.findViewById(R.id.ll_backpad);

        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Must be read before buildAdapter below, which branches on it.
        mNotListMode = UserPreference.read("drwpic", true);
        mRl_webview = mMDrawercontentView.findViewById(R.id.rl_webview);
        mTvysmsg = mMDrawercontentView.findViewById(R.id.tv_ysmsg);
        mLl_bg = mMDrawercontentView.findViewById(R.id.ll_bg);
        initPcView();
        buildAdapter();
        View cl_guide = mMDrawercontentView.findViewById(R.id.cl_guide);
        // The guide stays visible until the user taps tv_iknow or iv_switch. Both taps store false
        // under MUTIGUIDESHOW, so the guide is not shown on later inflations.
        boolean muti_guide = UserPreference.read("MUTIGUIDESHOW", true);
        if (muti_guide) {
            cl_guide.setVisibility(View.VISIBLE);
        }
        mMDrawercontentView.findViewById(R.id.tv_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPreference.save("MUTIGUIDESHOW", false);
                cl_guide.setVisibility(View.GONE);
            }
        });
        mMDrawercontentView.findViewById(R.id.ll_change_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPcTab();
            }
        });
        mMDrawercontentView.findViewById(R.id.iv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPreference.save("MUTIGUIDESHOW", false);
                cl_guide.setVisibility(View.GONE);
                // Flips between grid and list, persists the choice, and rebuilds the adapter and
                // layout manager on the same RecyclerView.
                mNotListMode = !mNotListMode;
                UserPreference.save("drwpic", mNotListMode);
                buildAdapter();
            }
        });
        View iv_close = mMDrawercontentView.findViewById(R.id.iv_close);
        if (iv_close != null) {
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // Asks for confirmation before quitting. On confirm it clears through the
                    // UIController, overwrites the destoryurlv2 preference, then quits the
                    // application. Returning false leaves dialog closing to the dialog library.
                    ApplicationUtils.showYesNoDialog(mContext, -1, R.string.tip, R.string.are_you_quit, new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog dialog, View v) {
                            ((UIController) mContext).doClear();
                            UserPreferenceDefault.save("destoryurlv2","");
                            BaseApplication.getAppContext().quit();
                            return false;
                        }
                    });

                }
            });
        }
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        MutiCtrolRecycleView rv_settle = mMDrawercontentView.findViewById(R.id.rv_settle);
        // Actions from the bottom bar. Clear and incognito dismiss the popup and post sticky
        // HomeActivityEvents (CLEARTAB, DOINCOGIN). New window posts ADDTAB without dismissing.
        rv_settle.setCallBack(new MutiCtrolRecycleView.CallBack() {
            @Override
            public void close() {
                dismiss();
            }

            @Override
            public void clear() {
                dismiss();
                EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.CLEARTAB, ""));
            }

            @Override
            public void newwindow() {
                EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.ADDTAB, ""));
            }

            @Override
            public void ignore() {
                dismiss();
                incoginitogMode();
            }
        });
        changeText();
        // Loads the action bar's data on a pool thread so inflation does not wait for it.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                rv_settle.initData();
            }
        });


    }

    /**
     * The ItemTouchHelper and its callback are created once and shared by both modes. Only the
     * adapter and swipe flags handed to setRunMode change: grid rows swipe left or right, list
     * rows only right. Each adapter is created on first use with the current tab index as its
     * selection and then reused. The grid branch empties imageCache before reloadData(null), so
     * every thumbnail is rebuilt. The list branch keeps it, so reloadData may take its lighter
     * path when the tab count matches.
     */
    private void buildAdapter() {
        {
            if (mMyItemTouchHelperCallback == null)
                //初始化ItemTouchHelper
                mMyItemTouchHelperCallback = new MyItemTouchHelperCallback();
            if (mMItemTouchHelper == null)
                mMItemTouchHelper = new ItemTouchHelper(mMyItemTouchHelperCallback);
            mMItemTouchHelper.attachToRecyclerView(mRl_webview);
            if (mNotListMode) {
                int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                WrapContentGridLayoutManager whdwrapContentGridLayoutManager = new WrapContentGridLayoutManager(mContext, 2);
                whdwrapContentGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRl_webview.setLayoutManager(whdwrapContentGridLayoutManager);
                if (mWebviewLeftAdapter == null) {
                    mWebviewLeftAdapter = new WebviewLeftAdapter(imageCache, mContext, new CallBack2() {
                        @Override
                        public void fresh(int pos) {
                        }
                    }, ((HomeActivityImpl) mContext).getTabsManager().indexOfCurrentTab());
                }
                try {
                    // A zero change duration makes notifyItemChanged swap a thumbnail in place
                    // instead of cross-fading it. Any failure is ignored and the previous animator
                    // is kept.
                    RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
                    itemAnimator.setChangeDuration(0);
                    mRl_webview.setItemAnimator(itemAnimator);
                } catch (Exception e) {
                }
                mRl_webview.setAdapter(mWebviewLeftAdapter);
                mMyItemTouchHelperCallback.setRunMode(mWebviewLeftAdapter, swipeFlags);
                imageCache.clear();
                reloadData(null);

            } else {
                int swipeFlags = ItemTouchHelper.RIGHT;
                WrapContentLinearLayoutManager whdwrapContentGridLayoutManager = new WrapContentLinearLayoutManager(mContext);
                whdwrapContentGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRl_webview.setLayoutManager(whdwrapContentGridLayoutManager);
                if (mWebviewListAdapter == null) {
                    mWebviewListAdapter = new WebviewLeftAdapter(imageCache, mContext, new CallBack2() {
                        @Override
                        public void fresh(int pos) {
                        }
                    }, ((HomeActivityImpl) mContext).getTabsManager().indexOfCurrentTab());
                    mWebviewListAdapter.setListType(true);
                }
                // List rows use RightFlyItemAnimator, so a removed row slides out to the right,
                // matching the right-only swipe.
                RightFlyItemAnimator whdItemAnimator = new RightFlyItemAnimator();
                whdItemAnimator.setChangeDuration(0);
                mRl_webview.setItemAnimator(whdItemAnimator);
                mRl_webview.setAdapter(mWebviewListAdapter);
                mMyItemTouchHelperCallback.setRunMode(mWebviewListAdapter, swipeFlags);
                reloadData(null);
            }
        }
    }

    /**
     * mIv_web_ignore is null-checked, so this does nothing when no label view is set. The label
     * text depends only on whether the incognito value is 0.
     */
    public void changeText() {
        if (mIv_web_ignore != null)
            mIv_web_ignore.setText(BaseApplication.getAppContext().isOpenIncognitog() == 0 ? mContext.getString(R.string.innotrace) : mContext.getString(R.string.innotrace2));
    }

    /**
     * Reaches the tab manager through the UIController cast; used below to find the row to scroll
     * to.
     */
    private TabsManagerImpls getTabsManager() {
        return ((UIController) mContext).getTabModel();
    }

    private void incoginitogMode() {
        EventBus.getDefault().postSticky(new HomeActivityEvent(HomeActivityEvent.Type.DOINCOGIN, ""));
    }


    /**
     * Only dismisses a layer that is on screen. The dismissal then triggers onDismissed, which
     * rebuilds mBuild.
     */
    @Override
    public void dismiss() {
        if (mBuild != null && mBuild.isShown()) {
            mBuild.dismiss();
        }
    }

    /**
     * Order matters. The layer is created on first use, colours are synced, the action bar is
     * refreshed, the layer is shown, thumbnails are reloaded, inherited device data is filled, and
     * the list is scrolled to the current tab. Each step is wrapped separately, so one failure
     * does not stop the rest.
     */
    public void show() {
        try {
            //先关闭底部动作菜单
            if (((HomeActivityImpl) mContext).getActionMode() != null)
                ((HomeActivityImpl) mContext).getActionMode().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isFirst = false;
        // On the first call, init() already ran reloadData(null) inside buildAdapter. isFirst
        // skips the second reload further down.
        if (mBuild == null) {
            init();
            isFirst = true;
        }
        try {
            boolean finaisNight = (BaseApplication.getAppContext().isNightMode() || BaseApplication.getAppContext().isOpenIncognitog() != 0) ;
            // Example: the first show in night mode gives darknow 1 against lastDark -1, so
            // colours are applied. A second night show then skips this block. On a tablet, ll_bg
            // gets the night or day drawable; on a phone, the layer background colour changes.
            int darknow = finaisNight ? 1 : 2;
            if (darknow != lastDark) {
                lastDark = darknow;
                if (UserPreferenceDefault.isPad()) {
                    mLl_bg.setBackgroundResource(finaisNight ? com.norvanex.modulecommon.R.drawable.ignore_night :
                            com.norvanex.modulecommon.R.drawable.ignore);
                } else {
                    mBuild.backgroundColorInt(BaseApplication.getAppContext().getResources().getColor(
                            finaisNight ? R.color.nightgray : R.color.tipTextColor2));
                }
                TextView tv_title = mMDrawercontentView.findViewById(R.id.tv_title);
                tv_title.setTextColor(finaisNight ? Color.WHITE : Color.BLACK);
                if (finaisNight) {
                    changetoNight();
                } else {
                    changetoLight();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MutiCtrolRecycleView rv_settle = mMDrawercontentView.findViewById(R.id.rv_settle);
            // The 200 ms pause on the pool thread delays the action bar refresh until after the
            // layer has started showing.
            GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    rv_settle.initData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBuild.show();

        if (!isFirst) {
            try {
                // Passing the current tab list lets reloadData compare its size with imageCache
                // and decide between a full rebuild and refreshing only the current tab.
                List<YjWebViewImpls> mWebViews = ((UIController) mContext).getTabModel().getTabList();
                reloadData(mWebViews);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            fillCacheData();
            fillData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //让选定的项显示在屏幕
        mRl_webview.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRl_webview.scrollToPosition(getTabsManager().indexOfCurrentTab());
            }
        }, 100);
        try {
            String ysMsg = ((HomeActivityImpl) mContext).getYsMsg();
            // The incognito message is shown only when incognito is on and the activity returns
            // non-empty text; otherwise the view is hidden.
            if (BaseApplication.getAppContext().isOpenIncognitog() != 0 && !TextUtils.isEmpty(ysMsg)) {
                mTvysmsg.setVisibility(View.VISIBLE);
                mTvysmsg.setText(ysMsg);
            } else {
                mTvysmsg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * A null argument means the tab list is fetched from the activity. A full rebuild happens when
     * imageCache is empty, when its size differs from the tab count, or when night/incognito state
     * flipped since the previous call. Otherwise only the current tab is recaptured and the
     * highlight is moved. Exceptions are printed and otherwise swallowed.
     */
    public void reloadData(List<YjWebViewImpls> mWebViews) {
        try {
            if (mWebViews == null)
                mWebViews = ((UIController) mContext).getTabModel().getTabList();

            boolean needReload = false;
            //查找目前的tab，并且知道是第几个
            int index = ((HomeActivityImpl) mContext).getTabsManager().indexOfCurrentTab();
            if (mWebViews.size() != imageCache.size()) {
                needReload = true;
            }
            boolean isNight = BaseApplication.getAppContext().isNightMode()
                    || BaseApplication.getAppContext().isOpenIncognitog() != 0;
            // The first call only records the mode, so a mode change alone cannot force a rebuild
            // until a mode has been recorded.
            if (lastNight != -1) {
                if (lastNight != (isNight ? 1 : 2))
                    needReload = true;
            }
            lastNight = isNight ? 1 : 2;

            if (imageCache.size() == 0 || needReload) {
                if (mWebviewLeftAdapter != null) {
                    mWebviewLeftAdapter.setSelectPos(index);
                }
                if (mWebviewListAdapter != null) {
                    mWebviewListAdapter.setSelectPos(index);
                }
                imageCache.clear();
                for (int i = 0; i < mWebViews.size(); i++) {
                    try {
                        YjWebViewImpls yjWebViewImpls = mWebViews.get(i);
                        String url = yjWebViewImpls.getUrl();
                        // A null placeholder is added before any set(i, …) so that slot i exists
                        // and indices stay aligned with tabs, even while a capture is still
                        // pending.
                        imageCache.add(null);
                        String tms = yjWebViewImpls.getExtraTitleImagePath();
                        // A tab's own title image is reused when its path contains the MD5 of the
                        // tab's URL, or when the tab reports itself destroyed. Otherwise a fresh
                        // capture is scheduled 500 ms later on the application handler.
                        if (!TextUtils.isEmpty(tms) && (tms.contains(Md5Util.MD5(url)) || yjWebViewImpls.checkIsDestory())) {//存在的话
                            //记住第几个
                            imageCache.set(i, tms);
                        } else {
                            //显示本地图片截一张
                            final List<YjWebViewImpls> finalMWebViews = mWebViews;
                            int finalI = i;
                            BaseApplication.getAppContext().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Skips the capture if the index is no longer inside the
                                        // list when the delayed task runs.
                                        if (finalI >= finalMWebViews.size()) return;
                                        finalMWebViews.get(finalI).captureBitmap(new YjWebViewImpls.Callbackinterfaceobj() {
                                            @Override
                                            public void objcallbackfun(Bitmap bitmap, Object obj) {
                                                // Null or recycled bitmaps are not saved, so their
                                                // slot stays null.
                                                if (bitmap != null && !bitmap.isRecycled())
                                                    GeekThreadPools.executeWithGeekThreadPool(new Runnable() {//保存磁盘
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                // The file name is the URL's MD5 plus a fresh UUID,
                                                                // so repeated captures of one URL never collide. The
                                                                // MD5 prefix is what the reuse check above looks
                                                                // for.
                                                                String suuid = Md5Util.MD5(url) + UUIDUtil.genUUID();
                                                                String tmp = BitmapUtil.saveBmpToSd(suuid, bitmap, 100);
                                                                // obj is cast back to an index; captureBitmap was
                                                                // given the tab index as its second argument. The
                                                                // row refresh is posted to the content view so it
                                                                // runs on the UI thread.
                                                                imageCache.set((Integer) obj, tmp);
                                                                mMDrawercontentView.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        updateAdapterPos((int) obj);
                                                                    }
                                                                });
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                            }
                                        }, finalI);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs right away with the placeholders. Thumbnails that arrive later refresh only
                // their own rows through updateAdapterPos.
                updateAdapter();
            } else {//存在的话
                // Light path: the highlight moves to the current tab only if the adapter's
                // selection differs, then only that tab is recaptured.
                YjWebViewImpls yjWebViewImpls = ((HomeActivityImpl) mContext).getTabsManager().getCurrentTab();
                String url = yjWebViewImpls.getUrl();
                //向上或者向下移动显示选定背景框即可
                if (mRl_webview.getAdapter() != null) {
                    WebviewLeftAdapter webviewleftAdapter = (WebviewLeftAdapter) mRl_webview.getAdapter();
                    if (webviewleftAdapter.getSelectPos() != index) {
                        updateAdapterPos(index);
                    }
                }
                //截图
                yjWebViewImpls.captureBitmap(new YjWebViewImpls.Callbackinterfaceobj() {
                    @Override
                    public void objcallbackfun(Bitmap bitmap, Object obj) {
                        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String suuid = Md5Util.MD5(url) + UUIDUtil.genUUID();
                                    String tmp = BitmapUtil.saveBmpToSd(suuid, bitmap, 100);
                                    // Writes the new path into the current tab's slot, then
                                    // notifies that single item on the UI thread.
                                    imageCache.set((Integer) obj, tmp);
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            RecyclerView.Adapter adapter = mRl_webview.getAdapter();
                                            if (adapter != null)
                                                adapter.notifyItemChanged((int) obj);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }, index);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateAdapter() {
        RecyclerView.Adapter adapter = mRl_webview.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves the highlight and refreshes one row. Example: selection 2, current tab 4, index 4
     * refreshes row 2, sets the selection to 4, then refreshes row 4. When the selection is
     * already current, only row index is refreshed.
     */
    private void updateAdapterPos(int index) {
        int indexNow = ((HomeActivityImpl) mContext).getTabsManager().indexOfCurrentTab();
        if (mRl_webview != null && mRl_webview.getAdapter() != null) {
            WebviewLeftAdapter webviewleftAdapter = (WebviewLeftAdapter) mRl_webview.getAdapter();
            if (webviewleftAdapter != null) {
                int pos = webviewleftAdapter.getSelectPos();
                if (indexNow != pos) {
                    //清除旧的
                    webviewleftAdapter.myNotifyItemChanged(pos);
                    //显示新的
                    webviewleftAdapter.setSelectPos(indexNow);
                }
                webviewleftAdapter.myNotifyItemChanged(index);
            }

        }

    }

    /**
     * False before the first show(), because mBuild is still null.
     */
    public boolean isResideShow() {
        return !(mBuild == null) && mBuild.isShown();
    }

    /**
     * Does nothing before init() or when night is already applied. It recolours the ml_add_parent
     * MimicryLayout and the ml_root and ml_close views of the rows currently attached to the
     * RecyclerView, skipping any row that throws. The inherited simple adapter and the list
     * adapter are then fully notified so their other rows rebind.
     */
    public void changetoNight() {
        if (!init) return;
        if (mType == 0) return;
        mType = 0;//0夜间
        try {
            if (mMDrawercontentView != null) {
                View viewParent = mMDrawercontentView.findViewById(R.id.ml_add_parent);
                if (viewParent instanceof MimicryLayout) {
                    ((MimicryLayout) viewParent).setInnerColor(mContext.getResources().getColor(R.color.nightgray));
                    for (int i = 0; i < mRl_webview.getChildCount(); i++) {
                        try {
                            MimicryLayout subView = mRl_webview.getChildAt(i).findViewById(R.id.ml_root);
                            subView.setInnerColor(mContext.getResources().getColor(R.color.nightgray));
                            subView = mRl_webview.getChildAt(i).findViewById(R.id.ml_close);
                            subView.setInnerColor(mContext.getResources().getColor(R.color.nightgray));
                        } catch (Exception e) {

                        }
                    }
                }
                ImageView iv_title = mMDrawercontentView.findViewById(R.id.iv_title);
                if (iv_title != null) {
                    iv_title.setImageResource(R.drawable.tab_down_white);
                }
                if (mMsimpleAdapter != null) {
                    mMsimpleAdapter.notifyDataSetChanged();
                }
                if (mWebviewListAdapter != null) {
                    mWebviewListAdapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {

        }

    }


    /**
     * Mirror of changetoNight using daygray and the dark arrow. It has no try/catch, so a failure
     * propagates; show() catches it when it calls this.
     */
    public void changetoLight() {
        if (!init) return;
        if (mType == 1) return;
        mType = 1;

        if (mMDrawercontentView != null) {
            View viewParent = mMDrawercontentView.findViewById(R.id.ml_add_parent);
            if (viewParent instanceof MimicryLayout) {
                ((MimicryLayout) viewParent).setInnerColor(mContext.getResources().getColor(R.color.daygray));
                for (int i = 0; i < mRl_webview.getChildCount(); i++) {
                    MimicryLayout subView = mRl_webview.getChildAt(i).findViewById(R.id.ml_root);
                    subView.setInnerColor(mContext.getResources().getColor(R.color.daygray));
                    subView = mRl_webview.getChildAt(i).findViewById(R.id.ml_close);
                    subView.setInnerColor(mContext.getResources().getColor(R.color.daygray));
                }
            }
            ImageView iv_title = mMDrawercontentView.findViewById(R.id.iv_title);
            if (iv_title != null) {
                iv_title.setImageResource(R.drawable.tab_down);
            }
            if (mMsimpleAdapter != null) {
                mMsimpleAdapter.notifyDataSetChanged();
            }
            if (mWebviewListAdapter != null) {
                mWebviewListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the device menu anchored to iv_title. Without a HlUtil token, the menu has one entry,
     * and tapping it offers to open the sync settings. With a token but no device list yet, it
     * only sets waitShow. Otherwise entry 0 is this phone, followed by one entry per device, and
     * the entry at lastSelect is prefixed with "√".
     */
    @Override
    public void showPcTab() {
        View v = mMDrawercontentView.findViewById(R.id.iv_title);
        if (v == null) return;
        final String[] strings;
        if (TextUtils.isEmpty(HlUtil.token)) {
            strings = new String[]{mContext.getString(R.string.home_newpage)};
        } else {

            // The device list has not arrived yet, so waitShow records the request and no menu is
            // shown.
            if (mData == null) {
                waitShow = true;
                return;
            }
            // Example: two devices with lastSelect 2 give three entries: the local phone, device
            // one, and "√" plus device two with its update time.
            strings = new String[mData.size() + 1];
            int i = 0;
            strings[i] = (i == lastSelect ? "√" : "") + mContext.getString(R.string.local_phone);
            i++;
            for (HuLianListBean.DataBean dataBean : mData) {
                String result = "";
                try {
                    SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
                    // getUpdatetime() is in seconds; multiplying by 1000L converts it to
                    // milliseconds in long arithmetic before formatting as MM-dd HH:mm:ss. A
                    // formatting failure leaves the time empty.
                    Date date = new Date(dataBean.getUpdatetime() * 1000L);
                    result = format.format(date);
                } catch (Exception e) {

                }
                strings[i] = (i == lastSelect ? "√" : "") +
                        mContext.getResources().getString(R.string.device_name) + dataBean.getName()
                        + " " + mContext.getResources().getString(R.string.update_at) + result;
                i++;
            }
        }

        new FloatMenu(v, strings, new FloatMenu.CallBack() {
            @Override
            public void clickOne(int position) {
                try {
                    if (TextUtils.isEmpty(HlUtil.token)) {
                        ApplicationUtils.showYesNoDialog(mContext, -1, R.string.tip, R.string.please_open_hulian, new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog dialog, View v) {
                                IntentUtil.goHulianSettle(mContext);
                                return false;
                            }
                        });
                    } else {
                        // Position 0 restores the local tab grid and its mode switch. Any other
                        // position maps to mData.get(position - 1).
                        if (position == 0) {
                            lastSelect = 0;
                            TextView tvTitle = mMDrawercontentView.findViewById(R.id.tv_title);
                            tvTitle.setText(R.string.home_newpage);
                            mRcvPc.setVisibility(View.GONE);
                            mCl_muti.setVisibility(View.VISIBLE);
                            mMDrawercontentView.findViewById(R.id.iv_switch).setVisibility(View.VISIBLE);
                        } else {
                            lastSelect = position;
                            HuLianListBean.DataBean dataBean = mData.get(position - 1);
                            TextView tvTitle = mMDrawercontentView.findViewById(R.id.tv_title);
                            tvTitle.setText(dataBean.getName());
                            // The height of mCl_muti is read while it is still visible, so the
                            // remote list takes the same space once mCl_muti is hidden.
                            int hh = mCl_muti.getHeight();
                            mRcvPc.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRcvPc.getLayoutParams();
                            layoutParams.height = hh;
                            mCl_muti.setVisibility(View.GONE);
                            // The remote device's entries are looked up in the inherited md5Cache
                            // by the device's md5 value.
                            initAdapter(md5Cache.get(dataBean.getMd5()));
                            mMDrawercontentView.findViewById(R.id.iv_switch).setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 1);
    }

    /**
     * Item animator for list mode that replaces the default fade-out of removed rows.
     */
    public class RightFlyItemAnimator extends DefaultItemAnimator {
        /**
         * 删除时条目向右滑出
         */
        @Override
        public boolean animateRemove(final RecyclerView.ViewHolder holder) {
            View view = holder.itemView;
            // Slides the row from its resting place to one full width to the right, over the
            // animator's remove duration.
            ObjectAnimator moveTo = ObjectAnimator.ofFloat(view, "translationX", 0, view.getWidth());
            moveTo.setDuration(getRemoveDuration());
            moveTo.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    //一定要这个做，否则会有问题
                    // the holder is reused for another tab, so its row comes back unshifted
                    view.setTranslationX(0);
                    // Reports the removal as finished so RecyclerView can recycle the holder;
                    // returning true above signals that this animation is in progress.
                    dispatchRemoveFinished(holder);
                }
            });
            moveTo.start();
            return true;
        }

    }
}
