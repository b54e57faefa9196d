/*
 * Downloads network images into ImageViews with Volley, using one request queue that every
 * instance shares. The first setPic takes all its inputs as arguments and shows the bitmap
 * unchanged. The second reads the view, target width and fallback from fields, so it depends on
 * the three-argument constructor, and it rescales the bitmap to that width while keeping the
 * aspect ratio. setPicByXutils loads into the field view through xUtils instead.
 */
package com.example.xiaoyingjia.toolClass.DownImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DownLoadImageTool {


    //用来显示网络图片的控件
    private ImageView image;
    //得到的传过来的加载不出图片时显示的图片
    private int drawableId;
    // 设置的宽度
    private int width;
    // 所有图片共用的请求队列
    private static RequestQueue requestQueue;


    /**
     * Sets the fields that setPic(String, Context) and setPicByXutils read in place of arguments.
     */
    public DownLoadImageTool(int width,ImageView image, int drawableId) {
        this.width = width;
        this.image = image;
        this.drawableId = drawableId;

    }

    public DownLoadImageTool() {
    }

    public void setPic(final ImageView image,String urls,Context context,final int drawableId) {
        // Uses the application context so the static queue does not keep an Activity reachable.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }

        // A max width and height of 0 tell Volley not to downscale. RGB_565 stores 2 bytes per
        // pixel instead of the 4 used by ARGB_8888, and it has no alpha channel.
        ImageRequest imageRequest = new ImageRequest(urls,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        image.setImageBitmap(response);
                    }
                }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the fallback resource passed to this call, not the drawableId field.
                image.setImageResource(drawableId);
            }
        });
        requestQueue.add(imageRequest);
    }


    public void setPic(final String urls ,Context context) {
        Log.i("TAG", "setPic: "+urls);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
         ImageRequest imageRequest = new ImageRequest(urls,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                      // 不加这个放大时图片四周会留有空白且image.setScaleType(ImageView.ScaleType.FIT_CENTER)不起作用
                        int height = (int) (response.getHeight() * ((width + 0.0f) / response.getWidth()));

                        // A filter value of false scales without bilinear smoothing.
                        Bitmap bitmap=Bitmap.createScaledBitmap(response,width,height,false);

                        image.setImageBitmap(bitmap);

                    }
                }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the drawableId field, which stays 0 when the no-argument constructor was
                // used.
                image.setImageResource(drawableId);
            }
        });
        requestQueue.add(imageRequest);
    }


    public void setPicByXutils( String urls , Context context) {
        ImageOptions options = new ImageOptions.Builder().setFadeIn(true).build();
        // Binds into the image field set by the constructor. All the callbacks are empty, so the
        // only visible effects come from the fade-in option.
        x.image().bind(image, urls ,options ,new Callback.CommonCallback(){
            @Override
            public void onSuccess(Object result) {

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
    }

}
