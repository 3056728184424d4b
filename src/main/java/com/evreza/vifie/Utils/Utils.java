package com.evreza.vifie.Utils;

import android.content.Context;
import android.os.Environment;

public class Utils {

    /**
     * The download folder: the app's external files folder while external storage is mounted,
     * else its internal files folder.
     */
    public static String getRootDirPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalFilesDir(null).getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
