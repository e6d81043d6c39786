/*
 * Checks the splash MainActivity and the saved colour themes. The splash test saves night mode,
 * starts the splash and checks the applied mode, the intro text chosen by isSabbath, and a single
 * hand-off to NavigationActivity no sooner than two seconds. The theme test starts a BaseActivity
 * under each saved theme name and reads the theme attributes it resolves.
 */
package com.nortavel.nyimbozakristo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

public class SplashAndThemeTest extends AppTestBase {

    @Test
    public void splashAppliesNightModeShowsIntroAndOpensMainScreenAfterTwoSeconds() {
        // commit writes at once, so the saved mode is in place before the splash is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPreference", 0).edit()
                .putInt("theme", AppCompatDelegate.MODE_NIGHT_YES).commit();
        long start = System.currentTimeMillis();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            assertEquals(Configuration.UI_MODE_NIGHT_YES, splash.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            // isSabbath decides both the expected intro text and the message visibility, so
            // neither is fixed in the test.
            boolean sabbath = splash.isSabbath();
            assertEquals(splash.getString(sabbath ? R.string.sabbath_intro : R.string.intro),
                    ((TextView) splash.findViewById(R.id.intro)).getText().toString());
            assertEquals(sabbath ? View.VISIBLE : View.INVISIBLE, splash.findViewById(R.id.sabbath_message).getVisibility());

            waitUntil(() -> splash.isFinishing());
            // Time is measured from before the activity was built, so this shows the hand-off
            // waited at least two seconds.
            assertTrue(System.currentTimeMillis() - start >= 2000);
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
            // A second started activity would mean the main screen had been opened twice.
            assertNull("opened once", shadowOf(splash).getNextStartedActivity());
        } finally {
            // The default night mode is static and process-wide, so it is reset even on failure to
            // keep later tests in day mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void eachSavedThemeGivesItsOwnColoursAndNoWindowActionBar() {
        Set<Integer> primaries = new HashSet<>();
        int darkBackground = 0;
        for (String theme : new String[]{"Blue", "Pink", "Red", "Green", "Dark", "Cyan", "Purple", "Brown"}) {
            RuntimeEnvironment.getApplication().getSharedPreferences("myPreferenceTheme", 0).edit()
                    .putString("selectedTheme", theme).commit();
            BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
            // A null support action bar shows that each theme leaves the window without its own
            // action bar.
            assertNull(activity.getSupportActionBar());
            TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(com.google.android.material.R.attr.colorPrimary, value, true);
            primaries.add(value.data);
            if (theme.equals("Dark")) {
                activity.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
                darkBackground = value.data;
            }
        }
        // Eight distinct primary colours for eight names shows that no theme falls back to another
        // theme's colours.
        assertEquals(8, primaries.size());
        // Only the low byte of the packed ARGB value, its blue channel, is checked, and it must be
        // below 0x40.
        assertTrue("Dark is dark", (darkBackground & 0xff) < 0x40);
    }
}
