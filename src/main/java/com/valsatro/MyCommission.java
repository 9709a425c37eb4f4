/*
 * Activity that fetches the signed-in user's commission table and lists it. onCreate starts a
 * shimmer placeholder and calls proccess at once. The reply's Table array becomes CommissonModel
 * rows, after which the shimmer is stopped and either the list adapter or a no-record layout is
 * shown.
 */
package com.valsatro;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.valsatro.Adapters.MyCommissionAdapter;
import com.valsatro.Models.CommissonModel;
import com.valsatro.Others.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommission extends AppCompatActivity {
    /**
     * Filled only by the response handler and never cleared, so a second proccess call would add
     * the same rows again.
     */
    List<CommissonModel> list = new ArrayList<>();
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    ShimmerFrameLayout mShimmerViewContainer;
    RelativeLayout noRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);
        getSupportActionBar().setTitle("My Commission");
        recyclerView = findViewById(R.id.commission);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        // Started before the request so the placeholder animates until the response handler stops
        // it.
        mShimmerViewContainer.startShimmerAnimation();
        noRecord = findViewById(R.id.noRecord);
        proccess();
    }

    public void proccess() {
        // POST with every value in the query string; only UserType is URI-encoded, so a type of 'A
        // B' is sent as A%20B.
        StringRequest stringReq = new StringRequest(Request.Method.POST, "http://" + getResources().getString(R.string.api_url_test) + "/MyCommission.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&UserType=" + Uri.encode(Common.currentUser.getUserType()),
                response -> {
                    try {
                        // Expects an object whose Table key holds an array; a non-object reply or
                        // a missing Table key throws JSONException.
                        JSONObject object = new JSONObject(response);
                        JSONArray table = object.getJSONArray("Table");
                        for (int i = 0; i < table.length(); i++) {
                            JSONObject c = table.getJSONObject(i);
                            // Reads the keys Service, Operator, CommAmt and Surcharge, and any
                            // missing key becomes an empty string.
                            CommissonModel md = new CommissonModel(c.optString("Service"), c.optString("Operator"), c.optString("CommAmt"), c.optString("Surcharge"));
                            list.add(md);
                        }
                        // Empty table: the shimmer is stopped and hidden, the list is hidden, and
                        // the no-record layout is shown instead.
                        if (list.isEmpty()) {
                            noRecord.setVisibility(View.VISIBLE);
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            // The adapter is created only once rows exist; the RecyclerView keeps
                            // the visibility the layout gave it.
                            adapter = new MyCommissionAdapter(list);
                            recyclerView.setAdapter(adapter);
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // A parse failure only prints the trace, and the empty error listener that
                        // follows ignores network errors; in both cases the shimmer keeps running
                        // and neither the list nor the no-record view appears.
                        e.printStackTrace();
                    }
                },
                error -> {
                }
        ) {
            // Empty headers and params mean nothing is sent beyond the URL query, so the POST body
            // is empty.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // A fresh queue is made per call, and the request is sent as soon as it is added.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringReq);
    }
}
