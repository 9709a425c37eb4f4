/*
 * Loads the current user's credit and debit entries and lists them. onCreate sets up the
 * RecyclerView, starts a shimmer placeholder and calls proccess. proccess fetches a JSON array,
 * maps each element to a PaymenthistoryModel, and either attaches the adapter or shows the
 * no-record view. An empty array, a parse failure before any row is read, or a network error all
 * end in showNoRecord.
 */
package com.valsatro;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.valsatro.Adapters.PaymenthistoryAdapter;
import com.valsatro.Models.PaymenthistoryModel;
import com.valsatro.Others.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditDebits extends AppCompatActivity {
    /**
     * proccess appends to this list without clearing it, so it is filled once, from onCreate.
     */
    List<PaymenthistoryModel> list = new ArrayList<>();
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    ShimmerFrameLayout mShimmerViewContainer;
    RelativeLayout noRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_debits);
        getSupportActionBar().setTitle("Credit / Debit");
        recyclerView = findViewById(R.id.recyclerView);
        // Row changes never resize the RecyclerView itself, so layout can skip measuring it again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        // The shimmer runs until a response or error replaces it.
        mShimmerViewContainer.startShimmerAnimation();
        noRecord = findViewById(R.id.noRecord);
        proccess();
    }

    public void proccess() {
        String url = "http://" + getResources().getString(R.string.api_url_test) + "/CreditDebit.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    try {
                        JSONArray jsonarray = new JSONArray(response);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // optString gives "" for a missing key, so an absent field shows as
                            // blank rather than failing the row.
                            list.add(new PaymenthistoryModel(
                                    jsonobject.optString("Amount"),
                                    jsonobject.optString("Date"),
                                    jsonobject.optString("Id"),
                                    jsonobject.optString("Type"),
                                    jsonobject.optString("Username"),
                                    jsonobject.optString("ClosingBal")));
                        }
                    } catch (JSONException e) {
                        // A parse error partway through keeps the rows already added, and those
                        // are still displayed.
                        e.printStackTrace();
                    }
                    if (list.isEmpty()) {
                        showNoRecord();
                    } else {
                        adapter = new PaymenthistoryAdapter(CreditDebits.this, list);
                        recyclerView.setAdapter(adapter);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                    }
                },
                error -> showNoRecord());
        // A new request queue is created for this single call.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Shared by the empty-result and error paths. It stops the shimmer, hides the list and shows
     * the no-record view.
     */
    private void showNoRecord() {
        noRecord.setVisibility(View.VISIBLE);
        mShimmerViewContainer.stopShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }
}
