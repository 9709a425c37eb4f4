/*
 * Lists operators and returns the tapped one to the calling screen. Each row shows a logo or, when
 * no logo name is set, a one-letter placeholder. Logos load through Glide from the image host
 * named in resources, with a fallback drawable if loading fails. A tap puts the id, name and a
 * logo URL in a result intent, marks it OK and finishes the host activity. textAsBitmap renders
 * the placeholder letter into a bitmap sized to the text.
 */
package com.valsatro.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsatro.Models.OperatorModel;
import com.valsatro.R;

import java.util.List;
import java.util.Random;

public class OperatorsAdapter extends RecyclerView.Adapter<OperatorsAdapter.OperatorViewHolder> {
    Context context;
    List<OperatorModel> list;
    private Activity mActivity;

    public OperatorsAdapter(Context context, List<OperatorModel> list, Activity mActivity) {
        this.context=context;
        this.list=list;
        this.mActivity = mActivity;

    }

    @Override
    public OperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.operators_list,parent,false);
        return new OperatorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OperatorViewHolder holder, int position) {

        final OperatorModel model=list.get(position);
        holder.name.setText(model.getName());
        // A null logo brings up the placeholder: the first letter of the name, drawn in white at
        // size 40, on a random opaque background tint. The colour is picked again on every bind,
        // so it can change when the row is rebound. An empty name makes substring throw.
        if (model.getLogo() == null){
            Random rnd = new Random();
             int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            holder.img.setImageBitmap(textAsBitmap(model.getName().substring(0,1), 40, Color.WHITE));
            // Background tint lists exist from API 21. On older devices the letter is shown
            // without the coloured background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.img.setBackgroundTintList(ColorStateList.valueOf(color));
            }
        }else {
            Glide.with(context).load("http://"+context.getResources().getString(R.string.api_url_tes_for_image)+"/Content/images/logo/" + model.getLogo()).error(R.drawable.ic_filter_hdr_black_24dp).into(holder.img);

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  Intent mIntent = new Intent();
                  mIntent.putExtra("id",model.getId());
                  mIntent.putExtra("name",model.getName());
                mIntent.putExtra("logo","http://"+context.getResources().getString(R.string.api_url_tes_for_image)+"/Content/images/logo/" + model.getLogo());
                  mActivity.setResult(Activity.RESULT_OK, mIntent);
                  mActivity.finish();

            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Draws text onto a transparent ARGB_8888 bitmap just large enough to hold it: the width comes
     * from measureText and the height runs from ascent to descent. The baseline sits at -ascent,
     * so the tallest glyphs touch the top edge. For example, an ascent of -37 and a descent of 10
     * give a baseline at 37 and a height of 47. An empty string measures to width 0, which
     * createBitmap rejects.
     */
    public static Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) paint.measureText(text);
        int height = (int) (baseline + paint.descent());
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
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

    class OperatorViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        ImageView img;

        public OperatorViewHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
               img=itemView.findViewById(R.id.img);


        }
    }
}
