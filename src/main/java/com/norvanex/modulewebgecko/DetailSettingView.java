package com.norvanex.modulewebgecko;

import android.app.Activity;
import android.app.AlertDialog;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

/** The details of an extension, in a dialog shown as soon as it is made. */
public class DetailSettingView {

    /** What the host of the extension list does for its rows. */
    public interface DetailSettingCallBack {
        GeckoResult<Void> setEnableExten(boolean enable, WebExtension extension);

        GeckoResult<Void> delExten(WebExtension extension);
    }

    public DetailSettingView(Activity activity, WebExtension extension) {
        new AlertDialog.Builder(activity).setTitle(extension.metaData.name)
                .setMessage(activity.getString(R.string.plug_detail, extension.metaData.version, extension.id,
                        extension.metaData.description,
                        activity.getString(extension.metaData.enabled ? R.string.plug_on : R.string.plug_off),
                        activity.getString(extension.metaData.allowedInPrivateBrowsing ? R.string.plug_on : R.string.plug_off)))
                .setPositiveButton(R.string.sure, null).show();
    }
}
