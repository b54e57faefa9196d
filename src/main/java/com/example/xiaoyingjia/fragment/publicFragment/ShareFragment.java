/*
 * Shows a share panel inflated from share_layout and lets its close icon dismiss it. onCreateView
 * finds the icon first and then attaches the listener. Closing sets the root view to GONE instead
 * of removing the fragment, so the fragment stays attached and its view can be shown again by
 * making it visible.
 */
package com.example.xiaoyingjia.fragment.publicFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.xiaoyingjia.R;

public class ShareFragment extends Fragment {
    private ImageView share_close;
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.share_layout,null);
        initView();
        initListener();
        return view;
    }

    private void initView(){
        share_close = view.findViewById(R.id.share_close);
    }
    private void initListener(){
        share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
            }
        });
    }
}
