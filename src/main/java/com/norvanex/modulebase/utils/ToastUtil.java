package com.norvanex.modulebase.utils;

import android.widget.Toast;

import com.norvanex.modulebase.events.ShowToastMessageEvent;
import com.norvanex.modulefunc.activitys.BaseApplication;

import org.greenrobot.eventbus.EventBus;

public class ToastUtil {

    /** Shows the message as a toast from any thread: the home screen shows the event. */
    public static void showEventBus(String message) {
        EventBus.getDefault().post(new ShowToastMessageEvent(message));
    }

    /** Shows the string as a toast, from any thread. */
    public static void show(int resId) {
        showText(BaseApplication.getAppContext().getString(resId));
    }

    public static void showText(String message) {
        BaseApplication app = BaseApplication.getAppContext();
        app.getHandler().post(() -> Toast.makeText(app, message, Toast.LENGTH_SHORT).show());
    }
}
