// Stand-in for the AMap location SDK's AMapLocationClient: no location service here; when started
// it gives its listener one fix (on the main thread) from the system properties xyj.location.city,
// xyj.location.latitude and xyj.location.longitude, or an error code when they are not set.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** 未设置定位属性时的错误码 */
    private static final int ERROR_NO_FIX = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(readFix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Posts one fix per call whatever the options; the real SDK keeps reporting at the set
     * interval unless set to once.
     */
    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation readFix() {
        String city = System.getProperty("xyj.location.city");
        String latitude = System.getProperty("xyj.location.latitude");
        String longitude = System.getProperty("xyj.location.longitude");
        if (city == null || latitude == null || longitude == null) {
            return new AMapLocation(null, ERROR_NO_FIX, "未取得定位：没有设置 xyj.location.city / latitude / longitude");
        }
        AMapLocation location = new AMapLocation(city, 0, "");
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
