/*
 * Shows recharge records in a RecyclerView, one recharge_history_item row per model.
 * onCreateViewHolder inflates a row, and its holder looks up the twelve TextViews once.
 * onBindViewHolder then copies the model at that position into those views, adding a label to each
 * field, trimming the date and coloring the status. The adapter keeps the caller's list object
 * rather than a copy, so the item count and the rows follow whatever that list holds when
 * RecyclerView asks.
 */
package com.valsatro.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsatro.Models.RechargeHistoryListModel;
import com.valsatro.R;

import java.util.List;

public class RechargeHistoryListAdapter extends RecyclerView.Adapter<RechargeHistoryListAdapter.RechargeHistoryViewHolder> {
    Context context;
    List<RechargeHistoryListModel> list;
    private Activity mActivity;

    public RechargeHistoryListAdapter(Context context, Activity mActivity, List<RechargeHistoryListModel> list) {
        this.context = context;
        this.mActivity = mActivity;
        this.list = list;
    }

    @Override
    public RechargeHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params, while
        // RecyclerView still attaches the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.recharge_history_item, parent, false);
        return new RechargeHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RechargeHistoryViewHolder holder, int position) {

        final RechargeHistoryListModel model = list.get(position);
        holder.number.setText(model.getNumber());
        holder.service.setText(model.getService());
        holder.amount.setText("Rs " + model.getAmount());
        holder.status.setText(model.getStatus());
        holder.id.setText("Id : " + model.getId());
        holder.rechargeId.setText("Recharge Id : " + model.getRechargeId());
        holder.transactionId.setText("Transaction Id : " + model.getTransactionId());
        holder.operatorRef.setText("Operator Ref : " + model.getOperatorRef());
        holder.openingBal.setText("Opening Bal : " + model.getOpeningBal());
        holder.closingBal.setText("Closing Bal : " + model.getClosingBal());
        holder.commission.setText("Commission : " + model.getCommission());
        if (model.getDate() != null) {
            // For a value shaped like yyyy-MM-ddTHH:mm:ss, characters 0 to 9 give the day and
            // characters 11 to 15 give the hour and minute. Character 10, the separator, is
            // dropped, so the row reads "<day> Time :HH:mm".
            holder.date.setText(model.getDate().substring(0,10)+" Time :"+model.getDate().substring(11,16));
        }

        // The status is matched by uppercase substring. "Success" or "SUCCESSFUL" turns green (rgb
        // 46,125,50), anything containing FAIL, such as "Failed", turns red, and any other text,
        // such as "Pending", turns blue. Each branch sets a color, so a rebound row never keeps
        // its last color.
        if (model.getStatus().toUpperCase().contains("SUCCESS")) {
            holder.status.setTextColor(Color.rgb(46, 125, 50));
        } else if (model.getStatus().toUpperCase().contains("FAIL")) {
            holder.status.setTextColor(Color.RED);
        } else {
            holder.status.setTextColor(Color.BLUE);
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the same as positions, so an item's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused at the same position.
        // onCreateViewHolder ignores the type, so every row still uses the same layout.
        return position;
    }

    class RechargeHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView number, service, amount, status, date, id, rechargeId, transactionId, operatorRef, openingBal, closingBal, commission;

        /**
         * Views are found once when the holder is created, so binding does not search the view
         * tree again.
         */
        public RechargeHistoryViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            service = itemView.findViewById(R.id.service);
            amount = itemView.findViewById(R.id.amount);
            status = itemView.findViewById(R.id.status);
            date = itemView.findViewById(R.id.date);
            id = itemView.findViewById(R.id.id);
            rechargeId = itemView.findViewById(R.id.rechargeId);
            transactionId = itemView.findViewById(R.id.transactionId);
            operatorRef = itemView.findViewById(R.id.operatorRef);
            openingBal = itemView.findViewById(R.id.openingBal);
            closingBal = itemView.findViewById(R.id.closingBal);
            commission = itemView.findViewById(R.id.commission);
        }
    }
}
