package custom;

import android.app.ActivityManager;
import android.content.Context;

import com.norvanex.modulefunc.activitys.BaseApplication;

/** What this device can take. */
public class DeviceFlags {

    /** A low-memory device: the costly page work is left out. */
    public static boolean isLowEnd() {
        return ((ActivityManager) BaseApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }

    /** Lite mode, on low-end devices: a simulated progress bar, no page scripts. */
    public static boolean isLiteMode() {
        return isLowEnd();
    }
}
