/*
 * Plays one song full screen as swipeable pages: a title page, then one page per lyric block, with
 * the chorus repeated. The song comes from the intent extras LYRICS, SONG_NO, TITLE and TITLE_EN.
 * songVerseExtract splits the lyrics on "<br/><br/>" and builds the HTML page strings that
 * FullScreenAdapter turns into fragments. The "screenOn" preference, true by default, keeps the
 * screen awake.
 */
package com.nortavel.nyimbozakristo;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class FullScreen extends BaseActivity {
    private static final String TAG = "Nyimbo za Kristo";
    private String songlyrics;
    private int song_number;
    private String songtitle;
    private String songtitleEnglish;
    private ViewPager viewPager;
    private ImageView favimage;
    private FullScreenAdapter fullScreenAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The system UI flags are set before super.onCreate: immersive sticky above KitKat,
        // otherwise hide navigation and fullscreen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            hideSystemUI();

        } else {
            clearNavFlag(getWindow().getDecorView());
        }
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen);
        viewPager = findViewById(R.id.pager);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            songlyrics = bundle.getString("LYRICS");
            song_number = bundle.getInt("SONG_NO");
            songtitle = bundle.getString("TITLE");
            songtitleEnglish = bundle.getString("TITLE_EN");
        }
        SharedPreferences screenPreferences = getApplicationContext().getSharedPreferences("myScreenPreference",MODE_PRIVATE);
        boolean flagActivated = screenPreferences.getBoolean("screenOn",true);

        if (flagActivated){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        fullScreenAdapter = new FullScreenAdapter(getSupportFragmentManager(),FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,songVerseExtract(songlyrics,song_number));
        viewPager.setAdapter(fullScreenAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    public void clearNavFlag(View v) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Precondition: TITLE_EN contains '*', since the title page keeps only the text before it and
     * substring(0, -1) would throw.
     */
    private List songVerseExtract(String songLyrics, int songnumber){
        String []allVerses = songLyrics.split("<br/><br/>");
        List<String> allverseslist = new ArrayList();
        int lastIndex = songtitleEnglish.indexOf('*');
        allverseslist.add("<b>"+song_number+". "+songtitle+"</b><br/><i>"+songtitleEnglish.substring(0,lastIndex)+"</i>");
        songLyrics.toLowerCase();

        int i = 0;
        String chorus = null;
        // With a chorus, block 1 is the chorus. Block 2 loses its first three plain-text
        // characters and gets an orange "2. " prefix, and the chorus is repeated after each block
        // from index 2 on. Example: blocks [v1, ch, v2, v3] give title, v1, ch, v2, ch, v3, ch.
        boolean chorusExist = hasChorus(songnumber);
            for (String verse:allVerses){
                if (chorusExist){
                    if (i == 1){
                        allverseslist.add(verse + "</b>");
                    }else if(i == 2){
                        // fromHtml strips the markup before substring(3), so the three characters
                        // are counted in plain text.
                        verse = Html.fromHtml(verse).toString().substring(3);
                        allverseslist.add("<b>"+"<font color=\"#df570e\">2. </font>"+verse+"</b>");
                    }else{
                        allverseslist.add("<b>"+verse+"</b>");
                    }
                }else{
                    allverseslist.add("<b>"+verse+"</b>");
                }

                // the chorus (second block) is repeated after every later verse
                if(chorusExist){

                    if (chorus == null) {
                        chorus = allVerses[1];

                    }

                    if (i > 1){
                        allverseslist.add(chorus + "</b>");
                    }
                }
                i++;
            }
        return allverseslist;
    }

    /**
     * Linear scan of a fixed set of song numbers; any match makes the result true.
     */
    public boolean hasChorus(int songnumber){
        int[] songsWithChorus = {2,3,8,11,13,15,16,19,20,21,22,28,31,32,34,35,36,39,40,43,44,45,48,50,51,52,53,54,55,56,57,58,60,62,64,65,68,69,70,71,72,73,83,84,94,95,97,99,100,101,103,105,109,110,111,114,115,116,117,118,119,120,122,124,125,126,127,128,129,131,133,136,137,138,139,142,143,144,145,149,150,151,153,154,157,159,160,161,163,164,165,167,168,169,170,171,172,173,174,175,176,177,178,179,180,181,182,183,184,186,188,189,193,196,197,198,199,200,201,202,203,206};

        boolean chorusExist = false;

        for (int j = 0; j < songsWithChorus.length;j++){

            if (songnumber == songsWithChorus[j]){
                chorusExist = true;
            }
        }

        return chorusExist;
    }
}
