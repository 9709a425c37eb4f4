/*
 * Displays a read-only list of commission entries in commission_layout rows. Each row shows the
 * service, operator, commission amount and surcharge text straight from its model. There is no
 * click handling; the adapter only reads the list it was given.
 */
package com.valsatro.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsatro.Models.CommissonModel;
import com.valsatro.R;

import java.util.List;

public class MyCommissionAdapter extends RecyclerView.Adapter<MyCommissionAdapter.CommissionViewHolder> {
    /**
     * Changes to this list appear only after a notify call on the adapter.
     */
    private List<CommissonModel> list;


    public MyCommissionAdapter(List<CommissonModel> list) {
        this.list = list;

    }

    @Override
    public CommissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.commission_layout, parent, false);
        return new CommissionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CommissionViewHolder holder, int position) {

        // Values go into the TextViews as they are, with no formatting.
        final CommissonModel commissonModel = list.get(position);
        holder.service.setText(commissonModel.getService());
        holder.operator.setText(commissonModel.getOperator());
        holder.CommAmt.setText(commissonModel.getCommAmt());
        holder.Surcharge.setText(commissonModel.getSurcharge());



    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so holders are not shared
        // between positions.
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
