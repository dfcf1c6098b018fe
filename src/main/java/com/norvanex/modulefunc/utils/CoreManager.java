package com.norvanex.modulefunc.utils;

import com.norvanex.modulebase.utils.FileUtil;

import java.io.File;

/** The web engines' shared work. */
public class CoreManager {

    private static final CoreManager INSTANCE = new CoreManager();

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    /** Deletes the copies kept in the clearable cache folder. */
    public void clearCache() {
        File[] files = new File(FileUtil.getClearCache()).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
