/*
 * Collects a DTH subscriber number, a recharge amount and an operator, can look up the customer's
 * details for that number, submits the recharge, and sends the server's text reply to a result
 * screen. The operator button starts SelectOperators, and onActivityResult stores the chosen
 * operator's name, id and logo. The fetch icon calls proccessCode with the stored operator id. The
 * process button validates the form and opens the confirmation built by dilog. Confirming waits
 * two seconds, then proccess hands a GET URL to ApiCallGET, whose reply comes back through
 * response into showmessage. OprCode and imgUrl are shared state: the picker sets them, both
 * requests and every result screen read them, and showmessage resets the form and OprCode after
 * each reply.
 */
package com.valsatro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class DTH_recharge extends AppCompatActivity  implements ApiResponse {
/**
 * dilog and proccess read these fields directly, and showmessage reads them again to fill the
 * result screen, so they must still hold the submitted values when the reply arrives.
 */
EditText number,amount;
String resp="";
    Button process ,selectOperator;
    TextView errorNumber,errorAmount,errorOperator;
    /**
     * progressBar takes the place of the process button while a recharge is running; pro is shown
     * only while the customer lookup is in flight.
     */
    ProgressBar progressBar,pro;
/**
 * Operator id returned by SelectOperators. "0" is the starting value and the value showmessage
 * resets to, so a lookup made before picking an operator sends OperatorId=0.
 */
String OprCode="0";
    ImageView fetchInfo;
    TextView details;
/**
 * Logo URL of the chosen operator, passed to every result screen; showmessage does not reset it,
 * so it keeps the last picked logo.
 */
String imgUrl="";
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth_recharge);
        getSupportActionBar().setTitle("DTH Recharge");

        progressBar = findViewById(R.id.progress);
        fetchInfo=findViewById(R.id.fetchInfo);

        number = findViewById(R.id.number) ;
        amount = findViewById(R.id.amount) ;

        selectOperator = findViewById(R.id.select_oprater);

        process = findViewById(R.id.process);
pro=findViewById(R.id.pro) ;

        errorAmount = findViewById(R.id.errorAmount) ;
        errorNumber = findViewById(R.id.errorNumber) ;
        errorOperator = findViewById(R.id.errorOperator) ;
        details=findViewById(R.id.details);

        // The lookup runs only when the number has more than five characters: "123456" triggers
        // it, while "12345" does nothing and shows no error.
        fetchInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
if(number.getText().toString().length()>5) {
    pro.setVisibility(View.VISIBLE);
    proccessCode(number.getText().toString());
}
            }
        });

        // Returning "" drops the whole inserted chunk if any one character is not an ASCII letter
        // or digit, so pasting "12.5" inserts nothing; returning null keeps the input unchanged.
        // The pattern is compiled again for each character checked.
        InputFilter filter = new InputFilter() {// for accepting only alphanumerics to edit text
            @Override
            public CharSequence filter(CharSequence source, int i, int i1, Spanned spanned, int i2, int i3) {

                for (int k = i; k < i1; k++) {
                    if(!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*").matcher(String.valueOf(source.charAt(k))).matches()){
                        return "";
                    }
                }
                return null;
            }
        };

        // Only the amount field gets these filters. The filter also lets letters through, and
        // LengthFilter caps the text at 5 characters, so the largest all-digit amount is 99999.
        amount.setFilters(new InputFilter[]{filter,new  InputFilter.LengthFilter(5)});

        // The checks run in this order and stop at the first one that fails, and each failure
        // vibrates for 100 ms. dilog opens only when all four pass. Error labels shown here are
        // hidden again only when the dialog's Yes is pressed.
        process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(number.getText().toString().isEmpty())
                {
                    number.setError("Enter Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // VibrationEffect exists from API 26 (O); older devices use the long-argument
                    // vibrate.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vib.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));

                    } else {

                        vib.vibrate(100);
                    }

                }

                else if(number.getText().toString().equals("0"))
                {
                    // Only the exact text "0" is rejected, so "00" passes this check.
                    number.setError("Invalid Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vib.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));

                    } else {

                        vib.vibrate(100);
                    }
                }
                else if(amount.getText().toString().isEmpty())
                {
                    amount.setError("Enter Valid Amount");
                    Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vib.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));

                    } else {

                        vib.vibrate(100);
                    }

                    errorAmount.setVisibility(View.VISIBLE);
                }
                else if(selectOperator.getText().toString().equals("Select Operator"))
                {

                    // The operator check compares the button label with its default text.
                    // onActivityResult replaces that text and showmessage puts it back.
                    errorOperator.setVisibility(View.VISIBLE);
                    Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vib.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {

                        vib.vibrate(100);
                    }

                }

                else
                    dilog();

            }
        });
