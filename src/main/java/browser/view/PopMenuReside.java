/*
 * Builds a slide-out menu panel: a horizontal RecyclerView row of four icon shortcuts and a
 * ViewPager whose pages are the grid views held in gridList. initView inflates the layout and
 * builds the icon list on a pool thread, then sets its adapter on the UI thread. setDate must be
 * called next. It adds the first grid page at once and, after a two-second pause on the pool,
 * posts a second grid page. Grid clicks report the item id through the MenuCallback given to
 * setCallBack. setUa, setAlway, setReadShelf, changeNight and changeSingleBottom later change item
 * icons, titles or background colors in place.
 */
package browser.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.download.ui.page.DownloadLauncher;
import browser.ui.activities.HomeActivity;

import com.example.moduledatabase.sp.UserPreference;
import com.geek.thread.GeekThreadPools;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulebase.events.ShowToastMessageEvent;
import com.norvanex.modulebase.utils.Md5Util;
import com.norvanex.modulebase.utils.UrlUtils;
import com.norvanex.modulebase.views.MimicryLayout;
import com.norvanex.modulebase.views.MimicryLinnerLayout;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.AppAllUseUtil;
import com.norvanex.modulefunc.menu.ResideMenuItem;
import com.norvanex.modulefunc.reside.views.MyGridView;
import com.norvanex.modulemain.R;
import com.norvanex.moduletheme.ThemeManager;
import com.norvanex.moduleuser.ui.HistoryLauncher;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import custom.BuildFlags;

public class PopMenuReside extends LinearLayout {

    private View mRootView;
    private RecyclerView mRv_icons;
    private ViewPager mBean_view_pager;
    private LayoutInflater inflater;
    private Context mContext;

    private MyGridView mGridView;
    private MyGridView mGridView2;
    /**
     * mAdapter backs the two-column first page and mAdapter2 the three-column second page;
     * mAdapter2 and mGridView2 stay null until the delayed build in setDate posts its result.
     */
    private MenuGridAdapter mAdapter, mAdapter2;
    private MenuCallback mBottomCallback;

    /**
     * Items of the second page, assigned on the UI thread inside the posted runnable; the same
     * list object is wrapped by mAdapter2, so an index into one is an index into the other.
     */
    private ArrayList<ResideMenuItem> mMenuItemBeans;

    /**
     * Pages of the ViewPager in order: index 0 is the first grid and index 1 the second once it is
     * added, and MenuPagerAdapter reads its size as the page count.
     */
    private List<MyGridView> gridList = new ArrayList<>();
    /**
     * Last URL setUa acted on; it is filled from HomeActivity.currentUrl, both in setUa and in the
     * background build.
     */
    public String mCurrenturl;
    private View mCl_root;

    /**
     * currentStatu is the night state changeNight last applied, seeded from BaseApplication in
     * initView; isnight is the state changeSingleBottom last applied and starts false.
     */
    private boolean currentStatu, isnight;
    private MenuPagerAdapter mMyViewPagerAdapter;

    /**
     * Every constructor goes through initView, which casts the context to Activity, so this view
     * must be created with an Activity context.
     */
    public PopMenuReside(Context context) {
        super(context);
        initView(context);
    }


