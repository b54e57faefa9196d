/*
 * Shows a full-screen preview of an image file whose path arrives under the "filePath" extra of
 * the launching intent. onCreate stores the extras, initView decodes the file and enlarges it by a
 * whole-number factor, and initListener closes the screen on a tap.
 */
package com.example.xiaoyingjia.activity.print.Scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.xiaoyingjia.R;

public class CheekImageDetailsActivity extends AppCompatActivity {


    private ImageView cheekImageDetalisImage;
    private Bundle bundle;
    private int scale;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheek_image_details);

        Intent intent = getIntent();
        // Kept in a field because initView reads the path from it, so it must be set before
        // initView is called.
        bundle = intent.getExtras();
        initView();

        initListener();

    }

    private void initView() {
        cheekImageDetalisImage = (ImageView) findViewById(R.id.cheekImageDetalisImage);
        String filePath = bundle.getString("filePath");
        Log.i("TAG","initView: 查看图片详情图片地址"+filePath);

        bitmap = BitmapFactory.decodeFile(filePath);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // integer scale factor to fit the screen width; never below 1
       scale = Math.max(1, metric.widthPixels / bitmap.getWidth());

        // Example: a 1080-pixel-wide screen and a 500x300 bitmap give 1080 / 500 = 2, so the image
        // is shown at 1000x600. A bitmap wider than the screen divides to 0 and stays at scale 1.
        // post queues this work on the view, so it runs after onCreate returns.
        cheekImageDetalisImage.post(new Runnable() {
            @Override
            public void run() {
                cheekImageDetalisImage.setImageBitmap(Bitmap.createScaledBitmap(
                        bitmap,
                        scale * bitmap.getWidth(),
                        scale * bitmap.getHeight(),
                        true));
                // Lets the ImageView resize its bounds to keep the scaled bitmap's aspect ratio.
                cheekImageDetalisImage.setAdjustViewBounds(true);
            }
        });
    }

    private void initListener() {
        // Tapping the image finishes the activity and returns to the previous screen.
        cheekImageDetalisImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
