/*
 * Shows a fixed help menu: the row texts come from a string array resource and the icons from a
 * six-entry icon array, and tapping a row opens a detail screen. Each row position indexes a
 * parallel list of raw resource id arrays, which is passed to the detail screen as a count plus
 * numbered entries. onCreate sets up the views and listeners first, then fills the detail list,
 * then builds the adapter. The detail list is ready before any tap can arrive.
 */
package com.example.xiaoyingjia.activity.mine_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.xiaoyingjia.Bean.MineBean.HelpListBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.Mine_Adapter.HelpUser_ListView_Adapter;

import java.util.ArrayList;
import java.util.List;

public class MineHelpUserActivity extends AppCompatActivity {


    private ListView activity_mine_help_user_listview;      // 主页面列表
    private ImageView activity_mine_help_user_back;         // 返回
    private List<String> list_sell = new ArrayList<>();          // 数据集合
    private List<HelpListBean.PageModelBean.RecordListBean> list = new ArrayList<>();
    private HelpUser_ListView_Adapter adapter;
    /**
     * The order here must match both the row order of the string array and the order of
     * iserHelpDetailList, since all three are looked up by the same position.
     */
    private int[] useHelpIcon =
            {
                    R.mipmap.icon_use_help_part_time_job,
                    R.mipmap.icon_use_help_integral,
                    R.mipmap.icon_use_help_coupon,
                    R.mipmap.icon_use_help_photograph,
                    R.mipmap.icon_use_help_print,
                    R.mipmap.icon_use_help_crowd_funding
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_help_user);
        initView();
        initUserHelpDetail();
        initAdapter();
    }

    /**
     * 每个帮助条目对应的详情资源
     */
    private List<int[]> iserHelpDetailList = new ArrayList<>();
    /**
     * Entry i holds the raw resource ids for help row i, one or two ids per row, six rows in
     * total.
     */
    private void initUserHelpDetail() {
        iserHelpDetailList.add(new int[]{R.raw.a1,R.raw.a2});
        iserHelpDetailList.add(new int[]{R.raw.b});
        iserHelpDetailList.add(new int[]{R.raw.d});
        iserHelpDetailList.add(new int[]{R.raw.e1,R.raw.e2});
        iserHelpDetailList.add(new int[]{R.raw.f1,R.raw.f2});
        iserHelpDetailList.add(new int[]{R.raw.g});
    }

    /**
     * 新建控件
     */
    private void initView() {
        activity_mine_help_user_listview = (ListView) findViewById(R.id.activity_mine_help_user_listview);
        activity_mine_help_user_back = (ImageView) findViewById(R.id.activity_mine_help_user_back);     // 返回

        initListener();

    }

    /**
     * 创建adapter
     */
    private void initAdapter() {
        // Copied into list_sell; this runs once from onCreate, so the rows are not duplicated.
        String[] arr = getResources().getStringArray(R.array.user_help);        // int id---->string[]集合
        for (int i = 0; i < arr.length; i++) {
            list_sell.add(arr[i]);
        }
        adapter = new HelpUser_ListView_Adapter(list_sell, MineHelpUserActivity.this, useHelpIcon);
        activity_mine_help_user_listview.setAdapter(adapter);
    }

    /**
     * 设置监听
     */
    private void initListener() {
        activity_mine_help_user_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_mine_help_user_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MineHelpUserActivity.this,UserHelpDetailActivity.class);
                Bundle bundle = new Bundle();
                // For example, position 0 sends size 2 with keys "0" and "1", and position 1 sends
                // size 1 with key "0". Tapped positions must stay within the six entries.
                int size = iserHelpDetailList.get(position).length;
                bundle.putInt("size",size);
                int[] upa = iserHelpDetailList.get(position);
                for (int i = 0;i < size; i++){
                    bundle.putInt("" + i,upa[i]);
                }
                Log.i("TAG", "onItemClick: " + position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


    }
}
