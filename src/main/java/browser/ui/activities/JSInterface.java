package browser.ui.activities;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.example.moduledatabase.sp.UserPreference;
import com.norvanex.modulebase.utils.UrlUtils;
import com.norvanex.modulefunc.utils.AppAllUseUtil;
import com.norvanex.modulewebbase.impls.YjWebViewImpls;

import rules.RuleStore;

/**
 * The object the injected page scripts call (as JSInterface, via or yujianobj). Calls come on a
 * page thread; what touches the screen goes to the main thread.
 */
public class JSInterface {
    /** canCopy answers: ask the user first, allowed, refused. */
    static final int COPY_ASK = -1;
    static final int COPY_ALLOW = 2;
    static final int COPY_DENY = 0;

    final HomeActivity activity;

    JSInterface(HomeActivity activity) {
        this.activity = activity;
    }

    /** The host's element rules, as a JSON array. */
    @JavascriptInterface
    public String getElementRules(String host) {
        return AppAllUseUtil.getInstance().getGson().toJson(RuleStore.getInstance().getRules(host));
    }

    /** A rule removed an element from the page. */
    @JavascriptInterface
    public void logBlockOneAd(String url, String host, String rule, int type) {
        activity.runOnUiThread(() -> {
            activity.getFilterManager().hitRules.add(rule);
            countAd();
        });
    }

    @JavascriptInterface
    public void syslogBlockOneAd(String host, String rule, int type) {
        logBlockOneAd("", host, rule, type);
    }

    private void countAd() {
        activity.adCount++;
        if (activity.browserView instanceof YjWebViewImpls) {
            ((YjWebViewImpls) activity.browserView).addAdNum();
        }
    }

    /** The element the user touched, as JSON; empty when none. */
    @JavascriptInterface
    public void touedDom(String json) {
        MenuTarget target = TextUtils.isEmpty(json) ? null : AppAllUseUtil.getInstance().getGson().fromJson(json, MenuTarget.class);
        activity.runOnUiThread(() -> activity.menuTarget = target);
    }

    @JavascriptInterface
    public void sysonSelectTextChange(String text, String token) {
        activity.runOnUiThread(() -> {
            if (activity.browserView instanceof YjWebViewImpls) {
                ((YjWebViewImpls) activity.browserView).setSelectText(text);
            }
        });
    }

    /** The page's videos: how many, and the first one's place as fractions of the window. */
    @JavascriptInterface
    public void setVideoParm(int count, float height, float width, float left, float top) {
        float[] parm = {count, height, width, left, top};
        activity.runOnUiThread(() -> activity.videoParm = parm);
    }

    /** Element blocking is on. */
    @JavascriptInterface
    public boolean sysadBlockActived() {
        return true;
    }

    /** A picture of the page, kept among the page's media. */
    @JavascriptInterface
    public void sysaddImageRes(String alt, String src) {
        addResource(src);
    }

    /** A resource the page loads (img, js, css, video, audio); its media are kept. */
    @JavascriptInterface
    public void sysaddTagToResource(String src, String type) {
        if ("img".equals(type) || "video".equals(type) || "audio".equals(type)) {
            addResource(src);
        }
    }

    /** The page's pictures, a JSON array of addresses. */
    @JavascriptInterface
    public void sendImgLists(String json) {
        addResources(json);
    }

    /** The page's video elements, a JSON array of addresses. */
    @JavascriptInterface
    public void sysnotifyHasVideoTag(String json) {
        addResources(json);
    }

    private void addResources(String json) {
        try {
            org.json.JSONArray list = new org.json.JSONArray(json);
            for (int i = 0; i < list.length(); i++) {
                addResource(list.optString(i));
            }
        } catch (org.json.JSONException e) {
            // not a list of addresses: nothing to keep
        }
    }

    private void addResource(String src) {
        if (!TextUtils.isEmpty(src) && src.startsWith("http")) {
            activity.runOnUiThread(() -> {
                if (!activity.sniffUrls.contains(src)) {
                    activity.sniffUrls.add(src);
                }
            });
        }
    }

    /** The page found media: the page is sniffed again. */
    @JavascriptInterface
    public void sysnotifySniffMediaRes() {
        activity.runOnUiThread(() -> activity.sniffPage(activity.currentUrl, true));
    }

    /** Whether the touched element scrolls sideways itself. */
    @JavascriptInterface
    public void syselementCanSwipe(boolean canSwipe) {
        activity.runOnUiThread(() -> activity.elementCanSwipe = canSwipe);
    }

    /** A link was touched. */
    @JavascriptInterface
    public void sysonTouchEventElement() {
        activity.runOnUiThread(() -> activity.elementCanSwipe = false);
    }

    /** What is at the touched point: {tagType, src}; it becomes the long-press menu's target. */
    @JavascriptInterface
    public void sysonElementHitTest(String json) {
        try {
            org.json.JSONObject hit = new org.json.JSONObject(json);
            MenuTarget target = new MenuTarget();
            target.tag_name = hit.optString("tagType");
            target.src = hit.optString("src");
            target.href = target.src;
            activity.runOnUiThread(() -> activity.menuTarget = target);
        } catch (org.json.JSONException e) {
            // not a hit test result
        }
    }

    /** The page's source, shown. */
    @JavascriptInterface
    public void sysviewSource(String html) {
        activity.runOnUiThread(() -> new android.app.AlertDialog.Builder(activity).setTitle(com.norvanex.modulemain.R.string.viewcode)
                .setMessage(html).setPositiveButton(com.norvanex.modulemain.R.string.sure, null).show());
    }

    /** A long press on the page: its menu. */
    @JavascriptInterface
    public void syssendLongPress(float x, float y) {
        activity.runOnUiThread(activity::showPageMenu);
    }

    /** The form data saved for the page, as JSON, or "null". */
    @JavascriptInterface
    public String sysloadFormData(String url) {
        return UserPreference.read("form_" + url, "null");
    }

    /** Saves the form data the page submitted. */
    @JavascriptInterface
    public void sysonSubmitData(String url, String json) {
        UserPreference.save("form_" + url, json);
    }

    /** Whether the page may write to the clipboard. */
    @JavascriptInterface
    public int canCopy(String url) {
        return UserPreference.read("copy_" + UrlUtils.getHost(url), COPY_ASK);
    }

    /** The answer the user gave when asked is kept for the site. */
    @JavascriptInterface
    public void alertCopy(boolean copied, boolean asked, String url) {
        if (asked) {
            UserPreference.save("copy_" + UrlUtils.getHost(url), copied ? COPY_ALLOW : COPY_DENY);
        }
    }
}
