package com.example.xiaoyingjia.toolClass.DownImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡工具：把图片存到应用在SD卡上的私有缓存目录，再从那里读出来
 */
public class SDCardHelper {

    // 图片的文件名：网址最后一个“/”后面的部分
    public static String getImageName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    // 应用在SD卡上的私有缓存目录
    public static String getSDCardCachePath(Context context) {
        return context.getExternalCacheDir().getAbsolutePath();
    }

    // 把图片存进SD卡的私有缓存目录，成功返回true
    public static boolean saveBitmapToSDCardPrivateCacheDir(Bitmap bitmap, String fileName, Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(getSDCardCachePath(context), fileName));
            Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // 读出SD卡上的文件，读不了返回null
    public static byte[] loadFileFromSDCard(String filePath) {
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
