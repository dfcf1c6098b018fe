/*
 * Reacts to one page-load progress value reported for HomeActivity: it injects page scripts, moves
 * the progress bar, and, the first time progress passes 45 while bottomSwitchPending is set, runs
 * a one-shot block of page setup. The runnable reads and writes HomeActivity state directly
 * (currentUrl, pendingJs, bottomSwitchPending, lastProgressTime, navBarHelper, browserView and two
 * handlers), so it must run where those views may be touched. The one-shot block clears
 * bottomSwitchPending before anything else, so later progress values skip it until that flag is
 * set true again. Helper tasks such as UpdateProgressTask, NightModeTask, StartSniffTask and
 * ChangeCoreTask receive this runnable, so they share its captured progress value.
 */
package browser.ui.activities;

import android.net.Uri;
import android.text.TextUtils;

import com.geek.thread.GeekThreadPools;
import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.norvanex.modulebase.events.HomeActivityEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.example.moduledatabase.sp.UserPreference;
import com.norvanex.modulefunc.utils.AppAllUseUtil;
import com.norvanex.modulefunc.utils.NavBarHelper;
import com.norvanex.modulewebbase.emums.WebViewType;

import custom.BuildFlags;
import custom.DeviceFlags;

import common.SniffFeatureCheck;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * Holds one progress value and applies it when run; nothing here updates lastProgressTime or sets
 * bottomSwitchPending, so both depend on the caller keeping them current.
 */
class PageProgressRunnable implements Runnable {
    // 护眼绿色背景脚本
    private static final String auto_green_background_js = "function background(){let elementList=document.querySelectorAll('*');for(let i=0;i<elementList.length;i++){if(!(elementList[i].matches('[class*=\"player\"] > *')||elementList[i].matches('.video > *'))){let srcBgColor=window.getComputedStyle(elementList[i]).backgroundColor;let splitArray=srcBgColor.match(/[\\d\\.]+/g);let r=parseInt(splitArray[0],10),g=parseInt(splitArray[1],10),b=parseInt(splitArray[2],10);if(r>150&&g>150&&b>150){elementList[i].style.backgroundColor='#C7EDCC'}}}let links=document.querySelectorAll(\"a[href^='http']:not(.button)\");for(let i=0;i<links.length;i++){links[i].style.color=\"#40933C\";links[i].style.textDecoration=\"none\"}}background();window.onload=function(){background()};setTimeout(function(){let observer=new MutationObserver(function(mutations){background();window.setTimeout(background2,50)});observer.observe(document.body,{childList:true,subtree:true})},5);function background2(){let elements=document.querySelectorAll(\"DIV#gb-main,DIV.url.clearfix,DIV.nav-bar-v2-fixed > * > *:not(div.nav-bar-bottom),DIV.se-page-hd-content\");elements.forEach(element=>{element.style.backgroundColor=\"#C7EDCC\"})}background2();window.setTimeout(background2,100);";

    /**
     * Owning activity whose fields this runnable reads and mutates in place; the helper tasks
     * built below reach the same activity through this runnable.
     */
    final HomeActivity homeActivity;
    /**
     * Progress value this run applies. The code treats some values specially: -15 in lite mode
     * resets the bar to 10, 0 may start page-load handling, anything above 45 can trigger the
     * one-shot block, and 100 is throttled in normal mode.
     */
    final int targetProgress;

    /**
     * Stores both values as given, with no range check; negative or above-100 values pass straight
     * through to the checks in run.
     */
    PageProgressRunnable(HomeActivity homeActivity, int targetProgress) {
        this.homeActivity = homeActivity;
        this.targetProgress = targetProgress;

    }

    /**
     * Tells whether a URL's host is the fixed domain below or one of its subdomains, and is used
     * only to decide whether to inject the extension script.
     */
    private static boolean isMicrosoftHost(String url) {
        // Empty or null URLs are rejected before parsing, so Uri.parse never sees them.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Uri.parse does not validate its input; a string without an authority part yields a null
        // host instead of an exception.
        String host = Uri.parse(url).getHost();
        // A missing host, as in an opaque or relative URL, counts as no match.
        if (host == null) {
            return false;
        }
        // Locale.ROOT keeps lower-casing independent of the device language, so locale-specific
        // case rules cannot change the comparison.
        host = host.toLowerCase(Locale.ROOT);
        // Matches the bare domain D or any host ending in ".D". With the leading dot required,
        // "news.D" matches but "otherD" does not, because "otherD" neither equals D nor ends with
        // ".D".
        return host.equals("microsoft.com") || host.endsWith(".microsoft.com");
    }

