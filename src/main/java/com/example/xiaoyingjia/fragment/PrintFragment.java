/*
 * Shows a screen with three image buttons: two start the print and scan activities, and the third
 * asks the host activity to show its share layout. The host is reached through the MainShareIF
 * reference captured in onAttach. Android calls onAttach before onCreateView, so the reference is
 * set before any button can be clicked.
 */
package com.example.xiaoyingjia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.print.PrintNowActivity;
import com.example.xiaoyingjia.activity.print.Scan.ScanNowActivity;
import com.example.xiaoyingjia.interface_quote.MainShareIF;

public class PrintFragment extends Fragment {
    private View view;
    private ImageView print_two_dimensional;
    private ImageView scan_two_dimensional;
    private ImageView print_fragment_layout_share;
    /**
     * This is the host activity, cast in onAttach. The share button hands its work to it rather
     * than handling sharing here.
     */
    private MainShareIF mainShareIF;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.print_fragment, null);
        // initView must run before initLisener, because the listeners are attached to the
        // ImageView fields that initView fills.
        initView();
        initLisener();
        return view;
    }

    private void initView() {
        print_two_dimensional = (ImageView) view.findViewById(R.id.print_two_dimensional);
        scan_two_dimensional = (ImageView) view.findViewById(R.id.scan_two_dimensional);
        print_fragment_layout_share = (ImageView) view.findViewById(R.id.print_fragment_layout_share);
    }

    private void initLisener() {
        print_two_dimensional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens a new activity for each click, with no extras; PrintNowActivity gets
                // nothing from this fragment.
                Intent intent = new Intent(getActivity(), PrintNowActivity.class);
                startActivity(intent);
            }
        });
        scan_two_dimensional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScanNowActivity.class);
                startActivity(intent);
            }
        });
        print_fragment_layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This depends on onAttach having stored the host, so the host's initShareLayout
                // does all the work.
                mainShareIF.initShareLayout();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any activity hosting this fragment must implement MainShareIF, or this cast throws
        // ClassCastException as soon as the fragment is attached.
        mainShareIF = (MainShareIF) context;
    }
}
