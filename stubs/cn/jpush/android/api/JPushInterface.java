// Stand-in for the JPush SDK's JPushInterface: push is an outside service, not rebuilt here;
// init and debug calls do nothing, and setting an alias reports success (0) to its callback.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            // Answers at once; the real SDK replies asynchronously.
            callback.gotResult(0, alias, tags);
        }
    }
}
