/* Stand-in for GeekThread (see GeekThreadPools). */
package com.geek.thread;

public enum ThreadType {
    REAL_TIME_THREAD, NORMAL_THREAD
}
