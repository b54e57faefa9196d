/*
 * Loads the image at one URL into an ImageView through xUtils and caches it at three levels. The
 * levels are the caller's LRU cache, the caller's soft-reference map and a file in the app's SD
 * card cache directory. On success setPic puts the bitmap in the LRU and writes it to a file named
 * after the last URL path segment. getBitmapFromCache checks the LRU, then softMap, then that
 * file. A hit at a lower level is copied back into the LRU.
 */
package com.example.xiaoyingjia.toolClass.DownImage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.example.xiaoyingjia.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DownLoadImageToolSDKLru {
    private HomePageDataLruCache lruCache;
    private Map<String, SoftReference<Bitmap>> softMap;
    /**
     * Both the download address and the LRU key used by setPic, so each instance handles a single
     * image.
     */
    private String urls;
    private Context context ;

    public DownLoadImageToolSDKLru(Context context,HomePageDataLruCache lruCache, String urls, Map<String, SoftReference<Bitmap>> softMap) {
        this.lruCache = lruCache;
        this.urls = urls;
        this.softMap = softMap;
        this.context = context;
    }


    public void setPic(final ImageView image, int drawableId) {
         Resources res = context.getResources();
         Drawable drawable = res.getDrawable(drawableId);
         ImageOptions options = new ImageOptions.Builder().setFadeIn(true).setSquare(true).setUseMemCache(true).setFailureDrawable(drawable) .setLoadingDrawableId(R.mipmap.ic_launcher).build();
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
                lruCache.put(urls,bm);
                // 保存图片到sd卡
                boolean flag = SDCardHelper.saveBitmapToSDCardPrivateCacheDir(bm, urls.substring(urls.lastIndexOf("/") + 1), context);
                if (flag) {
                    Log.i("TAG",  " 图片存储到SD卡成功!");
                } else {
                    Log.i("TAG",  " 图片存储到SD卡失败!");
                }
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
     * Returns null on a miss at every level or when reading the file throws.
     */
    public Bitmap getBitmapFromCache(String key){
        Log.i("TAG", "getBitmapFromCache: 尝试从引用中获取");
        Bitmap bitmap;
        //先从强引用找
        bitmap=lruCache.get(key);
        if (bitmap!=null) {
            Log.i("TAG", "---强引用中找到图片---");
        }
        else {

            //强引用没找到，再找软引用
            SoftReference<Bitmap> mySoftReference = softMap.get(key);
            // The SD card is only tried when softMap has no entry at all. An entry whose bitmap
            // was collected skips the file and ends in null.
            if (mySoftReference!=null){
                bitmap=mySoftReference.get();
                if (bitmap!=null){
                    lruCache.put(key, bitmap);
                    softMap.remove(key);
                    Log.i("TAG", "---软引用中找到图片---");
                    return bitmap;
                }
            }
            else {
                //选取SD卡中的图片
                String imageName = SDCardHelper.getImageName(key);
                try {
                    String filepath = SDCardHelper.getSDCardCachePath(context)
                            + File.separator  + imageName;
                    File file = new File(filepath);
                    if (file.exists()) {
                        byte[] data = SDCardHelper.loadFileFromSDCard(filepath);
                        // A null or empty read counts as a miss. decodeByteArray returns null if
                        // the bytes do not decode as an image.
                        if (data != null && data.length != 0) {
                            bitmap=BitmapFactory.decodeByteArray(data, 0, data.length);
                            // A file hit is copied into the LRU but not into softMap.
                            lruCache.put(key, bitmap);
                            Log.i("TAG", "---SD卡中找到图片---");
                            return bitmap;
                        }
                    }
                }
                catch (Exception e){

                }
            }
            bitmap=null;
        }

        return bitmap;
    }
}
