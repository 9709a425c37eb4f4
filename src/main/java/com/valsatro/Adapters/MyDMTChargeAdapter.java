/*
 * Displays a read-only list of DMTchargesModel entries in dmt_layout rows. Each row shows a
 * maximum amount, minimum amount, charge and type. Binding is the only work done; there are no
 * click handlers.
 */
package com.valsatro.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsatro.Models.DMTchargesModel;
import com.valsatro.R;

import java.util.List;

public class MyDMTChargeAdapter extends RecyclerView.Adapter<MyDMTChargeAdapter.ChargeViewHolder> {
    private List<DMTchargesModel> list;


    public MyDMTChargeAdapter(List<DMTchargesModel> list) {
        this.list = list;

    }

    @Override
    public ChargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dmt_layout, parent, false);
        return new ChargeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChargeViewHolder holder, int position) {

        final DMTchargesModel dmtChargesModel = list.get(position);
        // The view fields carry names that do not match their content: service shows the max
        // amount, operator the min amount, CommAmt the charge and Surcharge the type.
        holder.service.setText(dmtChargesModel.getMaxAmt());
        holder.operator.setText(dmtChargesModel.getMinAmt());
        holder.CommAmt.setText(dmtChargesModel.getCharge());
        holder.Surcharge.setText(dmtChargesModel.getType());



    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so holders are reused only for the same position.
        return position;
    }

    class ChargeViewHolder extends RecyclerView.ViewHolder {
        TextView service,Surcharge,CommAmt,operator;
        private ChargeViewHolder(View itemView) {
            super(itemView);
            service = itemView.findViewById(R.id.service);
            Surcharge = itemView.findViewById(R.id.Surcharge);
            CommAmt = itemView.findViewById(R.id.CommAmt);
            operator = itemView.findViewById(R.id.operator);


        }
    }

}
