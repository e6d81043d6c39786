/*
 * Follows the real start-up path instead of naming activities: the launcher intent gives the
 * splash class, the splash's started intent gives the next class, and each is built by reflection.
 * Once the song list has rows, the main screen's decor view is laid out at a fixed size, drawn to
 * a bitmap, described line by line on standard output and written as a PNG.
 */
package com.nortavel.nyimbozakristo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, the phone's stand-in here, as the phone would: the manifest's
 * launcher activity, then the screen that its splash opens. Prints that screen and saves it as
 * target/main-screen.png. Not part of the test run: `mvn test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // getLaunchIntentForPackage reads the launcher activity from the manifest, so changing the
        // manifest changes what is started here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.intro)).getText());
        // The splash's started intent is read only once the splash is finishing, after its
        // hand-off.
        waitUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Rows come from an asynchronous query, so drawing any earlier would capture an empty
        // list.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        View screen = main.getWindow().getDecorView();
        // 720 × 1280 pixels is 360 × 640 dp at xhdpi's factor of 2, which matches the Config
        // qualifiers. Both measure and layout must run before draw.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap)); // the first frame starts the list's fall-down animation,
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).clearAnimation(); // played out here as a phone's frames would
        }
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        // Only rows attached as children are printed, which means the ones laid out within the
        // 1280-pixel height, not every song.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row: " + ((TextView) row.findViewById(R.id.rowNumber)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.rowSwahili)).getText() + "  ("
                    + ((TextView) row.findViewById(R.id.rowEnglish)).getText() + ")");
        }
        // The second draw captures the rows with their animations cleared and overwrites the first
        // frame's picture.
        screen.draw(new Canvas(bitmap));
        // try-with-resources closes the stream even if compress throws. The relative path resolves
        // against the working directory, and the target folder must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main-screen.png");
    }
}
