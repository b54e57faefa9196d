/*
 * Reads login data from the "login" shared preferences. The one-argument getLoginToken returns an
 * empty string when no token is stored. The two-argument form returns null in that case and can
 * send the user to LoginActivity. getPhoneNum returns null when no number is saved.
 */
package com.example.xiaoyingjia.toolClass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;

public class InitLoginToken {
    public static String getLoginToken(Context context){
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_APPEND);
        // The default is an empty string, so callers of this overload never get null back.
        String loginToken = sp.getString("loginToken", "");
        if (StringTool.isNull(loginToken)){

        }
        return loginToken;
    }
    public static String getPhoneNum(Context context){
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_APPEND);
        return sp.getString("phoneNum", null);
    }
    /**
     * Returns null when no token is stored. When toLogin is true it also shows a login prompt and
     * starts LoginActivity from the given context.
     */
    public static String getLoginToken(Context context,boolean toLogin){
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_APPEND);
        String loginToken = sp.getString("loginToken", null);
        if (StringTool.isNull(loginToken)){
            // When toLogin is false, a missing token just returns null and nothing is shown.
            if (toLogin==true) {
                Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                Log.i("TAG", "getLoginToken: ");
            }
        }
        return loginToken;
    }
}
