/*
 * Shows a splash screen with fade animations, then after three seconds routes to the next screen
 * based on the saved session. A background thread waits, opens Home, GetPassword or Settings and
 * finishes the splash; onPause also finishes it, so it is not left on the back stack.
 */
package com.valsatro;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsatro.Others.SessionManager;

public class MainActivity extends AppCompatActivity {

    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        session = new SessionManager(getApplicationContext());

        TextView text = findViewById(R.id.text);
        ImageView image = findViewById(R.id.imag);
        TextView version = findViewById(R.id.textView);

        version.setText("version : 2.2");

        // The sleep runs off the UI thread so the animations keep drawing; the finally block
        // routes even if the wait is interrupted.
        Thread myThread= new Thread(){

            @Override
            public void run(){
                try {
                    sleep(3000);

                } catch (InterruptedException e) {
                    e.printStackTrace();

                }finally {
                    if(session.isLoggedIn()){
                        // A logged-in session whose stored "AppPass" is the string "false" goes
                        // straight to Home, any other value asks for the password first, and no
                        // session opens Settings.
                        String name = session.getUserDetails().get("AppPass");

                        if(name.equals("false")){
                            Intent i = new Intent(MainActivity.this,Home.class);
                            startActivity(i);
                            finish();
                        }else{
                            Intent i = new Intent(MainActivity.this,GetPassword.class);
                            startActivity(i);
                            finish();
                        }
                    }else{
                        Intent i = new Intent(MainActivity.this,Settings.class);
                        startActivity(i);
                        finish();
                    }
                }
            }
        };
        myThread.start();


        AlphaAnimation fadeIn=new AlphaAnimation(0.0f,1.0f);
        AlphaAnimation fadeOut=new AlphaAnimation(1.0f,0.0f);

        text.startAnimation(fadeIn);
        image.startAnimation(fadeOut);

        fadeIn.setDuration(1200);
        fadeIn.setFillAfter(true);
        fadeOut.setDuration(1200);
        fadeOut.setFillAfter(true);
        // The fade-out waits 0 + 3000 + 1200 = 4200 ms before starting, later than the 3000 ms
        // routing delay.
        fadeOut.setStartOffset(fadeIn.getStartOffset()+3000+1200);

    }

    @Override
    protected void onPause() {
        // Finishing here means leaving the splash by any route destroys it, so Back from the next
        // screen does not return to it.
        super.onPause();
        finish();
    }

}
