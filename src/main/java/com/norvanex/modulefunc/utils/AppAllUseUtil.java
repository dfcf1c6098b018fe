package com.norvanex.modulefunc.utils;

import com.example.moduledatabase.sp.UserPreference;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The app's settings, kept in {@link UserPreference}. */
public class AppAllUseUtil {

    private static AppAllUseUtil instance;
    private final BaseApplication app = BaseApplication.getAppContext();

    /** Writes an org.json object as its own JSON text. */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(JSONObject.class, (JsonSerializer<JSONObject>) (src, type, context) -> JsonParser.parseString(src.toString()))
            .create();
    private Boolean alwayLight;

    /** The settings of the running app. */
    public static synchronized AppAllUseUtil getInstance() {
        if (instance == null || instance.app != BaseApplication.getAppContext()) {
            instance = new AppAllUseUtil();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    /** Keep the screen on. */
    public boolean isAlwayLight() {
        if (alwayLight == null) {
            alwayLight = UserPreference.read("alwayLight", false);
        }
        return alwayLight;
    }

    /** Sets keep-screen-on; save also keeps it in the preferences. */
    public void setAlwayLight(boolean alwayLight, boolean save) {
        this.alwayLight = alwayLight;
        if (save) {
            UserPreference.save("alwayLight", alwayLight);
        }
    }

    /** No-image mode: pages load without their images. */
    public boolean isNoimg() {
        return UserPreference.read("noimg", false);
    }

    public void setNoimg(boolean noimg) {
        UserPreference.save("noimg", noimg);
    }

    /** The host whose pages move to the system WebView engine. */
    public String getDefaultHost() {
        return UserPreference.read("defaultHost", "");
    }

    /** The input panel over the page's keyboard. */
    public boolean isInputPanelEnabled() {
        return UserPreference.read("inputPanel", true);
    }

    /** 2: the input panel is off. */
    public int getInputMode() {
        return UserPreference.read("inputMode", 0);
    }

    /** User scripts run, and script sites are handled by the browser. */
    public boolean isScriptEnabled() {
        return UserPreference.read("scriptEnabled", true);
    }

    /** The sites that have a user agent of their own: the tab key ("ua" + MD5 of the host) to the agent mode. */
    public Map<String, String> getUaMap() {
        Map<String, String> map = gson.fromJson(UserPreference.read("uaMap", "{}"), new TypeToken<Map<String, String>>() { }.getType());
        return map == null ? new HashMap<>() : map;
    }

    /** Gives the site its own user agent mode, or with null takes it away. */
    public void setSiteUa(String key, String mode) {
        Map<String, String> map = getUaMap();
        if (mode == null) {
            map.remove(key);
        } else {
            map.put(key, mode);
        }
        UserPreference.save("uaMap", gson.toJson(map));
        UserPreference.save(key, mode == null ? "" : mode);
    }

    private String homePage;

    /** The home page; the built-in one unless set. */
    public String getHomePage() {
        return homePage != null ? homePage : UserPreference.read("homePage", "file:///android_asset/pages/homepage.html");
    }

    /** Sets the home page; save also keeps it for later starts. */
    public void setHomePage(String url, boolean save) {
        homePage = url;
        if (save) {
            UserPreference.save("homePage", url);
        }
    }

    /** Which refresh extension runs: 1 openfresh, 2 openfreshpower, 0 neither. */
    public int getRefreshMode() {
        return UserPreference.read("refreshMode", 0);
    }

    /** Pages are asked for their desktop version. */
    public boolean isDesktopMode() {
        return UserPreference.read("desktopMode", false);
    }

    public void setDesktopMode(boolean desktop) {
        UserPreference.save("desktopMode", desktop);
    }
}
