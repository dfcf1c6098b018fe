package com.example.moduledatabase.utils;

import com.example.moduledatabase.sp.UserPreference;
import com.google.gson.Gson;
import com.norvanex.modulebase.events.UserMsgBean;

/** The signed-in user, kept in the preferences. */
public class UserUtil {

    private static final String KEY = "loginUser";

    /** The current user; null when nobody is signed in. */
    public static UserMsgBean getUserInfo() {
        return new Gson().fromJson(UserPreference.read(KEY, ""), UserMsgBean.class);
    }

    public static void saveLoginData(UserMsgBean user) {
        UserPreference.save(KEY, new Gson().toJson(user));
    }
}
