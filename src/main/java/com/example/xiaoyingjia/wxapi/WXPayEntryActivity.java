package com.example.xiaoyingjia.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页面。WeChat opens it with the result of a PayReq. A successful payment is written to
 * the "printPay" preferences under the key that the paying screen polls or reads on resume:
 * "partPaySucced" for a part-time job ("type" = "partJob"), "printPaySucced" for a print or scan
 * order ("type" = "printOrScan"). The screens reading them clear the file afterwards.
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 成功，-1 错误，-2 用户取消
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SharedPreferences sharedPreferences = getSharedPreferences("printPay", MODE_APPEND);
            String type = sharedPreferences.getString("type", "");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (type.equals("partJob")) {
                editor.putString("partPaySucced", "true");
            } else if (type.equals("printOrScan")) {
                editor.putString("printPaySucced", "true");
            }
            editor.commit();
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
