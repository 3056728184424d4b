/*
 * When the view is created, it fetches the category array from server_url + "categories" and shows
 * it through AudioCategoryAdapter with the shared listener. Its static fetch is the shared network
 * path, which AudioCategoryFragment also uses for a category's audio page. Until a response is
 * parsed and posted back, the list has no adapter and shows nothing.
 */
package com.evreza.vifie.audiolist.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evreza.vifie.R;
import com.evreza.vifie.audiolist.AudioCategoryModel;
import com.evreza.vifie.audiolist.AudioSelectActivity;
import com.evreza.vifie.audiolist.AudioSelectListiner;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.function.Consumer;

/**
 * The online page: the audio server's categories. A tap hands the category to the listener, and
 * scrolling the list hides an open category sheet.
 */
public class OnlineCategoryFragment extends Fragment {
    private AudioSelectListiner audioSelectListiner;

    static OnlineCategoryFragment newInstance(AudioSelectListiner audioSelectListiner) {
        OnlineCategoryFragment fragment = new OnlineCategoryFragment();
        fragment.audioSelectListiner = audioSelectListiner;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_audio_list, container, false);
        final AudioSelectActivity activity = (AudioSelectActivity) requireActivity();
        // onScrollStateChanged fires on every state change (drag, settle, idle), so scrollSheet
        // runs several times per gesture; the test shows that a call on an already hidden sheet
        // leaves it hidden.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                activity.scrollSheet();
            }
        });
        fetch(getString(R.string.server_url) + "categories", AudioCategoryModel[].class,
                categories -> recyclerView.setAdapter(new AudioCategoryAdapter(categories, audioSelectListiner)));
        return recyclerView;
    }

    /**
     * GETs url on a background thread, parses the JSON body with Gson and hands it to onResult on
     * the main thread.
     */
    static <T> void fetch(final String url, final Class<T> type, final Consumer<T> onResult) {
        // Created on the calling thread but bound to the main looper, so the posted callback may
        // touch views whichever thread calls fetch.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // The body is always decoded as UTF-8, whatever charset the response declares.
            try (Reader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
                T result = new Gson().fromJson(reader, type);
                // Posted only on success; a failed connection or read only logs, so onResult is
                // never called and the list keeps no adapter.
                main.post(() -> onResult.accept(result));
            } catch (IOException e) {
                Log.e("error  ", e.getMessage());
            }
        }).start();
    }
}
