package com.norvanex.modulebase.events;

/** The page's input field took (visible) or lost the focus. */
public class UpdateInputEvent {

    private final boolean visible;

    public UpdateInputEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
