/*
 * Robolectric tests that drive the Home and Favourite tabs and a drawer category by calling their
 * ItemTouchHelper callbacks, snackbar actions and the search view. A right swipe marks a favourite
 * and a left swipe unmarks it; ONDOA undoes a mark and RUDISHA undoes an unmark. Because Room
 * writes land on background threads, each step waits until the favourite list's bound rows equal
 * the expected song numbers.
 */
package com.nortavel.nyimbozakristo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class FavouritesAndCategoriesTest extends AppTestBase {

    /**
     * Returns the first fragment of the requested type held by the activity's fragment manager,
     * and fails the test when there is none.
     */
    private static <T extends Fragment> T tab(NavigationActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * The search view is the action view of the toolbar menu that NavigationActivity inflates.
     */
    private static SearchView searchView(NavigationActivity activity) {
        return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
    }

    @Test
    public void rightSwipeOnTheSongListMarksAFavouriteAndOndoaUndoesIt() {
        NavigationActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView favourites = activity.findViewById(R.id.fvRecyclerView);

        Home home = tab(activity, Home.class);
        // Calls the callback directly instead of simulating a drag; row 1 in number order is song
        // 2.
        home.simpleCallback.onSwiped(row(list, 1), ItemTouchHelper.RIGHT);
        waitForRows(favourites, "2");
        // The undo clears the mark again, so the favourite list ends up empty.
        clickSnackbarAction(activity, "ONDOA");
        waitForRows(favourites);

        searchView(activity).setQuery("amina", false); // a searched row marks its own song
        // Position 0 of the filtered list is 220, not the first song of the full list, so
        // favourites showing 220 proves the swipe used the shown row's song.
        home.simpleCallback.onSwiped(row(list, 0), ItemTouchHelper.RIGHT);
        waitForRows(favourites, "220");
    }

    @Test
    public void favouriteTabListsSearchesAndUnmarksWithRudishaAndSaysWhenEmpty() {
        NavigationActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView favourites = activity.findViewById(R.id.fvRecyclerView);
        Home home = tab(activity, Home.class);
        // Songs 26 and 2 are marked in that order, yet the favourite query orders by number, so
        // the list reads "2", "26".
        home.simpleCallback.onSwiped(row(list, 2), ItemTouchHelper.RIGHT);
        home.simpleCallback.onSwiped(row(list, 1), ItemTouchHelper.RIGHT);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitForRows(favourites, "2", "26");

        SearchView searchView = searchView(activity);
        searchView.findViewById(androidx.appcompat.R.id.search_button).performClick();
        // The hint is "Tafuta " followed by the searchHint that the tab in front saved.
        assertEquals("Tafuta (pendwa)", searchView.getQueryHint().toString());
        searchView.setQuery("tubariki", false);
        assertEquals(List.of("26"), rows(favourites));
        searchView.setQuery("msifuni", false);   // a song that is not a favourite
        // No favourite matches, so the empty_search view beside the list is shown.
        assertEquals(View.VISIBLE, ((View) favourites.getParent()).findViewById(R.id.empty_search).getVisibility());
        searchView.setQuery("", false);
        assertEquals(List.of("2", "26"), rows(favourites));

        Favourite tab = tab(activity, Favourite.class);
        searchView.setQuery("tubariki", false);  // a searched row unmarks its own song
        // With "tubariki" typed, row 0 is song 26, so unmarking it leaves only 2.
        tab.simpleCallback.onSwiped(row(favourites, 0), ItemTouchHelper.LEFT);
        waitForRows(favourites, "2");
        clickSnackbarAction(activity, "RUDISHA");
        waitForRows(favourites, "2", "26");

        // Unmarking both remaining songs empties the list, which shows empty_favourite.
        tab.simpleCallback.onSwiped(row(favourites, 0), ItemTouchHelper.LEFT);
        waitForRows(favourites, "26");
        tab.simpleCallback.onSwiped(row(favourites, 0), ItemTouchHelper.LEFT);
        waitForRows(favourites);
        assertEquals(View.VISIBLE, ((View) favourites.getParent()).findViewById(R.id.empty_favourite).getVisibility());
    }

    @Test
    public void drawerCategoryListsItsRangeMarksAndUnmarksWithUndoOpensASongAndGoesUp() {
        NavigationActivity main = startMain();
        RecyclerView favourites = main.findViewById(R.id.fvRecyclerView);
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.o4, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(R.id.o4, intent.getIntExtra("bdle_catclicked", 0));

        SongListFromCategory category = Robolectric.buildActivity(SongListFromCategory.class, intent).setup().get();
        assertEquals("Viumbe Vyote", category.getTitle().toString());
        RecyclerView list = category.findViewById(R.id.ctRecyclerView);
        // In the test data this category's range holds only song 38.
        waitForRows(list, "38");

        category.simpleCallback.onSwiped(row(list, 0), ItemTouchHelper.RIGHT);
        waitForRows(favourites, "38");
        clickSnackbarAction(category, "ONDOA");
        waitForRows(favourites);
        category.simpleCallback.onSwiped(row(list, 0), ItemTouchHelper.RIGHT);
        waitForRows(favourites, "38");
        // A left swipe in a category unmarks, just as it does in the Favourite tab.
        category.simpleCallback.onSwiped(row(list, 0), ItemTouchHelper.LEFT);
        waitForRows(favourites);
        clickSnackbarAction(category, "RUDISHA");
        waitForRows(favourites, "38");

        // Tapping a row starts Contents with that song's number.
        row(list, 0).itemView.performClick();
        assertEquals(38, shadowOf(category).getNextStartedActivity().getIntExtra("bdle_songNumber", 0));
        // Up finishes the category screen.
        shadowOf(category).clickMenuItem(android.R.id.home);
        assertTrue(category.isFinishing());

        // 121 and 122 lie between Toba na Msamaha (113-120) and Imani na Tumaini
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.o15, 0);
        SongListFromCategory faith = Robolectric.buildActivity(SongListFromCategory.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitForRows(faith.findViewById(R.id.ctRecyclerView), "122");
    }
}
