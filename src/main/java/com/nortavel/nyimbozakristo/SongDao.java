/*
 * Room queries on the songs table. The reads return LiveData lists in number order that are
 * delivered again after writes; setFavourite runs synchronously, so callers run it off the main
 * thread.
 */
package com.nortavel.nyimbozakristo;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SongDao {

    @Query("SELECT * FROM songs ORDER BY songNumber")
    LiveData<List<SongEntity>> getAllSongs();

    @Query("SELECT * FROM songs WHERE favourite = 1 ORDER BY songNumber")
    LiveData<List<SongEntity>> getFavouriteSongs();

    // Both ends are inclusive, as the category ranges of SongListFromCategory are.
    @Query("SELECT * FROM songs WHERE songNumber BETWEEN :start AND :end ORDER BY songNumber")
    LiveData<List<SongEntity>> getCategorySongs(int start, int end);

    @Query("UPDATE songs SET favourite = :fav WHERE id = :id")
    void setFavourite(int fav, int id);
}
