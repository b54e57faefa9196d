/*
 * Shows and edits the signed-in user's profile. On start it posts the login token to
 * editUserUI.action and fills in the avatar, nickname and region; the user can then save nickname
 * and region through editUser.action, change the password through editUserPwd.action, or replace
 * the avatar. An avatar change runs the album or camera, then a crop through CropToll, then a
 * multipart upload, each step chosen by request code in onActivityResult; a permission grant
 * resumes the same steps. Picking a region finishes this screen and depends on a fresh instance
 * built from the extras, so fromAdress, province, city and area carry the state across that round
 * trip. Every server reply with return code 5 ends in toLogin.
 */
package com.example.xiaoyingjia.activity.mine_activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.PublicReturnCodeBean;
import com.example.xiaoyingjia.Bean.homeBean.IconAdressBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.mine_activity.Adress.SelectedAdressActivity;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.example.xiaoyingjia.adapter.Mine_Adapter.MineFragmentBean;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.example.xiaoyingjia.toolClass.LoadUserIcon;
import com.example.xiaoyingjia.toolClass.PermissionTool;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.example.xiaoyingjia.toolClass.crop.CropToll;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人设置页面：头像、昵称、所在地区、修改密码。
 * The region is picked in SelectedAdressActivity, which starts this screen anew with the Bundle it
 * was given plus province, city and area; so this screen puts the typed nickname into that Bundle
 * and finishes when it opens the picker, and rebuilds itself from the extras.
 */
public class MinePersonSettingActivity extends AppCompatActivity {

    //调用系统相册
    private int PHOTO_REQUEST_GALLERY = 1;
    //调用系统相机
    private int PHOTO_REQUEST_CAREMA = 2;
    //系统剪裁返回
    private int PHOTO_REQUEST_CUT = 3;
    //头像的宽高
    private int ICON_SIZE = 200;

    //控件
    private ImageView activity_mine_person_setting_back;//返回键
    /**
     * Tapping it only reveals the album/camera popup; the image is replaced only after the server
     * accepts an upload.
     */
    private ImageView mine_person_setting_icon;//头像
    /**
     * Its text is read at send time by editUserRequest and copied into the bundle handed to the
     * region picker.
     */
    private EditText mine_person_setting_nickname;//昵称
    private LinearLayout mine_person_setting_region_layout;//所在地区
    /**
     * Set only through showRegion, which shows either the placeholder or the joined region parts.
     */
    private TextView mine_person_setting_region;
    private TextView mine_person_setting_save;//保存资料
    private EditText mine_person_setting_old_password;//原密码
    private EditText mine_person_setting_new_password;//新密码
    private TextView mine_person_setting_password_commit;//修改密码
    /**
     * Popup holding the three choices below; each choice hides it again before doing anything
     * else.
     */
    private RelativeLayout mine_person_setting_pictrue_select_layout;//相册/拍照弹窗
    private TextView mine_person_setting_pictrue_photos;
    private TextView mine_person_setting_pictrue_camera;
    private TextView mine_person_setting_pictrue_cancel;

    //网络请求
    private RequestQueue requestQueue;
    /**
     * All three requests are built once in initRequest and reused. Their getParams bodies read the
     * fields and edit boxes when Volley builds the body, so the values sent are the ones current
     * at that moment.
     */
    private StringRequest userUIRequest;
    private StringRequest editUserRequest;
    private StringRequest editPasswordRequest;
    /**
     * Set in onCreate before any request is queued; every request body and the avatar upload carry
     * it.
     */
    private String loginToken;//用户登陆令牌

    /**
     * Extras of the starting intent, or null when the screen was opened without any, which
     * initView treats as a normal start.
     */
    private Bundle bundle;
    /**
     * True when this instance was started by the region picker: the nickname and region then
     * come from the extras, not from editUserUI.action.
     */
    private boolean fromAdress;
    /**
     * Region parts sent by editUserRequest. They start empty until the server reply or the extras
     * fill them, and showRegion shows the placeholder for an empty province.
     */
    private String province = "";
    private String city = "";
    private String area = "";

