/*
 * Lists the wallet entries of one type, chosen by the "type" argument that newInstance stores in
 * the fragment's arguments. onCreateView sets up the RecyclerView and shimmer placeholder and
 * calls proccess with that type. proccess clears the list and sends one GET to CreditDebit.aspx
 * with the user's credentials. The server returns entries of every type, and the response handler
 * keeps only those whose Type equals the argument exactly. It then shows either a
 * PaymenthistoryAdapter over them or the noRecord view. Parse failures and network failures both
 * end in the noRecord view with the shimmer stopped.
 */
package com.valsatro.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.valsatro.Adapters.PaymenthistoryAdapter;
import com.valsatro.Models.PaymenthistoryModel;
import com.valsatro.Others.Common;
import com.valsatro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wallet entries of one type (Credit or Debit) from CreditDebit.aspx.
 */
public class CreditDebitFragment extends Fragment {

    /**
     * This Bundle key is shared by newInstance, which writes it, and onCreateView, which reads it.
     */
    private static final String ARG_TYPE = "type";

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    List<PaymenthistoryModel> list = new ArrayList<>();
    ShimmerFrameLayout mShimmerViewContainer;
    RelativeLayout noRecord;

    /**
     * Passing the type through setArguments rather than a field lets the framework restore it when
     * it recreates the fragment.
     */
    public static CreditDebitFragment newInstance(String type) {
        CreditDebitFragment fragment = new CreditDebitFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_credit_debit, container, false);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mShimmerViewContainer = root.findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.startShimmerAnimation();
        noRecord = root.findViewById(R.id.noRecord);
        // Requires creation through newInstance; a fragment built otherwise has null arguments
        // here.
        proccess(getArguments().getString(ARG_TYPE));
        return root;
    }

    /**
     * type is final so the anonymous listener below can read it.
     */
    public void proccess(final String type) {
        // Clearing first means a repeated call rebuilds the list instead of appending to it; a new
        // adapter is built on each successful response.
        list.clear();
        // No type is sent in the request; filtering happens on the client in onResponse.
        String url = "http://" + getActivity().getResources().getString(R.string.api_url_test) + "/CreditDebit.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                // The comparison is exact and case-sensitive, so with type
                                // "Credit", an entry typed "credit" or "Credit " is dropped.
                                // SectionsPagerAdapter supplies "Credit" and "Debit".
                                if (jsonobject.optString("Type").equals(type)) {
                                    // Every field is read with optString, so a missing key does
                                    // not raise an exception or skip the entry.
                                    PaymenthistoryModel model = new PaymenthistoryModel(
                                            jsonobject.optString("Amount"),
                                            jsonobject.optString("Date"),
                                            jsonobject.optString("Id"),
                                            jsonobject.optString("Type"),
                                            jsonobject.optString("Username"),
                                            jsonobject.optString("ClosingBal")
                                    );
                                    list.add(model);
                                }
                            }
                            // Both branches stop and hide the shimmer; only the empty branch hides
                            // the list.
                            if (list.isEmpty()) {
                                noRecord.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                adapter = new PaymenthistoryAdapter(getActivity(), list);
                                // The list is made visible again in case an earlier call had
                                // hidden it.
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setAdapter(adapter);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // On a parse failure, entries added before the error stay in the list
                            // but are not shown; the screen shows noRecord.
                            e.printStackTrace();
                            noRecord.setVisibility(View.VISIBLE);
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure gives the same screen as an empty result.
                        noRecord.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }) {
            // Volley sends no body for a GET, so this empty header map and the empty params map
            // below add nothing to the request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> Headers = new HashMap<>();
                return Headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Headers = new HashMap<>();
                return Headers;
            }
        };

        // getActivity is also used to build the URL, so proccess needs the fragment to be attached
        // to an activity.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(stringRequest);
    }
}
