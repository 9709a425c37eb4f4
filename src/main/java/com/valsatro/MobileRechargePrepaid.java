/*
 * Runs the prepaid mobile recharge screen, from picking an operator to showing the result of the
 * recharge request. Typing the first four characters of a number calls proccessCode, which looks
 * up the operator, fills OprCode and the logo URL, and then calls fetchRecord to load recharge
 * types as radio buttons. The operator, plan amount and contact number can also come back from
 * other screens through onActivityResult. The process button validates the fields, dilog asks for
 * confirmation, and proccess sends the recharge two seconds later; ApiCallGET hands the reply to
 * response, and showmessage picks a result screen and resets the form. OprCode is shared state:
 * "0" means no operator, and choosing a recharge type overwrites it.
 */
package com.valsatro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.valsatro.Models.GetRCType;
import com.valsatro.Others.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiResponse so that ApiCallGET can deliver the recharge reply to response(String),
 * which passes it on to showmessage.
 */
public class MobileRechargePrepaid extends AppCompatActivity implements ApiResponse {
    EditText number, amount;
    TextView errorAmount, errorNumber, errorOperator;
    ProgressBar progressBar;
    Button process,selectOperator;
    ProgressBar pro;
    TextView plans, ourPlans;
    LinearLayout rbGroup;
    RadioGroup rg;
    ImageView contact;
    String resp = "";
    /**
     * OprCode "0" marks that no operator is chosen; the plan buttons check for it. imgUrl is
     * forwarded as the "logo" extra to every result screen.
     */
    String OprCode = "0", imgUrl = "";
    /**
     * Rebuilt by each successful fetchRecord; an entry's position equals the id of its radio
     * button, which is how the check listener finds the chosen type.
     */
    List<GetRCType> rcTypeList = new ArrayList<>();
    /**
     * Set by createRadioButton: true when the last parsed type list had at least one entry, and
     * then the process button insists on a checked radio button.
     */
    boolean isMultitype = false;
    /**
     * Created lazily and shared by proccessCode and fetchRecord, so both lookups use one Volley
     * queue.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge_prepaid);

        getSupportActionBar().setTitle("Mobile Prepaid Recharge");
        progressBar = findViewById(R.id.progress);
        plans = findViewById(R.id.plans);
        ourPlans = findViewById(R.id.ourPlans);
        rbGroup = findViewById(R.id.rbGroup);

        number = findViewById(R.id.number);
        amount = findViewById(R.id.amount);
        selectOperator = findViewById(R.id.select_oprater);
        process = findViewById(R.id.process);
        errorAmount = findViewById(R.id.errorAmount);
        errorNumber = findViewById(R.id.errorNumber);
        errorOperator = findViewById(R.id.errorOperator);
        contact = findViewById(R.id.contact);
        pro = findViewById(R.id.pro);
        // Checks each inserted character from index i up to i1 against a letters-and-digits
        // pattern. One bad character rejects the whole insertion by returning an empty string,
        // while null keeps the input unchanged. For example, pasting "98-76" inserts nothing at
        // all.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {

                for (int k = i; k < i1; k++) {
                    if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*").matcher(String.valueOf(charSequence.charAt(k))).matches()) {
                        return "";
                    }
                }
                return null;
            }
        };

        // The filters run in order, so characters are checked before the length cap of 10 is
        // applied; letters still pass this filter.
        number.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(10)});

        // The amount shares the character filter and is capped at 5 characters, so the largest
        // amount that can be typed is 99999.
        amount.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(5)});


        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires each time the text length becomes exactly 4, including when deleting back
                // from 5 to 4, so the operator lookup can run again for the same prefix. The
                // spinner shown here is hidden by both callbacks of proccessCode.
                if (s.length() == 4) {
                    pro.setVisibility(View.VISIBLE);
                    proccessCode(number.getText().toString().substring(0, 4));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        plans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // "0" is the no-operator marker; showmessage sets it back after every recharge,
                // and a failed series lookup sets it too.
                if (OprCode.equals("0")) {
                    Toast.makeText(MobileRechargePrepaid.this, "First Select Operator", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(MobileRechargePrepaid.this, OffersScreen.class);
                    intent.putExtra("operator", OprCode);
                    // Request code 99 is shared with the other plans button; onActivityResult
                    // copies that screen's "amount" extra into the amount field.
                    startActivityForResult(intent, 99);
                }
            }
        });

        ourPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OprCode.equals("0")) {
                    Toast.makeText(MobileRechargePrepaid.this, "First Select Operator", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(MobileRechargePrepaid.this, OurOffersScreen.class);
                    intent.putExtra("operator", OprCode);
                    // Unlike the plain plans screen, this screen also receives the number as
                    // currently typed.
                    intent.putExtra("mobile", number.getText().toString());
                    startActivityForResult(intent, 99);
                }
            }
        });


        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MobileRechargePrepaid.this, sendToNewContact.class);
                // Request code 106 returns a "number" extra that replaces the mobile field.
                startActivityForResult(intent, 106);
            }
        });

        process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run as one chain, so only the first failing check shows an error:
                // empty number, a number of exactly "0", empty amount, an operator label still at
                // its default, a missing recharge type when types exist, and finally the length
                // check. Each failure gives a 100 ms vibration, using VibrationEffect from API 26
                // and the older call before that.
                if (number.getText().toString().isEmpty()) {
                    number.setError("Enter Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v1.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v1.vibrate(100);
                    }
                } else if (number.getText().toString().equals("0")) {
                    number.setError("Invalid Mobile Number");
                    errorNumber.setVisibility(View.VISIBLE);
                    Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v1.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v1.vibrate(100);
                    }
                } else if (amount.getText().toString().isEmpty()) {
                    amount.setError("Enter Valid Amount");
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(100);
                    }
                    errorAmount.setVisibility(View.VISIBLE);
                } else if (selectOperator.getText().toString().equals("Select Operator")) {
                    errorOperator.setVisibility(View.VISIBLE);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(100);
                    }
                } else if (isMultitype) {
                    // getCheckedRadioButtonId returns -1 while no button in the group is checked.
                    int selectedId = rg.getCheckedRadioButtonId();
                    if (selectedId == -1) {
                        Toast.makeText(MobileRechargePrepaid.this, "Select Type of Recharge", Toast.LENGTH_SHORT).show();
                    } else {
                        // The number must be exactly 10 characters; the length filter already
                        // stops longer input, so this catches only short numbers.
                        if (number.getText().toString().length() == 10) {
                            dilog();
                        } else {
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
                } else {
                    if (number.getText().toString().length() == 10) {
                        dilog();
                    } else {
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
            public void onClick(View v) {
                Intent intent = new Intent(MobileRechargePrepaid.this, SelectOperators.class);
                // Opens the operator picker with type "1"; its answer comes back under request
                // code 1.
                intent.putExtra("type", "1");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 carries the picked operator's name, id and logo. Calling fetchRecord reloads the
        // recharge types for that id, replacing any radio buttons left from an earlier operator.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                selectOperator.setText(data.getStringExtra("name"));
                OprCode = data.getStringExtra("id");
                imgUrl = data.getStringExtra("logo");
                fetchRecord(OprCode);
            }
        } else if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                // Plan screens return the chosen plan's amount as text, which can replace whatever
                // was typed.
                amount.setText(data.getStringExtra("amount"));
            }
        } else if (requestCode == 106) {
            if (resultCode == RESULT_OK) {
                number.setText(data.getStringExtra("number"));
            }
        }

    }

    /**
     * Builds the recharge GET URL from the API host string, the current user's id and password
     * from Common.currentUser, a fixed circlecode of 12, OprCode (possibly a recharge type's
     * Multiple value), the number and the amount. The query string is assembled by plain
     * concatenation. ApiCallGET runs it and calls response() with the result.
     */
    public void proccess() {
        ApiCallGET apiCallGET = new ApiCallGET(MobileRechargePrepaid.this, this);
        apiCallGET.execute("http://" + getResources().getString(R.string.api_url_test) + "/MobRecharge.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&circlecode=12&operatorcode=" + OprCode + "&number=" + number.getText().toString() + "&amount=" + amount.getText().toString() + "&rechargeType=Mobile&dob=na&optional1=na&optional2=na&optional3=");

    }

