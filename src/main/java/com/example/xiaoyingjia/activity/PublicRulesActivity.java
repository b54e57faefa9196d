/*
 * Displays a text document picked by the caller: the int extra "rulesName" is opened as a raw
 * resource, read as GBK text line by line and put into one TextView. All of onCreate's setup runs
 * inside one try block, so a missing extra or a bad resource id is only logged and leaves the
 * screen without text.
 */
package com.example.xiaoyingjia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaoyingjia.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PublicRulesActivity extends AppCompatActivity {
    private ImageView public_rules_back;
    private TextView public_rules_title;
    private TextView public_rules_content;
    private  Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_rules);
        try {
            bundle = getIntent().getExtras();
            initView();
            // Runs before initListener, so if reading the extras throws, the back button is never
            // given its listener.
            initViewData();
            initListener();
        } catch (Exception e) {
            Log.i("TAG", "协议类: 未知异常"+e);
        }

    }

    //视图初始化
    private void initView() {
        public_rules_back = (ImageView) findViewById(R.id.public_rules_back);
        public_rules_content = (TextView) findViewById(R.id.public_rules_content);

    }

    private void initViewData() {
        // An absent extra gives 0, which is not a resource id, so openRawResource throws and the
        // onCreate catch handles it.
        int rulesName = bundle.getInt("rulesName");
        InputStream inputStream = getResources().openRawResource(rulesName);
        StringBuffer stringBuffer=new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            // The raw file must be GBK-encoded; text in another encoding shows up garbled.
            bufferedReader = new BufferedReader((new InputStreamReader(inputStream, "GBK")));
            String temp="";
            //对文本文档的每行检测是否有内容
            while((temp=bufferedReader.readLine())!=null){
                stringBuffer.append(temp);
                stringBuffer.append("\n");//换行
            }
            public_rules_content.setText(stringBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initListener() {
        public_rules_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