    public PopMenuReside(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public PopMenuReside(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public PopMenuReside(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Receives the menu item id (the parameter name says pos, but callers pass getId()) and the
     * clicked view.
     */
    public interface MenuCallback {

        void onMenuItemSelected(int pos, View view);
    }

    public void setCallBack(MenuCallback menuCallback) {
        mBottomCallback = menuCallback;
    }

    /**
     * Sets the id 5003 item on the second page to its "on" look (left_ua_on, duli_ua2) when
     * AppAllUseUtil's UA map holds the current tab's key, else to the default look. It does
     * nothing when the URL equals mCurrenturl, or in restricted builds, where the 5003 item is
     * never created.
     */
    public void setUa(String url) {
        if (BuildFlags.isRestricted())
            return;
        if (!TextUtils.equals(mCurrenturl, url)) {
            int icon = R.drawable.left_ua;
            int title = R.string.duli_ua;
            // A failure here, such as mContext not being a HomeActivity or currentTab being null,
            // is caught and the default icon and title are kept.
            try {
                mCurrenturl = ((HomeActivity) mContext).currentUrl;
                Map<String, String> uaMap = AppAllUseUtil.getInstance().getUaMap();
                String key = ((HomeActivity) mContext).currentTab.getKey();
                if (uaMap.containsKey(key)) {
                    icon = R.drawable.left_ua_on;
                    title = R.string.duli_ua2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // -1 means the 5003 item was not found, in which case nothing is changed.
            int pos = -1;
            // Before the delayed build in setDate has posted the second page, there is no item yet.
            for (int i = 0; mMenuItemBeans != null && i < mMenuItemBeans.size(); i++) {
                if (mMenuItemBeans.get(i).getId() == 5003) {
                    pos = i;
                    break;
                }
            }
            // pos indexes mAdapter2 directly because it wraps mMenuItemBeans; the refresh is
            // posted 500 ms later on mGridView2 rather than run at once.
            if (pos != -1) {
                mAdapter2.getItem(pos).setIcon(icon);
                mAdapter2.getItem(pos).setTitle(mContext.getString(title));
                mGridView2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter2.notifyDataSetChanged();
                    }
                }, 500);
            }
        }
    }

    /**
     * Shows the second pager page (index 1) without animation.
     */
    public void changeToNext() {
        mBean_view_pager.setCurrentItem(1);
    }

    /**
     * Puts the item at index 1 of the first-page list back to the screen-bright state, so the list
     * given to setDate must have at least two items with that entry at index 1; the grid refreshes
     * 500 ms later.
     */
    public void setAlway() {
        mAdapter.getItem(1).setIcon(R.drawable.left_alwaylight);
        mAdapter.getItem(1).setTitle(mContext.getString(R.string.screen_bright));
        mGridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    /**
     * Titles the item at index 4 as read shelf when ishome is true, else as read mode; the list
     * must have at least five items. An unchanged title returns early and skips the delayed
     * refresh.
     */
    public void setReadShelf(boolean ishome) {
        String s = mContext.getString(ishome ? R.string.read_shelf : R.string.read_mode);
        if (TextUtils.equals(s, mAdapter.getItem(4).getTitle()))
            return;
        mAdapter.getItem(4).setTitle(s);
        mGridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        }, 500);

    }

    /**
     * Builds the pager pages from mLists and must run before setAlway, setReadShelf or
     * changeSingleBottom, which use mAdapter and mGridView without null checks.
     */
    public void setDate(ArrayList<ResideMenuItem> mLists) {
        mAdapter = new MenuGridAdapter(mLists);
        mGridView = new MyGridView(mContext);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setNumColumns(2);
        mGridView.setAdapter(mAdapter);
        gridList.add(mGridView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // For the always-light item (id 24) the icon and title are chosen from
                // isAlwayLight() read before the callback runs: when it is false the item gets
                // left_menu_alwaylight_on and canclechangliang, when true left_alwaylight and
                // screen_bright.
                if (mLists.get(position).getId() == 24) {

                    if (!AppAllUseUtil.getInstance().isAlwayLight())
                        mLists.get(position).setIcon(R.drawable.left_menu_alwaylight_on);
                    else
                        mLists.get(position).setIcon(R.drawable.left_alwaylight);
                    if (!AppAllUseUtil.getInstance().isAlwayLight()) {
                        mLists.get(position).setTitle(mContext.getString(R.string.canclechangliang));
                    } else
                        mLists.get(position).setTitle(mContext.getString(R.string.screen_bright));
                }

                // The desktop-mode item (id 6) takes the yellow PC icon when isDesktopMode() is
                // false and the plain one when true, read before the callback runs.
                if (mLists.get(position).getId() == 6) {

                    if (!AppAllUseUtil.getInstance().isDesktopMode())
                        mLists.get(position).setIcon(R.drawable.left_menu_pc_yellow);
                    else
                        mLists.get(position).setIcon(R.drawable.left_menu_pc);
                    mAdapter.notifyDataSetChanged();
                }

                // The callback gets the item's id, not its grid position, so reordering mLists
                // does not change what the callback sees.
                if (mBottomCallback != null) {
                    mBottomCallback.onMenuItemSelected(mLists.get(position).getId(), view);
                }

                // Item id 20 also moves the pager to the second page with animation, after the
                // callback has run.
                if (mLists.get(position).getId() == 20) {
                    mBean_view_pager.setCurrentItem(1, true);
                }

                // Refreshes the grid so any icon or title change made above shows.
                mAdapter.notifyDataSetChanged();


            }
        });
        // At this point gridList holds only the first grid, so the pager starts with one page and
        // grows to two when the delayed build notifies it.
        mMyViewPagerAdapter = new MenuPagerAdapter();
        mBean_view_pager.setAdapter(mMyViewPagerAdapter);

