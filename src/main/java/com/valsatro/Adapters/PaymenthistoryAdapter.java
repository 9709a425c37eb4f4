/*
 * Shows a read-only history of payments, one row per model. Each row has the amount, id, type,
 * user name, closing balance and timestamp. The type text is coloured red for debits and green
 * otherwise. There is no click handling.
 */
package com.valsatro.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsatro.Models.PaymenthistoryModel;
import com.valsatro.R;

import java.util.List;

public class PaymenthistoryAdapter extends RecyclerView.Adapter<PaymenthistoryAdapter.PaymenthistoryViewHolder> {
    Context context;
    List<PaymenthistoryModel> list;
    public PaymenthistoryAdapter(Context context, List<PaymenthistoryModel> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public PaymenthistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View v= LayoutInflater.from(context).inflate(R.layout.payment_history_item,parent,false);
        return new PaymenthistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PaymenthistoryViewHolder holder, int position) {

        final PaymenthistoryModel model=list.get(position);
        holder.amount.setText(model.getAmount());
        holder.id.setText(model.getId());
        holder.type.setText(model.getType());
        holder.userName.setText(model.getUsername());
        holder.balance.setText(model.getClosingBal());
        // The date needs at least 16 characters: the first ten are shown as the date and positions
        // 11 to 15 as the time. For example, yyyy-MM-ddTHH:mm:ss becomes "yyyy-MM-dd Time :HH:mm".
        // A shorter value makes substring throw, and a null date skips the update.
        if (model.getDate() != null) {
            holder.date.setText(model.getDate().substring(0,10)+" Time :"+model.getDate().substring(11,16));
        }

        // Only the exact, case-sensitive text "Debit" is shown red; every other type is green. A
        // null type throws here.
        if (model.getType().equals("Debit")){
            holder.type.setTextColor(Color.RED);
        }else {
            holder.type.setTextColor(Color.GREEN);
        }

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
        // Every position is its own view type, so holders are reused only for the same position.
        return position;
    }

    class PaymenthistoryViewHolder extends RecyclerView.ViewHolder{

        TextView amount,remark,id,userName,balance,type,date;
        Button viewBtn;

        public PaymenthistoryViewHolder(View itemView) {
            super(itemView);
            id=itemView.findViewById(R.id.id);
            amount=itemView.findViewById(R.id.amount);
            userName=itemView.findViewById(R.id.userName);
            type=itemView.findViewById(R.id.type);
            date=itemView.findViewById(R.id.date);
            balance=itemView.findViewById(R.id.balance);
            remark=itemView.findViewById(R.id.remark);


        }
    }
}