    /**
     * PermissionTool reports whether album or camera access is already available; CropToll crops
     * and decodes the picked image.
     */
    private PermissionTool permissionTool;
    private CropToll cropToll;
    /**
     * The image being worked on: first the camera's output file or the gallery pick, then read
     * back as the crop result. It is kept in a field because the camera branch of onActivityResult
     * reads it from here rather than from the returned intent.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_person_setting);
        // 没有登陆：提示并跳转登陆页面
        loginToken = InitLoginToken.getLoginToken(this, true);
        // With a null token the screen closes before any view or request is set up, so nothing
        // below runs.
        if (loginToken == null) {
            finish();
            return;
        }
        // Read before initView, which uses it to tell a return from the region picker from a
        // normal start.
        bundle = getIntent().getExtras();
        initView();
        initRequest();
        initListener();
        // Queued last, after initView has set fromAdress, so the reply handler knows whether to
        // keep the nickname and region taken from the extras.
        requestQueue.add(userUIRequest);
    }

    private void initView() {
        activity_mine_person_setting_back = (ImageView) findViewById(R.id.activity_mine_person_setting_back);
        mine_person_setting_icon = (ImageView) findViewById(R.id.mine_person_setting_icon);
        mine_person_setting_nickname = (EditText) findViewById(R.id.mine_person_setting_nickname);
        mine_person_setting_region_layout = (LinearLayout) findViewById(R.id.mine_person_setting_region_layout);
        mine_person_setting_region = (TextView) findViewById(R.id.mine_person_setting_region);
        mine_person_setting_save = (TextView) findViewById(R.id.mine_person_setting_save);
        mine_person_setting_old_password = (EditText) findViewById(R.id.mine_person_setting_old_password);
        mine_person_setting_new_password = (EditText) findViewById(R.id.mine_person_setting_new_password);
        mine_person_setting_password_commit = (TextView) findViewById(R.id.mine_person_setting_password_commit);
        mine_person_setting_pictrue_select_layout = (RelativeLayout) findViewById(R.id.mine_person_setting_pictrue_select_layout);
        mine_person_setting_pictrue_photos = (TextView) findViewById(R.id.mine_person_setting_pictrue_photos);
        mine_person_setting_pictrue_camera = (TextView) findViewById(R.id.mine_person_setting_pictrue_camera);
        mine_person_setting_pictrue_cancel = (TextView) findViewById(R.id.mine_person_setting_pictrue_cancel);

        permissionTool = new PermissionTool(this);
        // The same ICON_SIZE of 200 is given here and to every crop call, so the cropped avatar is
        // 200 by 200.
        cropToll = new CropToll(this, "uploadUserHeadImg.action", ICON_SIZE, ICON_SIZE);

        // 从选择地区页面返回
        if (bundle != null && bundle.getString("area") != null) {
            // A non-null area is the only sign of a return from the picker. A bundle without it
            // takes the normal path and waits for the server's values.
            fromAdress = true;
            province = bundle.getString("province");
            city = bundle.getString("city");
            area = bundle.getString("area");
            mine_person_setting_nickname.setText(bundle.getString("nickname"));
            showRegion();
        }
    }

    private void showRegion() {
        // Example: province P, city C, area A gives the text "P C A"; an empty province shows the
        // placeholder whatever city and area hold.
        if (StringTool.isNull(province)) {
            mine_person_setting_region.setText("请选择");
        } else {
            mine_person_setting_region.setText(province + " " + city + " " + area);
        }
    }

    private void initRequest() {
        // One queue per screen instance serves the profile, save and password requests and the
        // icon load.
        requestQueue = Volley.newRequestQueue(this);
        //设置基本资料
        userUIRequest = new StringRequest(Request.Method.POST, AllUrl.ip + "editUserUI.action", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 个人设置" + response);
                MineFragmentBean mineFragmentBean = new Gson().fromJson(response, MineFragmentBean.class);
                // Return code 5 sends the user to log in, any other non-zero code shows the server
                // message, and only 0 fills the form.
                if (mineFragmentBean.getMessage().getReturnCode() == 5) {
                    toLogin();
                } else if (mineFragmentBean.getMessage().getReturnCode() != 0) {
                    Toast.makeText(MinePersonSettingActivity.this, mineFragmentBean.getMessage().getMsg() + "", Toast.LENGTH_SHORT).show();
                } else {
                    MineFragmentBean.UserBean user = mineFragmentBean.getUser();
                    // An empty thumb address leaves the layout's default avatar in place.
                    if (!StringTool.isNull(user.getUserThumb())) {
                        new LoadUserIcon().loadBitmap(requestQueue, user.getUserThumb(), MinePersonSettingActivity.this, mine_person_setting_icon);
                    }
                    // The nickname typed before picking a region is kept.
                    if (!fromAdress) {
                        mine_person_setting_nickname.setText(user.getNickname());
                        // The server's region replaces the empty defaults only on a normal start;
                        // after the picker, the region from the extras is shown and sent.
                        province = user.getProvince();
                        city = user.getCity();
                        area = user.getArea();
                        showRegion();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MinePersonSettingActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The token is the only field this request sends.
                map.put("loginToken", loginToken);
                return map;
            }
        };

        //修改基本资料
        editUserRequest = new StringRequest(Request.Method.POST, AllUrl.ip + "editUser.action", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 修改资料" + response);
                PublicReturnCodeBean publicReturnCodeBean = new Gson().fromJson(response, PublicReturnCodeBean.class);
                // Code 5 goes to login. Every other code, success included, only shows the server
                // message, and the form keeps what was typed.
                if (publicReturnCodeBean.getReturnCode() == 5) {
                    toLogin();
                } else {
                    Toast.makeText(MinePersonSettingActivity.this, publicReturnCodeBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MinePersonSettingActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("loginToken", loginToken);
                // Trimmed nickname; the click handler has already refused a blank one before
                // queuing this request.
                map.put("nickname", mine_person_setting_nickname.getText().toString().trim());
                // Concatenating with an empty string turns a null part into the text "null"
                // instead of throwing, so these three map values are never null.
                map.put("province", "" + province);
                map.put("city", "" + city);
                map.put("area", "" + area);
                return map;
            }
        };

        //修改密码
        editPasswordRequest = new StringRequest(Request.Method.POST, AllUrl.ip + "editUserPwd.action", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 修改密码" + response);
                PublicReturnCodeBean publicReturnCodeBean = new Gson().fromJson(response, PublicReturnCodeBean.class);
                if (publicReturnCodeBean.getReturnCode() == 5) {
                    toLogin();
                } else {
                    Toast.makeText(MinePersonSettingActivity.this, publicReturnCodeBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                    // Both password boxes are cleared only on return code 0; a rejected change
                    // leaves them for correction.
                    if (publicReturnCodeBean.getReturnCode() == 0) {
                        mine_person_setting_old_password.setText("");
                        mine_person_setting_new_password.setText("");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MinePersonSettingActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("loginToken", loginToken);
                // The old password is sent under the key password and the new one under
                // newPassword, both trimmed.
                map.put("password", mine_person_setting_old_password.getText().toString().trim());
                map.put("newPassword", mine_person_setting_new_password.getText().toString().trim());
                return map;
            }
        };
    }

    private void initListener() {
        activity_mine_person_setting_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //头像
        mine_person_setting_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows the popup; the picture work starts from one of its buttons.
                mine_person_setting_pictrue_select_layout.setVisibility(View.VISIBLE);
            }
        });
        //选择相册
        mine_person_setting_pictrue_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mine_person_setting_pictrue_select_layout.setVisibility(View.GONE);
                // If access is not yet available, nothing starts here; onRequestPermissionsResult
                // opens the album when a grant arrives with REQUEST_CODE_ASK_PHOTOS.
                if (permissionTool.onPhotos()) {
                    initPhotos();
                }
            }
        });
        //选择拍照
        mine_person_setting_pictrue_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mine_person_setting_pictrue_select_layout.setVisibility(View.GONE);
                // If access is not yet available, nothing starts here; onRequestPermissionsResult
                // opens the camera when a grant arrives with REQUEST_CODE_ASK_CAMERA.
                if (permissionTool.onCamera()) {
                    initCamera();
                }
            }
        });
        mine_person_setting_pictrue_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mine_person_setting_pictrue_select_layout.setVisibility(View.GONE);
            }
        });
        //所在地区：选完后 SelectedAdressActivity 重新打开本页面
        mine_person_setting_region_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle carries the type setting and the typed nickname. The picker hands
                // these back, with province, city and area added, when it reopens this screen.
                Bundle adressBundle = new Bundle();
                adressBundle.putString("type", "setting");
                adressBundle.putString("nickname", mine_person_setting_nickname.getText().toString().trim());
                Intent intent = new Intent(MinePersonSettingActivity.this, SelectedAdressActivity.class);
                intent.putExtras(adressBundle);
                startActivity(intent);
                // This instance ends here, so the unsaved nickname survives only through the
                // bundle.
                finish();
            }
        });
        //保存资料
        mine_person_setting_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank nickname is refused here and no request is sent.
                if (StringTool.isNull(mine_person_setting_nickname.getText().toString().trim())) {
                    Toast.makeText(MinePersonSettingActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else {
                    requestQueue.add(editUserRequest);
                }
            }
        });
        //修改密码
        mine_person_setting_password_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both trimmed entries go to StringTool.isNull, and the request is queued only
                // when it reports false.
                if (StringTool.isNull(mine_person_setting_old_password.getText().toString().trim(),
                        mine_person_setting_new_password.getText().toString().trim())) {
                    Toast.makeText(MinePersonSettingActivity.this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                } else {
                    requestQueue.add(editPasswordRequest);
                }
            }
        });
    }

    /**
     * Called for every reply with return code 5: it shows a prompt, opens LoginActivity and
     * finishes this screen, so the back key does not return to it.
     */
    private void toLogin() {
        Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    //相册
    private void initPhotos() {
        // ACTION_PICK on the external images collection, limited to image types; the chosen item's
        // URI comes back as the data in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    //拍照
    private void initCamera() {
        // Photos go to a 拍照 folder at the external storage root, which is created when it does not
        // exist yet.
        File dir = new File(Environment.getExternalStorageDirectory(), "拍照");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The current millisecond count in the name gives each shot its own file.
        File output = new File(dir, "head" + System.currentTimeMillis() + ".jpg");
        imageUri = Uri.fromFile(output);//使用一个路径存储图像。
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to imageUri, which the camera branch
        // below then crops.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, shot or crop ends here and leaves imageUri and the avatar untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // A gallery result without data is ignored. Otherwise the picked URI replaces imageUri
            // before cropping.
            if (data != null) {
                imageUri = data.getData();
                cropToll.crop(this, imageUri, ICON_SIZE, ICON_SIZE);
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // This branch has no data to read, so it crops the file chosen in initCamera.
            cropToll.crop(this, imageUri, ICON_SIZE, ICON_SIZE);
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 裁剪好的图片写回了 imageUri
            Bitmap bitmap = cropToll.decodeUriAsBitmap(imageUri);
            // A crop that cannot be decoded uploads nothing. Otherwise the file built by creatFile
            // is sent, and the decoded bitmap is kept for display.
            if (bitmap != null) {
                upLoadImage(cropToll.creatFile("head", imageUri, ICON_SIZE, ICON_SIZE), bitmap);
            }
        }
    }

    //上传头像
    private void upLoadImage(File file, final Bitmap bitmap) {
        // A multipart POST carrying the token, the image file under the key bys and fileType jpg,
        // encoded as UTF-8.
        RequestParams requestParams = new RequestParams(AllUrl.ip + "uploadUserHeadImg.action");
        requestParams.setMultipart(true);
        List<KeyValue> list = new ArrayList<KeyValue>();
        list.add(new KeyValue("loginToken", loginToken));
        list.add(new KeyValue("bys", file));
        list.add(new KeyValue("fileType", "jpg"));
        MultipartBody multipartBody = new MultipartBody(list, "UTF-8");
        multipartBody.setContentType("multipart/form-data");
        requestParams.setRequestBody(multipartBody);

        // The dialog is shown before sending and closed only in onFinished, so it stays up while
        // the success or error handling runs.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("正在上传，请稍后");
        dialog.show();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "onSuccess: 上传头像" + result);
                IconAdressBean iconAdressBean = new Gson().fromJson(result, IconAdressBean.class);
                // Code 5 goes to login; other codes show the server message. Only code 0 puts the
                // uploaded bitmap into the avatar view, so the screen shows the accepted image
                // without fetching it again.
                if (iconAdressBean.getMsg().getReturnCode() == 5) {
                    toLogin();
                } else {
                    Toast.makeText(MinePersonSettingActivity.this, iconAdressBean.getMsg().getMsg() + "", Toast.LENGTH_SHORT).show();
                    if (iconAdressBean.getMsg().getReturnCode() == 0) {
                        mine_person_setting_icon.setImageBitmap(bitmap);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(MinePersonSettingActivity.this, "上传失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dialog.cancel();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionTool.REQUEST_CODE_ASK_CAMERA: {
                // An empty grantResults counts as a refusal, and only the first result decides.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initCamera();
                } else {
                    Toast.makeText(this, "调取相机失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case PermissionTool.REQUEST_CODE_ASK_PHOTOS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initPhotos();
                } else {
                    Toast.makeText(this, "获取相册失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                // Any other request code goes to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
