/*
 * Copies the fields a list row needs from a GeckoView extension's metadata into plain public
 * fields, so an adapter can read them directly.
 */
package com.norvanex.modulewebgecko.beans;

import org.mozilla.geckoview.Image;
import org.mozilla.geckoview.WebExtension;

/** A row of the extension list: what it shows of an installed extension. */
public class LikeWebExtension {

    public String name;
    public String version;
    public String id;
    public String description;
    public boolean enabled;
    public boolean allowedInPrivateBrowsing;
    public Image icon;

    /**
     * Values are read once, here; the row keeps what the metadata held at that moment.
     */
    public LikeWebExtension(WebExtension extension) {
        name = extension.metaData.name;
        version = extension.metaData.version;
        id = extension.id;
        description = extension.metaData.description;
        enabled = extension.metaData.enabled;
        allowedInPrivateBrowsing = extension.metaData.allowedInPrivateBrowsing;
        icon = extension.metaData.icon;
    }
}
