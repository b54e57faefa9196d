// Stand-in for the lib_zxing library's ZXingLibrary: there is no camera preview to size here,
// so the display setup does nothing.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
