/*
 * At startup, builds one button per sticker category in a horizontal row and shows the first
 * category's drawables in a four-column grid. Pressing a category button swaps in a new adapter
 * for that category's array. Tapping a sticker puts the category name and the sticker's index into
 * the result intent with RESULT_OK and finishes. The name is the one-based category number as
 * text, so the caller has to map it back to the category array.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvorix.couplefashionphotosuiteditor.R;

/**
 * Sticker picker: a row of the eight categories "1" to "8" above a grid of the chosen category's
 * stickers. A tap on a sticker returns its category name and its index within that category.
 */
public class SmileyActivity extends AppCompatActivity {

    /**
     * Index i holds the drawables of category i + 1; the number of buttons follows this array's
     * length.
     */
    Integer[][] arrSmileyCatagory = {Constant.SMILEY_CATAGORY_1, Constant.SMILEY_CATAGORY_2,
            Constant.SMILEY_CATAGORY_3, Constant.SMILEY_CATAGORY_4, Constant.SMILEY_CATAGORY_5,
            Constant.SMILEY_CATAGORY_6, Constant.SMILEY_CATAGORY_7, Constant.SMILEY_CATAGORY_8};

    LinearLayout layoutSmileyCatagory;
    RecyclerView recyclerViewSmiley;
    SmileyAdapter smileyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smiley);

        layoutSmileyCatagory = (LinearLayout) findViewById(R.id.layout_smiley_catagory);
        recyclerViewSmiley = (RecyclerView) findViewById(R.id.recyclerViewSmiley);
        recyclerViewSmiley.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));

        for (int i = 0; i < arrSmileyCatagory.length; i++) {
            // Final copy of the loop index so each button's listener keeps its own category.
            final int catagoryPosition = i;
            Button btnCatagory = new Button(this);
            btnCatagory.setText(String.valueOf(i + 1));
            btnCatagory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCatagory(catagoryPosition);
                }
            });
            // Zero width with weight 1 splits the row evenly, so each button gets an equal share
            // of the width.
            layoutSmileyCatagory.addView(btnCatagory, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        // Without this, the grid would stay empty until a category button is pressed.
        showCatagory(0);
    }

    private void showCatagory(int catagoryPosition) {
        // Example: position 1 gives the name "2" and the array Constant.SMILEY_CATAGORY_2.
        smileyAdapter = new SmileyAdapter(String.valueOf(catagoryPosition + 1), arrSmileyCatagory[catagoryPosition]);
        recyclerViewSmiley.setAdapter(smileyAdapter);
    }

    class SmileyAdapter extends RecyclerView.Adapter<SmileyAdapter.SmileyViewHolder> {

        String catagoryName;
        Integer[] arrSmiley;

        SmileyAdapter(String catagoryName, Integer[] arrSmiley) {
            this.catagoryName = catagoryName;
            this.arrSmiley = arrSmiley;
        }

        @Override
        public SmileyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SmileyActivity.this).inflate(R.layout.smiley_row, parent, false);
            return new SmileyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SmileyViewHolder holder, final int position) {
            holder.imageView.setImageResource(arrSmiley[position]);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("CATAGORY_NAME", catagoryName);
                    // The index within the current category's array, so the third sticker of
                    // category "2" returns 2 alongside "2".
                    intent.putExtra("SELECT_SMILEY_POSITION", position);
                    setResult(RESULT_OK, intent);
                    // Leaving by back instead sets no result, so the caller gets RESULT_CANCELED
                    // with no data.
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrSmiley.length;
        }

        class SmileyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            SmileyViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.smiley_row_imageview);
            }
        }
    }
}
