/*
 * Collects a consumer number, an amount, an operator and, for one operator, an optional cycle
 * count, then confirms and submits an electricity recharge. The process button checks the fields
 * in order and vibrates on the first failure. When all pass, dilog() asks for confirmation, and
 * its Yes button hides the button, shows a spinner and calls proccess() two seconds later.
 * proccess() builds a GET URL from the fields, the current user's credentials and OprCode, and
 * hands it to ApiCallGET with this activity as the ApiResponse callback. response() forwards the
 * reply to showmessage(), which restores the button, opens a result screen chosen by substring and
 * clears the form.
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
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.valsatro.Common.ApiCallGET;
import com.valsatro.Common.ApiResponse;
import com.valsatro.Others.Common;

import java.util.regex.Pattern;

public class ElectricityRecharge extends AppCompatActivity implements ApiResponse {
    ProgressBar progressBar;
    Button selectOperator, process;
    EditText number, amount, cycleCount;
    TextView errorAmount, errorNumber, errorOperator;
    /**
     * OprCode starts as "0" and imgUrl as empty; only onActivityResult fills them from the
     * operator picker, and showmessage() sets OprCode back to "0" after every reply.
     */
    String resp = "", OprCode = "0", imgUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_recharge);

        getSupportActionBar().setTitle("Electricity Recharge");

        progressBar = findViewById(R.id.progress);
        number = findViewById(R.id.number);
        amount = findViewById(R.id.amount);
        cycleCount = findViewById(R.id.cycleCount);
        selectOperator = findViewById(R.id.select_oprater);
        process = findViewById(R.id.process);


        errorAmount = findViewById(R.id.errorAmount);
        errorNumber = findViewById(R.id.errorNumber);
        errorOperator = findViewById(R.id.errorOperator);



        // Rejects an entire inserted chunk if any character in it is not an ASCII letter or digit.
        // Returning "" drops the whole source range, while null keeps the input unchanged, so
        // pasting "12.5" is dropped completely rather than trimmed to "125".
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }
                return null;
            }

        };


        // Filters run in array order, so the character filter sees the input before LengthFilter
        // caps the field at 5 characters, e.g. "99999".
        amount.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(5)});
        process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run top to bottom and stop at the first failure, so each tap flags
                // only one problem. The error labels made visible here are hidden again only when
                // the user confirms in dilog().
                if (number.getText().toString().isEmpty()) {
                    number.setError("Enter Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // VibrationEffect exists only from API 26 (O); older devices use the
                    // millisecond overload to give the same 100 ms buzz.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vib.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vib.vibrate(100);
                    }
                } else if (number.getText().toString().equals("0")) {
                    number.setError("Invalid Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vib.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vib.vibrate(100);
                    }
                } else if (amount.getText().toString().isEmpty()) {
                    amount.setError("Enter Valid Amount");
                    Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vib.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vib.vibrate(100);
                    }
                    errorAmount.setVisibility(View.VISIBLE);
                } else if (selectOperator.getText().toString().equals("Select Operator")) {
                    errorOperator.setVisibility(View.VISIBLE);
                    Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vib.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vib.vibrate(100);
                    }
                }
                else {
                    dilog();
                }
            }
        });

        selectOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult matches on request code 1 to read the chosen operator; the
                // "type" extra is passed through as given.
                Intent i = new Intent(ElectricityRecharge.this, SelectOperators.class);
                i.putExtra("type", "5");
                startActivityForResult(i, 1);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Other request codes and cancelled picks are ignored, so the previously chosen operator
        // stays in place.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                selectOperator.setText(data.getStringExtra("name"));
                OprCode = data.getStringExtra("id");
                imgUrl = data.getStringExtra("logo");

                // The cycle count field is shown only for this one exact operator name. For any
                // other pick it is hidden and emptied, so a value left from an earlier pick is not
                // sent as optional1 by proccess().
                if (selectOperator.getText().toString().equals("MSEDC - MAHARASHTRA")) {
                    cycleCount.setVisibility(View.VISIBLE);
                } else {
                    cycleCount.setVisibility(View.GONE);
                    cycleCount.setText("");
                }
            }
        }
    }

    public void proccess() {
        // Reads the fields at the moment it runs, two seconds after confirmation, and appends them
        // as typed with no encoding. optional1 carries the cycle count or "na" when that field is
        // empty, so an empty field ends the URL with "&optional1=na&optional2=na&optional3=".
        String url = "http://" + getResources().getString(R.string.api_url_test) + "/MobRecharge.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&circlecode=12&operatorcode=" + OprCode + "&number=" + number.getText().toString() + "&amount=" + amount.getText().toString() + "&rechargeType=Electricity&dob=na&optional1=" + (cycleCount.getText().toString().isEmpty() ? "na" : cycleCount.getText().toString()) + "&optional2=na&optional3=";

        // The activity serves as both the context and the ApiResponse callback, so the reply comes
        // back through response().
        ApiCallGET apiCall = new ApiCallGET(ElectricityRecharge.this, this);
        apiCall.execute(new String[]{url});
    }

    /**
     * Restores the process button first, so every branch, including a null reply, leaves the form
     * usable again. Branches are tested in order and the first substring match wins: a reply
     * containing both "FAILURE" and "SUCCESS" goes to the failure screen. Each branch passes the
     * reply, the logo URL, the amount and an "OprCode - number" label, all read before the fields
     * are cleared.
     */
    private void showmessage(String resp) {
            progressBar.setVisibility(View.GONE);
            process.setEnabled(true);
            process.setVisibility(View.VISIBLE);

            // A null reply goes to the unknown-error screen with a fixed message in place of the
            // reply text.
            if (resp == null) {

                Intent intent = new Intent(ElectricityRecharge.this, MessageUnknownError.class);
                intent.putExtra("msg", "Something went wrong wait for some time...!");
                intent.putExtra("logo", imgUrl);
                intent.putExtra("amount", amount.getText().toString());
                // The label joins the operator code and the number, so code "7" and number "1234"
                // give "7 - 1234".
                intent.putExtra("number", OprCode + " - " + number.getText().toString());
                startActivity(intent);
            } else if (resp.contains("FAILURE")) {

                Intent intent = new Intent(ElectricityRecharge.this, MessageScreenFail.class);
                intent.putExtra("msg", resp);
                intent.putExtra("logo", imgUrl);
                intent.putExtra("amount", amount.getText().toString());
                intent.putExtra("number", OprCode + " - " + number.getText().toString());
                startActivity(intent);
            } else if (resp.contains("invalid")) {
                Intent intent = new Intent(ElectricityRecharge.this, MessageScreenFail.class);
                intent.putExtra("msg", resp);
                intent.putExtra("logo", imgUrl);
                intent.putExtra("amount", amount.getText().toString());
                intent.putExtra("number", OprCode + " - " + number.getText().toString());
                startActivity(intent);
            } else if (resp.contains("You Can't Recharge From Your Minimum Balance Limit")) {
                Intent intent = new Intent(ElectricityRecharge.this, MessageScreenFail.class);
                intent.putExtra("msg", resp);
                intent.putExtra("logo", imgUrl);
                intent.putExtra("amount", amount.getText().toString());
                intent.putExtra("number", OprCode + " - " + number.getText().toString());
                startActivity(intent);
            } else if (resp.contains("Insufficient Balance")) {
                Intent intent = new Intent(ElectricityRecharge.this, MessageScreenFail.class);
                intent.putExtra("msg", resp);
                intent.putExtra("logo", imgUrl);
                intent.putExtra("amount", amount.getText().toString());
                intent.putExtra("number", OprCode + " - " + number.getText().toString());
                startActivity(intent);
            } else if (resp.contains("service currently not available")) {
                Intent intent = new Intent(ElectricityRecharge.this, MessageScreenFail.class);
                intent.putExtra("msg", resp);
                intent.putExtra("logo", imgUrl);
                intent.putExtra("amount", amount.getText().toString());
                intent.putExtra("number", OprCode + " - " + number.getText().toString());
                startActivity(intent);
            } else if (resp.contains("Your next recharge will be after 10 minutes on same number with same amount")) {
                Intent intent = new Intent(ElectricityRecharge.this, MessageScreenFail.class);
                intent.putExtra("msg", resp);
                intent.putExtra("logo", imgUrl);
                intent.putExtra("amount", amount.getText().toString());
                intent.putExtra("number", OprCode + " - " + number.getText().toString());
                startActivity(intent);
            } else if (resp.contains("User is inactive, please contact administrator")) {
                Intent intent = new Intent(ElectricityRecharge.this, MessageScreenFail.class);
                intent.putExtra("msg", resp);
                intent.putExtra("logo", imgUrl);
                intent.putExtra("amount", amount.getText().toString());
                intent.putExtra("number", OprCode + " - " + number.getText().toString());
                startActivity(intent);
            } else if (resp.contains("You Are Not Authorized to use this service")) {
                Intent intent = new Intent(ElectricityRecharge.this, MessageScreenFail.class);
                intent.putExtra("msg", resp);
                intent.putExtra("logo", imgUrl);
                intent.putExtra("amount", amount.getText().toString());
                intent.putExtra("number", OprCode + " - " + number.getText().toString());
                startActivity(intent);

            } else if (resp.contains("Sorry!! Service unavailable")) {
                Intent intent = new Intent(ElectricityRecharge.this, MessageScreenFail.class);
                intent.putExtra("msg", resp);
                intent.putExtra("logo", imgUrl);
                intent.putExtra("amount", amount.getText().toString());
                intent.putExtra("number", OprCode + " - " + number.getText().toString());
                startActivity(intent);

            } else if (resp.contains("Recharge request sent")) {
                Intent intent = new Intent(ElectricityRecharge.this, MessageInProcess.class);
                intent.putExtra("msg", resp);
                intent.putExtra("logo", imgUrl);
                intent.putExtra("amount", amount.getText().toString());
                intent.putExtra("number", OprCode + " - " + number.getText().toString());
                startActivity(intent);
            } else if (resp.contains("SUCCESS")) {
                Intent intent = new Intent(ElectricityRecharge.this, MessageScreenSuccess.class);
                intent.putExtra("msg", resp);
                intent.putExtra("logo", imgUrl);
                intent.putExtra("amount", amount.getText().toString());
                intent.putExtra("number", OprCode + " - " + number.getText().toString());
                number.setText("");
                amount.setText("");
                selectOperator.setText("Select Operator");
                startActivity(intent);
            } else {
                Intent intent = new Intent(ElectricityRecharge.this, MessageScreenFail.class);
                intent.putExtra("msg", resp);
                intent.putExtra("logo", imgUrl);
                intent.putExtra("amount", amount.getText().toString());
                intent.putExtra("number", OprCode + " - " + number.getText().toString());
                number.setText("");
                amount.setText("");
                selectOperator.setText("Select Operator");
                startActivity(intent);
            }
            // Runs after every branch, once the intent already holds its extras, so the form is
            // always wiped and OprCode returns to "0". The cycle count field and imgUrl keep their
            // values.
            number.setText("");
            amount.setText("");
            OprCode="0";
            selectOperator.setText("Select Operator");
    }


    /**
     * Builds the same confirmation dialog on both paths. The two branches differ only in the
     * Html.fromHtml overload: the form with a mode flag needs API 24 (N), and older devices use
     * the one-argument form. The field values are placed into the HTML as typed.
     */
    public void dilog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ElectricityRecharge.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>", Html.FROM_HTML_MODE_COMPACT));
            builder.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">" + number.getText().toString() + "</span></p>\n" +
                    "<p>Amount = <span style=\"color: #ff0000;\">Rs " + amount.getText().toString() + "</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">" + selectOperator.getText().toString() + "</span></p>", Html.FROM_HTML_MODE_COMPACT));


            builder.setPositiveButton(Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>", Html.FROM_HTML_MODE_COMPACT), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Clears any error labels left over from earlier failed checks.
                    errorAmount.setVisibility(View.GONE);
                    errorNumber.setVisibility(View.GONE);
                    errorOperator.setVisibility(View.GONE);

                    // Hiding and disabling the button blocks a second submission until
                    // showmessage() restores it.
                    progressBar.setVisibility(View.VISIBLE);
                    process.setEnabled(false);
                    process.setVisibility(View.GONE);
                    // Tints the spinner green by multiplying the colors of its indeterminate
                    // drawable.
                    progressBar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                    // The Handler is bound to the current thread's looper, so proccess() runs on
                    // the main thread after a fixed 2000 ms delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            proccess();
                        }
                    }, 2000);

                }
            });


            // No only dismisses the dialog; the form keeps its values and the button stays active.
            builder.setNegativeButton(Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>", Html.FROM_HTML_MODE_COMPACT), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
        } else {
            builder.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>"));
            builder.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">" + number.getText().toString() + "</span></p>\n" +
                    "<p>Amount = <span style=\"color: #ff0000;\">Rs " + amount.getText().toString() + "</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">" + selectOperator.getText().toString() + "</span></p>"));


            // Same Yes behaviour as the API 24+ branch; any change to one must be repeated in the
            // other.
            builder.setPositiveButton(Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>"), new DialogInterface.OnClickListener() {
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


            builder.setNegativeButton(Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
        }


        AlertDialog dialog = builder.create();
        dialog.show();

    }


    @Override
    public void response(String resp) {
        showmessage(resp);
    }
}
