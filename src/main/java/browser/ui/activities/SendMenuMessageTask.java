/*
 * Sends a description of the current context-menu target to the page over the browser view's port.
 * The menu id, media type, link, page URL, selected text and editable flag are packed into a JSON
 * object, serialized and posted. Any exception is printed, and then no message is sent.
 */
package browser.ui.activities;


import android.text.TextUtils;

import com.norvanex.modulefunc.utils.AppAllUseUtil;

import org.json.JSONObject;

class SendMenuMessageTask implements Runnable {
    final String menuId;
    final MenuActionRunner parent;

    SendMenuMessageTask(final MenuActionRunner runner, final String menuId) {
        this.parent = runner;
        this.menuId = menuId;
    }

    @Override
    public void run() {
        try {
            String mediaType = "audio";
            // Class names map as follows: "img" to image, "video" to video, "audio" to audio.
            // "input" or any other name gives an empty type, and the mediaType key is then left
            // out.
            if (TextUtils
                    .equals(parent.activity.menuTarget.class_name, "img")) {
                mediaType = "image";
            } else if (TextUtils.equals(parent.activity.menuTarget.class_name,
                    "video")) {
                mediaType = "video";
            } else if (TextUtils.equals(
                    parent.activity.menuTarget.class_name, "audio")) {
                mediaType = "audio";
            } else if (TextUtils.equals(
                    parent.activity.menuTarget.class_name, "input")) {
                mediaType = "";
            } else {
                mediaType = "";
            }
            String selectText = parent.activity.browserView.getSelectText();
            boolean editable = TextUtils.equals(
                    parent.activity.menuTarget.class_name, "input");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("yujianmenuId", menuId);
            if (!TextUtils.isEmpty(mediaType)) {
                jsonObject.put("mediaType", mediaType);
            }
            if (parent.activity.menuTarget != null
                    && !TextUtils
                    .isEmpty(parent.activity.menuTarget.href)) {
                // The href fills both linkUrl and srcUrl, so the two keys carry the same value.
                jsonObject.put("linkUrl",
                        parent.activity.menuTarget.href);
                jsonObject.put("srcUrl",
                        parent.activity.menuTarget.href);
            }
            if (!TextUtils.isEmpty(parent.activity.currentUrl)) {
                jsonObject.put("pageUrl", parent.activity.currentUrl);
            }
            if (!TextUtils.isEmpty(selectText)) {
                jsonObject.put("selectionText", selectText);
            }
            // editable is always sent, and it is true only for "input" targets.
            jsonObject.put("editable", editable);
            // Serialization goes through the app's shared Gson instance.
            parent.activity.browserView
                    .sendPortMsg(AppAllUseUtil.getInstance().getGson()
                            .toJson(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
