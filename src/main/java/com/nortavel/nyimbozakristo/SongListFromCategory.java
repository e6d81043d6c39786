/*
 * Shows the songs of one category picked on an earlier screen, and lets the user open a song or
 * change its favourite flag by swiping a row. onCreate maps the clicked id in the intent extras to
 * a category name and a pair of bounds. It stores these in the "fromWhichList" preferences and
 * asks MyViewModel for the songs between those bounds. A LiveData observer hands each delivered
 * list to RecyclerFavouriteAdapter. A row click saves the row position and goes through the
 * Communicator, which opens Contents with the song's fields as extras; swipes write the favourite
 * flag through the view model and offer an undo in a snackbar.
 */
package com.nortavel.nyimbozakristo;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.transition.Slide;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.util.List;

public class SongListFromCategory extends BaseActivity {

    private Toolbar toolbar;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerFavouriteAdapter adapter;

    private MyViewModel viewModel;
    /**
     * Set by the id branches in onCreate and written again to preferences in onResume; it stays
     * null if no branch matches the clicked id.
     */
    String categoryname;
    /**
     * Bounds passed to getCategorySongs and stored under "startid" and "endid"; o4 and o28 give
     * equal bounds, and both stay 0 when no branch matches.
     */
    private int startid;
    private int endid;
    Bundle bundle;
    /**
     * The list last delivered by the observer; swipe handlers index it with adapter positions, so
     * it must be the list the adapter is showing.
     */
    private List<SongEntity> categorySongs;

    private Snackbar snackbar;

    private Context context;
    /**
     * Starts at 1 and is raised by onResume and by every swipe; the observer plays the layout
     * animation only while it equals 2.
     */
    private int firstRun = 1;
    /**
     * Layout manager state read from the saved bundle; null on a fresh start, and reapplied after
     * every list the observer receives.
     */
    private Parcelable listState;

    /**
     * Built in onCreate; only respond is used here, and the row click listener calls it after
     * saving the position.
     */
    private Communicator communicator;

    private RecyclerView recyclerView;
    private SharedPreferences myLastViewedSong;
    /**
     * Editor for the "fromWhichList" preferences, shared by the row click listener, the category
     * branches and onResume.
     */
    private SharedPreferences.Editor editor;


    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        // requestFeature throws once content has been added, so it runs before super.onCreate and
        // setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate ( savedInstanceState );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView();

