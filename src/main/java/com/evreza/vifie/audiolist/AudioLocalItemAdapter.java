/*
 * Lists audio files found on the device; each row plays the file at its DATA path and shows its
 * display name and a mm:ss duration. Tapping a row's player flags that model, clears the flag on
 * all others and rebinds the list, so only the flagged row shows its select button. The select
 * button passes the row's DATA path straight to AudioSelectListiner.getSelectedUrl, with no
 * download step.
 */
package com.evreza.vifie.audiolist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evreza.vifie.R;
import com.evreza.vifie.audioplayer.AudioPlayerView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioLocalItemAdapter extends RecyclerView.Adapter<AudioLocalItemAdapter.MyViewHolder> {
    /**
     * Shared with the caller; the isplay flags on these models are written in place.
     */
    private ArrayList<LocalAudioModel> audioList;
    private String url = "http://www.freesound.org/data/previews/137/137227_1735491-lq.mp3";

    private Context mContext;
    private AudioSelectListiner audioSelectListiner;

    public AudioLocalItemAdapter(Context mContext, ArrayList<LocalAudioModel> audioList, AudioSelectListiner audioSelectListiner) {
        this.mContext = mContext;
        this.audioList = audioList;
        this.audioSelectListiner = audioSelectListiner;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_audio_local, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            LocalAudioModel audioItem = audioList.get(position);
            holder
                    .audioPlayerView
                    .withUrl(audioItem.getDATA());
            holder.tvProfileName.setText(audioItem.getDISPLAY_NAME());
            holder.audioPlayerView.setOnAudioPlayerViewClickListener(new AudioPlayerView.OnAudioPlayerViewClickListener() {
                @Override
                public void play() {
                    // Same single-flag rule: clear all flags, set the tapped row, toggle its
                    // player, rebind everything.
                    for (LocalAudioModel item : audioList) {
                        item.setIsplay(false);
                    }
                    audioList.get(position).setIsplay(true);
                    holder.audioPlayerView.toggleAudio();
                    AudioLocalItemAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void stop() {

                }
            });

            if (audioList.get(position).isIsplay()) {
                holder.btnSelect.setVisibility(View.VISIBLE);
            } else {
                holder.btnSelect.setVisibility(View.GONE);
            }
            // DURATION is a millisecond count. A null or non-numeric value throws
            // NumberFormatException into the catch, leaving the duration empty.
            holder.tvDuration.setText(null);
            // Parsing after the clear means a recycled row whose value fails to parse shows no
            // time instead of the previous file's duration.
            long millis = Long.parseLong( audioItem.getDURATION());
            // Example: 185000 ms gives 3 minutes and 185 % 60 = 5 seconds, shown as 03:05. Minutes
            // are not capped at 59, so 3725000 ms shows as 62:05.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis)%60;
            holder.tvDuration.setText((minutes < 10 ? "0"+minutes : minutes) + ":" + (seconds < 10 ? "0"+seconds : seconds) );
        } catch (Exception e) {
            Log.e("error  ", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public AudioPlayerView audioPlayerView;
        public Button btnSelect;
        public TextView tvProfileName,tvDuration;

        public MyViewHolder(View view) {
            super(view);
            audioPlayerView = view.findViewById(R.id.playCustomFonts);
            btnSelect = view.findViewById(R.id.btnSelect);
            tvProfileName = view.findViewById(R.id.tvProfileName);
            tvDuration = view.findViewById(R.id.tvDuration);
            btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so the path belongs to the row's current
                    // place in the list.
                    LocalAudioModel audioItem = audioList.get(getAdapterPosition());
                    audioSelectListiner.getSelectedUrl(audioItem.getDATA());
                }
            });
        }
    }


}
