/*
 * Runs a landline recharge screen: the user enters a number and amount, gets an operator from a
 * picker screen or from a lookup fired by the first four typed characters, may take an amount from
 * a plans screen, and confirms in a dialog before a GET request goes out. The fields OprCode and
 * imgUrl are shared state, written by the picker result, the lookup and the reset in showmessage,
 * and read when building the request and the result screens. OprCode "0" means no operator is
 * chosen. The server reply comes back through response(), which calls showmessage to pick a result
 * screen by matching text in the reply and then clear the form.
 */
package com.valsatro;

import android.app.AlertDialog;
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
 * Implements ApiResponse so that this activity can be passed to ApiCallGET as the listener whose
 * response() receives the recharge reply.
 */
public class TelephoneRecharge extends AppCompatActivity implements ApiResponse {

    /**
     * Spinner shown in place of the process button from confirmation until showmessage runs.
     */
    ProgressBar progressBar;
    TextView plans;
    EditText number, amount ,STDcode,accountNumber;
    Button selectOperator;
    TextView errorAmount, errorNumber, errorOperator;
    /**
     * Spinner shown only while an operator lookup from proccessCode is in flight.
     */
    ProgressBar pro;
    Button process;
    String resp="";
    /**
     * The "0" sentinel blocks the plans screen; proccessCode, the picker result and the reset at
     * the end of showmessage all overwrite it.
     */
    String OprCode="0";
    /**
     * Logo URL forwarded to every result screen except the not-authorized one. It is taken as
     * given from the picker, or built from the server host plus the logo file name by the lookup.
     */
    String imgUrl="";
    /**
     * Created lazily by the first lookup and reused for later lookups.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telephone_recharge);
        getSupportActionBar().setTitle("Landline Recharge");


        progressBar = findViewById(R.id.progress);
        plans = findViewById(R.id.plans);
        number = findViewById(R.id.number);
        amount = findViewById(R.id.amount);
        selectOperator = findViewById(R.id.select_oprater);
        process = findViewById(R.id.process);
        errorAmount = findViewById(R.id.errorAmount);
        errorNumber = findViewById(R.id.errorNumber);
        errorOperator = findViewById(R.id.errorOperator);
        pro = findViewById(R.id.pro);
        STDcode = findViewById(R.id.STDcode);
        accountNumber = findViewById(R.id.accountNumber);


        // Rejects any input containing characters other than letters and digits
        InputFilter filter = new InputFilter() {
            // Runs on every insertion, including paste and setText, and checks only the characters
            // being inserted (source from start to end), never the existing text in dest.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


                for (int i = start; i < end; i++) {

                    // Each character is matched on its own against ASCII letters and digits, so a
                    // space, a hyphen or an accented letter fails. The pattern is compiled again
                    // for every character.
                    if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {
                        // Returning an empty string drops the whole inserted chunk, not just the
                        // bad character. Pasting "12 34" inserts nothing.
                        return "";
                    }
                }

                // Returning null keeps the inserted text unchanged.
                return null;


            }
        };
        // The character filter runs before the length cap. The number is capped at 10 characters
        // and the amount at 5, so the largest amount is 99999.
        number.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(10)});
        amount.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(5)});



        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Fires each time the length becomes exactly 4, either on typing the fourth
                // character or on deleting back from five to four, and each time a new lookup is
                // sent. substring(0, 4) is safe because the length is exactly 4 here.
                if (charSequence.length() == 4) {
                    pro.setVisibility(View.VISIBLE);
                    String code = number.getText().toString().substring(0, 4);
                    proccessCode(code);


                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        plans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plans depend on an operator id, so they stay unavailable until a picker or
                // lookup result, or after a reset, sets OprCode to something other than "0".
                if (OprCode.equals("0")){
                    Toast.makeText(TelephoneRecharge.this, "First Select Operator", Toast.LENGTH_SHORT).show();
                }else{

                    Intent i = new Intent(TelephoneRecharge.this, OffersScreen.class);
                    i.putExtra("operator", OprCode);
                    // Request code 99 is routed in onActivityResult to fill the amount field.
                    startActivityForResult(i, 99);
                }


            }
        });


        process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order: empty number, number equal to "0", empty amount,
                // operator label still at its default, then length not exactly 10. Only the first
                // failure is reported. Each failure vibrates for 100 ms, using VibrationEffect on
                // API 26 and above and the older long overload below that.
                if (number.getText().toString().isEmpty()) {
                    number.setError("Enter Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);

                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(100);
                    }


                } else if (number.getText().toString().equals("0")) {
                    number.setError("Invalid Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(100);
                    }

                } else if (amount.getText().toString().isEmpty()) {
                    amount.setError("Enter Valid Amount");
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(100);
                    }
                    errorAmount.setVisibility(View.VISIBLE);
                } else if (selectOperator.getText().toString().equals("Select Operator")) {
                    errorOperator.setVisibility(View.VISIBLE);
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(100);
                    }
                } else {
                    // Reaching this point means every earlier check passed. For example "98765"
                    // has 5 characters and is rejected with "Enter Correct Mobile Number", while a
                    // 10-character number opens the confirmation dialog.
                    if (number.getText().toString().length() == 10) {

                        dilog();
                    } else {
                        number.setError("Enter Correct Mobile Number");
                        errorNumber.setVisibility(View.VISIBLE);

                        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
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
                Intent intent = new Intent(TelephoneRecharge.this, SelectOperators.class);
                // The "type" extra "8" goes to the picker, and request code 1 routes its result
                // back to the operator branch of onActivityResult.
                intent.putExtra("type", "8");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the operator picker and 99 from the plans screen. Any other
        // code or a cancelled result leaves the form unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                selectOperator.setText(data.getStringExtra("name"));
                OprCode = data.getStringExtra("id");
                imgUrl = data.getStringExtra("logo");


                // Which extra inputs appear depends on the operator display name. The first name
                // shows only STDcode, with a hint asking for the leading zero. The second shows
                // both fields. The third reuses STDcode with an account-number hint and leaves
                // accountNumber as it was. Any other name hides both. Hidden fields keep their
                // text, and proccess sends any non-empty text whether or not the field is visible.
                if (selectOperator.getText().toString().equals("Airtel Landline")){
                    STDcode.setVisibility(View.VISIBLE);
                    accountNumber.setVisibility(View.GONE);
                    STDcode.setHint("STD code include zero(0)");
                }else if (selectOperator.getText().toString().equals("Bsnl Landline")){
                    STDcode.setVisibility(View.VISIBLE);
                    accountNumber.setVisibility(View.VISIBLE);
                    STDcode.setHint("STD code");
                    accountNumber.setHint("Account number");
                }else if (selectOperator.getText().toString().equals("MTNL Delhi Landline")){
                    STDcode.setVisibility(View.VISIBLE);
                    STDcode.setHint("Account number");
                }else{
                    STDcode.setVisibility(View.GONE);
                    accountNumber.setVisibility(View.GONE);
                }


            }
        } else if (requestCode==99){
            if (resultCode==RESULT_OK){

                // The plan's amount replaces whatever the user typed.
                amount.setText(data.getStringExtra("amount"));


            }

        }
    }


    /**
     * Builds the recharge request as one GET URL. circlecode is fixed at 12, rechargeType at
     * "Land-line" and dob at "na". optional1 is the STD code, optional2 is the account number,
     * each "na" when empty, and optional3 is always empty. Values are concatenated without URL
     * encoding. The activity is passed as the ApiResponse listener, so the reply reaches
     * response() and then showmessage.
     */
    public  void proccess(){

        new ApiCallGET(this,this).execute("http://"+getResources().getString(R.string.api_url_test)+"/MobRecharge.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&circlecode=12&operatorcode=" + OprCode + "&number=" + number.getText().toString() + "&amount=" + amount.getText().toString() + "&rechargeType=" +"Land-line"+ "&dob="+"na"+"&optional1="+(STDcode.getText().toString().isEmpty()?"na":STDcode.getText().toString())+"&optional2="+(!accountNumber.getText().toString().isEmpty()?accountNumber.getText().toString():"na")+"&optional3=");

    }
    /**
     * Re-enables and shows the process button, then checks the reply against the phrases below in
     * order, and the first match wins. A reply containing both "FAILURE" and "SUCCESS" goes to the
     * failure screen. A null reply opens the unknown-error screen, and text matching none of the
     * phrases falls to the final failure branch. Each extra is read before the form is cleared at
     * the end. The "number" extra has the form operator id, " - ", number, for example "5 -
     * 0123456789".
     */
    private  void showmessage(String fail) {
        progressBar.setVisibility(View.GONE);
        process.setEnabled(true);
        process.setVisibility(View.VISIBLE);


        if(fail == null) {
            Intent i = new Intent(this, MessageUnknownError.class);
            i.putExtra("msg",  "Something went wrong wait for some time...!");
            i.putExtra("logo",imgUrl );
            i.putExtra("amount", amount.getText().toString());
            i.putExtra("number", OprCode + " - " +  number.getText().toString());
            startActivity(i);
        }
        else if (fail.contains("FAILURE")) {
            Intent i = new Intent(this, MessageScreenFail.class);
            i.putExtra("msg", fail);
            i.putExtra("logo",imgUrl );
            i.putExtra("amount", amount.getText().toString());
            i.putExtra("number", OprCode + " - " +  number.getText().toString());
            startActivity(i);
        }
        else if (fail.contains("invalid")) {
            Intent i = new Intent(this, MessageScreenFail.class);
            i.putExtra("msg", fail);
            i.putExtra("logo",imgUrl );
            i.putExtra("amount", amount.getText().toString());
            i.putExtra("number", OprCode + " - " +  number.getText().toString());
            startActivity(i);
        }
        else  if(fail.contains("You Can't Recharge From Your Minimum Balance Limit")){
            Intent i = new Intent(this, MessageScreenFail.class);
            i.putExtra("msg", fail);
            i.putExtra("logo",imgUrl );
            i.putExtra("amount", amount.getText().toString());
            i.putExtra("number", OprCode + " - " +  number.getText().toString());
            startActivity(i);
        }
        else  if(fail.contains("Insufficient Balance")){
            Intent i = new Intent(this, MessageScreenFail.class);
            i.putExtra("msg", fail);
            i.putExtra("logo",imgUrl );
            i.putExtra("amount", amount.getText().toString());
            i.putExtra("number", OprCode + " - " +  number.getText().toString());
            startActivity(i);
        }
        else if  (fail.contains("service currently not available")){
            Intent i =new Intent(this, MessageScreenFail.class);
            i.putExtra("msg", fail);
            i.putExtra("logo",imgUrl );
            i.putExtra("amount", amount.getText().toString());
            i.putExtra("number", OprCode + " - " +  number.getText().toString());
            startActivity(i);
        }
        else if  (fail.contains("Your next recharge will be after")){
            Intent i =new Intent(this, MessageScreenFail.class);
            i.putExtra("msg", fail);
            i.putExtra("logo",imgUrl );
            i.putExtra("amount", amount.getText().toString());
            i.putExtra("number", OprCode + " - " +  number.getText().toString());
            startActivity(i);
        }
        else  if (fail.contains("User is inactive, please contact administrator")){
            Intent i = new Intent(this, MessageScreenFail.class);
            i.putExtra("msg", fail);
            i.putExtra("logo",imgUrl );
            i.putExtra("amount", amount.getText().toString());
            i.putExtra("number", OprCode + " - " +  number.getText().toString());
            startActivity(i);
        }
        else  if (fail.contains("You Are Not Authorized to use this service")){
            Intent i = new Intent(this, MessageScreenFail.class);
            i.putExtra("msg", fail);
            startActivity(i);
        }
        else  if(fail.contains("Sorry!! Service unavailable")){
            Intent i = new Intent(this, MessageScreenFail.class);
            i.putExtra("msg", fail);
            i.putExtra("logo",imgUrl );
            i.putExtra("amount", amount.getText().toString());
            i.putExtra("number", OprCode + " - " +  number.getText().toString());
            startActivity(i);
        }
        else  if(fail.contains("Recharge request sent")){
            Intent i = new Intent(this,MessageInProcess.class);
            i.putExtra("msg",fail );
            i.putExtra("logo",imgUrl );
            i.putExtra("amount", amount.getText().toString());
            i.putExtra("number", OprCode + " - " +  number.getText().toString());
            startActivity(i);
        }
        else if  (fail.contains("SUCCESS")){
            Intent i = new Intent(this, MessageScreenSuccess.class);
            i.putExtra("msg", fail);
            i.putExtra("logo",imgUrl );
            i.putExtra("amount", amount.getText().toString());
            i.putExtra("number", OprCode + " - " +  number.getText().toString());
            number.setText("");
            amount.setText("");
            selectOperator.setText("Select Operator");
            startActivity(i);
        }

        else {
            Intent i = new Intent(this, MessageScreenFail.class);
            i.putExtra("msg", fail);
            i.putExtra("logo",imgUrl );
            i.putExtra("amount", amount.getText().toString());
            i.putExtra("number", OprCode + " - " +  number.getText().toString());
            startActivity(i);
        }
        // Every branch, including the null case, ends here. Number, amount, operator id and label
        // go back to their defaults, so the next recharge needs a new operator. STDcode and
        // accountNumber are not cleared and keep their visibility.
        number.setText("");
        amount.setText("");
        OprCode="0";
        selectOperator.setText("Select Operator");
    }
    /**
     * Sends the four-character prefix as the Id query parameter of a POST lookup. On a reply, the
     * label, OprCode and imgUrl come from the JSON keys Name, Id and Logo. optString gives "" for
     * a missing key, so a reply lacking Name leaves an empty label that still passes the operator
     * check.
     */
    public void proccessCode(String code){

        StringRequest st = new StringRequest(Request.Method.POST, "http://" + getResources().getString(R.string.api_url_test) + "/FetchSeries.aspx?Id=" + code, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                pro.setVisibility(View.INVISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    selectOperator.setText(jsonObject.optString("Name"));
                    OprCode = jsonObject.optString("Id");
                    imgUrl = "http://" + getResources().getString(R.string.api_url_tes_for_image) + "/Content/images/logo/" + jsonObject.optString("Logo");

                } catch (JSONException e) {
                    // A reply that is not a JSON object puts the operator back to its unchosen
                    // state.
                    e.printStackTrace();
                    selectOperator.setText("Select Operator");
                    OprCode="0";
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pro.setVisibility(View.INVISIBLE);
                Toast.makeText(TelephoneRecharge.this, "Something went wrong wait for some time...!", Toast.LENGTH_SHORT).show();
            }
        }) {
            // The header and body maps are empty, so the id travels only in the query string.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return new HashMap<String, String>();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };

        // The queue is built on the first lookup, and every later lookup is added to the same
        // queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(st);
    }
    /**
     * Shows the number, amount and operator label for confirmation. The two branches differ only
     * in the Html.fromHtml overload, with the flag form used on API 24 and above. Pressing Yes
     * hides the error labels, swaps the process button for the green spinner, and calls proccess
     * after 2000 ms. Because the button stays disabled and hidden until showmessage runs, a second
     * submission cannot start in between.
     */
    public void dilog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>", Html.FROM_HTML_MODE_COMPACT));
            builder.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">" + number.getText().toString() + "</span></p>\n" +
                    "<p>Amount = <span style=\"color: #ff0000;\">Rs " + amount.getText().toString() + "</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">" + selectOperator.getText().toString() + "</span></p>", Html.FROM_HTML_MODE_COMPACT));
            builder.setPositiveButton(Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>", Html.FROM_HTML_MODE_COMPACT), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    errorAmount.setVisibility(View.GONE);
                    errorNumber.setVisibility(View.GONE);
                    errorOperator.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    process.setEnabled(false);
                    process.setVisibility(View.GONE);
                    progressBar.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);

