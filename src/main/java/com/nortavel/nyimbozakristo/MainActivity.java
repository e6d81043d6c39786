package com.nortavel.nyimbozakristo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Calendar;
import java.util.Date;

/**
 * Splash screen. It shows an intro text, or a different one during the Sabbath, and opens
 * NavigationActivity after two seconds.
 */
public class MainActivity extends BaseActivity {
    private ImageView favimage;
    private static final String TAG = "Nyimbo za Kristo";
    private TextView intro, sabbath_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("myPreference",
                Context.MODE_PRIVATE);
        // Hides the system bars before the content view is set. This is done only above KitKat.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            hideSystemUI();
        }
        // Applies the saved night mode. With no saved value, the light theme is used.
        AppCompatDelegate.setDefaultNightMode(sharedPreferences.getInt("theme", AppCompatDelegate.MODE_NIGHT_NO))
        ;
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);


        intro = findViewById(R.id.intro);
        sabbath_message = findViewById(R.id.sabbath_message);

        if (isSabbath()) {
            intro.setText(getResources().getString(R.string.sabbath_intro));
            sabbath_message.setVisibility(View.VISIBLE);
        } else {
            intro.setText(getResources().getString(R.string.intro));
            sabbath_message.setVisibility(View.INVISIBLE);
        }
        // getSupportActionBar can return null when there is no action bar. The resulting exception
        // is only logged.
        try {
            ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Runs off the main thread so the splash stays on screen. finish() runs even
                    // if starting the next activity fails.
                    Thread.sleep(2000);


                    // due to launch NavigationActivity
                    final Intent i = new Intent(getBaseContext(), NavigationActivity.class);
                    startActivity(i);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        thread.start();
    }

    private void checkAppReplacingState() {
        Log.d(TAG, "app start...");

        // Ends the process when resources are unavailable, which the log treats as the app being
        // replaced.
        if (getResources() == null) {
            Log.d(TAG, "app is replacing...kill");
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
    }

    public void clearNavFlag(View view) {
        View decorView = getWindow().getDecorView();
        // Hide both the navigation bar and the status bar.
        // SYSTEM_UI_FLAG_FULLSCREEN is only available on Android 4.1 and higher, but as
        // a general rule, you should design your app to hide the status bar whenever you
        // hide the navigation bar.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void hideSystemUI() {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // Set the content to appear under the system bars so that the
                // content
                // doesn't resize when the system bars hide and show.
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // Hide navigation bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                // Hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * The Sabbath runs from Friday 18:00 to Saturday 17:59 in device local time. DAY_OF_WEEK
     * counts Sunday as 1, so Friday is 6. Friday 18:05 gives hour 18 > 17, which is true.
     */
    public boolean isSabbath() {
        if (getDayNumberOld(new Date()) == 6 && getHours(new Date()) > 17) {
            return true;
        } else if (getDayNumberOld(new Date()) == 7 && getHours(new Date()) < 18) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 1 for Sunday through 7 for Saturday.
     */
    public static int getDayNumberOld(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static int getHours(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.HOUR_OF_DAY);
    }
}
