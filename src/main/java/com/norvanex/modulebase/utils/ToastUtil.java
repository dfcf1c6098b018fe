package com.norvanex.modulebase.utils;

import com.norvanex.modulebase.events.ShowToastMessageEvent;

import org.greenrobot.eventbus.EventBus;

public class ToastUtil {

    /** Shows the message as a toast from any thread: the home screen shows the event. */
    public static void showEventBus(String message) {
        EventBus.getDefault().post(new ShowToastMessageEvent(message));
    }
}
