/*
 * Activity that lists offers for the operator and mobile passed in its Intent. onCreate starts a
 * shimmer placeholder and calls proccess, which sends a GET to OurOffers. The reply array becomes
 * OurOfferMode items shown through OurOffersAdapter. Both the success and error paths stop the
 * shimmer, and the no-record layout appears when nothing was loaded.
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
import com.valsatro.Adapters.OurOffersAdapter;
import com.valsatro.Models.OurOfferMode;
import com.valsatro.Others.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OurOffersScreen extends AppCompatActivity {
    List<OurOfferMode> list = new ArrayList<>();
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    ShimmerFrameLayout mShimmerViewContainer;
    RelativeLayout noRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_offers_screen);
        getSupportActionBar().setTitle("Our Offers");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.startShimmerAnimation();
        noRecord = findViewById(R.id.noRecord);
        // A missing extra is passed as null and becomes the text null in the URL through string
        // concatenation.
        proccess(getIntent().getStringExtra("operator"), getIntent().getStringExtra("mobile"));
    }

    public void proccess(String operator, String mobile) {
        // operator and mobile go into the query string as given, with no URI encoding.
        StringRequest myRequest = new StringRequest(Request.Method.GET, "http://" + getResources().getString(R.string.api_url_test) + "/OurOffers.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&Operator=" + operator + "&Mobile=" + mobile, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A non-array reply throws here and leaves the list empty; if a later entry
                    // fails, the entries read before it stay, because the catch only logs.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // A missing Rs or Desc key becomes an empty string.
                        list.add(new OurOfferMode(jsonObject.optString("Rs"), jsonObject.optString("Desc")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try/catch, so the placeholder stops whether or not parsing
                // succeeded.
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                // An empty list covers both an empty array and unparseable text such as an HTML
                // error page, and both show the no-record layout.
                if (list.isEmpty()) {
                    noRecord.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // The activity is passed twice, once as context and once as the adapter's
                    // third constructor argument.
                    adapter = new OurOffersAdapter(OurOffersScreen.this, list, OurOffersScreen.this);
                    recyclerView.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures look the same to the user as an empty result.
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
