/*
 * Activity for sending a payment request. onCreate wires the submit button and calls getBanks,
 * which fills the bank spinner from BankDetails. On submit, after the amount and bank checks,
 * sendRequest sends the amount, the selected account, the mode and the reference. The reply's
 * Status picks a success or a failure dialog.
 */
package com.valsatro;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valsatro.Common.AlertDilogManager;
import com.valsatro.Others.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequest extends AppCompatActivity {
    EditText amount, reference;
    Spinner bankSpinner, modeSpinner;
    Button submit;
    ProgressBar progressBar;
    /**
     * bankNames and bankAccounts are parallel lists filled in the same loop, so spinner position 2
     * maps to bankAccounts.get(2).
     */
    List<String> bankNames = new ArrayList<>();
    List<String> bankAccounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);
        getSupportActionBar().setTitle("Payment Request");
        amount = findViewById(R.id.requestAmount);
        reference = findViewById(R.id.requestReference);
        bankSpinner = findViewById(R.id.bankSpinner);
        modeSpinner = findViewById(R.id.modeSpinner);
        submit = findViewById(R.id.submitRequest);
        progressBar = findViewById(R.id.progress);

        submit.setOnClickListener(v -> {
            // Only emptiness is checked; the amount text is sent exactly as typed.
            if (amount.getText().toString().isEmpty()) {
                amount.setError("Enter Amount");
            } else if (bankSpinner.getSelectedItem() == null) {
                Toast.makeText(PaymentRequest.this, "Select Bank", Toast.LENGTH_SHORT).show();
            } else {
                // Submit is hidden while the request runs so it cannot be sent twice; both
                // callbacks in sendRequest show it again.
                submit.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                sendRequest();
            }
        });
        // Runs after the listener is set; until its reply arrives, the bank check above rejects
        // every submit.
        getBanks();
    }

    private void getBanks() {
        String url = "http://" + getResources().getString(R.string.api_url_test) + "/BankDetails.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // The label joins name and account, so BankName A with AccountNo 1
                            // shows as 'A - 1', while only the bare account goes to bankAccounts
                            // for the request.
                            bankNames.add(jsonObject.optString("BankName") + " - " + jsonObject.optString("AccountNo"));
                            bankAccounts.add(jsonObject.optString("AccountNo"));
                        }
                        // The adapter is set only after a full parse, so a JSONException part way
                        // leaves the spinner with no items even though the lists hold the entries
                        // already read.
                        ArrayAdapter<String> bankAdapter = new ArrayAdapter<>(PaymentRequest.this, android.R.layout.simple_spinner_item, bankNames);
                        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        bankSpinner.setAdapter(bankAdapter);
                    } catch (JSONException e) {
                        // Parse failures, and network failures through the empty error listener
                        // below, both leave the spinner empty with no message.
                        e.printStackTrace();
                    }
                },
                error -> {
                });
        Volley.newRequestQueue(this).add(request);
    }

    private void sendRequest() {
        // The account is looked up by spinner position; amount, mode and reference are
        // URI-encoded, so a reference of 'a b' is sent as a%20b.
        String url = "http://" + getResources().getString(R.string.api_url_test) + "/PaymentRequest.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass()
                + "&Amount=" + Uri.encode(amount.getText().toString()) + "&BankId=" + bankAccounts.get(bankSpinner.getSelectedItemPosition())
                + "&Mode=" + Uri.encode(modeSpinner.getSelectedItem().toString()) + "&Reference=" + Uri.encode(reference.getText().toString());
        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    // Both callbacks first restore the submit button and hide progress, so the
                    // user can retry.
                    submit.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject object = new JSONObject(response);
                        // Only the string "1" counts as success; any other or missing Status shows
                        // the failure dialog with the server's Message.
                        if (object.optString("Status").equals("1")) {
                            new AlertDilogManager().showAlertDialog(PaymentRequest.this, "Success !!", object.optString("Message"), true);
                        } else {
                            new AlertDilogManager().showAlertDialog(PaymentRequest.this, "Oops !!", object.optString("Message"), false);
                        }
                    } catch (JSONException e) {
                        // An unparseable reply is only logged, and no dialog appears.
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Network errors bring the button back without showing any message.
                    submit.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                });
        Volley.newRequestQueue(this).add(request);
    }
}
