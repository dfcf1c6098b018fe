/* Stand-in for GeekThread (see GeekThreadPools). */
package com.geek.thread;

public enum ThreadPriority {
    HIGH, NORMAL
}
