/*
 * Built by OnlineCategoryFragment once the categories array arrives from the server; the array is
 * held as given and indexed by adapter position, so its length sets the row count and its order
 * sets the row order.
 */
package com.evreza.vifie.audiolist.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evreza.vifie.audiolist.AudioCategoryModel;
import com.evreza.vifie.audiolist.AudioSelectListiner;

/**
 * Lists category names. A tap on a row hands its category to getCategory.
 */
class AudioCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final AudioCategoryModel[] categories;
    private final AudioSelectListiner audioSelectListiner;

    AudioCategoryAdapter(AudioCategoryModel[] categories, AudioSelectListiner audioSelectListiner) {
        this.categories = categories;
        this.audioSelectListiner = audioSelectListiner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_1's root is the TextView itself, which is why onBindViewHolder can cast
        // itemView directly.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // The listener is set once per holder and reads the holder's position at tap time, so a
        // recycled view reports the category it currently shows, not the one it was created for.
        view.setOnClickListener(v -> audioSelectListiner.getCategory(categories[holder.getAdapterPosition()]));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(categories[position].getName());
    }

    @Override
    public int getItemCount() {
        return categories.length;
    }
}
