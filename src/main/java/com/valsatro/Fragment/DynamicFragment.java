/*
 * One tab of recharge plans for a single operator. The fragment is built by newInstance with a tab
 * position and an operator code. onCreateView uses the position to pick a category name from the
 * plan_categories array, then fetches the Plans endpoint filtered by that operator and category.
 * Each returned row becomes a PlansOffersModel shown through OffersAdapter. An empty reply or an
 * error shows the no-record view instead, and a shimmer placeholder runs until one of these
 * arrives.
 */
package com.valsatro.Fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.valsatro.Adapters.OffersAdapter;
import com.valsatro.Models.PlansOffersModel;
import com.valsatro.Others.Common;
import com.valsatro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFragment extends Fragment {
    List<PlansOffersModel> list = new ArrayList<>();
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    ShimmerFrameLayout mShimmerViewContainer;
    RelativeLayout noRecord;

    /**
     * The arguments go into a Bundle, so the framework can hand them back when it recreates the
     * fragment. onCreateView reads both of them, so instances must be made here.
     */
    public static DynamicFragment newInstance(int position, String opcode) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("opcode", opcode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.startShimmerAnimation();
        noRecord = view.findViewById(R.id.noRecord);
        // The position must be a valid index into plan_categories. For example, position 2 selects
        // the third category.
        String category = getActivity().getResources().getStringArray(R.array.plan_categories)[getArguments().getInt("position")];
        proccess(getArguments().getString("opcode"), category);
        return view;
    }

    public void proccess(String opcode, String category) {
        // Only the category is URL-encoded, for example "Top up" becomes "Top%20up". The operator
        // code and the credentials are inserted as they are.
        StringRequest myRequest = new StringRequest(Request.Method.GET, "http://" + getActivity().getResources().getString(R.string.api_url_test) + "/Plans.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&Operator=" + opcode + "&Type=" + Uri.encode(category), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Missing keys become "" through optString, so an incomplete plan still
                        // produces a row.
                        list.add(new PlansOffersModel(jsonObject.optString("Amount"), jsonObject.optString("Talktime"), jsonObject.optString("Validity"), jsonObject.optString("Detail")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The shimmer is stopped on every successful response, before choosing between the
                // list and the no-record view.
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                if (list.isEmpty()) {
                    noRecord.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // The adapter is created once, after the list is filled, with the host
                    // activity and its context.
                    adapter = new OffersAdapter(getContext(), list, getActivity());
                    recyclerView.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error takes the same path as an empty result.
                noRecord.setVisibility(View.VISIBLE);
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        });
        // The queue is tied to the host activity's context.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(myRequest);
    }
}
