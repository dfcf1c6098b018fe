package com.norvanex.modulefunc.activitys;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.example.moduledatabase.sp.UserPreference;

import org.mozilla.geckoview.GeckoRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * The one process-wide application: the main-looper handler, night mode, incognito state, the
 * theme values and the single GeckoRuntime.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private Handler handler;
    private GeckoRuntime geckoRuntime;
    /** 0 while incognito is off. */
    private int openIncognito;
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static BaseApplication getAppContext() {
        return instance;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isNightMode() {
        return UserPreference.read("nightMode", false);
    }

    public int isOpenIncognitog() {
        return openIncognito;
    }

    public void setOpenIncognito(int openIncognito) {
        this.openIncognito = openIncognito;
    }

    /** The night theme in use: -1 while night mode is off. */
    public int getNightTheme() {
        return isNightMode() ? 0 : -1;
    }

    /** 0: the card style. */
    public int getThemeStyle() {
        return 0;
    }

    /** The content script of the bundled crx (assets/crx/vellanex.js). */
    public String getVellaNexCrxJs() {
        try (java.io.InputStream in = getAssets().open("crx/vellanex.js")) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** The engine runtime, created on first use; callers cast it to GeckoRuntime. */
    public Object getGeckoRuntime() {
        if (geckoRuntime == null) {
            geckoRuntime = GeckoRuntime.create(this);
        }
        return geckoRuntime;
    }

    /** Closes every screen of the app. */
    public void quit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** Closes every screen and starts the app again from its launcher screen. */
    public void restartApp() {
        quit();
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
