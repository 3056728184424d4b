/*
 * Hosts the audio picker: a tabbed ViewPager of audio sources plus a bottom-sheet container for a
 * single category's list. The chosen file path goes back to the caller as the "data" extra with
 * RESULT_OK. The listener handed to the pager adapter either finishes with the selected path or
 * opens a category fragment in the sheet. Changing tabs or pausing the activity pauses the static
 * AudioPlayerView.mediaPlayer and calls the pager adapter's onPause, so playback stops when its
 * page leaves view.
 */
package com.evreza.vifie.audiolist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.evreza.vifie.R;
import com.evreza.vifie.audiolist.ui.main.AudioCategoryFragment;
import com.evreza.vifie.audiolist.ui.main.SectionsAudioPagerAdapter;
import com.evreza.vifie.audioplayer.AudioPlayerView;

public class AudioSelectActivity extends AppCompatActivity {

    private SectionsAudioPagerAdapter sectionsPagerAdapter;
    private ImageView imgBack;
    private FrameLayout frame_container;
    /**
     * Given to the pager adapter. getSelectedUrl ends the activity with the path as its result,
     * and getCategory opens that category in the sheet.
     */
    private AudioSelectListiner audioSelectListiner = new AudioSelectListiner() {
        @Override
        public void getSelectedUrl(String fileUrl) {
            Intent intent = new Intent();
            intent.putExtra("data", fileUrl);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void getCategory(AudioCategoryModel categoryModel) {
            showCategoryFragment(categoryModel);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_select);
        sectionsPagerAdapter = new SectionsAudioPagerAdapter(this, getSupportFragmentManager(), audioSelectListiner);
        ViewPager viewPager = findViewById(R.id.view_pager);
        imgBack = findViewById(R.id.imgBack);
        frame_container=findViewById(R.id.frame_container);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The static player is null until one has been created, hence the check before
                // pausing.
                if (AudioPlayerView.mediaPlayer != null)
                    AudioPlayerView.mediaPlayer.pause();
                sectionsPagerAdapter.onPause();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The result code is still RESULT_OK, so a caller can tell a back press apart only
                // by the empty data string.
                intent.putExtra("data", "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        if (AudioPlayerView.mediaPlayer != null)
            AudioPlayerView.mediaPlayer.pause();
        sectionsPagerAdapter.onPause();
    }

    public void showCategoryFragment(AudioCategoryModel category) {
        // The category fragment gets its own listener. A selection there finishes the activity the
        // same way, while a further category pick does nothing.
        AudioCategoryFragment audioCategoryFragment = AudioCategoryFragment.newInstance("0", category, new AudioSelectListiner() {
            @Override
            public void getSelectedUrl(String fileUrl) {
                Intent intent = new Intent();
                intent.putExtra("data", fileUrl);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void getCategory(AudioCategoryModel audioCategoryModel) {

            }
        });
        // Each call adds another fragment to the container without removing earlier ones.
        // commitAllowingStateLoss lets the add proceed even after the activity's state has been
        // saved, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_container, audioCategoryFragment).commitAllowingStateLoss();
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(frame_container);
        // Expands the sheet, or keeps it expanded, so the new fragment shows.
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Expands a sheet that is not expanded and hides an expanded one.
     */
    public void toggleSheet() {

        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(frame_container);

        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Only hides a sheet that is expanded; any other state is left unchanged.
     */
    public void scrollSheet() {
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(frame_container);
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }
}
