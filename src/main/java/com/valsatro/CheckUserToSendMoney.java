/*
 * Sends balance to another user, found by mobile number, in two steps. Check calls the user-list
 * endpoint with the current user's credentials and the typed number. On a match it fills in the
 * name, username and balance and stores the username in toUser. Send then passes toUser and the
 * amount to the send-money endpoint and shows the server's message in a dialog. Every value
 * travels in the GET query string, and each call builds a new Volley queue. sendMoney reads
 * toUser, which only a matching check sets.
 */
package com.valsatro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valsatro.Common.AlertDilogManager;
import com.valsatro.Others.Common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUserToSendMoney extends AppCompatActivity {

    EditText mobile, amount;
    Button check, send;
    ProgressBar progressBar;
    TextView message, name, userName, balance;
    LinearLayout userDetails;
    /**
     * Username of the matched recipient. It stays null until a check response finds the number and
     * is reset at the start of every check response.
     */
    String toUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_user_to_send_money);
        getSupportActionBar().setTitle("Send Money");

        mobile = findViewById(R.id.userMobile);
        check = findViewById(R.id.checkUser);
        progressBar = findViewById(R.id.progress);
        message = findViewById(R.id.message);
        userDetails = findViewById(R.id.userDetails);
        name = findViewById(R.id.name);
        userName = findViewById(R.id.userName);
        balance = findViewById(R.id.balance);
        amount = findViewById(R.id.amount);
        send = findViewById(R.id.send);

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mobile.getText().toString().isEmpty()) {
                    mobile.setError("Enter Mobile Number");
                } else {
                    // Hides the previous result before the new lookup, so old details are not
                    // shown while the request runs.
                    userDetails.setVisibility(View.GONE);
                    message.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    checkUser();
                }
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amount.getText().toString().isEmpty()) {
                    amount.setError("Enter Valid Amount");
                } else {
                    // The button stays disabled until the reply or error arrives, which blocks a
                    // second send while one is pending.
                    send.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    sendMoney();
                }
            }
        });
    }

    public void checkUser() {
        // Kept final so the response listener can compare each returned row against the exact
        // number that was sent.
        final String number = mobile.getText().toString();
        String url = "http://" + getResources().getString(R.string.api_url_test) + "/MyUsersList.aspx?Username=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&Number=" + number + "&DateFrom=&DateTo=";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                // Clearing first means a lookup that finds nothing does not keep the previous
                // recipient.
                toUser = null;
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The comparison is an exact string match, so a stored " 98..." does not
                        // match a typed "98...". If several rows match, the last one wins.
                        if (jsonObject.optString("Mobile").equals(number)) {
                            toUser = jsonObject.optString("Username");
                            name.setText(jsonObject.optString("Name"));
                            userName.setText(toUser);
                            balance.setText(jsonObject.optString("Balance"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSON parse failure also leaves toUser null, so it is reported as "no user
                // found".
                if (toUser == null) {
                    message.setText("No User Found With This Mobile Number");
                    message.setVisibility(View.VISIBLE);
                } else {
                    userDetails.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the spinner is hidden. No message is shown, and the
                // details stay hidden.
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are sent.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // For a GET request Volley sends no body, so these params have no effect. Every
                // value is already in the URL.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }

    public void sendMoney() {
        String url = "http://" + getResources().getString(R.string.api_url_test) + "/SendMoney.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&ToUser=" + toUser + "&Amount=" + amount.getText().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The button is re-enabled before parsing, so a malformed reply still leaves it
                // usable.
                send.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only Status "1" counts as success. Any other value, including a missing key
                    // (optString gives ""), shows the failure dialog with the server's Message.
                    if (object.optString("Status").equals("1")) {
                        new AlertDilogManager().showAlertDialog(CheckUserToSendMoney.this, "Success !!", object.optString("Message"), true);
                    } else {
                        new AlertDilogManager().showAlertDialog(CheckUserToSendMoney.this, "Oops !!", object.optString("Message"), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the button and spinner are restored, but no dialog is shown.
                send.setEnabled(true);
                progressBar.setVisibility(View.GONE);
            }
        }) {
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
        // Each call creates its own request queue.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }
}
