/*
 * Binds a list of ad entries to grid cells, each showing an app icon loaded from a URL and the app
 * name. getView inflates a cell only when no recycled view is offered. It caches the cell's two
 * child views in a RecordHolder stored as the view's tag, so reused cells skip both inflation and
 * font loading. Every call then takes the entry at the given position from the list passed to the
 * constructor and fills the cached views from it.
 */
package com.velvorix.couplefashionphotosuiteditor.AdsServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velvorix.couplefashionphotosuiteditor.R;

import java.util.ArrayList;

public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet> {
    Context context;
    ArrayList<AdsDataGetSet> data = new ArrayList<>();
    private int layoutResourceId;

    public AdsGridAdapter(Context context, int layoutResourceId, ArrayList<AdsDataGetSet> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        View row = convertView;
        if (row == null) {
            // Casting the context to Activity means the adapter must be built with an Activity;
            // any other Context throws ClassCastException on the first inflation.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            row = inflater.inflate(this.layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.appIcon = (NetworkImageView) row.findViewById(R.id.appicon);
            holder.txtGridAppName = (TextView) row.findViewById(R.id.txt_grid_appname);
            // The font is read from assets once per newly inflated cell; a recycled cell keeps the
            // typeface it was given when it was created.
            Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "style/ads_font.otf");
            holder.txtGridAppName.setTypeface(typeface);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }
        AdsDataGetSet adData = this.data.get(position);
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        // Each call points a reused view at this position's URL, using the image loader held by
        // the AppController singleton.
        holder.appIcon.setImageUrl(adData.getApp_icon(), imageLoader);
        holder.txtGridAppName.setText(adData.getApp_name());
        return row;
    }

    private class RecordHolder {
        NetworkImageView appIcon;
        TextView txtGridAppName;

        private RecordHolder() {
        }
    }
}
