/*
 * Lists the device's contacts and returns the one the user taps to the screen that opened this
 * list. Each row shows a name and a phone number. A tap reduces the phone to its digits, keeps the
 * last ten, puts them in the "number" extra and finishes the hosting activity with RESULT_OK. The
 * context passed in must be that Activity, because the click handler casts it to Activity.
 */
package com.valsatro.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsatro.Models.ContactModel;
import com.valsatro.R;

import java.util.List;

public class contactListAdapter extends RecyclerView.Adapter<contactListAdapter.ContactViewHolder> {
    Context context;
    List<ContactModel> list;

    public contactListAdapter(Context context, List<ContactModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
        return new ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {

        final ContactModel model = list.get(position);
        holder.name.setText(model.getName());
        holder.number.setText(model.getPhone());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: "+1 (555) 123-4567" becomes "15551234567", which has 11 digits, so the
                // last ten, "5551234567", are kept. A number with ten or fewer digits is kept
                // whole. A phone with no digits gives an empty string.
                String number = model.getPhone().replaceAll("[^0-9]", "");
                if (number.length() > 10) {
                    number = number.substring(number.length() - 10);
                }
                Intent intent = new Intent();
                intent.putExtra("number", number);
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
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
        // One view type per position, so holders are reused only at their own position.
        return position;
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView name, number;

        public ContactViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.contactName);
            number = itemView.findViewById(R.id.contactNumber);
        }
    }
}
