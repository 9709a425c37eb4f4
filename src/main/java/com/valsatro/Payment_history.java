/*
 * Shows the signed-in user's payment records in a list. The records come as a JSON array from a
 * PayReport.aspx endpoint, whose URL is built from a string resource host, the current user's id
 * and password values, and a date range. On start it loads a window from two days ago to tomorrow.
 * The options menu can reload that window or open a dialog that filters by date range and payment
 * id, whose two date buttons are filled by managed DatePickerDialogs. Each loader refills the
 * shared list field and swaps in a new PaymenthistoryAdapter; when rows arrive it also rebinds the
 * SearchView so typed text narrows the rows by user name or id. A shimmer placeholder shows while
 * a request is out and is then replaced by the list or by the no-record view.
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
import com.valsatro.Adapters.PaymenthistoryAdapter;
import com.valsatro.Models.PaymenthistoryModel;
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
 * State lives in fields because the Volley callbacks, search listeners and dialog buttons all
 * reach it after the method that created them has returned.
 */
public class Payment_history extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    /**
     * Rows of the latest load. The same object is cleared and refilled by the loaders and read by
     * the search listeners at query time, so it is never replaced, only mutated.
     */
    List<PaymenthistoryModel> list;
    SearchView itemSearch;
    /**
     * Rows shown after a search. When the query is empty this is the very same object as list, not
     * a copy.
     */
    List<PaymenthistoryModel> listFiltered;
    LinearLayout parent;
    /**
     * Shown in place of the list when a load returns no rows, fails to parse or fails on the
     * network.
     */
    RelativeLayout noRecord;


    ShimmerFrameLayout mShimmerViewContainer;
    private DatePicker datePicker;
    private Calendar calendar;
    private TextView dateView;
    /**
     * Starting date for the managed date pickers. These are zero until filterByDate sets them to
     * today.
     */
    private int year, month, day;
    /**
     * Assigned by filterByDate from the inflated filter layout. The date listeners and
     * loadDataByDate read these buttons, so they are null until that dialog has been opened once.
     */
    Button startDate, endDate;
    Button search;
    /**
     * Filter dialog text field, hinted as a payment id. When it is not empty its value is sent as
     * the Number parameter.
     */
    EditText mobileNumber;
    /**
     * Creates list before onCreate runs, so clear() and the callbacks never meet a null list.
     */
    public Payment_history() {
        list = new ArrayList<>();
    }
    /**
     * date is tomorrow and date2 is two days ago, both as dd/MM/yyyy. They are fixed once in
     * onCreate and reused by every refresh.
     */
    String date,date2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        getSupportActionBar().setTitle("Payment History");
        itemSearch = findViewById(R.id.searchView);
        parent = findViewById(R.id.parent);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        // The animation starts at once. The first load's callbacks stop and hide it.
        mShimmerViewContainer.startShimmerAnimation();
        noRecord = findViewById(R.id.noRecord);
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        // Formatting today and parsing it back gives midnight of today, so the later day
        // arithmetic works on whole days.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c);
        SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy");
        try {
            // This local shadows the date field, which is why the field is assigned through
            // this.date further down.
            Date  date = sdf.parse(formattedDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);               //Set specific Date till which you want to increment or decrement
            // Example: if today is the 10th of a month, date2 becomes the 8th. Calendar rolls the
            // month and year back as needed, so the 1st gives the second-to-last day of the
            // previous month.
            cal.add(Calendar.DAY_OF_YEAR, -2);     //number of days to add/sub
            date2 = sdf.format(cal.getTime());  //incremented/decremented date will be here.

            Date d = new Date();
            Calendar c2 = Calendar.getInstance();
            c2.setTime(d);
            // The upper bound is one day past today. On the last day of a month Calendar rolls
            // into the 1st of the next month.
            c2.add(Calendar.DAY_OF_MONTH,+1);
            this.date = sdf.format(c2.getTime());

            // Fetches from two days ago (DateFrom) to tomorrow (DateTo). The upper bound is the
            // first argument.
            loadDataCurrnetdate(this.date,date2);
        } catch (ParseException e) {
            // Reached only if the text just produced by the same pattern fails to parse. Then no
            // request is sent and the shimmer keeps running.
            e.printStackTrace();
        }
    }

    /**
     * Requests the report with empty DateFrom and DateTo values and appends each returned row to
     * list. Unlike the other loaders it does not clear list first and sends no Number parameter.
     */
    public void proccess(){
        // The host comes from the api_url_test string resource. Every value the server reads is in
        // the query string.
        String url ="http://"+getResources().getString(R.string.api_url_test)+"/PayReport.aspx?Username="+ Common.currentUser.getUserId()+"&Password="+Common.currentUser.getUserPass()+"&DateFrom=&DateTo=";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON array throws JSONException, which is only
                            // printed here, so the shimmer stays visible.
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                // optString yields an empty string for an absent key, so a record
                                // with missing fields is still added rather than rejected.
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
                            // An empty array only hides the list and shimmer and shows the
                            // no-record view. No search listener is attached in that case.
                            if (list.isEmpty()){
                                noRecord.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }else {
                                adapter = new PaymenthistoryAdapter(Payment_history.this, list);
                                recyclerView.setAdapter(adapter);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);

                                // Attached only after rows arrive. The listener reads the list
                                // field at each query, so later loads that refill the same list
                                // are seen by it.
                                itemSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String query) {
                                        String text = query.toString();
                                        // An empty query restores the full list by sharing its
                                        // reference.
                                        if (text.isEmpty()) {
                                            listFiltered = list;
                                        } else {
                                            List<PaymenthistoryModel> filteredList = new ArrayList<>();
                                            // The user name match ignores case but the id match is
                                            // case-sensitive. For example, query "ab" matches user
                                            // name "ABC" but not id "AB12".
                                            for (PaymenthistoryModel row : list) {
                                                // match on user name or payment id
                                                if (row.getUsername().toLowerCase().contains(text.toLowerCase()) || row.getId().contains(text)) {
                                                    filteredList.add(row);
                                                }
                                            }
                                            listFiltered = filteredList;
                                        }
                                        // A new adapter is built for every query rather than
                                        // updating the old adapter's data.
                                        adapter = new PaymenthistoryAdapter(Payment_history.this, listFiltered);
                                        recyclerView.setAdapter(adapter);
                                        // Returning false leaves SearchView to go on with its
                                        // default handling of the submit.
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        String text = newText.toString();
                                        // Runs on every keystroke, including clearing the box,
                                        // which brings back the full list.
                                        if (text.isEmpty()) {
                                            listFiltered = list;
                                            adapter = new PaymenthistoryAdapter(Payment_history.this, listFiltered);
                                        } else {
                                            List<PaymenthistoryModel> filteredList = new ArrayList<>();
                                            for (PaymenthistoryModel row : list) {
                                                // match on user name or payment id
                                                if (row.getUsername().toLowerCase().contains(text.toLowerCase()) || row.getId().contains(text)) {
                                                    filteredList.add(row);
                                                }
                                            }
                                            listFiltered = filteredList;
                                            adapter = new PaymenthistoryAdapter(Payment_history.this, listFiltered);
                                        }
                                        // The adapter chosen in either branch above is attached
                                        // here.
                                        recyclerView.setAdapter(adapter);
                                        return false;
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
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

// Add the request to the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);
        // A new queue is built for each call. Volley delivers the response and error callbacks on
        // the main thread, which is why they can touch views directly.
        queue.add(stringRequest);
    }

    //Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates filter_menu, whose search_by_date and refresh items are handled below.
        getMenuInflater().inflate(R.menu.filter_menu,menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.search_by_date){
            // Shows a chooser with a single item; which is the tapped index into LIST.
            AlertDialog.Builder builder=new AlertDialog.Builder(Payment_history.this);
            builder.setTitle("Choose an Filter");
            final String[] LIST = {"By Date"};
            builder.setItems(LIST, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The only entry, "By Date", opens the date and payment id filter dialog.
                    if(LIST[which].equals("By Date")){
                        filterByDate();
                    }
                }
            });
            AlertDialog alertDialog=builder.create();
            alertDialog.show();
            return true;
        }else if(item.getItemId()==R.id.refresh){
            // Disables and halts the list so it is not scrolled while the reload is pending.
            recyclerView.setEnabled(false);
            recyclerView.stopScroll();
            // After 1000 ms the same window fixed in onCreate is reloaded, so a refresh never
            // moves the dates forward. Hiding the list after starting the load still works,
            // because the Volley callback can only run on the main thread once this run() has
            // returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadDataCurrnetdate(date,date2);
                    recyclerView.setVisibility(View.GONE);
                    mShimmerViewContainer.startShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.VISIBLE);
                }
            },1000);
            // The snackbar appears at once, before the delayed reload starts.
            Snackbar.make(parent,"Refreshing...",Snackbar.LENGTH_LONG).show();
        }
        // Both the refresh branch and any other item end at the superclass call.
        return super.onOptionsItemSelected(item);
    }


    private DatePickerDialog.OnDateSetListener myDateListenerStart = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    // DatePicker months are zero-based, so 0 becomes 1. Day and month are not
                    // zero-padded: day 5 with month index 2 gives "5/3/" followed by the year.
                    selectedMonth = selectedMonth + 1;
                    // This text is later sent unchanged as DateFrom. Its change away from the
                    // placeholder text also marks the start date as picked.
                    startDate.setText(selectedDay + "/" + selectedMonth + "/" + selectedYear);
                }
            };


    private DatePickerDialog.OnDateSetListener myDateListenerEnd = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    selectedMonth = selectedMonth + 1;
                    // Same format as the start date. This text becomes DateTo in loadDataByDate.
                    endDate.setText(selectedDay + "/" + selectedMonth + "/" + selectedYear);
                }
            };





    /**
     * Opens the start-date picker, the same dialog id 999 used by the From button.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs are built once per id and then reused. So a picker's starting date is
        // whatever year, month and day held when that id was first shown. Id 999 feeds the From
        // button, 99 feeds the To button, and any other id yields no dialog.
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


    public void filterByDate(){
        // Sets the pickers' starting date to today, so it applies if they are first created after
        // this call.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        ViewGroup viewGroup=findViewById(android.R.id.content);
        // Passing the content view as parent gives the root its layout params. attachToRoot false
        // leaves the attaching to the AlertDialog.
        View dialogView= LayoutInflater.from(this).inflate(R.layout.filer_by_date,viewGroup,false);
        // Replaced on every opening, so the date listeners, which go through these fields, always
        // write into the newest dialog's buttons.
        startDate=dialogView.findViewById(R.id.startDate);
        endDate=dialogView.findViewById(R.id.endDate);
        search=dialogView.findViewById(R.id.buttonOk);
        mobileNumber=dialogView.findViewById(R.id.mobileNumber);
        mobileNumber.setHint("Enter Payment Id");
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
        AlertDialog.Builder builder=new AlertDialog.Builder(this);

        builder.setView(dialogView);
        // Created before the search button listener so that listener can dismiss it.
        final AlertDialog alertDialog=builder.create();
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A date counts as unpicked while its button text still equals the placeholder
                // literal. Both dates must be picked before any request is sent.
                if (startDate.getText().toString().equals("Select From Date")){
                    Toast.makeText(Payment_history.this, "Select From Date", Toast.LENGTH_SHORT).show();
                }else if (endDate.getText().toString().equals("Select To Date")){
                    Toast.makeText(Payment_history.this, "Select End Date", Toast.LENGTH_SHORT).show();
                } else if (mobileNumber.getText().toString().isEmpty()) {
                    alertDialog.dismiss();
                    mShimmerViewContainer.startShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.VISIBLE);
                    loadDataByDate("");
                }else {
                    alertDialog.dismiss();
                    mShimmerViewContainer.startShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.VISIBLE);
                    // Uri.encode percent-escapes the typed id, so characters such as & or spaces
                    // cannot split the query string.
                    loadDataByDate("&Number=" + Uri.encode(mobileNumber.getText().toString()));
                }
            }
        });
        alertDialog.show();
    }

    private void loadDataByDate(String number){
        // Cleared before the request, so an empty or failed reply leaves no rows from the previous
        // load.
        list.clear();
        // DateFrom and DateTo are the d/M/yyyy button texts as the listeners set them. number is
        // either empty or an already encoded &Number= pair, appended last.
        String url ="http://"+getResources().getString(R.string.api_url_test)+"/PayReport.aspx?Username="+Common.currentUser.getUserId()+"&Password="+Common.currentUser.getUserPass()+"&DateFrom="+startDate.getText().toString()+"&DateTo="+endDate.getText().toString()+""+number+"";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logs the raw body under the DateFilter tag before parsing.
                        Log.i("DateFilter",response);
                        try {
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                // Absent keys become empty strings through optString, so every
                                // array element yields a row.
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
                            // An empty array hides the list and shows the no-record view. Any
                            // search listener from an earlier load stays in place and now filters
                            // the emptied list.
                            if (list.isEmpty()){
                                noRecord.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }else {
                                adapter = new PaymenthistoryAdapter(Payment_history.this, list);
                                adapter.notifyDataSetChanged();
                                // Both visibilities are reset here because an earlier empty or
                                // failed load may have hidden the list and shown noRecord.
                                noRecord.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setAdapter(adapter);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                // Rebound after each successful load. Only the newest listener is
                                // active, and it reads the shared list field.
                                itemSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String query) {
                                        String text = query.toString();
                                        if (text.isEmpty()) {
                                            listFiltered = list;
                                        } else {
                                            List<PaymenthistoryModel> filteredList = new ArrayList<>();
                                            for (PaymenthistoryModel row : list) {
                                                // match on user name or payment id
                                                if (row.getUsername().toLowerCase().contains(text.toLowerCase()) || row.getId().contains(text)) {
                                                    filteredList.add(row);
                                                }
                                            }
                                            listFiltered = filteredList;
                                        }
                                        adapter = new PaymenthistoryAdapter(Payment_history.this, listFiltered);
                                        recyclerView.setAdapter(adapter);
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        String text = newText.toString();
                                        if (text.isEmpty()) {
                                            // Clearing the search box shows every row of the
                                            // latest load again.
                                            listFiltered = list;
                                            adapter = new PaymenthistoryAdapter(Payment_history.this, listFiltered);
                                        } else {
                                            List<PaymenthistoryModel> filteredList = new ArrayList<>();
                                            for (PaymenthistoryModel row : list) {
                                                // match on user name or payment id
                                                if (row.getUsername().toLowerCase().contains(text.toLowerCase()) || row.getId().contains(text)) {
                                                    filteredList.add(row);
                                                }
                                            }
                                            listFiltered = filteredList;
                                            adapter = new PaymenthistoryAdapter(Payment_history.this, listFiltered);
                                        }
                                        recyclerView.setAdapter(adapter);
                                        return false;
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON array, or a malformed element, ends in the
                            // no-record view. Rows parsed before the bad element stay in list but
                            // are not shown.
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
                        // Network and HTTP failures also end in the no-record view. The error
                        // itself is not inspected.
                        noRecord.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }) {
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

// Add the request to the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }

    /**
     * Loads the rolling window computed in onCreate. Its parsing, view switching and search
     * rebinding match loadDataByDate.
     */
    private void loadDataCurrnetdate(String date,String date2){
        // Emptied first so a refresh replaces rows instead of adding to them.
        list.clear();
        // The second argument is the lower bound and goes into DateFrom, while the first goes into
        // DateTo. Number is sent as an empty value.
        String url ="http://"+getResources().getString(R.string.api_url_test)+"/PayReport.aspx?Username="+Common.currentUser.getUserId()+"&Password="+Common.currentUser.getUserPass()+"&Number=&DateFrom="+date2+"&DateTo="+date+"";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                // Each array element becomes one row. Missing keys become empty
                                // strings, so no element is skipped.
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
                            // An empty result shows noRecord and hides both the shimmer and the
                            // list.
                            if (list.isEmpty()){
                                noRecord.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }else {
                                adapter = new PaymenthistoryAdapter(Payment_history.this, list);
                                adapter.notifyDataSetChanged();
                                // Undoes any no-record state left by an earlier empty or failed
                                // load before the new adapter is attached.
                                noRecord.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setAdapter(adapter);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                // Replaces any listener from an earlier load, so searches always
                                // read the list field as refilled by the newest load.
                                itemSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String query) {
                                        String text = query.toString();
                                        if (text.isEmpty()) {
                                            listFiltered = list;
                                        } else {
                                            List<PaymenthistoryModel> filteredList = new ArrayList<>();
                                            for (PaymenthistoryModel row : list) {
                                                // match on user name or payment id
                                                if (row.getUsername().toLowerCase().contains(text.toLowerCase()) || row.getId().contains(text)) {
                                                    filteredList.add(row);
                                                }
                                            }
                                            listFiltered = filteredList;
                                        }
                                        adapter = new PaymenthistoryAdapter(Payment_history.this, listFiltered);
                                        recyclerView.setAdapter(adapter);
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String newText) {
                                        String text = newText.toString();
                                        if (text.isEmpty()) {
                                            // An empty query shares list itself, so it shows every
                                            // row from the latest load.
                                            listFiltered = list;
                                            adapter = new PaymenthistoryAdapter(Payment_history.this, listFiltered);
                                        } else {
                                            List<PaymenthistoryModel> filteredList = new ArrayList<>();
                                            for (PaymenthistoryModel row : list) {
                                                // match on user name or payment id
                                                if (row.getUsername().toLowerCase().contains(text.toLowerCase()) || row.getId().contains(text)) {
                                                    filteredList.add(row);
                                                }
                                            }
                                            listFiltered = filteredList;
                                            adapter = new PaymenthistoryAdapter(Payment_history.this, listFiltered);
                                        }
                                        recyclerView.setAdapter(adapter);
                                        return false;
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A parse failure stops the loop. Rows already added stay in list, but
                            // the no-record view is shown instead.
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
                        // Any Volley error ends in the same no-record state as an empty reply.
                        noRecord.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }) {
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

// Add the request to the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);
        // Queues the request on a fresh queue. Its callbacks come back on the main thread.
        queue.add(stringRequest);
    }
}
