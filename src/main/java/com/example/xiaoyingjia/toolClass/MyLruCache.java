package com.example.xiaoyingjia.toolClass;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存：按图片占用的字节数计算大小
 */
public class MyLruCache extends LruCache<String, Bitmap> {

    public MyLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
