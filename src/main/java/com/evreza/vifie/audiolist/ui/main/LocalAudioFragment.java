/*
 * Each time its view is created, it queries MediaStore's external audio and copies each row's six
 * columns as strings into LocalAudioModel objects. It shows them through an AudioLocalItemAdapter
 * with the shared listener. The list and adapter stay in fields so that onPlayerPaused, reached
 * through SectionsAudioPagerAdapter.onPause, can reset every row's play flag and rebind.
 */
package com.evreza.vifie.audiolist.ui.main;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evreza.vifie.R;
import com.evreza.vifie.audiolist.AudioLocalItemAdapter;
import com.evreza.vifie.audiolist.AudioSelectListiner;
import com.evreza.vifie.audiolist.LocalAudioModel;

import java.util.ArrayList;

/**
 * The device audio page: MediaStore's audio in an AudioLocalItemAdapter.
 */
public class LocalAudioFragment extends Fragment {
    /**
     * The order here fixes the indices read below: 0 id, 1 artist, 2 title, 3 file path, 4 display
     * name, 5 duration. Reordering this array without changing those indices would swap the
     * fields.
     */
    private static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DURATION};
    private AudioSelectListiner audioSelectListiner;
    private final ArrayList<LocalAudioModel> audioList = new ArrayList<>();
    private AudioLocalItemAdapter adapter;

    static LocalAudioFragment newInstance(AudioSelectListiner audioSelectListiner) {
        LocalAudioFragment fragment = new LocalAudioFragment();
        fragment.audioSelectListiner = audioSelectListiner;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_audio_list, container, false);
        // Cleared first because the list outlives the view; rebuilding the view would otherwise
        // append every row a second time.
        audioList.clear();
        try (Cursor cursor = requireContext().getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null, null)) {
            // ContentResolver.query may return null, which leaves the list empty;
            // try-with-resources skips closing a null resource.
            while (cursor != null && cursor.moveToNext()) {
                LocalAudioModel audio = new LocalAudioModel();
                audio.set_ID(cursor.getString(0));
                audio.setARTIST(cursor.getString(1));
                audio.setTITLE(cursor.getString(2));
                audio.setDATA(cursor.getString(3));
                audio.setDISPLAY_NAME(cursor.getString(4));
                // Values stay raw strings, so a duration that is not a number, such as "unknown",
                // is stored as it is.
                audio.setDURATION(cursor.getString(5));
                audioList.add(audio);
            }
        }
        adapter = new AudioLocalItemAdapter(requireActivity(), audioList, audioSelectListiner);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Clears the rows' play flags and rebinds them, so that no row shows itself as playing once
     * the shared player is paused.
     */
    void onPlayerPaused() {
        for (LocalAudioModel audio : audioList) {
            audio.setIsplay(false);
        }
        // adapter is still null if a pause is reported before this page's view was ever created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
