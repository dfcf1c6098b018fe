package com.norvanex.geckomainbase;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.example.moduledatabase.sp.UserPreference;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulefunc.utils.RequestUtils;
import com.norvanex.modulemain.R;

import org.mozilla.geckoview.ContentBlocking;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.WebExtension;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import dialogs.PrivacyDialog;
import features.FeatureToggles;

/**
 * The base of the browser's main screen in the GeckoView build: the bundled extensions (looked
 * up, enabled, given private access or installed from the store), the home page they provide,
 * their downloads, and the privacy level of private browsing.
 */
public class MainBaseActivity extends AppCompatActivity {

    /** The pages that extensions give as the home page: extension id to the page's path. */
    static final HashMap<String, String> EXTENSION_PAGES = new HashMap<>();

    static {
        EXTENSION_PAGES.put("{5efceaa7-f3a2-4e59-a54b-85319448e305}", "home.html");
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    /** Set while a store check is under way; cleared 5 s after its answer. */
    boolean reloading;
    /** The last address an extension asked to download; the same one again is not fetched twice. */
    String lastDownloadUrl;
    /** Handles the extensions' toolbar actions and tabs. */
    final ExtensionDelegate extensionDelegate = new ExtensionDelegate();
    final FeatureToggles featureToggles = new FeatureToggles();
    /** The session of the page shown, reloaded after an extension is installed again. */
    protected GeckoSession geckoSession = new GeckoSession();
    /** The ids of the extensions reported ready. */
    public final Set<String> readyExtensions = new LinkedHashSet<>();

    static class ExtensionDelegate implements WebExtension.ActionDelegate, WebExtension.TabDelegate {
    }

    public Object getGeckoRuntime() {
        return BaseApplication.getAppContext().getGeckoRuntime();
    }

    /**
     * Looks up the three bundled extensions among the installed ones (each is enabled, given
     * private access or installed as needed, then reported ready) and points the home page at
     * an extension page.
     */
    protected void startExtensions() {
        org.mozilla.geckoview.WebExtensionController controller = ((GeckoRuntime) getGeckoRuntime()).getWebExtensionController();
        controller.list().accept(new ExtensionListCallback(this));
        controller.list().accept(new SecondExtensionListCallback(this));
        controller.list().accept(new UserAgentListCallback(this));
        syncHomeExtensions();
    }

    /** The home page and the toggle extensions follow the installed extensions. */
    protected void syncHomeExtensions() {
        ((GeckoRuntime) getGeckoRuntime()).getWebExtensionController().list().accept(extensions ->
                com.geek.thread.GeekThreadPools.executeWithGeekThreadPool(new HomeExtensionSyncTask(this, extensions, EXTENSION_PAGES)));
    }

    /**
     * Asks the store for the extension's record. reloadOnly true installs the store's version
     * whatever the versions are, and reports the extension ready afterwards: the lookups pass
     * true for a bundled extension that is missing, since only that path ends in its ready call
     * (FoxVersionCallback's compare path reports readiness for the dev add-on alone). false
     * installs it only when the store's version is newer than currentVersion.
     */
    public void checkExtensionVersion(String extensionId, String currentVersion, boolean reloadOnly, Runnable afterAnswer) {
        reloading = true;
        RequestUtils.getInstance().fetchVersion(extensionId, new FoxVersionCallback(this, currentVersion, reloadOnly, extensionId), afterAnswer);
    }

    /** A new id for an extension's download, never used before on this device. */
    int nextDownloadId() {
        int id = UserPreference.read("extensionDownloadId", 0) + 1;
        UserPreference.save("extensionDownloadId", id);
        return id;
    }

    /** Asks for the privacy level of private browsing; each choice is stored and applied. */
    public void showPrivacyDialog() {
        new PrivacyDialog(this, index -> new PrivacyIgnoreCallback(this, index)).show();
    }

    /** 0 standard, 1 strict, 2 basic tracking protection for the runtime. */
    void applyPrivacyLevel(int index) {
        ContentBlocking.Settings blocking = ((GeckoRuntime) getGeckoRuntime()).getSettings().getContentBlocking();
        if (index == 0) {
            blocking.setAntiTracking(ANTI_TRACKING_STANDARD).setEnhancedTrackingProtectionLevel(1);
        } else if (index == 2) {
            blocking.setAntiTracking(0).setEnhancedTrackingProtectionLevel(0);
        }
        android.widget.Toast.makeText(this, getResources().getStringArray(R.array.privacy_levels)[index], android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Ads, analytics, social and test trackers. */
    static final int ANTI_TRACKING_STANDARD = 2 | 4 | 8 | 32;

    void onFirstExtensionReady(WebExtension extension) {
        readyExtensions.add(extension.id);
    }

    void onSecondExtensionReady(WebExtension extension) {
        readyExtensions.add(extension.id);
    }

    void onUserAgentExtensionReady(WebExtension extension) {
        readyExtensions.add(extension.id);
    }

    void onAddonReady() {
        readyExtensions.add("addon.dev@mail.example");
    }
}
