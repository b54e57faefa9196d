/*
 * Lets the user pick a province, then a city, then an area, one level per screen, and hands the
 * collected names and ids to the screen that asked for them. Each instance reads "rank" from the
 * incoming extras to decide which level to fetch from the server. It shows the returned names in a
 * list. On a tap it adds the choice to the same extras Bundle, relaunches itself for the next
 * level and finishes. After the area tap, the Bundle's "type" value picks the destination
 * activity, so the first caller must put "type" as "setting", "edit", "new" or "issuePartJob".
 */
package com.example.xiaoyingjia.activity.mine_activity.Adress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.MineBean.AreaBean;
import com.example.xiaoyingjia.Bean.MineBean.CityBean;
import com.example.xiaoyingjia.Bean.MineBean.ProvinceBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.home_activity.PartTimeJob.IssuePartJobActivity;
import com.example.xiaoyingjia.activity.mine_activity.MinePersonSettingActivity;
import com.example.xiaoyingjia.adapter.public_content_adapter.SelectorAdressAdapter;
import com.example.xiaoyingjia.toolClass.StringTool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectedAdressActivity extends AppCompatActivity {
    private ImageView activity_selected_adress_back;
    private ListView activity_selected_adress_listView;
    /**
     * Display names for the level now shown. Each successful response clears and refills it in the
     * same order as the bean list, so a list position indexes straight into provinceBean, cityBean
     * or areaBean in onItemClick.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Incoming extras, reused as the carrier of every choice made so far; each tap adds to it and
     * passes it on to the next screen, and getParams reads the stored ids from it.
     */
    private Bundle bundle;
    private RequestQueue requestQueue;
    private String location_adress;

    //点击市的id
    private String cityId;
    //点击地区的id
    private String areaId;
    //用于设置点击省的id
    private String provinceId;
    private ProvinceBean provinceBean;
    //选择省接口
    private StringRequest showProvincesRequest;
    private CityBean cityBean;
    //选择市接口
    private StringRequest showCitysByProRequest;
    private AreaBean areaBean;
    //选择地区接口
    private StringRequest showAreasByCityRequest;

    //选中的省市区
    private String province = "";
    private String city = "";
    private String area="";
    /**
     * Level marker with two roles. On entry it holds the level chosen on the previous screen
     * (empty, "province" or "city"), which initView maps to the next fetch. Each response then
     * overwrites it with the level just loaded ("province", "city" or "Areas"), which onItemClick
     * switches on.
     */
    private String rank="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_adress);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only a non-empty rank replaces the default empty value, so a first launch without
            // one starts at provinces.
            if(!StringTool.isNull(bundle.getString("rank")))
                this.rank = bundle.getString("rank");
        }
        iniRequest();
        initView();
    }

    /**
     * 初始化网络请求
     */

    private void iniRequest() {
        String showProvincesUrl=AllUrl.ip + "showProvinces.action";
        String showCitysByProUrl=AllUrl.ip + "showCitysByPro.action";
        String showAreasByCityUrl=AllUrl.ip + "showAreasByCity.action";
        requestQueue= Volley.newRequestQueue(this);
        // All three listeners follow one pattern: set rank, parse with Gson, show the server's
        // message on a non-zero return code, otherwise refill list and set a new adapter.
        showProvincesRequest=new StringRequest(Request.Method.GET, showProvincesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 选择省份接口"+response);
                rank="province";
                Gson gson=new Gson();
                provinceBean=gson.fromJson(response,ProvinceBean.class);
                // rank is already changed above, but on a non-zero code the list is not refilled,
                // so a fresh screen stays empty apart from the toast.
                if(provinceBean.getMessage().getReturnCode()!=0){
                    Toast.makeText(SelectedAdressActivity.this,""+provinceBean.getMessage().getMsg(),Toast.LENGTH_SHORT).show();
                }else{
                    list.clear();
                    for(int i=0;i<provinceBean.getProvinces().size();i++){
                        list.add(provinceBean.getProvinces().get(i).getProvince());
                    }
                    initAdapter();
                }
            }
        }, new Response.ErrorListener() {
            // With an empty error handler, a network failure leaves the list unfilled and shows no
            // message.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        showCitysByProRequest=new StringRequest(Request.Method.POST, showCitysByProUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 选择市接口"+response);
                rank="city";
                Gson gson=new Gson();
                cityBean=gson.fromJson(response,CityBean.class);
                if(cityBean.getMessage().getReturnCode()!=0){
                    Toast.makeText(SelectedAdressActivity.this,""+cityBean.getMessage().getMsg(),Toast.LENGTH_SHORT).show();
                }else{
                    list.clear();
                    for(int i=0;i<cityBean.getCitys().size();i++){
                        list.add(cityBean.getCitys().get(i).getCity());
                    }
                    initAdapter();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> showCitysByProMap=new HashMap<String, String>();
                // The Bundle key is "provincesId", as written by the province tap, while the
                // server parameter is "provinceId"; the value is read when Volley builds the
                // request body.
                showCitysByProMap.put("provinceId",bundle.getString("provincesId"));
                return showCitysByProMap;
            }
        };
        showAreasByCityRequest=new StringRequest(Request.Method.POST, showAreasByCityUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "onResponse: 选择地区接口"+response);
                rank="Areas";
                Gson gson=new Gson();
                areaBean=gson.fromJson(response,AreaBean.class);
                if(areaBean.getMessage().getReturnCode()!=0){
                    Toast.makeText(SelectedAdressActivity.this,""+areaBean.getMessage().getMsg(),Toast.LENGTH_SHORT).show();
                }else{
                    list.clear();
                    for(int i=0;i<areaBean.getAreas().size();i++){
                        list.add(areaBean.getAreas().get(i).getArea());
                    }
                    initAdapter();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> showAreasByCityMap=new HashMap<String, String>();
                // The "cityId" stored by the city tap on the previous screen.
                showAreasByCityMap.put("cityId",bundle.getString("cityId"));
                return showAreasByCityMap;
            }
        };
    }
    private void initView() {
        activity_selected_adress_back = (ImageView) findViewById(R.id.activity_selected_adress_back);
        activity_selected_adress_listView = (ListView) findViewById(R.id.activity_selected_adress_listView);
        // Empty rank fetches provinces, "province" fetches the stored province's cities, and
        // "city" fetches the stored city's areas. Any other value, such as "Areas", sends nothing
        // and the list stays empty.
        if(StringTool.isNull(rank))
            requestQueue.add(showProvincesRequest);
        else if(rank.equals("province"))
            requestQueue.add(showCitysByProRequest);
        else if(rank.equals("city"))
            requestQueue.add(showAreasByCityRequest);
        initListener();
    }

    private void initListener() {
        activity_selected_adress_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * listView的点击监听
         */
        activity_selected_adress_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // These are separate ifs rather than else-ifs. Only one matches, because rank
                // holds one level at a time and the Areas branch clears rank only after its own
                // test.
                if(rank.equals("province")){
                    province= provinceBean.getProvinces().get(position).getProvince();
                    provinceId=provinceBean.getProvinces().get(position).getProvinceId();
                    bundle.putString("province",province);
                    // Example: tapping the second province stores its name, its id and rank
                    // "province", so the relaunched screen sends that id and lists the province's
                    // cities.
                    bundle.putString("provincesId",""+provinceId);
                    bundle.putString("rank",rank);
                    intent.setClass(SelectedAdressActivity.this,SelectedAdressActivity.class);
                    intent.putExtras(bundle);
                }
                if(rank.equals("city")){
                    city=cityBean.getCitys().get(position).getCity();
                    cityId=cityBean.getCitys().get(position).getCityId();
                    bundle.putString("city",city);
                    bundle.putString("cityId",""+cityId);
                    bundle.putString("rank",rank);
                    intent.setClass(SelectedAdressActivity.this,SelectedAdressActivity.class);
                    intent.putExtras(bundle);
                }
                if(rank.equals("Areas")){
                    // rank is cleared before it is stored, so the extras handed to the destination
                    // carry an empty level.
                    rank="";
                    area=areaBean.getAreas().get(position).getArea();
                    areaId=areaBean.getAreas().get(position).getAreaId();
                    bundle.putString("area",area);
                    bundle.putString("areaId",""+areaId);
                    bundle.putString("rank",rank);
                    // finish() only marks this screen to close; execution continues, and the
                    // destination is chosen and started below.
                    finish();
                    // "type" comes from the first caller's extras and has been carried unchanged
                    // through every level.
                    if(bundle.getString("type").equals("setting")) {
                        intent.setClass(SelectedAdressActivity.this, MinePersonSettingActivity.class);
                        Log.i("TAG", "onItemClick: 个人设置的省市区"+bundle.getString("area")+bundle.getString("province")+bundle.getString("city"));

                    }
                    else if(bundle.getString("type").equals("edit") || bundle.getString("type").equals("new"))
                        intent.setClass(SelectedAdressActivity.this, NewOrEditAdressActivity.class);
                    else if(bundle.getString("type").equals("issuePartJob"))
                        intent.setClass(SelectedAdressActivity.this, IssuePartJobActivity.class);
                    intent.putExtras(bundle);
                }
                // For province and city taps the intent targets this class again. This instance
                // finishes after starting it, so the picker levels do not stack.
                startActivity(intent);
                bundle.putString("location_adress",location_adress);
                finish();
            }
        });
    }

    /**
     * ListView设置适配器
     */
    private void initAdapter() {
        // A new adapter over the shared list is set on each load instead of notifying an existing
        // one.
        SelectorAdressAdapter adapter = new SelectorAdressAdapter(list, this);
        activity_selected_adress_listView.setAdapter(adapter);
    }


}
