/*
 * Shows a crowdfunding course detail layout whose only behaviour is a back arrow that closes the
 * screen. initView binds the header icons and course text views by id, then initListtener attaches
 * the click handler to the back arrow found there, so the two must run in that order.
 */
package com.example.xiaoyingjia.activity.home_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.R;

public class HomeCrowdFundingStudysActivity extends AppCompatActivity {

    private ImageView activity_crowdfunding_study_back;
    private ImageView crowd_crowdfunding_share_study_icon;

    /**
     * Course detail text views, looked up by id in initView.
     */
    private TextView home_crowd_funding_studys_Name;
    private TextView home_crowd_funding_studys_teacher;
    private TextView home_crowd_funding_studys_adress;
    private TextView home_crowd_funding_studys_company;
    private TextView home_crowd_funding_studys_classContent;
    private TextView home_crowd_funding_studys_StartTime;
    private TextView home_crowd_funding_studys_EndTime;
    private TextView home_crowd_funding_studys_askLine;
    private TextView home_crowd_funding_studys_EnDureBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_crowd_funding_studys);
        // initView must come first: initListtener sets a listener on
        // activity_crowdfunding_study_back, which stays null until initView looks it up.
        initView();
        initListtener();
    }

    private void initView() {
        activity_crowdfunding_study_back = (ImageView) findViewById(R.id.activity_crowdfunding_study_back);
        crowd_crowdfunding_share_study_icon = (ImageView) findViewById(R.id.crowd_crowdfunding_share_study_icon);
        home_crowd_funding_studys_Name = (TextView) findViewById(R.id.home_crowd_funding_studys_Name);
        home_crowd_funding_studys_teacher = (TextView) findViewById(R.id.home_crowd_funding_studys_teacher);
        home_crowd_funding_studys_adress = (TextView) findViewById(R.id.home_crowd_funding_studys_adress);
        home_crowd_funding_studys_company = (TextView) findViewById(R.id.home_crowd_funding_studys_company);
        home_crowd_funding_studys_classContent = (TextView) findViewById(R.id.home_crowd_funding_studys_classContent);
        home_crowd_funding_studys_classContent = (TextView) findViewById(R.id.home_crowd_funding_studys_classContent);
        home_crowd_funding_studys_askLine = (TextView) findViewById(R.id.home_crowd_funding_studys_askLine);
        home_crowd_funding_studys_EnDureBtn = (TextView) findViewById(R.id.home_crowd_funding_studys_EnDureBtn);
    }

    private void initListtener() {
        activity_crowdfunding_study_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity, so the user returns to the screen beneath it on the back
                // stack.
                finish();
            }
        });
    }
}
