/*
 * newInstance takes a page number, a category and a listener; onCreateView inflates the sheet
 * layout, shows the category's name, wires the close button to the activity's toggleSheet and
 * requests that category's page through OnlineCategoryFragment.fetch. The list stays without an
 * adapter until the response is parsed as an AudioListModel and posted to the main thread. Its
 * audio list then becomes an AudioItemHeaderAdapter.
 */
package com.evreza.vifie.audiolist.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evreza.vifie.R;
import com.evreza.vifie.audiolist.AudioCategoryModel;
import com.evreza.vifie.audiolist.AudioItemHeaderAdapter;
import com.evreza.vifie.audiolist.AudioListModel;
import com.evreza.vifie.audiolist.AudioSelectActivity;
import com.evreza.vifie.audiolist.AudioSelectListiner;

/**
 * The bottom sheet's content: one page of a category's audio from the server, with a close
 * control.
 */
public class AudioCategoryFragment extends Fragment {
    /**
     * Kept as a string and inserted as-is into the query.
     */
    private String page;
    private AudioCategoryModel category;
    private AudioSelectListiner audioSelectListiner;

    public static AudioCategoryFragment newInstance(String page, AudioCategoryModel category, AudioSelectListiner audioSelectListiner) {
        AudioCategoryFragment fragment = new AudioCategoryFragment();
        fragment.page = page;
        fragment.category = category;
        fragment.audioSelectListiner = audioSelectListiner;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_category, container, false);
        // The cast requires the host to be AudioSelectActivity, which supplies toggleSheet for the
        // close button and is also the adapter's context.
        final AudioSelectActivity activity = (AudioSelectActivity) requireActivity();
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        ((TextView) view.findViewById(R.id.tvCategory)).setText(category.getName());
        view.findViewById(R.id.btnClose).setOnClickListener(v -> activity.toggleSheet());
        // For example, page "1" and category id 3 give server_url + "audio?cat_id=3&page=1".
        OnlineCategoryFragment.fetch(getString(R.string.server_url) + "audio?cat_id=" + category.getId() + "&page=" + page,
                AudioListModel.class,
                audio -> recyclerView.setAdapter(new AudioItemHeaderAdapter(activity, audio.getAudioList(), audioSelectListiner)));
        return view;
    }
}
