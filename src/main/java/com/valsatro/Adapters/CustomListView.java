/*
 * ListView adapter that renders MoneyTransferModel entries as collapsible transaction cards.
 * getView inflates a row once, caches its child views in a ViewHolder stored as the view's tag,
 * and on each call fills the summary fields. It also splits the model's '#'-separated bank details
 * into the detail fields. The up arrow, the down arrow and the card header show or hide the detail
 * section, playing the shared slide-down or slide-up animation.
 */
package com.valsatro.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.Models.MoneyTransferModel;
import com.valsatro.R;

import java.util.List;

public class CustomListView extends BaseAdapter
{
    /**
     * Obtained from the system service in the constructor and used for every row inflation.
     */
    private LayoutInflater lInflater;
    private List<MoneyTransferModel> listStorage;
    Context context;
    /**
     * Loaded once and shared by all rows, so each expand or collapse restarts the same Animation
     * instance.
     */
    Animation slideDown,slide_up;


    public CustomListView(Context context, List<MoneyTransferModel> customizedListView)
    {
        lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        slideDown = AnimationUtils.loadAnimation(context, R.anim.slid_down);
        slide_up = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        listStorage = customizedListView;
        this.context=context;
    }

    @Override
    public int getCount() {
        return listStorage.size();
    }

    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Caches a row's child views so that a recycled convertView skips the findViewById lookups.
     */
    static class ViewHolder {
        ImageView imageInListView,up,down;
        LinearLayout itemUper,linearLayout;
        TextView status,service,Id,OpeningBal,closingBal,amount,AcNumber,date,OperatorRef,bankName,type,ifcsCode,accountNumber,accHolder;
        Button viewFull;
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, boxed as an Integer, rather than the MoneyTransferModel at
        // that position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder listViewHolder;
        // A null convertView means ListView has no row to recycle, so a new one is inflated and
        // its holder is attached with setTag; otherwise the holder is read back from the tag.
        if (convertView == null) {
            listViewHolder = new ViewHolder();
            convertView = lInflater.inflate(R.layout.polices_item_layout, parent, false);
            listViewHolder.imageInListView = convertView.findViewById(R.id.imageView); listViewHolder.itemUper = convertView.findViewById(R.id.itemUper);
            listViewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);
            listViewHolder.up = convertView.findViewById(R.id.up);
            listViewHolder.down = convertView.findViewById(R.id.down);

            listViewHolder.status = convertView.findViewById(R.id.status);
            listViewHolder.service = convertView.findViewById(R.id.service);
            listViewHolder.Id = convertView.findViewById(R.id.Id);
            listViewHolder.OpeningBal = convertView.findViewById(R.id.OpeningBal);
            listViewHolder.closingBal = convertView.findViewById(R.id.closingBal);
            listViewHolder.amount = convertView.findViewById(R.id.amount);
            listViewHolder.AcNumber = convertView.findViewById(R.id.AcNumber);
            listViewHolder.date = convertView.findViewById(R.id.date);
            listViewHolder.OperatorRef = convertView.findViewById(R.id.OperatorRef);
            listViewHolder.bankName = convertView.findViewById(R.id.bankName);
            listViewHolder.type = convertView.findViewById(R.id.type);
            listViewHolder.ifcsCode = convertView.findViewById(R.id.ifcsCode);
            listViewHolder.accountNumber = convertView.findViewById(R.id.accountNumber);
            listViewHolder.accHolder = convertView.findViewById(R.id.accHolder);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }
        MoneyTransferModel model=listStorage.get(position);
        listViewHolder.status.setText(model.getStatus());
        listViewHolder.service.setText(model.getService());
        listViewHolder.Id.setText(model.getId());
        listViewHolder.OpeningBal.setText(model.getOpeningBal());
        listViewHolder.closingBal.setText(model.getClosingBal());
        listViewHolder.amount.setText(model.getAmount());
        listViewHolder.AcNumber.setText(model.getAcNumber());
        listViewHolder.date.setText(model.getDate());
        listViewHolder.OperatorRef.setText(model.getOperatorRef());
        // Cleared first because convertView may come from another row. Without this, a model with
        // missing or short bank details would show the previous row's bank, type, IFSC, account
        // and holder.
        listViewHolder.bankName.setText("");
        listViewHolder.type.setText("");
        listViewHolder.ifcsCode.setText("");
        listViewHolder.accountNumber.setText("");
        listViewHolder.accHolder.setText("");
        if(model.getBankDetails()!=null)
        {
            try
            {
                if(model.getBankDetails().length()>0)
                {
                    // Parts are read by index: 1 is the type, 2 the bank name, 3 the IFSC, 4 the
                    // account number and 5 the account holder; index 0 is not shown. Each pass of
                    // the loop writes the same five values.
                    String[] spelit=model.getBankDetails().split("#");
                    for (int i = 0; i <spelit.length ; i++)
                    {
                        listViewHolder.bankName.setText(spelit[2]);
                        listViewHolder.type.setText(spelit[1]);
                        listViewHolder.ifcsCode.setText(spelit[3]);
                        listViewHolder.accountNumber.setText(spelit[4]);
                        listViewHolder.accHolder.setText(spelit[5]);
                    }
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Listeners are reattached on every bind so that they act on the holder of the view now
        // showing this position.
        listViewHolder.up.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // To expand, the up arrow is swapped for the down arrow, the details are shown and
                // then animated in.
                listViewHolder.up.setVisibility(View.GONE);
                listViewHolder.down.setVisibility(View.VISIBLE);
                listViewHolder.linearLayout.setVisibility(View.VISIBLE);
                listViewHolder.linearLayout.startAnimation(slideDown);
            }
        });
        listViewHolder.down.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listViewHolder.linearLayout.setVisibility(View.GONE);
                listViewHolder.linearLayout.startAnimation(slide_up);
                listViewHolder.up.setVisibility(View.VISIBLE);
                listViewHolder.down.setVisibility(View.GONE);
            }
        });
        // The header chooses its action from the section's current visibility, so it stays in step
        // with the arrows whichever control was used last.
        listViewHolder.itemUper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(listViewHolder.linearLayout.getVisibility()==View.VISIBLE)
                {
                    listViewHolder.linearLayout.setVisibility(View.GONE);
                    listViewHolder.linearLayout.startAnimation(slide_up);
                    listViewHolder.up.setVisibility(View.VISIBLE);
                    listViewHolder.down.setVisibility(View.GONE);
                }
                else
                {
                    listViewHolder.up.setVisibility(View.GONE);
                    listViewHolder.down.setVisibility(View.VISIBLE);
                    listViewHolder.linearLayout.setVisibility(View.VISIBLE);
                    listViewHolder.linearLayout.startAnimation(slideDown);
                }
            }
        });
        return convertView;
    }
}
