package com.example.xiaoyingjia.toolClass.DownImage;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * 图片的强引用缓存：按字节数计算大小，被挤出去的图片放进软引用集合，之后还能从软引用里找回来
 */
public class HomePageDataLruCache extends LruCache<String, Bitmap> {
    private Map<String, SoftReference<Bitmap>> softMap;

    public HomePageDataLruCache(int maxSize, Map<String, SoftReference<Bitmap>> softMap) {
        super(maxSize);
        this.softMap = softMap;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // 因为空间不够被移除的图片转存到软引用
        if (evicted && oldValue != null) {
            softMap.put(key, new SoftReference<Bitmap>(oldValue));
        }
    }
}
