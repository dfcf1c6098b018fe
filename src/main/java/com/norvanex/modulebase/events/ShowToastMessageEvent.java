package com.norvanex.modulebase.events;

/** A message that the home screen shows as a toast. */
public class ShowToastMessageEvent {

    private final String message;

    public ShowToastMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
