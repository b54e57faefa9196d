/*
 * Wraps one ProgressDialog for a background job. show() builds a spinner that the user cannot
 * dismiss, and close() cancels it. Cancelling fires the cancel listener, which interrupts the
 * thread handed to show(). setProgress() rebuilds the message from the stored base text plus a
 * percentage. show() must run before close() or setProgress(), because until then wait is null.
 */
package com.example.xiaoyingjia.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 等待进度对话框
 */

public class ShowProgressDialog {
    public ProgressDialog wait;
    private String massege;

    public void show(Context context, String msg, final Thread th) {
        wait = new ProgressDialog(context);       //实例化
        wait.setProgressStyle(ProgressDialog.STYLE_SPINNER);      //风格
        wait.setTitle(null);//标题
        wait.setIcon(null);
        wait.setMessage(msg);
        // The base text is kept apart so that setProgress rebuilds the message rather than
        // appending to the last one; "Loading" with 40 becomes "Loading      40%".
        massege = msg;
        wait.setCancelable(false);   //返回键和menu禁止
        wait.setCanceledOnTouchOutside(false);   //点击对话框外不取消
        wait.setIndeterminate(false);    //确定进度
        wait.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                th.interrupt();
            }
        });
        wait.show();
    }

    public void close() {
        // cancel(), unlike dismiss(), runs the OnCancelListener, so closing the dialog also
        // interrupts the thread passed to show().
        wait.cancel();
    }

    /**
     * 显示进度
     */
    public void setProgress(int progress) {
        wait.setMessage(massege + "      " + progress + "%");
    }
}
