/*
 * Collects a number, an amount, a date and an operator for an insurance recharge, asks the user to
 * confirm them, then sends them in one GET request and opens a result screen chosen from the
 * reply. onCreate wires the views: the date button opens a picker through showDialog and
 * onCreateDialog, and the operator button starts SelectOperators, whose result onActivityResult
 * stores in OprCode, imgUrl and the button text. The process button checks the inputs in a fixed
 * order and, if all pass, calls dilog; its Yes button hides the process button, shows the spinner
 * and, two seconds later, calls proccess. ApiCallGET hands the reply to response, which routes it
 * through showmessage and then resets the form.
 */
package com.valsatro;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsatro.Common.ApiCallGET;
import com.valsatro.Common.ApiResponse;
import com.valsatro.Others.Common;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Implements ApiResponse so that ApiCallGET, given this activity as its callback, can deliver the
 * server reply into response.
 */
public class Insurance_pay extends AppCompatActivity implements ApiResponse {

    EditText number, amount;
    Button selectOperator, process;
    /**
     * OprCode holds the operator id from SelectOperators and starts as "0"; it goes into the
     * operatorcode parameter and into the "number" extra of every result screen. imgUrl is passed
     * on as the "logo" extra.
     */
    String resp = "", OprCode = "0", imgUrl = "";
    ProgressBar progressBar;
    TextView errorAmount, errorNumber, errorOperator;
    private Button dateView;
    private Calendar calendar;
    private DatePicker datePicker;
    /**
     * Today's date, read once in onCreate, with the month zero-based as Calendar gives it; these
     * seed the picker dialog, and the date listener never updates them.
     */
    private int year, month, day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_pay);
        getSupportActionBar().setTitle("Insurance Recharge");

        //date pick
        dateView = findViewById(R.id.date);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Shows today's date at once, so the dob parameter has a value even if the picker is never
        // opened; the +1 turns Calendar's zero-based month into a calendar month, e.g. March comes
        // back as 2 and is shown as 3.
        showDate(year,month+1,day);

        dateView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                setDate(v);
            }
        });
        //date picker

        progressBar = findViewById(R.id.progress);
        number = findViewById(R.id.number);
        amount = findViewById(R.id.amount);
        selectOperator = findViewById(R.id.select_oprater);
        process = findViewById(R.id.process);
        //setting error message
        errorAmount = findViewById(R.id.errorAmount);
        errorNumber = findViewById(R.id.errorNumber);
        errorOperator = findViewById(R.id.errorOperator);

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Each inserted character is tested on its own; if any one fails, returning ""
                // rejects the whole insertion, while returning null keeps the input as typed. For
                // example, pasting "12.5" is dropped entirely because of the '.'.
                Pattern ps = Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*");
                for (int i = start; i < end; i++) {
                    if (!ps.matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }
                return null;
            }
        };
        // Together with the LengthFilter, the amount is capped at five characters, so the largest
        // number it can hold is 99999.
        amount.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(5)});

        // The checks run in order and stop at the first failure: empty number, a number of exactly
        // "0", empty amount, then an operator button still showing its placeholder. Each failure
        // shows its error view and vibrates for 100 ms; dilog runs only when all four pass.
        process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Todo :  set condition to check validity of amount and mobile number
                if (number.getText().toString().isEmpty()) {
                    number.setError("Enter Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    Vibrator v1 = (Vibrator) Insurance_pay.this.getSystemService(VIBRATOR_SERVICE);
                    // VibrationEffect exists from API 26, so older devices fall back to the
                    // millisecond overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v1.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        //deprecated in API 26
                        v1.vibrate(100);
                    }
                } else if (number.getText().toString().equals("0")) {
                    // Only the exact text "0" is caught here; "00", for example, passes on to the
                    // amount check.
                    number.setError("Invalid Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    Vibrator v1 = (Vibrator) Insurance_pay.this.getSystemService(VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v1.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        //deprecated in API 26
                        v1.vibrate(100);
                    }
                } else if (amount.getText().toString().isEmpty()) {
                    amount.setError("Enter Valid Amount");
                    Vibrator v1 = (Vibrator) Insurance_pay.this.getSystemService(VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v1.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        //deprecated in API 26
                        v1.vibrate(100);
                    }
                    errorAmount.setVisibility(View.VISIBLE);
                } else if (selectOperator.getText().toString().equals("Select Operator")) {
                    // The placeholder compared here is the same text that showmessage writes back
                    // after every reply, so an operator must be picked again for each request.
                    errorOperator.setVisibility(View.VISIBLE);
                    Vibrator v1 = (Vibrator) Insurance_pay.this.getSystemService(VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v1.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        //deprecated in API 26
                        v1.vibrate(100);
                    }
                } else {
                    dilog();

                }
            }
        });

        selectOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Insurance_pay.this, SelectOperators.class);
                intent.putExtra("type", "7");
                // Request code 1 must match the check in onActivityResult, or the chosen operator
                // is ignored.
                startActivityForResult(intent, 1);
            }
        });

    }
    public void setDate(View view){
        // showDialog makes the activity call onCreateDialog with the same id the first time, then
        // keeps and reuses that dialog on later calls.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id){
        // Any other id returns null, so no dialog is shown.
        if (id == 999){
            return new DatePickerDialog(this, myDateListener, year,month,day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            // The picker also reports a zero-based month, so picking the 5th of March gives
            // selectedMonth 2 and the text "5/3/" followed by the year.
            showDate(selectedYear, selectedMonth+1,selectedDay);
        }
    };

    private void showDate(int year, int month, int day) {
        // The text is day/month/year with no zero padding. This button text is the only place the
        // chosen date is kept, and proccess sends it as the dob parameter.
        dateView.setText(new StringBuilder().append(day).append("/").append(month).append("/").append(year));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request code 1 is used; a cancelled selection leaves the
        // previous name, code and logo in place.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            selectOperator.setText(data.getStringExtra("name"));
            OprCode = data.getStringExtra("id");
            imgUrl = data.getStringExtra("logo");
        }

    }

    public void proccess() {
        // Builds the request by string concatenation from the current user's id and password in
        // Common.currentUser, OprCode, the typed number and amount, a fixed recharge type of
        // Insurance and the date button text as dob. The values are read at the moment this runs,
        // two seconds after Yes was pressed.
        String url = "http://" + getResources().getString(R.string.api_url_test) + "/MobRecharge.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&circlecode=12&operatorcode=" + OprCode + "&number=" + number.getText().toString() + "&amount=" + amount.getText().toString() + "&rechargeType=Insurance&dob="+ dateView.getText().toString() + "&optional1=na&optional2=na&optional3=";

        // ApiCallGET gets this activity both as its context and as its ApiResponse, so the reply
        // returns through response.
        new ApiCallGET(this, this).execute(url);
    }


    @Override
    public void response(String result) {
        showmessage(result);
    }

    private void showmessage(String data) {
        // Restores the process button before branching, so every outcome leaves the form usable
        // again.
        progressBar.setVisibility(View.GONE);
        process.setEnabled(true);
        process.setVisibility(View.VISIBLE);
        // A null reply opens MessageUnknownError with a fixed message instead of the server text.
        if (data == null) {
            Intent intent = new Intent(Insurance_pay.this, MessageUnknownError.class);
            intent.putExtra("msg", "Something went wrong wait for some time...!");
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (data.contains("FAILURE")) {
            Intent intent = new Intent(Insurance_pay.this, MessageScreenFail.class);
            intent.putExtra("msg", data);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (data.contains("invalid")) {
            Intent intent = new Intent(Insurance_pay.this, MessageScreenFail.class);
            intent.putExtra("msg", data);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (data.contains("You Can't Recharge From Your Minimum Balance Limit")) {
            Intent intent = new Intent(Insurance_pay.this, MessageScreenFail.class);
            intent.putExtra("msg", data);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (data.contains("Insufficient Balance")) {
            Intent intent = new Intent(Insurance_pay.this, MessageScreenFail.class);
            intent.putExtra("msg", data);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (data.contains("service currently not available")) {
            Intent intent = new Intent(Insurance_pay.this, MessageScreenFail.class);
            intent.putExtra("msg", data);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (data.contains("Your next recharge will be after 10 minutes on same number with same amount")) {
            Intent intent = new Intent(Insurance_pay.this, MessageScreenFail.class);
            intent.putExtra("msg", data);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (data.contains("User is inactive, please contact administrator")) {
            Intent intent = new Intent(Insurance_pay.this, MessageScreenFail.class);
            intent.putExtra("msg", data);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (data.contains("You Are Not Authorized to use this service")) {
            Intent intent = new Intent(Insurance_pay.this, MessageScreenFail.class);
            intent.putExtra("msg", data);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (data.contains("Sorry!! Service unavailable")) {
            Intent intent = new Intent(Insurance_pay.this, MessageScreenFail.class);
            intent.putExtra("msg", data);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (data.contains("Recharge request sent")) {
            // A reply saying the request was sent counts as pending and opens MessageInProcess.
            Intent intent = new Intent(Insurance_pay.this, MessageInProcess.class);
            intent.putExtra("msg", data);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else {
            // Any reply that matches none of the texts above, including an empty string, is
            // treated as a success.
            Intent intent = new Intent(Insurance_pay.this, MessageScreenSuccess.class);
            intent.putExtra("msg", data);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            // The extras were already copied into the intent, so clearing the fields here does not
            // change what the success screen shows.
            number.setText("");
            amount.setText("");
            selectOperator.setText("Select Operator");
            startActivity(intent);

        }
        // After every branch the form is reset: number and amount cleared, OprCode back to "0" and
        // the operator placeholder restored, while imgUrl and the date text are kept.
        number.setText("");
        amount.setText("");
        OprCode = "0";
        selectOperator.setText("Select Operator");

    }

    /**
     * Builds and shows the confirmation dialog; only its Yes button leads on to proccess.
     */
    public void dilog() {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // The two-argument Html.fromHtml with FROM_HTML_MODE_COMPACT needs API 24, so older
        // devices take the else branch, which builds the same dialog with the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            alertDialogBuilder.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>", Html.FROM_HTML_MODE_COMPACT));
            // The typed number, the amount and the operator button text are inserted into the HTML
            // so the user sees exactly what will be sent.
            alertDialogBuilder.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">" + number.getText().toString() + "</span></p>\n" +
                    "<p>Amount = <span style=\"color: #ff0000;\">Rs " + amount.getText().toString() + "</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">" + selectOperator.getText().toString() + "</span></p>", Html.FROM_HTML_MODE_COMPACT));
            alertDialogBuilder.setPositiveButton(Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>", Html.FROM_HTML_MODE_COMPACT),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            // Error views set visible by earlier failed checks stay visible until
                            // a request is confirmed here.
                            errorAmount.setVisibility(View.GONE);
                            errorNumber.setVisibility(View.GONE);
                            errorOperator.setVisibility(View.GONE);

                            progressBar.setVisibility(View.VISIBLE);
                            // Disabling and hiding the button stops a second request while this
                            // one is pending; showmessage enables it again when the reply arrives.
                            process.setEnabled(false);
                            process.setVisibility(View.GONE);
                            // Tints the spinner with opaque green through a multiply filter.
                            progressBar.getIndeterminateDrawable().setColorFilter(0xFF00FF00, android.graphics.PorterDuff.Mode.MULTIPLY);
                            // The Handler is created on the main thread, so proccess also runs on
                            // the main thread after the 2000 ms delay.
                            Handler handler = new Handler();
                            final Runnable r = new Runnable() {
                                public void run() {
                                    proccess();
                                }
                            };
                            handler.postDelayed(r, 2000);
                        }
                    });
            alertDialogBuilder.setNegativeButton(Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>", Html.FROM_HTML_MODE_COMPACT),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // No only dismisses the dialog; the inputs and error views stay as
                            // they were.
                            arg0.dismiss();
                        }
                    });
        } else {
            alertDialogBuilder.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>"));
            alertDialogBuilder.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">" + number.getText().toString() + "</span></p>\n" +
                    "<p>Amount = <span style=\"color: #ff0000;\">Rs " + amount.getText().toString() + "</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">" + selectOperator.getText().toString() + "</span></p>"));
            alertDialogBuilder.setPositiveButton(Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            // Same steps as the Yes handler above, for devices below API 24.
                            errorAmount.setVisibility(View.GONE);
                            errorNumber.setVisibility(View.GONE);
                            errorOperator.setVisibility(View.GONE);

                            progressBar.setVisibility(View.VISIBLE);
                            process.setEnabled(false);
                            process.setVisibility(View.GONE);
                            progressBar.getIndeterminateDrawable().setColorFilter(0xFF00FF00, android.graphics.PorterDuff.Mode.MULTIPLY);
                            Handler handler = new Handler();
                            final Runnable r = new Runnable() {
                                public void run() {
                                    proccess();
                                }
                            };
                            handler.postDelayed(r, 2000);
                        }
                    });
            alertDialogBuilder.setNegativeButton(Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
        }
        // create builds the dialog from the title, message and both buttons set above, and show
        // displays it on this activity.
        alertDialogBuilder.create().show();

    }
}
