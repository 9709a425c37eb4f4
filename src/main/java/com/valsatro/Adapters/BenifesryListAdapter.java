/*
 * Lists beneficiaries in a RecyclerView, and each row offers a transfer action and a delete
 * action. Transfer stores the row in Common.currentBenifesry and opens SendMoneyBeneficiary.
 * Delete sends a GET to the DeleteBeneficiary endpoint, built from the api_url_test string
 * resource and the signed-in user in Common. While the request runs, the row's delete button is
 * swapped for a progress bar. When the reply has a Status of "1", a success dialog is shown and
 * the model is passed to the otpVerifi callback's delete; any other status shows the server's
 * Message.
 */
package com.valsatro.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valsatro.Common.AlertDilogManager;
import com.valsatro.Interfaces.otpVerifi;
import com.valsatro.Models.BenifesryModel;
import com.valsatro.Others.Common;
import com.valsatro.R;
import com.valsatro.SendMoneyBeneficiary;

import java.security.AccessController;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BenifesryListAdapter extends RecyclerView.Adapter<BenifesryListAdapter.BenifesryViewHolder>
{
    /**
     * Must be an Activity, because the delete reply casts it to Activity to show dialogs; any
     * other Context type would throw ClassCastException there.
     */
    Context context;
    List<BenifesryModel>list;
    /**
     * Told about each beneficiary that the server confirms as deleted.
     */
    otpVerifi verifi;
    /**
     * Created on the first delete and then reused for every later delete from this adapter.
     */
    RequestQueue requestQueue;
    public BenifesryListAdapter(Context context, List<BenifesryModel> list,otpVerifi verifi)
    {
        this.context=context;
        this.list=list;
        this.verifi=verifi;
    }
    @NonNull
    @Override
    public BenifesryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(context).inflate(R.layout.beneficiary_list_item,parent,false);
        return new BenifesryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BenifesryViewHolder holder, int position)
    {
        final BenifesryModel model=list.get(position);
        holder.id.setText(model.getBeneficiaryId());
        holder.acNumber.setText(model.getBeneficiaryAccountNumber());
        holder.bankName.setText(model.getBeneficiaryMobileNumber());
        holder.ifcsCode.setText(model.getIfscCode());
        holder.beneficiaryName.setText(model.getBeneficiaryName());
        holder.transferMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Set before the launch; startActivity is asynchronous, so the value is in place
                // before SendMoneyBeneficiary starts.
                Common.currentBenifesry=model;
                context.startActivity(new Intent(context,SendMoneyBeneficiary.class));
            }});
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                deletTabFunction(holder.progress,holder.delete,model);
            }
        });
    }
    /**
     * Takes the row's own progress bar and delete button so the callbacks restore exactly that
     * row's controls. While the request runs the button is GONE, so the same row cannot start a
     * second delete until a reply or error arrives.
     */
    private void deletTabFunction(final ProgressBar progress, final Button delete, final BenifesryModel model)
    {
        progress.setVisibility(View.VISIBLE);
        delete.setVisibility(View.GONE);
        // The query string carries the user id, password, Common.curentMobile and the model's
        // beneficiary id.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://"+context.getResources().getString(R.string.api_url_test)+"/DeleteBeneficiary.aspx?UserName="+Common.currentUser.getUserId()+"&Password="+Common.currentUser.getUserPass()+"&Number="+Common.curentMobile+"&BeneficiaryId="+model.getBeneficiaryId(), new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                progress.setVisibility(View.GONE);
                delete.setVisibility(View.VISIBLE);
                // A null reply only restores the controls, with no message.
                if(response!=null)
                {
                    try
                    {
                        JSONObject object=new JSONObject(response);
                        // optString returns an empty string when Status is missing, so such a
                        // reply falls to the failure dialog.
                        if(object.optString("Status").equals("1"))
                        {
                            new AlertDilogManager().showAlertDialog((Activity)context, "Success !!",object.optString("Message"), true);
                            // Reached only on a Status of "1"; any other status leaves the list
                            // untouched.
                            verifi.delete(model);
                        }else
                            new AlertDilogManager().showAlertDialog((Activity)context, "Oops !!",object.optString("Message"), false);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        // A body that is not valid JSON ends here with a short toast instead of a
                        // dialog.
                        Toast.makeText(context, "Something went wrong wait for some time...!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Network or HTTP errors only restore the controls; no message is shown.
                progress.setVisibility(View.GONE);
                delete.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        if (AccessController.getContext() != null) {
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
            requestQueue.add(stringRequest);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not reused across positions.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class BenifesryViewHolder extends RecyclerView.ViewHolder
    {
        TextView id,beneficiaryName,bankName,acNumber,ifcsCode;
        Button transferMoney,delete;
        ProgressBar progress;
        public BenifesryViewHolder(@NonNull View itemView)
        {
            super(itemView);
            id=itemView.findViewById(R.id.id);
            beneficiaryName=itemView.findViewById(R.id.beneficiaryName);
            bankName=itemView.findViewById(R.id.bankName);
            acNumber=itemView.findViewById(R.id.acNumber);
            ifcsCode=itemView.findViewById(R.id.ifcsCode);
            transferMoney=itemView.findViewById(R.id.transferMoney);
            delete=itemView.findViewById(R.id.delete);
            progress=itemView.findViewById(R.id.progress);
        }
    }
}
