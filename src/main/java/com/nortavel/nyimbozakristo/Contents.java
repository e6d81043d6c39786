/*
 * Keeps a ViewPager of songs in step with the live list of all songs from MyViewModel. Each time
 * the list is delivered, the adapter is refilled and the pager returns to the stored songNumber,
 * so a favourite toggle, which makes Room deliver the list again, leaves the reader on the same
 * song. showSong turns a number into a pager position. showPage records that position's number,
 * sets the title and rebuilds the menu, and onPrepareOptionsMenu then checks or unchecks the
 * favourite item.
 */
package com.nortavel.nyimbozakristo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader: a ContentFragment page per song, opened at the "bdle_songNumber" extra. The toolbar
 * follows the page, the menu toggles the page's favourite and shows it full screen, and the keypad
 * jumps to a number. ContentFragment handles the text size and share items.
 */
public class Contents extends BaseActivity implements Dialpad {
    private ViewPager viewPager;
    private ContentPagerAdapter contentPagerAdapter;
    private List<SongEntity> allSongs = new ArrayList<>();
    private MyViewModel model;
    private Keypad keypad;
    // The number of the song shown, kept when the list is delivered again.
    private int songNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contents);
        Toolbar toolbar = findViewById(R.id.ContentToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextAppearance(this, R.style.KhandSemiBoldTextAppearance);
        // Defaults to 1 when the extra is absent; the number is only looked up once the list
        // arrives, so the pager starts with no pages.
        songNumber = getIntent().getIntExtra("bdle_songNumber", 1);

        viewPager = findViewById(R.id.content_swipe);
        contentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(contentPagerAdapter);
        // Swipes go through showPage so that songNumber, the title and the favourite check follow
        // the page in front.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });

        model = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(MyViewModel.class);
        // Runs on the first load and again after every favourite write. Example: reading song 26
        // at index 2, a toggle redelivers the list and showSong(26) finds index 2 again, so the
        // page stays put.
        model.getAllSongs().observe(this, songs -> {
            allSongs = songs;
            contentPagerAdapter.addAllSongs(songs);
            contentPagerAdapter.notifyDataSetChanged();
            showSong(songNumber);
        });

        keypad = new Keypad(this, model.getAllSongs(), song -> showSong(song.getSongNumber()));
        findViewById(R.id.floatButtonKeypad).setOnClickListener(v -> keypad.show());
    }

    /**
     * A linear scan that does not stop at the first match, so with duplicate numbers the last one
     * ends in front. A number missing from the list leaves the page, title and songNumber as they
     * were.
     */
    private void showSong(int number) {
        for (int i = 0; i < allSongs.size(); i++) {
            if (allSongs.get(i).getSongNumber() == number) {
                viewPager.setCurrentItem(i, false);
                // Called directly as well, so the title and menu follow even when the position
                // does not change, as when a redelivered list keeps the same song in front.
                showPage(i);
            }
        }
    }

    private void showPage(int position) {
        // Requires a position inside allSongs, which holds for positions the adapter offers.
        songNumber = allSongs.get(position).getSongNumber();
        setTitle(contentPagerAdapter.getTitle(position));
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contents, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Before the first delivery there are no pages, so the check is skipped and the item keeps
        // its inflated state.
        if (!allSongs.isEmpty()) {
            menu.findItem(R.id.favourite).setChecked(contentPagerAdapter.getFavourite(viewPager.getCurrentItem()) == 1);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int position = viewPager.getCurrentItem();
        if (item.getItemId() == R.id.favourite) {
            // 1 marks the song, 0 clears it; the list delivered afterwards updates the item.
            model.updateFavouriteSong(contentPagerAdapter.getFavourite(position) == 1 ? 0 : 1, contentPagerAdapter.getId(position));
            return true;
        } else if (item.getItemId() == R.id.fullScreen) {
            // The screen receives the song's text and titles, not a number, so it needs no
            // database lookup.
            SongEntity song = allSongs.get(position);
            Intent intent = new Intent(this, FullScreen.class);
            intent.putExtra("LYRICS", song.getSongLyrics());
            intent.putExtra("SONG_NO", song.getSongNumber());
            intent.putExtra("TITLE", song.getSongTitleSwahili());
            intent.putExtra("TITLE_EN", song.getSongTitleEnglish());
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, returning to whichever screen started this one.
        onBackPressed();
        return true;
    }

    @Override
    public void sendValue(View view) {
        // The keypad layout names these methods in android:onClick, so the activity must pass them
        // on to the Keypad.
        keypad.sendValue(view);
    }

    @Override
    public void deleteChar(View view) {
        keypad.deleteChar(view);
    }
}
