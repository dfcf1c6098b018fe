/*
 * Stand-in for GeckoView (see GeckoRuntime): the installed extensions. install fetches the .xpi
 * and reads its manifest.json; the set and each one's enabled and private-browsing state are
 * kept in a folder of the app's files, so they survive a restart.
 */
package org.mozilla.geckoview;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebExtensionController {

    public static class EnableSource {
        public static final int USER = 1;
        public static final int APP = 2;
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final File root;
    private final Map<String, WebExtension> installed = new LinkedHashMap<>();

    WebExtensionController(Context context) {
        root = new File(context.getFilesDir(), "gecko-extensions");
        File[] dirs = root.listFiles(File::isDirectory);
        if (dirs != null) {
            java.util.Arrays.sort(dirs, Comparator.comparing(File::lastModified));
            for (File dir : dirs) {
                try {
                    JSONObject state = new JSONObject(read(new File(dir, "state.json")));
                    put(dir, new JSONObject(read(new File(dir, "manifest.json"))),
                            state.getBoolean("enabled"), state.getBoolean("private"), null);
                } catch (Exception e) {
                    // not a whole extension folder: left out
                }
            }
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String idOf(JSONObject manifest) {
        JSONObject settings = manifest.optJSONObject("browser_specific_settings");
        if (settings == null) {
            settings = manifest.optJSONObject("applications");
        }
        return settings == null ? null : settings.optJSONObject("gecko").optString("id", null);
    }

    private synchronized WebExtension put(File dir, JSONObject manifest, boolean enabled, boolean allowedPrivate, WebExtension old) {
        String id = idOf(manifest);
        WebExtension extension = new WebExtension(id, new WebExtension.MetaData(manifest.optString("name"),
                manifest.optString("version"), manifest.optString("description"),
                "moz-extension://" + Integer.toHexString(id.hashCode()) + "/", enabled, allowedPrivate,
                new Image(new File(dir, "icon.png"))));
        if (old != null) {
            extension.actionDelegate = old.actionDelegate;
            extension.downloadDelegate = old.downloadDelegate;
            extension.tabDelegate = old.tabDelegate;
        }
        installed.put(id, extension);
        return extension;
    }

    private synchronized WebExtension setState(WebExtension extension, boolean enabled, boolean allowedPrivate) throws Exception {
        File dir = new File(root, dirName(extension.id));
        Files.write(new File(dir, "state.json").toPath(), new JSONObject().put("enabled", enabled).put("private", allowedPrivate)
                .toString().getBytes(StandardCharsets.UTF_8));
        return put(dir, new JSONObject(read(new File(dir, "manifest.json"))), enabled, allowedPrivate, installed.get(extension.id));
    }

    private static String dirName(String id) {
        return id.replaceAll("[^A-Za-z0-9@._-]", "_");
    }

    /** Installs (or replaces) the extension of the .xpi at the address; it starts enabled. */
    public GeckoResult<WebExtension> install(String uri) {
        GeckoResult<WebExtension> result = new GeckoResult<>();
        new Thread(() -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(uri).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                byte[] xpi = response.body().bytes();
                JSONObject manifest = null;
                byte[] icon = null;
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(xpi))) {
                    for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                        // Only a top-level icon.png is kept as the icon, while GeckoView takes
                        // icons from the manifest's icons entry.
                        if (entry.getName().equals("manifest.json")) {
                            manifest = new JSONObject(new String(readAll(zip), StandardCharsets.UTF_8));
                        } else if (entry.getName().equals("icon.png")) {
                            icon = readAll(zip);
                        }
                    }
                }
                if (manifest == null || idOf(manifest) == null) {
                    throw new IOException("not an extension: " + uri);
                }
                WebExtension old;
                synchronized (this) {
                    old = installed.get(idOf(manifest));
                }
                File dir = new File(root, dirName(idOf(manifest)));
                dir.mkdirs();
                Files.write(new File(dir, "extension.xpi").toPath(), xpi);
                Files.write(new File(dir, "manifest.json").toPath(), manifest.toString().getBytes(StandardCharsets.UTF_8));
                if (icon != null) {
                    Files.write(new File(dir, "icon.png").toPath(), icon);
                }
                result.complete(setState(put(dir, manifest, true, false, old), true,
                        old != null && old.metaData.allowedInPrivateBrowsing));
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        }).start();
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public synchronized GeckoResult<List<WebExtension>> list() {
        return GeckoResult.fromValue(new ArrayList<>(installed.values()));
    }

    public GeckoResult<WebExtension> enable(WebExtension extension, int source) {
        // The source is ignored here, so one enable undoes any disable, while GeckoView keeps user
        // and app disables apart.
        return change(extension, true, extension.metaData.allowedInPrivateBrowsing);
    }

    public GeckoResult<WebExtension> disable(WebExtension extension, int source) {
        return change(extension, false, extension.metaData.allowedInPrivateBrowsing);
    }

    public GeckoResult<WebExtension> setAllowedInPrivateBrowsing(WebExtension extension, boolean allowed) {
        return change(extension, extension.metaData.enabled, allowed);
    }

    private GeckoResult<WebExtension> change(WebExtension extension, boolean enabled, boolean allowedPrivate) {
        try {
            return GeckoResult.fromValue(setState(extension, enabled, allowedPrivate));
        } catch (Exception e) {
            return GeckoResult.fromException(e);
        }
    }

    public GeckoResult<Void> uninstall(WebExtension extension) {
        synchronized (this) {
            installed.remove(extension.id);
        }
        File dir = new File(root, dirName(extension.id));
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
        dir.delete();
        return GeckoResult.fromValue(null);
    }

    public WebExtension.Download createDownload(int id) {
        return new WebExtension.Download(id);
    }
}
