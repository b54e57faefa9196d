/*
 * Title screen with a centre text and left and right images. onCreate inflates the layout and
 * calls initView, which binds the views and then wires the back arrow so that a tap finishes the
 * activity.
 */
package com.example.xiaoyingjia.activity.print;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.R;

public class Two_dimensional_Activity extends AppCompatActivity{
   private TextView activity_two_dimensional_center;
    private ImageView activity_two_dimensional_left,activity_two_dimensional_right,two_dimensional_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dimensional_);
        initView();

    }

    private void initView() {
        activity_two_dimensional_center= (TextView) findViewById(R.id.activity_two_dimensional_center);
        activity_two_dimensional_left= (ImageView) findViewById(R.id.activity_two_dimensional_left);
        activity_two_dimensional_right= (ImageView) findViewById(R.id.activity_two_dimensional_right);
        two_dimensional_back= (ImageView) findViewById(R.id.two_dimensional_back);

        // Runs only after every findViewById above, because the listener is attached to
        // two_dimensional_back, which must already be assigned.
        initListener();

    }

    private void initListener() {
        // The back image closes this screen and returns to whichever activity started it.
        two_dimensional_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
