/*
 * Shows each BankListModel as a RecyclerView row with its bank name and account number. Each row
 * has a button that opens the BankDetails screen and stores the tapped row in the shared static
 * Common.currentBank.
 */
package com.valsatro.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsatro.BankDetails;
import com.valsatro.Models.BankListModel;
import com.valsatro.Others.Common;
import com.valsatro.R;

import java.util.List;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.BankListViewHolder>
{
    /**
     * Held by reference, so changes to this list reach getItemCount and onBindViewHolder only
     * after the owner notifies the adapter.
     */
    List<BankListModel> list;
    /**
     * Used to launch BankDetails from a row's button.
     */
    Context context;
    public  BankListAdapter(List<BankListModel> list,Context context)
    {
        this.list=list;
        this.context=context;
    }
    @NonNull
    @Override
    public BankListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_list_item,parent,false);
        return new BankListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BankListViewHolder holder, int position)
    {
        final BankListModel model=list.get(position);
        holder.bankName.setText(model.getBankName());
        holder.accountNumber.setText(model.getAccountNo());
        holder.viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity only queues the launch, so setting Common.currentBank on the next
                // line still happens before the new screen is created.
                context.startActivity(new Intent(context,BankDetails.class));
                Common.currentBank=model;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never recycles a holder from one
        // row into another position.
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
    class BankListViewHolder extends RecyclerView.ViewHolder
    {
        TextView bankName,accountNumber;
        Button viewBtn;
        public BankListViewHolder(@NonNull View itemView)
        {
            super(itemView);
            bankName=itemView.findViewById(R.id.bankName);
            accountNumber=itemView.findViewById(R.id.accountNumber);
            viewBtn=itemView.findViewById(R.id.view);
        }
    }
}
