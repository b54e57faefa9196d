/*
 * Lets the user choose copies, single or double side, and black or colour printing for a file
 * whose details come in the launching Intent's extras, shows a live price, and posts the choices
 * as a new print order. onCreate builds the Volley request first, then reads the extras, then
 * wires the views. The request's getParams reads the printNum, side and printColor fields only
 * when the request is sent, so whatever the click handlers last stored is what reaches the server.
 * On success the returned order number and amount are passed to PrintUpSubmitActivity, while a
 * return code of 5 opens the login screen instead.
 */
package com.example.xiaoyingjia.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.print.PrintSettingReturnBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PrintSettingActivity extends AppCompatActivity {
    private ImageView printSetting_back;

    private TextView print_up_submit_Now;
    private LinearLayout print_setting_select_Submit;
    private LinearLayout print_setting_singleOrDouble;
    private LinearLayout print_setting_num;
    private StringRequest addPrintOrderRequest;
    private RequestQueue requestQueue;
    /**
     * Copy count. It starts at 1, and the minus button never lets it drop below 1; the plus button
     * has no upper bound.
     */
    private int printNum = 1;
    /**
     * Either "black" or "color". Colour prices every page at 0.7 and forces single-sided printing.
     */
    private String printColor = "black";
    /**
     * Either "s" (single-sided) or "d" (double-sided). Both needPay and the order request read it.
     */
    private String side = "s";
    private String loginToken;
    /**
     * Extras of the launching Intent: FileName, pageCount, fileType and addrIpFile. It must be set
     * before initView runs, because initView already calls needPay, which reads pageCount from it.
     */
    private Bundle bundle;
    private TextView print_setting_FileName;
    private TextView print_setting_FilePage;
    private TextView print_setting_needPay;
    private ImageView print_setting_isColor;

    private PrintSettingReturnBean printSettingReturnBean;
    private ImageView print_setting_imageIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setting);
        // Here the request only captures references. The button it re-enables and the bundle it
        // reads are assigned by the next lines, before any tap can send it.
        initRequest();
        bundle = getIntent().getExtras();
        initView();
        initViewData();

    }

    private void initRequest() {
        String addPrintOrderUrl = AllUrl.ip + "addPrintOrder.action";
        requestQueue = Volley.newRequestQueue(PrintSettingActivity.this);
        loginToken = InitLoginToken.getLoginToken(PrintSettingActivity.this);
        addPrintOrderRequest = new StringRequest(Request.Method.POST, addPrintOrderUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 上传打印设置" + response);
                print_up_submit_Now.setEnabled(true);
                Gson gson = new Gson();
                printSettingReturnBean = gson.fromJson(response, PrintSettingReturnBean.class);
                // The outcome depends on the return code. Code 5 opens login, any other non-zero
                // code shows the server's message, and 0 moves on to payment.
                if (printSettingReturnBean.getMsg().getReturnCode() == 5) {
                    Intent intent = new Intent(PrintSettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else if (printSettingReturnBean.getMsg().getReturnCode() != 0) {
                    Toast.makeText(PrintSettingActivity.this, printSettingReturnBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(PrintSettingActivity.this, PrintUpSubmitActivity.class);
                    Bundle bundle = new Bundle();
                    // Concatenating with "" turns the bean's order number and amount into the
                    // strings that PrintUpSubmitActivity reads back with getString.
                    bundle.putString("orderNo", "" + printSettingReturnBean.getPo().getOrderNo());
                    bundle.putString("money", "" + printSettingReturnBean.getPo().getMoney());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                print_up_submit_Now.setEnabled(true);
                Toast.makeText(PrintSettingActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> addPrintOrderMap = new HashMap<String, String>();
                addPrintOrderMap.put("loginToken", loginToken);
                // pageCount arrives as an int extra and is sent as text. The file name comes from
                // the "FileName" key.
                addPrintOrderMap.put("pageCount", "" + bundle.getInt("pageCount"));
                addPrintOrderMap.put("addrIpFile", bundle.getString("addrIpFile"));
                addPrintOrderMap.put("fileType", bundle.getString("fileType"));
                addPrintOrderMap.put("copies", "" + printNum);
                addPrintOrderMap.put("side", side);
                addPrintOrderMap.put("printColor", printColor);
                addPrintOrderMap.put("fileName", bundle.getString("FileName"));
                return addPrintOrderMap;
            }
        };
    }

    private void initView() {
        printSetting_back = (ImageView) findViewById(R.id.printSetting_back);
        print_up_submit_Now = (TextView) findViewById(R.id.print_up_submit_Now);
        print_setting_FileName = (TextView) findViewById(R.id.print_setting_FileName);
        print_setting_FilePage = (TextView) findViewById(R.id.print_setting_FilePage);
        print_setting_select_Submit = (LinearLayout) findViewById(R.id.print_setting_select_Submit);
        print_setting_num = (LinearLayout) findViewById(R.id.print_setting_num);
        print_setting_needPay = (TextView) findViewById(R.id.print_setting_needPay);
        print_setting_isColor = (ImageView) findViewById(R.id.print_setting_isColor);
        print_setting_singleOrDouble = (LinearLayout) findViewById(R.id.print_setting_singleOrDouble);
        // Shows the starting price for one black, single-sided copy. For example, 5 pages give 5 ×
        // 1 × 0.2 = 1.00.
        print_setting_needPay.setText(needPay(printNum));
        print_setting_imageIcon = (ImageView) findViewById(R.id.print_setting_imageIcon);
        initListener();
    }

    private void initViewData() {
        if (bundle != null) {
            print_setting_FileName.setText(bundle.getString("FileName"));
            print_setting_FilePage.setText("页数：" + bundle.getInt("pageCount") + "（页）");
            // The fileType code mostly just picks the icon. The exception is "3", which also
            // forces colour and single-sided printing and locks the colour toggle.
            if (bundle.getString("fileType").equals("1")) {
                print_setting_imageIcon.setImageResource(R.mipmap.icon_word_blue_doc);

            } else if (bundle.getString("fileType").equals("4")) {
                print_setting_imageIcon.setImageResource(R.mipmap.icon_pdf_red_format);
            } else if (bundle.getString("fileType").equals("2")) {
                print_setting_imageIcon.setImageResource(R.mipmap.icon_excel_green_xls);
            } else if (bundle.getString("fileType").equals("3")) {
                print_setting_imageIcon.setImageResource(R.mipmap.icon_ppt_yellow);
                print_setting_needPay.setText(needPay(printNum));
                // This is the same state the colour toggle produces when switching away from
                // black: child 0 disabled, and child 1 enabled but hidden. As a result, no visible
                // child can switch the side to double.
                print_setting_singleOrDouble.getChildAt(1).setEnabled(true);
                print_setting_singleOrDouble.getChildAt(0).setEnabled(false);
                print_setting_singleOrDouble.getChildAt(1).setVisibility(View.GONE);
                side = "s";
                printColor = "color";
                print_setting_isColor.setSelected(false);
                // A disabled view ignores clicks, so the toggle can no longer switch this file
                // back to black.
                print_setting_isColor.setEnabled(false);
                print_setting_needPay.setText(needPay(printNum));
            }
        }
    }

    private void initListener() {
        printSetting_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        print_up_submit_Now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until the answer or the error arrives.
                print_up_submit_Now.setEnabled(false);
                requestQueue.add(addPrintOrderRequest);
            }
        });
        print_setting_select_Submit.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The copy row is expected to hold minus, the count text and plus as children 0, 1 and 2.
        print_setting_num.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At a count of 1 the tap does nothing, so an order always asks for at least one
                // copy.
                if (printNum > 1) {
                    printNum = printNum - 1;
                    ((TextView) print_setting_num.getChildAt(1)).setText("" + printNum);
                    print_setting_needPay.setText(needPay(printNum));
                }
            }
        });
        print_setting_num.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printNum = printNum + 1;
                ((TextView) print_setting_num.getChildAt(1)).setText("" + printNum);
                print_setting_needPay.setText(needPay(printNum));

            }
        });
        // Every child of the side row gets the same handler, which flips side without checking
        // which child was tapped. With "s", child 0 is disabled and child 1 enabled; with "d" it
        // is the reverse. Because disabled views ignore clicks, only the enabled child can flip
        // the side.
        for (int i = 0; i < print_setting_singleOrDouble.getChildCount(); i++) {
            print_setting_singleOrDouble.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (side.endsWith("s")) {
                        print_setting_singleOrDouble.getChildAt(1).setEnabled(false);
                        print_setting_singleOrDouble.getChildAt(0).setEnabled(true);
                        side = "d";
                        print_setting_needPay.setText(needPay(printNum));
                    } else {
                        print_setting_singleOrDouble.getChildAt(1).setEnabled(true);
                        print_setting_singleOrDouble.getChildAt(0).setEnabled(false);
                        side = "s";
                        print_setting_needPay.setText(needPay(printNum));
                    }
                }
            });
        }
        // Starting state that matches side = "s".
        print_setting_singleOrDouble.getChildAt(0).setEnabled(false);
        print_setting_singleOrDouble.getChildAt(1).setEnabled(true);
        print_setting_isColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to colour forces single-sided printing and hides child 1, so a
                // double-sided colour job cannot be chosen. Switching back to black only shows
                // child 1 again and leaves side at "s".
                if (printColor.equals("black")) {
                    print_setting_needPay.setText(needPay(printNum));
                    print_setting_singleOrDouble.getChildAt(1).setEnabled(true);
                    print_setting_singleOrDouble.getChildAt(0).setEnabled(false);
                    print_setting_singleOrDouble.getChildAt(1).setVisibility(View.GONE);
                    side = "s";
                    printColor = "color";
                    print_setting_isColor.setSelected(false);
                    print_setting_needPay.setText(needPay(printNum));
                } else {
                    printColor = "black";
                    print_setting_isColor.setSelected(true);
                    print_setting_needPay.setText(needPay(printNum));
                    print_setting_singleOrDouble.getChildAt(1).setVisibility(View.VISIBLE);


                }
            }
        });
        // Selected means black. The toggle starts selected because printColor starts as "black",
        // and the handler above keeps the two in step.
        print_setting_isColor.setSelected(true);
    }


    /**
     * Returns the price as a two-decimal string. The parameter shadows the field of the same name,
     * and every caller passes that field. Colour costs pageCount × copies × 0.7 regardless of
     * side. Black single-sided costs pageCount × copies × 0.2.
     */
    private String needPay(int printNum) {
        // Gives at least one integer digit and exactly two decimals, so 0.4 prints as 0.40.
        DecimalFormat df = new DecimalFormat("######0.00");
        double num;
        if (printColor.equals("color")) {
            num = bundle.getInt("pageCount") * printNum * 0.7;
        } else if (side.equals("s")) {
            num = bundle.getInt("pageCount") * printNum * 0.2;
        } else {
            // Double-sided black charges 0.4 per sheet, and integer division rounds odd page
            // counts up to whole sheets. For example, 5 pages and 2 copies give (5 - 1) / 2 + 1 =
            // 3 sheets, and 3 × 2 × 0.4 = 2.40.
            num = ((bundle.getInt("pageCount") - 1) / 2 + 1 )* printNum * 0.2 *2;
        }
        return "" + df.format(num);
    }
}
