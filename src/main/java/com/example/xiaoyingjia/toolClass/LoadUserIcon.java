/*
 * Loads an image into an ImageView through the caller's Volley queue, using a path relative to
 * AllUrl.ip, and falls back to the bundled testlogin mipmap on any request error. loadBitmap
 * stores the context and view in fields that the callbacks read. If one instance is reused before
 * a reply arrives, every pending reply draws into the most recently passed view.
 */
package com.example.xiaoyingjia.toolClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.R;

public class LoadUserIcon {
    private Bitmap bitmap;
    private Context context;
    private ImageView imageV;

    public void loadBitmap(RequestQueue requestQueue, final String url, Context context, ImageView imageView){
        this.context = context;
        imageV = imageView;
        ImageRequest imageRequest = new ImageRequest(AllUrl.ip+url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                bitmap = response;
                imageV.setImageBitmap(bitmap);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bitmap = BitmapFactory.decodeResource(LoadUserIcon.this.context.getResources(),R.mipmap.testlogin);
                imageV.setImageBitmap(bitmap);
            }
        });
        requestQueue.add(imageRequest);
    }
}
