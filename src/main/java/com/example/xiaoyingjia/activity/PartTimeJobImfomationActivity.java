/*
 * Shows one part-time job's details, all taken from the launching intent's extras rather than from
 * a request. initView binds views and sets the back listener, and initViewData then writes each
 * extra into its view, maps the payment-cycle code to a label, loads the QR image from the server
 * path, and hides the QR area when partJobType is 1.
 */
package com.example.xiaoyingjia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.toolClass.DownImage.DownLoadImageTool;
import com.example.xiaoyingjia.toolClass.StringTool;

public class PartTimeJobImfomationActivity extends AppCompatActivity {
    private TextView mypartTime_job_name;
    private ImageView activty_part_time_job_imformation_back;
    private TextView mypartTime_job_intro;
    private TextView mypartTime_job_Time;
    private TextView mypartTime_job_adress;
    private TextView mypartTime_job_Salary;
    private TextView mypartTime_job_Sexrequire;
    private TextView mypartTime_job_payMent;
    private TextView mypartTime_job_userImformation;
    private TextView mypartTime_job_phone;
    private TextView mypartTime_job_apliyCount;
    private TextView mypartTime_job_AllCount;
    // 二维码路径, 兼职类型（为1时隐藏二维码）
    private String qrCodePath;
    private int partJobType = 0;
    private RelativeLayout part_time_job_QRcode_layout;
    private ImageView part_time_job_QRcode;//展示二维码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_time_job__imfomation);
        initView();
        initViewData();
    }

    private void initView() {
        activty_part_time_job_imformation_back = (ImageView) findViewById(R.id.activty_part_time_job_imformation_back);
        mypartTime_job_name = (TextView) findViewById(R.id.mypartTime_job_name);
        mypartTime_job_intro = (TextView) findViewById(R.id.mypartTime_job_intro);
        mypartTime_job_Time = (TextView) findViewById(R.id.mypartTime_job_Time);
        mypartTime_job_adress = (TextView) findViewById(R.id.mypartTime_job_adress);
        mypartTime_job_Salary = (TextView) findViewById(R.id.mypartTime_job_Salary);
        mypartTime_job_Sexrequire = (TextView) findViewById(R.id.mypartTime_job_Sexrequire);
        mypartTime_job_payMent = (TextView) findViewById(R.id.mypartTime_job_payMent);
        mypartTime_job_userImformation = (TextView) findViewById(R.id.mypartTime_job_userImformation);
        mypartTime_job_phone = (TextView) findViewById(R.id.mypartTime_job_phone);
        mypartTime_job_apliyCount = (TextView) findViewById(R.id.mypartTime_job_apliyCount);
        mypartTime_job_AllCount = (TextView) findViewById(R.id.mypartTime_job_AllCount);
        part_time_job_QRcode_layout = (RelativeLayout) findViewById(R.id.part_time_job_QRcode_layout);
        part_time_job_QRcode = (ImageView) findViewById(R.id.part_time_job_QRcode);
        initListener();
    }

    private void initViewData() {
        Bundle bundle = getIntent().getExtras();
        mypartTime_job_name.setText(bundle.getString("jobName"));
        mypartTime_job_intro.setText(bundle.getString("jobIntro"));
        // "jobtime" must be a numeric string holding a long; StringTool formats it, and a missing
        // or non-numeric value makes Long.parseLong throw while the activity is being created.
        mypartTime_job_Time.setText(StringTool.forMatTime(Long.parseLong(bundle.getString("jobtime"))));
        mypartTime_job_Salary.setText(bundle.getString("jobSalary"));
        mypartTime_job_Sexrequire.setText(StringTool.sexRequire(bundle.getString("jobGender")));
        String payMent = "";
        // Only the codes "1", "7" and "30" get a daily, weekly or monthly label; any other code
        // leaves the payment text empty, and a missing "jobPayMent" extra throws because equals is
        // called on null.
        if (bundle.getString("jobPayMent").equals("1")) {
            payMent = "日结";
        } else if (bundle.getString("jobPayMent").equals("7")) {
            payMent = "周结";
        } else if (bundle.getString("jobPayMent").equals("30")) {
            payMent = "月结";
        }
        mypartTime_job_adress.setText(bundle.getString("address"));
        mypartTime_job_payMent.setText(payMent);
        mypartTime_job_userImformation.setText(bundle.getString("name"));
        // The applied count and the total are shown in two views, e.g. "3/" next to "10" reads as
        // 3/10.
        mypartTime_job_apliyCount.setText(bundle.getString("hasCount") + "/");
        mypartTime_job_AllCount.setText(bundle.getString("empCount"));
        mypartTime_job_phone.setText(bundle.getString("contact"));
        mypartTime_job_phone.setText(bundle.getString("contact"));
        // Defaults to the empty string, so without a "qrCodePath" extra the download URL is just
        // AllUrl.ip.
        qrCodePath=bundle.getString("qrCodePath","");
        // The QR view's width from its layout params is passed as the image size, together with
        // R.mipmap.pic_code.
        DownLoadImageTool downLoadImageTool = new DownLoadImageTool(part_time_job_QRcode.getLayoutParams().width, part_time_job_QRcode,R.mipmap.pic_code);
        downLoadImageTool.setPic(AllUrl.ip + qrCodePath,this);
        // getInt returns 0 when the extra is absent, so the QR area stays visible unless the value
        // is exactly 1; the image is requested in either case.
        partJobType=bundle.getInt("partJobType");
        if(partJobType==1){
            part_time_job_QRcode_layout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        activty_part_time_job_imformation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
