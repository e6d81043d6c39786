package com.nortavel.nyimbozakristo;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The song-number keypad of NavigationActivity and Contents. Its buttons call the host's Dialpad
 * methods through android:onClick, and the host hands them on here. OK gives the song with the
 * typed number to the host; an empty or unlisted number is told and opens nothing.
 */
class Keypad {

    interface SongPicked {
        void songPicked(SongEntity song);
    }

    private final AppCompatActivity activity;
    private final SongPicked songPicked;
    private List<SongEntity> allSongs = new ArrayList<>();
    private TextView number;

    Keypad(AppCompatActivity activity, LiveData<List<SongEntity>> songs, SongPicked songPicked) {
        this.activity = activity;
        this.songPicked = songPicked;
        songs.observe(activity, list -> allSongs = list);
    }

    void show() {
        View view = activity.getLayoutInflater().inflate(R.layout.keypad, null);
        number = view.findViewById(R.id.keypadNumber);
        new MaterialAlertDialogBuilder(activity, R.style.AlertDialogTheme)
                .setView(view)
                .setPositiveButton("Fungua", (dialog, which) -> open(number.getText().toString()))
                .setNegativeButton("Ghairi", null)
                .show();
    }

    void sendValue(View view) {
        number.append(((TextView) view).getText());
    }

    void deleteChar(View view) {
        CharSequence typed = number.getText();
        if (typed.length() > 0) {
            number.setText(typed.subSequence(0, typed.length() - 1));
        }
    }

    private void open(String typed) {
        for (SongEntity song : allSongs) {
            if (String.valueOf(song.getSongNumber()).equals(typed)) {
                songPicked.songPicked(song);
                return;
            }
        }
        Toast.makeText(activity, typed.isEmpty() ? "Andika namba ya wimbo"
                : "Wimbo namba " + typed + " haupo", Toast.LENGTH_SHORT).show();
    }
}
