/*
 * Shows the signed-in user's recharge history, fetched from the MobReport endpoint of the
 * configured API host and drawn in a RecyclerView. onCreate works out a default date window and
 * passes it to loadDataCurrnetdate. The options menu opens a filter dialog that calls
 * loadDataByDate with the chosen dates and an optional mobile number, and its refresh item reruns
 * the default window. Both loaders clear the shared list, refill it from a JSON array reply, set a
 * new adapter, switch between the shimmer, list and no-record views, and reinstall the SearchView
 * listener that filters that list in memory. The date-picker dialogs write their picks into the
 * filter dialog's buttons, and loadDataByDate sends that button text as DateFrom and DateTo.
 */
package com.valsatro;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.google.android.material.snackbar.Snackbar;
import com.valsatro.Adapters.RechargeHistoryListAdapter;
import com.valsatro.Models.RechargeHistoryListModel;
import com.valsatro.Others.Common;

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

/**
 * Keeps all of its state in fields: the views bound in onCreate, the rows last fetched and the
 * default date window. The menu handlers, dialogs and network callbacks all read and write these
 * same objects.
 */
public class RechargeHistoryList extends AppCompatActivity {

    RecyclerView recyclerView;
    LinearLayout parent;
    /**
     * Never updated in place; every load, search keystroke and search submit builds a new
     * RechargeHistoryListAdapter and assigns it here.
     */
    RecyclerView.Adapter adapter;
    ShimmerFrameLayout mShimmerViewContainer;
    RelativeLayout noRecord;
    /**
     * filterByDate points these at the views of the newest filter dialog, so they stay null until
     * that dialog has been opened once. The date listeners and loadDataByDate read them.
     */
    Button startDate, endDate, search;
    EditText mobileNumber;
    /**
     * Holds the rows of the latest reply. Each loader clears it before sending and refills it in
     * its callback, and the search filters always scan this list, never listFiltered.
     */
    List<RechargeHistoryListModel> list = new ArrayList<>();

    private DatePicker datePicker;
    private TextView dateView;
    private Calendar calendar;
    /**
     * Initial date for the picker dialogs; filterByDate sets them to today before its buttons can
     * open a picker.
     */
    private int year, month, day;
    /**
     * Default window from onCreate as dd/MM/yyyy text: date is sent as DateTo and date2 as
     * DateFrom, and refresh sends both again unchanged.
     */
    String date, date2;

