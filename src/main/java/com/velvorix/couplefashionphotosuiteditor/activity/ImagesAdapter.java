/*
 * Binds a list of drawable resource ids to grid cells, each showing its frame image. Tapping a
 * cell writes the frame id and a selected flag into EditActivity's static fields and then finishes
 * the hosting activity, so the choice travels through shared static state rather than through an
 * activity result.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvorix.couplefashionphotosuiteditor.R;

import java.util.ArrayList;

/**
 * Shows each frame drawable in a cell; a tap hands the frame to EditActivity through its static
 * selectedFrameId and isFrameSelected, which its onResume reads, and closes the frame screen.
 */
public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyViewHolder> {

    /**
     * Drawable resource ids in display order; a cell's adapter position indexes straight into this
     * list.
     */
    private ArrayList<Integer> imagesdata;
    private Activity activity;

    public ImagesAdapter(ArrayList<Integer> imagesdata, Activity activity) {
        this.imagesdata = imagesdata;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.images_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Copied into a final local so the click listener keeps the id of this binding even after
        // the holder is reused for another position.
        final int frameId = imagesdata.get(position);
        holder.imageView.setImageResource(frameId);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditActivity.selectedFrameId = frameId;
                EditActivity.isFrameSelected = true;
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagesdata.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.images_row_imageview);
        }
    }
}
