/*
 * Shows a help page built from a list of raw image resources passed in the launching Intent.
 * onCreate binds the views, wires the back arrow to finish, then reads "size" and the keys "0" to
 * "size-1" from the extras as resource ids. It decodes each resource into a bitmap and appends one
 * new ImageView per image to the container layout, in index order.
 */
package com.example.xiaoyingjia.activity.mine_activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.xiaoyingjia.R;

import java.io.InputStream;

public class UserHelpDetailActivity extends AppCompatActivity {

    private ImageView user_help_detail_imageView_details;
    private ImageView user_help_detail_imageView_details1;
    private LinearLayout user_help_detail_image_layout;
    private ImageView user_help_details_back;

    private InputStream imageStream1;
    private InputStream imageStream2;
    private ViewGroup.LayoutParams layoutParams;
    private InputStream is;
    private int size;
    private int imageDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_help_detail);
        initView();
        initListener();
        initViewData();
    }

    /**
     * The extras must hold "size" plus one int per index, keyed by the index as a string;
     * Bundle.getInt returns 0 for an absent key. For example, size 2 reads keys "0" and "1".
     */
    private void initViewData() {
        Bundle bundle = getIntent().getExtras();
        size = bundle.getInt("size");
        int[]imag = new int[size];
        for (int i = 0;i<size;i++){
            imag[i] = bundle.getInt(""+i);
        }
        try {

            // Images are appended in index order, so key "0" appears at the top. An exception
            // stops the remaining images and is only printed.
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(this);
                InputStream is = getResources().openRawResource(imag[i]);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 1 decodes the image at full resolution, with no downscaling.
                options.inSampleSize = 1;
                Bitmap bitmap = BitmapFactory.decodeStream(is, new Rect(0, 0, 0, 0), options);
                imageView.setImageBitmap(bitmap);
                // Adjusting view bounds keeps each image's aspect ratio when the view is sized by
                // the layout.
                imageView.setAdjustViewBounds(true);
                user_help_detail_image_layout.addView(imageView);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initView() {

        user_help_details_back = (ImageView) findViewById(R.id.user_help_details_back);
        user_help_detail_imageView_details1 = (ImageView) findViewById(R.id.user_help_detail_imageView_details1);
        layoutParams = user_help_detail_imageView_details1.getLayoutParams();
        user_help_detail_image_layout = (LinearLayout) findViewById(R.id.user_help_detail_image_layout);
    }

    private void initListener() {
        user_help_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
