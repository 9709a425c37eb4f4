/*
 * Fills the activity_message_screen_success layout from the intent's "msg", "amount", "number" and
 * "logo" extras and stamps it with the current device date and time; the button finishes the
 * activity and returns to the previous screen.
 */
package com.valsatro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.text.DateFormat;
import java.util.Calendar;

public class MessageScreenSuccess extends AppCompatActivity {
    TextView msg, amount, date, number_id;
    Button back;
    ImageView img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_screen_success);
        msg=findViewById(R.id.msg);
        back=findViewById(R.id.retry);
        img=findViewById(R.id.img);
        amount=findViewById(R.id.amount);
        date=findViewById(R.id.date);
        number_id=findViewById(R.id.number_id);
        // The timestamp reflects when this screen opened, in the device locale's default date-time
        // style, not when the transaction happened.
        date.setText(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()));

        Intent intent=getIntent();
        if(intent!=null){

            // The logo is fetched only if a "msg" extra exists; missing text extras simply leave
            // their views blank.
            if(intent.getStringExtra("msg")!=null ){
                Glide.with(this).load(intent.getStringExtra("logo")).into(img);
            }
            msg.setText(intent.getStringExtra("msg"));
            amount.setText(intent.getStringExtra("amount"));
            number_id.setText(intent.getStringExtra("number"));

        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