// Request code 1 is the code onActivityResult matches. The "type" extra with value "2" is passed
// to SelectOperators.
selectOperator.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

        Intent selectOperator = new Intent(DTH_recharge.this, SelectOperators.class);
        selectOperator.putExtra("type","2");
        startActivityForResult(selectOperator, 1);
    }
});


    }

    /**
     * The operator id and number go into the query string as they are, without encoding. The
     * header and parameter maps below stay empty, so the POST carries all its data in the URL. pro
     * is hidden in both the success and the error callbacks.
     */
    public void proccessCode(final String number)
    {String mUrl="http://"+getResources().getString(R.string.api_url_test)+"/DTHCustomerInfo.aspx?OperatorId=";

        String url= mUrl+OprCode+"&Number="+number;

        final StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                pro.setVisibility(View.INVISIBLE);
                try {

                    JSONObject jsonObject= new JSONObject(response);
                    // If customerName has the text "null", the details view is hidden and the
                    // other fields are ignored. A missing customerName gives "" from optString, so
                    // in that case details are still shown.
                    if(jsonObject.optString("customerName").equals("null"))
                    {
                        details.setVisibility(View.GONE);
                    }
                    else
                    {
                        // Each field that reads "null" is shown as empty text. For example,
                        // customerName "A" with a null Balance displays "Customer Name: A"
                        // followed by "Balance: " with nothing after it.
                        details.setText("Customer Name: "+(jsonObject.optString("customerName").equals("null")?"":jsonObject.optString("customerName"))+
                                "\nBalance: "+(jsonObject.optString("Balance").equals("null")?"":jsonObject.optString("Balance"))+
                                "\nMonthly Recharge:"+(jsonObject.optString("MonthlyRecharge").equals("null")?"":jsonObject.optString("MonthlyRecharge"))+ "\nNext Recharge Date:"+(jsonObject.optString("NextRechargeDate").equals("null")?"":jsonObject.optString("NextRechargeDate"))+"\nplan name:"+(jsonObject.optString("planname").equals("null")?"":jsonObject.optString("planname"))
                        );

                        details.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object is only logged, so details keeps whatever
                    // it showed before.
                    e.printStackTrace();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pro.setVisibility(View.INVISIBLE);
                // Any network or HTTP error shows only this toast; details is left unchanged.
                Toast.makeText(DTH_recharge.this, "Something went wrong wait for some time...!", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {

                Map<String, String>  headers = new HashMap<String, String>();




                return headers;
            }



            @Override
            protected Map<String, String> getParams()throws AuthFailureError

            {

                Map<String,String> params=new HashMap<String,String>();

                return params;
            }
        };
        // A new RequestQueue is created for each lookup.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only request 1 with RESULT_OK updates the fields. A cancelled picker keeps the previous
        // operator and logo. data is used without a null check in this branch.
        if (requestCode == 1) {

            if(resultCode == RESULT_OK){
                selectOperator.setText( data.getStringExtra("name"));
                OprCode  = data.getStringExtra("id");
                imgUrl=data.getStringExtra("logo");

            }
        }
    }

    /**
     * Runs 2 seconds after confirmation and reads the form as it is at that moment. circlecode is
     * fixed at 12, rechargeType at DTH, and the dob and optional fields at "na" or empty. The
     * user's id and password from Common.currentUser are added to the query without encoding. The
     * reply comes back through response.
     */
    public void proccess()
    {

        String Number= number.getText().toString();
        String Amount= amount.getText().toString();

        String Url= "http://" + getResources().getString(R.string.api_url_test) + "/MobRecharge.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&circlecode=12&operatorcode=" + OprCode + "&number=" + Number + "&amount=" + Amount+"&rechargeType=DTH&dob=na&optional1=na&optional2=na&optional3=";

        ApiCallGET recharge=new ApiCallGET(DTH_recharge.this,DTH_recharge.this);

        recharge.execute(Url);

    }

    /**
     * Puts the process button back, then picks a result screen by the first substring that
     * matches, in the order listed, and the match is case-sensitive. A reply containing both
     * "FAILURE" and "SUCCESS" goes to the failure screen, and one containing "Recharge request
     * sent" goes to the in-process screen before "SUCCESS" is checked. The extras are read before
     * the form is cleared.
     */
    private void showmessage(String message) {

        progressBar.setVisibility(View.GONE);
        process.setEnabled(true);
        process.setVisibility(View.VISIBLE);
        if(message==null)
        {
            // A null reply, which is how a failed call arrives here, opens the unknown-error
            // screen with a fixed message instead of a server text.
            Intent intent = new Intent(DTH_recharge.this, MessageUnknownError.class);
            intent.putExtra("msg", "Something went wrong wait for some time...!");
            intent.putExtra("logo",imgUrl);
            intent.putExtra("amount",amount.getText().toString());
            // The "number" extra joins the operator id and the number, so OprCode "5" with number
            // "123456" gives "5 - 123456".
            intent.putExtra("number",OprCode + " - " + number.getText().toString());
            startActivity(intent);
        }
        else
        {
            // Every failure branch sends the same extras and differs only in the substring it
            // matches; the server text is passed on unchanged as "msg".
            if(message.contains("FAILURE"))
            {
                Intent intent = new Intent(DTH_recharge.this, MessageScreenFail.class);
                intent.putExtra("msg", message);
                intent.putExtra("logo",imgUrl);
                intent.putExtra("amount",amount.getText().toString());
                intent.putExtra("number",OprCode + " - " + number.getText().toString());

                startActivity(intent);
            }

            else if(message.contains("invalid"))
            {
                Intent intent = new Intent(DTH_recharge.this, MessageScreenFail.class);
                intent.putExtra("msg", message);
                intent.putExtra("logo",imgUrl);
                intent.putExtra("amount",amount.getText().toString());
                intent.putExtra("number",OprCode + " - " + number.getText().toString());
                startActivity(intent);
            }
            else if(message.contains("You Can't Recharge From Your Minimum Balance Limit"))
            {
                Intent intent = new Intent(DTH_recharge.this, MessageScreenFail.class);
                intent.putExtra("msg", message);
                intent.putExtra("logo",imgUrl);
                intent.putExtra("amount",amount.getText().toString());
                intent.putExtra("number",OprCode + " - " + number.getText().toString());
                startActivity(intent);
            }

            else if(message.contains("Insufficient Balance"))
            {
                Intent intent = new Intent(DTH_recharge.this, MessageScreenFail.class);
                intent.putExtra("msg", message);
                intent.putExtra("logo",imgUrl);
                intent.putExtra("amount",amount.getText().toString());
                intent.putExtra("number",OprCode + " - " + number.getText().toString());
                startActivity(intent);
            }

            else if(message.contains("service currently not available"))
            {
                Intent intent = new Intent(DTH_recharge.this, MessageScreenFail.class);
                intent.putExtra("msg", message);
                intent.putExtra("logo",imgUrl);
                intent.putExtra("amount",amount.getText().toString());
                intent.putExtra("number",OprCode + " - " + number.getText().toString());
                startActivity(intent);
            }

            else if(message.contains("Your next recharge will be after 10 minutes on same number with same amount"))
            {
                Intent intent = new Intent(DTH_recharge.this, MessageScreenFail.class);
                intent.putExtra("msg", message);
                intent.putExtra("logo",imgUrl);
                intent.putExtra("amount",amount.getText().toString());
                intent.putExtra("number",OprCode + " - " + number.getText().toString());
                startActivity(intent);
            }
            else if(message.contains("User is inactive, please contact administrator"))
            {
                Intent intent = new Intent(DTH_recharge.this, MessageScreenFail.class);
                intent.putExtra("msg", message);
                intent.putExtra("logo",imgUrl);
                intent.putExtra("amount",amount.getText().toString());
                intent.putExtra("number",OprCode + " - " + number.getText().toString());
                startActivity(intent);
            }
            else if(message.contains("You Are Not Authorized to use this service"))
            {
                Intent intent = new Intent(DTH_recharge.this, MessageScreenFail.class);
                intent.putExtra("msg", message);
                intent.putExtra("logo",imgUrl);
                intent.putExtra("amount",amount.getText().toString());
                intent.putExtra("number",OprCode + " - " + number.getText().toString());
                startActivity(intent);
            }

            else if(message.contains("Sorry!! Service unavailable"))
            {
                Intent intent = new Intent(DTH_recharge.this, MessageScreenFail.class);
                intent.putExtra("msg", message);
                intent.putExtra("logo",imgUrl);
                intent.putExtra("amount",amount.getText().toString());
                intent.putExtra("number",OprCode + " - " + number.getText().toString());
                startActivity(intent);
            }

            else if(message.contains("Recharge request sent"))
            {
                // The in-process screen is used when the server reports that the request was only
                // sent, not yet finished.
                Intent intent = new Intent(DTH_recharge.this, MessageInProcess.class);
                intent.putExtra("msg", message);
                intent.putExtra("logo",imgUrl);
                intent.putExtra("amount",amount.getText().toString());
                intent.putExtra("number",OprCode + " - " + number.getText().toString());
                startActivity(intent);
            }


            else if(message.contains("SUCCESS"))
            {
                // Only an uppercase "SUCCESS" reaches this screen; "success" in lowercase falls to
                // the final branch and opens the failure screen.
                Intent intent = new Intent(DTH_recharge.this, MessageScreenSuccess.class);
                intent.putExtra("msg", message);
                intent.putExtra("logo",imgUrl);
                intent.putExtra("amount",amount.getText().toString());
                intent.putExtra("number",OprCode + " - " + number.getText().toString());
                // Clearing the form here comes after the extras are built, so the screen still
                // gets the submitted values.
                number.setText("");
                amount.setText("");
                selectOperator.setText("Select Operator");
                startActivity(intent);
            }

            else
            {
                // Any reply that matches none of the substrings above is treated as a failure.
                Intent intent = new Intent(DTH_recharge.this, MessageScreenFail.class);
                intent.putExtra("msg", message);
                intent.putExtra("logo",imgUrl);
                intent.putExtra("amount",amount.getText().toString());
                intent.putExtra("number",OprCode + " - " + number.getText().toString());
                number.setText("");
                amount.setText("");
                selectOperator.setText("Select Operator");
                startActivity(intent);
            }

        }

        // After every branch the form and OprCode are reset, so the next recharge needs the
        // operator picked again; imgUrl is kept.
        number.setText("");
        amount.setText("");
OprCode="0";
        selectOperator.setText("Select Operator");

    }

    /**
     * Callback from ApiCallGET. The reply is passed on unchanged, and a null reaches the
     * unknown-error branch of showmessage.
     */
    @Override
    public void response(String res) {
        showmessage(res);
    }

    /**
     * Shows the entered number, the amount and the operator label in HTML, with the values placed
     * into the markup as typed. The two branches build the same dialog and differ only in which
     * Html.fromHtml call they use: the flag version needs API 24 (N).
     */
    public  void dilog()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>",Html.FROM_HTML_MODE_COMPACT));
            builder.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">"+number.getText().toString()+"</span></p>\n" +
                    "<p>Amount = <span style=\"color: #ff0000;\">Rs "+amount.getText().toString()+"</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">"+selectOperator.getText().toString()+"</span></p>",Html.FROM_HTML_MODE_COMPACT));

            builder.setPositiveButton(
                    Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>",Html.FROM_HTML_MODE_COMPACT),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            errorAmount.setVisibility(View.GONE);
                            errorNumber.setVisibility(View.GONE);
                            errorOperator.setVisibility(View.GONE);
                            // The button is disabled and hidden so it cannot be tapped again while
                            // a recharge is running; showmessage enables it and shows it again.
                            progressBar.setVisibility(View.VISIBLE);
                            process.setEnabled(false);
                            process.setVisibility(View.GONE);

                            progressBar.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
                            // The Handler takes the main thread's looper, so proccess runs on the
                            // UI thread after 2000 ms. The delay is not cancelled if the activity
                            // is closed meanwhile.
                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {

                                            proccess();

                                        }
                                    },2000);

                        }
                    });


            builder.setNegativeButton(
                    Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>",Html.FROM_HTML_MODE_COMPACT),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // No closes the dialog and leaves the form and any error labels as
                            // they are.
                            dialog.dismiss();

                        }
                    });


        }


        else {

            // Before API 24 the one-argument fromHtml is used; the markup is the same as in the
            // branch above.
            builder.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>"));
            builder.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">"+number.getText().toString()+"</span></p>\n" +
                    "<p>Amount = <span style=\"color: #ff0000;\">Rs "+amount.getText().toString()+"</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">"+selectOperator.getText().toString()+"</span></p>"));

            builder.setPositiveButton(
                    Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            errorAmount.setVisibility(View.GONE);
                            errorNumber.setVisibility(View.GONE);
                            errorOperator.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            process.setEnabled(false);
                            process.setVisibility(View.GONE);

                            progressBar.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {

                                            proccess();

                                        }
                                    },2000);

                        }
                    });


            builder.setNegativeButton(
                    Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    });

        }


        // The dialog is built and shown only after both buttons are set in whichever branch ran.
        builder.create().show();
    }

}
