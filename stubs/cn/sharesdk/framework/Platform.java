// Stand-in for ShareSDK's Platform: no share client is installed here, so share() reports
// to the listener's onError (on the main thread) that the client is missing.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        // Never shares: it always posts onError saying the client is not installed, while ShareSDK
        // passes the content to the platform's client.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, ACTION_SHARE, new Throwable("未安装" + name + "客户端"));
            }
        });
    }

    /** 分享内容：没有客户端可交，设置的内容不保存。 */
    public static class ShareParams {
        /**
         * These setters keep nothing, unlike ShareSDK's ShareParams, which stores each value for
         * the share.
         */
        public void setShareType(int shareType) {
        }

        public void setText(String text) {
        }

        public void setTitle(String title) {
        }

        public void setUrl(String url) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImageData(Bitmap imageData) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }
    }
}
