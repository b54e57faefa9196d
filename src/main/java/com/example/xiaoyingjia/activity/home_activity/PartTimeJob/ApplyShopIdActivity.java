/*
 * First step of the shop-number application: it collects the real name, ID number and phone from
 * text fields, plus two ID-card photos, each picked from the gallery or taken with the camera,
 * then cropped, previewed and uploaded. Tapping one of the two picture slots records which side is
 * being filled (idCardMethos 1 or 2), sets the crop size and shows the source popup.
 * onActivityResult routes gallery and camera results into CropToll.crop and, under
 * PHOTO_REQUEST_CUT, decodes and uploads the image at imageUri; the upload response stores the
 * server path in cardIdPath or cardIdPath2. The commit button passes all five values to
 * AppliyShopIdNoteActivity only when none is reported missing, so both uploads must have succeeded
 * first.
 */
package com.example.xiaoyingjia.activity.home_activity.PartTimeJob;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.homeBean.IconAdressBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.PermissionTool;
import com.example.xiaoyingjia.toolClass.SDKHalder;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.example.xiaoyingjia.toolClass.crop.CropToll;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class ApplyShopIdActivity extends AppCompatActivity {


    //调用系统相册
    private int PHOTO_REQUEST_GALLERY = 1;
    //调用系统相机
    private int PHOTO_REQUEST_CAREMA = 2;
    //系统剪裁返回
    private int PHOTO_REQUEST_CUT = 3;


    /**
     * Crop size for the side being filled, set by whichever slot was tapped last: 486 x 304 for
     * the first slot and 418 x 304 for the second. It is passed to CropToll when it is built, and
     * again on each crop and file creation.
     */
    private int imageWidth;
    private int imageHeight;
    private File output;
    /**
     * Overwritten at several points: the temp file on a slot tap, the picked item on a gallery
     * result, and the output file in initCamera. The crop branch decodes whatever it holds at that
     * moment.
     */
    private Uri imageUri;
    private ImageView apply_ShopId_back;
    private ImageView apply_shopid_commit;
    private EditText apply_shopid_realyName;
    private EditText apply_shopid_idCard;
    private EditText apply_shopid_phoneNum;
    private LinearLayout apply_shop_select_id_card_Prictrue;
    private ImageView apply_shop_id_idCard_front;
    private RelativeLayout apply_shop_pictrue_select_layout;
    private LinearLayout apply_shop_pictrue_select_photoORcamera;
    private TextView apply_shop_pictrue_select_cancel;
    private CropToll cropToll;
    private int iconUpstate = 0;
    /**
     * Computed once per activity instance from the pictures directory plus a thread-time suffix,
     * so both slots share this one path.
     */
    private final String IMAGE_FILE_LOCATION = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES) + File.separator+ SystemClock.currentThreadTimeMillis()+"temp.jpg";
    private String cardIdPath;
    private ImageView apply_shop_id_idCard_head;
    /**
     * 1 selects the first slot (preview apply_shop_id_idCard_front, stored path cardIdPath); 2
     * selects the second (preview apply_shop_id_idCard_head, stored path cardIdPath2).
     */
    private int idCardMethos;
    private String cardIdPath2;
    private String phoneNum;
    private String realname;
    private String sfzId;

    private ImageView apply_shopid_note_commit;
    private PermissionTool permissionTool;
    private String loginToken;

    private Bitmap seletorPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_shop_id);

        initView();

        initListener();
    }

    private void initView() {
        permissionTool = new PermissionTool(this);
        apply_ShopId_back = (ImageView) findViewById(R.id.apply_ShopId_back);
        apply_shopid_commit = (ImageView) findViewById(R.id.apply_shopid_commit);
        apply_shopid_note_commit = (ImageView) findViewById(R.id.apply_shopid_note_commit);
        apply_shopid_realyName = (EditText) findViewById(R.id.apply_shopid_realyName);
        apply_shopid_idCard = (EditText) findViewById(R.id.apply_shopid_idCard);
        apply_shopid_phoneNum = (EditText) findViewById(R.id.apply_shopid_phoneNum);
        apply_shop_select_id_card_Prictrue = (LinearLayout) findViewById(R.id.apply_shop_select_id_card_Prictrue);
        apply_shop_id_idCard_front = (ImageView) findViewById(R.id.apply_shop_id_idCard_front);
        apply_shop_id_idCard_head = (ImageView) findViewById(R.id.apply_shop_id_idCard_head);



//弹窗
        apply_shop_pictrue_select_layout = (RelativeLayout) findViewById(R.id.apply_shop_pictrue_select_layout);
        apply_shop_pictrue_select_photoORcamera = (LinearLayout) findViewById(R.id.apply_shop_pictrue_select_photoORcamera);
        apply_shop_pictrue_select_cancel = (TextView) findViewById(R.id.apply_shop_pictrue_select_cancel);

    }

    private void initListener() {
        //返回
        apply_ShopId_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        apply_shopid_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the three text fields into their members before the check; the two paths
                // are set only by successful uploads.
                getViewData();
                Intent intent = new Intent(ApplyShopIdActivity.this,AppliyShopIdNoteActivity.class);
                Bundle bundle = new Bundle();

                // If StringTool.isNull reports any of the five values as missing, a toast appears
                // and the user stays here. A slot whose upload failed or never ran still has its
                // path at null.
                if(StringTool.isNull(realname,phoneNum,sfzId,cardIdPath,cardIdPath2)){
                    Toast.makeText(ApplyShopIdActivity.this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                }else{
                    bundle.putString("cardIdPath",cardIdPath);
                    bundle.putString("cardIdPath2",cardIdPath2);
                    bundle.putString("phoneNum",phoneNum);
                    bundle.putString("realname",realname);
                    bundle.putString("sfzId",sfzId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }



            }
        });

        //选择图片
        apply_shop_select_id_card_Prictrue.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(IMAGE_FILE_LOCATION);
                // 若该文件存在
                if (file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                imageUri = Uri.fromFile(file);
                idCardMethos = 1;
                imageWidth = 486;
                imageHeight = 304;
                apply_shop_pictrue_select_layout.setVisibility(View.VISIBLE);
                // A new CropToll is created on each slot tap so it carries this slot's size. The
                // popup that leads to the pickers only appears after this, so onActivityResult
                // always finds one.
                cropToll = new CropToll(ApplyShopIdActivity.this,"applyShopcodeThumg.action",imageWidth,imageHeight);
            }
        });
        apply_shop_select_id_card_Prictrue.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(IMAGE_FILE_LOCATION);
                // 若该文件存在
                if (file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                imageUri = Uri.fromFile(file);
                idCardMethos = 2;
                // Same as the first slot except for the narrower 418 x 304 crop and idCardMethos
                // 2.
                imageWidth = 418;
                imageHeight = 304;
                apply_shop_pictrue_select_layout.setVisibility(View.VISIBLE);
                cropToll = new CropToll(ApplyShopIdActivity.this,"applyShopcodeThumg.action",imageWidth,imageHeight);
            }
        });
        //选择相册
        apply_shop_pictrue_select_photoORcamera.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断权限
                if(permissionTool.onPhotos()){
                    initPhotos();
                }
            }
        });

        //选择拍照
        apply_shop_pictrue_select_photoORcamera.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查权限
                if(permissionTool.onCamera()){
                    initCamera();
                }

            }
        });

        //弹窗点击事件
        apply_shop_pictrue_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //取消按钮
        apply_shop_pictrue_select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply_shop_pictrue_select_layout.setVisibility(View.GONE);
            }
        });
    }

    //相册
    private void initPhotos() {
        Intent intent1 = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent1.setType("image/*");
        startActivityForResult(intent1,PHOTO_REQUEST_GALLERY);
    }
    //拍照
    private void initCamera() {
        // The camera writes to a new file named after the current time, in a folder under the
        // external storage root. Any file with that name is deleted first so the capture starts
        // empty, and imageUri points at it so the crop step reads the photo from there.
        File path= Environment.getExternalStorageDirectory();
        File file=new File(path,"拍照");
        if(!file.exists()){
            file.mkdir();
        }
        output=new File(file,System.currentTimeMillis()+".jpg");
        try {
            if(output.exists()){
                output.delete();
            }
            output.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageUri= Uri.fromFile(output);//使用一个路径存储图像。
        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent2, PHOTO_REQUEST_CAREMA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled gallery pick comes back with null data and a cancelled camera without
        // RESULT_OK; neither runs the crop step.
        if (requestCode == PHOTO_REQUEST_GALLERY){
            //相册
            if (data != null){
                // Replaces imageUri with the picked content URI, which the crop then reads from.
                imageUri = data.getData();
                cropToll.crop(this,imageUri,imageWidth,imageHeight);
            }
        }else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK){
            //相机
            if (SDKHalder.ExistSDCard()){
                cropToll.crop(this,imageUri,imageWidth,imageHeight);
            }else{
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == PHOTO_REQUEST_CUT){
            Bitmap bitmap = null;
            if(data != null) {
                //获取图片
                bitmap = cropToll.decodeUriAsBitmap(imageUri);
                //创建file
                File file = cropToll.creatFile("",imageUri,imageWidth,imageHeight);
                //图片上传服务器
                upLoadImage(file);


                // The preview is chosen by idCardMethos at the time the crop returns, and it is
                // set through post so the update runs on a later pass of the UI thread.
                if(idCardMethos == 1){
                    final Bitmap finalBitmap = bitmap;
                    apply_shop_id_idCard_front.post(new Runnable() {
                        @Override
                        public void run() {
                            apply_shop_id_idCard_front.setImageBitmap(finalBitmap);
                            apply_shop_id_idCard_front.setAdjustViewBounds(true);
                        }
                    });
                }else if (idCardMethos == 2){
                    final Bitmap finalBitmap = bitmap;
                    apply_shop_id_idCard_front.post(new Runnable() {
                        @Override
                        public void run() {
                            apply_shop_id_idCard_head.setImageBitmap(finalBitmap);
                            apply_shop_id_idCard_head.setAdjustViewBounds(true);
                        }
                    });
                }
            }
        }
        //弹窗关闭
        apply_shop_pictrue_select_layout.setVisibility(View.GONE);
        // Reached for every request code, so the popup is hidden after cancels as well as after
        // results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //上传图片
    private void upLoadImage(File file){
        iconUpstate = 1;

        String url = AllUrl.ip + "applyShopcodeThumg.action";
        RequestParams requestParams = new RequestParams(url);
        requestParams.setMultipart(true);
        // Multipart fields: the login token, the cropped file under key bys, and a fixed file name
        // and type.
        List<KeyValue> list = new ArrayList<KeyValue>();
        list.add(new KeyValue("loginToken",InitLoginToken.getLoginToken(this)));
        list.add(new KeyValue("bys",file));
        list.add(new KeyValue("filename", "yc_test"));
        list.add(new KeyValue("fileType", "jpg"));
        MultipartBody multipartBody = new MultipartBody(list,"UTF-8");
        multipartBody.setContentType("multipart/form-data");
        requestParams.setRequestBody(multipartBody);

        // The dialog is cancelled in onFinished as well as in onError and onCancelled, so it
        // closes whatever the outcome.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("正在上传，请稍后");
        dialog.show();
        x.http().post(requestParams,new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "onSuccess: "+result);
                Gson gson = new Gson();
                IconAdressBean iconAdressBean = gson.fromJson(result,IconAdressBean.class);
                // When returnCode is non-zero the message is shown and this side keeps the path it had.
                // Only idCardMethos as it is when the response arrives is used, so a second picker
                // tap during the upload attaches the result to the newer side.
                if(iconAdressBean.getMsg().getReturnCode() != 0){
                    Toast.makeText(ApplyShopIdActivity.this, iconAdressBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                }else if (idCardMethos == 1){
                    cardIdPath = iconAdressBean.getPath();
                }else if (idCardMethos == 2){
                    cardIdPath2 = iconAdressBean.getPath();
                }


            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ApplyShopIdActivity.this, "上传失败，请检查网络", Toast.LENGTH_SHORT).show();
                dialog.cancel();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.cancel();
            }
            @Override
            public void onFinished() {
                dialog.cancel();
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });

    }

    //获取控件内容
    public void getViewData(){

        // The trimmed values are what the completeness check and the next screen receive.
        realname = apply_shopid_realyName.getText().toString().trim();
        phoneNum = apply_shopid_phoneNum.getText().toString().trim();
        sfzId = apply_shopid_idCard.getText().toString().trim();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionTool.REQUEST_CODE_ASK_CAMERA: {
                Log.i("TAG", "onRequestPermissionsResult: 调取相机");
                // An interrupted permission request delivers an empty grantResults, which counts
                // as denial here; only the first entry is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initCamera();
                } else {
                    Toast.makeText(this, "调取相机失败", Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case PermissionTool.REQUEST_CODE_ASK_PHOTOS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意，执行操作
                    initPhotos();
                } else {
                    Toast.makeText(this, "获取相册失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                // Request codes this class does not know are passed to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }
}
