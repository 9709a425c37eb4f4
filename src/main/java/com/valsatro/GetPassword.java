/*
 * Asks for the app password before opening Home. The typed text is compared with the "AppPass"
 * entry in SessionManager's stored user details. On a match it starts Home and finishes, so
 * pressing back from Home does not return here.
 */
package com.valsatro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.valsatro.Others.SessionManager;

public class GetPassword extends AppCompatActivity {

    EditText appPassword;
    Button submit;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_password);
        getSupportActionBar().setTitle("App Password");

        session = new SessionManager(getApplicationContext());

        appPassword = findViewById(R.id.appPassword);
        submit = findViewById(R.id.submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = appPassword.getText().toString();
                if (pass.isEmpty()) {
                    appPassword.setError("Enter App Password");
                } else if (!pass.equals(session.getUserDetails().get("AppPass"))) {
                    appPassword.setError("Wrong App Password");
                } else {
                    startActivity(new Intent(GetPassword.this, Home.class));
                    // Finishing removes this screen from the back stack once it has been passed.
                    finish();
                }
            }
        });
    }
}