                    // A Handler built with no arguments posts to the looper of the thread that
                    // creates it, here the UI thread handling the click. proccess therefore runs
                    // there after the 2000 ms delay.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            proccess();
                        }
                    }, 2000);
                }
            });
            builder.setNegativeButton(Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>", Html.FROM_HTML_MODE_COMPACT), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        } else {
            // Below API 24 only the single-argument fromHtml exists, so the same markup is passed
            // without a mode flag.
            builder.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>"));
            builder.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">" + number.getText().toString() + "</span></p>\n" +
                    "<p>Amount = <span style=\"color: #ff0000;\">Rs " + amount.getText().toString() + "</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">" + selectOperator.getText().toString() + "</span></p>"));
            builder.setPositiveButton(Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    errorAmount.setVisibility(View.GONE);
                    errorNumber.setVisibility(View.GONE);
                    errorOperator.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    process.setEnabled(false);
                    process.setVisibility(View.GONE);
                    progressBar.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            proccess();
                        }
                    }, 2000);
                }
            });
            builder.setNegativeButton(Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }

        // No Yes callback fires unless the dialog is shown, so proccess is reached only through
        // this show call.
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Callback from ApiCallGET carrying the raw reply text, which may be null. It is routed
     * unchanged to showmessage.
     */
    @Override
    public void response(String s) {
        showmessage(s);
    }
}
