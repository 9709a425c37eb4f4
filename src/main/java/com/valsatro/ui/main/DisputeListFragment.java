/*
 * Shows the user's disputes in a plain ListView, one multi-line string per dispute. onCreateView
 * only inflates the views. Loading happens in setUserVisibleHint, which calls proccess whenever
 * the tab becomes visible after the views exist. proccess GETs DisputeList.aspx with the user's
 * credentials, rebuilds the shared list of display strings and shows either the list or the
 * noDispute text. A network error shows noDispute.
 */
package com.valsatro.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valsatro.Others.Common;
import com.valsatro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisputeListFragment extends Fragment {
    ListView disputeList;
    TextView noDispute;
    List<String> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dispute_list, container, false);
        disputeList = root.findViewById(R.id.disputeList);
        noDispute = root.findViewById(R.id.noDispute);
        return root;
    }

    /** The list is loaded each time its tab is shown. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check skips a hint that arrives before onCreateView has set the views.
        if (isVisibleToUser && disputeList != null) {
            proccess();
        }
    }

    public void proccess() {
        String url = "http://" + getContext().getResources().getString(R.string.api_url_test) + "/DisputeList.aspx?UserName=" + Common.currentUser.getUserId() + "&Password=" + Common.currentUser.getUserPass();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    // The list is cleared inside the response, not before the request, so old
                    // entries stay until new data arrives and repeated loads do not pile up.
                    list.clear();
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            // Date is cut by position: characters 0 to 9 become the day part and
                            // 11 to 15 the time. Each Date must therefore have at least 16
                            // characters.
                            list.add("Id : " + c.optString("Id") + "   Recharge Id : " + c.optString("RechargeId")
                                    + "\n" + c.optString("Remark")
                                    + "\n" + c.optString("Status") + "   " + c.optString("Date").substring(0, 10)
                                    + " Time :" + c.optString("Date").substring(11, 16));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (list.isEmpty()) {
                        noDispute.setVisibility(View.VISIBLE);
                    } else {
                        noDispute.setVisibility(View.GONE);
                        // A new ArrayAdapter over the same list object is set on every non-empty
                        // load.
                        disputeList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, list));
                    }
                },
                error -> noDispute.setVisibility(View.VISIBLE));
        Volley.newRequestQueue(getContext()).add(request);
    }
}
