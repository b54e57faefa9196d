/*
 * Runs a countdown on a verification-code button. Each tick shows the whole seconds left and keeps
 * the button unclickable, and finishing restores its label and makes it clickable and enabled.
 */
package com.example.xiaoyingjia.toolClass;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCountDown extends CountDownTimer{
    private TextView submit;
    public TimeCountDown(long millisInFuture, long countDownInterval, TextView submit) {
        super(millisInFuture, countDownInterval);
        this.submit = submit;
    }
    @Override
    public void onTick(long millisUntilFinished) {  // 计时过程
        submit.setClickable(false); //防止重复点击
        // Integer division drops the remainder, so 4999 ms left shows as 4s.
        submit.setText(millisUntilFinished / 1000 + "s"); //设置按钮文字
    }

    @Override
    public void onFinish() {  //计时完成
        submit.setText("获取验证码");
        submit.setClickable(true);//重新获得点击
        submit.setEnabled(true);
    }

}
