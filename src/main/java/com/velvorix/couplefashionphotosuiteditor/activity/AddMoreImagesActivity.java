/*
 * Shows the twelve frame drawables as a grid with three columns. onCreate fills a list of drawable
 * resource ids in a fixed order. It then hands that list and this activity to ImagesAdapter, which
 * binds the grid cells.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velvorix.couplefashionphotosuiteditor.R;

import java.util.ArrayList;

public class AddMoreImagesActivity extends AppCompatActivity {

    /**
     * Resource ids in display order, so grid position n is the frame added n-th; the list is
     * filled once per onCreate.
     */
    ArrayList<Integer> imagesdata = new ArrayList<>();
    RecyclerView imagesrecyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_more_images);

        imagesdata.add(R.drawable.sivanta_dev_frame_1);
        imagesdata.add(R.drawable.sivanta_dev_frame_2);
        imagesdata.add(R.drawable.sivanta_dev_frame_3);
        imagesdata.add(R.drawable.sivanta_dev_frame_4);
        imagesdata.add(R.drawable.sivanta_dev_frame_5);
        imagesdata.add(R.drawable.sivanta_dev_frame_6);
        imagesdata.add(R.drawable.sivanta_dev_frame_7);
        imagesdata.add(R.drawable.sivanta_dev_frame_8);
        imagesdata.add(R.drawable.sivanta_dev_frame_9);
        imagesdata.add(R.drawable.sivanta_dev_frame_10);
        imagesdata.add(R.drawable.sivanta_dev_frame_11);
        imagesdata.add(R.drawable.sivanta_dev_frame_12);

        imagesrecyclerview=(RecyclerView) findViewById(R.id.imagesrecyclerview);
        // Three columns, so the twelve frames fill four rows.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        imagesrecyclerview.setLayoutManager(layoutManager);
        RecyclerView.Adapter adapter = new ImagesAdapter(imagesdata, AddMoreImagesActivity.this);
        imagesrecyclerview.setAdapter(adapter);
    }
    @Override
    public void onBackPressed() {
        // The superclass handles back first, then finish() runs, and only then is the finishing
        // activity passed to Utils.showInterstitialIfNeed.
        super.onBackPressed();
        finish();
        Utils.showInterstitialIfNeed(AddMoreImagesActivity.this);
    }
}
