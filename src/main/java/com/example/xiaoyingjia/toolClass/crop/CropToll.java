package com.example.xiaoyingjia.toolClass.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪工具：调起系统裁剪，并把裁剪好的图片写成文件，供调用者上传。
 */
public class CropToll {

    //系统剪裁返回
    public static final int PHOTO_REQUEST_CUT = 3;

    private Context context;
    private int width;
    private int height;

    /**
     * url is the action the caller uploads the picture to; the caller sends the upload itself,
     * so it is not kept here. width and height are the size of the picture to make.
     */
    public CropToll(Context context, String url, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    /**
     * Starts the system crop screen on uri at the given aspect and size. The cropped picture is
     * written back to the same uri, so decodeUriAsBitmap(uri) reads it once the result with
     * request code 3 arrives.
     */
    public void crop(Activity activity, Uri uri, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // 裁剪框的比例
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        // 输出图片的大小
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Returns null when the uri cannot be opened.
     */
    public Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes the picture at uri, scaled to width x height (a crop screen may ignore outputX and
     * outputY), to a new JPEG file named after fileTypeName.
     */
    public File creatFile(String fileTypeName, Uri uri, int width, int height) {
        Bitmap bitmap = Bitmap.createScaledBitmap(decodeUriAsBitmap(uri), width, height, true);
        return writeFile(fileTypeName, bitmap);
    }

    /**
     * Writes bitmap, scaled to the size given to the constructor, to a new JPEG file named after
     * fileTypeName.
     */
    public File creatFileByBitmap(String fileTypeName, Bitmap bitmap) {
        return writeFile(fileTypeName, Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    /**
     * 文件放在"拍照"目录下，每次一个新名字，上传后服务器按名字区分。
     */
    private File writeFile(String fileTypeName, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "拍照");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileTypeName + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
