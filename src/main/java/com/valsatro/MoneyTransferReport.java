/*
 * Lists money transfer records for the current user, fed from the MoneyReport endpoint by two
 * routes that share list, listView and the shimmer and noRecord views. onCreate computes a refresh
 * window and makes a first Volley load with empty dates; the refresh menu item reloads with that
 * window after one second. The filter item opens a dialog with date pickers whose search button
 * runs HttpGetRequest, an AsyncTask using HttpURLConnection. Both routes parse a top-level JSON
 * array into MoneyTransferModel rows bound through CustomListView, or show noRecord when nothing
 * arrives.
 */
package com.valsatro;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.valsatro.Adapters.CustomListView;
import com.valsatro.Models.MoneyTransferModel;
import com.valsatro.Others.Common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTransferReport extends AppCompatActivity {
    ListView listView;
    CustomListView ad;
    ProgressBar loadingP;
    private ShimmerFrameLayout mShimmerViewContainer;
    RelativeLayout noRecord;
    LinearLayout parent;
    EditText mobileNumber;
    Button startDate, endDate, search;
    /**
     * Shared by the Volley route and HttpGetRequest. Each clears it before filling it, so a later
     * response replaces earlier rows instead of adding to them.
     */
    List<MoneyTransferModel> list = new ArrayList<>();
    /**
     * date is the end of the refresh window (tomorrow) and date2 its start (two days back). Both
     * are in dd/MM/yyyy form and are set once in onCreate.
     */
    String date,date2;
    private TextView dateView;
    private Calendar calendar;
    /**
     * Initial values for both pickers. filterByDate sets them to today before its dialog can open
     * a picker.
     */
    private int year, month, day;
    private DatePicker datePicker;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        getSupportActionBar().setTitle("Money Transfer Report");
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        loadingP = findViewById(R.id.loading);
        noRecord = findViewById(R.id.noRecord);
        parent = findViewById(R.id.parent);
        mShimmerViewContainer.startShimmerAnimation();
        listView = findViewById(R.id.lvExp);
        Date today = Calendar.getInstance().getTime();
        // Formatting today and parsing it back gives a Date at midnight, which drops the time of
        // day before the two-day step back.
        String currentUtilDate = new SimpleDateFormat("dd/MM/yyyy").format(today);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date = simpleDateFormat.parse(currentUtilDate);
            // current date
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date);

            // For example, on the 10th of a month this gives the 8th.
            c1.add(Calendar.DAY_OF_YEAR, -2);  // two days back
            date2 = simpleDateFormat.format(c1.getTime());

            // The end date starts from the current moment instead. Only its day matters, since it
            // is formatted without a time.
            Date date1 = new Date();
            // current date
            Calendar c2 = Calendar.getInstance();
            c2.setTime(date1);
            c2.add(Calendar.DATE, 1);  // number of days to add
            // this. is required because the local Date named date shadows the String field.
            this.date = simpleDateFormat.format(c2.getTime());
            // The first load sends empty DateFrom and DateTo values. Only the refresh action uses
            // the computed window.
            loadDataCurrnetdate("","");


        } catch (ParseException e) {
            // If parsing failed, no load would start and the shimmer would keep running.
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        int id = item.getItemId();
        if (id == R.id.search_by_date) {
            // A chooser with a single item; which indexes LIST, so which 0 means By Date.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("Choose an Filter");
            final String[] LIST = {"By Date"};
            builder.setItems(LIST, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (LIST[which].equals("By Date")) {
                        filterByDate();
                    }
                }
            });
            builder.create().show();
            return true;
        } else if (id == R.id.refresh) {
            // The list is disabled at once. Only a later response that has rows enables it again.
            listView.setEnabled(false);
            // After 1000 ms the request is queued first and the views are switched second. Volley
            // delivers the response on a later main-thread pass, so the shimmer is already showing
            // when the callback hides it.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // todate receives date and fromdate receives date2, so the query covers two
                    // days back through tomorrow.
                    loadDataCurrnetdate(date,date2);
                    listView.setVisibility(View.GONE);
                    mShimmerViewContainer.startShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.VISIBLE);
                }
            }, 1000);
            Snackbar.make(parent, "Refreshing...", Snackbar.LENGTH_LONG).show();

        }

        // The refresh branch has no return of its own and falls through to this call.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the start-date picker, using the same dialog id as tapping startDate.
     */
    public void setDate(View view) {
        showDialog(999);

    }

    /**
     * Activity.showDialog calls this only the first time an id is shown and reuses that dialog
     * afterwards. A picker therefore keeps the year, month and day current when it was first
     * created. Any id other than 999 or 99 gets null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this,
                    myDateListenerStart, year, month, day);
        }
        if (id == 99) {
            return new DatePickerDialog(this,
                    myDateListenerEnd, year, month, day);
        }
        return null;
    }

    private android.app.DatePickerDialog.OnDateSetListener myDateListenerStart =
            new android.app.DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    // DatePicker months count from 0, hence the +1. There is no zero padding, so
                    // day 7 with month index 2 reads 7/3/ followed by the year.
                    startDate.setText(String.valueOf(selectedDay) + "/"
                            + String.valueOf(selectedMonth + 1) + "/" + String.valueOf(selectedYear));
                }
            };
    private android.app.DatePickerDialog.OnDateSetListener myDateListenerEnd =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    // Writes to whatever button endDate holds now, which is the one in the most
                    // recently inflated filter dialog.
                    endDate.setText(String.valueOf(selectedDay) + "/"
                            + String.valueOf(selectedMonth + 1) + "/" + String.valueOf(selectedYear));

                }
            };

    /**
     * Each call inflates a fresh filter view and rebinds startDate, endDate, search and
     * mobileNumber to it, so the picker listeners write into this dialog.
     */
    public void filterByDate() {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        final ViewGroup parent_v = findViewById(android.R.id.content);
        final View view = LayoutInflater.from(this).inflate(R.layout.filer_by_date, parent_v, false);
        startDate = view.findViewById(R.id.startDate);
        endDate = view.findViewById(R.id.endDate);
        search = view.findViewById(R.id.buttonOk);
        mobileNumber = view.findViewById(R.id.mobileNumber);
        // The mobileNumber field is reused for a payment id, and its text becomes the Number
        // parameter.
        mobileNumber.setHint("Enter Payment Id");
        startDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(999);
            }
        });
        endDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(99);
            }
        });
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // These checks compare against placeholder text. The layout's initial button
                // labels must equal these strings for an unset date to be caught.
                if (startDate.getText().toString().equals("Select From Date")) {
                    Toast.makeText(MoneyTransferReport.this, "Select From Date", Toast.LENGTH_SHORT).show();
                } else if (endDate.getText().toString().equals("Select To Date")) {
                    Toast.makeText(MoneyTransferReport.this, "Select End Date", Toast.LENGTH_SHORT).show();
                } else if (mobileNumber.getText().toString().isEmpty()) {
                    // An empty payment id sends an empty Number, so only the date range filters
                    // the report.
                    alertDialog.dismiss();
                    mShimmerViewContainer.startShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.VISIBLE);
                    // Dates enter the URL exactly as the picker listeners wrote them, in d/M/yyyy
                    // form without padding.
                    new MoneyTransferReport.HttpGetRequest()
                            .execute("http://" + getResources().getString(R.string.api_url_test) + "/MoneyReport.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&Number=&DateFrom=" + startDate.getText().toString() + "&DateTo=" + endDate.getText().toString());
                } else {
                    alertDialog.dismiss();
                    mShimmerViewContainer.startShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.VISIBLE);
                    new MoneyTransferReport.HttpGetRequest()
                            .execute("http://" + getResources().getString(R.string.api_url_test) + "/MoneyReport.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&Number=" + mobileNumber.getText().toString() + "&DateFrom=" + startDate.getText().toString() + "&DateTo=" + endDate.getText().toString());
                }
            }
        });

        alertDialog.show();
    }

    /**
     * The parameters are ordered (todate, fromdate), the reverse of their order in the query
     * string, so callers pass the end date first.
     */
    private void loadDataCurrnetdate(String todate, String fromdate) {
        // Cleared when the request is sent, so the response fills an empty list.
        list.clear();
        StringRequest stringReq = new StringRequest(Request.Method.POST, "http://" + getResources().getString(R.string.api_url_test) + "/MoneyReport.aspx?Username=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&Number=&DateFrom=" + fromdate + "&DateTo=" + todate,
                response -> {
                    try {
                        // This endpoint's body is parsed as a bare JSON array, unlike the object
                        // with a Table key in the charge screen.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            MoneyTransferModel md = new MoneyTransferModel(c.optString("AcNumber"), c.optString("Amount"), c.optString("BankDetails"), c.optString("ClosingBal"), c.optString("Date"), c.optString("Id"), c.optString("OpeningBal"), c.optString("OperatorRef"), c.optString("Service"), c.optString("Status"));
                            list.add(md);
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged. Rows read before it are still shown by
                        // the check below.
                        e.printStackTrace();
                    }
                    if (list.isEmpty()) {
                        noRecord.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                    } else {
                        noRecord.setVisibility(View.GONE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        // A new adapter is built for every response instead of notifying the old
                        // one.
                        ad = new CustomListView(this, list);
                        listView.setAdapter(ad);
                        listView.setVisibility(View.VISIBLE);
                        // Re-enables the list that the refresh action disabled.
                        listView.setEnabled(true);

                    }

                },
                error -> {
                    noRecord.setVisibility(View.VISIBLE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
        ) {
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
        if (queue == null) queue = Volley.newRequestQueue(this);
        queue.add(stringReq);
    }

    /**
     * A non-static inner class, so onPostExecute can reach the activity's views and list.
     * params[0] must be the full URL.
     */
    public class HttpGetRequest extends AsyncTask<String, Void, String> {
        public static final String REQUEST_METHOD = "GET";
        /**
         * Both timeouts are 15000 ms, so a stalled connect or read fails after 15 seconds with an
         * IOException.
         */
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread and does not touch any views.
            String stringUrl = params[0];
            String result;
            String inputLine;
            try {
                //Create a URL object holding our url
                URL myUrl = new URL(stringUrl);
                //Create a connection
                HttpURLConnection connection = (HttpURLConnection)
                        myUrl.openConnection();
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
                    // readLine strips line breaks, so a multi-line body is joined into one string.
                    // JSON parsing does not depend on those breaks.
                    stringBuilder.append(inputLine);
                }
                //Close our InputStream and Buffered reader
                reader.close();
                streamReader.close();
                //Set our result equal to our stringBuilder
                result = stringBuilder.toString();
            } catch (IOException e) {
                // An HTTP error status makes getInputStream throw, so server failures also end
                // here. The null result tells onPostExecute that the fetch failed.
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. The list is cleared only now, so the old rows stay visible
            // until the result arrives.
            super.onPostExecute(result);
            list.clear();
            if (result != null) {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        MoneyTransferModel md = new MoneyTransferModel(c.optString("AcNumber"), c.optString("Amount"), c.optString("BankDetails"), c.optString("ClosingBal"), c.optString("Date"), c.optString("Id"), c.optString("OpeningBal"), c.optString("OperatorRef"), c.optString("Service"), c.optString("Status"));
                        list.add(md);
                    }
                } catch (JSONException e) {
                    // Rows read before the parse error are kept and shown.
                    e.printStackTrace();
                }
                if (list.isEmpty()) {
                    noRecord.setVisibility(View.VISIBLE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                } else {
                    noRecord.setVisibility(View.GONE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    // The outer this is named because a plain this would be the AsyncTask.
                    ad = new CustomListView(MoneyTransferReport.this, list);
                    listView.setAdapter(ad);
                    listView.setVisibility(View.VISIBLE);

                }
            } else {
                // A failed fetch is shown the same way as an empty report.
                noRecord.setVisibility(View.VISIBLE);
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        }
    }
}
