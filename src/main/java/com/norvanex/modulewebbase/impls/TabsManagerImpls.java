package com.norvanex.modulewebbase.impls;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open tabs, in order, and which one is current. */
public class TabsManagerImpls {

    public interface TabNumberChangedListener {
        void tabNumberChanged(int newNumber);
    }

    private final List<YjWebViewImpls> tabs = new ArrayList<>();
    private int current = -1;
    private TabNumberChangedListener tabNumberChangedListener;

    public void setTabNumberChangedListener(TabNumberChangedListener listener) {
        tabNumberChangedListener = listener;
    }

    /** Opens the first tab on the address. */
    public void initializeTabs(Activity activity, String url, YjWebViewImpls.WebAddCallback callback) {
        newTab(activity, url, -1, callback, false);
    }

    /**
     * Opens a tab at the end, on the engine given ({@code -1}: the default one), loading the
     * address if there is one. Private tabs are those opened while incognito is on.
     */
    public void newTab(Activity activity, String url, int core, YjWebViewImpls.WebAddCallback callback, boolean background) {
        YjWebViewImpls tab = new YjWebViewImpls(activity, core);
        if (!tabs.isEmpty()) {
            tab.incognito(tabs.get(0).getIncognito());
        }
        tabs.add(tab);
        if (background) {
            tab.setDalyLoad(url, "", core, null);
        }
        // the tab may become the current one here, so that it loads as the current tab
        callback.webadd(tab);
        notifyNumber();
        if (!background && url != null && !url.isEmpty() && !url.equals("createnewurl")) {
            tab.loadUrl(url, false);
        }
    }

    public YjWebViewImpls switchToTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return null;
        }
        current = position;
        return tabs.get(position);
    }

    /**
     * Closes the tab at the position; returns true when it was the current one, which then has
     * to be chosen again.
     */
    public boolean deleteTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return false;
        }
        tabs.remove(position).destroy();
        notifyNumber();
        if (position == current) {
            current = -1;
            return true;
        }
        if (position < current) {
            current--;
        }
        return false;
    }

    private void notifyNumber() {
        if (tabNumberChangedListener != null) {
            tabNumberChangedListener.tabNumberChanged(tabs.size());
        }
    }

    public YjWebViewImpls getCurrentTab() {
        return current < 0 ? null : tabs.get(current);
    }

    public int indexOfCurrentTab() {
        return current;
    }

    public int indexOfTab(YjWebViewImpls tab) {
        return tabs.indexOf(tab);
    }

    public YjWebViewImpls getTabAtPosition(int position) {
        return position < 0 || position >= tabs.size() ? null : tabs.get(position);
    }

    public List<YjWebViewImpls> getTabList() {
        return tabs;
    }

    public int size() {
        return tabs.size();
    }

    /** The index of the last tab. */
    public int last() {
        return tabs.size() - 1;
    }

    /** Every tab takes the user agent mode and reloads. */
    public void changeUA(String uamode) {
        for (YjWebViewImpls tab : tabs) {
            tab.setUaMode(uamode);
        }
    }
}
