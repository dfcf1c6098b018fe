package com.norvanex.modulenetrequest.utils;

import api.ApiUrls;

public class MyUtil {

    /** The store's icon of the extension. */
    public static String getFixIcon(String extensionId) {
        return ApiUrls.getBaseUrl() + "/extensions/icon/" + android.net.Uri.encode(extensionId) + ".png";
    }
}