    /**
     * Puts the process button back, then chooses a result screen by testing the reply for
     * substrings in the listed order, and the first match wins. For example, a reply containing
     * both "FAILURE" and "SUCCESS" opens the failure screen. A null reply opens the unknown-error
     * screen, and "Recharge request sent" or any unmatched text opens the in-process screen.
     */
    private void showmessage(String fail) {
        progressBar.setVisibility(View.GONE);
        process.setEnabled(true);
        process.setVisibility(View.VISIBLE);
        if (fail == null) {
            Intent intent = new Intent(MobileRechargePrepaid.this, MessageUnknownError.class);
            intent.putExtra("msg", "Something went wrong wait for some time...!");
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            // The "number" extra joins the operator code and the mobile number, e.g. "5 -
            // 9876543210".
            intent.putExtra("number", OprCode+" - "+number.getText().toString());
            startActivity(intent);
        } else if (fail.contains("FAILURE")) {
            Intent intent = new Intent(MobileRechargePrepaid.this, MessageScreenFail.class);
            intent.putExtra("msg", fail);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - "+number.getText().toString());
            startActivity(intent);
        } else if (fail.contains("invalid")) {
            Intent intent = new Intent(MobileRechargePrepaid.this, MessageScreenFail.class);
            intent.putExtra("msg", fail);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - "+number.getText().toString());
            startActivity(intent);
        } else if (fail.contains("You Can't Recharge From Your Minimum Balance Limit")) {
            Intent intent = new Intent(MobileRechargePrepaid.this, MessageScreenFail.class);
            intent.putExtra("msg", fail);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - "+number.getText().toString());
            startActivity(intent);
        } else if (fail.contains("Insufficient Balance")) {
            Intent intent = new Intent(MobileRechargePrepaid.this, MessageScreenFail.class);
            intent.putExtra("msg", fail);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }  else if (fail.contains("service currently not available")) {
            Intent intent = new Intent(MobileRechargePrepaid.this, MessageScreenFail.class);
            intent.putExtra("msg", fail);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - "+number.getText().toString());
            startActivity(intent);
        } else if (fail.contains("Your next recharge will be after")) {
            Intent intent = new Intent(MobileRechargePrepaid.this, MessageScreenFail.class);
            intent.putExtra("msg", fail);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }  else if (fail.contains("User is inactive, please contact administrator")) {
            Intent intent = new Intent(MobileRechargePrepaid.this, MessageScreenFail.class);
            intent.putExtra("msg", fail);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - "+number.getText().toString());
            startActivity(intent);
        } else if (fail.contains("You Are Not Authorized to use this service")) {
            Intent intent = new Intent(MobileRechargePrepaid.this, MessageScreenFail.class);
            intent.putExtra("msg", fail);
            startActivity(intent);
        } else if (fail.contains("Sorry!! Service unavailable")) {
            Intent intent = new Intent(MobileRechargePrepaid.this, MessageScreenFail.class);
            intent.putExtra("msg", fail);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }
        else if(fail.contains("Recharge request sent")){
            Intent intent = new Intent(MobileRechargePrepaid.this, MessageInProcess.class);
            intent.putExtra("msg", fail);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }
        else if (fail.contains("SUCCESS")) {
            Intent intent = new Intent(MobileRechargePrepaid.this, MessageScreenSuccess.class);
            intent.putExtra("msg", fail);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - "+number.getText().toString());
            number.setText("");
            amount.setText("");
            selectOperator.setText("Select Operator");
            startActivity(intent);
        } else {
            Intent intent = new Intent(MobileRechargePrepaid.this, MessageInProcess.class);
            intent.putExtra("msg", fail);
            intent.putExtra("logo", imgUrl);
            intent.putExtra("amount", amount.getText().toString());
            intent.putExtra("number", OprCode+" - "+number.getText().toString());
            startActivity(intent);
        }
        // Every outcome clears the form and sets OprCode back to "0", so the next recharge needs a
        // new operator. rcTypeList, rg and isMultitype keep their values until the next
        // fetchRecord.
        number.setText("");
        amount.setText("");
        OprCode = "0";
        selectOperator.setText("Select Operator");
    }

