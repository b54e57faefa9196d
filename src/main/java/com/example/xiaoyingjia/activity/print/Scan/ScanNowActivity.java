/*
 * Lets a user choose a print type, take or pick a photo, crop it, upload it and place a print
 * order. Tapping a type in the flow layout sets the crop size and target file; the photo then
 * comes from the gallery or camera, and onActivityResult crops it, shows it and sends it with
 * upLoadImage. An identity card needs two crops, which addBitmap joins side by side first. A
 * successful upload stores the server address in upImageUrl and sets PHPTO_IS_UP, which the
 * confirm button requires before it enqueues the order request built in initRequest. That request
 * reads copies, color, file type and file name from fields when it is sent, so the setting
 * controls only need to change those fields.
 */
package com.example.xiaoyingjia.activity.print.Scan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.PublicReturnCodeBean;
import com.example.xiaoyingjia.Bean.print.PrintImformationBean;
import com.example.xiaoyingjia.Bean.print.PrintSettingReturnBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.mine_activity.UserHelpDetailActivity;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.example.xiaoyingjia.activity.print.PrintUpSubmitActivity;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.PermissionTool;
import com.example.xiaoyingjia.toolClass.SDKHalder;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.example.xiaoyingjia.toolClass.crop.CropToll;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class ScanNowActivity extends AppCompatActivity {

    private ImageView scan_now_Ensure_UpLoad;
    private ImageView scan_now_back;

    private ImageView scan_now_will_printImage;
    private ImageView scan_now_isColor;//是否彩色打印
    private LinearLayout scan_now_setNum;//设置打印份数
    private LinearLayout scan_now_setting;

    private ImageView scan_now_for_help;

    private FlowLayout scan_now_print_type_layout;
    private Uri imageUri;//图片地址
    private PermissionTool permissionTool;


    private Bitmap idCardFtontBitmap;//身份证正面图片
    private Bitmap idCardBackBitmap;//身份证背面图片
    private RelativeLayout scan_now_pictrue_select_layout;//选择相册/相机的弹出层
    private LinearLayout scan_now_pictrue_select_photoORcamera;//选择相册还是相机
    private TextView scan_now_pictrue_select_cancel;
    private File output;

    /**
     * Index of the last tapped print type child: 0 for A4, 1 for identity card, and any other
     * index for note.
     */
    private int type;
    /**
     * Request codes matched in onActivityResult: 1 is the gallery pick, 2 the camera capture and 3
     * the crop result.
     */
    private int PHOTO_REQUEST_CAREMA = 2;
    private int PHOTO_REQUEST_CUT = 3;
    private int PHOTO_REQUEST_GALLERY = 1;
    /**
     * Crop size in pixels, set by the chosen print type and passed to CropToll when cropping and
     * saving.
     */
    private int imageWidth;//生成图片的宽
    private int imageHeight;
    /**
     * Becomes true only after an upload returns code 0; the confirm button refuses to order until
     * then.
     */
    private boolean PHPTO_IS_UP = false;
    private String upImageUrl = "";

    /**
     * 0 after the gallery was chosen and 1 after the camera; used to reopen the same source for
     * the identity card back side and after the camera permission is granted.
     */
    private int photoOrCamrea;//判断选择了相机还是相册


    private String filePath;//图片裁剪后存储地址
    private String printFileType = "";//打印类型：A4/idCard/note
    /**
     * Empty before the front of an identity card is cropped and "idCardFront" while waiting for
     * the back; reset to empty after the two are joined.
     */
    private String printIdCardType = "";//判断身份证打印正反面打印,
    private CropToll cropToll;


    private String loginToken;//身份认证标识
    private PrintImformationBean printImformationBean;//图片上传返回信息
    private String printColor = "black";//黑白是black,彩色color
    /**
     * Copies sent with the order; the minus button keeps it at 1 or more.
     */
    private int printNum = 1;//打印份数
    private RequestQueue requestQueue;
    private StringRequest addPrintOrderRequest;
    private StringRequest isLoginRequest;


    private Bitmap bitmap;
    private Intent intent;
    /**
     * Order file type code set in onActivityResult: "7" for A4, "6" for identity card, "8" for
     * note; null until a crop result sets it.
     */
    private String fileType;


    /**
     * Name of the last file passed to upLoadImage, sent as fileName with the order.
     */
    private String fileName;
    private ProgressDialog diaLog;

    private String fileTypeName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_now);
        // initRequest has to run before initView, because initView enqueues isLoginRequest and
        // needs the queue that initRequest creates.
        initRequest();
        initView();
        initListener();
    }

    private void initRequest() {
        String addPrintOrderUrl = AllUrl.ip + "addPrintOrder.action";

        // The queue is created once; later calls from onResume reuse it and only rebuild the
        // requests.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        // Both getParams overrides below read this field, so it holds the token from the latest
        // build.
        loginToken = InitLoginToken.getLoginToken(ScanNowActivity.this);

        String isLoginUrl = AllUrl.ip + "isLogin.action";
        isLoginRequest = new StringRequest(Request.Method.POST, isLoginUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                PublicReturnCodeBean publicReturnCodeBean = gson.fromJson(response, PublicReturnCodeBean.class);
                // Return code 5 is treated as not logged in and opens LoginActivity; any other
                // code, and any network error, leaves the screen as it is.
                if (publicReturnCodeBean.getReturnCode() == 5) {
                    Intent intent = new Intent(ScanNowActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley calls getParams when it sends the request, so the token value current at that
            // moment is posted.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> isLoginMap = new HashMap<>();
                isLoginMap.put("loginToken", loginToken);
                return isLoginMap;
            }
        };
        // The order posts the uploaded address, file type, copies, color and file name; as with
        // isLoginRequest, these fields are read at send time, after the user has finished with the
        // settings.
        addPrintOrderRequest = new StringRequest(Request.Method.POST, addPrintOrderUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: " + response);
                // Re-enabling the button on both response and error undoes the disable in the
                // confirm click, so the user can submit again.
                scan_now_Ensure_UpLoad.setEnabled(true);
                Gson gson = new Gson();
                PrintSettingReturnBean printSettingReturnBean = gson.fromJson(response, PrintSettingReturnBean.class);

                // Any non-zero code shows the server message; code 0 moves to
                // PrintUpSubmitActivity with the order number and money as strings.
                if (printSettingReturnBean.getMsg().getReturnCode() != 0) {
                    Toast.makeText(ScanNowActivity.this, printSettingReturnBean.getMsg().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ScanNowActivity.this, PrintUpSubmitActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", printSettingReturnBean.getPo().getOrderNo() + "");
                    bundle.putString("money", printSettingReturnBean.getPo().getMoney() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                scan_now_Ensure_UpLoad.setEnabled(true);
                Toast.makeText(ScanNowActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> addPrintOrderMap = new HashMap<>();
                addPrintOrderMap.put("loginToken", loginToken);
                // A page count of 1 and side "s" are fixed for every order from this screen.
                addPrintOrderMap.put("pageCount", "1");
                addPrintOrderMap.put("addrIpFile", upImageUrl);
                addPrintOrderMap.put("fileType", fileType);
                addPrintOrderMap.put("copies", printNum + "");
                addPrintOrderMap.put("side", "s");
                addPrintOrderMap.put("printColor", printColor);
                addPrintOrderMap.put("fileName", fileName);
                return addPrintOrderMap;
            }
        };
    }

    /**
     * 初始化
     */
    private void initView() {

        // The login check starts as soon as the screen opens; its response may arrive after the
        // views are set up.
        requestQueue.add(isLoginRequest);

        scan_now_Ensure_UpLoad = (ImageView) findViewById(R.id.scan_now_Ensure_UpLoad);//确认上传

        scan_now_back = (ImageView) findViewById(R.id.scan_now_back);

        scan_now_print_type_layout = (FlowLayout) findViewById(R.id.scan_now_print_type_layout);

        scan_now_will_printImage = (ImageView) findViewById(R.id.scan_now_will_printImage);//点击图片查看

        scan_now_setNum = (LinearLayout) findViewById(R.id.scan_now_setNum);
        scan_now_isColor = (ImageView) findViewById(R.id.scan_now_isColor);

        scan_now_setting = (LinearLayout) findViewById(R.id.scan_now_setting);

        scan_now_for_help = (ImageView) findViewById(R.id.scan_now_for_help);

        //选择相机/相册
        scan_now_pictrue_select_layout = (RelativeLayout) findViewById(R.id.scan_now_pictrue_select_layout);
        scan_now_pictrue_select_photoORcamera = (LinearLayout) findViewById(R.id.scan_now_pictrue_select_photoORcamera);
        scan_now_pictrue_select_cancel = (TextView) findViewById(R.id.scan_now_pictrue_select_cancel);

        permissionTool = new PermissionTool(this);
    }

    /**
     * 点击事件
     */
    private void initListener() {

        scan_now_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scan_now_Ensure_UpLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before enqueueing keeps a second tap from adding the same
                // order again while the first is pending.
                if (PHPTO_IS_UP) {
                    scan_now_Ensure_UpLoad.setEnabled(false);
                    requestQueue.add(addPrintOrderRequest);
                } else {
                    Toast.makeText(ScanNowActivity.this, "请拍照/选择图片", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each child of the flow layout gets its index as a tag, so one listener can tell the
        // types apart by position.
        for (int i = 0; i < scan_now_print_type_layout.getChildCount(); i++) {
            Log.i("TAG", "initListener: ");
            scan_now_print_type_layout.getChildAt(i).setTag(i);
            scan_now_print_type_layout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping the second child gives tag 1, so the crop becomes 486 by
                    // 304 for an identity card; tapping the first child, or any child after the
                    // second, gives 420 by 594.
                    type = (int) v.getTag();
                        DisplayMetrics metric = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metric);
                        switch (type) {
                            case 0:
                                imageWidth = 420;
                                imageHeight = 594;//生成图片的高
                                printFileType = "A4";
                                fileTypeName = "图片（A4）";
                                break;
                            case 1:
                                imageWidth = 486;
                                imageHeight = 304;
                                printFileType = "idCard";
                                fileTypeName = "身份证";
                                break;
                            default:
                                imageWidth = 420;
                                imageHeight = 594;//生成图片的高
                                printFileType = "note";
                                fileTypeName = "笔记";
                                break;
                        }
                    // The picker is shown only with camera permission; the target file and
                    // CropToll below are still prepared either way.
                    if (permissionTool.onCamera()) {
                        scan_now_pictrue_select_layout.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(ScanNowActivity.this, "请同意/打开本软件的调取相机权限", Toast.LENGTH_LONG).show();
                    }
                    // Photos go into a folder named 拍照 at the root of external storage, created on
                    // first use.
                    File imageDir = new File(Environment.getExternalStorageDirectory(), "拍照");
				/*目录不存在则创建*/
                    if (!imageDir.exists()) {
                        imageDir.mkdir();
                    }
                    // The file is named by the type and the current time in milliseconds, such as
                    // A4 followed by the millisecond count and .jpg; an existing file of that name
                    // is replaced by a new empty one.
                    output = new File(imageDir, printFileType + System.currentTimeMillis() + ".jpg");
                    try {
						/*文件尝试创建*/
                        if (output.exists()) {
                            output.delete();
                        }
                        output.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // imageUri points at this empty file; the camera writes into it and the crop
                    // reads from it, so each new type tap replaces the target for the next photo.
                    imageUri = Uri.fromFile(output);
                    // CropToll is created only here, so onActivityResult depends on a type having
                    // been tapped first.
                    cropToll = new CropToll(ScanNowActivity.this, "applyShopcodeThumg.action", imageWidth, imageHeight);
                }
            });
        }

        scan_now_will_printImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScanNowActivity.this, CheekImageDetailsActivity.class);
                Bundle b = new Bundle();
                // The viewer gets the path of the last saved crop, or null if nothing has been
                // cropped yet.
                b.putString("filePath", filePath);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        scan_now_setNum.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is shown in child 1 of the layout, between the minus button (child 0)
                // and the plus button (child 2); minus stops at 1.
                if (printNum > 1) {
                    printNum--;
                    ((TextView) scan_now_setNum.getChildAt(1)).setText(printNum + "");
                }
            }
        });
        scan_now_setNum.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printNum++;
                ((TextView) scan_now_setNum.getChildAt(1)).setText(printNum + "");
            }
        });
        // Selected means black and white, matching the starting value of printColor; each tap
        // swaps between "black" and "color" and flips the selection to match.
        scan_now_isColor.setSelected(true);
        scan_now_isColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (printColor.equals("color")) {
                    printColor = "black";
                    scan_now_isColor.setSelected(true);
                } else {
                    printColor = "color";
                    scan_now_isColor.setSelected(false);
                }
            }
        });

        scan_now_for_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ScanNowActivity.this, UserHelpDetailActivity.class);
                Bundle bundle = new Bundle();

                // The help screen receives the count under "size" and each raw resource id under
                // its index as key, "0" and "1".
                int[] uselookHelpLog = new int[]{
                        R.raw.e1, R.raw.e2
                };
                int size = uselookHelpLog.length;
                bundle.putInt("size", size);
                for (int i = 0; i < size; i++) {
                    bundle.putInt(i + "", uselookHelpLog[i]);
                }
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        //选择相机/相册
        scan_now_pictrue_select_photoORcamera.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Child 0 opens the gallery and child 2 the camera; the choice is stored so later
                // launches use the same source, and the picker closes only when permission is
                // granted.
                if (permissionTool.onPhotos()) {
                    initPhotos();
                    photoOrCamrea = 0;
                    scan_now_pictrue_select_layout.setVisibility(View.GONE);
                }
            }
        });
        scan_now_pictrue_select_photoORcamera.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionTool.onCamera()) {
                    initCamera();
                    photoOrCamrea = 1;
                    scan_now_pictrue_select_layout.setVisibility(View.GONE);
                }
            }
        });
        scan_now_pictrue_select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan_now_pictrue_select_layout.setVisibility(View.GONE);
            }
        });


    }

    /**
     * 获取图片/拍照/裁剪的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled gallery pick comes back with null data and a cancelled camera without
        // RESULT_OK; neither starts the crop.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // For a gallery result, imageUri is replaced with the picked image's uri, and the crop
            // uses the size set by the type tap.
            if (data != null) {
                Log.i("TAG", "onActivityResult: 相册选取");
                imageUri = data.getData();
                cropToll.crop(ScanNowActivity.this,imageUri,imageWidth, imageHeight);
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            // The camera has already written into imageUri, so the crop starts from that file when
            // external storage is present.
            if (SDKHalder.ExistSDCard()) {
                cropToll.crop(ScanNowActivity.this,imageUri,imageWidth, imageHeight);
            } else {
                Toast.makeText(ScanNowActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // The settings panel becomes visible on any crop result, including a cancelled crop
            // with no data.
            scan_now_setting.setVisibility(View.VISIBLE);
            Log.i("TAG", "onActivityResult: 开始裁剪");
            if (data != null) {
                bitmap = cropToll.decodeUriAsBitmap(imageUri);
                // Each type ends by setting the preview and filePath and starting upLoadImage; the
                // upload runs in the background, so filePath is assigned before it finishes.
                if (printFileType.equals("A4")) {//A4图片打印,裁剪后的图片直接上传
                    scan_now_will_printImage.setAdjustViewBounds(true);
                    // The cropped image is saved as a file named by the type's display name and
                    // sized to the crop, then uploaded.
                    final File file = cropToll.creatFile(fileTypeName, imageUri, imageWidth, imageHeight);
                    scan_now_will_printImage.post(new Runnable() {
                        @Override
                        public void run() {
                            scan_now_will_printImage.setImageBitmap(bitmap);
                        }
                    });
                    upLoadImage(file);
                    filePath = file.getPath();
                    fileType = "7";
                    Log.i("TAG", "onActivityResult: 拍拍印" + file.getPath());
                } else if (printFileType.equals("idCard")) {//如果是身份识打印需要拍摄两张照片
                    // On the first identity card crop, keep the image as the front, set the type
                    // code, and reopen the same source that gave the front so the user can take
                    // the back.
                    if (StringTool.isNull(printIdCardType)) {//如果还没拍摄正面
                        printIdCardType = "idCardFront";
                        idCardFtontBitmap = bitmap;
                        Toast.makeText(ScanNowActivity.this, "拍摄身份证背面", Toast.LENGTH_SHORT).show();
                        fileType = "6";
                        if (photoOrCamrea == 0) {
                            initPhotos();
                        } else {
                            initCamera();
                        }
                    } else if (printIdCardType.equals("idCardFront")) {
                        // On the second crop, the back is joined to the front, and the result is
                        // shown, saved and uploaded as one image.
                        idCardBackBitmap = bitmap;
                        // Example: two 486 by 304 crops give a combined image 1002 wide (486 + 30
                        // gap + 486) and 304 high, the same width handed to the second CropToll.
                        final Bitmap combinedBitmap = addBitmap(idCardFtontBitmap, idCardBackBitmap);
                        scan_now_will_printImage.post(new Runnable() {
                            @Override
                            public void run() {
                                scan_now_will_printImage.setImageBitmap(combinedBitmap);
                            }
                        });
						/*图片预处理，变成图片准备被上传*/
                        CropToll cropToll1 = new CropToll(ScanNowActivity.this, upImageUrl, imageWidth * 2 + 30, imageHeight);
                        File file = cropToll1.creatFileByBitmap(fileTypeName, combinedBitmap);
                        filePath = file.getPath();
                        upLoadImage(file);
                        // Clearing the state lets the next identity card crop start again at the
                        // front side.
                        printIdCardType = "";
                    }
                } else if (printFileType.equals("note")) {
                    scan_now_will_printImage.post(new Runnable() {
                        @Override
                        public void run() {
                            scan_now_will_printImage.setImageBitmap(bitmap);
                        }
                    });
                    scan_now_will_printImage.setAdjustViewBounds(true);
                    File file = cropToll.creatFile(fileTypeName, imageUri, imageWidth, imageHeight);
                    upLoadImage(file);
                    fileType = "8";
                    filePath = file.getPath();
                }
            }
        }
        // Called last on every path, so the base activity also sees each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera permission code is handled here; other codes go to the superclass.
        switch (requestCode) {
            case PermissionTool.REQUEST_CODE_ASK_CAMERA://调用相机权限申请结果
                Log.i("TAG", "onRequestPermissionsResult: 调取相机");
                // grantResults[0] is read directly; on a grant, the last chosen source is
                // reopened: the gallery for 0 and the camera otherwise.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (photoOrCamrea == 0) {
                        initPhotos();
                    } else {
                        initCamera();
                    }
                } else {
                    Toast.makeText(ScanNowActivity.this, "调取相机失败", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    //上传照片图片,到服务器,时间较久的操作需要用异步线程操作
    private void upLoadImage(File file) {
        // Multipart post with the token, the file under "bys", the print type under "filename" and
        // a fixed "jpg" type.
        String url = AllUrl.ip + "uploadFile.action";
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        List<KeyValue> list = new ArrayList<>();
        // fileName is recorded before the post, so it reflects the latest started upload even if
        // that upload then fails.
        fileName = file.getName();
        Log.i("TAG", "upLoadImage: " + fileName);
        list.add(new KeyValue("loginToken", InitLoginToken.getLoginToken(this)));
        list.add(new KeyValue("bys", file));
        list.add(new KeyValue("filename", printFileType));
        list.add(new KeyValue("fileType", "jpg"));
        MultipartBody body = new MultipartBody(list, "UTF-8");
        body.setContentType("multipart/form-data");
        params.setRequestBody(body);

        // The dialog can't be dismissed by back or outside taps; it closes only through the
        // callbacks below.
        diaLog = new ProgressDialog(ScanNowActivity.this);
        diaLog.setTitle("提示");
        diaLog.setMessage("正在上传，请稍后");
        diaLog.setCancelable(false);//点击返回按钮无效
        diaLog.setCanceledOnTouchOutside(false);//点击屏幕空白处无效取消
        diaLog.setIndeterminate(false);
        diaLog.show();

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means cached content is not taken as the result, so the network
                // post runs.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "onSuccess:拍拍印上传图片 " + result);
                Gson gson = new Gson();
                printImformationBean = gson.fromJson(result, PrintImformationBean.class);

                // Code 0 marks the photo as uploaded and stores the server address that the order
                // sends as addrIpFile; a non-zero code leaves the previous flag and address as
                // they were.
                if (printImformationBean.getMsg().getReturnCode() != 0) {
                    Toast.makeText(ScanNowActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                } else {
                    PHPTO_IS_UP = true;
                    upImageUrl = printImformationBean.getPo().getAddrIpFile();
					/*获取图片地址，方便向云打印发送请求数据*/
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ScanNowActivity.this, "上传失败，请检查网络", Toast.LENGTH_SHORT).show();
                diaLog.cancel();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                diaLog.cancel();
            }

            @Override
            public void onFinished() {
                // The dialog also closes here after a success; on error and cancel, those
                // callbacks close it as well.
                diaLog.cancel();
            }
        });
    }

    /**
     * 把两张位图合并
     */
    private Bitmap addBitmap(Bitmap first, Bitmap second) {
        // Both images are placed on one row at the top edge of the output.
        int fw = first.getWidth();
        int fh = first.getHeight();
        int sw = second.getWidth();
        int sh = second.getHeight();
        // Width is both widths plus a 30 pixel gap, and height follows the first bitmap, so a
        // taller second bitmap is clipped at the bottom.
        Bitmap bitmap = Bitmap.createBitmap(fw + sw + 30, fh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(first, 0, 0, null);
        // The second image starts 30 pixels after the first ends, leaving a transparent strip,
        // since a new ARGB_8888 bitmap starts fully transparent.
        canvas.drawBitmap(second, fw + 30, 0, null);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream("16842794" + File.separator + "image3.png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * 调用相册
     */
    private void initPhotos() {
        // The gallery pick is limited to images, and the result comes back under request code 1.
        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 调用相机
     */
    private void initCamera() {
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its photo into the file behind imageUri, which is why the camera
        // branch of onActivityResult crops imageUri instead of reading the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // initRequest also runs from onCreate, so both requests and the token are rebuilt on every
        // resume (the queue is kept). A token refreshed after returning from LoginActivity is
        // therefore picked up by later requests.
        initRequest();
    }
}
