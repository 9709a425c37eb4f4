/*
 * Files a dispute against a recharge id with a remark. The button requires both fields and then
 * calls proccess. proccess GETs RaiseDispute.aspx with the user's credentials and the two
 * URL-encoded fields. A JSON reply with Status "1" opens a success dialog, and any other Status
 * opens a failure dialog with the server's Message. A non-JSON reply only prints a stack trace,
 * and a network error shows nothing.
 */
package com.valsatro.ui.main;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valsatro.Common.AlertDilogManager;
import com.valsatro.Others.Common;
import com.valsatro.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RaiseDisputeFragment extends Fragment {
    EditText rechargeId, remark;
    Button raiseBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_raise_dispute, container, false);
        rechargeId = root.findViewById(R.id.disputeRechargeId);
        remark = root.findViewById(R.id.disputeRemark);
        raiseBtn = root.findViewById(R.id.raiseDisputeBtn);
        // The button stays enabled while a request is in flight, so each tap that passes both
        // checks sends its own request.
        raiseBtn.setOnClickListener(v -> {
            if (rechargeId.getText().toString().isEmpty()) {
                rechargeId.setError("Enter Recharge Id");
            } else if (remark.getText().toString().isEmpty()) {
                remark.setError("Enter Remark");
            } else {
                proccess();
            }
        });
        return root;
    }

    public void proccess() {
        // Uri.encode escapes spaces, & and other reserved characters, so a remark such as "late &
        // wrong" reaches the server as one Remark value. The credentials are appended without
        // encoding.
        String url = "http://" + getContext().getResources().getString(R.string.api_url_test) + "/RaiseDispute.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass()
                + "&RechargeId=" + Uri.encode(rechargeId.getText().toString()) + "&Remark=" + Uri.encode(remark.getText().toString());
        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.optString("Status").equals("1")) {
                            // getActivity supplies the dialog's context; the last argument is true
                            // only for Status "1".
                            new AlertDilogManager().showAlertDialog(getActivity(), "Success !!", object.optString("Message"), true);
                        } else {
                            new AlertDilogManager().showAlertDialog(getActivity(), "Oops !!", object.optString("Message"), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                });
        Volley.newRequestQueue(getContext()).add(request);
    }
}
