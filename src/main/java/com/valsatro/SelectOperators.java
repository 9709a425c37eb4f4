/*
 * Shows the operators for one recharge type as a list. onCreate sets up the RecyclerView, starts
 * the shimmer placeholder and passes the intent's "type" extra to proccess. proccess sends one GET
 * to Operators.aspx with the current user's id and password. Its response handler fills the shared
 * list from a JSON array, then shows either the noRecord view or an OperatorsAdapter; its error
 * handler shows noRecord. Common.currentUser must be set before this screen opens.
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.valsatro.Adapters.OperatorsAdapter;
import com.valsatro.Models.OperatorModel;
import com.valsatro.Others.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOperators extends AppCompatActivity {
    /**
     * Entries accumulate here: proccess adds to the list without clearing it first.
     */
    List<OperatorModel> list = new ArrayList<>();
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    ShimmerFrameLayout mShimmerViewContainer;
    RelativeLayout noRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operators);
        getSupportActionBar().setTitle("Select Operator");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.startShimmerAnimation();
        noRecord = findViewById(R.id.noRecord);
        // A missing extra gives null, which string concatenation in proccess sends as the text
        // "null" for Type.
        proccess(getIntent().getStringExtra("type"));
    }

    public void proccess(String type) {
        // Type and the credentials are appended as they are, without URL encoding.
        StringRequest myRequest = new StringRequest(Request.Method.GET, "http://" + getResources().getString(R.string.api_url_test) + "/Operators.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&Type=" + type, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not a JSON array goes to the catch with nothing added. The
                    // code after the catch still runs, so the screen then shows noRecord.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // optString does not throw on a missing key, so an entry without Logo or
                        // Name still becomes a model.
                        list.add(new OperatorModel(jsonObject.optString("Id"), jsonObject.optString("Name"), jsonObject.optString("Logo")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The shimmer is stopped on both the empty and non-empty paths; only the empty
                // path hides the list.
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                if (list.isEmpty()) {
                    noRecord.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    adapter = new OperatorsAdapter(SelectOperators.this, list, SelectOperators.this);
                    recyclerView.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure shows noRecord whether or not anything was loaded.
                noRecord.setVisibility(View.VISIBLE);
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(myRequest);
    }
}
