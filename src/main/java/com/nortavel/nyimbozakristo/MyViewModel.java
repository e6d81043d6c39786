/*
 * Wraps SongRepository for the UI. The full and favourite song lists are fetched once as LiveData
 * at construction, category lists are fetched on demand, and favourite flags are written straight
 * through.
 */
package com.nortavel.nyimbozakristo;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class MyViewModel extends AndroidViewModel {
    private SongRepository songRepository;
    private LiveData<List<SongEntity>> allSongs;
    private LiveData<List<SongEntity>> favouriteSongs;
    private LiveData<List<SongEntity>> categorySongs;

    public MyViewModel(@NonNull Application application) {
        super(application);
        songRepository = new SongRepository(application);
        allSongs = songRepository.getAllSongs();
        favouriteSongs = songRepository.getAllFavouriteSongs();
    }

    public LiveData<List<SongEntity>> getAllSongs() {
        return allSongs;
    }

    public LiveData<List<SongEntity>> getAllFavouriteSongs() {
        return favouriteSongs;
    }

    /**
     * Each call asks the repository for a new LiveData for the range and overwrites categorySongs,
     * so observers must use the returned object.
     */
    public LiveData<List<SongEntity>> getCategorySongs(int start, int end) {
        categorySongs = songRepository.getCategorySongs(start, end);
        return categorySongs;
    }

    /**
     * Home passes 1 to mark a song favourite and 0 to undo it.
     */
    public void updateFavouriteSong(Integer fav, Integer id) {
        songRepository.setFavourite(fav, id);
    }

}
