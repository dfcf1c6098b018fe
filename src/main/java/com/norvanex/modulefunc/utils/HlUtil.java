package com.norvanex.modulefunc.utils;

import com.example.moduledatabase.sp.UserPreference;

/** The sync ("HuLian") service's state. */
public class HlUtil {

    /** The sync token; empty while sync is off. */
    public static String token = UserPreference.read("hulianToken", "");

    public static String getToken() {
        return token;
    }

    public static void setToken(String newToken) {
        token = newToken;
        UserPreference.save("hulianToken", newToken);
    }
}
