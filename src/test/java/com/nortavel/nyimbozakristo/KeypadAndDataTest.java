/*
 * Exercises the number keypad on the main screen and in the reader, then the song data through
 * MyViewModel. dial opens the keypad dialog, presses its keys and OK, then idles the main looper
 * so the toast or the started activity can be checked straight after. The data test reads LiveData
 * through observers that fill plain lists, and waitUntil polls those lists until the asynchronous
 * queries have delivered.
 */
package com.nortavel.nyimbozakristo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class KeypadAndDataTest extends AppTestBase {

    /** Opens the keypad with the screen's button, presses the keys and OK. */
    private static void dial(Activity activity, String... keys) {
        // The keypad is the latest dialog only because this click has just shown it.
        activity.findViewById(R.id.floatButtonKeypad).performClick();
        AlertDialog keypad = (AlertDialog) ShadowDialog.getLatestDialog();
        for (String key : keys) {
            withText(keypad.getWindow().getDecorView(), key).performClick();
        }
        keypad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the OK handler, such as a toast or an activity start,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keypadOpensTheTypedSongAndSaysWhenTheNumberIsEmptyOrUnlisted() {
        NavigationActivity activity = startMain();
        // "Futa" removes the last digit: 2, 6, 0 and then Futa leave 26, which is the number the
        // started Contents receives.
        dial(activity, "2", "6", "0", "Futa");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Contents.class.getName(), intent.getComponent().getClassName());
        assertEquals(26, intent.getIntExtra("bdle_songNumber", 0));

        // OK with no digits gives the empty-number toast, while 9 is not among the eight seeded
        // songs and gives the unlisted toast.
        dial(activity);
        assertEquals("Andika namba ya wimbo", ShadowToast.getTextOfLatestToast());
        dial(activity, "9");
        assertEquals("Wimbo namba 9 haupo", ShadowToast.getTextOfLatestToast());
        // The start from the first dial was already taken off the queue, so null here means
        // neither failed dial opened a song.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void keypadInTheReaderJumpsToTheTypedSong() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Contents.class).putExtra("bdle_songNumber", 1);
        Contents contents = Robolectric.buildActivity(Contents.class, intent).setup().get();
        waitUntil(() -> contents.getTitle().toString().equals("1"));
        dial(contents, "1", "8", "6");
        assertEquals("186", contents.getTitle().toString());
        // Song 186 is the seventh in number order, so the pager lands on index 6.
        assertEquals(6, ((ViewPager) contents.findViewById(R.id.content_swipe)).getCurrentItem());
    }

    /**
     * The observer refills the returned list on every emission. Clearing it first keeps it equal
     * to the latest result instead of a growing concatenation, so a waitUntil can compare whole
     * lists.
     */
    private static List<Integer> numbers(LiveData<List<SongEntity>> songs) {
        List<Integer> numbers = new ArrayList<>();
        songs.observeForever(list -> {
            numbers.clear();
            list.forEach(song -> numbers.add(song.getSongNumber()));
        });
        return numbers;
    }

    @Test
    public void songsAreSeededInNumberOrderCategoriesAreInclusiveAndFavouritesOutliveARestart() {
        MyViewModel model = new MyViewModel(RuntimeEnvironment.getApplication());
        List<SongEntity> all = new ArrayList<>();
        model.getAllSongs().observeForever(all::addAll);
        // The seed holds eight songs. Index 1 is song 2, whose English title joins two titles with
        // '*'.
        waitUntil(() -> all.size() == 8);
        SongEntity two = all.get(1);
        assertEquals(2, two.getSongNumber());
        assertEquals("Let Us Walk Together*Together on the Way", two.getSongTitleEnglish());
        assertEquals("G", two.getSongDoh());
        assertEquals(0, two.getHasTone());
        assertEquals(0, two.getFavourite());

        // Both bounds are inclusive: 26 and 81 come back together with 38 between them.
        List<Integer> category = numbers(model.getCategorySongs(26, 81));
        waitUntil(() -> category.equals(List.of(26, 38, 81)));

        List<Integer> favourites = numbers(model.getAllFavouriteSongs());
        // Index 5 is song 122 and index 1 is song 2. They are marked in that order yet listed as
        // 2, 122, so favourites come back in number order.
        model.updateFavouriteSong(1, all.get(5).getId());
        model.updateFavouriteSong(1, all.get(1).getId());
        waitUntil(() -> favourites.equals(List.of(2, 122)));

        // Closing and clearing the shared instance makes the next view model open the database
        // again, so the favourites must come from storage.
        SongDatabase.instance.close();
        SongDatabase.instance = null;
        List<Integer> afterRestart = numbers(new MyViewModel(RuntimeEnvironment.getApplication()).getAllFavouriteSongs());
        waitUntil(() -> afterRestart.equals(List.of(2, 122)));
    }
}