        // Build the second menu page off the UI thread after a short delay
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // The two-second pause means that for about two seconds after setDate, mGridView2,
                // mAdapter2 and mMenuItemBeans are still null; setUa and changeNight allow for
                // that, changeSingleBottom does not.
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<ResideMenuItem> menuItemBeans = new ArrayList<>();
                menuItemBeans.add(new ResideMenuItem(mContext.getString(R.string.pdf), R.drawable.left_menu_pdf, 17));
                menuItemBeans.add(new ResideMenuItem(mContext.getString(R.string.search), R.drawable.left_menu_search, 19));
                menuItemBeans.add(new ResideMenuItem(mContext.getString(R.string.viewcode), R.drawable.left_menu_code, 9));
                menuItemBeans.add(new ResideMenuItem(mContext.getString(R.string.bigbang_), R.drawable.left_menu_bong, 14));
                menuItemBeans.add(new ResideMenuItem(mContext.getString(R.string.pageread), R.drawable.left_menu_voice, 25));
                // Restricted builds leave out the resource item (id 8) and the UA item (id 5003):
                // the list then has six items, two rows of three, instead of eight.
                if (!BuildFlags.isRestricted())
                    menuItemBeans.add(new ResideMenuItem(getContext().getString(R.string.resource), R.drawable.left_menu_recource, 8));


                menuItemBeans.add(new ResideMenuItem(mContext.getString(R.string.auto_go), R.drawable.left_menu_auto, 5002));
                if (!BuildFlags.isRestricted()) {
                    try {
                        // The UA item's state comes from UserPreference under "ua" plus the MD5 of
                        // the current URL's host; an empty stored value gives the default look.
                        // Any exception still adds the default item, so unrestricted builds always
                        // have id 5003.
                        mCurrenturl = ((HomeActivity) mContext).currentUrl;
                        String host = UrlUtils.getHost(mCurrenturl);
                        String read = UserPreference.read("ua" + Md5Util.MD5(host), "");
                        if (TextUtils.isEmpty(read)) {
                            menuItemBeans.add(new ResideMenuItem(mContext.getString(R.string.duli_ua), R.drawable.left_ua, 5003));
                        } else {
                            menuItemBeans.add(new ResideMenuItem(mContext.getString(R.string.duli_ua2), R.drawable.left_ua_on, 5003));
                        }
                    } catch (Exception e) {
                        menuItemBeans.add(new ResideMenuItem(mContext.getString(R.string.duli_ua), R.drawable.left_ua, 5003));
                        e.printStackTrace();
                    }
                }
                // The views and adapters must be built and assigned on the UI thread, so the list
                // is handed over through post and mMenuItemBeans becomes visible together with the
                // grid that shows it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mMenuItemBeans = menuItemBeans;
                        mGridView2 = new MyGridView(mContext);

                        mAdapter2 = new MenuGridAdapter(mMenuItemBeans);
                        mGridView2.setNumColumns(3);
                        mGridView2.setSelector(new ColorDrawable(Color.TRANSPARENT));
                        mGridView2.setAdapter(mAdapter2);
                        gridList.add(mGridView2);
                        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                                if (mBottomCallback != null) {
                                    mBottomCallback.onMenuItemSelected(mMenuItemBeans.get(i).getId(), view);
                                }

