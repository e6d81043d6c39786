/*
 * Drives the song reader Contents and the FullScreen view it opens. open starts Contents for a
 * song number and waits until the pager holds all eight songs and the title shows that number,
 * because the songs arrive asynchronously. tap fires a toolbar menu item the way a user tap does.
 * The tests cover swiping and the favourite toggle, the text-size dialog and its saved size, the
 * share intent, and full-screen paging of verses and chorus with the keep-screen-on preference.
 */
package com.nortavel.nyimbozakristo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ReaderTest extends AppTestBase {

    private static Contents open(int songNumber) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Contents.class).putExtra("bdle_songNumber", songNumber);
        Contents contents = Robolectric.buildActivity(Contents.class, intent).setup().get();
        ViewPager pager = contents.findViewById(R.id.content_swipe);
        // Both conditions are needed: the title can match before the adapter is filled, and the
        // page helpers read the current page.
        waitUntil(() -> pager.getAdapter().getCount() == 8 && contents.getTitle().toString().equals(String.valueOf(songNumber)));
        return contents;
    }

    private static boolean tap(Contents contents, int item) {
        return ((Toolbar) contents.findViewById(R.id.ContentToolbar)).getMenu().performIdentifierAction(item, 0);
    }

    private static float lyricsSize(Contents contents) {
        // getTextSize returns pixels, so callers compare it with sp values multiplied by
        // scaledDensity.
        return ((TextView) page(contents.findViewById(R.id.content_swipe)).findViewById(R.id.songLyrics)).getTextSize();
    }

    @Test
    public void readerOpensAtTheAskedSongFollowsSwipesAndTogglesTheFavourite() {
        Contents contents = open(26);
        ViewPager pager = contents.findViewById(R.id.content_swipe);
        // Song 26 is third in number order, hence index 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("26", text(page(pager), R.id.headingSongNumber));
        assertEquals("Bwana Tubariki", text(page(pager), R.id.headingSwahili));
        assertEquals("Lord, Bless Us", text(page(pager), R.id.headingEnglish));
        assertEquals("Doh is F", text(page(pager), R.id.doh));
        assertTrue(text(page(pager), R.id.songLyrics).startsWith("1. Bwana tubariki tunapoondoka,\nUtulinde njiani mwetu;"));

        // Moving to index 3 shows song 38, and the toolbar title follows the page.
        pager.setCurrentItem(3, true);
        waitUntil(() -> contents.getTitle().toString().equals("38"));
        assertEquals("Dunia Yote", text(page(pager), R.id.headingSwahili));

        Toolbar toolbar = contents.findViewById(R.id.ContentToolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.favourite).isChecked());
        // The favourite is written asynchronously, so the checked state is awaited. The favourites
        // list on a newly started main screen must then contain 38.
        tap(contents, R.id.favourite);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.favourite).isChecked());
        waitForRows(startMain().findViewById(R.id.fvRecyclerView), "38");
        // A second tap clears the favourite again.
        tap(contents, R.id.favourite);
        waitUntil(() -> !toolbar.getMenu().findItem(R.id.favourite).isChecked());
    }

    @Test
    public void textSizeDialogGhairiRestoresAndSawaSavesAndReopensAtTheSameSong() {
        Contents contents = open(26);
        float density = contents.getResources().getDisplayMetrics().scaledDensity;
        // The default lyrics size is 16 sp.
        assertEquals(16 * density, lyricsSize(contents), 0.01);

        tap(contents, R.id.item_textSize);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(10);
        // Moving the seek bar previews the size at once: progress 10 gives 24 sp and progress 6
        // gives 20 sp, so the size is 14 plus the progress.
        assertEquals("24", ((TextView) dialog.findViewById(R.id.seekbar_textSize)).getText().toString());
        assertEquals(24 * density, lyricsSize(contents), 0.01);
        // The negative button puts back the size that was shown before the dialog opened.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16 * density, lyricsSize(contents), 0.01);

        tap(contents, R.id.item_textSize);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(6);
        // The positive button saves the size and restarts Contents at the same song rather than
        // resizing in place, and a fresh open then reads the saved 20 sp.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(contents.isFinishing());
        Intent restart = shadowOf(contents).getNextStartedActivity();
        assertEquals(Contents.class.getName(), restart.getComponent().getClassName());
        assertEquals(26, restart.getIntExtra("bdle_songNumber", 0));
        assertEquals(20 * density, lyricsSize(open(26)), 0.01);
    }

    @Test
    public void shareSendsNumberTitlesAndLyricsAsPlainText() {
        Contents contents = open(26);
        tap(contents, R.id.shareSong);
        // Sharing goes through a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(contents).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text carries the number and Swahili title on the first line, the English title in
        // brackets, a spacer line and then the lyrics. Having no '<' means no markup is left in
        // it.
        assertTrue(text, text.startsWith("26.Bwana Tubariki\n   (Lord, Bless Us)\n \n1. Bwana tubariki tunapoondoka,\nUtulinde"));
        assertFalse(text, text.contains("<"));
    }

    @Test
    public void fullScreenShowsTheTitlePageThenTheVersesWithTheChorusAfterEachAndKeepsTheScreenOn() {
        Contents contents = open(2);
        tap(contents, R.id.fullScreen);
        // FullScreen is built from the intent that Contents started, so it receives whatever
        // extras the reader put in it.
        FullScreen fullScreen = Robolectric.buildActivity(FullScreen.class, shadowOf(contents).getNextStartedActivity()).setup().get();
        ViewPager pager = fullScreen.findViewById(R.id.pager);
        String[] pages = new String[pager.getAdapter().getCount()];
        for (int i = 0; i < pages.length; i++) {
            // Each page is selected without smooth scrolling and the looper is idled, so the
            // current page view exists before it is read.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            pages[i] = text(page(pager), R.id.fullLyrics);
        }
        String chorus = "Kiitikio:\nTwende, twende, pamoja na Yesu,\nTwende, twende, hadi nyumbani.";
        // Song 2 has three verses and a chorus: one title page plus a verse and a chorus for each
        // verse gives 1 + 3 × 2 = 7 pages.
        assertEquals(7, pages.length);
        assertEquals("2. Twende Pamoja\nLet Us Walk Together", pages[0]);
        assertTrue(pages[1].startsWith("1. Twende pamoja"));
        assertEquals(chorus, pages[2]);
        assertTrue(pages[3].startsWith("2. Njia ni ndefu"));
        assertEquals(chorus, pages[4]);
        assertTrue(pages[5].startsWith("3. Siku moja"));
        assertEquals(chorus, pages[6]);
        // With no saved preference, the window keeps the screen on.
        assertTrue((fullScreen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void fullScreenOfASongWithoutChorusShowsEachVerseOnceAndLetsTheScreenSleepWhenAsked() {
        // commit writes synchronously, so the preference is in place before Contents and
        // FullScreen start.
        RuntimeEnvironment.getApplication().getSharedPreferences("myScreenPreference", 0).edit().putBoolean("screenOn", false).commit();
        Contents contents = open(26);
        tap(contents, R.id.fullScreen);
        FullScreen fullScreen = Robolectric.buildActivity(FullScreen.class, shadowOf(contents).getNextStartedActivity()).setup().get();
        // Song 26 has no chorus, so no chorus pages are added and the pager holds three pages.
        assertEquals(3, ((ViewPager) fullScreen.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(0, fullScreen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
