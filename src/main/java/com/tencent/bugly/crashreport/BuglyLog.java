/*
 * Static logging facade that cleans up arguments and forwards each entry to LogWriter with a
 * one-letter level code. Each level method replaces a null tag with an empty string and a null
 * message with the text "null" before calling LogWriter.log, so the writer never gets null for
 * those arguments.
 */
package com.tencent.bugly.crashreport;

import com.tencent.bugly.BuglyConfig;
import com.tencent.bugly.proguard.LogWriter;

public class BuglyLog {
    /**
     * Passes the cache value to LogWriter unchanged, so any range rules are LogWriter's own.
     */
    public static void setCache(int i) {
        LogWriter.setCache(i);
    }

    public static void v(String tag, String str) {
        if (tag == null) {
            tag = "";
        }
        if (str == null) {
            // The literal "null" matches what string concatenation would print for a null message.
            str = "null";
        }
        // The flag is read, but logging happens regardless of its value.
        boolean enabled = BuglyConfig.enabled;
        LogWriter.log("V", tag, str);
    }

    public static void d(String tag, String str) {
        if (tag == null) {
            tag = "";
        }
        if (str == null) {
            str = "null";
        }
        boolean enabled = BuglyConfig.enabled;
        LogWriter.log("D", tag, str);
    }

    public static void i(String tag, String str) {
        if (tag == null) {
            tag = "";
        }
        if (str == null) {
            str = "null";
        }
        boolean enabled = BuglyConfig.enabled;
        LogWriter.log("I", tag, str);
    }

    public static void w(String tag, String str) {
        if (tag == null) {
            tag = "";
        }
        if (str == null) {
            str = "null";
        }
        boolean enabled = BuglyConfig.enabled;
        LogWriter.log("W", tag, str);
    }

    public static void e(String tag, String str) {
        if (tag == null) {
            tag = "";
        }
        if (str == null) {
            str = "null";
        }
        boolean enabled = BuglyConfig.enabled;
        LogWriter.log("E", tag, str);
    }

    /**
     * This overload hands LogWriter the throwable itself at level E, and only the tag is
     * null-defaulted here.
     */
    public static void e(String tag, String str, Throwable t) {
        if (tag == null) {
            tag = "";
        }
        boolean enabled = BuglyConfig.enabled;
        LogWriter.log("E", tag, t);
    }
}
