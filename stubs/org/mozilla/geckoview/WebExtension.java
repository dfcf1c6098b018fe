/* Stand-in for GeckoView (see GeckoRuntime): an installed extension, as the controller reports it. */
package org.mozilla.geckoview;

public class WebExtension {

    public final String id;
    public final MetaData metaData;
    ActionDelegate actionDelegate;
    DownloadDelegate downloadDelegate;
    TabDelegate tabDelegate;

    WebExtension(String id, MetaData metaData) {
        this.id = id;
        this.metaData = metaData;
    }

    public static class MetaData {
        public final String name;
        public final String version;
        public final String description;
        /** The moz-extension:// address of the extension's files. */
        public final String baseUrl;
        public final boolean enabled;
        public final boolean allowedInPrivateBrowsing;
        public final Image icon;

        MetaData(String name, String version, String description, String baseUrl, boolean enabled,
                 boolean allowedInPrivateBrowsing, Image icon) {
            this.name = name;
            this.version = version;
            this.description = description;
            this.baseUrl = baseUrl;
            this.enabled = enabled;
            this.allowedInPrivateBrowsing = allowedInPrivateBrowsing;
            this.icon = icon;
        }
    }

    /** The extension's toolbar action; the app's handler of it. */
    public interface ActionDelegate {
    }

    /** The tabs the extension opens; the app's handler of them. */
    public interface TabDelegate {
    }

    /** A download the extension asks for (downloads.download()). */
    public interface DownloadDelegate {
        default GeckoResult<DownloadInitData> onDownload(WebExtension source, DownloadRequest request) {
            return null;
        }
    }

    public static class DownloadRequest {
        public final WebRequest request;

        public DownloadRequest(WebRequest request) {
            this.request = request;
        }
    }

    public static class Download {
        public final int id;

        Download(int id) {
            this.id = id;
        }

        public interface Info {
            default String filename() {
                return null;
            }

            default long bytesReceived() {
                return 0;
            }
        }
    }

    public static class DownloadInitData {
        public final Download download;
        public final Download.Info initData;

        public DownloadInitData(Download download, Download.Info initData) {
            this.download = download;
            this.initData = initData;
        }
    }

    /**
     * The delegates are only stored in this stub and never called. Its ActionDelegate and
     * TabDelegate are empty, while GeckoView's carry callbacks such as onBrowserAction and
     * onNewTab.
     */
    public void setActionDelegate(ActionDelegate delegate) {
        actionDelegate = delegate;
    }

    public void setDownloadDelegate(DownloadDelegate delegate) {
        downloadDelegate = delegate;
    }

    public void setTabDelegate(TabDelegate delegate) {
        tabDelegate = delegate;
    }

    /** Where the extension's download requests go. */
    public DownloadDelegate getDownloadDelegate() {
        return downloadDelegate;
    }
}
