/*
 * Lists promoted apps in a RecyclerView. Each row shows an app's name and an icon that Glide loads
 * from the model's image string. Tapping a row opens a chooser for that app's market details page,
 * built from its package name. The list passed to the constructor is kept by reference and drives
 * both the item count and the binding by position.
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

public class NewInterAdAppAdapter extends RecyclerView.Adapter<NewInterAdAppAdapter.MyViewHolder> {

    /**
     * Held by reference, so later changes to the list show once the adapter is notified.
     */
    private ArrayList<InterAdModel> interAdModelArrayList;
    /**
     * Used for inflating, for Glide and for starting the chooser, so it must outlive the adapter's
     * rows.
     */
    private Context context;

    public NewInterAdAppAdapter(Context context, ArrayList<InterAdModel> interAdModelArrayList) {
        this.context = context;
        this.interAdModelArrayList = interAdModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the row root's layout params are not resolved against
        // the RecyclerView.
        View view = layoutInflater.inflate(R.layout.new_custom_row_app, null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final InterAdModel interAdModel = interAdModelArrayList.get(position);

        holder.txtAppName.setText(interAdModel.getAppName());

        final String appimg = interAdModel.getAppImg();
        final String  appPkg = interAdModel.getAppPackages();

        // Shows the logo drawable while loading, then the image resized to 100x100 and
        // center-cropped into the row's icon.
        Glide.with(context).load(appimg).placeholder(R.drawable.logo).override(100, 100).centerCrop().into(holder.appImg);

        holder.cardRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final Intent new_intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg)), "Share via");
                    // Needed because the context may not be an Activity, and starting an activity
                    // from a non-Activity context requires a new task.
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
     * Looks each row view up once when the holder is created, so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView appImg;
        TextView txtAppName;
        RelativeLayout cardRecyclerView;

        private MyViewHolder(View itemView) {
            super(itemView);

            appImg = itemView.findViewById(R.id.appimg);
            txtAppName = itemView.findViewById(R.id.appname);
            cardRecyclerView = itemView.findViewById(R.id.App);
        }
    }
}