    /**
     * Sends the four-character prefix as the Id query parameter in a POST; the overridden header
     * and parameter maps are empty. A reply object gives Name, Id and Logo, and optString returns
     * "" for a missing key, so a reply without "Id" leaves OprCode empty rather than "0". A
     * successful parse chains straight into fetchRecord.
     */
    public void proccessCode(String Id) {
        StringRequest myRequest = new StringRequest(Request.Method.POST, "http://" + getResources().getString(R.string.api_url_test) + "/FetchSeries.aspx?Id=" + Id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pro.setVisibility(View.INVISIBLE);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    selectOperator.setText(jsonObject.optString("Name"));
                    OprCode = jsonObject.optString("Id");
                    // The logo URL joins the image host string, a fixed logo path and the reply's
                    // Logo file name.
                    imgUrl = "http://" + getResources().getString(R.string.api_url_tes_for_image) + "/Content/images/logo/" + jsonObject.optString("Logo");
                    fetchRecord(OprCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    selectOperator.setText("Select Operator");
                    OprCode = "0";
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only hides the spinner and shows a toast; any operator chosen
                // earlier stays in place.
                pro.setVisibility(View.INVISIBLE);
                Toast.makeText(MobileRechargePrepaid.this, "Something went wrong wait for some time...!", Toast.LENGTH_SHORT).show();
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
        // This is the first place that may create the shared queue if fetchRecord has not done so
        // already.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(MobileRechargePrepaid.this);
        requestQueue.add(myRequest);
    }

    /**
     * Shows an HTML-styled confirmation of number, amount and operator label. From API 24 the
     * Html.fromHtml overload with flags is used, and older versions use the one-argument form;
     * both branches build the same dialog. "No" only dismisses it.
     */
    public void dilog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setTitle(Html.fromHtml("<p><span style=\"color: #0000ff;\"><strong>Confirm Details</strong></span></p>",Html.FROM_HTML_MODE_COMPACT));
            builder.setMessage(Html.fromHtml("<h4><strong>Details&nbsp;</strong></h4>\n" +
                    "<p>Number = <span style=\"color: #ff0000;\">" + number.getText().toString() + "</span></p>\n" +
                    "<p>Amount = <span style=\"color: #ff0000;\">Rs " + amount.getText().toString() + "</span></p>\n" +
                    "<p>Service Provider = <span style=\"color: #ff0000;\">" + selectOperator.getText().toString() + "</span></p>",Html.FROM_HTML_MODE_COMPACT));
            builder.setPositiveButton(Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>",Html.FROM_HTML_MODE_COMPACT), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On Yes, the error labels are cleared and the process button is disabled and
                    // hidden, so it cannot be tapped again until showmessage puts it back.
                    errorAmount.setVisibility(View.GONE);
                    errorNumber.setVisibility(View.GONE);
                    errorOperator.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    process.setEnabled(false);
                    process.setVisibility(View.GONE);
                    progressBar.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
                    // The no-argument Handler binds to the current thread's Looper, which is the
                    // UI thread in a click callback, so proccess runs there 2000 ms later while
                    // the green spinner shows.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            proccess();
                        }
                    }, 2000);

                }
            });
            builder.setNegativeButton(Html.fromHtml("<p><span style=\"color: #848A7E;\"><strong>No</strong></span></p>",Html.FROM_HTML_MODE_COMPACT), new DialogInterface.OnClickListener() {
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
            builder.setPositiveButton(Html.fromHtml("<p><span style=\"color: #2f8a47;\"><strong>Yes</strong></span></p>"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    errorAmount.setVisibility(View.GONE);
                    errorNumber.setVisibility(View.GONE);
                    errorOperator.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    process.setEnabled(false);
                    process.setVisibility(View.GONE);
                    progressBar.getIndeterminateDrawable().setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.MULTIPLY);
                    // Same two-second delayed send as the API 24+ branch.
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
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Fetches the recharge types for an operator or series id as a JSON array of objects with Name
     * and Multiple. The list and the radio container are emptied before parsing, so old buttons
     * vanish even if parsing then fails. On a network error nothing changes, and the earlier
     * buttons and isMultitype remain.
     */
    public void fetchRecord(String Id) {


        StringRequest myRequest = new StringRequest(Request.Method.GET, "http://" + getResources().getString(R.string.api_url_test) + "/GetRCType.aspx?Id=" + Id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                rcTypeList.clear();
                rbGroup.removeAllViews();
                try {
                    JSONArray jObject = new JSONArray(response);
                    for (int i = 0; i < jObject.length(); i++) {
                        JSONObject jsonObject = jObject.getJSONObject(i);
                        // Skips entries whose Name is the text "null". For example,
                        // [{"Name":"Topup","Multiple":"5"},{"Name":"null"}] yields one radio
                        // button. getString throws when Name is absent, which jumps to the catch
                        // before createRadioButton runs, so isMultitype keeps its earlier value.
                        if (!jsonObject.getString("Name").equals("null")) {
                            Log.i("RC", response);
                            GetRCType model = new GetRCType(jsonObject.optString("Name"), jsonObject.optString("Multiple"));
                            rcTypeList.add(model);
                        }
                    }
                    createRadioButton(rcTypeList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(myRequest);
    }

    /**
     * Builds a fresh horizontal RadioGroup on each call and gives button i the view id i, so a
     * checked id maps straight back to rcTypeList index i. An empty list leaves the group
     * unattached and sets isMultitype to false, so the process button then skips the type check.
     */
    private void createRadioButton(final List<GetRCType> rcTypeList) {
        // dynamically creating RadioButton and adding to RadioGroup.
        RadioButton[] rb = new RadioButton[rcTypeList.size()];
        rg = new RadioGroup(this);
        rg.setOrientation(RadioGroup.HORIZONTAL);
        rg.setGravity(Gravity.CENTER);
        for (int i = 0; i < rcTypeList.size(); i++) {
            GetRCType model = rcTypeList.get(i);
            rb[i] = new RadioButton(this);
            rb[i].setText(model.getName());
            rb[i].setId(i);
            rg.addView(rb[i]);
        }

        if (rcTypeList.isEmpty()) {
            isMultitype = false;
        } else {
            isMultitype = true;
            rbGroup.addView(rg);
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int selectedId = rg.getCheckedRadioButtonId();
                    RadioButton selectedRadioButton = findViewById(selectedId);
                    // Choosing a type replaces OprCode with that type's Multiple value, and
                    // proccess and the plan screens then use it. The operator code from the series
                    // lookup or picker is not kept, so only a new lookup or pick restores it.
                    OprCode = rcTypeList.get(selectedRadioButton.getId()).getMultiple();
                }
            });
        }
    }


    /**
     * Called by ApiCallGET with the server's reply text, or null; all handling happens in
     * showmessage.
     */
    @Override
    public void response(String fail) {
        showmessage(fail);
    }
}
