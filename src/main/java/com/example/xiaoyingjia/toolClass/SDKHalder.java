/*
 * Reports whether external storage is mounted by comparing Environment's storage state string.
 */
package com.example.xiaoyingjia.toolClass;

import android.os.Environment;

public class SDKHalder {
    /**
     * 判断SDCard是否存在
     */
    public static boolean ExistSDCard(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
