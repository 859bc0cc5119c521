/*
 * Small static helpers that check whether external storage is mounted, get its root path, and test
 * whether a path exists.
 */
package com.norralia.gamesdk.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件处理
 */
public class FileUtils {
    /**
     * 获得SD卡路径
     *
     * @return null表示未装卡
     */
    public static String getSDCardPath() {
        String path;
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts. Read-only, shared or removed storage all give null.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            path = null;
        }
        return path;
    }

    /**
     * 判断是否装有SDCard
     */
    public static boolean checkSDCard() {
        String flag = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(flag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExist(String strFile) {
        // exists() is true for directories as well as files.
        File f = new File(strFile);
        if (!f.exists()) {
            return false;
        }
        return true;
    }
}
