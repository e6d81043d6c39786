/*
 * Drives NavigationActivity's song list: its rows in number order, a tap that opens Contents, the
 * toolbar search and the sort item. Each test starts a fresh main screen and reads the shown row
 * numbers through the base class helpers.
 */
package com.nortavel.nyimbozakristo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

public class MainScreenTest extends AppTestBase {

    @Test
    public void songListShowsAllSongsInNumberOrderAndATapOpensTheSong() {
        NavigationActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(List.of("1", "2", "26", "38", "81", "122", "186", "220"), rows(list));

        // Row 2 is song 26, the third in number order, so that is the number passed to the reader.
        row(list, 2).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Contents.class.getName(), intent.getComponent().getClassName());
        assertEquals(26, intent.getIntExtra("bdle_songNumber", 0));
    }

    @Test
    public void searchMatchesTitlesNumberAndLyricsAndAtSearchesTheSecondEnglishTitle() {
        NavigationActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        SearchView searchView = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search).getActionView();
        // The search view is expanded with its button before the hint and the queries are checked.
        searchView.findViewById(androidx.appcompat.R.id.search_button).performClick();
        assertEquals("Tafuta (zote)", searchView.getQueryHint().toString());

        searchView.setQuery("twende", false);
        assertEquals(List.of("2"), rows(list));
        searchView.setQuery("bless", false);     // English title before '*'
        assertEquals(List.of("26"), rows(list));
        searchView.setQuery("2", false);         // numbers, not the verse numbers of the lyrics
        // Only songs whose number contains a 2 match: 2, 26, 122 and 220. Lyrics lines begin with
        // verse numbers such as "2.", yet songs like 38 are left out.
        assertEquals(List.of("2", "26", "122", "220"), rows(list));
        searchView.setQuery("@farewell", false); // English title after '*'
        assertEquals(List.of("186"), rows(list));

        // Without the '@' prefix the same word finds nothing, so the empty-search panel shows and
        // its text repeats the query.
        searchView.setQuery("farewell", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_search).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.empty_search_text)).getText().toString().contains("farewell"));

        // Clearing the query makes the panel invisible rather than gone, and all eight rows come
        // back.
        searchView.setQuery("", false);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.empty_search).getVisibility());
        assertEquals(8, rows(list).size());
    }

    @Test
    public void sortItemTogglesNumberAndAlphabeticalOrderAndKeepsIt() {
        NavigationActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem sort = toolbar.getMenu().findItem(R.id.abc);

        // The first tap sorts alphabetically, saves sortByAlpha in the sortOrder preferences and
        // swaps the icon to the number-sort drawable, which is the order a further tap gives.
        toolbar.getMenu().performIdentifierAction(R.id.abc, 0);
        assertEquals(List.of("220", "26", "38", "1", "122", "81", "186", "2"), rows(list));
        assertTrue(activity.getSharedPreferences("sortOrder", 0).getBoolean("sortByAlpha", false));
        assertEquals(R.drawable.sort_num, shadowOf(sort.getIcon()).getCreatedFromResId());

        // A second tap returns to number order and restores the alphabet icon.
        toolbar.getMenu().performIdentifierAction(R.id.abc, 0);
        assertEquals(List.of("1", "2", "26", "38", "81", "122", "186", "220"), rows(list));
        assertEquals(R.drawable.ic_baseline_sort_by_alpha_24, shadowOf(sort.getIcon()).getCreatedFromResId());
    }
}
