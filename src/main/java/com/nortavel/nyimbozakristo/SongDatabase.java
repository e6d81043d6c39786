/*
 * getInstance is synchronized, so concurrent first calls still build a single database. The
 * callback seeds rows only when Room creates the file, not on later opens. seed reads the whole
 * JSON asset and inserts each object as one row with favourite 0 set first.
 */
package com.nortavel.nyimbozakristo;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;

/**
 * The songs database, opened once per process and shared by every MyViewModel. When it is first
 * created, it is filled from assets/songs.json, whose keys are the columns of SongEntity.
 */
@Database(entities = SongEntity.class, version = 1, exportSchema = false)
public abstract class SongDatabase extends RoomDatabase {

    /**
     * Package-private and not final, so the tests can close it and reset it to null between runs.
     */
    static SongDatabase instance;

    public abstract SongDao songDao();

    public static synchronized SongDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the static instance holds no activity.
            final Context appContext = context.getApplicationContext();
            instance = Room.databaseBuilder(appContext, SongDatabase.class, "songs.db")
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            seed(appContext, db);
                        }
                    })
                    .build();
        }
        return instance;
    }

    private static void seed(Context context, SupportSQLiteDatabase db) {
        try (InputStream in = context.getAssets().open("songs.json")) {
            // The "\\A" delimiter makes next() return the whole stream as one token; an empty
            // asset throws there, and that is wrapped below.
            JSONArray songs = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < songs.length(); i++) {
                JSONObject song = songs.getJSONObject(i);
                ContentValues values = new ContentValues();
                // Put before the JSON keys, so a "favourite" key in the asset replaces it.
                values.put("favourite", 0);
                for (Iterator<String> keys = song.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Every value is stored as its string form, so 26 becomes "26", and SQLite's
                    // integer affinity turns it back into a number for INTEGER columns.
                    values.put(key, song.get(key).toString());
                }
                // With CONFLICT_ABORT a duplicate id fails the insert, and the catch turns the
                // failure into an IllegalStateException that aborts creation.
                db.insert("songs", SQLiteDatabase.CONFLICT_ABORT, values);
            }
        } catch (Exception e) {
            throw new IllegalStateException("songs.json could not be read", e);
        }
    }
}
