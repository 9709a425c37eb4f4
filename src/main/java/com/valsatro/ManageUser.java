/*
 * Lists the users created by the signed-in account. It fetches them from a server endpoint each
 * time the screen resumes and shows them in a RecyclerView with a search box. onCreate only wires
 * the views and starts a shimmer placeholder. onPostResume calls proccess, which queues a Volley
 * request; its response handler rebuilds list, sets a ManageUserAdapter and installs the search
 * listener, whose callbacks filter list into listFiltered. An empty result, unparseable JSON and a
 * network error all end the same way: the placeholder is hidden and the no-user message is shown.
 */
package com.valsatro;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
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
import com.valsatro.Adapters.ManageUserAdapter;
import com.valsatro.Models.ManageUserListModel;
import com.valsatro.Others.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageUser extends AppCompatActivity {
    RecyclerView.Adapter adapter;
    TextView noUserFound;
    SearchView itemSearch;
    /**
     * Holds every user from the latest response; it is cleared and refilled on each load and is
     * never filtered itself.
     */
    List<ManageUserListModel> list = new ArrayList<>();
    /**
     * Holds the rows matched by the current search; after an empty query it is the same object as
     * list, not a copy.
     */
    List<ManageUserListModel> listFiltered = new ArrayList<>();
    ShimmerFrameLayout mShimmerViewContainer;
    RecyclerView recyclerView;
    /**
     * Created on the first request and reused on later resumes.
     */
    RequestQueue rQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_user);
        getSupportActionBar().setTitle("User Created By You");
        itemSearch = findViewById(R.id.searchView);
        recyclerView = findViewById(R.id.recyclerView);
        noUserFound = findViewById(R.id.noUser);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager mLayoutManager_v = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager_v);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        // The placeholder keeps animating until a response or an error stops it and hides its
        // container.
        mShimmerViewContainer.startShimmerAnimation();

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after every resume, so returning to this screen reloads the list from the server.
        proccess();
    }

    public void proccess() {
        // Sends a POST whose data all travel in the query string: the user id and password come
        // from Common.currentUser, Number, DateFrom and DateTo are sent empty, and the host comes
        // from the api_url_test string resource.
        StringRequest sendreq = new StringRequest(Request.Method.POST, "http://" + getResources().getString(R.string.api_url_test) + "/MyUsersList.aspx?Username=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&Number=&DateFrom=&DateTo=", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                list.clear();
                listFiltered.clear();
                // Clearing first means a reload never appends to the previous rows; any existing
                // adapter is then told its data changed.
                if (adapter != null) adapter.notifyDataSetChanged();
                try {

                    // A body that is not a JSON array, or an element that is not an object, throws
                    // JSONException and ends in the catch below.
                    JSONArray jArray = new JSONArray(response);
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jsonObject = jArray.getJSONObject(i);

                        // optString returns an empty string for a missing key, so an absent field
                        // gives a blank value instead of an error.
                        ManageUserListModel manageUserListModel = new ManageUserListModel(jsonObject.optString("AddDate"), jsonObject.optString("Balance"), jsonObject.optString("Id"), jsonObject.optString("Mobile"), jsonObject.optString("Name"), jsonObject.optString("Parent"), jsonObject.optString("Status"), jsonObject.optString("Username"));
                        list.add(manageUserListModel);
                    }
                    // An empty array is handled like a failure: the placeholder is hidden, the
                    // no-user message is shown and no adapter is set.
                    if (list.isEmpty()) {
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        noUserFound.setVisibility(View.VISIBLE);
                    } else {
                        adapter = new ManageUserAdapter(ManageUser.this, ManageUser.this, list);
                        recyclerView.setAdapter(adapter);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        // Installed only after a non-empty load, and each successful reload
                        // replaces the previous listener.
                        itemSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                            @Override
                            public boolean onQueryTextSubmit(String s) {
                                String charString = s.toString();
                                if (charString.isEmpty()) {

                                    listFiltered = list;
                                } else {
                                    List<ManageUserListModel> filteredList = new ArrayList<>();
                                    for (ManageUserListModel row : list) {

                                        // Names match without regard to case, mobile numbers by
                                        // plain substring; for example, the query "RA" keeps a row
                                        // named "Rahul", and "98" keeps any row whose mobile
                                        // contains 98.
                                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getMobile().contains(charString)) {
                                            filteredList.add(row);
                                        }
                                    }

                                    listFiltered = filteredList;
                                }
                                // Each search builds a new adapter over the filtered rows instead
                                // of updating the current one.
                                adapter = new ManageUserAdapter(ManageUser.this, ManageUser.this, listFiltered);
                                recyclerView.setAdapter(adapter);
                                // Returning false leaves the SearchView to carry out its default
                                // submit handling.
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String charSequence) {

                                // Filters on every keystroke with the same rule as submit;
                                // clearing the box restores the full list.
                                String Search = charSequence.toString();
                                if (Search.isEmpty()) {

                                    listFiltered = list;
                                    adapter = new ManageUserAdapter(ManageUser.this, ManageUser.this, listFiltered);
                                } else {
                                    List<ManageUserListModel> filteredList = new ArrayList<>();
                                    for (ManageUserListModel row : list) {

                                        if (row.getName().toLowerCase().contains(Search.toLowerCase()) || row.getMobile().contains(Search)) {
                                            filteredList.add(row);
                                        }
                                    }

                                    listFiltered = filteredList;
                                    adapter = new ManageUserAdapter(ManageUser.this, ManageUser.this, listFiltered);
                                }
                                recyclerView.setAdapter(adapter);
                                return false;
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    noUserFound.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                noUserFound.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        if (rQueue == null) rQueue = Volley.newRequestQueue(ManageUser.this);
        rQueue.add(sendreq);
    }
}
