// Stand-in for ShareSDK's ShareSDK entry class: sharing is an outside service, not rebuilt here;
// init does nothing and every platform answers that its client is not installed.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
