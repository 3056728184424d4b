package com.evreza.vifie.audioplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.evreza.vifie.R;

import java.io.IOException;

/**
 * A row's play control: a text view whose word, Play or Pause, tells what the shared player does
 * with this view's url. A tap calls the listener's play(); the end of playback calls its stop().
 */
public class AudioPlayerView extends AppCompatTextView {
    /** One player shared by every row. */
    public static MediaPlayer mediaPlayer;
    /** The url that mediaPlayer holds. */
    private static String playerUrl;
    private String url;
    private OnAudioPlayerViewClickListener listener;

    public interface OnAudioPlayerViewClickListener {
        void play();

        void stop();
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> listener.play());
    }

    public void withUrl(String url) {
        this.url = url;
        showState();
    }

    public void setOnAudioPlayerViewClickListener(OnAudioPlayerViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Pauses the shared player while it plays this url, resumes it while it holds this url
     * paused, and else points it at this url, prepares it and starts it once prepared.
     */
    public void toggleAudio() {
        if (mediaPlayer != null && url.equals(playerUrl)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
            showState();
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        playerUrl = url;
        final OnAudioPlayerViewClickListener playing = listener;
        mediaPlayer.setOnPreparedListener(player -> {
            player.start();
            showState();
        });
        mediaPlayer.setOnCompletionListener(player -> {
            showState();
            playing.stop();
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("error  ", e.getMessage());
        }
    }

    private void showState() {
        boolean playing = mediaPlayer != null && url.equals(playerUrl) && mediaPlayer.isPlaying();
        setText(playing ? R.string.pause : R.string.play);
        setTextColor(playing ? 0xFFC62828 : 0xFF2E7D32);
    }
}
