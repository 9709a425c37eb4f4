/*
 * Activity showing the signed-in user's profile. onCreate binds the text views and fills user type
 * and balance straight from Common.currentUser. It also sets the KYC button to open KYCUploadData
 * and calls proccess, which fetches UserProfile and fills the other fields from the first element
 * of the returned array.
 */
package com.valsatro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valsatro.Others.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile extends AppCompatActivity {
    TextView userName, name, mobile, email, companyName, address, city, pinCode, userType, balance;
    Button kycBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().setTitle("My Profile");
        userName = findViewById(R.id.profileUserName);
        name = findViewById(R.id.profileName);
        mobile = findViewById(R.id.profileMobile);
        email = findViewById(R.id.profileEmail);
        companyName = findViewById(R.id.profileCompany);
        address = findViewById(R.id.profileAddress);
        city = findViewById(R.id.profileCity);
        pinCode = findViewById(R.id.profilePin);
        userType = findViewById(R.id.profileType);
        balance = findViewById(R.id.profileBalance);
        kycBtn = findViewById(R.id.kycBtn);

        // These two values come from the in-memory user rather than the server, so they show
        // whatever Common.currentUser holds when the screen opens.
        userType.setText(Common.currentUser.getUserType());
        balance.setText(Common.currentUser.getUserBallance());
        kycBtn.setOnClickListener(v -> startActivity(new Intent(Profile.this, KYCUploadData.class)));
        proccess();
    }

    public void proccess() {
        // The UserId parameter is sent with an empty value.
        String url = "http://" + getResources().getString(R.string.api_url_test) + "/UserProfile.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" +
                Common.currentUser.getUserPass() + "&UserId=";
        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    try {
                        // Only the first array element is read; an empty array or a non-array
                        // reply throws JSONException, and the fields keep their layout text.
                        JSONObject json_data = new JSONArray(response).getJSONObject(0);
                        // optString returns empty text for a missing key, so a missing Email
                        // simply blanks that view.
                        userName.setText(json_data.optString("Username"));
                        name.setText(json_data.optString("Name"));
                        mobile.setText(json_data.optString("Mobile"));
                        email.setText(json_data.optString("Email"));
                        companyName.setText(json_data.optString("CompanyName"));
                        address.setText(json_data.optString("Address"));
                        city.setText(json_data.optString("City"));
                        pinCode.setText(json_data.optString("PinCode"));
                    } catch (JSONException e) {
                        // Parse failures are only logged, and the empty error listener ignores
                        // network errors, so neither case gives the user any message.
                        e.printStackTrace();
                    }
                },
                error -> {
                });
        Volley.newRequestQueue(this).add(request);
    }
}
