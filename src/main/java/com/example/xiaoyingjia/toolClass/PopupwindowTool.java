/*
 * Attaches click listeners that open and close an overlay layout. The three-argument form also
 * lets beginPopBtn show the overlay, while the two-argument form only closes it, for overlays that
 * other code shows.
 */
package com.example.xiaoyingjia.toolClass;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Wires show and hide clicks for an overlay. Each call's buttons toggle the layout passed with
 * them.
 */
public class PopupwindowTool {
    public static void popupwindowLisener(final RelativeLayout popupLayout, View beginPopBtn,View closeView){
        // The empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the views underneath, and it stays open until closeView is tapped.
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        beginPopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.setVisibility(View.VISIBLE);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.setVisibility(View.GONE);
            }
        });
    }
    public static void popupwindowLisener(final RelativeLayout popupLayout,View closeView){
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.setVisibility(View.GONE);
            }
        });
    }
}
