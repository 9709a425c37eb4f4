/*
 * Signs the user in against aboutus.aspx and, on success, stores the session and opens Home. The
 * sign-in button requires a user id and a password. It then swaps itself for a progress bar,
 * clears the message line and calls proccess, which sends one GET with the id, the password and
 * android=1. A reply containing "#" counts as success: the credentials and the app password are
 * saved through SessionManager, Common.currentUser is replaced and this activity finishes. Any
 * other reply is shown as the message text. The forget-password link opens ForgetPassword.
 */
package com.valsatro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valsatro.Models.User;
import com.valsatro.Others.Common;
import com.valsatro.Others.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class Settings extends AppCompatActivity {

    EditText userId, password, appPassword;
    Button signIn;
    ProgressBar progressBar;
    TextView message, forgetPassword;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setTitle("Sign In");

        session = new SessionManager(getApplicationContext());

        userId = findViewById(R.id.userId);
        password = findViewById(R.id.password);
        appPassword = findViewById(R.id.appPassword);
        signIn = findViewById(R.id.signIn);
        progressBar = findViewById(R.id.progress);
        message = findViewById(R.id.message);
        forgetPassword = findViewById(R.id.forgetPassword);

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userId.getText().toString().isEmpty()) {
                    userId.setError("Enter User ID");
                } else if (password.getText().toString().isEmpty()) {
                    password.setError("Enter Password");
                } else {
                    // The button stays hidden and disabled until a handler in proccess restores
                    // it, so one tap sends one request.
                    signIn.setEnabled(false);
                    signIn.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // An earlier message is cleared, so the text shown afterwards comes from this
                    // attempt.
                    message.setText("");
                    proccess();
                }
            }
        });

        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.this, ForgetPassword.class));
            }
        });
    }

    public void proccess() {
        final String name = userId.getText().toString();
        final String pass = password.getText().toString();
        // An empty app-password field is stored as the literal "false"; for example, a blank field
        // gives "false" and "1234" stays "1234". The app password is never sent in the request; it
        // is only saved after a successful sign-in.
        final String appPass = appPassword.getText().toString().isEmpty() ? "false" : appPassword.getText().toString();
        // The id and password are appended as typed, without URL encoding.
        String URL = "http://" + getResources().getString(R.string.api_url_test) + "/aboutus.aspx?UserName=" + name + "&android=1&Password=" + pass;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                signIn.setEnabled(true);
                signIn.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // Success is judged only by a "#" anywhere in the body. For example, a body of
                // "Invalid user" goes to the message line, while any body containing "#" signs the
                // user in.
                if (response != null && response.contains("#")) {
                    session.createLoginSession(name, pass, appPass);
                    // The two "null" arguments are literal strings, not Java null.
                    Common.currentUser = new User(name, pass, "null", "null", appPass);
                    startActivity(new Intent(Settings.this, Home.class));
                    // finish removes the sign-in screen from the back stack, so pressing back in
                    // Home does not return here.
                    finish();
                } else {
                    message.setText(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                signIn.setEnabled(true);
                signIn.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // A network or HTTP failure restores the button and shows a connectivity message
                // instead of a server reply.
                message.setText("Check your internet connection");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
