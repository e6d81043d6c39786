/*
 * Pager adapter that builds a FullScreenFragment for each lyric string and passes the string under
 * the "lyrics" argument. getItemPosition returns POSITION_NONE, so after notifyDataSetChanged
 * every page fragment is recreated rather than reused.
 */
package com.nortavel.nyimbozakristo;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FullScreenAdapter extends FragmentStatePagerAdapter{
    private List<String> lyrics;


    public FullScreenAdapter(@NonNull FragmentManager fm, int behavior, List<String> lyrics) {
        super(fm, behavior);
        this.lyrics = lyrics;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        Fragment fullScreenFragment = new FullScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lyrics",lyrics.get(position));
        fullScreenFragment.setArguments(bundle);
        return fullScreenFragment;
    }

    @Override
    public int getCount() {
        return lyrics.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
