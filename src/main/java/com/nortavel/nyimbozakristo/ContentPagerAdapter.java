/*
 * Supplies one ContentFragment per song to a ViewPager. For each song it copies the fields into
 * the fragment's argument bundle under the keys that ContentFragment reads. The list starts empty
 * and is replaced through addAllSongs. Because getItemPosition always returns POSITION_NONE, every
 * page is rebuilt from the current list when the pager is told the data changed. Helper methods
 * return the number, favourite flag, id and tone flag of the song at a position, and they throw
 * for any position outside the list.
 */
package com.nortavel.nyimbozakristo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContentPagerAdapter  extends FragmentStatePagerAdapter{

    private List<SongEntity> allsongs ;


    public ContentPagerAdapter(FragmentManager fragmentManager,  int behaviour) {
        super( fragmentManager,behaviour);
        allsongs=new ArrayList<>();
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new ContentFragment();
        Bundle bundle =new Bundle();
        bundle.putInt("sn_number",allsongs.get(i).getSongNumber());
        bundle.putString("sn_swTitle",allsongs.get(i).getSongTitleSwahili() );
        bundle.putString("sn_enTitle",allsongs.get(i).getSongTitleEnglish() );
        bundle.putString("sn_lyricsTitle",allsongs.get(i).getSongLyrics());
        bundle.putString("bdle_doh",  allsongs.get(i).getSongDoh() );
        bundle.putInt("bdle_songFavourite",allsongs.get(i).getFavourite()  );
        bundle.putInt("bdle_songId", allsongs.get(i).getId()  );

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return allsongs.size();
    }

    public void addAllSongs(List<SongEntity> allsongs){
        // Keeps the caller's list reference without copying it, so later changes to that list show
        // through here.
        this.allsongs = allsongs;
    }

    public String getTitle(int position) {
        return String.valueOf( allsongs.get(position).getSongNumber());
    }

    public int getFavourite(int position) {
        return allsongs.get(position).getFavourite();
    }

    public  int getId(int position){
        return allsongs.get(position).getId();
    }

    public boolean hasTone(int position) {
        // The tone flag is stored as an int; only 1 counts as true, and any other value counts as
        // false.
        if( allsongs.get(position).getHasTone() == 1 ){
            return true;
        }else {
            return  false;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }
}
