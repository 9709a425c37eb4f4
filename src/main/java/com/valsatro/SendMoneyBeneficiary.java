/*
 * Sends an amount to the beneficiary held in Common.currentBenifesry. onCreate shows that
 * beneficiary's name, account number and IFSC code. When the amount field is non-empty, it swaps
 * the transfer button for a progress bar and calls proccess. proccess sends one GET to
 * MoneyTransfer.aspx with the user's credentials, Common.curentMobile, the beneficiary id and the
 * typed amount. Both handlers restore the button, and a JSON reply is shown in an
 * AlertDilogManager dialog chosen by its Status. Common.currentUser, Common.currentBenifesry and
 * Common.curentMobile must be set before this screen opens.
 */
package com.valsatro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SendMoneyBeneficiary extends AppCompatActivity {

    TextView name, acNumber, ifscCode;
    EditText amount;
    Button transfer;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_money_beneficiary);
        getSupportActionBar().setTitle("Send Money");

        name = findViewById(R.id.beneficiaryName);
        acNumber = findViewById(R.id.acNumber);
        ifscCode = findViewById(R.id.ifscCode);
        amount = findViewById(R.id.amount);
        transfer = findViewById(R.id.transfer);
        progressBar = findViewById(R.id.progress);

        // These fields are read once here; proccess reads Common.currentBenifesry again at send
        // time for the beneficiary id.
        name.setText(Common.currentBenifesry.getBeneficiaryName());
        acNumber.setText(Common.currentBenifesry.getBeneficiaryAccountNumber());
        ifscCode.setText(Common.currentBenifesry.getIfscCode());

        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so any non-empty text, such as "0", is sent exactly
                // as typed.
                if (amount.getText().toString().isEmpty()) {
                    amount.setError("Enter Valid Amount");
                } else {
                    // Disabling and hiding the button stops a second tap from sending another
                    // transfer while this one is in flight; both handlers in proccess undo it.
                    transfer.setEnabled(false);
                    transfer.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    proccess();
                }
            }
        });
    }

    public void proccess() {
        // The amount is read from the field at send time and appended without encoding.
        String url = "http://" + getResources().getString(R.string.api_url_test) + "/MoneyTransfer.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&Number=" + Common.curentMobile + "&BeneficiaryId=" + Common.currentBenifesry.getBeneficiaryId() + "&Amount=" + amount.getText().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The button is restored before parsing, so a malformed body, which only prints a
                // stack trace, still leaves the screen usable.
                transfer.setEnabled(true);
                transfer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only Status "1" counts as success; any other value, including a missing
                    // Status, gets the "Oops !!" dialog. The last argument is true only on
                    // success.
                    if (object.optString("Status").equals("1")) {
                        new AlertDilogManager().showAlertDialog(SendMoneyBeneficiary.this, "Success !!", object.optString("Message"), true);
                    } else {
                        new AlertDilogManager().showAlertDialog(SendMoneyBeneficiary.this, "Oops !!", object.optString("Message"), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only restores the button; no message is shown.
                transfer.setEnabled(true);
                transfer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }) {
            // Volley sends no body for a GET, so this empty header map and the empty params map
            // below add nothing to the request.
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
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }
}
