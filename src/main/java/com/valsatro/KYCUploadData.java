/*
 * Collects a merchant's KYC details in a form, checks that each field is filled and each spinner
 * is off its "Select" placeholder, then sends everything in one GET request and reacts to the
 * server's text reply. onCreate fills the three spinner lists and wires the gender radio buttons
 * and the Nature of Business spinner into the gender and other fields. It also sets the upload
 * click handler. A valid click hides the button, waits two seconds, then runs HttpGetRequest,
 * whose onPostExecute restores the button and may open one of two dialogs that close the screen
 * three seconds later.
 */
package com.valsatro;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.valsatro.Others.Common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import libs.mjn.prettydialog.PrettyDialog;

public class KYCUploadData extends AppCompatActivity {

    ProgressBar progressBar;
    EditText  fullName,phone,city,pin,address,proofId,dob,BusinessName,Businessaddress,natureOther,panNumber;
    RadioButton male,female;
    Spinner proofType,NatureOfBusiness,StateSpinner;
    /**
     * Stays null until a radio button is checked; the upload handler treats null as "not chosen"
     * and blocks sending.
     */
    String gender;
    List<String> proofTypeList = new ArrayList<String>();
    List<String> NatureOfBusinessList = new ArrayList<String>();
    List<String> StateSpinnerList = new ArrayList<String>();
    Button upload;
    /**
     * Written by the spinner listener and sent as the last data field when "Others" is not the
     * chosen nature of business, in which case it holds the selected item's label.
     */
    String other;
    TextView selectAddresProf, selectNameOfBusiness, selectState;
    TextInputLayout natureOtherView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kycupload_data);

        getSupportActionBar().setTitle("KYC");

        selectState = findViewById(R.id.selectState);
        selectAddresProf = findViewById(R.id.selectAddresProf);
        selectNameOfBusiness = findViewById(R.id.selectNameOfBusiness);
        natureOtherView = findViewById(R.id.natureOtherView);

        male = findViewById(R.id.male);
        female = findViewById(R.id.female);
        fullName = findViewById(R.id.fullName);
        phone = findViewById(R.id.phone);
        city = findViewById(R.id.city);
        pin = findViewById(R.id.pin);
        address = findViewById(R.id.address);
        proofId = findViewById(R.id.proofId);
        panNumber = findViewById(R.id.panNumber);
        BusinessName = findViewById(R.id.BusinessName);
        dob = findViewById(R.id.dob);
        Businessaddress = findViewById(R.id.Businessaddress);
        natureOther = findViewById(R.id.natureOther);
        progressBar = findViewById(R.id.progress);
        upload = findViewById(R.id.upload);
        proofType = findViewById(R.id.proofType);
        StateSpinner = findViewById(R.id.state);
        NatureOfBusiness = findViewById(R.id.natureOfBusniss);

        // Index 0 of each list is the "Select" placeholder; the upload handler compares selected
        // items against this exact string, so renaming it here must be matched there.
        proofTypeList.add("Select");
        proofTypeList.add("Aadhaar Card");
        proofTypeList.add("Election Id Card");
        proofTypeList.add("Driving License");
        proofTypeList.add("Passport");

        // "Others" must keep this spelling: both the spinner listener and the last data field test
        // for it to show and read the free-text field.
        NatureOfBusinessList.add("Select");
        NatureOfBusinessList.add("Retail Shop");
        NatureOfBusinessList.add("Super Market");
        NatureOfBusinessList.add("IT Company");
        NatureOfBusinessList.add("Medical Shop");
        NatureOfBusinessList.add("Mobile Repairing");
        NatureOfBusinessList.add("Provision Store");
        NatureOfBusinessList.add("Mobile Phone Showroom");
        NatureOfBusinessList.add("Pan Shop");
        NatureOfBusinessList.add("Cyber Cafe");
        NatureOfBusinessList.add("Others");
        StateSpinnerList.add("Select");
        StateSpinnerList.add("Andhra Pradesh");
        StateSpinnerList.add("Arunachal Pradesh");
        StateSpinnerList.add("Assam");
        StateSpinnerList.add("Bihar");
        StateSpinnerList.add("Chhattisgarh");
        StateSpinnerList.add("Delhi");
        StateSpinnerList.add("Goa");
        StateSpinnerList.add("Gujarat");
        StateSpinnerList.add("Haryana");
        StateSpinnerList.add("Himachal Pradesh");
        StateSpinnerList.add("Jammu & Kashmir");
        StateSpinnerList.add("Jharkhand");
        StateSpinnerList.add("Karnataka");
        StateSpinnerList.add("Kerala");
        StateSpinnerList.add("Madhya Pradesh");
        StateSpinnerList.add("Maharashtra");
        StateSpinnerList.add("Manipur");
        StateSpinnerList.add("Meghalaya");
        StateSpinnerList.add("Mizoram");
        StateSpinnerList.add("Nagaland");
        StateSpinnerList.add("Orissa");
        StateSpinnerList.add("Punjab");
        StateSpinnerList.add("Rajasthan");
        StateSpinnerList.add("Sikkim");
        StateSpinnerList.add("Tamil Nadu");
        StateSpinnerList.add("Telangana");
        StateSpinnerList.add("Tripura");
        StateSpinnerList.add("Uttar Pradesh");
        StateSpinnerList.add("Uttarakhand");
        StateSpinnerList.add("West Bengal");

        // The selected item each spinner returns is the String from its list, which is why the
        // upload handler can compare it with equals("Select").
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(KYCUploadData.this, android.R.layout.simple_spinner_item, proofTypeList);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        proofType.setAdapter(dataAdapter);

        ArrayAdapter<String> NatureOfBusinessAdap = new ArrayAdapter<>(KYCUploadData.this, android.R.layout.simple_spinner_item, NatureOfBusinessList);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NatureOfBusiness.setAdapter(NatureOfBusinessAdap);

        ArrayAdapter<String> StateSpinnerAdap = new ArrayAdapter<>(KYCUploadData.this, android.R.layout.simple_spinner_item, StateSpinnerList);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        StateSpinner.setAdapter(StateSpinnerAdap);

        // Checking male sets "Male" and unchecking it sets "Female", while the female listener
        // sets "Female" on check, so once either button has been checked gender is never null
        // again.
        male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    gender = "Male";
                }else{
                    gender = "Female";

                }
            }
        });
        female.setOnCheckedChangeListener((buttonView, isChecked) -> { if (isChecked) gender = "Female"; });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in this order and stop at the first failure, so one click flags at
                // most one field; text fields come before the spinners, so a spinner prompt
                // appears only once all text is filled.
                if(fullName.getText().toString().isEmpty()){
                    fullName.setError("Enter Full Name");
                } else if(phone.getText().toString().isEmpty()){
                    phone.setError("Enter User Name");
                }else if(gender == null){
                    // The error marker goes on the male button alone, standing for the pair.
                    male.setError("Select Gender");
                }else if(dob.getText().toString().isEmpty()){
                    dob.setError("Enter dob Name");
                }else if(city.getText().toString().isEmpty()){
                    city.setError("Enter City Name");
                }else if(pin.getText().toString().isEmpty()){
                    pin.setError("Enter City Pin Number");
                }else if(address.getText().toString().isEmpty()){
                    address.setError("Enter address");
                }else if(proofId.getText().toString().isEmpty()){
                    proofId.setError("Enter proofId number");
                }else if(panNumber.getText().toString().isEmpty()){
                    panNumber.setError("Enter PAN number");
                }else if(BusinessName.getText().toString().isEmpty()){
                    BusinessName.setError("Enter Business Name");
                }else if(Businessaddress.getText().toString().isEmpty()){
                    Businessaddress.setError("Enter Business Address");
                }else if(proofType.getSelectedItem().equals("Select")){
                    // A spinner has no setError, so the matching label TextView is rewritten in
                    // red instead; nothing in this class resets it after a valid item is picked.
                    selectAddresProf.setText("Select Proof Type");
                    selectAddresProf.setTextColor(getResources().getColor(R.color.pdlg_color_red));
                }else if(StateSpinner.getSelectedItem().equals("Select")){
                    selectState.setText("Select State Type");
                    selectState.setTextColor(getResources().getColor(R.color.pdlg_color_red));
                }else if(NatureOfBusiness.getSelectedItem().equals("Select")){
                    selectNameOfBusiness.setText("Select Nature Of Business");
                    selectNameOfBusiness.setTextColor(getResources().getColor(R.color.pdlg_color_red));
                }else{
                    // Hiding the button stops a second submission while the request is pending;
                    // onPostExecute makes it visible again whatever the outcome.
                    upload.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    // The Handler is built on the UI thread, so the run below and the AsyncTask
                    // start it makes happen on that thread after a fixed 2000 ms pause.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // UserName and Password come from Common.currentUser; Data starts with
                            // "*" and joins 15 fields with "*": name, phone, gender, date of
                            // birth, city, PIN, address, state, proof id, proof type, PAN,
                            // business name, business address, nature of business, and its detail.
                            // Text goes through Uri.encode, so "A B" travels as "A%20B"; gender is
                            // left raw as it is only "Male" or "Female". The last field is the
                            // natureOther text read now when "Others" is selected, and otherwise
                            // repeats the nature label held in other.
                            new HttpGetRequest().execute("http://"+getResources().getString(R.string.api_url_test)+"/UploadKYC.aspx?UserName="+Common.currentUser.getUserId()+"&Password="+Common.currentUser.getUserPass()+"&Data="+"*" +
                                    Uri.encode(fullName.getText().toString())+"*" +
                                    Uri.encode(phone.getText().toString())+"*" +
                                    gender+"*" +
                                    Uri.encode(dob.getText().toString())+"*" +
                                    Uri.encode(city.getText().toString())+"*" +
                                    Uri.encode(pin.getText().toString())+"*" +
                                    Uri.encode(address.getText().toString())+"*" +
                                    Uri.encode(StateSpinner.getSelectedItem().toString())+"*" +
                                    Uri.encode(proofId.getText().toString())+"*" +
                                    Uri.encode(proofType.getSelectedItem().toString())+"*" +
                                    Uri.encode(panNumber.getText().toString())+"*" +
                                    Uri.encode(BusinessName.getText().toString()) +"*" +
                                    Uri.encode(Businessaddress.getText().toString())+"*" +
                                    Uri.encode(NatureOfBusiness.getSelectedItem().toString())+"*" +
                                    Uri.encode(NatureOfBusiness.getSelectedItem().equals("Others") ? natureOther.getText().toString() : other));

                        }
                    }, 2000);
                }
            }
        });

        // Shows the free-text field only for "Others"; in that case other copies the text at
        // selection time, while the upload reads natureOther directly for that case instead.
        NatureOfBusiness.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (NatureOfBusinessList.get(position).equals("Others")) {
                    natureOtherView.setVisibility(View.VISIBLE);
                    other = natureOther.getText().toString();
                } else {
                    natureOtherView.setVisibility(View.GONE);
                    other = NatureOfBusiness.getSelectedItem().toString();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Inner, non-static task so onPostExecute can reach the activity's button, progress bar and
     * dialog methods; it takes the full URL as its single parameter and yields the response body
     * or null.
     */
    public class HttpGetRequest extends AsyncTask<String, Void, String> {
        public static final String REQUEST_METHOD = "GET";
        /**
         * Both timeouts are in milliseconds, so a stalled connect or read gives up after 15
         * seconds and ends in the IOException branch.
         */
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;

        @Override
        protected String doInBackground(String... params) {
            String stringUrl = params[0];
            String result;
            String inputLine;
            try {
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
                // readLine drops line breaks, so a multi-line body is joined into one string; the
                // contains checks in onPostExecute do not depend on them.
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
            }  catch(IOException e){
                // Any IOException, including the one HttpURLConnection.getInputStream throws for
                // HTTP status 400 and above, turns into a null result.
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        /**
         * Runs on the UI thread after doInBackground; the button comes back before the null check
         * so the form can be resent on every outcome.
         */
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            upload.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // request failed, nothing to show
            if(result == null){
                return;
            }
            Log.i("result", result);
            // The reply is matched by substring against two fixed messages; any other text is only
            // logged, no dialog opens and the screen stays open.
            if(result.contains("KYC Request Submited Successfully. Now Upload Your KYC Documents!")){
                dilog();
            }else if(result.contains("Your KYC Already Submited. Please Check Your Approval Status")){
                dilogWarring();
            }
        }
    }

    /**
     * Shows the success message and closes the activity 3000 ms later, leaving time to read it.
     */
    public void dilog(){
        PrettyDialog pDialog = new PrettyDialog(this);
                pDialog.setTitle("Message")
                .setMessage("KYC Request Submited Successfully. Now Upload Your KYC Documents!")
                .setIcon(R.drawable.pdlg_icon_info)
                .setIconTint(R.color.pdlg_color_yellow)
                .show();

        // finish runs from this main-thread Handler whether or not the user has dismissed the
        // dialog.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);

    }

    /**
     * Same flow as dilog, with the already-submitted message and a different icon and tint.
     */
    public void dilogWarring(){
        PrettyDialog pDialog = new PrettyDialog(this);
                pDialog.setTitle("Message")
                .setMessage("Your KYC Already Submited. Please Check Your Approval Status")
                .setIcon(R.drawable.success)
                .setIconTint(R.color.pdlg_color_white)
                .show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);

    }
}
