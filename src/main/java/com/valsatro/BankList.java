/*
 * Fetches the signed-in user's bank accounts and lists them. onCreate starts a shimmer placeholder
 * and runs HttpGetRequest with the user's id and password in the query. The task reads the whole
 * response on a background thread, and onPostExecute parses it as a JSON array into BankListModel
 * entries. A non-empty list is shown through BankListAdapter. An empty array, unparseable JSON or
 * a failed request all hide the shimmer and the list and show the no-record layout instead.
 */
package com.valsatro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.valsatro.Adapters.BankListAdapter;
import com.valsatro.Models.BankListModel;
import com.valsatro.Others.Common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankList extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    /**
     * Filled only by onPostExecute, which runs once per request started in onCreate.
     */
    List<BankListModel> list = new ArrayList<>();
    ProgressBar loadingP;
    RelativeLayout noRecord;
    ShimmerFrameLayout mShimmerViewContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list2);
        getSupportActionBar().setTitle("Bank List");
        loadingP = findViewById(R.id.loading);
        noRecord = findViewById(R.id.noRecord);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BankList.this);
        recyclerView.setLayoutManager(linearLayoutManager);

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        // The shimmer runs until a branch of onPostExecute stops it, covering the whole wait for
        // the response.
        mShimmerViewContainer.startShimmerAnimation();

        // The request is sent as soon as the screen is created, with the id and password appended
        // unencoded.
        new HttpGetRequest().execute("http://"+getResources().getString(R.string.api_url_test)+"/BankDetails.aspx?UserName="+Common.currentUser.getUserId()+"&Password="+Common.currentUser.getUserPass());
    }
    public class HttpGetRequest extends AsyncTask<String, Void, String> {
        public static final String REQUEST_METHOD = "GET";
        /**
         * Timeouts are in milliseconds, so connecting and each read may wait up to 15 seconds
         * before an IOException ends the task with null.
         */
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;

        @Override
        protected String doInBackground(String... params) {
            String stringUrl = params[0];
            String result;
            String inputLine;
            try {
                //Create a URL object holding our url
                URL myUrl = new URL(stringUrl);

                //Create a connection
                HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();

                //Set methods and timeouts
                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);

                //Connect to our url
                connection.connect();

                //Create a new InputStreamReader
                InputStreamReader streamReader = new
                        InputStreamReader(connection.getInputStream());

                //Create a new buffered reader and String Builder
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder stringBuilder = new StringBuilder();

                //Check if the line we are reading is not null
                while ((inputLine = reader.readLine()) != null) {
                    // Lines are joined without newlines, which does not affect JSON parsing
                    // because line breaks only separate tokens.
                    stringBuilder.append(inputLine);
                }

                //Close our InputStream and Buffered reader
                reader.close();
                streamReader.close();

                //Set our result equal to our stringBuilder
                result = stringBuilder.toString();
            } catch (IOException e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result means the request itself failed, and the else branch shows the
            // no-record layout for it.
            if (result!=null){
                try {
                    JSONArray jsonArray=new JSONArray(result);
                    for(int i=0 ; i<jsonArray.length() ; i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);

                        // Every field is read with optString, so a missing key becomes an empty
                        // string rather than an error; an object without Branch still produces a
                        // row with an empty branch.
                        BankListModel listModel=new BankListModel(jsonObject.optString("AccountName"),jsonObject.optString("AccountNo"),jsonObject.optString("AccountType"),jsonObject.optString("BankName"),jsonObject.optString("Branch"),jsonObject.optString("IFSCode"));

                        list.add(listModel);
                    }

                    // An empty array such as "[]" lands here and is shown as no record, the same
                    // as a failure.
                    if (list.isEmpty()) {
                        noRecord.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);


                    } else {
                        // In this branch the list is handed to the adapter only after all rows are
                        // added, and the recycler view keeps its layout visibility.
                        adapter = new BankListAdapter(list, BankList.this);
                        noRecord.setVisibility(View.GONE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        recyclerView.setAdapter(adapter);
                    }
                }catch (JSONException ex){
                    // A body that is not a JSON array, such as a plain error message, is shown as
                    // no record; rows parsed before a mid-array failure stay in the list but are
                    // never displayed.
                    ex.printStackTrace();
                    noRecord.setVisibility(View.VISIBLE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            else {
                noRecord.setVisibility(View.VISIBLE);
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
