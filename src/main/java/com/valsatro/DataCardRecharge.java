/*
 * Collects a data card recharge (number, amount, operator), checks the inputs, asks for
 * confirmation in a dialog, sends the request to the recharge API and routes the reply to a result
 * screen. Tapping the operator button opens SelectOperators for a result, and onActivityResult
 * keeps the chosen operator's name on that button and its code and logo in fields. The process
 * button runs the checks and calls dilog. The dialog's Yes button hides the button, shows the
 * progress bar and calls proccess two seconds later. The reply comes back through response to
 * showmessage, which restores the button, opens a screen chosen by the reply's text and resets the
 * form.
 */
package com.valsatro;

import android.app.Activity;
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

public class DataCardRecharge extends AppCompatActivity implements ApiResponse {
    /**
     * Operator code sent as operatorcode in the request; "0" means none chosen yet, and
     * showmessage sets it back to "0" after every reply.
     */
    String OprCode = "0";
    TextView errorNumber, errorAmount, errorOperator;
    EditText amount, number;
    Button process, selectOperator;
    ProgressBar progressBar;
    /**
     * Logo value of the chosen operator, passed as the "logo" extra to every result screen; empty
     * until an operator is picked.
     */
    String imgUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_card_recharge);
        getSupportActionBar().setTitle("Data Card Recharge");
        progressBar = findViewById(R.id.progress);
        number = findViewById(R.id.number);
        amount = findViewById(R.id.amount);
        selectOperator = findViewById(R.id.select_oprater);
        process = findViewById(R.id.process);
        errorAmount = findViewById(R.id.errorAmount);
        errorNumber = findViewById(R.id.errorNumber);
        errorOperator = findViewById(R.id.errorOperator);

        // Shared by both fields: an insertion is kept only if each inserted character is an ASCII
        // letter or digit, so number and amount contain only those characters.
        final InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Checks each inserted character on its own. One bad character rejects the whole
                // insertion, not just that character: pasting "12-34" adds nothing. Returning null
                // keeps the input as typed.
                for (int index = start; index < end; index++) {
                    Pattern ps = Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*");
                    if (!ps.matcher(String.valueOf(source.charAt(index))).matches()) {
                        return "";
                    }
                }
                return null;
            }
        };
        // The length filter caps the number at 10 characters and the amount at 5 characters, after
        // the character filter has passed the input.
        number.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        amount.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(5)});
        process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and stop at the first failure: empty number, number
                // "0", empty amount, operator not chosen, then number length. Only a number of
                // exactly 10 characters reaches dilog.
                if(number.getText().toString().isEmpty()) {

                    number.setError("Enter Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    // Each failed check gives a 100 ms buzz. VibrationEffect is used from API 26,
                    // and the older vibrate(long) below that.
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        //deprecated in API 26
                        v.vibrate(100);
                    }
                }
                else if(number.getText().toString().equals("0")){

                    // Only the exact text "0" is caught here. Other short numbers such as "00"
                    // fall through to the length check at the end.
                    number.setError("Invalid Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        //deprecated in API 26
                        v.vibrate(100);
                    }
                }

                else if (amount.getText().toString().isEmpty()) {
                    // An amount is only checked for being non-empty here. Its size is bounded by
                    // the 5-character filter, not by a value range.
                    amount.setError("Enter Valid Amount");
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        //deprecated in API 26
                        v.vibrate(100);
                    }
                    errorAmount.setVisibility(View.VISIBLE);
                }
                else if (selectOperator.getText().toString().equals("Select Operator")) {
                    // The button's own text is the only sign that an operator was chosen. It keeps
                    // this default label until onActivityResult replaces it with the operator
                    // name, and showmessage puts the label back after each reply.
                    errorOperator.setVisibility(View.VISIBLE);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        //deprecated in API 26
                        v.vibrate(100);
                    }
                } else if (number.getText().toString().length() == 10)
                    dilog();

                else {
                    // Reached when every field is filled but the number isn't exactly 10
                    // characters, e.g. "12345" with 5 characters.
                    number.setError("Enter Correct Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        //deprecated in API 26
                        v.vibrate(100);
                    }
                }

            }
        });

        selectOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // SelectOperators gets "type" "3". Request code 1 must match the check in
                // onActivityResult, or the chosen operator is ignored.
                Intent intent = new Intent(DataCardRecharge.this, SelectOperators.class);
                intent.putExtra("type", "3");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the label, OprCode and imgUrl as they were, so the
        // "Select Operator" check still blocks the request.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The result carries three extras: "name" for the button label, "id" for the
                // operator code and "logo" for the result screens.
                String result = data.getStringExtra("name");
                selectOperator.setText(result);
                OprCode = data.getStringExtra("id");
                imgUrl = data.getStringExtra("logo");
            }

        }
    }

    public void proccess(){
        // This activity is passed both as the context and as the ApiResponse callback, whose
        // response method forwards the reply to showmessage.
        ApiCallGET apiCallGET = new ApiCallGET(this,DataCardRecharge.this);
        // Reads number, amount and OprCode at call time, two seconds after the dialog was
        // confirmed. The circle code is fixed at 12, the recharge type is "Data Card", and the
        // user's id and password come from Common.currentUser.
        apiCallGET.execute("http://" + getResources().getString(R.string.api_url_test) + "/MobRecharge.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&circlecode=12&operatorcode=" + OprCode + "&number=" + number.getText().toString() + "&amount=" + amount.getText().toString() + "&rechargeType=Data%20Card&dob=na&optional1=na&optional2=na&optional3=");

    }

    private void showmessage(String msg) {

        // Undoes what the Yes button did, hiding the progress bar and showing and re-enabling the
        // process button, so the form can be used again after any reply.
        progressBar.setVisibility(View.GONE);
        process.setEnabled(true);
        process.setVisibility(View.VISIBLE);
        // A null reply opens the unknown-error screen with a fixed message instead of the reply
        // text.
        if (msg == null){
            Intent intent = new Intent(DataCardRecharge.this, MessageUnknownError.class);
            intent.putExtra("msg", "Something went wrong wait for some time...!");
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            // The "number" extra joins operator code and number, e.g. OprCode "7" and number
            // "1234567890" give "7 - 1234567890". Extras are built from the fields before the
            // reset at the end clears them.
            intent.putExtra("number", OprCode+ " - " + number.getText().toString());
            startActivity(intent);
        }
        else if (msg.contains("FAILURE")){
            Intent intent = new Intent(DataCardRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+ " - " + number.getText().toString());
            startActivity(intent);
        }
        else if (msg.contains("invalid")) {
            Intent intent = new Intent(DataCardRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+ " - " + number.getText().toString());
            startActivity(intent);
        }
        else if (msg.contains("You Can't Recharge From Your Minimum Balance Limit")) {
            Intent intent = new Intent(DataCardRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+ " - " + number.getText().toString());
            startActivity(intent);
        }
        else if (msg.contains("Insufficient Balance")) {
            Intent intent = new Intent(DataCardRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+ " - " + number.getText().toString());
            startActivity(intent);
        }

        else if (msg.contains("service currently not available")) {
            Intent intent = new Intent(DataCardRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+ " - " + number.getText().toString());
            startActivity(intent);
        }

        else if (msg.contains("Your next recharge will be after 10 minutes on same number with same amount")) {
            Intent intent = new Intent(DataCardRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+ " - " + number.getText().toString());
            startActivity(intent);
        }

        else if (msg.contains("User is inactive, please contact administrator")) {
            Intent intent = new Intent(DataCardRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+ " - " + number.getText().toString());
            startActivity(intent);
        }

        else if (msg.contains("You Are Not Authorized to use this service")) {
            Intent intent = new Intent(DataCardRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+ " - " + number.getText().toString());
            startActivity(intent);
        }

        else if (msg.contains("Sorry!! Service unavailable")) {
            Intent intent = new Intent(DataCardRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+ " - " + number.getText().toString());
            startActivity(intent);
        }

        else if (msg.contains("Recharge request sent")) {
            // "Recharge request sent" opens the in-process screen. It is tested before "SUCCESS",
            // so a pending reply is never shown as a success.
            Intent intent = new Intent(DataCardRecharge.this, MessageInProcess.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+ " - " + number.getText().toString());
            startActivity(intent);
        }

        else if (msg.contains("SUCCESS")) {
            // Only a reply containing "SUCCESS" that matched none of the earlier texts opens the
            // success screen.
            Intent intent = new Intent(DataCardRecharge.this, MessageScreenSuccess.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+ " - " + number.getText().toString());
            // The fields are cleared only after every extra has been read from them.
            number.setText("");
            amount.setText("");
            selectOperator.setText("Select Operator");
            startActivity(intent);
        }

        else {
            // Any reply matching none of the known texts is shown as a failure with the raw reply
            // as its message.
            Intent intent = new Intent(DataCardRecharge.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+ " - " + number.getText().toString());
            number.setText("");
            amount.setText("");
            selectOperator.setText("Select Operator");
            startActivity(intent);
        }
        // Runs after every branch, including null: the form is emptied and the operator choice is
        // dropped, so each new recharge needs a fresh operator pick.
        number.setText("");
        amount.setText("");
        OprCode = "0";
        selectOperator.setText("Select Operator");
    }
    /**
     * Builds the confirmation dialog from the current field values. The shown number, amount and
     * operator are fixed when the dialog is built, while proccess reads the fields again when it
     * runs.
     */
    public void dilog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Html.fromHtml with a flags argument exists from API 24. Older devices use the
        // one-argument form, with the same markup in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            alertDialogBuilder.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>", Html.FROM_HTML_MODE_COMPACT));
            alertDialogBuilder.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">" + number.getText().toString() + "</span></p>\n" +
                    "<p>Amount = <span style=\"color: #ff0000;\">Rs " + amount.getText().toString() + "</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">" + selectOperator.getText().toString() + "</span></p>", Html.FROM_HTML_MODE_COMPACT));

            alertDialogBuilder.setPositiveButton(Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>", Html.FROM_HTML_MODE_COMPACT),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Clears any error labels left from earlier failed checks before the
                            // request starts.
                            errorAmount.setVisibility(View.GONE);
                            errorNumber.setVisibility(View.GONE);
                            errorOperator.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            // Disabling and hiding the button blocks a second submission until
                            // showmessage re-enables it after the reply.
                            process.setEnabled(false);
                            process.setVisibility(View.GONE);
                            progressBar.getIndeterminateDrawable().setColorFilter(Color.GREEN,
                                    PorterDuff.Mode.MULTIPLY);

                            // Handler() binds to the Looper of the calling thread, here the UI
                            // thread, so proccess runs on it 2000 ms after Yes is tapped.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    proccess();
                                }
                            }, 2000);
                        }


                    });
            alertDialogBuilder.setNegativeButton(Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>", Html.FROM_HTML_MODE_COMPACT),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // No only closes the dialog. The fields and operator choice stay, so
                            // the user can edit them and press process again.
                            dialog.dismiss();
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
                        public void onClick(DialogInterface dialog, int which) {
                            // The pre-API 24 Yes button does the same as the other branch: it
                            // clears the error labels, shows the green progress bar, blocks the
                            // button and calls proccess after 2000 ms.
                            errorAmount.setVisibility(View.GONE);
                            errorNumber.setVisibility(View.GONE);
                            errorOperator.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            process.setEnabled(false);
                            process.setVisibility(View.GONE);
                            progressBar.getIndeterminateDrawable().setColorFilter(Color.GREEN,
                                    PorterDuff.Mode.MULTIPLY);

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    proccess();
                                }
                            }, 2000);
                        }


                    });
            alertDialogBuilder.setNegativeButton(Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    });
        }
        // The dialog is built and shown only after one of the two branches has set its title,
        // message and both buttons.
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void response(String output) {
        // Passes the reply unchanged, null included, to showmessage, which handles the null case
        // itself.
        showmessage(output);
    }
}
