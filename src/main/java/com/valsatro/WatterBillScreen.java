/*
 * Collects a water bill account number, amount and operator, confirms them in a dialog, and sends
 * them as a recharge GET request. The server's reply is then routed to a result screen. The
 * process button runs a fixed chain of checks and calls dilog only when all of them pass. Its Yes
 * button hides the process button, shows the progress bar and calls proccess after two seconds.
 * proccess hands the URL to ApiCallGET with this activity as its ApiResponse, so the reply comes
 * back through response into showmessage. The operator label, OprCode and imgUrl are filled from
 * the SelectOperators result, and both the request and the result screens read them.
 */
package com.valsatro;

import android.app.AlertDialog;
import android.content.Context;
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

public class WatterBillScreen extends AppCompatActivity implements ApiResponse {

    ProgressBar progressBar;
    EditText number, amount;
    Button selectOperator, process;
    TextView errorAmount, errorNumber, errorOperator;
    String resp = "";
    /**
     * Operator code sent as operatorcode in the request and shown before the number on result
     * screens. It starts at "0", is replaced by the picker's "id" extra, and is set back to "0"
     * after every reply. The process button checks the operator label, not this value.
     */
    String OprCode = "0";
    /**
     * Logo address from the picker's "logo" extra, forwarded to result screens. It is not cleared
     * after a reply, so it keeps the last chosen operator's value.
     */
    String imgUrl = "";
    ProgressBar pro;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watter_bill_screen);
        getSupportActionBar().setTitle("Watter Bill");
        progressBar = findViewById(R.id.progress);
        number = findViewById(R.id.number);
        amount = findViewById(R.id.amount);
        selectOperator = findViewById(R.id.select_oprater);
        process = findViewById(R.id.process);
        errorAmount = findViewById(R.id.errorAmount);
        errorNumber = findViewById(R.id.errorNumber);
        errorOperator = findViewById(R.id.errorOperator);
        pro=findViewById(R.id.pro);

        // Rejects any input that contains characters other than letters and digits
        InputFilter filter = new InputFilter() {
            // Each inserted character is matched on its own against the character class. A single
            // bad character drops the whole inserted chunk by returning an empty string; for
            // example, pasting "12-34" inserts nothing. Returning null keeps the insertion as
            // typed.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }
                return null;
            }
        };
        // The alphanumeric filter runs first, then the length caps: at most 10 characters for the
        // number, which the process check later requires exactly, and at most 5 for the amount.
        number.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        amount.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(5)});
        process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure: empty number, number
                // "0", empty amount, operator label still the default, then a number length of
                // exactly 10. For example, "12345" with an amount and an operator passes the first
                // four checks and fails the last with "Enter Correct Mobile Number".
                if (number.getText().toString().isEmpty()) {
                    number.setError("Enter Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    // Each failing branch gives the same 100 ms buzz, using VibrationEffect on API
                    // 26 and later and the older vibrate(long) call below that.
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    }
                    else
                    {
                        vibrator.vibrate(100);
                    }
                } else if (number.getText().toString().equals("0")) {
                    number.setError("Invalid Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    }
                    else
                    {
                        vibrator.vibrate(100);
                    }
                } else if (amount.getText().toString().isEmpty()) {
                    amount.setError("Enter Valid Amount");

                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    }
                    else
                    {
                        vibrator.vibrate(100);
                    }
                    errorAmount.setVisibility(View.VISIBLE);
                } else if (selectOperator.getText().toString().equals("Select Operator")) {
                    errorOperator.setVisibility(View.VISIBLE);
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    }
                    else
                    {
                        vibrator.vibrate(100);
                    }
                } else if (number.getText().toString().length() == 10) {
                    dilog();
                } else {
                    number.setError("Enter Correct Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    }
                    else
                    {
                        vibrator.vibrate(100);
                    }
                }
            }
        });

        selectOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches the operator picker with type "10" under request code 1; the choice
                // arrives in onActivityResult.
                Intent intent = new Intent(WatterBillScreen.this, SelectOperators.class);
                intent.putExtra("type", "10");
                startActivityForResult(intent, 1);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 carries the picker's name, id and logo extras into the label, OprCode and
        // imgUrl. Any result other than RESULT_OK, such as a cancel, leaves the current choice
        // unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                selectOperator.setText(data.getStringExtra("name"));
                OprCode = data.getStringExtra("id");
                imgUrl = data.getStringExtra("logo");
            }
        } else if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                amount.setText(data.getStringExtra("amount"));
            }
        }
    }

    public void proccess() {
        // The URL host comes from the api_url_test string resource and the credentials from
        // Common.currentUser. circlecode is fixed at 12 and rechargeType at watterbill, and the
        // field texts are appended exactly as typed. The reply is delivered through response.
        new ApiCallGET(WatterBillScreen.this, WatterBillScreen.this).execute("http://" + getResources().getString(R.string.api_url_test) + "/MobRecharge.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&circlecode=12&operatorcode=" + OprCode + "&number=" + number.getText().toString() + "&amount=" + amount.getText().toString() + "&rechargeType=watterbill&dob=na&optional1=na&optional2=na&optional3=");
    }

    //-------------------------CALLING API CONNECTION DISPLAY DATA AND CLASS-------------------------------//
    private void showmessage(String msg) {
        // Restores the process button that the confirm dialog hid, whatever the reply is.
        progressBar.setVisibility(View.GONE);
        process.setEnabled(true);
        process.setVisibility(View.VISIBLE);

        if (msg == null) {
            Intent intent = new Intent(WatterBillScreen.this, MessageUnknownError.class);
            intent.putExtra("msg", "Something went wrong wait for some time...!");
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - "+number.getText().toString());
            startActivity(intent);

        } else if (msg.contains("FAILURE")) {
            // Each failure phrase from here on opens the same failure screen with the reply, logo,
            // amount and an "OprCode - number" line; only the matched phrase differs.
            Intent intent = new Intent(WatterBillScreen.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }
        else if (msg.contains("invalid"))
        {
            Intent intent = new Intent(WatterBillScreen.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        }
        else if (msg.contains("You Can't Recharge From Your Minimum Balance Limit")) {
            Intent intent = new Intent(WatterBillScreen.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (msg.contains("Insufficient Balance")) {
            Intent intent = new Intent(WatterBillScreen.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (msg.contains("service currently not available")) {
            Intent intent = new Intent(WatterBillScreen.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (msg.contains("Your next recharge will be after")) {
            Intent intent = new Intent(WatterBillScreen.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (msg.contains("User is inactive, please contact administrator")) {
            Intent intent = new Intent(WatterBillScreen.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (msg.contains("You Are Not Authorized to use this service")) {
            // This branch passes only the message, without logo, amount or number.
            Intent intent = new Intent(WatterBillScreen.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            startActivity(intent);
        } else if (msg.contains("Sorry!! Service unavailable")) {
            Intent intent = new Intent(WatterBillScreen.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (msg.contains("Recharge request sent")) {
            Intent intent = new Intent(WatterBillScreen.this, MessageInProcess.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        } else if (msg.contains("SUCCESS")) {
            // Success is tested after every failure phrase, so a reply counts as success only when
            // none of those phrases appear in it.
            Intent intent = new Intent(WatterBillScreen.this, MessageScreenSuccess.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            // The extras above were read before this clearing, so the success screen still gets
            // the submitted amount and number.
            number.setText("");
            amount.setText("");
            selectOperator.setText("Select Operator");
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(WatterBillScreen.this, MessageScreenFail.class);
            intent.putExtra("msg", msg);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode + " - " + number.getText().toString());
            startActivity(intent);
        }
        // Runs after every branch, so each reply, success or not, empties both fields and returns
        // OprCode and the label to their defaults.
        number.setText("");
        amount.setText("");
        OprCode = "0";
        selectOperator.setText("Select Operator");
    }

    //------------------------------DIALOG OR POPUP--------------------------------------------///
    public void dilog() {
        // Both branches build the same dialog: API 24 and later pass the flags argument to
        // Html.fromHtml, and older versions use the one-argument form. The typed number, amount
        // and operator label are placed into the HTML message as given.
        AlertDialog.Builder builder = new AlertDialog.Builder(WatterBillScreen.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>", Html.FROM_HTML_MODE_LEGACY));
            builder.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">" + number.getText().toString() + "</span></p>\n<p>Amount = <span style=\"color: #ff0000;\">Rs " + amount.getText().toString() + "</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">" + selectOperator.getText().toString() + "</span></p>", Html.FROM_HTML_MODE_LEGACY));
            builder.setPositiveButton(Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>", Html.FROM_HTML_MODE_LEGACY), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Hides all error labels and swaps the button for the progress bar, so it
                    // cannot be pressed again until showmessage restores it.
                    errorAmount.setVisibility(View.GONE);
                    errorNumber.setVisibility(View.GONE);
                    errorOperator.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    process.setEnabled(false);
                    process.setVisibility(View.GONE);
                    // Tints the spinner green by multiplying its drawable with opaque green.
                    progressBar.getIndeterminateDrawable().setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);
                    // The Handler is tied to the looper of the main thread, where this click runs,
                    // so proccess starts there after a 2000 ms delay.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            proccess();
                        }
                    }, 2000);
                }
            });
            builder.setNegativeButton(Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>", Html.FROM_HTML_MODE_LEGACY), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // No just closes the dialog; the fields keep their values.
                    dialog.dismiss();
                }
            });
        } else {
            // Same dialog for versions below API 24, using the one-argument Html.fromHtml.
            builder.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>"));
            builder.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">" + number.getText().toString() + "</span></p>\n<p>Amount = <span style=\"color: #ff0000;\">Rs " + amount.getText().toString() + "</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">" + selectOperator.getText().toString() + "</span></p>"));
            builder.setPositiveButton(Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    errorAmount.setVisibility(View.GONE);
                    errorNumber.setVisibility(View.GONE);
                    errorOperator.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    process.setEnabled(false);
                    process.setVisibility(View.GONE);
                    progressBar.getIndeterminateDrawable().setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            proccess();
                        }
                    }, 2000);
                }
            });
            builder.setNegativeButton(Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    //------------------CALLING API CONNECTION DISPLAY COMPLITE PROCCESS---------------------//
    @Override
    public void response(String resp) {
        // ApiCallGET was given this activity as its ApiResponse, so the request's reply arrives
        // here and is passed on unchanged, null included, to showmessage.
        showmessage(resp);
    }
}
