package com.norvanex.modulebase.utils;

import java.util.UUID;

public class UUIDUtil {

    /** A new random id, 32 hex digits. */
    public static String genUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
