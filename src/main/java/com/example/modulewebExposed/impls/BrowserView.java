package com.example.modulewebExposed.impls;

import com.norvanex.modulewebbase.impls.YjWebViewImpls;

/** The screen that BrowserPresenter drives: the home activity. */
public interface BrowserView {

    void updateTabNumber(int number);

    /** Input holding a "yjshare:" video share. */
    void showQlVideo(String input);

    void homePageShow();

    /** Returns true when the home page was showing. */
    boolean homePageHide();

    void updateUI(String title, String url);

    /** Returns true when another app took the address. */
    boolean onExternalApplicationUrl(String url);

    void onPageStarted(String url);

    void notifyTabViewInitialized();

    void notifyTabViewChanged(int position);

    void notifyTabViewAdded(int position);

    void notifyTabViewRemoved(int position);

    void removeTabView();

    void setTabView(YjWebViewImpls tab);

    void updateUrl(String url, boolean shortUrl);

    void navigateToHome();

    void closeBrowser();

    int getbottomViewTopHeight();
}
