/*
 * Builds a four-section category picker for the crowdfunding screen. After the views are found, a
 * GET is sent to the path given by the "crowdfundingType" argument. The "type" argument decides
 * which Gson bean parses the response: "zc" or any other value. Each section's FlowLayout then
 * gets one item per category, and the first section is opened. Tapping a section header shows that
 * section and hides the others. Tapping an item reports either its class id or its category id to
 * the host CrowdfundingActivity and marks it as the only disabled item. The code assumes a fixed
 * layout: in each section, child 0 is a header LinearLayout whose child 2 is toggled, and child 1
 * is a FlowLayout.
 */
package com.example.xiaoyingjia.fragment.homeManager_Fragment.CrowdingFunding;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.xiaoyingjia.AllUrl;
import com.example.xiaoyingjia.Bean.homeBean.crowdFuningBean.CrowdingFudingSelectorStudyBean;
import com.example.xiaoyingjia.Bean.homeBean.crowdFuningBean.CrowdingFudingSelectorZhongchouBean;
import com.example.xiaoyingjia.R;
import com.example.xiaoyingjia.activity.home_activity.CrowdFunding.CrowdfundingActivity;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;

public class CrowdingFundingSelectorFragment extends Fragment {
    private View view;
    private Bundle bundle;
    private RequestQueue requestQueue;
    private StringRequest crowdfundingTypeRequest;
    private CrowdingFudingSelectorStudyBean crowdingFudingSelectorStudyBean;
    /**
     * Only one of this and crowdingFudingSelectorStudyBean is filled per response, chosen by the
     * "type" argument; the other stays as it was.
     */
    private CrowdingFudingSelectorZhongchouBean crowdingFudingSelectorTypeBean = null;
    private LinearLayout crowding_funding_selector_kaoyan_linearLayout;
    private LinearLayout crowding_funding_selector_jiuye_linearLayout;
    private LinearLayout crowding_funding_selector_gongkai_linearLayout;
    private LinearLayout crowding_funding_selector_daquan_linearLayout;
    /**
     * This is the host, set in onAttach. Item clicks report the chosen id to it through
     * selectorCrowdingFundingCallBack.
     */
    private CrowdfundingActivity crowdfundingActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.crowding_funding_selector_layout, null);
        bundle = getArguments();
        // initView must run first, since both initRequest's response handler and initListener use
        // the four section fields it fills.
        initView();
        initRequest();
        initListener();
        return view;
    }

    private void initView() {
        crowding_funding_selector_kaoyan_linearLayout = (LinearLayout) view.findViewById(R.id.crowding_funding_selector_kaoyan_linearLayout);
        crowding_funding_selector_jiuye_linearLayout = (LinearLayout) view.findViewById(R.id.crowding_funding_selector_jiuye_linearLayout);
        crowding_funding_selector_gongkai_linearLayout = (LinearLayout) view.findViewById(R.id.crowding_funding_selector_gongkai_linearLayout);
        crowding_funding_selector_daquan_linearLayout = (LinearLayout) view.findViewById(R.id.crowding_funding_selector_daquan_linearLayout);

    }

    private void initRequest() {
        // The queue is created only once per fragment instance and reused if initRequest runs
        // again; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // The caller supplies the endpoint path under "crowdfundingType", and it is appended to
        // the shared base address.
        String crowdfundingTypeUrl = AllUrl.ip +  bundle.getString("crowdfundingType");
        crowdfundingTypeRequest = new StringRequest(
                Request.Method.GET,
                crowdfundingTypeUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response can arrive after the fragment has left its activity. This
                        // returns before inflating items or calling the host in that case.
                        if (!isAdded()) {
                            return;
                        }
                        Log.i("TAG", "onResponse: " + response);
                        Gson gson = new Gson();
                        // The string "zc" selects the zhongchou bean, and any other value selects
                        // the study bean. initViewData repeats this same test, so both must see
                        // the same argument.
                        if (bundle.getString("type").equals("zc")) {
                            crowdingFudingSelectorTypeBean = gson.fromJson(response, CrowdingFudingSelectorZhongchouBean.class);
                        } else {
                            crowdingFudingSelectorStudyBean = gson.fromJson(response, CrowdingFudingSelectorStudyBean.class);
                        }
                        // Sections are filled in order from the first four class entries, so the
                        // response needs at least four classes. getClassifyzcs().get(3), for
                        // example, fills the daquan section.
                        initViewData(crowding_funding_selector_kaoyan_linearLayout, 0);
                        initViewData(crowding_funding_selector_jiuye_linearLayout, 1);
                        initViewData(crowding_funding_selector_gongkai_linearLayout, 2);
                        initViewData(crowding_funding_selector_daquan_linearLayout, 3);
                        // This opens the first section only after its items exist.
                        initTypeRoolBack(crowding_funding_selector_kaoyan_linearLayout);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(crowdfundingTypeRequest);
    }

    private void initListener() {
        initTypeListener(crowding_funding_selector_kaoyan_linearLayout);
        initTypeListener(crowding_funding_selector_jiuye_linearLayout);
        initTypeListener(crowding_funding_selector_gongkai_linearLayout);
        initTypeListener(crowding_funding_selector_daquan_linearLayout);
    }

    /**
     * The parameter is final so the anonymous listener can capture it. Each header click reopens
     * its own section through initTypeRoolBack.
     */
    private void initTypeListener(final LinearLayout linearLayout) {
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTypeRoolBack(linearLayout);
            }
        });
    }

    /**
     * This inflates one item per category of the class at this position. Each item's TextView is
     * tagged with its index, and the click handler reads the index back to pick the id.
     */
    private void initViewData(final LinearLayout linearLayout, final int position) {
        if (bundle.getString("type").equals("zc")) {
            for (int i = 0; i < crowdingFudingSelectorTypeBean.getClassifyzcs().get(position).getCates().size(); i++) {
                // This local view shadows the field. The click handler captures the item root and
                // disables its first child to mark it as chosen.
                final View view = LayoutInflater.from(getContext()).inflate(R.layout.near_by_play_flowlayout_item_layout, null);
                TextView textView = (TextView) view.findViewById(R.id.near_by_play_flowLayout_TextView);
                // The tag is stored as a boxed Integer; the (int) casts in onClick unbox it.
                textView.setTag(i);
                textView.setText(crowdingFudingSelectorTypeBean.getClassifyzcs().get(position).getCates().get(i).getName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first entry selects the whole class, the others a single category
                        if ((int)v.getTag() == 0) {
                            // Worked example: tag 0 sends ("clId", the class id), and tag 2 sends
                            // ("caId", the caId of the third category in that class).
                            crowdfundingActivity.selectorCrowdingFundingCallBack("clId", ""+crowdingFudingSelectorTypeBean.getClassifyzcs().get(position).getClId());
                        } else {
                            crowdfundingActivity.selectorCrowdingFundingCallBack("caId", ""+crowdingFudingSelectorTypeBean.getClassifyzcs().get(position).getCates().get((int)v.getTag()).getCaId());
                        }
                        // Re-enabling the items in all four sections before disabling the tapped
                        // one keeps exactly one item marked across the whole picker.
                        setAllFlowLayoutNoSelect();
                        ((LinearLayout) view).getChildAt(0).setEnabled(false);
                    }
                });
                ((FlowLayout) linearLayout.getChildAt(1)).addView(view);
            }
        } else {
            // This mirrors the "zc" branch but reads the study bean's getClassifyxxs list, with
            // the same rule: tag 0 is the class and any other tag is a category.
            for (int i = 0; i < crowdingFudingSelectorStudyBean.getClassifyxxs().get(position).getCates().size(); i++) {
                final View view = LayoutInflater.from(getContext()).inflate(R.layout.near_by_play_flowlayout_item_layout, null);
                TextView textView = (TextView) view.findViewById(R.id.near_by_play_flowLayout_TextView);
                textView.setTag(i);
                textView.setText(crowdingFudingSelectorStudyBean.getClassifyxxs().get(position).getCates().get(i).getName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((int)v.getTag() == 0) {
                            crowdfundingActivity.selectorCrowdingFundingCallBack("clId", ""+crowdingFudingSelectorStudyBean.getClassifyxxs().get(position).getClId());
                        } else {
                            crowdfundingActivity.selectorCrowdingFundingCallBack("caId", ""+crowdingFudingSelectorStudyBean.getClassifyxxs().get(position).getCates().get((int)v.getTag()).getCaId());
                        }
                        setAllFlowLayoutNoSelect();
                        ((LinearLayout) view).getChildAt(0).setEnabled(false);
                    }
                });
                ((FlowLayout) linearLayout.getChildAt(1)).addView(view);
            }
        }
    }

    /**
     * Works like an accordion. It first hides every FlowLayout and re-enables every header's child
     * 2, then shows the given section and disables its header child. The reset has to come first,
     * or the chosen section would be hidden again; tapping jiuye, for example, leaves only jiuye
     * open.
     */
    private void initTypeRoolBack(LinearLayout linearLayout) {
        crowding_funding_selector_kaoyan_linearLayout.getChildAt(1).setVisibility(View.GONE);
        crowding_funding_selector_jiuye_linearLayout.getChildAt(1).setVisibility(View.GONE);
        crowding_funding_selector_gongkai_linearLayout.getChildAt(1).setVisibility(View.GONE);
        crowding_funding_selector_daquan_linearLayout.getChildAt(1).setVisibility(View.GONE);
        ((LinearLayout)crowding_funding_selector_kaoyan_linearLayout.getChildAt(0)).getChildAt(2).setEnabled(true);
        ((LinearLayout)crowding_funding_selector_jiuye_linearLayout.getChildAt(0)).getChildAt(2).setEnabled(true);
        ((LinearLayout)crowding_funding_selector_gongkai_linearLayout.getChildAt(0)).getChildAt(2).setEnabled(true);
        ((LinearLayout)crowding_funding_selector_daquan_linearLayout.getChildAt(0)).getChildAt(2).setEnabled(true);
        linearLayout.getChildAt(1).setVisibility(View.VISIBLE);
        ((LinearLayout)linearLayout.getChildAt(0)).getChildAt(2).setEnabled(false);
    }

    /**
     * Walks each section's FlowLayout, whose children are item roots, and re-enables child 0 of
     * each (the TextView). A section with no items simply skips its loop.
     */
    private void setAllFlowLayoutNoSelect() {
        for (int j = 0; j < ((FlowLayout) crowding_funding_selector_kaoyan_linearLayout.getChildAt(1)).getChildCount(); j++) {
            ((LinearLayout) ((FlowLayout) crowding_funding_selector_kaoyan_linearLayout.getChildAt(1)).getChildAt(j)).getChildAt(0).setEnabled(true);
        }
        for (int j = 0; j < ((FlowLayout) crowding_funding_selector_jiuye_linearLayout.getChildAt(1)).getChildCount(); j++) {
            ((LinearLayout) ((FlowLayout) crowding_funding_selector_jiuye_linearLayout.getChildAt(1)).getChildAt(j)).getChildAt(0).setEnabled(true);
        }
        for (int j = 0; j < ((FlowLayout) crowding_funding_selector_gongkai_linearLayout.getChildAt(1)).getChildCount(); j++) {
            ((LinearLayout) ((FlowLayout) crowding_funding_selector_gongkai_linearLayout.getChildAt(1)).getChildAt(j)).getChildAt(0).setEnabled(true);
        }
        for (int j = 0; j < ((FlowLayout) crowding_funding_selector_daquan_linearLayout.getChildAt(1)).getChildCount(); j++) {
            ((LinearLayout) ((FlowLayout) crowding_funding_selector_daquan_linearLayout.getChildAt(1)).getChildAt(j)).getChildAt(0).setEnabled(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any activity hosting this fragment must be a CrowdfundingActivity, or this cast throws
        // ClassCastException when the fragment is attached.
        crowdfundingActivity = (CrowdfundingActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each opening after a tab change or resume brings a new selector fragment, so the one it
        // replaces stops its queue here.
        if (requestQueue != null) {
            // The null check covers a fragment destroyed before onCreateView ever created the
            // queue.
            requestQueue.stop();
        }
    }
}
