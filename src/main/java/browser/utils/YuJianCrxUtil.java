package browser.utils;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.AppAllUseUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The runner of the bundled crx: its script runs in a page of its own (a hidden WebView), and
 * its context-menu items are listed in assets/crx/menus.json.
 */
public class YuJianCrxUtil {

    /** A context-menu item of the crx. */
    public static class CrxMenu {
        public String id;
        public String category;
        public String label;
    }

    private static final YuJianCrxUtil INSTANCE = new YuJianCrxUtil();
    private WebView runner;

    public static YuJianCrxUtil getInstance() {
        return INSTANCE;
    }

    /** Runs the script in the crx's own page, made on first use. */
    public void executeJs(Context context, String js) {
        if (runner == null) {
            runner = new WebView(context.getApplicationContext());
            runner.getSettings().setJavaScriptEnabled(true);
            runner.evaluateJavascript(BaseApplication.getAppContext().getVellaNexCrxJs(), null);
        }
        runner.evaluateJavascript(js.startsWith("javascript:") ? js.substring("javascript:".length()) : js, null);
    }

    /** The crx's context-menu items. */
    public List<CrxMenu> getMenus() {
        try (Reader reader = new InputStreamReader(BaseApplication.getAppContext().getAssets().open("crx/menus.json"), StandardCharsets.UTF_8)) {
            List<CrxMenu> menus = AppAllUseUtil.getInstance().getGson().fromJson(reader, new TypeToken<List<CrxMenu>>() { }.getType());
            return menus == null ? new ArrayList<>() : menus;
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }
}
