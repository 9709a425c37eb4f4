/*
 * Requests a password reset for a typed user ID and shows the server's reply in a custom dialog.
 * Tapping the button with a non-empty ID hides it, shows a spinner and calls proccess() three
 * seconds later. proccess() posts to the reset endpoint through a Volley queue created on first
 * use. Both Volley listeners restore the button. A reply containing the exact sent-to-mobile
 * sentence opens a success dialog that closes the activity, any other reply opens an error dialog,
 * and a network error shows a toast.
 */
package com.valsatro;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class ForgetPassword extends AppCompatActivity {

    EditText userId;
    Button getPass;
    ProgressBar progressBar;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setTitle("Forget Password");

        userId=findViewById(R.id.userId);
        getPass=findViewById(R.id.getPassword);
        progressBar=findViewById(R.id.progress);

        getPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty ID only shows a toast; the button stays active.
                if(userId.getText().toString().isEmpty()) {
                    Toast.makeText(ForgetPassword.this, "Enter User ID", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The button is disabled and hidden so the request cannot be sent twice; both
                    // Volley listeners bring it back.
                    getPass.setEnabled(false);
                    getPass.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            proccess();
                        }
                    }, 3000);
                }
            }
        });
    }

    public void proccess() {
        // The user ID goes into the query string as typed, even though the method is POST.
        // getHeaders and getParams below return empty maps, so no body fields or extra headers are
        // added.
        String url = "http://" + getResources().getString(R.string.api_url_test) + "/ForgotPass.aspx?UserId=" + userId.getText().toString();
        StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                getPass.setEnabled(true);
                getPass.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // Success is detected only by this exact sentence; any other text goes to
                // showError().
                if(response.contains("Your Password Has Been Sent To Your Registered Mobile Number..!"))
                {
                    showSuccess(response);
                }
                else
                {
                    showError(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                getPass.setEnabled(true);
                getPass.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ForgetPassword.this, "Something went wrong wait for some time...!", Toast.LENGTH_SHORT).show();
            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                return params;

            }
        };
        // The queue is created on first use and reused by later attempts within this activity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(ForgetPassword.this);
        requestQueue.add(request);
    }

    private void showError(String response) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with a null parent because the dialog hosts the view through setView.
        View view = LayoutInflater.from(this).inflate(R.layout.fail_dilog, null, false);

        TextView msg = view.findViewById(R.id.msg);
        Button okBtn = view.findViewById(R.id.okBtn);

        msg.setText(response);
        // The dialog is created before the click listener so the listener can capture it and
        // dismiss it.
        AlertDialog dilog = builder.create();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dilog.dismiss();
                // Clears the ID for a fresh attempt; the activity stays open.
                userId.setText("");
            }
        });
        dilog.setView(view);
        dilog.show();
    }

    private void showSuccess(String response) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.success_dilog, null, false);
        TextView msg = view.findViewById(R.id.msg);
        Button okBtn = view.findViewById(R.id.okBtn);
        msg.setText(response);
        AlertDialog dilog = builder.create();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // OK finishes the activity directly. The dismiss listener below also calls finish(),
             // so closing the dialog any other way, such as with back or an outside tap, still
             // leaves this screen.
             finish();
            }
        });
        dilog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dilog.setView(view);
        dilog.show();
    }
}
