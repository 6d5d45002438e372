/*
 * Binds each InterAdModel from the constructor's list into one row of the exit screen's app grid.
 * Each row gets the name as text, an icon that Glide loads from the image string, and a tap that
 * opens the app's store page. The adapter stores only the list reference, so getItemCount and
 * onBindViewHolder read that list as it currently stands.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvorix.couplefashionphotosuiteditor.R;

import java.util.ArrayList;

public class ExitInterAdAppAdapter extends RecyclerView.Adapter<ExitInterAdAppAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<InterAdModel> interAdModelArrayList;

    public ExitInterAdAppAdapter(Context context, ArrayList<InterAdModel> interAdModelArrayList) {
        this.context = context;
        this.interAdModelArrayList = interAdModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        LayoutInflater infalInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the row root's XML layout parameters are not applied; the
        // second argument, named position, is the view type and is ignored, so all rows share one
        // layout.
        View view = infalInflater.inflate(R.layout.exit_custom_row_app, null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final InterAdModel interAdModel = interAdModelArrayList.get(position);

        holder.txtAppName.setText(interAdModel.getAppName());
        // Glide shows the logo until this image arrives, decodes it at 100 by 100 pixels and
        // center-crops it to fill the view.
        String appimg = interAdModel.getAppImg();
        final String appPkg = interAdModel.getAppPackages();

        // Load image using Glide
        Glide.with(context).
                load(appimg)
                .placeholder(R.drawable.logo)
                .override(100, 100)
                .centerCrop()
                .into(holder.appImg);

        holder.cardRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent new_intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg)), "Share via");
                    new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(new_intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return interAdModelArrayList.size();
    }


    /**
     * Looks up a row's icon, name and tappable RelativeLayout once, when the row is inflated, so
     * binding can reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtAppName;
        ImageView appImg;
        RelativeLayout cardRecyclerView;

        private MyViewHolder(View view) {
            super(view);
            appImg = (ImageView) view.findViewById(R.id.appimg);
            txtAppName = (TextView) view.findViewById(R.id.appname);
            cardRecyclerView = (RelativeLayout) view.findViewById(R.id.App);
        }
    }

}
