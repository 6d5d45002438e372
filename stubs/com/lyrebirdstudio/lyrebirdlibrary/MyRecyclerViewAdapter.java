/*
 * Small working replacement for the Lyrebird library, which no registry serves: a horizontal
 * list of labelled filter cells that reports the tapped index to both listeners.
 */
package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    public interface RecyclerAdapterIndexChangedListener {
        void onIndexChanged(int position);
    }

    public interface SelectedIndexChangedListener {
        void selectedIndexChanged(int index);
    }

    private final String[] labels;
    private final RecyclerAdapterIndexChangedListener indexChangedListener;
    private SelectedIndexChangedListener selectedIndexChangedListener;
    private final int colorResId;
    private final int selectedColorResId;
    private final int cellWidth;
    private int selectedIndex;

    public MyRecyclerViewAdapter(String[] labels, RecyclerAdapterIndexChangedListener indexChangedListener,
                                 int colorResId, int selectedColorResId, int cellWidth, boolean showLabelsOnly) {
        this.labels = labels;
        this.indexChangedListener = indexChangedListener;
        this.colorResId = colorResId;
        this.selectedColorResId = selectedColorResId;
        this.cellWidth = cellWidth;
    }

    public void setSelectedIndexChangedListener(SelectedIndexChangedListener listener) {
        selectedIndexChangedListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.BLACK);
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.label.setText(labels[position]);
        holder.label.setBackgroundColor(ContextCompat.getColor(holder.label.getContext(),
                position == selectedIndex ? selectedColorResId : colorResId));
        holder.label.setTypeface(null, position == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                int previous = selectedIndex;
                selectedIndex = index;
                notifyItemChanged(previous);
                notifyItemChanged(index);
                indexChangedListener.onIndexChanged(index);
                if (selectedIndexChangedListener != null) {
                    selectedIndexChangedListener.selectedIndexChanged(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ViewHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}
