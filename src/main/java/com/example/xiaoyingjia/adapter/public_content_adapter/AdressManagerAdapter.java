/*
 * Binds saved addresses into list rows with edit and delete actions. Edit starts
 * NewOrEditAdressActivity with the record's fields in a Bundle marked type "edit". Delete first
 * calls initRequest to replace deleteRequest and deleteMap, then puts the address id into the new
 * map and queues the request on the static queue. It then removes the row from the list and
 * redraws at once, without waiting for the response.
 */
package com.example.xiaoyingjia.adapter.public_content_adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.MineBean.DressManageBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.mine_activity.Adress.NewOrEditAdressActivity;
import com.example.xiaoyingjia.adapter.ListView_Interface_Adapter;
import com.example.xiaoyingjia.toolClass.InitLoginToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists saved addresses with edit and delete actions; each delete sends its own Volley request
 * with the loginToken and addrId.
 */
public class AdressManagerAdapter extends ListView_Interface_Adapter<DressManageBean.PageModelBean.RecordListBean>{
    private Context context;
    private List<DressManageBean.PageModelBean.RecordListBean>list;
    private String userName;
    private String userphoneNumber;
    private String adresscontent;
    private String loginToken;
    // 每次刷新列表都会新建适配器，所有适配器共用一个请求队列
    private static RequestQueue requestQueue;
    /**
     * Replaced on every initRequest call, so the delete handler must call initRequest before
     * reading this field and deleteMap.
     */
    private StringRequest deleteRequest;
    private SharedPreferences loginSharedPreferences;
    /**
     * Replaced by initRequest; this first map is never read by a request.
     */
    private Map<String,String>deleteMap=new HashMap<>();
    public AdressManagerAdapter(List<DressManageBean.PageModelBean.RecordListBean> list, Context context) {
        super(list, context);
        this.context=context;
        this.list=list;
        // Reads the token and creates the shared queue if this is the first adapter.
        initRequest();
    }

    /**
     * 初始化volley&&mapBean
     */
    private void initRequest(){
        // The token is read when the adapter is built and again for each delete.
        loginToken= InitLoginToken.getLoginToken(context);
        if (requestQueue==null){
            // Built from the application context, so the static field holds that context rather
            // than the one passed to this adapter.
            requestQueue= Volley.newRequestQueue(context.getApplicationContext());
        }
        String deleteUrl = AllUrl.ip + "delAddr.action";
        // Each delete builds its own map and request, so two quick deletes send their own ids.
        deleteMap=new HashMap<>();
        // The final local pins this request to the map made in this call, even after a later
        // initRequest points deleteMap at a new map; the anonymous getParams also needs a final
        // variable to capture it.
        final Map<String,String> deleteParams=deleteMap;
        deleteRequest=new StringRequest(Request.Method.POST, deleteUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response is only logged; the list was already updated when the delete was
                // queued.
                Log.i("TAG", "onResponse: 删除"+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // loginToken is added when Volley asks for the parameters at send time, next to
                // the addrId the click handler put in earlier.
                deleteParams.put("loginToken",loginToken);


                return deleteParams;
            }
        };
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       AdressHolder adressHolder=null;
        if (convertView==null){
            adressHolder=new AdressHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.adress_manager_listview_item_layout,null);
            adressHolder.edit=(TextView)convertView.findViewById(R.id.adress_manager_listview_item_layout_edit);
            adressHolder.delete=(TextView)convertView.findViewById(R.id.adress_manager_listview_item_layout_delete);
            adressHolder.userName=(TextView)convertView.findViewById(R.id.adress_manager_listview_item_layout_username);
            adressHolder.adresscontent=(TextView)convertView.findViewById(R.id.adress_manager_listview_item_layout_adresscontent);
            adressHolder.userphoneNumber=(TextView)convertView.findViewById(R.id.adress_manager_listview_item_layout_userphoneNumber);
            adressHolder.adress_manager_listView_item_layout_selector_icon=(ImageView)convertView.findViewById(R.id.adress_manager_listView_item_layout_selector_icon);
            convertView.setTag(adressHolder);
        }else {
            adressHolder=(AdressHolder)convertView.getTag();
        }
        // The area and detail strings are joined with no separator.
        adressHolder.adresscontent.setText(list.get(position).getAddr()+list.get(position).getAddrDetails());
        adressHolder.userName.setText(list.get(position).getRecepName());
        adressHolder.userphoneNumber.setText(list.get(position).getPhone()+"");

        // These fields are overwritten on every bind, so they hold only the most recently bound
        // row's texts.
        userName = (String) adressHolder.userName.getText();
        userphoneNumber= (String) adressHolder.userphoneNumber.getText();
        adresscontent= (String) adressHolder.adresscontent.getText();
        // Both branches set the enabled state because a recycled row may keep the state of its
        // last address; only addrTag 1 disables the icon.
        if (list.get(position).getAddrTag()==1){
            adressHolder.adress_manager_listView_item_layout_selector_icon.setEnabled(false);
        }else {
            adressHolder.adress_manager_listView_item_layout_selector_icon.setEnabled(true);
        }
        adressHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, NewOrEditAdressActivity.class);
                // The recipient name goes in under both "userName" and "recepName", the phone
                // under both "phone" and "userphoneNumber", and "type" is set to "edit" twice.
                // Each value is read from the record at click time.
                Bundle bundle=new Bundle();
                bundle.putString("type","edit");
                bundle.putString("userName",list.get(position).getRecepName());
                String recepName =list.get(position).getRecepName();
                String province =list.get(position).getProvince();
                String city =list.get(position).getCity();
                String area =list.get(position).getArea();
                String addrTag=list.get(position).getAddrTag()+"";
                String phone =list.get(position).getPhone();
                String addrId =list.get(position).getAddrId()+"";
                bundle.putString("recepName",recepName);
                bundle.putString("province",province);
                bundle.putString("city",city);
                bundle.putString("area",area);
                bundle.putString("addrTag",addrTag);
                bundle.putString("phone",phone);
                bundle.putString("addrId",addrId);

                bundle.putString("type","edit");
                bundle.putString("particular_adress",list.get(position).getAddrDetails());
                bundle.putString("userphoneNumber",list.get(position).getPhone()+"");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The position captured here stays right only until the next redraw; notifyDataSetChanged
        // reruns getView, which gives each row a listener with its new position.
        adressHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "onClick: "+list.get(position).getAddrId());
                // The id goes into the map before queueing, because getParams reads the map
                // when the request is sent.
                initRequest();
                deleteMap.put("addrId",list.get(position).getAddrId()+"");
                requestQueue.add(deleteRequest);
                // The request already holds the id as a string in its map, so removing the record
                // afterwards does not change what is sent.
                list.remove(position);
                AdressManagerAdapter.this.notifyDataSetChanged();

            }
        });
     return convertView;
    }
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class  AdressHolder{
        private TextView userName;
        private TextView userphoneNumber;
        private TextView adresscontent;
        private ImageView adress_manager_listView_item_layout_selector_icon;
        private TextView edit,delete;
    }
}
