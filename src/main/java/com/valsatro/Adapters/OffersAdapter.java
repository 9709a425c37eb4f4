/*
 * Lists plan offers and lets the user pick one, returning its amount to whichever screen started
 * the hosting activity. Each row shows the amount, talktime, validity and detail. The row's select
 * button sets an OK result that carries the amount under "amount", then finishes the activity
 * passed to the constructor.
 */
package com.valsatro.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsatro.Models.PlansOffersModel;
import com.valsatro.R;

import java.util.List;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OffersViewHolder> {
    Context context;
    List<PlansOffersModel> list;
    /**
     * The activity that receives the result and is finished when an offer is selected.
     */
    private Activity mActivity;

    public OffersAdapter(Context context, List<PlansOffersModel> list, Activity mActivity) {
        this.context=context;
        this.list=list;
        this.mActivity = mActivity;
    }

    @Override
    public OffersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.offers_list,parent,false);
        return new OffersViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OffersViewHolder holder, int position) {

        final PlansOffersModel model=list.get(position);
        holder.amount.setText(model.getAmount());
        // Talktime and validity get fixed text prefixes; the amount is shown bare.
        holder.talktime.setText("Talktime "+model.getTalktime());
        holder.vaild.setText("Validity "+model.getValidity());
        // Concatenating with an empty string turns a null detail into the text "null" rather than
        // passing null to setText.
        holder.details.setText(""+model.getDetail());
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result intent carries only the amount; talktime, validity and detail are not
                // sent back.
                Intent mIntent = new Intent();
                mIntent.putExtra("amount",model.getAmount());
                mActivity.setResult(Activity.RESULT_OK, mIntent);
                mActivity.finish();

            }
        });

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

    class OffersViewHolder extends RecyclerView.ViewHolder{

        TextView amount,vaild,talktime,details;
        Button select;

        public OffersViewHolder(View itemView) {
            super(itemView);
            amount=itemView.findViewById(R.id.price);
            vaild=itemView.findViewById(R.id.vaild);
            talktime=itemView.findViewById(R.id.talktime);
            details=itemView.findViewById(R.id.dsc);
            select=itemView.findViewById(R.id.select);


        }
    }
}
