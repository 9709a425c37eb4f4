/*
 * Shows today's recharge totals split into success, failure and pending, plus the day's
 * commission. onCreate formats today and tomorrow as d/M/yyyy and passes both to proccess.
 * proccess POSTs to MobReport.aspx with the user's credentials, an empty Number and that date
 * range. The response handler sorts each JSON entry into a bucket by its Status text, sums counts,
 * Amount and Commission, and writes the nine text views. The error handler does nothing, so the
 * views keep their layout text.
 */
package com.valsatro;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valsatro.Others.Common;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayStatistics extends AppCompatActivity {
    TextView successCount, successAmount, failureCount, failureAmount, pendingCount, pendingAmount, totalCount, totalAmount, todayCommission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_statistics);
        getSupportActionBar().setTitle("Today's Statement");
        successCount = findViewById(R.id.successCount);
        successAmount = findViewById(R.id.successAmount);
        failureCount = findViewById(R.id.failureCount);
        failureAmount = findViewById(R.id.failureAmount);
        pendingCount = findViewById(R.id.pendingCount);
        pendingAmount = findViewById(R.id.pendingAmount);
        totalCount = findViewById(R.id.totalCount);
        totalAmount = findViewById(R.id.totalAmount);
        todayCommission = findViewById(R.id.todayCommission);

        // today's recharges: from today to tomorrow
        SimpleDateFormat outputFormat = new SimpleDateFormat("d/M/yyyy");
        Calendar cal = Calendar.getInstance();
        // date2 holds today (the range start) and date holds tomorrow (the end); proccess takes
        // them in the order end, start.
        String date2 = outputFormat.format(cal.getTime());
        // Calendar.add rolls over month and year ends, so the day after the last day of a month
        // becomes the first of the next.
        cal.add(Calendar.DATE, 1);
        String date = outputFormat.format(cal.getTime());
        proccess(date, date2);
    }

    public void proccess(String date, String date2) {
        // Number is sent empty; date2 becomes DateFrom and date becomes DateTo.
        String url = "http://" + getResources().getString(R.string.api_url_test) + "/MobReport.aspx?Username="
                + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass() + "&Number=&DateFrom="
                + date2 + "&DateTo=" + date;
        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> {
                    // index 0 success, 1 failure, 2 pending (any other status)
                    int[] count = new int[3];
                    double[] amount = new double[3];
                    double commission = 0;
                    try {
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String status = jsonObject.optString("Status").toUpperCase();
                            // Matching is by substring of the upper-cased Status, with SUCCESS
                            // tested first. For example, "Success" goes to 0, "Failed" to 1, and
                            // "Pending", "Processing" or an empty Status to 2.
                            int k = status.contains("SUCCESS") ? 0 : status.contains("FAIL") ? 1 : 2;
                            count[k]++;
                            // With a fallback of 0, a missing or non-numeric Amount still counts
                            // toward its bucket's count but adds nothing to the sum.
                            amount[k] += jsonObject.optDouble("Amount", 0);
                            commission += jsonObject.optDouble("Commission", 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    successCount.setText(String.valueOf(count[0]));
                    // String.format uses the default locale, so the decimal separator follows the
                    // device; for example, 150.5 shows as "150.50" in an English locale.
                    successAmount.setText(String.format("%.2f", amount[0]));
                    failureCount.setText(String.valueOf(count[1]));
                    failureAmount.setText(String.format("%.2f", amount[1]));
                    pendingCount.setText(String.valueOf(count[2]));
                    pendingAmount.setText(String.format("%.2f", amount[2]));
                    // The total is the sum of the three buckets, and each entry lands in exactly
                    // one bucket, so it equals the number of entries parsed.
                    totalCount.setText(String.valueOf(count[0] + count[1] + count[2]));
                    totalAmount.setText(String.format("%.2f", amount[0] + amount[1] + amount[2]));
                    todayCommission.setText(String.format("%.2f", commission));
                },
                error -> {
                });
        Volley.newRequestQueue(this).add(request);
    }
}
