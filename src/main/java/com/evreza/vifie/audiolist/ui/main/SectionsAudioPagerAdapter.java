package com.evreza.vifie.audiolist.ui.main;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evreza.vifie.R;
import com.evreza.vifie.audiolist.AudioSelectListiner;

/**
 * The picker's two pages, the online categories and the device's audio, each handed the
 * activity's listener.
 */
public class SectionsAudioPagerAdapter extends FragmentPagerAdapter {
    private static final int[] TAB_TITLES = {R.string.tab_online, R.string.tab_device};
    private final Context mContext;
    private final AudioSelectListiner audioSelectListiner;
    private LocalAudioFragment localAudioFragment;

    public SectionsAudioPagerAdapter(Context context, FragmentManager fm, AudioSelectListiner audioSelectListiner) {
        super(fm);
        mContext = context;
        this.audioSelectListiner = audioSelectListiner;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return OnlineCategoryFragment.newInstance(audioSelectListiner);
        }
        localAudioFragment = LocalAudioFragment.newInstance(audioSelectListiner);
        return localAudioFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }

    /**
     * Tells the pages that the shared player was paused. Only the device audio page has rows with
     * play flags.
     */
    public void onPause() {
        if (localAudioFragment != null) {
            localAudioFragment.onPlayerPaused();
        }
    }
}
