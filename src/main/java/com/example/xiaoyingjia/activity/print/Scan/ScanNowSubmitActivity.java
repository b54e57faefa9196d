/*
 * Drives a payment-submit screen: onCreate inflates the layout, then initView binds every view
 * field before initListener wires the clicks, so the listeners are only set once the lookups are
 * done. The back button finishes the activity, the pay-now button reveals the pay-method panel and
 * the close button hides it again. Each child row of the method list is tagged with its index. A
 * tap on a row re-enables all three method icons and then disables the one whose index matches, so
 * at most one icon is disabled at a time.
 */
package com.example.xiaoyingjia.activity.print.Scan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.xiaoyingjia.R;

public class ScanNowSubmitActivity extends AppCompatActivity {

    private ImageView scan_now_submit_back;
    private LinearLayout scan_now_submit_select_payMethod_Array;
    private ImageView scan_now_submit_payNow;
    private RelativeLayout scan_now_submit_select_payMethod_layout;
    private ImageView scan_now_submit_close;
    private ImageView scan_now_submit_select_payMethod_weixinIcon;
    private ImageView scan_now_submit_select_payMethod_AlipayIcon;
    private ImageView scan_now_submit_select_payMethod_shangqiankeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_now_submit);
        initView();
    }

    /**
     * Looks up the views by id in the layout set by onCreate; initListener is called last because
     * it dereferences these fields.
     */
    private void initView() {
        scan_now_submit_select_payMethod_layout = (RelativeLayout) findViewById(R.id.scan_now_submit_select_payMethod_layout);
        scan_now_submit_payNow = (ImageView) findViewById(R.id.scan_now_submit_payNow);
        scan_now_submit_close = (ImageView) findViewById(R.id.scan_now_submit_close);
        scan_now_submit_back= (ImageView) findViewById(R.id.scan_now_submit_back);
        scan_now_submit_select_payMethod_Array = (LinearLayout) findViewById(R.id.scan_now_submit_select_payMethod_Array);
        scan_now_submit_select_payMethod_weixinIcon = (ImageView) findViewById(R.id.scan_now_submit_select_payMethod_weixinIcon);
        scan_now_submit_select_payMethod_AlipayIcon = (ImageView) findViewById(R.id.scan_now_submit_select_payMethod_AlipayIcon);
        scan_now_submit_select_payMethod_shangqiankeIcon = (ImageView) findViewById(R.id.scan_now_submit_select_payMethod_shangqiankeIcon);
        initAdapter();
        initListener();
    }

    private void initAdapter() {

    }

    private void initListener() {
        scan_now_submit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scan_now_submit_payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan_now_submit_select_payMethod_layout.setVisibility(View.VISIBLE);
            }
        });
        scan_now_submit_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE, unlike INVISIBLE, also gives the panel's space back to the layout.
                scan_now_submit_select_payMethod_layout.setVisibility(View.GONE);
            }
        });
        // Every child of the method list must be a LinearLayout, or the cast below throws
        // ClassCastException. Its child index becomes its tag, so the row order in the layout
        // decides the icon it maps to: 0 to the weixin icon, 1 to the Alipay icon and 2 to the
        // shangqianke icon.
        for (int i = 0; i < scan_now_submit_select_payMethod_Array.getChildCount(); i++) {
            // Declared final so the click listener created below can read the row's tag.
            final LinearLayout payMethod = (LinearLayout) scan_now_submit_select_payMethod_Array.getChildAt(i);
            payMethod.setTag(i);
            payMethod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was stored as an Integer and unboxes here; a child at index 3 or
                    // higher matches none of the checks below, so after its tap all three icons
                    // stay enabled.
                    int payMethodIndex = (int) payMethod.getTag();
                    // Enables all three icons, clearing any earlier selection before the matching
                    // one is disabled.
                    for (int t = 0; t < scan_now_submit_select_payMethod_Array.getChildCount(); t++) {
                        scan_now_submit_select_payMethod_weixinIcon.setEnabled(true);
                        scan_now_submit_select_payMethod_AlipayIcon.setEnabled(true);
                        scan_now_submit_select_payMethod_shangqiankeIcon.setEnabled(true);
                    }
                    if (payMethodIndex == 0) {
                        scan_now_submit_select_payMethod_weixinIcon.setEnabled(false);
                    }
                    if (payMethodIndex == 1) {
                        scan_now_submit_select_payMethod_AlipayIcon.setEnabled(false);
                    }
                    if (payMethodIndex == 2) {
                        scan_now_submit_select_payMethod_shangqiankeIcon.setEnabled(false);
                    }
                }
            });
        }
    }
}
