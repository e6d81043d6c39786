package com.nortavel.nyimbozakristo;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * The songs as MyViewModel reads them, each list in number order.
 */
public class SongRepository {

    private final SongDatabase database;
    private final SongDao songDao;

    public SongRepository(Application application) {
        database = SongDatabase.getInstance(application);
        songDao = database.songDao();
    }

    public LiveData<List<SongEntity>> getAllSongs() {
        return songDao.getAllSongs();
    }

    public LiveData<List<SongEntity>> getAllFavouriteSongs() {
        return songDao.getFavouriteSongs();
    }

    public LiveData<List<SongEntity>> getCategorySongs(int start, int end) {
        return songDao.getCategorySongs(start, end);
    }

    /**
     * Writes off the main thread, one write after another: 1 marks a favourite, 0 clears it.
     */
    public void setFavourite(Integer fav, Integer id) {
        database.getTransactionExecutor().execute(() -> songDao.setFavourite(fav, id));
    }
}
