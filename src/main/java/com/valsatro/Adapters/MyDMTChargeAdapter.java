package com.valsatro.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsatro.Models.DMTchargesModel;
import com.valsatro.R;

import java.util.List;

public class MyDMTChargeAdapter extends RecyclerView.Adapter<MyDMTChargeAdapter.CommissionViewHolder> {
    private List<DMTchargesModel> list;


    public MyDMTChargeAdapter(List<DMTchargesModel> list) {
        this.list = list;

    }

    @Override
    public CommissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dmt_layout, parent, false);
        return new CommissionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CommissionViewHolder holder, int position) {

        final DMTchargesModel commissonModel = list.get(position);
        holder.service.setText(commissonModel.getMaxAmt());
        holder.operator.setText(commissonModel.getMinAmt());
        holder.CommAmt.setText(commissonModel.getCharge());
        holder.Surcharge.setText(commissonModel.getType());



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
        return position;
    }

    class CommissionViewHolder extends RecyclerView.ViewHolder {
        TextView service,Surcharge,CommAmt,operator;
        private CommissionViewHolder(View itemView) {
            super(itemView);
            service = itemView.findViewById(R.id.service);
            Surcharge = itemView.findViewById(R.id.Surcharge);
            CommAmt = itemView.findViewById(R.id.CommAmt);
            operator = itemView.findViewById(R.id.operator);


        }
    }

}
