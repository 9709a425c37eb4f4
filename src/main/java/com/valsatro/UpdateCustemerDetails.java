/*
 * Loads one customer's profile by the id passed in the launching intent, fills an edit form with
 * it, and sends the edited values back as query parameters of an HTTP GET. onCreate shows a
 * progress dialog, builds the spinner options from the signed-in user's type and wires the submit
 * button. onPostCreate then starts HttpGetRequestFetch, whose result hides the dialog and fills
 * the fields. On submit, the fields are checked, HttpGetRequest sends the update after a delay,
 * and a reply it accepts opens a dialog that closes the screen. Both requests share userId and the
 * credentials in Common.currentUser.
 */
package com.valsatro;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valsatro.Others.Common;
import com.valsatro.Others.ViewDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import libs.mjn.prettydialog.PrettyDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCustemerDetails extends AppCompatActivity {
    EditText userName,pinNumber,email,compnyName,address,mobile,cusName,pass;
    /**
     * Filled once in onCreate from the current user's type; a type other than the four checked
     * leaves it empty, so the spinner shows no entries.
     */
    List<String> options= new ArrayList<>();
    Spinner spinner;
    /**
     * Both come from the intent extras; userId goes into both request URLs and status picks which
     * radio button the fetch result checks.
     */
    String userId,status;
    TextView errorMsg;
    Button addUserBtn;
    Intent intent;
    /**
     * Shown at the start of onCreate and hidden only in HttpGetRequestFetch.onPostExecute.
     */
    ViewDialog progressDialog;
    ProgressBar progressBar;
    EditText cityName;
    private RadioButton activeRb,deactiveRb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_custemer_details);
        progressDialog=new ViewDialog(this);
        progressDialog.showDialog();
        intent= getIntent();
        // A missing extra gives null, and string concatenation then puts the text "null" into the
        // URLs in place of the id.
        if (intent!=null){
            userId=intent.getStringExtra("userId");
            status=intent.getStringExtra("status");
        }

        getSupportActionBar().setTitle("Update Customer Details");
        userName=findViewById(R.id.custmerName);
        errorMsg=findViewById(R.id.errorMsg);
        pass=findViewById(R.id.pass);
        activeRb=findViewById(R.id.active);
        deactiveRb=findViewById(R.id.deactive);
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
        // Each type offers the types below it, with a placeholder at index 0; for example a
        // Distributor gets three entries: placeholder, Retailer, User.
        if (Common.currentUser.getUserType().equals("Administrator")){
            options.add("---Select---");
            options.add("Super Distributor");
            options.add("Distributor");
            options.add("Retailer");
            options.add("User");
        }else if (Common.currentUser.getUserType().equals("Super Distributor")){
            options.add("---Select---");
            options.add("Distributor");
            options.add("Retailer");
            options.add("User");
        }else if (Common.currentUser.getUserType().equals("Distributor")){
            options.add("---Select---");
            options.add("Retailer");
            options.add("User");
        }else if (Common.currentUser.getUserType().equals("Retailer")){
            options.add("---Select---");
            options.add("User");
        }

        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, options);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // The checks run in form order and stop at the first empty field, so only that field shows
        // an error; if both mobile and email are empty, only mobile is marked.
        addUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userName.getText().toString().isEmpty()){
                    userName.setError("Please Enter User name");
                }else if (cusName.getText().toString().isEmpty()){
                    cusName.setError("Enter custmer name");
                }else if (mobile.getText().toString().isEmpty()){
                    mobile.setError("Enter Mobile number");
                }else  if (email.getText().toString().isEmpty()){
                    email.setError("Enter Email Address");
                }
                else  if (cityName.getText().toString().isEmpty()){
                    cityName.setError("Enter City Name");
                }
                else  if (compnyName.getText().toString().isEmpty()){
                    compnyName.setError("Enter Company name");
                }else  if (pass.getText().toString().isEmpty()){
                    pass.setError("Enter Password");
                }
                else  if (pinNumber.getText().toString().isEmpty()){
                    pinNumber.setError("Enter Postal Code");
                }else  if (address.getText().toString().isEmpty()){
                    address.setError("Enter address");
                }
                else{
                    // The button stays hidden until HttpGetRequest.onPostExecute shows it again,
                    // so it cannot be tapped while the request is pending.
                    addUserBtn.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // The Handler is created on the main thread, so the runnable runs there after
                    // 2000 ms, and the radio buttons are read at that moment rather than at the
                    // tap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The two branches differ only in NewStatus. Form text passes through
                            // Uri.encode so spaces or an ampersand cannot split the query, while
                            // userId and the current user's credentials are appended as they are.
                            if (activeRb.isChecked()){
                                HttpGetRequest httpGetAsync = new HttpGetRequest();
                                String url="http://"+getResources().getString(R.string.api_url_test)+"/UpdateProfile.aspx?UserName="+ Common.currentUser.getUserId()+"&Password="+
                                        Common.currentUser.getUserPass()+"&UserID="+userId+"&NewUserName="+Uri.encode(userName.getText().toString())+"&NewPassword="+Uri.encode(pass.getText().toString())+"&NewName="+Uri.encode(cusName.getText().toString())+
                                        "&NewMobile="+Uri.encode(mobile.getText().toString())+"&NewEmail="+Uri.encode(email.getText().toString())+"&NewCompanyName="+Uri.encode(compnyName.getText().toString())+"&NewCity="+Uri.encode(cityName.getText().toString())+"&NewPin="+Uri.encode(pinNumber.getText().toString())+
                                        "&NewAddress="+Uri.encode(address.getText().toString())+"&NewStatus=Active";
                                httpGetAsync.execute(url);
                            }else if (deactiveRb.isChecked()){
                                HttpGetRequest httpGetAsync = new HttpGetRequest();
                                String url="http://"+getResources().getString(R.string.api_url_test)+"/UpdateProfile.aspx?UserName="+Common.currentUser.getUserId()+"&Password="+
                                        Common.currentUser.getUserPass()+"&UserID="+userId+"&NewUserName="+Uri.encode(userName.getText().toString())+"&NewPassword="+Uri.encode(pass.getText().toString())+"&NewName="+Uri.encode(cusName.getText().toString())+
                                        "&NewMobile="+Uri.encode(mobile.getText().toString())+"&NewEmail="+Uri.encode(email.getText().toString())+"&NewCompanyName="+Uri.encode(compnyName.getText().toString())+"&NewCity="+Uri.encode(cityName.getText().toString())+"&NewPin="+Uri.encode(pinNumber.getText().toString())+
                                        "&NewAddress="+Uri.encode(address.getText().toString())+"&NewStatus=Deactivate";
                                httpGetAsync.execute(url);
                            }
                        }
                    },2000);
                }
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing any entry hides the error text.
                errorMsg.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * This runs after onCreate, so every view is already looked up before the fetch result can
     * arrive.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        HttpGetRequestFetch httpGetAsync = new HttpGetRequestFetch();
        String url="http://"+getResources().getString(R.string.api_url_test)+"/UserProfile.aspx?UserName="+Common.currentUser.getUserId()+"&Password="+
                Common.currentUser.getUserPass()+"&UserId="+userId;
        httpGetAsync.execute(url);
    }

    /**
     * Shows the success message, then closes the activity 2000 ms later on the main thread.
     */
    public void dilog(){
        PrettyDialog pDialog = new PrettyDialog(this);
        pDialog
                .setTitle("Message")
                .setMessage("Customer Updated Successfully")
                .setIcon(R.drawable.pdlg_icon_info)
                .setIconTint(R.color.pdlg_color_yellow)
                .show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },2000);
    }
    /**
     * Reads the whole response body on a background thread. Because readLine drops line endings
     * and the lines are appended directly, a body of two lines "True" and "OK" becomes "TrueOK".
     * Any IOException makes the result null.
     */
    public class HttpGetRequest extends AsyncTask<String, Void, String> {
        public static final String REQUEST_METHOD = "GET";
        /**
         * Both timeouts are in milliseconds, so connecting and each read may take up to 15
         * seconds.
         */
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;
        @Override
        protected String doInBackground(String... strings) {
            String stringUrl = strings[0];
            String result;
            String inputLine;
            try{
                //Create a URL object holding our url
                URL myUrl = new URL(stringUrl);
                //Create a connection
                HttpURLConnection connection =(HttpURLConnection)
                        myUrl.openConnection();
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
                while((inputLine = reader.readLine()) != null){
                    stringBuilder.append(inputLine);
                }
                //Close our InputStream and Buffered reader
                reader.close();
                streamReader.close();
                //Set our result equal to our stringBuilder
                result = stringBuilder.toString();
            }catch(IOException e){
                e.printStackTrace();
                result = null;
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            // These run for every outcome, so the form is usable again even when the request
            // failed.
            addUserBtn.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            Toast.makeText(UpdateCustemerDetails.this, result, Toast.LENGTH_SHORT).show();
            // The check is case-sensitive: "True" opens the dialog, while "true", or a reply with
            // "True" that also contains "false", does not.
            if (result != null && !result.contains("false") && result.contains("True")){
                dilog();
            }
        }
    }
    /**
     * Downloads the body the same way as HttpGetRequest; only onPostExecute differs, parsing the
     * body as a JSON array and filling the form from its first element.
     */
    public class HttpGetRequestFetch extends AsyncTask<String, Void, String> {
        public static final String REQUEST_METHOD = "GET";
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;
        @Override
        protected String doInBackground(String... strings) {
            String stringUrl = strings[0];
            String result;
            String inputLine;
            try{
                //Create a URL object holding our url
                URL myUrl = new URL(stringUrl);
                //Create a connection
                HttpURLConnection connection =(HttpURLConnection)
                        myUrl.openConnection();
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
                while((inputLine = reader.readLine()) != null){
                    stringBuilder.append(inputLine);
                }
                //Close our InputStream and Buffered reader
                reader.close();
                streamReader.close();
                //Set our result equal to our stringBuilder
                result = stringBuilder.toString();
            }catch(IOException e){
                e.printStackTrace();
                result = null;
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            // The dialog is hidden first so that it also closes when the result is null or cannot
            // be parsed.
            progressDialog.hideDialog();
            try {
                if (result!=null){
                    // getJSONObject(0) throws JSONException for an empty array or a non-object
                    // element, which the catch below handles and which leaves the form blank.
                    // optString returns an empty string for a missing key, so an absent field
                    // clears its box.
                    JSONArray jArray = new JSONArray(result);
                    JSONObject json_data;
                    json_data = jArray.getJSONObject(0);
                    if (json_data != null) {
                        userName.setText(json_data.optString("Username"));
                        mobile.setText(json_data.optString("Mobile"));
                        cusName.setText(json_data.optString("Name"));
                        email.setText(json_data.optString("Email"));
                        compnyName.setText(json_data.optString("CompanyName"));
                        address.setText(json_data.optString("Address"));
                        cityName.setText(json_data.optString("City"));
                        pinNumber.setText(json_data.optString("PinCode"));
                        pass.setText(json_data.optString("Password"));
                        // The status comes from the intent, not the response; any value other than
                        // exactly "Active" checks the deactivate button.
                        if (status.equals("Active")){
                            activeRb.setChecked(true);
                        }else{
                            deactiveRb.setChecked(true);
                        }
                    }
                } else {
                    // A null result means doInBackground hit an IOException.
                    Toast.makeText(UpdateCustemerDetails.this, "Something went wrong wait for some time...!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A parse error is only logged; the user sees no message and the fields stay as
                // they were.
                e.printStackTrace();
            }
        }
    }
}
