package com.norvanex.modulewebgecko;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.geckomainbase.MainBaseActivity;
import com.norvanex.modulewebgecko.adapter.PlugAdapter;
import com.norvanex.modulewebgecko.beans.LikeWebExtension;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed extensions: switch, delete, details. Opened on an extension id, it installs
 * that extension from the store when it is missing; each installed one is updated when the store
 * has a newer version.
 */
public class PlugShopActivity extends MainBaseActivity implements DetailSettingView.DetailSettingCallBack {

    public static final String EXTRA_ID = "id";

    RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        setContentView(list);
        String wanted = getIntent().getStringExtra(EXTRA_ID);
        controller().list().accept(extensions -> {
            boolean found = false;
            for (WebExtension extension : extensions) {
                found |= extension.id.equals(wanted);
                checkExtensionVersion(extension.id, extension.metaData.version, false, this::reload);
            }
            if (!TextUtils.isEmpty(wanted) && !found) {
                checkExtensionVersion(wanted, "0", false, this::reload);
            }
            show(extensions);
        });
    }

    private WebExtensionController controller() {
        return ((GeckoRuntime) getGeckoRuntime()).getWebExtensionController();
    }

    /** Shows the list again, after an install has had time to finish. */
    private void reload() {
        list.postDelayed(() -> controller().list().accept(this::show), 1500);
    }

    private void show(List<WebExtension> extensions) {
        ArrayList<LikeWebExtension> rows = new ArrayList<>();
        for (WebExtension extension : extensions) {
            rows.add(new LikeWebExtension(extension));
        }
        list.setAdapter(new PlugAdapter(this, rows, new LruCache<String, Bitmap>(16)));
    }

    @Override
    public GeckoResult<Void> setEnableExten(boolean enable, WebExtension extension) {
        GeckoResult<WebExtension> changed = enable ? controller().enable(extension, WebExtensionController.EnableSource.USER)
                : controller().disable(extension, WebExtensionController.EnableSource.USER);
        return changed.then(e -> {
            syncHomeExtensions();
            return null;
        }, null);
    }

    /** Asks nothing: completes at once, and the list then uninstalls the extension. */
    @Override
    public GeckoResult<Void> delExten(WebExtension extension) {
        return GeckoResult.fromValue(null);
    }
}
