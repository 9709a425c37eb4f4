/*
 * Lets the signed-in user create a new customer account under them. The role spinner is filled
 * according to Common.currentUser's user type. Each role selection calls getPackage, which fetches
 * that role's packages over Volley into the package spinner and two parallel name and id lists.
 * Pressing the add button checks the fields in order, then after a two second delay sends every
 * field, the chosen role and the chosen package id as query parameters through the HttpGetRequest
 * task. Its onPostExecute restores the button and either opens the success dialog, which closes
 * the screen, or shows a toast.
 */
package com.valsatro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valsatro.Others.Common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import libs.mjn.prettydialog.PrettyDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCustomer extends AppCompatActivity {
    /**
     * Role names for the role spinner, filled once in onCreate; when it is filled, its first entry
     * is the placeholder that the add button rejects.
     */
    List<String> options = new ArrayList<>();
    /**
     * Package names and ids are kept as parallel lists: index i of userTypeName is shown in the
     * package spinner and index i of userTypeId is sent as PackageId, so both are cleared and
     * appended together.
     */
    List<String> userTypeName = new ArrayList<>();
    List<String> userTypeId = new ArrayList<>();
    Spinner spinner,spinnePackager;
    EditText cusName,mobile,email,compnyName,cityName,pinNumber,address,userName;
    TextView errorMsg,errorMsgPackage;
    Button addUserBtn;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        getSupportActionBar().setTitle("Add New Customer");

        userName=findViewById(R.id.custmerName);
        errorMsg=findViewById(R.id.errorMsg);
        spinner=findViewById(R.id.spinner);
        progressBar=findViewById(R.id.progress);
        cusName=findViewById(R.id.userName);
        mobile=findViewById(R.id.userMobile);
        email=findViewById(R.id.userEmail);
        compnyName=findViewById(R.id.companyName);
        pinNumber=findViewById(R.id.postalCode);
        address=findViewById(R.id.addressUser);
        addUserBtn=findViewById(R.id.addUserBtn);
        cityName=findViewById(R.id.city);
        errorMsgPackage=findViewById(R.id.errorMsgPackage);
        spinnePackager=findViewById(R.id.spinnePackager);

        // Each user type gets only the roles listed below it; for example a Distributor sees
        // Retailer and User. A user type matching none of these branches leaves options empty, so
        // the role spinner has no entries.
        if (Common.currentUser.getUserType().equals("Administrator")) {
            options.add("---Select---");
            options.add("Super Distributor");
            options.add("Distributor");
            options.add("Retailer");
            options.add("User");
        }
        else if (Common.currentUser.getUserType().equals("Super Distributor")){
            options.add("---Select---");
            options.add("Distributor");
            options.add("Retailer");
            options.add("User");
        }
        else if (Common.currentUser.getUserType().equals("Distributor")){
            options.add("---Select---");
            options.add("Retailer");
            options.add("User");
        }
        else if (Common.currentUser.getUserType().equals("Retailer")){
            options.add("---Select---");
            options.add("User");
        }


        ArrayAdapter a = new ArrayAdapter(this, android.R.layout.simple_spinner_item, options);
        a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(a);

        addUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and stop at the first failing one, so only one error
                // appears per press; the two spinner checks come last and reveal a text message
                // instead of a field error.
                if (userName.getText().toString().isEmpty()){
                    userName.setError("Please Enter User name");
                }
                else if (cusName.getText().toString().isEmpty()){
                    cusName.setError("Enter custmer name");
                }
                else if (mobile.getText().toString().isEmpty()){
                    mobile.setError("Enter Mobile number");
                }
                else if (email.getText().toString().isEmpty()){
                    email.setError("Enter Email Address");
                }
                else if (cityName.getText().toString().isEmpty()){
                    cityName.setError("Enter City Name");
                }
                else if (compnyName.getText().toString().isEmpty()){
                    compnyName.setError("Enter Company name");
                }
                else if (pinNumber.getText().toString().isEmpty()){
                    pinNumber.setError("Enter Postal Code");
                }
                else if (address.getText().toString().isEmpty()){
                    address.setError("Enter address");
                }
                else if (spinner.getSelectedItem().equals("---Select---")){
                    errorMsg.setVisibility(View.VISIBLE);
                }
                else if (spinnePackager.getSelectedItem().equals("---Select---")){
                    errorMsgPackage.setVisibility(View.VISIBLE);
                }
            else {
                // Hiding the button while the request is pending stops a second press from sending
                // another creation; onPostExecute shows it again.
                addUserBtn.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The request starts two seconds after the press, and the field values are read
                // when the delayed runnable runs, not at the moment of the press.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The package id is looked up by spinner position, so choosing the package
                        // at position 2 sends userTypeId index 2. Text fields and the role name
                        // pass through encode, while the signed-in user's id and password are
                        // appended as they are.
                        new HttpGetRequest().execute("http://"+getResources().getString(R.string.api_url_test)+"/UserCreation.aspx?Username="+Common.currentUser.getUserId()+"&Password="+Common.currentUser.getUserPass()+"&CustomerName="+encode(cusName.getText().toString())+"&CustomerUserName="+encode(userName.getText().toString())+"&Mobile="+encode(mobile.getText().toString())+"&Email="+encode(email.getText().toString())+"&CompanyName="+encode(compnyName.getText().toString())+"&City="+encode(cityName.getText().toString())+"&Pin="+encode(pinNumber.getText().toString())+"&Address="+encode(address.getText().toString())+"&UserType="+encode(spinner.getSelectedItem().toString())+"&PackageId="+userTypeId.get(spinnePackager.getSelectedItemPosition()));
                    }
                },2000);
            }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                errorMsg.setVisibility(View.GONE);
                // Every role change reloads the package list for the newly selected role,
                // including when the placeholder is selected, and replaces the package spinner's
                // adapter.
                getPackage();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnePackager.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                errorMsgPackage.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // Encodes user-entered text so it cannot alter the query string
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If the encoding call throws, the text is returned unencoded and goes into the URL as
            // typed.
            return value;
        }
    }

    /**
     * Rebuilds the package lists for the role currently selected in the role spinner, then fills
     * the package spinner from the Volley response.
     */
    private void getPackage(){
        userTypeId.clear();
        userTypeName.clear();
        // The placeholder pair reserves index 0, so fetched packages start at index 1 in both
        // lists and stay aligned with spinner positions.
        userTypeName.add("---Select---");
        userTypeId.add("null");
        // The role name is encoded because roles such as "Super Distributor" contain a space; the
        // current user's id is appended unencoded.
        StringRequest request = new StringRequest(Request.Method.GET, "http://" + getResources().getString(R.string.api_url_test) + "/fetchuserpackage.aspx?UserType=" + encode(spinner.getSelectedItem().toString()) + "&UserName=" + Common.currentUser.userId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("ResponseResult", response);

                try {
                    // The body is expected to be a JSON array of objects; any other body throws
                    // JSONException, and no new adapter is set.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // optString yields an empty string for a missing key, so an entry without
                        // PackageName or Id still adds one pair and keeps the lists aligned.
                        userTypeName.add(jsonObject.optString("PackageName"));
                        userTypeId.add(jsonObject.optString("Id"));
                    }
                    // The placeholder was added before the request, so this holds even for an
                    // empty array, which leaves the spinner with only the placeholder.
                    if (!userTypeId.isEmpty()) {


                        ArrayAdapter typeAdapter = new ArrayAdapter(AddCustomer.this, android.R.layout.simple_spinner_item, userTypeName);
                        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnePackager.setAdapter(typeAdapter);

                        Log.i("TAG", "onResponse: "+userTypeId.size());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the spinner gets only the placeholder entry, so the
                // add button keeps rejecting the package choice until a later fetch succeeds.
                spinnePackager.setAdapter(new ArrayAdapter(AddCustomer.this, android.R.layout.simple_spinner_item, userTypeName));
                Toast.makeText(AddCustomer.this, "Something went wrong wait for some time...!", Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue requestQueue;

        requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(request);
    }


    /**
     * Sends the customer creation URL on a background thread and hands the raw response text to
     * onPostExecute, which updates this activity's views.
     */
    public class HttpGetRequest extends AsyncTask<String, Void, String> {
        public static final String REQUEST_METHOD = "GET";
        public static final int READ_TIMEOUT = 15000;
        /**
         * Both timeouts are in milliseconds, so connecting and each read may each wait up to 15
         * seconds.
         */
        public static final int CONNECTION_TIMEOUT = 15000;


        @Override
        protected String doInBackground(String... params) {
            String stringUrl = params[0];
            String result = null;
            String inputLine;
            try {
                //Create a URL object holding our url
                URL myUrl = new URL(stringUrl);

                //Create a connection
                HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();

                //Set methods and timeouts
                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);

                //Connect to our url
                connection.connect();

                //Create a new InputStreamReader
                InputStreamReader streamReader = new
                        InputStreamReader(connection.getInputStream());

                //Create a new buffered reader and String Builder
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder stringBuilder = new StringBuilder();

                //Check if the line we are reading is not null
                while ((inputLine = reader.readLine()) != null) {
                    // Lines are joined without separators, so a two line body "a" and "b" becomes
                    // "ab".
                    stringBuilder.append(inputLine);
                }

                //Close our InputStream and Buffered reader
                reader.close();
                streamReader.close();

                //Set our result equal to our stringBuilder
                result = stringBuilder.toString();
            } catch (IOException e) {
                e.printStackTrace();
                // Any I/O failure, including a failed connection, yields null, which onPostExecute
                // handles apart from a server reply.
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The button and progress bar are restored before the result is checked, so every
            // outcome allows another attempt.
            addUserBtn.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            
            // The checks are case sensitive, and "false" wins over "True". A body "True" opens the
            // dialog. A body containing "false" is shown as a toast. A body with neither word only
            // restores the button.
            if (result != null && !result.contains("false")){
                if (result.contains("True")){
                    dilog();
                }
            } else if (result != null) {
                Toast.makeText(AddCustomer.this, result, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddCustomer.this, "Something went wrong wait for some time...!", Toast.LENGTH_SHORT).show();
            }



        }
    }

    /**
     * Shows the success dialog, then closes the activity two seconds later so the message can be
     * read first.
     */
    public void  dilog(){
        new PrettyDialog(this)
                .setTitle("Message")
                .setMessage("Customer Add Successfully")
                .setIcon(R.drawable.success)
                .setIconTint(R.color.pdlg_color_green)
                .show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AddCustomer.this.finish();
            }
        },2000);

    }

}
