/*
 * Runs once when the process starts and initializes the process-wide libraries in a fixed order:
 * trust-manager setup, sharing, xUtils with debug logging off, QR-code display, then push with
 * debug logging on.
 */
package com.example.xiaoyingjia;

import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.example.xiaoyingjia.custom.SsX509TrustManager;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import org.xutils.x;

public class FirstApplication  extends MultiDexApplication{
	@Override
	public void onCreate() {
		super.onCreate();
		SsX509TrustManager.useSystemTrust();
		ShareSDK.initSDK(this);
		x.Ext.init(this);
		x.Ext.setDebug(false); // 是否输出debug日志
		ZXingLibrary.initDisplayOpinion(this);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);   //初始化极光推送
	}

}
