/*
 * Shows order details by hosting IndentManagerNoPaymentFragment in a container, and closes when
 * the back image is tapped. initView adds the fragment in one transaction and commits it, then
 * wires the back button.
 */
package com.example.xiaoyingjia.activity.home_activity.Indent;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.fragment.indentmanager_fragment.IndentManagerNoPaymentFragment;

public class IndentParticularsActivity extends AppCompatActivity {
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private LinearLayout activity_indent_particulars_fragment;
    private ImageView activity_indent_particulars_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_particulars);
        initView();
    }

    private void initView() {
        manager=getSupportFragmentManager();
        // The transaction is committed in both cases; when nothing was added, the commit changes
        // no fragments.
        transaction=manager.beginTransaction();
        // The fragment is added only when the container has none; when the activity is recreated,
        // the fragment restored into the container stays the only one.
        if (manager.findFragmentById(R.id.activity_indent_particulars_fragment) == null) {
            transaction.add(R.id.activity_indent_particulars_fragment,new IndentManagerNoPaymentFragment());
        }
        transaction.commit();
        activity_indent_particulars_back= (ImageView) findViewById(R.id.activity_indent_particulars_back);
        initListener();

    }
    private void initListener(){
        activity_indent_particulars_back.setOnClickListener(//返回
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }
}
