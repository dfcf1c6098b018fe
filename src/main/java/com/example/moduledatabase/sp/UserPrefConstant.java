package com.example.moduledatabase.sp;

/** Preference keys. */
public class UserPrefConstant {

    /** Prefix of the keys that keep the "HuLian" group list and each group's tabs. */
    public static final String getHuLianBookMark = "getHuLianBookMark";
}
