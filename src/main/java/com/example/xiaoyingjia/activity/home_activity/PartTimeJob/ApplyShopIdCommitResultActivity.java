/*
 * Confirmation screen shown after the shop-number application is accepted; its only action is the
 * back image, which closes it. Because the code-entry screen finishes itself before starting this
 * one, closing it returns to ApplyShopIdActivity when the screen was reached through that flow.
 */
package com.example.xiaoyingjia.activity.home_activity.PartTimeJob;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.example.xiaoyingjia.R;

public class ApplyShopIdCommitResultActivity extends AppCompatActivity {

    private ImageView apply_shopid_commit_result_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_shop_id_commit_result);
        initView();
        initListener();
    }

    private void initView() {
        apply_shopid_commit_result_back = (ImageView) findViewById(R.id.apply_shopid_commit_result_back);
    }

    private void initListener() {
        apply_shopid_commit_result_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
