/*
 * Checks runtime permissions and asks for any that are missing. On API level 18 or higher, each
 * method checks its permissions. When any is missing it starts a request under its own code and
 * returns false; otherwise it returns true. Below level 18 each method returns true without
 * checking. The answer arrives later in the Activity's onRequestPermissionsResult under the
 * matching code, so false only means that a request was started, not that the user refused.
 */
package com.example.xiaoyingjia.toolClass;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionTool {
    /**
     * These codes let onRequestPermissionsResult tell which of the four requests is answering, so
     * they must stay distinct.
     */
    public static  final int REQUEST_CODE_ASK_CALL_PHONE = 123;//打电话
    public static final int REQUEST_CODE_ASK_LOCATION = 124;//定位
    public static final int REQUEST_CODE_ASK_CAMERA = 125;//相机
    public static final int REQUEST_CODE_ASK_PHOTOS = 126;//写存储器

    private Context context;
    /**
     * The context must be an Activity: each request method casts it, and any other context throws
     * ClassCastException once a permission is missing.
     */
    public PermissionTool(Context context){
        this.context = context;
    }
    public boolean onCall(){
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= 18) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                granted = false;
            }else{
                granted = true;
            }
        }
        return granted;
    }
    public boolean onLocation(){
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= 18){
            int aboutLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            int accurateLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            int readPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

            // If any one of the three is missing, all three go into one request under the location
            // code, so this returns false even when only read phone state is missing.
            if (aboutLocation != PackageManager.PERMISSION_GRANTED || accurateLocation != PackageManager.PERMISSION_GRANTED || readPhoneState != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_LOCATION);
                granted = false;
            }else{
                granted = true;
            }
        }
        return granted;
    }
    public boolean onCamera(){
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= 18) {
            int checkCameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_CAMERA);
                granted = false;
            }else{
                granted = true;
            }
        }
        return granted;
    }
    public boolean onPhotos(){
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= 18){
            int checkStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PHOTOS);
                granted = false;
            }else{
                granted = true;
            }
        }
        return granted;
    }
}
