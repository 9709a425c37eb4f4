/*
 * Runs a postpaid recharge screen: the user enters a ten-character number and an amount, and an
 * operator is filled in either by a series lookup on the first four characters or by a result from
 * SelectOperators. A confirmation dialog then sends the recharge. The field text and the shared
 * OprCode and imgUrl are read when the dialog is shown, again two seconds after Yes when the
 * recharge URL is built, and again when the reply becomes an outcome screen. Reply text arrives
 * through the ApiResponse method response, which hands it to showmessage. That method picks a
 * result activity by matching substrings, restores the submit button and clears the form.
 */
package com.valsatro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valsatro.Common.ApiCallGET;
import com.valsatro.Common.ApiResponse;
import com.valsatro.Others.Common;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiResponse; its response method at the bottom receives reply text and forwards it to
 * showmessage.
 */
public class PostPaidRecharge extends AppCompatActivity implements ApiResponse {

    ProgressBar progressBar;
    EditText number,amount;
    Button selectOperator,process;
    String resp="";
    /**
     * Sent as operatorcode in the recharge URL and prefixed to the number on every result screen;
     * "0" is the value restored after each reply and after an unparseable lookup reply.
     */
    String OprCode="0";
    /**
     * Logo passed to every result screen; set to a full image URL by the series lookup, or to
     * whatever the operator picker returns.
     */
    String imgUrl="";
    TextView errorAmount,errorNumber,errorOperator;
    /**
     * Small spinner shown only while the series lookup is in flight, separate from progressBar,
     * which covers the recharge call.
     */
    ProgressBar pro;
    /**
     * Created on the first lookup and reused afterwards, so repeated lookups share one Volley
     * queue.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_paid_recharge);

        getSupportActionBar().setTitle("Post Paid Recharge");

        progressBar=findViewById(R.id.progress);
        number=findViewById(R.id.number);
        amount=findViewById(R.id.amount);
        selectOperator=findViewById(R.id.select_oprater);
        process=findViewById(R.id.process);
        errorAmount=findViewById(R.id.errorAmount);
        errorNumber=findViewById(R.id.errorNumber);
        errorOperator=findViewById(R.id.errorOperator);
        pro=findViewById(R.id.pro);



        // Rejects any input that is not a letter or a digit
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Checks every inserted character; one non-matching character rejects the whole
                // insertion, so pasting "98765 43210" inserts nothing rather than dropping just
                // the space.
                for (int i = start; i < end; ++i) {
                    // The pattern is compiled again for each character; each one-character string
                    // must be an ASCII letter or digit.
                    if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }

                // Null tells the framework to keep the inserted text unchanged.
                return null;
            }

        };

        // The character filter runs before the length cap, limiting the number to 10 characters
        // and the amount to 5, so the largest all-digit amount is 99999.
        number.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        amount.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(5)});

        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on any change whose resulting length is exactly 4, so typing the fourth
                // character or deleting back down to four starts a lookup; lengths of 5 or more do
                // not repeat it.
                if (s.length()==4){


                    pro.setVisibility(View.VISIBLE);
                    // Only the first four characters, for example "9876" from "9876543210", are
                    // sent as the series Id.
                    proccessCode(number.getText().toString().substring(0,4));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and stop at the first failure, each marking its
                // field or error label and vibrating for 100 ms; the error labels are hidden again
                // only when the dialog is confirmed.
                if(number.getText().toString().isEmpty()) {
                    number.setError("Enter Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(100);
                    }
                } else if (number.getText().toString().equals("0")){
                    number.setError("Invalid Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(100);
                    }
                }
                else if(amount.getText().toString().isEmpty()) {
                    amount.setError("Enter Valid Amount");
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(100);
                    }
                    errorAmount.setVisibility(View.VISIBLE);
                }
                else if(selectOperator.getText().toString().equals("Select Operator")) {
                    errorOperator.setVisibility(View.VISIBLE);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(100);
                    }
                }
                else {
                    // The number must be exactly 10 characters; for example "98765" passes every
                    // check above but lands here with "Enter Correct Mobile Number".
                    if (number.getText().toString().length()==10){
                        dilog();
                    }else {
                        number.setError("Enter Correct Mobile Number");
                        errorNumber.setVisibility(View.VISIBLE);
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            v.vibrate(100);
                        }
                    }
                }
            }
        });
        selectOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(PostPaidRecharge.this,SelectOperators.class);
                // The picker gets extra "type" set to "4"; request code 1 is the one
                // onActivityResult accepts.
                intent.putExtra("type","4");
                startActivityForResult(intent,1);
            }
        });


    }

    /**
     * Looks up the operator for a four-character prefix and fills the operator label, OprCode and
     * imgUrl from the JSON reply. The call is asynchronous, so a reply that arrives after a manual
     * pick replaces the picked operator.
     */
    public void proccessCode(String id) {


        // The prefix travels in the query string; the POST headers and body parameters are the
        // empty maps built below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://"+getResources().getString(R.string.api_url_test)+"/FetchSeries.aspx?Id="+id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pro.setVisibility(View.INVISIBLE);


                        try {
                            JSONObject jsonObject=new JSONObject(response);


                            // optString returns an empty string for a missing key, so a reply
                            // without Name leaves the label empty and one without Id leaves
                            // OprCode empty.
                            selectOperator.setText(jsonObject.optString("Name"));
                            OprCode=jsonObject.optString("Id");
                            // The Logo value is appended to the image host path to form a full
                            // URL.
                            imgUrl="http://" + getResources().getString(R.string.api_url_tes_for_image) + "/Content/images/logo/"+jsonObject.optString("Logo");
                        } catch (JSONException e) {
                            // Only an unparseable reply resets the operator; a network error,
                            // handled below, leaves the earlier choice in place.
                            e.printStackTrace();
                            selectOperator.setText("Select Operator");
                            OprCode="0";
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hides the lookup spinner and shows a toast; the label, OprCode and
                        // imgUrl keep their previous values.
                        pro.setVisibility(View.INVISIBLE);
                        Toast.makeText(PostPaidRecharge.this, "Something went wrong wait for some time...!", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();

                return headers;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        // Lazily creates the queue with this activity as its context.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the picker started with request code 1 is used; a
        // cancelled pick keeps the current operator.
        if (requestCode==1 && resultCode==RESULT_OK){
            // The name, id and logo extras replace the label, OprCode and imgUrl together; the
            // logo is stored as given, unlike the URL built by the lookup.
            selectOperator.setText(data.getStringExtra("name"));
            OprCode=data.getStringExtra("id");
            imgUrl=data.getStringExtra("logo");
        }
    }

    /**
     * Builds the recharge GET URL from the current user's stored id and password, OprCode and the
     * current field text, then runs it through ApiCallGET, which gets this activity for both
     * constructor arguments.
     */
    public void proccess() {

        ApiCallGET getRequest = new ApiCallGET(this, this);
        // circlecode is fixed at 12, rechargeType at Postpaid and dob and the first two optional
        // fields at "na"; the number and amount are inserted as typed, and the input filters limit
        // them to letters and digits.
        getRequest.execute("http://"+getResources().getString(R.string.api_url_test)+"/MobRecharge.aspx?UserName="+Common.currentUser.getUserId()+"&Password="+ Common.currentUser.getUserPass()+"&circlecode=12&operatorcode="+OprCode+"&number="+ number.getText().toString()+"&amount="+amount.getText().toString()+"&rechargeType=Postpaid&dob=na&optional1=na&optional2=na&optional3=");
    }

    /**
     * Restores the submit button, then maps the reply to one of four result activities; each
     * screen gets the message, imgUrl, the amount, and OprCode joined to the number, for example
     * "5 - 9876543210".
     */
    private void showmessage(String message) {
        progressBar.setVisibility(View.GONE);
        process.setEnabled(true);
        process.setVisibility(View.VISIBLE);
        // A null reply gets a fixed message on MessageUnknownError.
        if (message == null){
            Intent intent = new Intent(PostPaidRecharge.this, MessageUnknownError.class);
            intent.putExtra("msg", "Something went wrong wait for some time...!");
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - " + number.getText().toString());
            startActivity(intent);
        } else if(message.contains("FAILURE") ) {
            Intent intent = new Intent(PostPaidRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", message);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - " + number.getText().toString());
            startActivity(intent);
        } else if(message.contains("invalid") ) {
            Intent intent = new Intent(PostPaidRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", message);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - " + number.getText().toString());
            startActivity(intent);
        }   else if(message.contains("You Can't Recharge From Your Minimum Balance Limit") ) {
            Intent intent = new Intent(PostPaidRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", message);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - " + number.getText().toString());
            startActivity(intent);
        } else if(message.contains("Insufficient Balance") ) {
            Intent intent = new Intent(PostPaidRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", message);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - " + number.getText().toString());
            startActivity(intent);
        }else if(message.contains("service currently not available") ) {
            Intent intent = new Intent(PostPaidRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", message);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - " + number.getText().toString());
            startActivity(intent);
        }else if(message.contains("Your next recharge will be after 10 minutes on same number with same amount") ) {
            Intent intent = new Intent(PostPaidRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", message);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - " + number.getText().toString());
            startActivity(intent);
        }else if(message.contains("User is inactive, please contact administrator") ) {
            Intent intent = new Intent(PostPaidRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", message);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - " + number.getText().toString());
            startActivity(intent);
        }else if(message.contains("You Are Not Authorized to use this service") ) {
            Intent intent = new Intent(PostPaidRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", message);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - " + number.getText().toString());
            startActivity(intent);
        }else if(message.contains("Sorry!! Service unavailable") ) {
            Intent intent = new Intent(PostPaidRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", message);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - " + number.getText().toString());
            startActivity(intent);
        }
        else if ( message.contains("Recharge request sent") ) {
            Intent intent = new Intent(PostPaidRecharge.this, MessageInProcess.class);
            intent.putExtra("msg", message);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - " + number.getText().toString());
            startActivity(intent);
        }else {
            Intent intent = new Intent(PostPaidRecharge.this, MessageScreenSuccess.class);
            intent.putExtra("msg", message);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number",OprCode+" - "+number.getText().toString());
            // The extras were already filled above, so clearing the fields here does not change
            // what the success screen shows.
            number.setText("");
            amount.setText("");
            OprCode="0";
            selectOperator.setText("Select Operator");
            startActivity(intent);
        }

        // Every branch ends here, clearing both fields and resetting the operator so each reply
        // leaves the form ready for a new recharge; the intents already hold the values they need.
        number.setText("");
        amount.setText("");

        OprCode = "0";
        selectOperator.setText("Select Operator");
    }

    /**
     * Shows the entered number, amount and operator for confirmation; Yes starts the delayed
     * recharge and No only dismisses the dialog.
     */
    public void dilog(){
        AlertDialog.Builder alert=new AlertDialog.Builder(this);

        // API 24 and above use the two-argument Html.fromHtml with compact mode; older versions
        // use the single-argument form, and both branches build the same dialog.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            alert.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>",Html.FROM_HTML_MODE_COMPACT));
            alert.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">"+number.getText().toString()+"</span></p>\n" +
                    "<p>Amount = <span style=\"color: #ff0000;\">Rs "+amount.getText().toString()+"</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">"+selectOperator.getText().toString()+"</span></p>",Html.FROM_HTML_MODE_COMPACT));
            alert.setPositiveButton(Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>",Html.FROM_HTML_MODE_COMPACT), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming clears the validation labels left by earlier failed attempts.
                    errorAmount.setVisibility(View.GONE);
                    errorNumber.setVisibility(View.GONE);
                    errorOperator.setVisibility(View.GONE);

                    // The submit button is disabled and hidden until showmessage restores it, so
                    // it cannot be tapped again while this request runs.
                    progressBar.setVisibility(View.VISIBLE);
                    process.setEnabled(false);
                    process.setVisibility(View.GONE);
                    // Tints the indeterminate spinner green by multiplying its drawable colour.
                    progressBar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                    // The recharge call starts after a fixed 2000 ms delay and reads the fields at
                    // that moment, not at the moment Yes was tapped.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            proccess();
                        }
                    }, 2000);
                }
            });
            alert.setNegativeButton(Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>",Html.FROM_HTML_MODE_COMPACT), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }else {
            // Same dialog as above, for versions before API 24.
            alert.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>"));
            alert.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">"+number.getText().toString()+"</span></p>\n" +
                    "<p>Amount = <span style=\"color: #ff0000;\">Rs "+amount.getText().toString()+"</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">"+selectOperator.getText().toString()+"</span></p>"));
            alert.setPositiveButton(Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    errorAmount.setVisibility(View.GONE);
                    errorNumber.setVisibility(View.GONE);
                    errorOperator.setVisibility(View.GONE);

                    progressBar.setVisibility(View.VISIBLE);
                    process.setEnabled(false);
                    process.setVisibility(View.GONE);
                    progressBar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            proccess();
                        }
                    }, 2000);
                }
            });
            alert.setNegativeButton(Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        // No reference to the dialog is kept; each submit that passes validation builds and shows
        // a new one.
        alert.create().show();
    }

    /**
     * Passes the reply text, which may be null, straight to showmessage.
     */
    @Override
    public void response(String message) {
        showmessage(message);
    }




}
