/*
 * Shows a list of remote audio entries. Tapping a row's player plays that entry and marks it as
 * the one selected row, and that row's button downloads the file and reports where it was saved.
 * play() clears the isplay flag on every model, sets it on the tapped one and calls
 * notifyDataSetChanged, so each rebind shows the select button only on the flagged row.
 * downloadAudio covers the screen with a progress dialog and starts a PRDownloader job into the
 * directory from Utils.getRootDirPath. It feeds byte progress into the dialog's bar and, on
 * completion, hands the saved file's path to the AudioSelectListiner given to the constructor.
 */
package com.evreza.vifie.audiolist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.evreza.vifie.R;
import com.evreza.vifie.Utils.Utils;
import com.evreza.vifie.audioplayer.AudioPlayerView;
import com.evreza.vifie.downloader.OnCancelListener;
import com.evreza.vifie.downloader.OnDownloadListener;
import com.evreza.vifie.downloader.OnPauseListener;
import com.evreza.vifie.downloader.OnProgressListener;
import com.evreza.vifie.downloader.OnStartOrResumeListener;
import com.evreza.vifie.downloader.PRDownloader;
import com.evreza.vifie.downloader.Progress;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists AudioModel rows. Every row plays its own audio_url, and its select button downloads that
 * same URL.
 */
public class AudioItemHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller; play() writes the isplay flags on these models in place.
     */
    private ArrayList<AudioModel> audioList;

    /**
     * Returned by getItemViewType: 0 for position 0 and 1 for every later position.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private Context mContext;
    private AudioSelectListiner audioSelectListiner;
    /**
     * Reassigned by each downloadAudio call from the freshly inflated dialog layout and read by
     * the progress callback.
     */
    private ProgressBar progressBar;
    /**
     * Holds the id PRDownloader returns for the most recently started download.
     */
    private int downloadId = 0;
    /**
     * Shown while a download runs and dismissed on completion or on error.
     */
    private ProgressDialog progressDialog;

    /**
     * The list reference is stored as given, so the caller's list and this adapter see the same
     * isplay changes.
     */
    public AudioItemHeaderAdapter(Context mContext, ArrayList<AudioModel> audioList, AudioSelectListiner audioSelectListiner) {
        this.mContext = mContext;
        this.audioList = audioList;
        this.audioSelectListiner = audioSelectListiner;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 gives ITEM_VIEW_TYPE_HEADER, position 3 gives ITEM_VIEW_TYPE_ITEM.
        return (isHeader(position)) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every position, the header included, uses the item layout.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_audio, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // One try block covers the whole bind, so an exception at any step skips the rest of that
        // row's binding and is only logged.
        try {
            MyViewHolder itemViewHolder = (MyViewHolder) holder;
            final AudioModel audioItem = audioList.get(position);
            itemViewHolder
                    .audioPlayerView
                    .withUrl(audioItem.getAudio_url());
            itemViewHolder.audioPlayerView.setOnAudioPlayerViewClickListener(new AudioPlayerView.OnAudioPlayerViewClickListener() {
                // Uses the position captured when the row was bound. Clearing every flag first
                // keeps at most one model flagged: tapping row 2 after row 0 clears row 0, sets
                // row 2, and the full rebind hides row 0's button and shows row 2's.
                @Override
                public void play() {
                    for (AudioModel item : audioList) {
                        item.setIsplay(false);
                    }
                    audioList.get(position).setIsplay(true);
                    itemViewHolder.audioPlayerView.toggleAudio();
                    AudioItemHeaderAdapter.this.notifyDataSetChanged();
                }

                // Stopping changes no flag, so the select button stays visible on this row.
                @Override
                public void stop() {

                }
            });

            // Only the tap toggles the player, so a rebind leaves it as it is. The flagged row shows
            // its select button, the others hide theirs.
            if (audioList.get(position).isIsplay()) {
                itemViewHolder.btnSelect.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.btnSelect.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("error  ", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }

    /**
     * Only position 0 counts as a header.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * The select button downloads its row's audio_url.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public AudioPlayerView audioPlayerView;
        public Button btnSelect;

        public MyViewHolder(View view) {
            super(view);
            audioPlayerView = view.findViewById(R.id.playCustomFonts);
            btnSelect = view.findViewById(R.id.btnSelect);
            btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the URL matches the row's
                    // current place in the list rather than the place it had when the holder was
                    // created.
                    downloadAudio(audioList.get(getAdapterPosition()).getAudio_url());
                }
            });
        }
    }

    /**
     * Wired the same way as MyViewHolder: its select button downloads the clicked row's audio_url.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public AudioPlayerView audioPlayerView;
        public Button btnSelect;
        public HeaderViewHolder(View view) {
            super(view);
            audioPlayerView = view.findViewById(R.id.playCustomFonts);
            btnSelect = view.findViewById(R.id.btnSelect);
            btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadAudio(audioList.get(getAdapterPosition()).getAudio_url());
                }
            });
        }
    }

    public void downloadAudio(final String url) {
        // The same directory serves as the download target and as the prefix of the reported path,
        // so the two always agree.
        final String dirPath = Utils.getRootDirPath(mContext);
        progressDialog = ProgressDialog.show(mContext, null, null, true);
        // A transparent window background leaves only the inflated progress layout visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View progress_layout = inflater.inflate(R.layout.progress_layout_ratio, null, false);
        progressDialog.setContentView(progress_layout);
        progressDialog.show();
        // Assigned before the download starts because the progress callback writes to this bar.
        progressBar = progress_layout.findViewById(R.id.progressBar);
        // The saved name is the last path segment of the URL as File parses it; a URL ending in
        // /clips/song.mp3 is saved as song.mp3 inside dirPath.
        downloadId = PRDownloader.download(url, dirPath, new File(url).getName())
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // Takes the dialog out of indeterminate mode once the transfer starts or
                        // resumes.
                        progressDialog.setIndeterminate(false);
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Integer percent in long arithmetic: 250 of 1000 bytes gives 250*100/1000
                        // = 25. Multiplying before dividing keeps partial progress from truncating
                        // to 0.
                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                        progressBar.setProgress((int) progressPercent);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The dialog is dismissed before the listener runs, since the listener may
                        // finish the activity.
                        progressDialog.dismiss();
                        // Rebuilds the path the file was saved to: dirPath, a slash, then the same
                        // name passed to download.
                        audioSelectListiner.getSelectedUrl(dirPath + "/" + new File(url).getName());
                    }

                    @Override
                    public void onError(com.evreza.vifie.downloader.Error error) {
                        // On error only the dialog closes; the listener receives no path.
                        progressDialog.dismiss();
                    }
                });

    }
}
