/*
 * Runs a metro bill payment screen: the user enters a 10-character number and an amount, picks an
 * operator in SelectOperators, confirms in a dialog, and the activity sends a GET request through
 * ApiCallGET. The submit handler checks the fields in a fixed order, and only a fully valid form
 * reaches dilog, whose Yes button waits two seconds and then calls proccess. ApiCallGET returns
 * the reply through the ApiResponse callback response, which passes the reply text to showmessage.
 * showmessage picks a result screen by matching phrases in the reply and then resets the form.
 * OprCode and imgUrl carry the chosen operator's id and logo from onActivityResult to the request
 * and to the result screens.
 */
package com.valsatro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsatro.Common.ApiCallGET;
import com.valsatro.Common.ApiResponse;
import com.valsatro.Others.Common;

import java.util.regex.Pattern;

/**
 * Implementing ApiResponse lets ApiCallGET deliver the server reply to response on this activity.
 */
public class MetroBill extends AppCompatActivity implements ApiResponse {
    ProgressBar progressBar;
    EditText number,amount;
    Button selectOperator,process;
    TextView errorAmount,errorNumber,errorOperator;
    String resp = "";
    /**
     * Holds the operator id returned by SelectOperators. It starts at "0", and showmessage sets it
     * back to "0" after each reply, so the next request needs a new selection.
     */
    String OprCode = "0";
    /**
     * Logo URL of the chosen operator, sent as the "logo" extra to the result screens. Unlike
     * OprCode, it is not reset after a reply.
     */
    String imgUrl = "";
    ProgressBar pro;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metro_bill);
        getSupportActionBar().setTitle("Metro Bill");
        progressBar = findViewById(R.id.progress);
        number = findViewById(R.id.number);
        amount = findViewById(R.id.amount);
        selectOperator = findViewById(R.id.select_oprater);
        process = findViewById(R.id.process);
        errorAmount = findViewById(R.id.errorAmount);
        errorNumber = findViewById(R.id.errorNumber);
        errorOperator = findViewById(R.id.errorOperator);
        pro = findViewById(R.id.pro);
        // Rejects any input that is not a letter or digit
        InputFilter filter = new InputFilter() {
            // Checks each inserted character on its own. One rejected character makes the method
            // return an empty string, which drops the whole inserted chunk: pasting "12-34"
            // inserts nothing. Returning null keeps the input unchanged.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    // With the trailing star, a one-character string matches only if it is an
                    // ASCII letter or digit.
                    if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }
                return null;
            }
        };
        // The number is capped at 10 characters, which matches the length check in the submit
        // handler. The amount takes at most 5 characters, and the same filter also blocks a
        // decimal point, so only whole amounts can be typed.
        number.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        amount.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(5)});
        process.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in this order and stop at the first failure: empty number,
                        // number equal to "0", empty amount, operator not chosen, then wrong
                        // number length. Each failure shows its error and vibrates for 100 ms.
                        if (number.getText().toString().isEmpty()) {
                            number.setError("Enter Mobile Number");
                            errorNumber.setVisibility(View.VISIBLE);
                            Vibrator v1 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            // VibrationEffect exists from API 26, so older devices use the
                            // deprecated call that takes only a duration.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v1.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                v1.vibrate(100);
                            }
                        }

                        else if (number.getText().toString().equals("0")) {
                            number.setError("Invalid Mobile Number");
                            errorNumber.setVisibility(View.VISIBLE);

                            Vibrator v1 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v1.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                v1.vibrate(100);
                            }
                        }
                        else if (amount.getText().toString().isEmpty()) {
                            amount.setError("Enter Valid Amount");
                            Vibrator v1 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v1.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                v1.vibrate(100);
                            }
                            errorAmount.setVisibility(View.VISIBLE);

                        }
                        else if (selectOperator.getText().toString().equals("Select Operator")) {
                            errorOperator.setVisibility(View.VISIBLE);

                            Vibrator v1 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v1.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                v1.vibrate(100);
                            }
                        }
                        else{
                            // Only a form that passes every check reaches the confirmation dialog.
                            // A 9-character number, for example, is rejected here.
                            if(number.getText().toString().length() == 10) {
                                dilog();
                            }
                            else {
                                number.setError("Enter Correct Mobile Number");
                                errorNumber.setVisibility(View.VISIBLE);
                                Vibrator v1 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    v1.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                                } else {
                                    v1.vibrate(100);
                                }

                            }
                        }
                    }
                }
        );

        selectOperator.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the operator list with type "11" and request code 1, which
                        // onActivityResult matches to read the chosen operator.
                        Intent i = new Intent(MetroBill.this, SelectOperators.class);
                        i.putExtra("type","11");
                        startActivityForResult(i, 1);

                    }
                }
        );
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent date) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                selectOperator.setText(date.getStringExtra("name"));
                OprCode = date.getStringExtra("id");
                imgUrl = date.getStringExtra("logo");
            }
        }
        else if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                amount.setText(date.getStringExtra("amount"));
            }
        }
    }
    /**
     * Builds the request URL from the api_url_test host, the current user's name and password from
     * Common.currentUser, the operator id, the number and the amount. It adds a fixed circle code
     * of 12 and recharge type metrobill. ApiCallGET sends it and reports back to response.
     */
    public void proccess() {
        String url = "http://" + getResources().getString(R.string.api_url_test) + "/MobRecharge.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&circlecode=12&operatorcode=" + OprCode + "&number=" + number.getText().toString() + "&amount=" + amount.getText().toString() + "&rechargeType=metrobill&dob=na&optional1=na&optional2=na&optional3=";
        new ApiCallGET(this, this).execute(url);
    }
    /**
     * Reached through response after a request. It first undoes what the dialog's Yes handler did,
     * hiding the progress bar and showing and enabling the button again.
     */
    private void showmessage(String s) {
        progressBar.setVisibility(View.GONE);
        process.setEnabled(true);
        process.setVisibility(View.VISIBLE);
        // A null reply goes to MessageUnknownError with a fixed message in place of the reply.
        if(s == null){
            Intent intent = new Intent(MetroBill.this,MessageUnknownError.class);
            intent.putExtra("msg","Something went wrong wait for some time...!");
            intent.putExtra("logo",imgUrl);
            intent.putExtra("amount",amount.getText().toString());
            intent.putExtra("number",OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }

        else if(s.contains("FAILURE")){
            Intent intent = new Intent(MetroBill.this,MessageScreenFail.class);
            intent.putExtra("msg",s);
            intent.putExtra("logo",imgUrl);
            intent.putExtra("amount",amount.getText().toString());
            intent.putExtra("number",OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }

        else if(s.contains("invalid")){
            Intent intent = new Intent(MetroBill.this,MessageScreenFail.class);
            intent.putExtra("msg",s);
            intent.putExtra("logo",imgUrl);
            intent.putExtra("amount",amount.getText().toString());
            intent.putExtra("number",OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }
        else if(s.contains("You Can't Recharge From Your Minimum Balance Limit")){
            Intent intent = new Intent(MetroBill.this,MessageScreenFail.class);
            intent.putExtra("msg",s);
            intent.putExtra("logo",imgUrl);
            intent.putExtra("amount",amount.getText().toString());
            intent.putExtra("number",OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }
        else if(s.contains("Insufficient Balance")){
            Intent intent = new Intent(MetroBill.this,MessageScreenFail.class);
            intent.putExtra("msg",s);
            intent.putExtra("logo",imgUrl);
            intent.putExtra("amount",amount.getText().toString());
            intent.putExtra("number",OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }
        else if(s.contains("service currently not available")){
            Intent intent = new Intent(MetroBill.this,MessageScreenFail.class);
            intent.putExtra("msg",s);
            intent.putExtra("logo",imgUrl);
            intent.putExtra("amount",amount.getText().toString());
            intent.putExtra("number",OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }
        else if(s.contains("Your next recharge will be after")){
            Intent intent = new Intent(MetroBill.this,MessageScreenFail.class);
            intent.putExtra("msg",s);
            intent.putExtra("logo",imgUrl);
            intent.putExtra("amount",amount.getText().toString());
            intent.putExtra("number",OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }
        else if(s.contains("User is inactive, please contact administrator")){
            Intent intent = new Intent(MetroBill.this,MessageScreenFail.class);
            intent.putExtra("msg",s);
            intent.putExtra("logo",imgUrl);
            intent.putExtra("amount",amount.getText().toString());
            intent.putExtra("number",OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }
        else if(s.contains("You Are Not Authorized to use this service")){
            Intent intent = new Intent(MetroBill.this,MessageScreenFail.class);
            intent.putExtra("msg",s);
            startActivity(intent);
        }
        else if(s.contains("Sorry!! Service unavailable")){
            Intent intent = new Intent(MetroBill.this,MessageScreenFail.class);
            intent.putExtra("msg",s);
            intent.putExtra("logo",imgUrl);
            intent.putExtra("amount",amount.getText().toString());
            intent.putExtra("number",OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }
        else if(s.contains("Recharge request sent")){
            Intent intent = new Intent(MetroBill.this,MessageInProcess.class);
            intent.putExtra("msg",s);
            intent.putExtra("logo",imgUrl);
            intent.putExtra("amount",amount.getText().toString());
            intent.putExtra("number",OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }
        else if(s.contains("SUCCESS")){
            Intent intent = new Intent(MetroBill.this,MessageScreenSuccess.class);
            intent.putExtra("msg",s);
            intent.putExtra("logo",imgUrl);
            intent.putExtra("amount",amount.getText().toString());
            intent.putExtra("number",OprCode+" - "+number.getText().toString());
            number.setText("");
            amount.setText("");
            selectOperator.setText("Select Operator");
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(MetroBill.this,MessageScreenFail.class);
            intent.putExtra("msg",s);
            intent.putExtra("logo",imgUrl);
            intent.putExtra("amount",amount.getText().toString());
            intent.putExtra("number",OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }
        // Runs after every branch, so each reply leaves an empty form with no operator chosen and
        // OprCode back at "0".
        number.setText("");
        amount.setText("");
        OprCode ="0";
        selectOperator.setText("Select Operator");
    }
    /**
     * Shows a confirmation dialog that lists the number, amount and operator label as HTML. API 24
     * and above use fromHtml with the compact flag, and older devices use the deprecated
     * one-argument form with the same content and buttons.
     */
    public void dilog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>",Html.FROM_HTML_MODE_COMPACT));
            builder.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">"+number.getText().toString()+"</span></p>\n" +
                    "<p>Amount = <span style=\"color: #ff0000;\">Rs "+amount.getText().toString()+"</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">"+selectOperator.getText().toString()+"</span></p>",Html.FROM_HTML_MODE_COMPACT));
            builder.setPositiveButton(Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>",Html.FROM_HTML_MODE_COMPACT), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Yes hides the error labels and swaps the button for the progress bar, so it
                    // cannot be pressed again until showmessage restores it. It also tints the
                    // spinner green with a MULTIPLY filter.
                    errorAmount.setVisibility(View.GONE);
                    errorNumber.setVisibility(View.GONE);
                    errorOperator.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    process.setEnabled(false);
                    process.setVisibility(View.GONE);
                    // The Handler binds to the looper of the thread running this click, so
                    // proccess runs on that same thread after a fixed 2000 ms delay.
                    final Handler handler = new Handler();
                    progressBar.getIndeterminateDrawable().setColorFilter(0xFF00ff00, android.graphics.PorterDuff.Mode.MULTIPLY);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            proccess();
                        }
                    }, 2000);
                }
            });
            builder.setNegativeButton(Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>",Html.FROM_HTML_MODE_COMPACT), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // No only closes the dialog, and the form keeps its values.
                    dialog.dismiss();
                }
            });
        } else {
            //noinspection deprecation
            builder.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>"));
            //noinspection deprecation
            builder.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">"+number.getText().toString()+"</span></p>\n" +
                    "<p>Amount = <span style=\"color: #ff0000;\">Rs "+amount.getText().toString()+"</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">"+selectOperator.getText().toString()+"</span></p>"));
            builder.setPositiveButton(Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Same steps as the Yes handler for API 24 and above.
                    errorAmount.setVisibility(View.GONE);
                    errorNumber.setVisibility(View.GONE);
                    errorOperator.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    process.setEnabled(false);
                    process.setVisibility(View.GONE);
                    final Handler handler = new Handler();
                    progressBar.getIndeterminateDrawable().setColorFilter(0xFF00ff00, android.graphics.PorterDuff.Mode.MULTIPLY);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            proccess();
                        }
                    }, 2000);
                }
            });
            //noinspection deprecation
            builder.setNegativeButton(Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        }
        // display dialog
        builder.create().show();
    }
    @Override
    public void response(String res) {
        showmessage(res);
    }
}
