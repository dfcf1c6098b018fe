package com.norvanex.modulebase.globalvariable;

/** Values the whole app shares. */
public class GlobalVariables {

    /** The title of the page last shown. */
    public static String pageTitle = "";
}