    /**
     * Runs every step for one progress value. Script injection happens first, then the bar update,
     * then page-start handling and the one-shot block. All work after the bar update sits in one
     * try whose catch does nothing, so a failure in any later step silently skips the steps after
     * it.
     */
    @Override
    public void run() {
        //仅限某些环境下可以修改网页背景
        try {
            // The green-background script is injected on every progress value while the preference
            // is on. It checks each element's computed background, and any element whose red,
            // green and blue values are all above 150 gets a fixed green colour. For example,
            // rgb(255,255,255) is repainted, while rgb(200,100,200) is kept because green is not
            // above 150. Children of player or video containers are skipped. The script recolours
            // http links and reruns on window load and on DOM changes through a MutationObserver.
            if (UserPreference.read("GREENBG", false)) {
                homeActivity.browserView.loadJs(auto_green_background_js);
            }
        } catch (Exception e) {
            // A failure reading the preference or injecting the script only prints a trace, so the
            // rest of run still executes.
            e.printStackTrace();
        }
        // pendingJs is injected again on every progress value while it is non-empty, because
        // nothing here clears it; the script must tolerate running several times on the same page.
        if (!TextUtils.isEmpty(homeActivity.pendingJs)) {
            homeActivity.browserView.loadJs(homeActivity.pendingJs);
        }
        // Page state is refreshed before the bar is touched, on every progress value including the
        // -15 value.
        homeActivity.updatePageState();

        // Lite mode drives the bar itself. Apart from the -15 reset it only ever raises the bar,
        // while normal mode sets the value directly.
        if (DeviceFlags.isLiteMode()) {
            // The current bar value is read once, so the comparison below uses the value from
            // before this update.
            int origiProgress = homeActivity.progressBar.getProgress();
            // Handles the -15 value: the bar drops to 10, all pending progressHandler callbacks
            // and messages are cleared, and message 1 is sent 200 ms later so that the handler,
            // not this runnable, continues from there.
            if (targetProgress == -15) {
                homeActivity.progressBar.setProgress(10);
                // Clearing with a null token removes every queued message and runnable on
                // progressHandler, including any earlier message 1, so only the newly sent one
                // remains.
                homeActivity.progressHandler.removeCallbacksAndMessages(null);
                homeActivity.progressHandler.sendEmptyMessageDelayed(1, 200);
            } else if (targetProgress > origiProgress) {
                //百度手机端特殊处理下
                if (!TextUtils.isEmpty(homeActivity.currentUrl) && !homeActivity.currentUrl
                        .contains("m.baidu.com/from=")) {
                    // The bar is raised only when the new value is higher and currentUrl is
                    // non-empty and does not contain the hard-coded marker substring. For example,
                    // with the bar at 40, a target of 30 leaves it at 40 and a target of 60 sets
                    // 60. An empty currentUrl also leaves the bar unchanged.
                    homeActivity.progressBar.setProgress(targetProgress);
                }
            }
        } else {
            // Normal mode throttles a final 100 that arrives too soon after the previous update;
            // every other value is applied at once.
            try {
                //正常加载100
                //先进行间隔上报
                if (targetProgress == 100) {
                    // lastProgressTime is only read here, so the 500 ms window is measured from
                    // whatever time the activity last recorded.
                    long now = System.currentTimeMillis();
                    // With lastProgressTime at 1000 and now at 1300, the gap is 300 ms, which is
                    // under 500, so the 100 is deferred. At now 1600 the gap is 600 and the bar is
                    // set at once.
                    if (now - homeActivity.lastProgressTime < 500) {
                        // Clearing the handler first drops any earlier deferred
                        // UpdateProgressTask, so only the newest deferred completion stays queued.
                        homeActivity.progressHandler.removeCallbacksAndMessages(null);
                        // The deferred task gets this runnable and applies the completion 500 ms
                        // later instead of now.
                        homeActivity.progressHandler.postDelayed(new UpdateProgressTask(this), 500);
                    } else {
                        //间隔已超过500ms，直接更新
                        homeActivity.progressHandler.removeCallbacksAndMessages(null);
                        // The queue is cleared even on the immediate path, so a deferred
                        // completion still pending from an earlier 100 cannot fire after this one.
                        homeActivity.progressBar.setProgress(targetProgress);
                    }
                } else {
                    // Any value other than 100 cancels pending deferred work and is shown right
                    // away, even if it is lower than the bar's current value.
                    homeActivity.progressHandler.removeCallbacksAndMessages(null);
                    homeActivity.progressBar.setProgress(targetProgress);
                }
            } catch (Exception e) {
                // A failing bar update only prints a trace; script injection and the one-shot
                // checks below still run.
                e.printStackTrace();
            }

        }
        // Everything from here to the end of run shares the silent catch at the bottom, so an
        // exception in one step skips all later steps without a trace.
        try {
            //在microsoft.com页面注入crx脚本
            if (!DeviceFlags.isLiteMode() && !BuildFlags.isRestricted()) {
                // The extension script is injected on every progress value while the host matches,
                // not once per page, so it may run several times during one load.
                if (isMicrosoftHost(homeActivity.currentUrl)) {
                    // Wrapping the script as "(function () {" + script + "\n})()" keeps its
                    // top-level declarations local to that call. The newline before the closing
                    // brackets stops a trailing line comment in the script from commenting them
                    // out.
                    StringBuffer js = new StringBuffer("(function () {").append(
                            BaseApplication.getAppContext().getVellaNexCrxJs()).append("\n})()");
                    homeActivity.browserView.loadJs(js.toString());
                }

            }

            // A progress of 0 starts page-load handling for currentUrl, except while
            // bottomSwitchPending is still set or when the page is the bundled homepage asset.
            if (targetProgress == 0 && !homeActivity.bottomSwitchPending &&
                    !TextUtils.equals(homeActivity.currentUrl, "file:///android_asset" +
                            "/pages/homepage.html")) {
                // currentUrl is passed as it is at this moment; the runnable does not capture a
                // URL of its own.
                homeActivity.onPageStartLoad(homeActivity.currentUrl);
            }

            // The one-shot block runs when progress passes 45 with bottomSwitchPending set. A jump
            // straight to 100 qualifies too, since the only conditions are the threshold and the
            // flag.
            if (targetProgress > 45 && homeActivity.bottomSwitchPending) {
                // The flag is cleared before any other work, so if a later step throws, the block
                // is still not retried on the next progress value.
                homeActivity.bottomSwitchPending = false;
                // The event is posted before the view checks below, so it fires even when
                // browserView is null or is not a web page.
                EventBus.getDefault().post(new HomeActivityEvent(HomeActivityEvent.Type.SWITCHBOTTOMLEFT));
                // The view-level setup below applies only to an existing view that reports a web
                // page. The sniff and core-change steps after it have their own checks.
                if (homeActivity.browserView != null && homeActivity.browserView.checkIsWeb()) {
                    // Image restoring is skipped in lite mode; night mode, script injection and
                    // the nav bar refresh below are not.
                    if (!DeviceFlags.isLiteMode()) {
                        //无图模式还原
                        if (!AppAllUseUtil.getInstance()
                                .isNoimg()) {
                            // Automatic image loading is turned back on only when the no-image
                            // setting is off but the WebView settings still have it disabled, so
                            // an existing enabled state is left alone.
                            if (homeActivity.browserView.getSettings() != null && !homeActivity.browserView.getSettings()
                                    .getLoadsImagesAutomatically()) {
                                // Skipping null settings avoids a crash for a view that exposes no
                                // WebSettings.
                                homeActivity.browserView.getSettings().setLoadsImagesAutomatically(true);
                            }
                        }
                    }

                    //进行黑化操作
                    if (BaseApplication.getAppContext()
                            .isNightMode()) {
                        // Night mode is applied only to the system web view and only when
                        // isIngobak is false; any other core keeps its current colours.
                        if (homeActivity.browserView.checkIsSysWeb() && !homeActivity.browserView
                                .isIngobak()) {
                            // The page is switched right away; a progress value below 100 also
                            // schedules a second pass shortly after.
                            homeActivity.browserView.setDayOrNight(false);

                            // At 100 no follow-up is scheduled. For example, a one-shot run at 60
                            // queues a NightModeTask 200 ms later, while one at 100 does not.
                            if (targetProgress != 100) {
                                // Clearing nightModeHandler first keeps at most one pending
                                // NightModeTask; it touches only this handler, not
                                // progressHandler.
                                homeActivity.nightModeHandler.removeCallbacksAndMessages(null);
                                homeActivity.nightModeHandler.postDelayed(new NightModeTask(this), 200);
                            }
                        }
                    }
                    // 非Gecko、Chrome内核时注入广告过滤及页面交互脚本
                    if (homeActivity.browserView.getCoreTag() != WebViewType.GECKOVIEW.getState() && homeActivity
                            .browserView.getCoreTag() != WebViewType.CHROMEVIEW.getState()) {
                        // The helper script is injected once per one-shot run for cores other than
                        // GECKOVIEW and CHROMEVIEW. It defines page functions that later loadJs
                        // calls can invoke, and talks back through the JSInterface bridge object.
                        // Element rules take the form selector, then "->", then either a minimum
                        // match count or colon-separated left:top:width:height; a positioned rule
                        // removes only an element within 30 px of that spot with exactly that
                        // size. On load, the script hooks copying, form submits, touchstart and
                        // selection changes, lets iframes go full screen, and sets a 1080-wide
                        // viewport when the user agent matches no mobile token.
                        homeActivity.browserView.loadJs(
                            "javascript:if(!g_hit_rules){var g_hit_rules=[];var " +
                                    "g_element_rules=null;function is_hit_rule(e){for(var t=0;t<g_hit_rules.length;t++)return" +
                                    " g_hit_rules[t]==e;return!1}function do_execute_rule(e){var " +
                                    "t=e,n=e.indexOf(\"->\"),o=0,r=0,l=0,a=0,i=0,s=0,c=!1;if(n>0){var " +
                                    "_=e.substring(n+2);if(_&&_.indexOf(\"m\")>=0&&(c=!0),_.indexOf(\":\")>0){var " +
                                    "d=_.split(\":\");if(_.indexOf(\"m\")<0)r=parseInt(d[0]),l=parseInt(d[1]),a=parseInt(d" +
                                    "[2]),i=parseInt(d[3]);else{var u=parseInt(0);r=parseInt(d[1]),l=parseInt(d[2]),a" +
                                    "=parseInt(d[3]),i=parseInt(d[4]),\"m\"==u&&(c=!0),s=2}}else " +
                                    "o=parseInt(_),s=1;t=e.substring(0,n)}var " +
                                    "m=t;try{var f=document.querySelectorAll(t);if(f.length>0)if(l>0||r>0)s=2;else{if(o>0&&f.length<o)return;s=o>0?1:0}}catch(e){return}if(c&&0==f" +
                                    ".length){var g=\"\",d=t.indexOf(\"#\"),E=t.indexOf(\".\"),h=t.indexOf(\"[\");if((d" +
                                    ">0&&0>h||d>0&&h>d)&&(g=t.substring(0,d)),0>d&&E>0&&(0>h||h>E)&&(g=t.substring(0,E)),0>d&&0>E&&h>0&&(g" +
                                    "=t.substring(0,h)),E>0&&h>E&&(t=t.substring(E),t=g+t,t!=m&&(console.log(\">>>>>>>>> try " +
                                    "selector 1:\"+t+\">>>>>>>>>>>>\"),f=document.querySelectorAll(t))),0==f" +
                                    ".length&&h>0){var v=m.substring(h);t=g+v,t!=m&&(console.log(\">>>>>>>>> try " +
                                    "selector 2:\"+t+\">>>>>>>>>>>>\"),f=document.querySelectorAll(t)),0==f.length&&v&&(t=v,console.log(\">>>>>>>>>" +
                                    " try selector 3:\"+t+\">>>>>>>>>>>>\"),f=document.querySelectorAll(v))}if(0==f" +
                                    ".length&&g&&2==s&&(t=g,console.log(\">>>>>>>>> try selector 4:\"+t+\">>>>>>>>>>>>\"),f" +
                                    "=document.querySelectorAll(t)),0==s&&f.length>=3||f.length>50)return}for(var " +
                                    "p=0;p<f.length;p++){var y=f[p];if(y&&1==y.nodeType){var " +
                                    "T=y.parentElement;if(T)if(1==s&&\"a\"==T.tagName.toLowerCase()){var " +
                                    "b=T.href,w=get_main_domain(window.location.host);b" +
                                    ".indexOf(\"http\")>=0&&b.indexOf(w)<0&&T.removeChild(y)}else if(2==s){var " +
                                    "N=getLeft(y),C=getTop(y),S=y.offsetWidth,L=y.offsetHeight;if(console.log(\">>>> " +
                                    "TAG:\"+y.tagName+\" _top:\"+C+\" _left:\"+N+\" _w:\"+S+\" " +
                                    "_h:\"+L),Math.abs(N-r)<30&&Math.abs(C-l)<30&&S==a&&L==i)" +
                                    "{console.log(\"found  hit ad by selector \"+t+\" tagName:\"+y" +
                                    ".tagName),T.removeChild(y);break}}else " +
                                    "T.removeChild(y),console.log(\"found  hit ad by selector \"+t+\" " +
                                    "tagName:\"+y.tagName)}}f.length>0&&add_hit_rule(e)}function " +
                                    "execute_element_rules(){var " +
                                    "e=document.location.host;if(console.time(\"load-" +
                                    "element-rule-cost-time\"),g_element_rules||(g_element_rules=JSON" +
                                    ".parse(JSInterface.getElementRules(e))),console.timeEnd(\"load-element-rule-cost-time\"),\"\"!=e&&!false){for(var " +
                                    "t=0;t<g_element_rules.length;t++){var " +
                                    "n=g_element_rules[t];is_hit_rule(n)||do_execute_rule(n)}console.timeEnd(\"execute-element-rule-cost-time\")}}function " +
                                    "get_main_domain(e){var " +
                                    "t=e,n=e.indexOf(\"://\");n>0&&(t=e.substring(n+3));var " +
                                    "o=t.indexOf(\".\"),r=t.lastIndexOf(\".\"),l=t.indexOf(\"/\");return " +
                                    "r==o?t:l>0?t.substring(o+1,l):t.substring(o+1)}function " +
                                    "add_hit_rule(e){g_hit_rules.push(e),JSInterface.logBlockOneAd(window.location" +
                                    ".href,window.location.host,e,3)};function getYjMainDomain(e){var " +
                                    "t=e,r=e.indexOf(\"://\");r>0&&(t=e.substring(r+3));var " +
                                    "o=t.indexOf(\".\"),a=t.lastIndexOf(\".\"),n=t.indexOf(\"/\");return " +
                                    "a==o?t:n>0?t.substring(o+1,n):t.substring(o+1)}function " +
                                    "getYjDomain(e){var " +
                                    "t=e.indexOf(\"://\"),r=e.substring(t+3),o=r.indexOf(\"/\");return " +
                                    "o>0&&(r=r.substring(0,o)),r}function " +
                                    "mylog(e){console.log(e)}function dumpTag(e){console.log(\"========== " +
                                    "dump tag:\"+e.tagName+\"===========\"),console.log(\" " +
                                    "height:\"+e.offsetHeight+\"width:\"+e.offsetWidth),console.log(\"id:\"+e.id),console.log(\"className:\"+e.className),console" +
                                    ".log(\"textContent:\"+e.textContent),console.log(\"trim text len " +
                                    ":\"+e.trimText.length)}function isSeeminglyAd(e){var " +
                                    "t=e.innerText.trim().length,r=60;return e.offsetHeight<maxBannerHeight&&r>t&&\"p\"!=e" +
                                    ".tagName.toLowerCase()?!0:(console.log(\"the element is too " +
                                    "large\"),!1)}function existAdFactor4(e){return(e.trimText.indexOf(\"广告\")>=0||e" +
                                    ".trimText.indexOf(\"AD\")>=0||e.trimText.indexOf(\"推广\")>=0)&&e" +
                                    ".offsetHeight<maxBannerHeight&&e.trimText.length<=35}function " +
                                    "hasMarked(e){for(var t=0;t<marked_target_array.length;t++)if(marked_target_array[t]==e)return!0;return!1}function " +
                                    "findAdContainerByHitElement(e){for(;null!=e.parentElement&&e.parentElement" +
                                    ".offsetHeight<maxBannerHeight;)e.parentElement,e=e.parentElement;if(0==e" +
                                    ".offsetHeight&&e.children.length>0)for(var t=0;t<e" +
                                    ".children.length;t++){var r=e.children[t];if(r.offsetHeight<maxBannerHeight&&r" +
                                    ".offsetHeight>=minBannerHeight){e=r;break}}return " +
                                    "e}function setSelectState(e,t){t?(e.style.opacity=\"0.3\",e.old_bg=e.style" +
                                    ".backgroundColor,e.old_padding=e.style.padding,e.style.backgroundColor=\"RED\",e" +
                                    ".style.padding=\"2px\"):(e.style.opacity=\"1\",e.style.padding=e" +
                                    ".old_" +
                                    "padding,e.style.backgroundColor=e.old_bg)}function " +
                                    "cancel_marked_targets(){for(var e=0;e<marked_target_array.length;e++){var " +
                                    "t=marked_target_array[e];setSelectState(t,!1)}marked_target_array=[]}function " +
                                    "target_to_rules(e){var " +
                                    "t=new Object;if(t.rule_type=2,t.tag_name=e.tagName,t.id=e.id,t" +
                                    ".class_name=e.className,t.all=e.outerHTML,\"a\"==e.tagName.toLowerCase())t" +
                                    ".href=e.href;else{var r=e.querySelector(\"[href]\");r&&(t" +
                                    ".href=r.href)}if(\"img\"==e.tagName.toLowerCase())t.src=e" +
                                    ".src;else{var o=e.querySelector(\"[src]\");o&&(t.src=o.src)}return " +
                                    "t.height=e.offsetHeight,\"\"!=e.style.position&&(t.position=e" +
                                    ".style.position),t.top=getYJTop(e),t.left=getYJLeft(e),t}function " +
                                    "removeAd_a(e,t){null!=e.parentElement&&void " +
                                    "0!=e.parentElement?(e.parentElement.removeChild(e),t&&(console.log(\"@@@@@@@do " +
                                    "remove element:\"+e.tagName+\"class:\"+e.className+\" " +
                                    "height:\"+e.offsetHeight+\"hash:\"+t.rule_hash+\" style " +
                                    "height:\"+e.style.height),t.has_hit=!0),hit_times++):console.log(\">>>> " +
                                    "not found parent ....  \"+e.tagName)}function hasExtraAttrs(e){return " +
                                    "void 0!=e.href||void 0!=e.match_attrs||void 0!=e" +
                                    ".height||void 0!=e.match_styles||void 0!=e.position||void 0!=e.src}function " +
                                    "matchElementUrlAttr(e,t){if(t.href)if(e.href){if(e.href==t" +
                                    ".href)return!0}else if(e.tagName){var " +
                                    "r=e.querySelector(\"a[href]\");if(r)return e.href==t.href}if(t" +
                                    ".src){if(e.src)return t.src==e.src;if(e.tagName){var " +
                                    "o=e.querySelector(\"[src]\");if(o)return o.src==t.src}}return!1}function " +
                                    "matchAttrs(e,t){if(void 0!=t.height)if(void 0!=t.top){var " +
                                    "r=getYJTop(e);if(Math.abs(r-t.top)<30&&Math.abs(e" +
                                    ".offsetHeight-t.height)<30)return console.log(\"[match attr] (e.h:\"+e" +
                                    ".offsetHeight+\",rule.h:\"+t.height+\") (e.top:\"+r+\"," +
                                    "rule.top:\"+t.top+\")\"),!0}else if(e.offsetHeight==t" +
                                    ".height)return console.log(\"[match attr] (e.h:\"+e.offsetHeight+\"," +
                                    "rule.h:\"+t.height+\")\"),!0;if(void 0!=t.position&&void " +
                                    "0!=e.style&&e.style.position==t.position)return!0;if(void 0==t.match_attrs)return!1;var " +
                                    "o=t.match_attrs,a=!1;for(attr in o){if(e[attr]!=o[attr])return!1;a=!0}return " +
                                    "a}function matchStyles(e,t){if(void 0==t.match_styles)return!1;var " +
                                    "r=!1,o=t.match_styles;for(attr in o)if(\"height\"==attr){var " +
                                    "a=e.style[attr],n=o[attr];if(n.indexOf(\"-\")>0){var " +
                                    "l=n.split(\"-\"),i=l[0],s=l[1];if(!(null!=a&&\"\"!=a&&a>=i&&s>=a))return!1;r=!0}else{if(e.style[attr]!=o[attr])return!1;r=!0}}else{if(void " +
                                    "0==e.style||e.style[attr]!=o[attr])return!1;r=!0}return r}function " +
                                    "removeElementsByAttr(e,t,r){var o=0;for(i in e){var a=e[i];if(0==o&&matchAttrs(a,t)){console" +
                                    ".log(\">>>> found target with attr on TagName \"+a.tagName+\"  " +
                                    "remove:\"+r),r&&(console.log(\"================ prepare " +
                                    "remove target:\"+a.tagName+\"=================\"),removeAd_a(a,t)),o++;break}}return " +
                                    "o}function removeAdById(e,t){mylog(\"=========================   start " +
                                    "removeAdById  ============================\");var " +
                                    "r=0;if(!e.id)return 0;try{var " +
                                    "o=\"#\"+e.id.trim(),a=document.querySelector(o);null!=a&&(t&&removeAd_a(a,e),r++)}catch(n){}return " +
                                    "r}function removeAdByTagAndClassName(e,t){mylog(\"=========================   " +
                                    "start removeAdByTagAndClassName: \"+e.class_name+\"  " +
                                    "============================\");var r,o=0;if(void " +
                                    "0==e.class_name)return o;var " +
                                    "a=e.class_name.split(\" " +
                                    "\");for(i in a)try{var " +
                                    "r=e.tag_name+\".\"+a[i];mylog(\"====== " +
                                    "selector:\"+r);var " +
                                    "n=document.querySelectorAll(r);if(console.log(\"found total  " +
                                    "[\"+n.length+\"] target by selector \"+r),0==o&&n.length<=3)for(j in " +
                                    "n){var l=n[j];t&&removeAd_a(l,e),o++;break}0==o&&hasExtraAttrs(e)&&(o=removeElementsByAttr(n,e,t)),o>0&&console.log(\">>> " +
                                    "hit with tag-class\"+o)}catch(s){}return " +
                                    "o}function removeAdByTagName(e,t){mylog(\"=========================   " +
                                    "start removeAdByTagName  ============================\");var " +
                                    "r=0;console.log(\"try with selector:\"+e.tag_name);var " +
                                    "o=document.querySelectorAll(e.tag_name);if(hasExtraAttrs(e)&&(console" +
                                    ".log(\" >>>>>>>>>>>>>>> has extra attr " +
                                    ">>>>>>>>>>>>>>>>>>is try\"+t),r=removeElementsByAttr(o,e,t)),\"tieba" +
                                    ".baidu.com\"==document.location.host&&e.feed&&t){console" +
                                    ".log(\" >>>>>>>>>>>>>>> prepare block feed ad  " +
                                    ">>>>>>>>>>>>>>>>>>\");for(var " +
                                    "a=0;a<o.length;a++){var " +
                                    "n=o[a];n.textContent.indexOf(\"广告\")>=0&&(r++,console" +
                                    ".log(\"##### do block feed ad " +
                                    "#######\"),removeAd_a(n,null))}}return " +
                                    "r>0&&console.log(\">>> hit by Tag Name\"+r),r}function " +
                                    "travelByLevel(e,t,r){var o=0;try{0==t?(o=removeAdById(e,r),0==o&&(o=removeAdByTagAndClassName(e,r),0==o&&(o=removeAdByTagName(e,r)))):1" +
                                    "==t?(o=removeAdByTagAndClassName(e,r),0==o&&(o=removeAdByTagName(e,r))):2==t&&(o=removeAdByTagName(e," +
                                    "r))}catch(a){console.log(a.name+\": " +
                                    "\"+a.message)}return o}function dumpRuleItem(e){console" +
                                    ".log(\"ruleType:\"+e.rule_type),console.log(\"ruleHash:\"+e" +
                                    ".rule_hash),console.log(\"tagName:\"+e.tag_name),console.log(\"id:\"+e" +
                                    ".id),console.log(\"className:\"+e.class_name),console.log(\"origin_host:\"+e" +
                                    ".origin_host)}function checkLevel(e){var " +
                                    "t=0;return null!=e.id&&void 0!=e.id&&\"\"!=e.id?t=0:null!=e" +
                                    ".class_name&&\"\"!=e.class_name&&void " +
                                    "0!=e.class_name?t=1:null!=e.tag_name&&\"\"!=e" +
                                    ".tag_name&&void 0!=e.tagName&&(t=2),t}function " +
                                    "doExecuteAdBlockRules(e){var " +
                                    "t=checkLevel(e);travelByLevel(e,t,!0)}function " +
                                    "removeAdByUserMarkRule(e,t){console" +
                                    ".log(e);null!=e.origin_host&&void 0!=e.origin_host&&e.origin_host==t&&doExecuteAdBlockRules(e)}function " +
                                    "removeWithHideElementRule(e,t){\"*\"==e" +
                                    ".origin_host?removeAllMatchElement(e):window.location.host.indexOf(e" +
                                    ".origin_host)>=0&&removeAllMatchElement(e)}function " +
                                    "navtive_call_find_and_remove(e){for(var " +
                                    "t=document.querySelectorAll(e),r=0;r<t.length;r++){var " +
                                    "o=t[r];o.parentElement&&o.parentElement.removeChild(o)}}function " +
                                    "removeAllMatchElement(e){if(\"body\"!=e.selector){for(var " +
                                    "t=document.querySelectorAll(e.selector),r=0;r<t" +
                                    ".length;r++){var " +
                                    "o=t[r];o.parentElement&&(o.parentElement.removeChild(o),hit_times++)}t" +
                                    ".length>0&&(JSInterface.syslogBlockOneAd(e.origin_host,e.rule_data,e" +
                                    ".rule_type),e.has_hit=!0,!e.has_hit)}}function " +
                                    "removeIframeBySrcKeyword(e){var " +
                                    "t=document.getElementsByTagName(\"iframe\");console.log(\"==== " +
                                    "total found " +
                                    "\"+t.length+\"iframes ==========\");for(var r in " +
                                    "t){var o=t[r];if(console.log(\"ifrems:\"+o.src),o" +
                                    ".src&&o.src.indexOf(e)>=0){var " +
                                    "a=o.parentElement;a&&(console.log(\"remove " +
                                    "iframe>>>>>>>>>>\"),a.removeChild(o))}}}var hit_times=0,try_times=1,base_time_out=150,max_try_times=2,maxBannerHeight=200,minBannerHeight=20,current_target=null,rule_data=null,marked_target_array=new " +
                                    "Array;function applyOuterCSS(){if(console.log(\">>>>>>>>>>>>> " +
                                    "start excute applyOuterCSS\"),!document.getElementById(LINK_ELEMENT_ID)){var " +
                                    "e=location.href;css=document.createElement(\"link\"),css.id=LINK_ELEMENT_ID,css.rel=\"stylesheet\",css" +
                                    ".href=e;var " +
                                    "t=document.getElementsByTagName(\"head\");if(t.length>0&&t[0].appendChild(css),!document.getElementById(STYLE_ELEMENT_ID)){var " +
                                    "o=document.createElement(\"style\");o.type=\"text/css\",o.rel=\"stylesheet\",o.id=STYLE_ELEMENT_ID,o" +
                                    ".appendChild(document.createTextNode(e)),null!=document" +
                                    ".documentElement&&document.documentElement.appendChild(o)}}}function " +
                                    "appExtraCss(){if(!document.getElementById(LINK_EXTRA_CSS_ID)){var " +
                                    "e=\"data:text/css,html,body,a,div,p,img,textarea{-webkit-touch-callout:text !important;-webkit-user-select:te" +
                                    "xt !important;user-select:text !important;}\";css=document.createElement(\"link\"),css" +
                                    ".id=LINK_EXTRA_CSS_ID,css.rel=\"stylesheet\",css.href=e;var " +
                                    "t=document.getElementsByTagName(\"head\");if(t.length>0&&t[0" +
                                    "].appendChild(css),!document.getElementById(STYLE_EXTRA_CSS_ID)){var " +
                                    "o=document.createElement(\"style\");o.type=\"text/css\",o.rel=\"stylesheet\",o.id=STYLE_EXTRA_CSS_ID,o" +
                                    ".appendChild(document.createTextNode(e)),null!=document" +
                                    ".documentElement&&document.documentElement.appendChild(o)}}}function " +
                                    "view_source(){var " +
                                    "e=document.documentElement.outerHTML;JSInterface.sysviewSource(e)}function " +
                                    "disableOuterCSS(){var " +
                                    "e=document.getElementById(LINK_ELEMENT_ID);e&&e.parentNode.removeChild(e);var " +
                                    "t=document.getElementById(STYLE_ELEMENT_ID);t&&t" +
                                    ".parentNode.removeChild(t)}function " +
                                    "notifyHitTest(e,t){var " +
                                    "o={};o.tagType=e,o.src=t,JSInterface.sysonElementHitTest(JSON" +
                                    ".stringify(o))}function getYJTop(e){var " +
                                    "t=e.offsetTop;return null!=e.offsetParent&&(t+=getYJTop" +
                                    "(e.offsetParent)),t}function getYJLeft(e){var " +
                                    "t=e.offsetLeft;return null!=e.offsetParent&&(t+=getYJLeft" +
                                    "(e.offsetParent)),t}function " +
                                    "native_call_fetch_image_res(){for(var " +
                                    "e=document.querySelectorAll(\"img\"),t=0;t<e" +
                                    ".length;t++){var o=e[t];if(o.width>=200&&o.height>=100||o.height>=200){var " +
                                    "n=o.parentNode;if(n&&\"a\"==n.tagName.toLowerCase()&&(n" +
                                    ".href.indexOf(\".png\")>0||n.href.indexOf(\".jpg\")>0)){JSInterface.sysaddImageRes(\"\",n" +
                                    ".href);continue}if(o.src.indexOf(\"data:image\")>=0)continue;JSInterface" +
                                    ".sysaddImageRes(o.alt,o.src)}}}function " +
                                    "native_call_add_tag_to_resource(){for(var " +
                                    "e=document.querySelectorAll(\"img\"),t=0;t<e" +
                                    ".length;t++)JSInterface.sysaddTagToResource(e[t].src,\"img\");for(var " +
                                    "o=document.querySelectorAll(\"script\"),t=0;t<o" +
                                    ".length;t++)JSInterface.sysaddTagToResource(o[t].src,\"js\");for(var " +
                                    "n=document.querySelectorAll(\"link\"),t=0;t<n" +
                                    ".length;t++){var r=n[t].href;r.indexOf(\"ico\")>0||r" +
                                    ".indexOf(\"png\")>0||r.indexOf(\"jpg\")>0?JSInterface.sysaddTagToResource(n[t].href,\"img\"):JSInterface" +
                                    ".sysaddTagToResource(n[t].href,\"css\")}for(var " +
                                    "a=document.querySelectorAll(\"video\"),t=0;t<a" +
                                    ".length;t++)JSInterface.sysaddTagToResource(a[t].src,\"video\");for(var " +
                                    "i=document.querySelectorAll(\"audio\"),t=0;t<i" +
                                    ".length;t++)JSInterface.sysaddTagToResource(i[t].src,\"audio\")}function " +
                                    "native_call_sniff_media_res(){for(var " +
                                    "e=document.querySelectorAll(\"video\"),t=0;t<e" +
                                    ".length;t++)JSInterface.sysaddTagToResource(e[t].src,\"video\");for(var " +
                                    "o=document.querySelectorAll(\"audio\"),t=0;t<o" +
                                    ".length;t++)JSInterface.sysaddTagToResource(o[t].src,\"audio\");JSInterface" +
                                    ".sysnotifySniffMediaRes()}function " +
                                    "get_client_height(){var " +
                                    "e=0;if(document.body.clientHeight&&document.documentElement" +
                                    ".clientHeight)var " +
                                    "e=document.body.clientHeight<document.documentElement" +
                                    ".clientHeight?document.body.clientHeight:document.documentElement" +
                                    ".clientHeight;else var " +
                                    "e=document.body.clientHeight>document.documentElement" +
                                    ".clientHeight?document.body.clientHeight:document.documentElement" +
                                    ".clientHeight;return e}function " +
                                    "is_touch_on_element(e,t,o){if(e&&e" +
                                    ".offsetHeight){var n=getYJLeft(e),r=n+e" +
                                    ".clientWidth,a=getYJTop(e),i=a+e" +
                                    ".clientHeight;return console.log(\"x:\"+t+\" " +
                                    "y:\"+o),t>=n&&r>=t&&o>=a&&i>=o}return!1}function " +
                                    "_hit_test(e){var " +
                                    "e=e||window.event,t=e.target,o=e.touches[0];return " +
                                    "do_hit(o.pageX,o.pageY,t),!1}function " +
                                    "tranx_has_set(e){if(e" +
                                    ".style){var t=e.style.transform;if(t||(t=e.style" +
                                    ".webkitTransform),t&&(console.log(\"###can " +
                                    "transform\"+e.style.transform+\" " +
                                    "webkit-tran:\"+e.style.webkitTransform),t" +
                                    ".indexOf(\"(0px,\")<0))return console.log(\">>>> " +
                                    "element has " +
                                    "trans.........\"),!0}return!1}function " +
                                    "checkChildCanSwipe(e){console" +
                                    ".log(\">>>###  do check target tran:\"+e.tagName+\" " +
                                    "class:\"+tagName[\"class\"]);var t=!1;if(tranx_has_set(e))return!0;for(var " +
                                    "o=0;o<e.childElementCount;o++){var " +
                                    "n=e.children[o];if(t=checkChildCanSwipe(n))break}return " +
                                    "t}function bind_li_data(e,t){for(;e" +
                                    ".parentNode&&(console.log(\">>>> touch tag " +
                                    "name:\"+e.tagName),\"li\"!=e.tagName.toLowerCase());)e=e" +
                                    ".parentNode;e&&\"li\"==e.tagName.toLowerCase()&&(t.tagType=\"li\",t.li_id=e" +
                                    ".getAttribute(\"id\"),t.data_url=e" +
                                    ".getAttribute(\"data-url\"),t.data_title=e" +
                                    ".getAttribute(\"data-title\"),t.data_type=e" +
                                    ".getAttribute(\"data-type\"),notify_got_hit_data(t))}function " +
                                    "notify_got_hit_data(e){JSInterface.sysonElementHitTest(JSON" +
                                    ".stringify(e))}function do_hit(e,t,o){var " +
                                    "n=o.tagName.toLowerCase(),r={};if(\"img\"==n)r" +
                                    ".source=\"normal\",r.tagType=\"img\",r" +
                                    ".src=o.src,notify_got_hit_data(r);else if(document" +
                                    ".location.host.indexOf(\"facebook\")>=0){var " +
                                    "a=!1,l=document" +
                                    ".querySelectorAll(\"i.img[data-store]\");for(i " +
                                    "in l){var " +
                                    "c=l[i];if(is_touch_on_element(e,t)){JSON" +
                                    ".parse(c.getAttribute(\"data-store\"));r.source=\"facebook\",r" +
                                    ".tagType=\"img\",r.src=o.src,notify_got_hit_data(r),touch_img=!0}}" +
                                    "if(!a){l=document" +
                                    ".querySelectorAll(\"i.img[style]\"),console.log(\" " +
                                    ">>>> totlal image : " +
                                    "\"+l.length);for(i in " +
                                    "l){var " +
                                    "c=l[i];if(is_touch_on_element(c,e,t)&&c" +
                                    ".style.backgroundImage){var " +
                                    "s=c.style" +
                                    ".backgroundImage;console.log(\"sniff " +
                                    "src:\"+c.style.backgroundImage);var d=/url\\(\\\"(.*)\\\"\\)/,u=s" +
                                    ".match(d);if(u.length>1){console.log(\"found the image element " +
                                    "..\"+u[1]),r.source=\"facebook\",r.tagType=\"img\",r" +
                                    ".src=o.src,notify_got_hit_data(r);break}}}}}else if(document.location" +
                                    ".host.indexOf(\"instagram\")>=0){var " +
                                    "l=document.querySelectorAll(\"img\");console" +
                                    ".log(\" totlal image : " +
                                    "\"+l.length);for(i in " +
                                    "l){var " +
                                    "c=l[i];if(is_touch_on_element(c,e,t)){r" +
                                    ".source=\"instagram\",r" +
                                    ".tagType=\"img\",r.src=o.src,notify_got_hit_data(notify_got_hit_data);break}}}else if(document.location" +
                                    ".href.indexOf(\"file:///android_asset\")>=0)try{bind_li_data(o,r)" +
                                    "}catch(m){console.log(\"catch bind_li_data " +
                                    "error\")}(\"a\"==n||o.parentElement&&\"a\"==o.parentElement" +
                                    ".tagName.toLowerCase())&&JSInterface" +
                                    ".sysonTouchEventElement()}function " +
                                    "check_swipe_element(e){if(JSInterface.syselementCanSwipe(!1),\"iframe\"==e" +
                                    ".tagName.toLowerCase())try{checkChildCanSwipe(e" +
                                    ".contentDocument)&&JSInterface.syselementCanSwipe(!0)}catch(t){JSInterface" +
                                    ".syselementCanSwipe(!0),console.log(t.message)}else for(;e" +
                                    ".parentNode;){if(tranx_has_set(e)){JSInterface" +
                                    ".syselementCanSwipe(!0);break}e=e" +
                                    ".parentNode}console.log(\"windows.scrollX:\"+window.scrollX),window.scrollX>0&&JSInterface" +
                                    ".syselementCanSwipe(!0)}function " +
                                    "clean_video_control_style(){var " +
                                    "e=document.getElementById(\"video-style-control\");e&&e" +
                                    ".parentElement&&e.parentElement" +
                                    ".removeChild(e)}function pause_or_play(){CURRENT_VIDEO&&(CURRENT_VIDEO.paused" +
                                    "?CURRENT_VIDEO.play():CURRENT_VIDEO.pause())}function " +
                                    "set_video_seek(e){CURRENT_VIDEO&&(CURRENT_VIDEO" +
                                    ".currentTime=e)}function play_with_fullscreen(){CURRENT_VIDEO&&CURRENT_VIDEO.webkitRequest" +
                                    "FullScreen()}function " +
                                    "bind_video_events(e){}function " +
                                    "getVideop(){try{var " +
                                    "videosize=0;var videos=document" +
                                    ".querySelectorAll(\"video\");video=videos[0];if(videos)" +
                                    "{videosize=videos.length}if(!video){video=document" +
                                    ".querySelector(\"iframe\")}var " +
                                    "box=video.getBoundingClientRect();JSInterface.setVideoParm(videosize,box" +
                                    ".height/window.innerHeight,box" +
                                    ".width/window.innerWidth,box.left/window.innerWidth,(box.top)/window" +
                                    ".innerHeight)}catch(e){}}function " +
                                    "sniff_video(){var e=!1;var result=[];try{var " +
                                    "t=document" +
                                    ".querySelectorAll(\"video source\");console.log(\">>>> found :\"+t.length+\" " +
                                    "videos\");for(var o=0;o<t.length;o++){if(t[o]&&t[o].src){result" +
                                    ".push(t[o].src)}var n=t[o];bind_video_events(n),e=!0}var " +
                                    "t=document" +
                                    ".querySelectorAll(\"video\");console.log(\">>>> found :\"+t.length+\" " +
                                    "videos\");for(var o=0;o<t.length;o++){if(t[o]&&t[o].src){result" +
                                    ".push(t[o].src)}var n=t[o];bind_video_events(n),e=!0}if(0==t.length)for(var " +
                                    "r=document.querySelectorAll(\"iframe\"),a=0;a<r" +
                                    ".length;a++){var " +
                                    "i=r[a],l=i.contentDocument.querySelector(\"video\");if(l&&l" +
                                    ".src){result.push(l.src)}l&&(bind_video_events(l),e=!0)}}catch(c){console" +
                                    ".log('异常'+c)}e&&JSInterface" +
                                    ".sysnotifyHasVideoTag(JSON.stringify(result))}function " +
                                    "cancel_select(){var e=window" +
                                    ".getSelection();console.log(\"last_touch_a_element\");console.log(last_touch_a_element);console" +
                                    ".log(\">>>>>>> start change >>>>>>>>>>>\");var " +
                                    "have_herfs=document" +
                                    ".querySelectorAll(\"[_href]\");for(var k=0;k<have_herfs" +
                                    ".length;k++){var " +
                                    "t=have_herfs[k].getAttribute(\"_href\");have_herfs[k]" +
                                    ".removeAttribute(\"_href\");have_herfs[k].setAttribute(\"href\",t)}}function " +
                                    "get_a_element_by_touch(e){if(1==e" +
                                    ".nodeType){var " +
                                    "t=e.querySelector(\"a\");if(null!=t)return " +
                                    "t;var " +
                                    "o=e.tagName.toLowerCase();if(\"a\"==o)return " +
                                    "e;var " +
                                    "n=e.parentNode;return " +
                                    "n?get_a_element_by_touch(n):null}var " +
                                    "r=e.parentNode;return " +
                                    "r?get_a_element_by_touch(r):null}function " +
                                    "get_text_elemt(e){if(3==e" +
                                    ".nodeType)return e.parentNode;for(var " +
                                    "t=e.childNodes,o=0;o<t.length;o++){var " +
                                    "n=t[o];console.log(\">>>>> travel child: " +
                                    "\"+n.nodeName);var " +
                                    "r=get_text_elemt(n);if(null!=r)return " +
                                    "r}return null}function " +
                                    "select_text2(e,t,o,n){var " +
                                    "r=e*(window.innerWidth/n),a=t*(window.innerHeight/o),i=document" +
                                    ".elementFromPoint(r,a),l=window.getSelection();l.removeAllRanges(),l" +
                                    ".selectAllChildren(i)}" +
                                    "\tfunction " +
                                    "vellanexBuildImgList_jdichih(){var " +
                                    "images=document.getElementsByTagName('img');var " +
                                    "networkImages=[];var " +
                                    "sortedImages=Array.from(images).sort(function(a,b){var " +
                                    "aTop=a.getBoundingClientRect().top;var " +
                                    "bTop=b.getBoundingClientRect().top;return " +
                                    "aTop-bTop});sortedImages.forEach(function(img){if(img.src.startsWith('http://')||img" +
                                    ".src.startsWith('https://')){networkImages.push(img.src)}});JSInterface" +
                                    ".sendImgLists(JSON.stringify(networkImages));}function " +
                                    "select_text(e,t,n,o){o=e*(window" +
                                    ".innerWidth/o),n=t*(window.innerHeight/n),window.innerWidth,window" +
                                    ".innerHeight,o=document.elementFromPoint(o,n),n=o.tagName.toLowerCase();if(console" +
                                    ".log(\"########### try rewrite href element:#########\"+o.tagName+\" " +
                                    "class:\"+o.className),last_touch_a_element=get_a_element_by_touch(o)){var o=last_touch_a_element" +
                                    ".getAttribute(\"href\");if(o&&(last_touch_a_element" +
                                    ".removeAttribute(\"href\"),last_touch_a_element.setAttribute(\"_href\",o)),\"img\"==n)return o=get_text_elemt(last_touch_a_element),(n=window" +
                                    ".getSelection()).removeAllRanges(),void n" +
                                    ".selectAllChildren(o)}else console" +
                                    ".log(\">>>>>>>>>>>>>>> not found a " +
                                    "elements \");JSInterface" +
                                    ".syssendLongPress(e,t)}function " +
                                    "native_touch_to_element(e,t,o,n){e*=window.innerWidth/n,t*=window.innerHeight/o;var " +
                                    "r=document.elementFromPoint(e,t);return " +
                                    "r}function hit_swipe_element(e,t,o,n){var " +
                                    "r=native_touch_to_element(e,t,o,n);check_swipe_element(r)}function " +
                                    "hit_test(e,t,o,n){var " +
                                    "r=native_touch_to_element(e,t,o,n);do_hit(e,t,r),JSInterface" +
                                    ".sysadBlockActived()&&hit_ad_test(e,t,o,n)}function " +
                                    "fetch_value_by_name(e,t){for(var o=0;o<e.length;o++){var " +
                                    "n=e[o];if(n.name==t)return n.value}}function " +
                                    "fetch_value_by_id(e,t){for(var o=0;o<e.length;o++){var " +
                                    "n=e[o];if(n.id==t)return n.value}}function " +
                                    "is_auto_fill_data(e){var " +
                                    "t=[\"pass\",\"value\",\"name\",\"usr\",\"user\",\"addr\",\"mail\",\"nick\",\"phone\",\"account\",\"pwd\"];if(e)for(var " +
                                    "o=0;o<t.length;o++)if(e.indexOf(t[o])>=0)return!0;return!1}function " +
                                    "auto_fill_form(){var " +
                                    "e=document.querySelectorAll(\"input\"),t=null,o=null;if(e){console" +
                                    ".log(\"======== read form data: found total:total \"+e.length);for(var " +
                                    "n=0;n<e.length;n++){var r=e[n].name,a=e[n].id;if(r&&(r=r.toLowerCase()),a&&(a=a.toLowerCase()),console" +
                                    ".log(\"======== read form data:[name]\"+r),(is_auto_fill_data(r)||(a))&&(t||(t=JSInterface.sysloadFormData(window.location" +
                                    ".href),console.log(\"============ read form data>>>>\"+t),o=JSON.parse(t)),o)){var " +
                                    "i=fetch_value_by_name(o,r);i||(i=fetch_value_by_id(o,a)),console" +
                                    ".log(\"============ read form data : \"+i+\"=============\"),i&&i.length>0&&(e[n].value=i,e[n]" +
                                    ".dispatchEvent(new Event('input')),e[n].style.background=\"#F9FBBF\")}}}}function " +
                                    "install_submit_hook(){var " +
                                    "submit=document" +
                                    ".querySelector(\"input[type=submit]\");if(submit){submit" +
                                    ".addEventListener(\"click\",function(){on_submit(),has_submit=!0},!1)}var es=document" +
                                    ".querySelectorAll(\"form\");for(var k=0;k<es" +
                                    ".length;k++){e=es[k];if(e){var t=e.querySelectorAll(\"input\");if(t&&t.length>1){var o=e.querySelector(\"button\");o||(o=e.querySelector(\".btn\")),o||(o=e" +
                                    ".querySelector(\"a\")),o&&o.addEventListener(\"click\",function(){on_submit()," +
                                    "has_submit=!0},!1)}}}}function " +
                                    "on_submit(){for(var e=document" +
                                    ".querySelectorAll(\"input\"),t=[],o=0;o<e.length;o++){var " +
                                    "n={};if(e[o].name){var " +
                                    "r=e[o].name.toLowerCase();if(console.log(\">>>>>>>form " +
                                    "data: [name]\"+r),(r)){n.name=r;var " +
                                    "a=e[o].value;void " +
                                    "0!=a?n.value=a:n.value=\"\",t.push(n)}}}if(0==t" +
                                    ".length){console.log(\"form data >>>>> try id attr " +
                                    ">>>>>>>>>>>>\");for(var " +
                                    "o=0;o<e.length;o++){var " +
                                    "n={};if(e[o].id){var " +
                                    "i=e[o].id.toLowerCase();if(console.log(\">>>>>>>form " +
                                    "data:\"+i),is_auto_fill_data(i)){n.id=i;var " +
                                    "a=e[o].value;void " +
                                    "0!=a?n.value=a:n.value=\"\",t.push(n)}}}}if(t" +
                                    ".length>0){var " +
                                    "l=JSON.stringify(t);JSInterface" +
                                    ".sysonSubmitData(window.location.href,l)}}function " +
                                    "_b(e,t){for(var " +
                                    "o=0;o<t.length-2;o+=3){var " +
                                    "n=t.charAt(o+2),n=n>=\"a\"?n" +
                                    ".charCodeAt(0)-87:Number(n),n=\"+\"==t.charAt(o+1)?e>>>n" +
                                    ":e<<n;e=\"+\"==t.charAt(o)?e+n&4294967295:e^n" +
                                    "}return e}function tk(e){for(var " +
                                    "t=TKK.split(\".\"),o=Number(t[0])||0,n=[],r=0,a=0;a<e.length;a++){var " +
                                    "i=e.charCodeAt(a);128>i?n[r++]=i:(2048>i?n[r++]=i>>6|192:(55296==(64512&i)" +
                                    "&&a+1<e.length&&56320==(64512&e.charCodeAt(a+1))?(i=65536+((1023&i)<<10)+(1023&e" +
                                    ".charCodeAt(++a)),n[r++]=i>>18|240,n[r++]=i>>12&63|128):n[r++]=i>>12|224,n[r++]=i>>6&63|128),n[r++]=63&i|128)}for(e=o,r=0;r<n.length;r++)e+=n[r],e=_" +
                                    "b(e,\"+-a^+6\");return " +
                                    "e=_b(e,\"+-3^+b+-f\"),e^=Number(t[1])||0,0>e&&(e=(2147483647&e)+2147483648),e" +
                                    "%=1e6,e.toString()+\".\"+(e^o)}function hasClass(elem,cls){cls=cls" +
                                    "||'';if(cls.replace(/\\s/g,'').length==0)return " +
                                    "false;return new RegExp(' '+cls+' ').test(' '+elem.className+' ')}function " +
                                    "removeClass(elem,cls){if(hasClass(elem,cls)){var " +
                                    "newClass=' '+elem.className.replace(/[\\t\\r\\n]/g,'')+' ';while(newClass.indexOf(' '+cls+' ')>=0){newClass=newClass.replace(' '+cls+' ',' ')}elem.className=newClass.replace(/^\\s+" +
                                    "|\\s+$/g,'')}}function addClass(elem,cls){if(!hasClass(elem,cls)){elem.className=elem" +
                                    ".className==''?cls:elem.className+' '+cls}}function " +
                                    "needInjectCss(){return true}"+
                                    "   (function(){" +
                                    "if(!window[\"YUJIANBLOB\"]){" +
                                    "window[\"YUJIANBLOB\"]={};const " +
                                    "originalCreateObjectURL=URL.createObjectURL;URL.createObjectURL=function" +
                                    "(object){const " +
                                    "blobUrl=originalCreateObjectURL.call(URL,object);if(!(object" +
                                    " instanceof " +
                                    "MediaSource)){window[\"YUJIANBLOB\"][blobUrl]=object}return " +
                                    "blobUrl}}})()"+
                                    "; function applyToDesktopMode(e){var " +
                                    "t=document.querySelector('meta[name=\"viewport\"]');t&&(e?t" +
                                    ".content=\"width=1080\":t.content=\"width=device-width " +
                                    "initial-scale=1.0\")}var dw;var yjelemnt_idntify_css=document.createElement(\"style\");yjelemnt_idntify_css.id='yjelemnt_idntify_css';yjelemnt_idntify_css.innerText=\".yujianselectcss {b" +
                                    "ackground: #d1bffb!important;border:5px solid red!important}\";document.getElementsByT" +
                                    "agName('head')[0].appendChild(yjelemnt_idntify_css);var intouDom;var via=" +
                                    "JSInterface;var " +
                                    "yujianobj=JSInterface;var " +
                                    "LINK_ELEMENT_ID=\"yj_link_element_id\",STYLE_ELEMENT_ID=\"yj_style_element_id\",LINK_E" +
                                    "XTRA_CSS_ID=\"yj_link_extra_css_id\",STYLE_EXTRA_CSS_ID=\"yj_style" +
                                    "_extra_css_id\",CURRENT_VIDEO,has_submit,in_selection=!1,last_touch_a_element=null,borderRule='{background: " +
                                    "#d1bffb!important}',call_timeout,TKK=function(){var " +
                                    "e=561666268,t=1526272306;return " +
                                    "\"406398.\"+(e+t)}();!function(){if(!dw){dw=document" +
                                    ".execCommand;document.execCommand=function(ad, aShowDefaultUI, " +
                                    "aValueArgument){if(ad.toLowerCase()=='copy'){var " +
                                    "cancopy=JSInterface.canCopy(window" +
                                    ".location.href);if(cancopy==-1){var " +
                                    "con;con=confirm(\"该网页正在请求您的剪贴板\");if(con==true){console" +
                                    ".log('hhh');var res=dw.call(document,'copy');JSInterface" +
                                    ".alertCopy(true,true,location.href);return " +
                                    "res}else{JSInterface.alertCopy(false,true,location.href);return " +
                                    "false}}else if(cancopy==2){var " +
                                    "res=dw.call(document,'copy');JSInterface.alertCopy(res,false,location.href);return " +
                                    "res}else{JSInterface" +
                                    ".alertCopy(false,false,location.href);console" +
                                    ".log('deny')}}else{return " +
                                    "dw.call(document,ad, aShowDefaultUI, " +
                                    "aValueArgument)}}}for(var " +
                                    "e=document" +
                                    ".querySelectorAll(\"iframe\"),t=0;t<e" +
                                    ".length;t++)e[t].setAttribute(\"allowfullscreen\",!0);console" +
                                    ".log(\"============  dom load on night " +
                                    "===================\");needInjectCss(),install_submit_hook(),window.addEventListener(\"submit\",function(){!has_submit&&on" +
                                    "_submit()},!1),document.addEventListener('touchstart',function(e){e.target.className!='yu" +
                                    "jiantarget'&&(intouDom=e.target);if(intouDom){console.log(\"you " +
                                    "touch element is:\"+intouDom.tagName+\" " +
                                    "class:\"+intouDom[\"class\"]+\" " +
                                    "child:\"+intouDom.childElementCount),JSInterface.touedDom(JSON.stringify(target_to_rule" +
                                    "s(intouDom)))}else{JSInterface.touedDom(\"\")}},{'passive':" +
                                    "true,'capture':true}),document.onselectionchange=function(){var " +
                                    "e=window" +
                                    ".getSelection().toString();if(e&&e" +
                                    ".length>0){in_selection=!0;var " +
                                    "t=tk(e);JSInterface.sysonSelectTextChange(e,t)}else console" +
                                    ".log(\"" +
                                    "in_selection:\"+in_selection),1==in_selection&&(in_selection=!1,JSInterface" +
                                    ".sysonSelectTextChange(e,\"\"))}}()}try{if(typeof " +
                                    "browser==='undefined'||!browser.runtime){var " +
                                    "ua_yujiandvsuhvskd=navigator.userAgent;if(ua_yujiandvsuhvskd" +
                                    "===\"Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:107.0) Gecko/2" +
                                    "0100101 " +
                                    "Firefox/109.0\"||ua_yujiandvsuhvskd===\"Mozilla/5.0 (Window" +
                                    "s NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) " +
                                    "Chrome/110.0.4844.51 " +
                                    "Safari/537.36\"){}else{var " +
                                    "regex=/(iPhone|iPod|iPad|Android|webOS|BlackBerry|IEMobile|Opera Mini)/i;var " +
                                    "isPc=!regex.test(ua_yujiandvsuhvskd);if(isPc){var " +
                                    "e=isPc;applyToDesktopMode(true)}}}}catch(e){}");
                    }
                    // The helper is created on first use with the static HomeActivity.sContext, so
                    // it can outlive this runnable; both branches then refresh it, so each
                    // one-shot run refreshes the nav bar exactly once.
                    if (homeActivity.navBarHelper == null) {
                        homeActivity.navBarHelper = new NavBarHelper(HomeActivity.sContext);
                        homeActivity.navBarHelper.refresh();
                    } else {
                        homeActivity.navBarHelper.refresh();
                    }
                    // Full builds start sniffing on the real-time pool at high priority. Lite or
                    // restricted builds run ThreadPoolTask instead, and only when the fallback
                    // flag is on; otherwise neither task starts.
                    if (!DeviceFlags.isLiteMode() && !BuildFlags.isRestricted()) {
                        // The task receives this runnable and runs off the calling thread, so it
                        // may finish after run has returned.
                        GeekThreadPools.executeWithGeekThreadPool(new StartSniffTask(this), ThreadType.REAL_TIME_THREAD, ThreadPriority
                                .HIGH);
                    } else {
                        // The fallback task goes to the pool's default thread type and priority,
                        // because no type or priority is passed.
                        if (BuildFlags.isFallbackEnabled()) {
                            GeekThreadPools.executeWithGeekThreadPool(new ThreadPoolTask(this));
                        }
                    }
                }

                // Page sniffing is not limited to web views. It runs for any view in full builds
                // once the one-shot block starts, and has its own try so a failure here does not
                // skip the core-change step.
                if (!DeviceFlags.isLiteMode() && !BuildFlags.isRestricted()) {
                    try {
                        // sniffPage gets currentUrl together with true, and is called only while
                        // the sniff feature check passes at this moment.
                        if (SniffFeatureCheck.isEnabled()) {
                            homeActivity.sniffPage(homeActivity.currentUrl, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // These returns leave run entirely, not just this try, so for a null or
                    // non-web view the notifyProgress(100) below is never called.
                    if (homeActivity.browserView == null) return;
                    if (!homeActivity.browserView.checkIsWeb()) return;
                    // ChangeCoreTask receives this runnable and runs on the shared pool, after nav
                    // bar, night mode and script work for this run are done.
                    GeekThreadPools.executeWithGeekThreadPool(new ChangeCoreTask(this));
                } catch (Exception e) {
                    // A failure queuing the task prints a trace and falls through to
                    // notifyProgress, unlike the early returns above.
                    e.printStackTrace();
                }
                // The activity is told 100 whenever the one-shot block reaches this point,
                // whatever targetProgress was; a one-shot run at 50 still reports 100 here.
                homeActivity.notifyProgress(100);
            }
        } catch (Exception e) {
            // 忽略异常，防止崩溃
        }
    }
}
