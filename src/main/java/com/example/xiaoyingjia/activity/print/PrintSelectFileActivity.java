/*
 * Lists the files of one type found on external storage and uploads the one the user taps. A
 * background thread walks the storage tree from its root and posts each file whose extension
 * matches to a Handler. On the main thread, that Handler appends the file to the list shown by the
 * adapter. A Timer also asks the Handler to refresh the list every two seconds. Tapping a row
 * sends the file as an xUtils multipart POST with the login token. The JSON reply decides what
 * happens next: code 5 opens login, any other non-zero code shows a toast, and code 0 opens
 * PrintSettingActivity with the page count, the server-side file path, the file name and a numeric
 * type code.
 */
package com.example.xiaoyingjia.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.print.PrintImformationBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.mine_activity.login.LoginActivity;
import com.example.xiaoyingjia.adapter.printAdapter.PrintSelectFileListViewAdapter;
import com.example.xiaoyingjia.custom.ShowProgressDialog;
import com.example.xiaoyingjia.toolClass.InitLoginToken;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class PrintSelectFileActivity extends AppCompatActivity{

    private ListView print_select_file_listView;
    /**
     * This is the same list object the adapter displays. It is only changed on the main thread,
     * inside the Handler, so the adapter and the list stay in step.
     */
    private List<Map<String, String>> fileList = new ArrayList<>();
    private PrintSelectFileListViewAdapter printSelectFileListViewAdapter;
    private ImageView print_sekect_back;


    private PrintImformationBean printImformationBean;
    private Thread thread;
    private ShowProgressDialog showProgressDialog;
    /**
     * Stays null until the first upload; the back button and onDestroy call cancel() inside try
     * blocks that absorb that case.
     */
    private Callback.Cancelable cancelable;

    /**
     * Extras from PrintNowActivity; the scan reads its "type" string, one of doc, pdf, xls or ppt.
     */
    private Bundle bundle;
    private Thread foundFileThread;
    private ShowProgressDialog foundFileDialog;

    /**
     * Set when a row is tapped and read in onSuccess, so it holds the most recently tapped file's
     * name.
     */
    private String fileName;
    /**
     * The server's type code, written by the scan thread for each match: doc gives "1", xls "2",
     * ppt "3", pdf "4". It depends only on the requested type, so every match writes the same
     * value.
     */
    private String fileType;

    private Timer timer1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_select_file);
        // The extras must contain "type", because the scan switches on that string, and a switch
        // on a null String throws NullPointerException.
        bundle = getIntent().getExtras();

        // initView starts the timer before initAdapter sets the adapter. The first tick only comes
        // after 2000 ms, so by then the adapter the Handler refreshes exists.
        initView();
        initListener();
        initAdapter();  //搜索存储卡指定类型的文件

    }

    private void initView(){
        print_select_file_listView = (ListView) findViewById(R.id.print_select_file_listViwe);
        print_sekect_back = (ImageView) findViewById(R.id.print_sekect_back);

        showProgressDialog = new ShowProgressDialog();
        thread = new Thread();

        //每两秒做一次刷新
        timer1 = new Timer();
        // The scan thread hands each match to the handler, which adds it to fileList on the main
        // thread. This timer also posts a refresh message every 2000 ms, starting after 2000 ms.
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                Message mes = Message.obtain();
                mes.arg1 = 0;
                foundFileHandler.sendMessage(mes);
            }
        }, 2000, 2000);
    }

    private void initAdapter(){
        printSelectFileListViewAdapter = new PrintSelectFileListViewAdapter(fileList, this);
        print_select_file_listView.setAdapter(printSelectFileListViewAdapter);

        //显示加载框
        foundFileDialog = new ShowProgressDialog();
        // This dialog gets its own new, unstarted thread; the scan thread closes it when the walk
        // ends.
        foundFileDialog.show(this, "正在加载", new Thread());

        //开启线程查询文件
        foundFileThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The walk starts at the root of external storage and passes that root's path
                // along, so every child path is built by string concatenation.
                String path = Environment.getExternalStorageDirectory().getPath();
                File file = new File(path);
                //开启遍历
                queryFile(file, path, bundle.getString("type"));

                //关闭弹窗
                foundFileDialog.close();
            }
        });
        foundFileThread.start();
    }

    /**
     * 遍历SD卡文件函数  （耗时有点严重）
     * */
    private void queryFile(File file, String path, String type) {
        // A missing path adds nothing. A plain file passed at the top level is also ignored; only
        // entries inside a directory are matched.
        if (file.exists()) {
            if (file.isDirectory()) {  //文件夹
                String[] chrildPath = file.list();
                if (chrildPath == null) { //无权限读取的文件夹
                    return;
                }
                for (int i = 0; i < chrildPath.length; i++) {
                    // For example, with a root of "/storage/emulated/0" and an entry "a.docx",
                    // this gives "/storage/emulated/0/a.docx".
                    String itemPath = path + "/" + chrildPath[i];
                    File childPathFile = new File(itemPath);

                    if (childPathFile.isFile()) { //文件
                        // Matching uses endsWith and is case-sensitive, so "REPORT.DOC" is not
                        // listed. "doc" accepts .doc and .docx, "pdf" only .pdf, "xls" .xls and
                        // .xlsx, and "ppt" .ppt and .pptx. Any other type string matches nothing.
                        switch (type) {
                            case "doc" : {
                                if (chrildPath[i].endsWith(".doc") || chrildPath[i].endsWith(".docx")) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("path", itemPath);  //文件路径
                                    map.put("name", chrildPath[i]); //文件名
                                    map.put("size", getFileSize(childPathFile) + "");  //文件大小
                                    map.put("type", type); //文件类型
                                    fileType = "1"; //打印服务器识别号
                                    // This is what=0, arg1=1, arg2=0 with the map as obj; arg1 1
                                    // sends it to the Handler's add-to-list branch.
                                    foundFileHandler.obtainMessage(0, 1, 0, map).sendToTarget();
                                    Log.i("TAG", "queryFile: 找到了");
                                }
                            }break;

                            case "pdf" : {
                                if (chrildPath[i].endsWith(".pdf")) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("path", itemPath);  //文件路径
                                    map.put("name", chrildPath[i]); //文件名
                                    map.put("size", getFileSize(childPathFile) + "");  //文件大小
                                    map.put("type", type); //文件类型
                                    fileType = "4"; //打印服务器识别号
                                    foundFileHandler.obtainMessage(0, 1, 0, map).sendToTarget();
                                }
                            }break;

                            case "xls" : {
                                if (chrildPath[i].endsWith(".xls") || chrildPath[i].endsWith(".xlsx")) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("path", itemPath);  //文件路径
                                    map.put("name", chrildPath[i]); //文件名
                                    map.put("size", getFileSize(childPathFile) + "");  //文件大小
                                    fileType = "2"; //打印服务器识别号
                                    map.put("type", type); //文件类型
                                    foundFileHandler.obtainMessage(0, 1, 0, map).sendToTarget();
                                }
                            }break;

                            case "ppt" : {
                                if (chrildPath[i].endsWith(".ppt") || chrildPath[i].endsWith(".pptx")) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("path", itemPath);  //文件路径
                                    map.put("name", chrildPath[i]); //文件名
                                    map.put("size", getFileSize(childPathFile) + "");  //文件大小
                                    map.put("type", type); //文件类型
                                    fileType = "3"; //打印服务器识别号
                                    foundFileHandler.obtainMessage(0, 1, 0, map).sendToTarget();
                                }
                            }break;
                        }
                    } else if (childPathFile.isDirectory()) { //文件夹
                        // The walk recurses into each subdirectory, so the recursion is as deep as
                        // the deepest folder.
                        queryFile(childPathFile, itemPath, type);
                    }
                }
            }
        }
    }

    /**
     * 取得文件大小
     */
    private static long getFileSize(File f) {
        // Returns 0 when the file cannot be opened or read.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (fis != null) {
                try {
                    // FileInputStream.available() returns an int, so the reported size can be at
                    // most Integer.MAX_VALUE bytes.
                    size = fis.available();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // A missing file is created empty and reported as size 0.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    private void initListener(){

        //返回按钮
        print_sekect_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //结束当前界面
                try {
                    // After finish(), this cancels any running upload, closes the upload dialog
                    // and stops the dialog's thread; any exception, such as one from a null
                    // cancelable, is swallowed.
                    cancelable.cancel();
                    showProgressDialog.close();
                    thread.stop();
                } catch (Exception e) {

                }
            }
        });

        //文件列表点击事件
        print_select_file_listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes fileList directly, because the adapter shows that same
                // list in the same order.
                Map<String, String> map = fileList.get(position);
                fileName = map.get("name");


                upFile(map.get("path"));
            }
        });

    }

    /**
     * 上传文件
     * 参数 需要上传的文件路径
     */
    private void upFile(String path) {
        String url = AllUrl.ip + "uploadFile.action";  //地址
        RequestParams params = new RequestParams(url);  //上传请求实体类

        File file = new File(path); //文件路径
        // The form fields are loginToken, a fixed addrIp value, the file itself under "bys" and
        // its name under "filename".
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("loginToken", InitLoginToken.getLoginToken(this))); //loginToken
        list.add(new KeyValue("addrIp","192.168.31.105")); //addrIP
        list.add(new KeyValue("bys", file)); //文件
        list.add(new KeyValue("filename", file.getName())); //文件名

        MultipartBody body = new MultipartBody(list,"UTF-8");
        body.setContentType("multipart/form-data");
        params.setRequestBody(body); //设置请求体
        params.setMultipart(true); //使用multipart提交
        // 10,000,000 ms is about 2.8 hours.
        params.setConnectTimeout(10000000); //设置请求超时时间
        //提交请求
        showProgressDialog = new ShowProgressDialog();
        // A new dialog is made for each upload, so the field always points at the latest one for
        // onFinished and onDestroy to close.
        showProgressDialog.show(this, "正在上传", thread);
        cancelable = x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
                Log.i("TAG", "onWaiting: 正在等待");
            }

            @Override
            public void onStarted() {
                Log.i("TAG", "onStarted: 开始");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
           //上传中
            }

            @Override
            public void onSuccess(String result) {
                //上传成功
                Log.i("TAG", "onSuccess: 上传文件" + result);

                //解析上传结果
                Gson gson = new Gson();
                printImformationBean = gson.fromJson(result, PrintImformationBean.class);

                //判断返回结果
                if (printImformationBean.getMsg().getReturnCode() == 5) { //跳转登陆界面
                    Intent intent = new Intent(PrintSelectFileActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else if (printImformationBean.getMsg().getReturnCode() != 0) {//上传失败
                    Toast.makeText(PrintSelectFileActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                } else { //上传成功
                    // The next screen gets the page count and the server-side file path from po,
                    // along with fileName and the type code recorded by the scan.
                    Intent intent = new Intent(PrintSelectFileActivity.this, PrintSettingActivity.class);
                    Bundle bundle = new Bundle();  //打印消息
                    bundle.putInt("pageCount", printImformationBean.getPo().getPageCount()); //打印页数
                    bundle.putString("addrIpFile", printImformationBean.getPo().getAddrIpFile());  //打印文件存储路径
                    bundle.putString("FileName", fileName); //文件名
                    bundle.putString("fileType", fileType); //文件类型
                    intent.putExtras(bundle); //打包所有消息
                    startActivity(intent);
                    showProgressDialog.close(); //关闭加载弹窗
                    thread.interrupt();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //上传失败
                Log.i("TAG", "onError: 上传失败" + ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                //取消上传
                Log.i("TAG", "onCancelled: 取消上传" + cex);
            }

            @Override
            public void onFinished() {
                //上传结束
                showProgressDialog.close(); //关闭加载弹窗
                thread.interrupt();
            }
        });
    }

    private Handler foundFileHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // arg1 0 is the timer's refresh message, arg1 1 a file found by the scan thread.
            switch (msg.arg1) {
                case 0: { //刷新适配器
                    printSelectFileListViewAdapter.notifyDataSetChanged();
                }break;
                case 1: { //扫描线程找到的文件在主线程加入列表
                    // The cast holds because queryFile only posts HashMap<String, String> objects
                    // with arg1 1.
                    fileList.add((Map<String, String>) msg.obj);
                    printSelectFileListViewAdapter.notifyDataSetChanged();
                }break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁线程，暂停页面
        try {
            showProgressDialog.close();
        } catch (Exception e) {
            Log.i("TAG", "onStop: " + e);
        }

        try {
            timer1.cancel();
        } catch (Exception e) {
            Log.i("TAG", "onStop: " + e);
        }

        try {
            // This attempts to end the storage scan if it is still walking the tree when the
            // screen is destroyed.
            foundFileThread.stop();
        } catch (Exception e) {
            Log.i("TAG", "onStop: " + e);
        }
        try {
            thread.stop();
        } catch (Exception e) {
            Log.i("TAG", "onStop: " + e);
        }

        try {
                cancelable.cancel();
        } catch (Exception e) {
            Log.i("TAG", "onStop: " + e);
        }
    }
}
