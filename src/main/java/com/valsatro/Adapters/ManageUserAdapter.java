/*
 * Shows a list of user records with buttons to open a user's details screen or to delete the user
 * on the server. Binding fills each row from its model and wires two click handlers. The delete
 * handler first asks for confirmation in a dialog, then shows the progress dialog and calls
 * deletUser. deletUser sends a GET request through a Volley queue and, on a success reply, removes
 * the matching user from the shared list, refreshes the rows and shows a success dialog. Any other
 * reply text is shown in an error dialog.
 */
package com.valsatro.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valsatro.Models.ManageUserListModel;
import com.valsatro.Others.ViewDialog;
import com.valsatro.R;
import com.valsatro.UpdateCustemerDetails;

import java.util.List;

import libs.mjn.prettydialog.PrettyDialog;

public class ManageUserAdapter extends RecyclerView.Adapter<ManageUserAdapter.ManageUserViewHolder> {
    Context context;
    /**
     * Held by reference, since the constructor stores the caller's list as is, so removals in
     * deletUser change the caller's list too.
     */
    List<ManageUserListModel> list;
    /**
     * Progress dialog built from the activity. It is shown before a delete request and hidden in
     * both the success and error callbacks.
     */
    ViewDialog dialogP;
    /**
     * Created by the first deletUser call and reused for later ones.
     */
    RequestQueue requestQueue;
    public ManageUserAdapter(Context context, Activity mActivity, List<ManageUserListModel> list) {
        this.context=context;
        this.list=list;
        dialogP = new ViewDialog(mActivity);

    }

    @Override
    public ManageUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.manage_user_list_item,parent,false);
        return new ManageUserViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ManageUserViewHolder holder, final int position) {

        final ManageUserListModel model=list.get(position);
        holder.name.setText(model.getName());

        holder.userName.setText(model.getUsername());
        holder.parentName.setText(model.getParent());
        holder.mobileNumber.setText(model.getMobile());
        holder.balance.setText(model.getBalance());
        holder.status.setText(model.getStatus());
        // The add date needs a date in its first ten characters and a time at positions 11 to 15.
        // For example, a value shaped like yyyy-MM-ddTHH:mm:ss shows as "yyyy-MM-dd Time :HH:mm".
        // A value shorter than 16 characters makes substring throw, and a null date skips the
        // update.
        if (model.getAddDate() != null) {
            holder.creastionDate.setText(model.getAddDate().substring(0,10)+" Time :"+model.getAddDate().substring(11,16));
        }

        // Only the exact, case-sensitive text "Active" turns the status green; anything else is
        // red. A null status throws here.
        if (model.getStatus().equals("Active")){
            holder.status.setTextColor(Color.GREEN);
        }else {
            holder.status.setTextColor(Color.RED);
        }
        holder.viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the details screen in update mode, with the user's id and current status
                // as extras.
                Intent intent = new Intent(context, UpdateCustemerDetails.class);
                intent.putExtra("userId",model.getId());
                intent.putExtra("isUpdate",true);
                intent.putExtra("status",model.getStatus());
                context.startActivity(intent);
            }
        });
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog reuses the no_intenet_connection layout. Its
                // interneterror text holds the question, cancel_internet closes it and
                // interner_settings confirms. It cannot be dismissed by back or an outside touch.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View view =  LayoutInflater.from(context).inflate(R.layout.no_intenet_connection, null);
                builder.setView(view);
                builder.setCancelable(false);
                builder.create();
                AlertDialog alertdialog = builder.show();
                TextView interneterror = view.findViewById(R.id.interneterror);
                interneterror.setText(" Are You Sure To Delete This User \n Name :- "+model.getUsername()+"\n User Mobile :- "+model.getMobile());

                view.findViewById(R.id.cancel_internet).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertdialog.dismiss();
                    }
                });
                view.findViewById(R.id.interner_settings).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming closes the prompt and shows the progress dialog before the
                        // request is sent. deletUser's callbacks hide the progress dialog again.
                        alertdialog.dismiss();
                        dialogP.showDialog();
                        deletUser(model.getId());
                    }
                });
            }
        });

    }
    /**
     * Asks the server to delete the user with this id, which is appended to the query string as
     * given. Success is judged only by the reply text containing "User Deleted Successfully", not
     * by HTTP status. Network or HTTP errors go to the error listener, which hides the progress
     * dialog and shows a toast.
     */
    public void deletUser(String id) {


        StringRequest request = new StringRequest(Request.Method.GET, "http://"+context.getResources().getString(R.string.api_url_test)+"/DeleteUser.aspx?UserId="+id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialogP.hideDialog();
                if (response.contains("User Deleted Successfully")) {
                    // Removes the first entry with a matching id. The loop breaks right after
                    // remove, so the iterator is not advanced past the change. If no entry
                    // matches, the list is unchanged but still refreshed.
                    for (ManageUserListModel user : list) {
                        if (user.getId().equals(id)) {
                            list.remove(user);
                            break;
                        }
                    }
                    // Rebinds every row, because the removed position is not tracked.
                    notifyDataSetChanged();
                    dilog();
                }else {
                   // The whole reply text becomes the dialog message.
                   dilogWrong(response);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogP.hideDialog();
                Toast.makeText(context, "Something went wrong wait for some time...!", Toast.LENGTH_SHORT).show();
            }
        });


        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);

        requestQueue.add(request);
    }
    /**
     * Shows the success message with a green-tinted icon after a delete.
     */
    public void dilog() {

        PrettyDialog prettyDialog = new PrettyDialog(context);
        prettyDialog
                .setTitle("Message")
                .setMessage("Customer Delete Successfully")


                .setIcon(R.drawable.success)
                .setIconTint(R.color.pdlg_color_green)


                .show();
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {

            }
        }, 2000);


    }
    /**
     * Shows the given text in a dialog with a red-tinted close icon.
     */
    public void dilogWrong(String message) {

        PrettyDialog prettyDialog = new PrettyDialog(context);
        prettyDialog
                .setTitle("Message")
                .setMessage(message)


                .setIcon(R.drawable.pdlg_icon_close)
                .setIconTint(R.color.pdlg_color_red)


                .show();
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {

            }
        }, 2000);


    }


    @Override
    public int getItemCount() {
        // Follows the shared list, so the count drops by one after a successful delete.
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a user is removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    /**
     * Holds the row's views, looked up once when the row layout is inflated.
     */
    class ManageUserViewHolder extends RecyclerView.ViewHolder{

        TextView name,userName,parentName,balance,creastionDate,status,mobileNumber;
        Button viewBtn,deleteBtn;

        public ManageUserViewHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.onlyName);
            userName=itemView.findViewById(R.id.userName);
            parentName=itemView.findViewById(R.id.parentName);
            balance=itemView.findViewById(R.id.balance);
            creastionDate=itemView.findViewById(R.id.date);
            status=itemView.findViewById(R.id.status);
            mobileNumber=itemView.findViewById(R.id.userMobile);
            viewBtn=itemView.findViewById(R.id.view);
            deleteBtn=itemView.findViewById(R.id.delete);


        }
    }
}
