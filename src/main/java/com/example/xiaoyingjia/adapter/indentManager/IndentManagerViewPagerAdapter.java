package com.example.xiaoyingjia.adapter.indentManager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单管理的ViewPager适配器：每页一个订单状态的Fragment
 */
public class IndentManagerViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public IndentManagerViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
