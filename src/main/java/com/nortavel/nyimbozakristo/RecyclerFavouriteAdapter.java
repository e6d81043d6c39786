/*
 * Wraps each RecyclerClickListener in the base OnItemClickListener through a method reference.
 * setFavouriteSong hands its list to initializeSongs, which does not redraw the rows.
 */
package com.nortavel.nyimbozakristo;

import android.content.Context;

import java.util.List;

/**
 * The rows of RecyclerAdapter under the names that Favourite and SongListFromCategory call.
 */
public class RecyclerFavouriteAdapter extends RecyclerAdapter {

    public interface RecyclerClickListener {
        void rowClicked(int position, SongEntity songEntity);
    }

    public RecyclerFavouriteAdapter(Context context) {
        super(context);
    }

    public void setOnRecyclerClickListener(RecyclerClickListener listener) {
        setOnItemClickListener(listener::rowClicked);
    }

    public void setFavouriteSong(List<SongEntity> songs) {
        initializeSongs(songs);
    }
}
