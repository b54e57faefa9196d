package com.example.xiaoyingjia.toolClass;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Wires show and hide clicks for an overlay. The layout is held in a static field, so the most
 * recent call decides which layout every wired button toggles.
 */
public class PopupwindowTool {
    private static RelativeLayout popupLayout;
    public static void popupwindowLisener(RelativeLayout popupLayout, View beginPopBtn,View closeView){
        PopupwindowTool.popupLayout = popupLayout;
        // An empty listener makes the layout consume taps, so clicks don't fall through to the
        // views behind it.
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        beginPopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupwindowTool.popupLayout.setVisibility(View.VISIBLE);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupwindowTool.popupLayout.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Variant with no open button. The caller shows the layout itself, and only closing is wired
     * here.
     */
    public static void popupwindowLisener(RelativeLayout popupLayout,View closeView){
        PopupwindowTool.popupLayout = popupLayout;
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupwindowTool.popupLayout.setVisibility(View.GONE);
            }
        });
    }
}
