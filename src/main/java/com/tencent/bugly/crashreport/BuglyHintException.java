/*
 * Unchecked exception that only passes its message string up to RuntimeException.
 */
package com.tencent.bugly.crashreport;

public class BuglyHintException extends RuntimeException {
    public BuglyHintException(String string) {
        super(string);
    }
}
