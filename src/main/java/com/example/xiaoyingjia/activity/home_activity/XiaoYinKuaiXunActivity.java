/*
 * Shows a static news image screen whose back button finishes it. If the launching intent's extras
 * hold imageType 1, the image view is switched to a second drawable. Otherwise the layout's own
 * image stays.
 */
package com.example.xiaoyingjia.activity.home_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.example.xiaoyingjia.R;

public class XiaoYinKuaiXunActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_yin_kuai_xun);
        Bundle bundle = getIntent().getExtras();
        ImageView xiaoyinkuaixun_back = (ImageView) findViewById(R.id.xiaoyinkuaixun_back);
        ImageView image = (ImageView) findViewById(R.id.image);
        xiaoyinkuaixun_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Bundle.getInt returns 0 for a missing key, so only an explicit 1 switches the picture.
        if (bundle.getInt("imageType") == 1){
            image.setImageResource(R.drawable.xiaoyinkuaixun2);
        }
    }
}