                                if (mMenuItemBeans.get(i).getId() == 20) {
                                    mBean_view_pager.setCurrentItem(1, true);
                                }

                            }
                        });
                        // A long press posts a toast event with the item's title; returning true
                        // consumes the press so no click follows it.
                        mGridView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                EventBus.getDefault().post(new ShowToastMessageEvent(mMenuItemBeans.get(position).getTitle()));
                                return true;
                            }
                        });
                        // Tells the pager that gridList now has two entries so it can instantiate
                        // the second grid.
                        mMyViewPagerAdapter.notifyDataSetChanged();
                    }
                });


            }
        });
        mBean_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Recolors the ll_bg background of the children each list currently has attached to nightgray
     * or daygray, and returns early when night equals the state last applied. Views created later
     * get their color from the adapters, which read BaseApplication.isNightMode. The grids look
     * for MimicryLinnerLayout and the icon row for MimicryLayout, as their adapters inflate those
     * types.
     */
    public void changeNight(boolean night) {
        if (currentStatu == night)
            return;
        if (night) {
            if (mGridView != null) {
                for (int i = 0; i < mGridView.getChildCount(); i++) {
                    View view = mGridView.getChildAt(i).findViewById(R.id.ll_bg);
                    if (view instanceof CardView) {
                        ((CardView) view).setCardBackgroundColor(mContext.getResources().getColor(R.color.nightgray));
                    } else if (view instanceof MimicryLinnerLayout) {
                        ((MimicryLinnerLayout) view).setInnerColor(mContext.getResources().getColor(R.color.nightgray));
                    }
                }
            }
            if (mGridView2 != null) {
                for (int i = 0; i < mGridView2.getChildCount(); i++) {
                    View view = mGridView2.getChildAt(i).findViewById(R.id.ll_bg);
                    if (view instanceof CardView) {
                        ((CardView) view).setCardBackgroundColor(mContext.getResources().getColor(R.color.nightgray));
                    } else if (view instanceof MimicryLinnerLayout) {
                        ((MimicryLinnerLayout) view).setInnerColor(mContext.getResources().getColor(R.color.nightgray));
                    }
                }
            }
            if (mRv_icons != null) {
                for (int i = 0; i < mRv_icons.getChildCount(); i++) {
                    View view = mRv_icons.getChildAt(i).findViewById(R.id.ll_bg);
                    if (view instanceof CardView) {
                        ((CardView) view).setCardBackgroundColor(mContext.getResources().getColor(R.color.nightgray));
                    } else if (view instanceof MimicryLayout) {
                        ((MimicryLayout) view).setInnerColor(mContext.getResources().getColor(R.color.nightgray));
                    }
                }
            }
        } else {
            if (mGridView != null) {
                for (int i = 0; i < mGridView.getChildCount(); i++) {
                    View view = mGridView.getChildAt(i).findViewById(R.id.ll_bg);
                    if (view instanceof CardView) {
                        ((CardView) view).setCardBackgroundColor(mContext.getResources().getColor(R.color.daygray));
                    } else if (view instanceof MimicryLinnerLayout) {
                        ((MimicryLinnerLayout) view).setInnerColor(mContext.getResources().getColor(R.color.daygray));
                    }
                }
            }
            if (mGridView2 != null) {
                for (int i = 0; i < mGridView2.getChildCount(); i++) {
                    View view = mGridView2.getChildAt(i).findViewById(R.id.ll_bg);
                    if (view instanceof CardView) {
                        ((CardView) view).setCardBackgroundColor(mContext.getResources().getColor(R.color.daygray));
                    } else if (view instanceof MimicryLinnerLayout) {
                        ((MimicryLinnerLayout) view).setInnerColor(mContext.getResources().getColor(R.color.daygray));
                    }
                }
            }
            if (mRv_icons != null) {
                for (int i = 0; i < mRv_icons.getChildCount(); i++) {
                    View view = mRv_icons.getChildAt(i).findViewById(R.id.ll_bg);
                    if (view instanceof CardView) {
                        ((CardView) view).setCardBackgroundColor(mContext.getResources().getColor(R.color.daygray));
                    } else if (view instanceof MimicryLayout) {
                        ((MimicryLayout) view).setInnerColor(mContext.getResources().getColor(R.color.daygray));
                    }
                }
            }
        }
        currentStatu = night;
    }

    private int LastTag = -1;

    /**
     * Re-setting the adapters makes every grid cell be inflated again through getView, which
     * rereads the theme layout and colors. It returns early when night is unchanged, and it uses
     * mGridView2 and mAdapter2, which exist only once the delayed build in setDate has posted.
     */
    public void changeSingleBottom(boolean night) {

        if (isnight == night) {
            return;
        }
        isnight = night;
        mGridView.setAdapter(mAdapter);
        mGridView2.setAdapter(mAdapter2);

    }

    /**
     * Inflates reside_popmenu with this view as the parent, finds the pager and icon row, and
     * gives the row a horizontal layout manager. The four shortcut items are built on a pool
     * thread and the adapter is set through runOnUiThread, so the row stays empty until then.
     */
    public void initView(Context context) {
        mContext = context;
        inflater = ((Activity) context).getLayoutInflater();
        mRootView = inflater.inflate(R.layout.reside_popmenu, this);
        mBean_view_pager = mRootView.findViewById(R.id.bean_view_pager);
        mCl_root = mRootView.findViewById(R.id.cl_root);
        currentStatu = BaseApplication.getInstance().isNightMode();
        mRv_icons = mRootView.findViewById(R.id.rv_icons);
        LinearLayoutManager ms = new LinearLayoutManager(mContext);
        ms.setOrientation(RecyclerView.HORIZONTAL);
        mRv_icons.setLayoutManager(ms);
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                ArrayList<ResideMenuItem> objects = new ArrayList<>();
                // The night-mode icon is left_menu_sum when getNightTheme() is not -1, otherwise
                // left_menu_night; ids 0 to 3 select the cases in LeftIconAdapter's click switch.
                objects.add(new ResideMenuItem(mContext.getString(R.string.night_mode), BaseApplication.getInstance().getNightTheme() != -1 ? R.drawable.left_menu_sum : R.drawable.left_menu_night, 0));
                objects.add(new ResideMenuItem(mContext.getString(R.string.collect), R.drawable.left_menu_book, 1));
                objects.add(new ResideMenuItem(mContext.getString(R.string.download), R.drawable.left_menu_download, 2));
                objects.add(new ResideMenuItem(mContext.getString(R.string.hisotry), R.drawable.left_menu_history, 3));
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LeftIconAdapter leftIconAdapter = new LeftIconAdapter(objects, mContext);
                        mRv_icons.setAdapter(leftIconAdapter);
                    }
                });
            }
        });

    }


    /**
     * Wraps the caller's list without copying, so setIcon and setTitle on its items, directly or
     * through getItem, show after notifyDataSetChanged. getItemId returns the position.
     */
    class MenuGridAdapter extends BaseAdapter {
        ArrayList<ResideMenuItem> items;

        public MenuGridAdapter(ArrayList<ResideMenuItem> objects) {
            super();
            items = objects;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ResideMenuItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is never reused: each call inflates ThemeManager's current grid item
            // layout, so a theme change takes effect on the next redraw.
            View view = inflater.inflate(ThemeManager.getInstance().getGridItemLayout(), null);
            ImageView iv_icon = view.findViewById(R.id.iv_icon);
            TextView tv_title = view.findViewById(R.id.tv_title);
            iv_icon.setImageResource(items.get(position).getIcon());
            tv_title.setText(items.get(position).getTitle());
            // Only a view whose class is exactly MimicryLinnerLayout takes the inner color; any
            // other ll_bg is cast to CardView.
            if (view.findViewById(R.id.ll_bg).getClass() == MimicryLinnerLayout.class) {
                MimicryLinnerLayout viewById = view.findViewById(R.id.ll_bg);
                viewById.setInnerColor(BaseApplication.getInstance().isNightMode() ? mContext.getResources().getColor(R.color.nightgray) : mContext.getResources().getColor(R.color.daygray));
            } else {
                CardView viewById = view.findViewById(R.id.ll_bg);
                viewById.setCardBackgroundColor(BaseApplication.getInstance().isNightMode() ? mContext.getResources().getColor(R.color.nightgray) : mContext.getResources().getColor(R.color.daygray));
            }
            // The title uses nightgraytext in night mode and left_fonts_color otherwise.
            tv_title.setTextColor(BaseApplication.getInstance().isNightMode() ? mContext.getResources().getColor(R.color.nightgraytext) : mContext.getResources().getColor(R.color.left_fonts_color));
            return view;
        }


    }

    /**
     * Backs the row of four shortcut icons; every click runs on the item's id rather than its
     * position.
     */
    public class LeftIconAdapter extends RecyclerView.Adapter<LeftIconAdapter.IconViewHolder> {
        private final ArrayList<ResideMenuItem> items;
        private final Context context;
        private String label = "";

        public LeftIconAdapter(ArrayList<ResideMenuItem> dataList, Context context) {
            items = dataList;
            this.context = context;
        }

        @Override
        public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(ThemeManager.getInstance().getIconItemLayout(), parent, false);
            IconViewHolder iconViewHolder = new IconViewHolder(inflate);

            // Theme style 0 treats ll_bg as a CardView and any other style as a MimicryLayout, so
            // the icon layout returned by ThemeManager must match that style or the cast fails.
            if (BaseApplication.getInstance().getThemeStyle() == 0) {
                ((CardView) iconViewHolder.background).setCardBackgroundColor(BaseApplication.getInstance().isNightMode() ? context.getResources().getColor(R.color.nightgray) : context.getResources().getColor(R.color.daygray));
            } else
                ((MimicryLayout) iconViewHolder.background).setInnerColor(BaseApplication.getInstance().isNightMode() ? context.getResources().getColor(R.color.nightgray) : context.getResources().getColor(R.color.daygray));
            return iconViewHolder;
        }

        @Override
        public void onBindViewHolder(IconViewHolder holder, int index_) {
            // The position is read from the holder and captured by the click listener; the index_
            // parameter is not used.
            final int index = holder.getAdapterPosition();
            holder.icon.setImageResource(items.get(index).getIcon());

            holder.background.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Id 0 swaps the night icon using getNightTheme() and reports id 13 to the
                    // callback; id 1 posts a NEWINTENT HomeActivityEvent with "openBooki"; id 2
                    // opens downloads and id 3 history. Other ids do nothing.
                    switch (items.get(index).getId()) {
                        case 0:
                            if (BaseApplication.getInstance().getNightTheme() != -1) {
                                items.get(index).setIcon(R.drawable.left_menu_night);
                            } else {
                                items.get(index).setIcon(R.drawable.left_menu_sum);
                            }
                            notifyDataSetChanged();
                            if (mBottomCallback != null) {
                                mBottomCallback.onMenuItemSelected(13, v);
                            }
                            break;
                        case 1:

                            EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.NEWINTENT, "openBooki"));
                            break;
                        case 2:
                            DownloadLauncher.open(context);
                            break;
                        case 3:
                            HistoryLauncher.open(context);
                            break;
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the item's icon (iv_full) and its ll_bg background, which also receives the click
         * listener.
         */
        public class IconViewHolder extends RecyclerView.ViewHolder {
            View background;
            ImageView icon;

            public IconViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_full);
                background = itemView.findViewById(R.id.ll_bg);
            }

        }

    }

    /**
     * Serves the views stored in gridList as pages. instantiateItem adds the stored view and
     * returns it as the page key, so isViewFromObject compares by identity. destroyItem only
     * detaches the view; gridList keeps it for the next time that page is shown.
     */
    private class MenuPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return gridList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(gridList.get(position));
            return gridList.get(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