    /**
     * Either list itself, when the query is empty, or a new list holding only the matching rows;
     * only the adapter built from it reads it.
     */
    List<RechargeHistoryListModel> listFiltered;
    SearchView itemSearch;
    /**
     * Both loaders create this on first use and then share it, so their repeated requests go
     * through one Volley queue.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before super.onCreate and setContentView add any
        // content, otherwise Android throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);

        getSupportActionBar().setTitle("Recharge History");

        recyclerView = findViewById(R.id.recyclerView);
        parent = findViewById(R.id.parent);
        itemSearch = findViewById(R.id.searchView);
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so
        // content changes don't force its parent to lay out again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        // The shimmer placeholder starts here and keeps running until the first load's callback
        // stops it.
        mShimmerViewContainer.startShimmerAnimation();

        noRecord = findViewById(R.id.noRecord);

        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        // Formatting to dd/MM/yyyy and parsing it back drops the time of day, so parseDate ends up
        // as today at midnight in the default time zone.
        String strDate = new SimpleDateFormat("dd/MM/yyyy").format(currentTime);

        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date parseDate = null;
        try {
            parseDate = outputFormat.parse(strDate);
            // range starts two days before today
            Calendar cal = Calendar.getInstance();
            cal.setTime(parseDate);
            // Calendar.add carries across month and year ends. On the 1st of a month this gives
            // the second-to-last day of the previous month, for example the 30th when that month
            // has 31 days.
            cal.add(Calendar.DAY_OF_YEAR, -2);
            Date resultDate = cal.getTime();

            // Example: on day 10 of a month, date2 becomes day 8 and date (below) becomes day 11,
            // both as dd/MM/yyyy.
            date2 = outputFormat.format(resultDate);

            // and ends tomorrow
            Date currentTime2 = new Date();
            // This side starts from the current instant rather than from parseDate. Only the day
            // survives the dd/MM/yyyy format below, so the result is the same.
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(currentTime2);
            cal2.add(Calendar.DATE, 1);
            Date resultDate2 = cal2.getTime();

            date = outputFormat.format(resultDate2);

            // Sends the default window. The shimmer started above stays visible until this
            // request's callback hides it.
            loadDataCurrnetdate(date,date2);

        } catch (ParseException e) {
            // Reached only if parsing the text just formatted fails. In that case no request is
            // sent and the shimmer keeps running.
            e.printStackTrace();
        }
    }

    /**
     * Fetches history with empty Number, DateFrom and DateTo values. It appends each row to list
     * without clearing it first, so a second call keeps the earlier rows ahead of the new ones.
     */
    public void proccess() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://" + getResources().getString(R.string.api_url_test) + "/MobReport.aspx?Username=" +
                        Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&Number=&DateFrom=&DateTo=",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply has to be a top-level JSON array. Anything else throws
                            // JSONException, and the screen is left as it was.
                            JSONArray jsonArray = new JSONArray(response);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // optString returns an empty string for a missing key, so a row
                                // with absent fields still builds a model instead of failing the
                                // whole parse.
                                RechargeHistoryListModel model = new RechargeHistoryListModel(
                                        jsonObject.optString("Amount"),
                                        jsonObject.optString("ClosingBal"),
                                        jsonObject.optString("Date"),
                                        jsonObject.optString("Id"),
                                        jsonObject.optString("Number"),
                                        jsonObject.optString("OpeningBal"),
                                        jsonObject.optString("OperatorRef"),
                                        jsonObject.optString("RechargeId"),
                                        jsonObject.optString("Service"),
                                        jsonObject.optString("Status"),
                                        jsonObject.optString("TransactionId"),
                                        jsonObject.optString("Commission")
                                );

