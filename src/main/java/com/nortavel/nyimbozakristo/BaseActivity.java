/*
 * Applies the user's chosen colour theme to any activity that extends this class. On creation it
 * reads the name stored under "selectedTheme" in the private "myPreferenceTheme" preferences, with
 * "Blue" as the default. It then maps that name to one of eight app theme styles. Subclasses need
 * to call super.onCreate before they inflate their layout, so that the theme is already set when
 * their views are built.
 */
package com.nortavel.nyimbozakristo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    private SharedPreferences themeChoice;
    private String chosenTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //user theme choice
        themeChoice = getApplicationContext().getSharedPreferences("myPreferenceTheme", Context.MODE_PRIVATE);
        //default is blue theme
        chosenTheme = themeChoice.getString("selectedTheme", "Blue");       //pass on from SharedPref

        // A stored name that matches no case sets no theme, so the activity keeps its manifest
        // theme; for example, "Orange" changes nothing.
        switch (chosenTheme) {
            case "Blue":
                setTheme(R.style.Theme_App_Blue);
                break;
            case "Pink":
                setTheme(R.style.Theme_App_Pink);
                break;
            case "Red":
                setTheme(R.style.Theme_App_Red);
                break;
            case "Green":
                setTheme(R.style.Theme_App_Green);
                break;
            case "Dark":
                setTheme(R.style.Theme_App_Dark);
                break;
            case "Cyan":
                setTheme(R.style.Theme_App_Cyan);
                break;
            case "Purple":
                setTheme(R.style.Theme_App_Purple);
                break;
            case "Brown":
                setTheme(R.style.Theme_App_Brown);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
