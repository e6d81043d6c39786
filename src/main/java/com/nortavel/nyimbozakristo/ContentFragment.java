/*
 * Shows one song page, filling its text views from an argument bundle that
 * ContentPagerAdapter.getItem builds. The bundle holds the song number, the titles, the lyrics,
 * the key, the favourite flag and the id. The lyrics size is 14 plus an offset stored in the
 * "songLyric_size" preferences. The options menu offers two actions. One is a text-size dialog
 * whose slider previews sizes live; on confirm it saves the offset and restarts the Contents
 * activity at the same song number. The other shares the song as plain text. The fragment must be
 * attached to a Contents activity.
 */
package com.nortavel.nyimbozakristo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends Fragment {


    private Toolbar toolbar;
    private TextView swahiliSongTitle;
    private TextView mysongDohView;
    private  TextView englishSongTitle;
    private  TextView songLyrics ;
    private  TextView songNumber;

    private SharedPreferences sharedPreferences;


    private List<SongEntity> allSongs = new ArrayList<>();
    private View view;

    private String displayedSongNo;
    private String sw_title;
    private String en_title;
    private String songlyrics;
    private String songDoh;
    private int favourite;
    private int id;



    private MediaPlayer mp;

    private FloatingActionButton floatingActionButton;

    private ImageView toneButton;

    private ContentPagerAdapter contentPagerAdapter;

    MyViewModel model;

    ViewPager viewPager;

    LinearLayoutCompat  linearLayoutCompat;

    int tempSongTextSize;

    TopSheetDialog topSheetDialog;

    Float translationY = 100f;
    Boolean isMenuOpen  =false;
    OvershootInterpolator interpolator = new OvershootInterpolator();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the activity would not pass the text-size and share menu items to
        // onOptionsItemSelected here.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_content, container, false);
        contentPagerAdapter   = new ContentPagerAdapter( getFragmentManager(),FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        view.findViewById(R.id.seekbarParent);

        // The toolbar, the pager and the keypad button belong to the host activity's layout, not
        // to this fragment's view, so they are looked up through getActivity().
        toolbar  = getActivity().findViewById(R.id.ContentToolbar);
        viewPager = getActivity().findViewById(R.id.content_swipe);
        floatingActionButton = getActivity().findViewById(R.id.floatButtonKeypad);

        allSongs = new ArrayList<>();

        //Getting View's

        swahiliSongTitle= view.findViewById(R.id.headingSwahili);
        mysongDohView  = view.findViewById(R.id.doh);
        englishSongTitle =view.findViewById(R.id.headingEnglish);
        songLyrics=view.findViewById(R.id.songLyrics);
        songNumber =view.findViewById(R.id.headingSongNumber);
        //Shared Preference for lyrics size
        sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("songLyric_size",Context.MODE_PRIVATE);

        //adding view Model
        model = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(MyViewModel.class);
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed. It
        // only replaces allSongs and never redraws the page that is shown.
        model.getAllSongs().observe(getViewLifecycleOwner(), new Observer<List<SongEntity>>() {
            @Override
            public void onChanged(List<SongEntity> songEntityList) {
                allSongs = songEntityList;
            }
        });

        // Every key read below is set by ContentPagerAdapter.getItem, so the code expects the
        // bundle and its strings to be present.
        final Bundle bundle  = getArguments();

        // The base size is 14 plus the stored offset; the offset defaults to 2, so a fresh install
        // shows size 16.
        songLyrics.setTextSize(14 + sharedPreferences.getInt("size",2) );

        sw_title  = bundle.getString("sn_swTitle");
        swahiliSongTitle.setText(sw_title);

        en_title =  bundle.getString("sn_enTitle");
        // English titles may carry a marker that starts at '*'. Everything from the first '*'
        // onward is dropped, so "Title*x" displays as "Title".
        int indexOfAst  = en_title.indexOf('*');

        if(indexOfAst != -1){
            englishSongTitle.setText(en_title.substring(0,indexOfAst));
        }else{
            englishSongTitle.setText(en_title);
        }


        songlyrics = bundle.getString( "sn_lyricsTitle");

        // The lyrics are stored as HTML markup, so they are rendered as styled text rather than
        // shown raw.
        songLyrics.setText(Html.fromHtml(songlyrics));




        // The number is kept as a string because it is reused as the first part of the shared
        // text.
        displayedSongNo =  String.valueOf( bundle.getInt("sn_number")) ;
        songNumber.setText(displayedSongNo);

        //My song doh
        songDoh  = bundle.getString("bdle_doh") ;
        mysongDohView.setText("Doh is "+songDoh);

        //Favourite
        favourite = bundle.getInt("bdle_songFavourite");
        id =  bundle.getInt("bdle_songId");

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a Contents host is accepted; any other context fails at attach time instead of
        // later.
        if (context instanceof Contents){

        } else {
            throw new RuntimeException(context.toString()+" must implement communicateWithContentActivity interface");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //seekbar dialog
        if(item.getItemId() == R.id.item_textSize){

            // Back presses and outside taps cannot close the dialog. Only its two buttons can end
            // it, and they either commit the new size or restore the old one.
            final MaterialAlertDialogBuilder builder  =new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme);
            builder.setIcon(R.drawable.ic_build_black_36dp);
            builder.setCancelable(false);

            //Adding the seekbar to a layout
            final  View view  =((LayoutInflater)getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE) ).inflate(R.layout.sliderlayout,linearLayoutCompat);

            //Assigning view objects
            final TextView textSize  = view.findViewById(R.id.seekbar_textSize);
            final SeekBar seekBar  = view.findViewById(R.id.seekbar);

            // A progress range of 0 to 30 maps to displayed sizes of 14 to 44.
            seekBar.setMax(30);
            int currentSize =   sharedPreferences.getInt("size",2);
            seekBar.setMax(30);
            seekBar.setProgress(currentSize );
            // The label shows the real size, not the offset; a stored 2 shows as 16.
            textSize.setText( String.valueOf(currentSize  + 14) );

            //Setting size
            //shared preference object
            sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("songLyric_size",Context.MODE_PRIVATE);
            //editor
            final SharedPreferences.Editor editor = sharedPreferences.edit();

            //adding listener to track progress
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Each slider move previews the size on the live lyrics and stages the offset
                    // in the editor. Nothing is saved until the positive button calls apply.
                    textSize.setText(String.valueOf(i + 14));
                    songLyrics.setTextSize(i + 14);
                    editor.putInt("size",i);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });



            //Showing the seekbar
            builder.setView(view);
            //Accept Button
            builder.setPositiveButton("Sawa", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // Commits the staged offset. The activity is then finished and relaunched with
                    // the current song number, so it reopens on the same song with the new size.
                    editor.apply();
                    //Finish after restart
                    final Intent intent = new Intent(getContext(), Contents.class);
                    intent.putExtra("bdle_songNumber",getArguments().getInt("sn_number"));
                    intent.setFlags(intent.getFlags());
                    getActivity().finish();
                    startActivity(intent);

                }
            });
            builder.setNegativeButton("Ghairi", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //Returning the view to previous state (before opening alert dialog
                    songLyrics.setTextSize(14 + sharedPreferences.getInt("size",2) );

                }
            });
            builder.show();
            return  true;
        }

        else if(item.getItemId() ==  R.id.shareSong){
            Intent shareIntent  = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            //Checking if it has '*' in english title (if so exclude it)
            String title_en;
            // Trims the English title at the first '*', the same way as when the title is
            // displayed.
            int indexOfAst  =  en_title.indexOf('*');
            if( indexOfAst   != -1 ){
                title_en = en_title.substring(0,indexOfAst);
            }else{
                title_en = en_title;
            }

            //for converting html to text
            Spanned plainLyrics = Html.fromHtml(songlyrics);


            // The text is laid out as the number, a dot and the Swahili title, then the English
            // title in parentheses, a blank line, the lyrics and a fixed attribution footer.
            String markedUpText  =
                    displayedSongNo+"."+ sw_title +
                        "\n   ("+title_en+")"+
                        "\n \n"+
                            plainLyrics  + "\n" + " " +
                        "\n Shared from Nyimbo za Kristo app "+
                        "\n Developed by Sample Team "+
                        "\n @sampledev"+
                        "\n Click this link to download "+
                        "\n https://play.google.com/store/apps/details?id=com.example.hymnbook";

            // The non-greedy pattern removes each remaining angle-bracket tag on its own. For
            // example, "<b>x</b>" becomes "x", instead of deleting everything from the first '<'
            // to the last '>'.
            String sharedText = markedUpText.replaceAll("\\<.*?\\>", "");


            shareIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
            // The chooser lets the user pick the receiving app each time the song is shared.
            startActivity(Intent.createChooser(shareIntent,"Tuma Wimbo kwa kutumia..."));
            return  true;
        }

        // Any other menu item goes to the default handling, which returns false.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from stopping or releasing the player is ignored, including when no player
        // exists, so pausing always continues.
        try{
            mp.stop();
            mp.release();
        }catch (Exception ex){}
    }

}
