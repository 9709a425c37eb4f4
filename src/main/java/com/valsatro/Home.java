/*
 * The main screen for a signed-in session: it rebuilds the shared Common.currentUser from the
 * stored session, sends each service tile and drawer item to the activity that handles it, and
 * keeps a wallet balance and a news message up to date. Each time the activity resumes and
 * Common.isOnline reports a connection, proccess fetches a '#'-separated account summary through a
 * Volley queue, and GetUrlContentTask fetches the news text on a background thread. Both requests
 * build their URLs from the id and password held in Common.currentUser, so onCreate must set that
 * object before onPostResume runs.
 */
package com.valsatro;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.valsatro.Models.User;
import com.valsatro.Others.AlertDilogManagerInternet;
import com.valsatro.Others.Common;
import com.valsatro.Others.SessionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity registers itself as the drawer's item listener in onCreate, so every drawer tap
 * reaches onNavigationItemSelected.
 */
public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Views inside the drawer header, filled from fields 2 and 4 of the account summary.
     */
    TextView navUsername, navUserType;
    private Menu menu;



    /**
     * Read once in onCreate for the stored credentials and used again on logout to clear them.
     */
    SessionManager session;

    TextView Msg;
    ImageView imageView2, refresh;

    /**
     * Service tiles; each click listener set in onCreate opens one activity and passes no extras.
     */
    LinearLayout mobile_prepaid, dth_recharge, data_card_recharge, post_paid_recharge,
            electricity_bill_pay, gas_bill_pay, insurance, MoneyTransfer, TelephoneRecharge,
            MetroBill, WatterBill;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        session = new SessionManager(getApplicationContext());
        HashMap<String, String> map = session.getUserDetails();

        // Balance and user type start as the literal string "null". proccess overwrites them after
        // a good response, and its fallback paths test for that string so they can show the
        // loading text.
        Common.currentUser = new User(map.get("name"), map.get("pass"), "null", "null", map.get("AppPass"));

        Msg = findViewById(R.id.Msg);

        refresh = findViewById(R.id.refresh);
        userName = findViewById(R.id.userId);
        balance = findViewById(R.id.balance);
        mobile_prepaid = findViewById(R.id.mobile_prepaid);
        dth_recharge = findViewById(R.id.dth_recharge);
        data_card_recharge = findViewById(R.id.data_card_recharge);
        post_paid_recharge = findViewById(R.id.post_paid_recharge);
        electricity_bill_pay = findViewById(R.id.electricity_bill_pay);
        gas_bill_pay = findViewById(R.id.gas_bill_pay);
        insurance = findViewById(R.id.insurance);
        imageView2 = findViewById(R.id.imageView2);

        MoneyTransfer = findViewById(R.id.MoneyTransfer);
        TelephoneRecharge = findViewById(R.id.TelephoneRecharge);
        MetroBill = findViewById(R.id.MetroBill);
        WatterBill = findViewById(R.id.WatterBill);

        // A TextView only runs a marquee while it is selected, so this keeps a marquee-styled
        // message scrolling without focus.
        Msg.setSelected(true);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        ActionBarDrawerToggle actionBarDrawerToggle =
                new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // The toggle must listen to the drawer so the toolbar icon follows it as it opens and
        // closes, and syncState sets the icon to the drawer's current state.
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);


        // The drawer header is inflated from the menu resource, so its views are found through the
        // header at index 0 and not through the activity.
        View header = navigationView.getHeaderView(0);
        navUsername = header.findViewById(R.id.navUsername);
        navUserType = header.findViewById(R.id.navUserType);


        mobile_prepaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Home.this, MobileRechargePrepaid.class));

            }
        });

        dth_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Home.this, DTH_recharge.class));

            }
        });

        MetroBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Home.this, MetroBill.class));

            }
        });

        WatterBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Home.this, WatterBillScreen.class));

            }
        });



        data_card_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Home.this, DataCardRecharge.class));

            }
        });

        TelephoneRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Home.this, TelephoneRecharge.class));

            }
        });

        post_paid_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Home.this, PostPaidRecharge.class));

            }
        });

        electricity_bill_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Home.this, ElectricityRecharge.class));

            }
        });

        gas_bill_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Home.this, GasBillPay.class));

            }
        });
        insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Home.this, Insurance_pay.class));

            }
        });

        balance.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The extra holds whatever the balance view shows at that moment, so a tap during
                // a refresh sends "Refreshing.." instead of an amount.
                Intent intent = new Intent(Home.this, BallanceDetails.class);
                intent.putExtra("bal", balance.getText().toString());
                startActivity(intent);



            }
        });

        MoneyTransfer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(Home.this, MoneyTransferUserToBank.class));
            }
        });


        refresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This placeholder stays until proccess replaces it, either from the response or
                // from the fallback in the error paths.
                balance.setText("Refreshing..");
                Snackbar.make(v, "Refreshing Balance...", Snackbar.LENGTH_LONG).show();
                proccess();
            }
        });
    }


    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // With the drawer open, Back only closes it, and the activity closes only on a later
        // press.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        } else
            {
            super.onBackPressed();
        }
    }



    private void hideOption()
    {
        userName.setVisibility(View.GONE);
        balance.setVisibility(View.GONE);
    }

    private void showOption()
    {
        userName.setVisibility(View.VISIBLE);
        balance.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_sendMoney)
        {

            startActivity(new Intent(Home.this, CheckUserToSendMoney.class));

        }
        else if (id == R.id.nav_logout)
        {
            // finish() removes Home from the back stack, so Back can't return to the screen once
            // the session is cleared.
            session.logoutUser();
            finish();
        }
        else if (id == R.id.PaymentHistory)
        {
            startActivity(new Intent(Home.this, Payment_history.class));
        }
        else if (id == R.id.RechargeHistory)
        {
            startActivity(new Intent(Home.this, RechargeHistoryList.class));
        }
        else if (id == R.id.UserCreation)
        {
            startActivity(new Intent(Home.this, AddCustomer.class));
        }
        else if (id == R.id.MyProfile)
        {
            startActivity(new Intent(Home.this, Profile.class));
        }
        else if (id == R.id.ManageUsers)
        {
            startActivity(new Intent(Home.this, ManageUser.class));
        }
        else if (id == R.id.PaymentRequest)
        {
            startActivity(new Intent(Home.this, PaymentRequest.class));
        }
        else if (id == R.id.BankDetails)
        {
            startActivity(new Intent(Home.this, BankList.class));
        }
        else if (id == R.id.MoneyTransferHistory)
        {
            startActivity(new Intent(Home.this, MoneyTransferReport.class));
        }
        else if (id == R.id.ContactUs)
        {
            startActivity(new Intent(Home.this, ContactUs.class));
        }
        else if (id == R.id.CreditsDebits)
        {
            startActivity(new Intent(Home.this, CreditDebits.class));
        }
        else if (id == R.id.RaiseDispute)
        {
            startActivity(new Intent(Home.this, Dispute.class));
        }
        else if (id == R.id.TodayStatement)
        {
            startActivity(new Intent(Home.this, TodayStatistics.class));
        }
        else if (id == R.id.myCommission)
        {
            startActivity(new Intent(Home.this, MyCommission.class));
        }
        else if (id == R.id.dmtCarge)
        {
            startActivity(new Intent(Home.this, MoneyTransferCharge.class));
        }


        // Runs for every selection, including ids with no branch above; returning true marks the
        // item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    TextView userName, balance;
    /**
     * Created on the first call to proccess and then reused, so repeated refreshes share one
     * queue.
     */
    RequestQueue requestQueue;

    public void proccessDeleteTest()
    {

    }

    /**
     * Sends an asynchronous GET for the account summary; Volley calls both listeners on the main
     * thread, which lets them update the views directly.
     */
    public void proccess()
    {
        // The user id and password from Common.currentUser go into the query string, so this must
        // run after onCreate has built that object.
        String URL = "http://" + getResources().getString(R.string.api_url_test) + "/aboutus.aspx?UserName=" + Common.currentUser.getUserId() + "&android=1&Password=" + Common.currentUser.getUserPass();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try {

                    // For a null or empty response nothing is updated, so the balance keeps its
                    // last text, for example "Refreshing.." after a tap on refresh.
                    if (response != null && response.length() > 0)
                    {
                        // '#'-separated: [1] balance, [2] name, [4] user type
                        String[] parts = response.split("#");
                        for (int i = 0; i < parts.length; i++) {

                            // For example, "a#120.50#n#c#t" splits into five parts, so the header
                            // shows "n" and "t" and the balance shows "120.50". A response with
                            // fewer than five fields throws here, and control passes to the catch
                            // block.
                            navUsername.setText(parts[2]);
                            navUserType.setText(parts[4]);

                            balance.setText(parts[1]);

                            if (parts[1] != null && parts[4] != null) {
                                // These values are kept on the shared user so the fallback text
                                // below can show the last known balance.
                                Common.currentUser.setUserBallance(parts[1]);
                                Common.currentUser.setUserType(parts[4]);
                            }
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Shows the last stored balance, or the loading string while the balance is
                    // still the initial "null" text.
                    balance.setText("null".equals(Common.currentUser.getUserBallance()) ? getString(R.string.balance_loading) : Common.currentUser.getUserBallance());
                    Toast.makeText(Home.this, "Something went wrong wait for some time...!", Toast.LENGTH_SHORT).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Network and HTTP failures use the same fallback as a response that can't be
                // parsed.
                balance.setText("null".equals(Common.currentUser.getUserBallance()) ? getString(R.string.balance_loading) : Common.currentUser.getUserBallance());
                Toast.makeText(Home.this, "Something went wrong wait for some time...!", Toast.LENGTH_SHORT).show();
            }
        }) {

            // Returns an empty map, so only Volley's default headers are sent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {


                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            // Volley builds a body from these params only for POST or PUT, so for this GET every
            // value travels in the URL.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {


                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(stringRequest);

    }


    /**
     * Reads the news URL on a background thread and shows the result in Msg on the main thread.
     */
    private class GetUrlContentTask extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... urls) {

            try {
                URL url = new URL(urls[0]);
                HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                huc.setRequestMethod("GET");
                huc.setDoOutput(true);
                // Both timeouts are 5000 ms, so a stalled server makes the read fail after about
                // five seconds, and the task then returns null.
                huc.setConnectTimeout(5 * 1000);
                huc.setReadTimeout(5 * 1000);
                huc.connect();

                BufferedReader reader = new BufferedReader(new InputStreamReader(huc.getInputStream()));
                String line = "";
                String content = "";
                while ((line = reader.readLine()) != null) {
                    // Each line is added back with "\n", so the text keeps its line breaks and
                    // ends with a trailing newline.
                    content = content + line + "\n";
                }
                return content;

            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (ProtocolException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // Reached after any of the caught exceptions, so null is what signals failure to
            // onPostExecute.
            return null;
        }

        protected void onProgressUpdate(Integer... progress)
        {
        }

        protected void onPostExecute(String result)
        {
            // On failure Msg keeps its earlier text and no animation plays.
            if (result != null)
            {
                Msg.setText(result);
                // The shake animation runs on imageView2 only when new text arrives.
                Animation alphaAnimation = AnimationUtils.loadAnimation(Home.this, R.anim.shake);
                imageView2.startAnimation(alphaAnimation);


            }
        }
    }


    @Override
    protected void onPostResume()
    {
        super.onPostResume();

        // onPostResume runs on every return to this screen, so the balance and news also refresh
        // after each child activity closes.
        if(Common.isOnline(this))
        {
            proccess();
            // This request sends no "android=1" parameter, unlike the one in proccess, and it runs
            // in parallel with the balance request.
            new GetUrlContentTask().execute("http://" + getResources().getString(R.string.api_url_test) + "/News.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass());
        }
        else
            {
            // When offline, both requests are skipped, and the balance and message keep whatever
            // they showed before.
            new AlertDilogManagerInternet().showAlertDialog(this, "Slow internet", "Your internet is too slow", false);
        }
    }
}