                                // Rows keep the order the server sent them in, and the list and
                                // both filters show them in that order.
                                list.add(model);
                            }

                            // With no rows nothing changes on screen: no adapter is set and the
                            // shimmer keeps running.
                            if (!list.isEmpty()) {
                                adapter = new RechargeHistoryListAdapter(RechargeHistoryList.this, RechargeHistoryList.this, list);
                                recyclerView.setAdapter(adapter);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);

                                // Installed only after rows arrive. It replaces any listener an
                                // earlier load set, and it filters list as it stands when each
                                // query comes in.
                                itemSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String query) {
                                        String filterString = query.toString();
                                        if (filterString.isEmpty()) {
                                            // An empty query shows every row by handing the very
                                            // same list object to the new adapter.
                                            listFiltered = list;
                                        } else {
                                            // The number check ignores case but the date check
                                            // does not. A row that matches either check is kept
                                            // once, in list order.
                                            List<RechargeHistoryListModel> filteredList = new ArrayList<>();
                                            for (RechargeHistoryListModel row : list) {

                                                // match on mobile number or recharge date
                                                if (row.getNumber().toLowerCase().contains(filterString.toLowerCase()) || row.getDate().contains(filterString)) {
                                                    filteredList.add(row);
                                                }
                                            }
                                            listFiltered = filteredList;
                                        }

                                        adapter = new RechargeHistoryListAdapter(RechargeHistoryList.this, RechargeHistoryList.this, listFiltered);
                                        recyclerView.setAdapter(adapter);
                                        // Returning false leaves SearchView's own submit handling
                                        // in place as well.
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        String filterString = newText.toString();
                                        if (filterString.isEmpty()) {
                                            listFiltered = list;
                                            adapter = new RechargeHistoryListAdapter(RechargeHistoryList.this, RechargeHistoryList.this, listFiltered);
                                        } else {
                                            // Any non-empty text keeps the rows whose number
                                            // contains it, ignoring case; typing 98 keeps every
                                            // number with 98 anywhere in it. Unlike submit, dates
                                            // are not searched here.
                                            List<RechargeHistoryListModel> filteredList = new ArrayList<>();
                                            for (RechargeHistoryListModel row : list) {

                                                // match on mobile number
                                                if (row.getNumber().toLowerCase().contains(filterString.toLowerCase()) || row.getNumber().contains(filterString)) {
                                                    filteredList.add(row);
                                                }
                                            }

                                            listFiltered = filteredList;
                                            adapter = new RechargeHistoryListAdapter(RechargeHistoryList.this, RechargeHistoryList.this, listFiltered);
                                        }

                                        recyclerView.setAdapter(adapter);
                                        return false;
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            // No extra headers and no form fields. With an empty params map Volley sends the POST
            // with no body, so every value travels in the URL query string.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                return params;
            }
        };
        // This local queue hides the requestQueue field, so each call to this method creates a new
        // queue of its own.
        RequestQueue requestQueue = Volley.newRequestQueue(RechargeHistoryList.this);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the filter menu; its search_by_date and refresh items are handled below.
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.search_by_date) {
            AlertDialog.Builder builder = new AlertDialog.Builder(RechargeHistoryList.this);
            builder.setTitle("Choose an Filter");
            // The chooser has one entry, so which is always 0 and any tap opens filterByDate.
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
        }
        if (id == R.id.refresh) {
            // Scrolling stops and the list is disabled straight away, while the reload waits 1000
            // ms on a main-thread Handler.
            recyclerView.setEnabled(false);
            recyclerView.stopScroll();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reuses the window from onCreate, so a date or number filter applied earlier
                    // is replaced by the default range. Volley delivers its reply on the main
                    // thread, so the reply can't arrive before the hide and shimmer steps below
                    // have run. The callback then shows either the list or the no-record view.
                    loadDataCurrnetdate(date,date2);
                    recyclerView.setVisibility(View.GONE);
                    mShimmerViewContainer.startShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.VISIBLE);
                }
            }, 1000);
            // The Snackbar appears at once, a second before the delayed reload starts.
            Snackbar.make(parent, "Refreshing...", Snackbar.LENGTH_LONG).show();
        }

        // Items not handled above go to the superclass, and so does refresh once its reload is
        // scheduled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the same From-date picker as the filter dialog's start button. Its single View
     * parameter matches the signature an XML onClick handler needs.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 999 is the From picker and 99 the To picker; any other id gets no dialog.
        if (id == 999) {
            return new DatePickerDialog(this, myDateListenerStart, year, month, day);
        }

        if (id == 99) {
            return new DatePickerDialog(this, myDateListenerEnd, year, month, day);
        }

        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListenerStart = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
                    // DatePicker months start at 0, hence the +1. Day and month are not
                    // zero-padded, so day 5 of month index 2 gives 5/3/ followed by the year. This
                    // text is sent unchanged as DateFrom.
                    startDate.setText(selectedDay + "/"
                            + (selectedMonth + 1) + "/" + selectedYear);

                }
            };

    private DatePickerDialog.OnDateSetListener myDateListenerEnd = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
                    // Same format as the From listener; loadDataByDate sends this text as DateTo.
                    endDate.setText(selectedDay + "/"
                            + (selectedMonth + 1) + "/" + selectedYear);

                }
            };

    public void filterByDate() {
        // Sets the picker fields to today before either picker can be opened from this dialog.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Inflating with the content view as parent and attachToRoot false gives the layout proper
        // layout params without adding it to the activity.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.filer_by_date, viewGroup, false);

        startDate = dialogView.findViewById(R.id.startDate);
        endDate = dialogView.findViewById(R.id.endDate);
        search = dialogView.findViewById(R.id.buttonOk);
        mobileNumber = dialogView.findViewById(R.id.mobileNumber);
        // Each call builds a new dialog view and repoints the startDate, endDate, search and
        // mobileNumber fields at it, so later callbacks read the newest dialog.
        mobileNumber.setHint("Enter Mobile Number");

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(999);
            }
        });

        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(99);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(RechargeHistoryList.this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button counts as unset while it still shows its placeholder text. The
                // comparison is by exact string, so the layout's placeholders must keep these
                // exact words.
                if (startDate.getText().toString().equals("Select From Date")) {
                    Toast.makeText(RechargeHistoryList.this, "Select From Date", Toast.LENGTH_SHORT).show();
                } else if (endDate.getText().toString().equals("Select To Date")) {
                    Toast.makeText(RechargeHistoryList.this, "Select End Date", Toast.LENGTH_SHORT).show();
                } else {

                    // An empty number sends no Number parameter at all. Otherwise the number is
                    // percent-encoded, so 98765 becomes &Number=98765 and characters such as + or
                    // & cannot split the query.
                    if (mobileNumber.getText().toString().isEmpty()) {
                        alertDialog.dismiss();
                        mShimmerViewContainer.startShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.VISIBLE);
                        // The shimmer is shown before sending, and the callback hides it again on
                        // every outcome.
                        loadDataByDate("");
                    } else {
                        alertDialog.dismiss();
                        mShimmerViewContainer.startShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.VISIBLE);
                        loadDataByDate("&Number="+Uri.encode(mobileNumber.getText().toString()));
                    }
                }
            }
        });
        alertDialog.show();
    }

    private void loadDataByDate(String phoneNumber) {
        // Cleared before sending, so the search filters scan an empty list until the reply
        // arrives.
        list.clear();
        // DateFrom and DateTo are the button texts exactly as the pickers set them. phoneNumber is
        // a ready-made query fragment appended after DateTo: either an empty string or &Number=
        // followed by an encoded value.
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://" + getResources().getString(R.string.api_url_test) + "/MobReport.aspx?Username="
                        + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&DateFrom="
                + startDate.getText().toString() + "&DateTo=" + endDate.getText().toString()+phoneNumber,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logs the raw reply under the tag Res.
                        Log.i("Res", response);
                        try {
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);

                                RechargeHistoryListModel model = new RechargeHistoryListModel(
                                        jsonObject.optString("Amount"),
                                        jsonObject.optString("ClosingBal"),
                                        jsonObject.optString("Date"),
                                        jsonObject.optString("Id"),
                                        jsonObject.optString("Number"),
                                        jsonObject.optString("OpeningBal"),
                                        jsonObject.optString("OperatorRef"),
                                        jsonObject.optString("RechargeId"),
                                        jsonObject.optString("Service"),
                                        jsonObject.optString("Status"),
                                        jsonObject.optString("TransactionId"),
                                        jsonObject.optString("Commission")
                                );

                                list.add(model);
                            }
                            // An empty array, like a parse failure or network error below, shows
                            // the no-record view and hides both the shimmer and the list.
                            if (list.isEmpty()) {
                                noRecord.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                // Sets a new adapter over list and hides the no-record view. It
                                // also shows the list again, since an earlier empty result or a
                                // refresh may have hidden it.
                                adapter = new RechargeHistoryListAdapter(RechargeHistoryList.this, RechargeHistoryList.this, list);
                                adapter.notifyDataSetChanged();
                                recyclerView.setAdapter(adapter);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                noRecord.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Same filters as in proccess, now bound to the rows of this date
                                // query.
                                itemSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String query) {
                                        String filterString = query.toString();
                                        if (filterString.isEmpty()) {
                                            listFiltered = list;
                                        } else {
                                            List<RechargeHistoryListModel> filteredList = new ArrayList<>();
                                            for (RechargeHistoryListModel row : list) {

                                                // match on mobile number or recharge date
                                                if (row.getNumber().toLowerCase().contains(filterString.toLowerCase()) || row.getDate().contains(filterString)) {
                                                    filteredList.add(row);
                                                }
                                            }
                                            listFiltered = filteredList;
                                        }

                                        adapter = new RechargeHistoryListAdapter(RechargeHistoryList.this, RechargeHistoryList.this, listFiltered);
                                        recyclerView.setAdapter(adapter);
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        String filterString = newText.toString();
                                        if (filterString.isEmpty()) {
                                            listFiltered = list;
                                            adapter = new RechargeHistoryListAdapter(RechargeHistoryList.this, RechargeHistoryList.this, listFiltered);
                                        } else {
                                            List<RechargeHistoryListModel> filteredList = new ArrayList<>();
                                            for (RechargeHistoryListModel row : list) {

                                                // match on mobile number
                                                if (row.getNumber().toLowerCase().contains(filterString.toLowerCase()) || row.getNumber().contains(filterString)) {
                                                    filteredList.add(row);
                                                }
                                            }

                                            listFiltered = filteredList;
                                            adapter = new RechargeHistoryListAdapter(RechargeHistoryList.this, RechargeHistoryList.this, listFiltered);
                                        }

                                        recyclerView.setAdapter(adapter);
                                        return false;
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A reply that is not a JSON array ends up here and is shown as no
                            // records.
                            e.printStackTrace();
                            noRecord.setVisibility(View.VISIBLE);
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as a timeout or an error status, is also shown as no
                // records.
                noRecord.setVisibility(View.VISIBLE);
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        }) {

            // Empty headers and params here as well: the request has no body and all values are in
            // the URL.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Creates the shared queue on the first load from either loader and reuses it after that.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(RechargeHistoryList.this);
        requestQueue.add(request);
    }

    /**
     * Loads the window from date2 (DateFrom) to date (DateTo) with an empty Number, then shows the
     * results the same way loadDataByDate does. onCreate and refresh both call it.
     */
    private void loadDataCurrnetdate(String date,String date2) {
        // Clearing here stops a refresh from appending its rows after the old ones.
        list.clear();
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://" + getResources().getString(R.string.api_url_test) + "/MobReport.aspx?Username="
                        + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&Number=&DateFrom="
                        +date2+"&DateTo="+date,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);

                                RechargeHistoryListModel model = new RechargeHistoryListModel(
                                        jsonObject.optString("Amount"),
                                        jsonObject.optString("ClosingBal"),
                                        jsonObject.optString("Date"),
                                        jsonObject.optString("Id"),
                                        jsonObject.optString("Number"),
                                        jsonObject.optString("OpeningBal"),
                                        jsonObject.optString("OperatorRef"),
                                        jsonObject.optString("RechargeId"),
                                        jsonObject.optString("Service"),
                                        jsonObject.optString("Status"),
                                        jsonObject.optString("TransactionId"),
                                        jsonObject.optString("Commission")
                                );

                                list.add(model);
                            }
                            // Handles empty, error and success replies the same way as
                            // loadDataByDate.
                            if (list.isEmpty()) {
                                noRecord.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                adapter = new RechargeHistoryListAdapter(RechargeHistoryList.this, RechargeHistoryList.this, list);
                                adapter.notifyDataSetChanged();
                                recyclerView.setAdapter(adapter);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                noRecord.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Reinstalls the search filters so they scan the rows just loaded.
                                itemSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String query) {
                                        String filterString = query.toString();
                                        if (filterString.isEmpty()) {
                                            listFiltered = list;
                                        } else {
                                            List<RechargeHistoryListModel> filteredList = new ArrayList<>();
                                            for (RechargeHistoryListModel row : list) {

                                                // match on mobile number or recharge date
                                                if (row.getNumber().toLowerCase().contains(filterString.toLowerCase()) || row.getDate().contains(filterString)) {
                                                    filteredList.add(row);
                                                }
                                            }
                                            listFiltered = filteredList;
                                        }

                                        adapter = new RechargeHistoryListAdapter(RechargeHistoryList.this, RechargeHistoryList.this, listFiltered);
                                        recyclerView.setAdapter(adapter);
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        String filterString = newText.toString();
                                        if (filterString.isEmpty()) {
                                            listFiltered = list;
                                            adapter = new RechargeHistoryListAdapter(RechargeHistoryList.this, RechargeHistoryList.this, listFiltered);
                                        } else {
                                            List<RechargeHistoryListModel> filteredList = new ArrayList<>();
                                            for (RechargeHistoryListModel row : list) {

                                                // match on mobile number
                                                if (row.getNumber().toLowerCase().contains(filterString.toLowerCase()) || row.getNumber().contains(filterString)) {
                                                    filteredList.add(row);
                                                }
                                            }

                                            listFiltered = filteredList;
                                            adapter = new RechargeHistoryListAdapter(RechargeHistoryList.this, RechargeHistoryList.this, listFiltered);
                                        }

                                        recyclerView.setAdapter(adapter);
                                        return false;
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A reply that is not a JSON array is shown as no records.
                            e.printStackTrace();
                            noRecord.setVisibility(View.VISIBLE);
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure hides the shimmer and the list and shows the no-record view.
                noRecord.setVisibility(View.VISIBLE);
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Uses the same shared queue as loadDataByDate, creating it if neither loader has run yet.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(RechargeHistoryList.this);
        requestQueue.add(request);
    }
}