            // The new screen slides up from the bottom, while the system bars and the toolbar are
            // excluded so they stay in place during the transition.
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.BOTTOM);
            slide.excludeTarget(android.R.id.navigationBarBackground, true);
            slide.excludeTarget(android.R.id.statusBarBackground, true);
            slide.excludeTarget(android.R.id.navigationBarBackground, true);
            slide.excludeTarget(R.id.ContentToolbar,true);

            getWindow().setBackgroundDrawableResource(R.drawable.activity_background);
            getWindow().setEnterTransition(slide);

        }

        setContentView(R.layout.songlistcategory);

        toolbar = findViewById ( R.id.ContentToolbar );
        setSupportActionBar ( toolbar );
        getSupportActionBar ().setDisplayHomeAsUpEnabled ( true );
        // categoryname has not been set yet at this point, so the real title is only applied after
        // the category branches below.
        setTitle ( categoryname );
        setTitleColor ( getResources ().getColor ( R.color.colorLightText ) );
        toolbar.setTitleTextAppearance ( SongListFromCategory.this, R.style.KhandSemiBoldTextAppearance );


        communicator = new Communicator ( )
        {

            // Refreshes the list, then opens Contents. On Lollipop and newer the window
            // transitions set up above are used; older versions fall back to explicit slide
            // animations.
            @Override
            public void respond ( SongEntity clickedSong )
            {
                // call the adapter
                adapter.notifyDataSetChanged ();
                // open the clicked song in the contents screen
                Intent intent = new Intent ( getApplicationContext (), Contents.class );
                // Every field Contents needs is passed as an extra under a "bdle_" key, so the
                // song does not have to be looked up again there.
                intent.putExtra ( "bdle_songNumber", clickedSong.getSongNumber () );
                intent.putExtra ( "bdle_titleSwahili", clickedSong.getSongTitleSwahili () );
                intent.putExtra ( "bdle_titleEnglish", clickedSong.getSongTitleEnglish () );
                intent.putExtra ( "bdle_songLyrics", clickedSong.getSongLyrics () );
                intent.putExtra ( "bdle_songFavourite", clickedSong.getFavourite () );
                intent.putExtra ( "bdle_songId", clickedSong.getId () );
                intent.putExtra ( "bdle_doh", clickedSong.getSongDoh () );

                intent.setFlags ( intent.getFlags () );

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(SongListFromCategory.this).toBundle());
                }
                else {
                    startActivity ( intent );
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }

            @Override
            public void initializeSearchObject(SearchView.OnQueryTextListener QueryTextListener) {

            }
        };


        // setHasFixedSize fits here because rows change only in content, never in the size of the
        // RecyclerView itself.
        recyclerView = findViewById ( R.id.ctRecyclerView );
        layoutManager = new LinearLayoutManager ( this );
        recyclerView.setLayoutManager ( layoutManager );
        recyclerView.setHasFixedSize ( true );
        adapter = new RecyclerFavouriteAdapter(this);
        recyclerView.setAdapter ( adapter );
        adapter.notifyDataSetChanged ();

        // These preferences record which list was last shown ("fromList"), its bounds and the last
        // clicked position, for use by other screens.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("fromWhichList",Context.MODE_PRIVATE);
        editor = preferences.edit();

        myLastViewedSong = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The position is saved with apply before the song opens, so the write happens in the
        // background and never blocks the click.
        adapter.setOnRecyclerClickListener(new RecyclerFavouriteAdapter.RecyclerClickListener() {
            @Override
            public void rowClicked(int songPosition, SongEntity clickedSong) {

                // remember the last position viewed in this list
                editor.putInt("position",songPosition);
                editor.apply();
                communicator.respond(clickedSong);

            }
        });


        // The clicked menu id decides the category. For example, id o3 gives bounds 29 and 37 and
        // the name "Upendo katika Ukombozi", and all three values are written to preferences.
        bundle = getIntent ().getExtras ();

        if (bundle.getInt("bdle_catclicked") == R.id.o1){
            startid = 1; endid = 25;
            categoryname = "Kusujudu,Kusifu, na Kuomba"; editor.putString ( "fromList", "Kusujudu,Kusifu, na Kuomba" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }
        else  if (bundle.getInt("bdle_catclicked") == R.id.o2){
            startid = 26; endid = 28;
            categoryname = "Kufunga Ibada"; editor.putString ( "fromList", "Kufunga Ibada" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }
        else  if (bundle.getInt("bdle_catclicked") == R.id.o3){
            startid = 29; endid = 37;
            categoryname = "Upendo katika Ukombozi";editor.putString ( "fromList", "Upendo katika Ukombozi" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }
        else  if (bundle.getInt("bdle_catclicked") == R.id.o4){
            startid = 38; endid = 38;
            categoryname = "Viumbe Vyote";editor.putString ( "fromList", "Viumbe Vyote" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o5){
            startid = 39; endid = 42;
            categoryname = "Roho Mtakatifu";editor.putString ( "fromList", "Roho Mtakatifu" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o6){
            startid = 43; endid = 52;
            categoryname = "Upendo na Ushirika"; editor.putString ( "fromList", "Upendo na Ushirika" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o7){
            startid = 53; endid = 63;
            categoryname = "Ushuhuda na Huduma";editor.putString ( "fromList", "Ushuhuda na Huduma" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o8){
            startid = 64; endid = 80;
            categoryname = "Kupigana Vita na Kushinda";editor.putString ( "fromList", "Kupigana Vita na Kushinda" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o9){
            startid = 81; endid = 88;
            categoryname = "Sabato";editor.putString ( "fromList", "Sabato" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o10){
            startid = 89; endid = 90;
            categoryname = "Asubuhi";editor.putString ( "fromList", "Asubuhi" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o11){
            startid = 91; endid = 93;
            categoryname = "Jioni";editor.putString ( "fromList", "Jioni" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o12){
            startid = 94; endid = 96;
            categoryname = "Sadaka";editor.putString ( "fromList", "Sadaka" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o13){
            startid = 97; endid = 112;
            categoryname = "Mwito wa Kristo";editor.putString ( "fromList", "Mwito wa Kristo" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o14){
            startid = 113; endid = 120;
            categoryname = "Toba na Msamaha";editor.putString ( "fromList", "Toba na Msamaha" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o15){
            startid = 121; endid = 125;
            categoryname = "Imani na Tumaini";editor.putString ( "fromList", "Imani na Tumaini" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o16){
            startid = 126; endid = 134;
            categoryname = "Kuamini na Amani";editor.putString ( "fromList", "Kuamini na Amani" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o17){
            startid = 135; endid = 137;
            categoryname = "Sala";editor.putString ( "fromList", "Sala" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o18){
            startid = 138; endid = 149;
            categoryname = "Kukata Shauri na Kujitoa wakfu";editor.putString ( "fromList", "Kukata Shauri na Kujitoa wakfu" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o19){
            startid = 150; endid = 156;
            categoryname = "Maongozi na Ulinzi";editor.putString ( "fromList", "Maongozi na Ulinzi" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o20){
            startid = 157; endid = 167;
            categoryname = "Kuja Kwa Kristo mara ya pili";editor.putString ( "fromList", "Kuja Kwa Kristo mara ya pili" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o21){
            startid = 168; endid = 174;
            categoryname = "Hukumu";editor.putString ( "fromList", "Hukumu" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o22){
            startid = 175; endid = 183;
            categoryname = "Makao ya Waliookoka";editor.putString ( "fromList", "Makao ya Waliookoka" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o23){
            startid = 184; endid = 185;
            categoryname = "Ndoa";editor.putString ( "fromList", "Ndoa" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o24){
            startid = 186; endid = 187;
            categoryname = "Mazishi";editor.putString ( "fromList", "Mazishi");editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o25){
            startid = 188; endid = 189;
            categoryname = "Ubatizo";editor.putString ( "fromList", "Ubatizo" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o26){
            startid = 190; endid = 191;
            categoryname = "Huduma ya Meza ya Bwana";editor.putString ( "fromList", "Huduma ya Meza ya Bwana" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o27){
            startid = 192; endid = 194;
            categoryname = "Kutia Mikono";editor.putString ( "fromList", "Kutia Mikono" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o28){
            startid = 195; endid = 195;
            categoryname = "Kuweka Wakfu Kanisa";editor.putString ( "fromList","Kuweka Wakfu Kanisa");editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o29){
            startid = 196; endid = 209;
            categoryname = "Nyimbo za Watoto na Vijana";editor.putString ( "fromList", "Nyimbo za Watoto na Vijana" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        else  if (bundle.getInt("bdle_catclicked") == R.id.o30){
            startid = 210; endid = 220;
            categoryname = "Maitikio";editor.putString ( "fromList", "Maitikio" );editor.putInt("startid",startid);editor.putInt("endid",endid);editor.apply();
        }

        // set the category name as the screen title
        setTitle ( categoryname );

        // The scroll position saved in onSaveInstanceState, put back by the observer below.
        if (savedInstanceState != null) {
            listState = savedInstanceState.getParcelable("ListState");
        }

        // init the view model
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(SongListFromCategory.this.getApplication()).create(MyViewModel.class);

        // The observer is tied to this activity's lifecycle, so lists are delivered only while it
        // is started and the subscription ends when it is destroyed.
        viewModel.getCategorySongs(startid,endid).observe(SongListFromCategory.this, new Observer<List<SongEntity>>() {
            @Override
            public void onChanged(List<SongEntity> songs) {
                categorySongs = songs;

                // The adapter gets the same reference held in categorySongs, so swipe positions
                // line up with it.
                adapter.setFavouriteSong(categorySongs);
                // With firstRun at 2, reached after the first onResume and before any swipe, a new
                // list replays the fall-down animation. Any other value, such as 3 after one
                // swipe, just redraws the rows.
                if (firstRun == 2){
                    //run the layout animation
                    runLayoutAnimation(recyclerView);
                }
                else {
                    adapter.notifyDataSetChanged();
                }
                // Putting back the saved scroll position after the rows are set lets a recreated
                // screen return to where the user was.
                recyclerView.getLayoutManager().onRestoreInstanceState(listState);
            }
        });

        // init the swipe
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(recyclerView);

    }





    /**
     * The toolbar's up arrow behaves like the back button, so it leaves this screen without
     * starting a new parent activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Drag flags are 0 and onMove returns false, so rows can only be swiped left or right, never
     * reordered.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        // A swipe never removes a row: notifyItemChanged rebinds the swiped view so it slides back
        // into place, and the database update then reaches the list through the observer.
        @Override
        public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, int direction) {
            // The font is loaded once per swipe and captured by the undo listener, so the undo
            // snackbar is styled the same way.
            Typeface khandMedium = ResourcesCompat.getFont(getApplicationContext(),R.font.khand_medium);
            final int myposition = viewHolder.getAdapterPosition();
            // While the list is being refreshed the row has no position yet.
            if (myposition == RecyclerView.NO_POSITION) return;

            switch (direction){
                case ItemTouchHelper.LEFT:
                    firstRun++;
                    // myposition indexes categorySongs directly, so the adapter must show that
                    // same list in the same order. The observer hands it the same reference for
                    // this reason. 0 clears the favourite flag; 1 sets it, as the snackbar texts
                    // show.
                    viewModel.updateFavouriteSong(0,categorySongs.get(myposition).getId());
                    adapter.notifyItemChanged(myposition);
                    snackbar = Snackbar.make(findViewById(android.R.id.content), "umeondolewa kutoka orodha pendwa", Snackbar.LENGTH_LONG)
                            .setAction("RUDISHA", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The list and position are read when the undo is tapped, not
                                    // when the swipe happened. If the observer has replaced
                                    // categorySongs in between, the same index is used on the new
                                    // list.
                                    viewModel.updateFavouriteSong(1, categorySongs.get(myposition).getId());
                                    snackbar = Snackbar.make(v, "umerudishwa", Snackbar.LENGTH_SHORT);

                                    TextView mainTextView = snackbar.getView().findViewById(R.id.snackbar_text);
                                    mainTextView.setTextSize(15);
                                    mainTextView.setTypeface(khandMedium);
                                    mainTextView.setTextColor(getResources().getColor(R.color.contentSnackTextColor));

                                    snackbar.show();
                                }
                            });
                    // The snackbar text view is restyled by hand (size 15, the Khand font, the
                    // content snack colour) because Snackbar.make applies only the default style.
                    TextView mainTextView = snackbar.getView().findViewById(R.id.snackbar_text);
                    mainTextView.setTextSize(15);
                    mainTextView.setTypeface(khandMedium);
                    mainTextView.setTextColor(getResources().getColor(R.color.contentSnackTextColor));

                    snackbar.show();
                    break;
                // Mirror of the left swipe: 1 sets the flag here, and the undo writes 0, reading
                // categorySongs at the moment it is tapped.
                case ItemTouchHelper.RIGHT:
                    firstRun++;
                    viewModel.updateFavouriteSong(1, categorySongs.get(myposition).getId());
                    adapter.notifyItemChanged(myposition);
                    snackbar = Snackbar.make(findViewById(android.R.id.content), "umeongezwa kwenye orodha pendwa", Snackbar.LENGTH_LONG)
                            .setAction("ONDOA", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    viewModel.updateFavouriteSong(0, categorySongs.get(myposition).getId());
                                    snackbar = Snackbar.make(v, "umeondolewa", Snackbar.LENGTH_SHORT);

                                    TextView mainTextView = snackbar.getView().findViewById(R.id.snackbar_text);
                                    mainTextView.setTextSize(15);
                                    mainTextView.setTypeface(khandMedium);
                                    mainTextView.setTextColor(getResources().getColor(R.color.contentSnackTextColor));
                                    snackbar.show();
                                }
                            });
                    TextView mainTextView2 = snackbar.getView().findViewById(R.id.snackbar_text);
                    mainTextView2.setTextSize(15);
                    mainTextView2.setTypeface(khandMedium);
                    mainTextView2.setTextColor(getResources().getColor(R.color.contentSnackTextColor));
                    snackbar.show();
                    break;
            }
        }


        // The decorator first paints the coloured background, icon and label behind the row for
        // the current swipe direction, and super then moves the row by dX.
        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            // Any exception while drawing is printed and swallowed, so a failed decoration does
            // not stop the swipe.
            try {
                new RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                        // swipe right
                        .addSwipeRightBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.lang_green))
                        .addSwipeRightActionIcon(R.drawable.ic_baseline_favorite_border_black_50dp)
                        .addSwipeRightLabel("Ongeza wimbo pendwa")
                        .setSwipeRightLabelColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                        .setSwipeRightLabelTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.advent_pro_medium))
                        // swipe left
                        .addSwipeLeftBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red_focused))
                        .addSwipeLeftActionIcon(R.drawable.ic_baseline_delete_forever_black_50dp)
                        .addSwipeLeftLabel("Ondoa wimbo pendwa")
                        .setSwipeLeftLabelColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                        .setSwipeLeftLabelTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.advent_pro_medium))
                        .create()
                        .decorate();

                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Each return to this screen raises the animation counter, refreshes the rows and writes the
     * category name back to "fromList", so that key names this category again while it is in
     * front.
     */
    @Override
    public void onResume ()
    {
        super.onResume ();
        firstRun++;
        adapter.notifyDataSetChanged();
        editor.putString ( "fromList", categoryname );
        editor.apply();
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        super.onSaveInstanceState(savedInstanceState);

        // Only the layout manager's scroll state is saved; the songs themselves are loaded again
        // from the view model in onCreate.
        savedInstanceState.putParcelable ( "ListState", recyclerView.getLayoutManager ().onSaveInstanceState ());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy ();

    }



    /**
     * Setting the controller alone does nothing visible; the data change and
     * scheduleLayoutAnimation make it run on the next layout pass.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Looks up a theme attribute with references resolved, so data holds the final value, for
     * example a colour; if the attribute is missing, data stays 0.
     */
    public int getColorFromAttrs(final int attr) {
        final TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

}
