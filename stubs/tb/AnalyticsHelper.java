/*
 * Stand-in for the analytics service (tb.AnalyticsHelper): it records the init and sends nothing.
 */
package tb;

import android.content.Context;

public class AnalyticsHelper {

    private static String appKey;
    private static String channel;

    public static void init(Context context, String appKey, String channel) {
        AnalyticsHelper.appKey = appKey;
        AnalyticsHelper.channel = channel;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }
}
