/*
 * Activity that looks up a sender mobile number and lists that sender's beneficiaries. A search
 * tap checks the field, stores the number in Common.curentMobile, disables the button and shows
 * progress, and then proccess fetches the list with a GET request. The reply either fills a
 * RecyclerView through BenifesryListAdapter or shows a text message in its place. The activity is
 * also passed to the adapter as the otpVerifi callback, and its delete removes one entry and shows
 * the empty message once none remain.
 */
package com.valsatro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import com.valsatro.Adapters.BenifesryListAdapter;
import com.valsatro.Interfaces.otpVerifi;
import com.valsatro.Models.BenifesryModel;
import com.valsatro.Others.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MoneyTransferUserToBank extends AppCompatActivity implements otpVerifi {

    EditText mobile;
    Button search;
    ProgressBar progressBar;
    TextView message;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    List<BenifesryModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_user_to_bank);
        getSupportActionBar().setTitle("Money Transfer");

        mobile = findViewById(R.id.senderMobile);
        search = findViewById(R.id.searchSender);
        progressBar = findViewById(R.id.progress);
        message = findViewById(R.id.message);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; any non-empty text, including spaces, is sent to the
                // server.
                if (mobile.getText().toString().isEmpty()) {
                    mobile.setError("Enter Mobile Number");
                } else {
                    // Stored globally before the request because proccess reads the number from
                    // Common, not from the field.
                    Common.curentMobile = mobile.getText().toString();
                    // Stays disabled until one of the two response callbacks re-enables it, so a
                    // second tap cannot start a parallel search.
                    search.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    message.setVisibility(View.GONE);
                    proccess();
                }
            }
        });
    }

    public void proccess() {
        // Cleared so each search starts from an empty list instead of adding to the previous
        // results.
        list.clear();
        // Credentials come from Common.currentUser, so that must be set before a search runs.
        String url = "http://" + getResources().getString(R.string.api_url_test) + "/BeneficiaryList.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&Number=" + Common.curentMobile;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both callbacks undo the loading state from the click handler, so the button
                // works again whatever the outcome.
                search.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                try {
                    // A tokener is used because the server may answer with an array of
                    // beneficiaries or with a single object carrying a Message, and nextValue
                    // returns whichever type it finds.
                    Object json = new JSONTokener(response).nextValue();
                    if (json instanceof JSONObject) {
                        // the sender is not registered
                        showMessage(((JSONObject) json).optString("Message"));
                        return;
                    }
                    // Any other top-level value, such as a bare string, fails this cast and is
                    // caught below, where the raw response text is shown as the message.
                    JSONArray jsonArray = (JSONArray) json;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // optString yields an empty string for a missing key, so an entry without
                        // IfscCode still becomes a model instead of stopping the loop.
                        BenifesryModel model = new BenifesryModel(jsonObject.optString("BeneficiaryId"), jsonObject.optString("BeneficiaryName"), jsonObject.optString("BeneficiaryMobileNumber"), jsonObject.optString("BeneficiaryAccountNumber"), jsonObject.optString("IfscCode"));
                        list.add(model);
                    }
                    // An empty array such as [] reaches this check with no entries and is reported
                    // as no beneficiaries.
                    if (list.isEmpty()) {
                        showMessage("No Beneficiary Found");
                    } else {
                        // A new adapter is built for each non-empty result, and passing this as
                        // the third argument gives the adapter the delete callback below.
                        adapter = new BenifesryListAdapter(MoneyTransferUserToBank.this, list, MoneyTransferUserToBank.this);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException | ClassCastException e) {
                    e.printStackTrace();
                    showMessage(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the loading state is reset; no message is shown.
                search.setEnabled(true);
                progressBar.setVisibility(View.GONE);
            }
        }) {
            // Both maps are empty because every input travels in the query string, so no extra
            // headers or form fields are sent.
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
        // A new request queue is created for each search, and the request starts as soon as it is
        // added.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }

    /**
     * Shows the text in place of the list; the list view is hidden so that only the message is
     * visible.
     */
    private void showMessage(String text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void delete(BenifesryModel model) {
        list.remove(model);
        adapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            showMessage("No Beneficiary Found");
        }
    }
}
