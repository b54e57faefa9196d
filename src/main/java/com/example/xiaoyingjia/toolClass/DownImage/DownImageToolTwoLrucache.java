/*
 * Loads the image at one URL into an ImageView through xUtils and keeps decoded bitmaps in a
 * two-level memory cache. The caller passes in the LRU cache and the soft-reference map, so both
 * are shared with the caller. setPic shows a fixed loading placeholder and the given failure
 * drawable. On success it stores the bitmap in the LRU under the instance URL. getBitmapFromCache
 * looks in the LRU first and then in the soft map.
 */
package com.example.xiaoyingjia.toolClass.DownImage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.example.xiaoyingjia.R;

import java.lang.ref.SoftReference;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DownImageToolTwoLrucache {
    private HomePageDataLruCache lruCache;
    private Map<String, SoftReference<Bitmap>> softMap;
    /**
     * The single address this instance loads, which is also the key setPic stores under, so one
     * instance serves one image.
     */
    private String urls;
    private Context context ;

    public DownImageToolTwoLrucache( Context context,HomePageDataLruCache lruCache, String urls, Map<String, SoftReference<Bitmap>> softMap) {
        this.lruCache = lruCache;
        this.urls = urls;
        this.softMap = softMap;
        this.context = context;
    }


    /**
     * drawableId is only used as the failure drawable; the loading placeholder is always the fixed
     * mipmap.
     */
    public void setPic(final ImageView image, int drawableId) {
         Resources res = context.getResources();
         Drawable drawable = res.getDrawable(drawableId);
         ImageOptions options = new ImageOptions.Builder().setFadeIn(true).setSquare(true).setUseMemCache(true).setFailureDrawable(drawable) .setLoadingDrawableId(R.mipmap.pic_shop_recommend).build();
        Log.i("TAG", "setPic: "+urls);
        x.image().bind(image ,urls, options, new  Callback.CacheCallback<Drawable>() {
            @Override
            public boolean onCache(Drawable result) {
                return false;
            }

            @Override
            public void onSuccess(Drawable result) {
                // 保存图片到LruCache
                 BitmapDrawable bd = (BitmapDrawable) result;
                 Bitmap bm = bd.getBitmap();
                // Keyed by the instance URL, so a later getBitmapFromCache(urls) finds this bitmap
                // while the LRU still holds it.
                lruCache.put(urls,bm);
                Log.i("TAG", "onSuccess:图片很高 "+lruCache.get(urls).getHeight()+"大小"+lruCache.get(urls).getByteCount());
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        } );
           image.setAdjustViewBounds(true); //让图片的边框根据原图大小自适应变化,,不要随着布局变化而强制拉伸图片
    }



    /**
     * Returns null when neither level holds the key. A soft hit is moved into the LRU and removed
     * from softMap, so the bitmap ends up in one place only.
     */
    public Bitmap getBitmapFromCache(String key){
        Bitmap bitmap;

        //先从强引用找
        bitmap=lruCache.get(key);
        if (bitmap!=null) {
            Log.i("TAG", "---强引用中找到图片---");
        }
        else {

            //强引用没找到，再找软引用
            SoftReference<Bitmap> mySoftReference = softMap.get(key);
            if (mySoftReference!=null){
                bitmap=mySoftReference.get();
                if (bitmap!=null){
                    lruCache.put(key, bitmap);
                    softMap.remove(key);
                    Log.i("TAG", "---软引用中找到图片---");
                    return bitmap;
                }
            }
            // Reached when softMap has no entry for the key or its bitmap has already been
            // collected.
            bitmap=null;
        }

        return bitmap;
    }
}
