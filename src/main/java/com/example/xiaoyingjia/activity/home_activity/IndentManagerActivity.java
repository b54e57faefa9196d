/*
 * Shows the orders screen as three swipeable fragment pages, unpaid, to be used and done in that
 * order. Above them sit a row of title tabs and a matching row of underline views, paired by child
 * index. Swiping updates the tabs in onPageSelected, and tapping a tab updates them and moves the
 * pager, so the page, tab and underline are kept in step. The starting page comes from the "type"
 * extra and defaults to the first.
 */
package com.example.xiaoyingjia.activity.home_activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.adapter.indentManager.IndentManagerViewPagerAdapter;
import com.example.xiaoyingjia.fragment.indentmanager_fragment.IndentManagerHadDoneFragment;
import com.example.xiaoyingjia.fragment.indentmanager_fragment.IndentManagerNoPaymentFragment;
import com.example.xiaoyingjia.fragment.indentmanager_fragment.IndentManagerToBeUserFragment;

import java.util.ArrayList;
import java.util.List;

public class IndentManagerActivity extends AppCompatActivity {

    private ViewPager activity_indent_manager_ViewPager;
    private LinearLayout activity_indent_manager_title;
    private LinearLayout activity_indent_manager_title_redLine;
    private ImageView activity_indent_manager_back;


    private List<Fragment> list = new ArrayList<>() ;

    private Bundle bundle ;

    /**
     * Page to open on, 0 to 2; it stays 0 when there are no extras, and getInt gives 0 when the
     * key is absent.
     */
    private int type = 0 ;      // 选中哪一项
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_manager);

        bundle = this.getIntent().getExtras() ;
        if (bundle != null)
            type = bundle.getInt("type") ;      //0,1,2

        initView();
    }

    private void initView() {
        activity_indent_manager_ViewPager = (ViewPager) findViewById(R.id.activity_indent_manager_ViewPager);
        activity_indent_manager_title = (LinearLayout) findViewById(R.id.activity_indent_manager_title);
        activity_indent_manager_title_redLine = (LinearLayout) findViewById(R.id.activity_indent_manager_title_redLine);
        activity_indent_manager_back = (ImageView) findViewById(R.id.activity_indent_manager_back);
        // The adapter must be set before setViewTitle calls setCurrentItem; initViewAdapter also
        // registers the listeners.
        initViewAdapter();
        setViewTitle(type);

    }

    //                 设置选中 title 的红线
    private void setViewTitle(int position) {
        // Every tab is re-enabled with a white underline, then the chosen one is disabled and
        // underlined in red, so only one shows as selected. position must be a valid child index
        // in both rows and a valid page.
        activity_indent_manager_ViewPager.setCurrentItem(position);
        for (int i = 0; i < activity_indent_manager_title.getChildCount(); i++){
            activity_indent_manager_title.getChildAt(i).setEnabled(true);
            activity_indent_manager_title_redLine.getChildAt(i).setBackgroundColor(Color.rgb(255 , 255 , 255));
        }
        activity_indent_manager_title.getChildAt(position).setEnabled(false);
        activity_indent_manager_title_redLine.getChildAt(position).setBackgroundColor(Color.rgb(247 , 56 , 66));
    }

    // ViewPager 适配器
    private void initViewAdapter() {
        IndentManagerNoPaymentFragment noPaymentFragment = new IndentManagerNoPaymentFragment() ;
        IndentManagerToBeUserFragment toBeUserFragment = new IndentManagerToBeUserFragment() ;
        IndentManagerHadDoneFragment hadDoneFragment = new IndentManagerHadDoneFragment() ;
        // The adding order fixes the page index: 0 unpaid, 1 to be used, 2 done.
        list.add(noPaymentFragment) ;
        list.add(toBeUserFragment) ;
        list.add(hadDoneFragment) ;
        IndentManagerViewPagerAdapter viewPagerAdapter = new IndentManagerViewPagerAdapter(getSupportFragmentManager() , list) ;
        activity_indent_manager_ViewPager.setAdapter(viewPagerAdapter);
        // Keeps one page on each side of the current one alive, so a neighbouring page is not
        // rebuilt when swiped to.
        activity_indent_manager_ViewPager.setOffscreenPageLimit(1);
        initListener();
    }

    private void initListener() {
        activity_indent_manager_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        activity_indent_manager_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same reset-then-highlight steps as setViewTitle, without moving the pager, since
                // the pager reported this change.
                for (int i = 0; i < activity_indent_manager_title.getChildCount(); i++){
                    activity_indent_manager_title.getChildAt(i).setEnabled(true);
                    activity_indent_manager_title_redLine.getChildAt(i).setBackgroundColor(Color.rgb(255 , 255 , 255));
                }
                activity_indent_manager_title.getChildAt(position).setEnabled(false);
                activity_indent_manager_title_redLine.getChildAt(position).setBackgroundColor(Color.rgb(247 , 56 , 66));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        for (int i = 0; i < activity_indent_manager_title.getChildCount(); i++) {
            activity_indent_manager_title.getChildAt(i).setEnabled(true);
            // Every title child is cast to TextView and tagged with its index, which the click
            // handler reads back as the page to show.
            final TextView titleView = (TextView) activity_indent_manager_title.getChildAt(i) ;
            titleView.setTag(i);
            activity_indent_manager_title.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) titleView.getTag() ;
                    for (int j = 0; j < activity_indent_manager_title.getChildCount(); j++){
                        activity_indent_manager_title.getChildAt(j).setEnabled(true);
                        activity_indent_manager_title_redLine.getChildAt(j).setBackgroundColor(Color.rgb(255 , 255 , 255));
                    }

                    titleView.setEnabled(false);
                    activity_indent_manager_title_redLine.getChildAt(position).setBackgroundColor(Color.rgb(247 , 56 , 66));
                    // Moving the pager also fires onPageSelected when the page changes, which
                    // repeats the same highlight.
                    activity_indent_manager_ViewPager.setCurrentItem(position);
                }
            });
        }
    }
}
