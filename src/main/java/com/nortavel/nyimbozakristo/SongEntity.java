package com.nortavel.nyimbozakristo;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Comparator;

/**
 * One hymn of the songs table. The lyrics are HTML: lines split by "<br/>", verses by
 * "<br/><br/>". The English title may carry a second title after '*'.
 */
@Entity(tableName = "songs")
public class SongEntity {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private int songNumber;
    private String songTitleSwahili;
    private String songTitleEnglish;
    private String songLyrics;
    private String songDoh;
    // 1 marks a favourite, 0 clears it.
    private int favourite;
    private int hasTone;

    public SongEntity(int id, int songNumber, String songTitleSwahili, String songTitleEnglish,
                      String songLyrics, String songDoh, int favourite, int hasTone) {
        this.id = id;
        this.songNumber = songNumber;
        this.songTitleSwahili = songTitleSwahili;
        this.songTitleEnglish = songTitleEnglish;
        this.songLyrics = songLyrics;
        this.songDoh = songDoh;
        this.favourite = favourite;
        this.hasTone = hasTone;
    }

    public int getId() {
        return id;
    }

    public int getSongNumber() {
        return songNumber;
    }

    public String getSongTitleSwahili() {
        return songTitleSwahili;
    }

    public String getSongTitleEnglish() {
        return songTitleEnglish;
    }

    public String getSongLyrics() {
        return songLyrics;
    }

    public String getSongDoh() {
        return songDoh;
    }

    public int getFavourite() {
        return favourite;
    }

    public int getHasTone() {
        return hasTone;
    }

    // Number order.
    public static Comparator<SongEntity> songEntityComparator12 =
            (a, b) -> Integer.compare(a.getSongNumber(), b.getSongNumber());

    // A to Z by the Swahili title, the list's main title.
    public static Comparator<SongEntity> songEntityComparatorAZ =
            (a, b) -> a.getSongTitleSwahili().compareToIgnoreCase(b.getSongTitleSwahili());
}
