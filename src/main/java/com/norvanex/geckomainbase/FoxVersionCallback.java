/*
 * Handles a version response for one extension and decides what to do with the reported download
 * URL. In reload-only mode it hands the runtime and URL to ExtensionReinstallTask on the UI
 * thread. Otherwise it installs the URL when compareVersions returns 1, and the install outcome
 * goes to AddonInstallSuccess or AddonInstallFailure. With no install, onAddonReady is called only
 * for the fixed add-on id.
 */
package com.norvanex.geckomainbase;

import common.ScriptUtils;

import android.text.TextUtils;

import com.norvanex.modulebase.beans.FoxVersionBean;
import com.norvanex.modulefunc.utils.RequestUtils;

import org.mozilla.geckoview.GeckoRuntime;

import java.util.Objects;

class FoxVersionCallback implements RequestUtils.ResultCallback {
    final MainBaseActivity activity;
    final String currentVersion;
    /**
     * When true, the version comparison is ignored and a reinstall is always requested.
     */
    final boolean reloadOnly;
    final String extensionId;

    FoxVersionCallback(final MainBaseActivity activity, final String currentVersion,
                       final boolean reloadOnly, final String extensionId) {
        this.activity = activity;
        this.currentVersion = currentVersion;
        this.reloadOnly = reloadOnly;
        this.extensionId = extensionId;
    }

    @Override
    public void onVersionFetched(final Object bean) {
        // Posted before the try, so the reloading flag is cleared even when the cast or parsing
        // throws.
        this.activity.handler.postDelayed(new ClearReloadingFlagTask(this), 5000L);

        try {
            FoxVersionBean versionBean = (FoxVersionBean)bean;
            String version = versionBean.getVersion();
            // An empty or null version skips all work without an error.
            if (!TextUtils.isEmpty(version)) {
                int cmp = ScriptUtils.compareVersions(version, currentVersion);
                String url = versionBean.getDownloadUrl();
                // A null name throws here, and the catch then skips both reinstall and install.
                Objects.requireNonNull(versionBean.getName());

                final GeckoRuntime runtime = (GeckoRuntime)this.activity.getGeckoRuntime();
                if (reloadOnly) {
                    this.activity.runOnUiThread(new ExtensionReinstallTask(this, runtime, url));
                } else {
                    // Only a result of exactly 1 triggers an install. Equal or other results fall
                    // through to the ready check.
                    if (cmp == 1) {
                        runtime.getWebExtensionController().install(url)
                                .accept(new AddonInstallSuccess(this), new AddonInstallFailure(this));
                    } else if (TextUtils.equals(extensionId, "addon.dev@mail.example")) {
                        this.activity.onAddonReady();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFetchFailed() {
    }
}
