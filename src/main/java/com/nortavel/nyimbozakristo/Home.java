/*
 * Shows the song list from MyViewModel in a RecyclerView and lets the user filter it, re-sort it
 * and mark favourites. The host must be a NavigationActivity, which onAttach stores both as the
 * Communicator and as the context that onCreateView and onResume read, so attach has to come
 * first. Song data arrives through the LiveData observer into allSongs. Search text, the sort menu
 * and resume all rebuild or re-sort the adapter from that list. The sort order lives in the
 * "sortOrder" preferences under "sortByAlpha", and false means by number. A right swipe sets a
 * favourite flag through the model and offers an undo snackbar.
 */
package com.nortavel.nyimbozakristo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Home extends Fragment implements SearchView.OnQueryTextListener{
    private MyViewModel model;
    private List<SongEntity> allSongs;
    private Communicator communicator;
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private TextView emptySearchText;
    private LinearLayout emptySearchLayout;
    private int lastHymn = 220;
    private FloatingActionButton floatingActionButton;
    private Context context;
    private Snackbar snackbar;
    private Parcelable liststate;
    /**
     * Counter that onResume and every right swipe raise by one; the observer animates only while
     * it equals 2, e.g. 1 at creation, 2 after the first resume, 3 after a swipe or a second
     * resume, from which point updates are sorted without animating.
     */
    private int firstRun = 1;
    /**
     * Holds "sortByAlpha"; when the key is absent or false, lists are sorted by song number,
     * otherwise alphabetically.
     */
    private SharedPreferences sortOrderSharedPreferences;
    private Dialpad dialpadObj;
    private ProgressBar progressBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        allSongs = new ArrayList<>();
        // context was set in onAttach, which runs before this method, so it is non-null here.
        sortOrderSharedPreferences =  context.getSharedPreferences("sortOrder", Context.MODE_PRIVATE);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        emptySearchLayout = view.findViewById(R.id.empty_search);
        emptySearchText = view.findViewById(R.id.empty_search_text);

        // The keypad button belongs to the activity layout, so it is looked up there rather than
        // in the inflated view.
        floatingActionButton = getActivity().findViewById(R.id.floatButtonKeypad);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RecyclerAdapter(context);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });


        // Row clicks hand the chosen song to the host activity through the Communicator.
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SongEntity clickedSong) {
                communicator.respond(clickedSong);

            }
        });


        model = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())
                .create(MyViewModel.class);
        // The observer is tied to the view lifecycle, so it stops with the view; each delivery
        // replaces allSongs and reloads the adapter.
        model.getAllSongs().observe(getViewLifecycleOwner(), new Observer<List<SongEntity>>() {
            @Override
            public void onChanged(List<SongEntity> songEntities) {
                allSongs = songEntities;
                adapter.initializeSongs(songEntities);
                if (firstRun == 2) { // this condition prevent animation from triggering more than once

                    runLayoutAnimation(recyclerView);
                }else{

                // Both branches end sorted: runLayoutAnimation sorts by the saved order itself,
                // and this branch sorts here before notifying.
                if (sortOrderSharedPreferences.getBoolean("sortByAlpha", false)) {
                    Collections.sort(allSongs, SongEntity.songEntityComparatorAZ);
                } else {
                    Collections.sort(allSongs, SongEntity.songEntityComparator12);
                }
                adapter.notifyDataSetChanged();}

                recyclerView.getLayoutManager().onRestoreInstanceState(liststate);

            }
        });

        // Hidden right after the observer is registered, not when the first list arrives.
        progressBar.setVisibility(View.GONE);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);


        return view;

    }

    /**
     * No drag directions and only right swipes, so RIGHT is the only direction onSwiped receives.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT){
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView,
                              @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {




            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            if (direction == ItemTouchHelper.RIGHT) {
                // The swiped row's song is captured here, so the undo action clears the same
                // song. While a search is shown, the rows are not those of allSongs.
                int myposition = viewHolder.getAdapterPosition();
                // While the list is being refreshed the row has no position yet.
                if (myposition == RecyclerView.NO_POSITION) return;
                // The id, not the row index, is kept for the undo, so it still targets this song
                // if the rows shift before the action is tapped.
                int id = adapter.getSong(myposition).getId();
                // Loaded once per swipe and shared by this snackbar and the undo snackbar's text.
                final Typeface typeface = ResourcesCompat.getFont(getActivity().getApplicationContext(),R.font.khand_medium);
                // Raising the counter past 2 keeps later list updates from replaying the layout
                // animation.
                firstRun++;
                // change favs state
                model.updateFavouriteSong(1, id);
                // ItemTouchHelper leaves a swiped row moved out of place; notifying the change
                // rebinds it so the row comes back.
                adapter.notifyItemChanged(myposition);
                // Shown on the activity's viewPager; its ONDOA action writes 0 for the same id and
                // shows a short confirmation styled like this one.
                snackbar = Snackbar
                        .make(getActivity().findViewById(R.id.viewPager), "umeongezwa kwenye orodha pendwa", Snackbar.LENGTH_LONG)
                        .setAction("ONDOA", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                model.updateFavouriteSong(0, id);
                                snackbar = Snackbar.make(v,"umeondolewa", Snackbar.LENGTH_SHORT);
                                TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
                                tv.setTextSize(15);
                                tv.setTypeface(typeface);
                                tv.setTextColor(getResources().getColor(R.color.contentSnackTextColor));//change text above Snackbar here);
                                snackbar.show();
                            }
                        });
                // The snackbar's own text view gets size 15, the swipe's typeface and the content
                // text colour; the action colour is set separately.
                TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
                tv.setTextSize(15);
                tv.setTypeface(typeface);
                tv.setTextColor(getResources().getColor(R.color.contentSnackTextColor));//change text above Snackbar here);
                snackbar.setActionTextColor(getResources().getColor(R.color.colorEnglishText));

                snackbar.show();
            }

        }
        @Override
        public void onChildDraw(@NonNull Canvas c,
                                @NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Any exception while drawing is printed and dropped, and then super.onChildDraw is
            // skipped for that frame, so the row is not moved.
            try {
                // Above KitKat the heart icon is drawn with the label; otherwise only the
                // background and label are drawn.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    new it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                            .addSwipeRightBackgroundColor(Home.this.context.getResources().getColor(R.color.lang_green))
                            .addSwipeRightLabel("Ongeza wimbo pendwa")
                            .setSwipeRightLabelTypeface(ResourcesCompat.getFont(context, R.font.advent_pro_medium))
                            .setSwipeRightLabelColor(context.getResources().getColor(R.color.white))
                            .addSwipeRightActionIcon(R.drawable.ic_baseline_favorite_border_black_50dp)
                            .create()
                            .decorate();

                } else {
                    new it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                            .addSwipeRightBackgroundColor(Home.this.context.getResources().getColor(R.color.lang_green))
                            .addSwipeRightLabel("Ongeza wimbo pendwa")
                            .setSwipeRightLabelTypeface(ResourcesCompat.getFont(context, R.font.advent_pro_medium))
                            .setSwipeRightLabelColor(context.getResources().getColor(R.color.white))
                            .create()
                            .decorate();
                }
                // The default drawing moves the row by dX after the background has been painted
                // under it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host fails at once, so communicator and context are non-null from here until
        // onDetach.
        if (context instanceof NavigationActivity) {
            communicator = (NavigationActivity) context;//cast the parent activity to our own type;
            this.context = context;
        } else {
            throw new RuntimeException(context.toString() + " must implement communicator interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both references are dropped on detach; the methods that use them rely on being called
        // between onAttach and onDetach.
        communicator = null;
        context = null;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, since onQueryTextChange already filters on every keystroke;
        // false lets the SearchView run its default action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Matching is case-insensitive because the query and each field are lowered; newText keeps
        // its case only for the no-result message.
        String query = newText.toLowerCase();
        List<SongEntity> filteredSong = new ArrayList<>();
        if ( query.length() != 0) {
            /* At position 0 character @, means the user wants to search by the part of the English title after '*'*/
            if (query.substring(0, 1).equals("@") && query.length() > 1) {
                // A lone "@" fails the length check and is searched for literally by the else
                // branch.
                query = query.substring(1); //remove the @ at index 0
                String songTitle ;
                for (SongEntity songObj : allSongs) {
                    songTitle = songObj.getSongTitleEnglish().toLowerCase();
                    // With no '*', indexOf gives -1 and the cut starts at 0, so the whole title is
                    // searched; e.g. "abc*Amazing Grace" with "@grace" leaves "amazing grace",
                    // which matches.
                    songTitle = songTitle.substring(songTitle.indexOf("*")+1);
                    if (songTitle.contains(query)) {
                        filteredSong.add(songObj);
                    }
                }
            } else {

                for (SongEntity songObj : allSongs) {
                    String songTitle = songObj.getSongTitleEnglish().toLowerCase();
                    // Despite the name this is the index of '*' itself, so the substring below
                    // keeps only the part before it; with no '*' it is -1 and substring(0, -1)
                    // throws, sending that song to the catch branch.
                    int indexAfterStar = songTitle.indexOf("*");
                    try {
                        boolean inSwahiliTitle = songObj.getSongTitleSwahili().toLowerCase().contains(query);
                        // Single | evaluates all four tests; a song matches on its English part
                        // before '*', its Swahili title, any digits of its number (so "12" matches
                        // 12, 112 and 120), or its lyrics with tags and then digits removed, e.g.
                        // "<b>1</b>Amen" becomes "amen".
                        if (songTitle.substring(0, indexAfterStar).contains(query)
                                | inSwahiliTitle
                                | String.valueOf(songObj.getSongNumber()).contains(query)
                                | songObj.getSongLyrics().toLowerCase().replaceAll("\\<.*?\\>", "").replaceAll("[0-9]", "").contains(query)
                        ) {
                            filteredSong.add(songObj);
                        }
                    }catch (Exception e){
                        // title without '*'
                        boolean inSwahiliTitle = songObj.getSongTitleSwahili().toLowerCase().contains(query);
                        if (songTitle.contains(query)
                                | inSwahiliTitle
                                | String.valueOf(songObj.getSongNumber()).contains(query)
                                | songObj.getSongLyrics().toLowerCase().replaceAll("\\<.*?\\>", "").replaceAll("[0-9]", "").contains(query)){
                            filteredSong.add(songObj);
                        }
                    }
                }

            }
            // An empty result hides the list and shows the message, with the user's text in its
            // original case set inside the HTML in a coloured font.
            if(filteredSong.size() == 0){
                showNoSearchFoundView();
                emptySearchText.setText(Html.fromHtml("Utafutaji wa <font color='#800000'>" + newText + "</font> haujapatikana."));
            }else{
                hideNoSearchFoundView();
            }
            // Only the adapter gets the filtered list; allSongs stays whole so that clearing the
            // query can restore it.
            adapter.updateData(filteredSong);


        } else {
            hideNoSearchFoundView();
            adapter.initializeSongs(allSongs);
            adapter.notifyDataSetChanged();
        }
        // Runs after every keystroke; it re-sorts allSongs and notifies the adapter, and the
        // filtered rows keep the order they had in allSongs.
        runLayoutAnimation(recyclerView);
        recyclerView.getLayoutManager().onRestoreInstanceState(liststate);
        return true;
    }

    /**
     * The list and the empty-search layout swap visibility; INVISIBLE keeps each one's space in
     * the layout.
     */
    public void hideNoSearchFoundView(){
        emptySearchLayout.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showNoSearchFoundView(){
        emptySearchLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }


    //toggle the sort order from the options menu
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Flips "sortByAlpha", swaps the menu icon, sorts allSongs in place and redraws; the saved
        // value also drives the sorting in onResume and in the observer.
        SharedPreferences.Editor sortEditor = sortOrderSharedPreferences.edit();
        switch (item.getItemId()){
            case R.id.abc:

                if(sortOrderSharedPreferences.getBoolean("sortByAlpha", false)){
                    item.setIcon(R.drawable.ic_baseline_sort_by_alpha_24);
                    sortEditor.putBoolean("sortByAlpha", false);
                    sortEditor.apply();
                    Collections.sort(allSongs, SongEntity.songEntityComparator12);

                }else{
                    item.setIcon(R.drawable.sort_num);
                    sortEditor.putBoolean("sortByAlpha", true);
                    sortEditor.apply();
                    Collections.sort(allSongs, SongEntity.songEntityComparatorAZ);
                }
                adapter.notifyDataSetChanged();

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        firstRun++;
        floatingActionButton.show();
        // Each resume re-registers this fragment as the search listener with the host, so searches
        // typed afterwards are filtered here.
        communicator.initializeSearchObject(Home.this); // set the fragment to the activity for searching.
        // The adapter is reloaded from the full list and sorted by the saved order, which also
        // drops a filter left from an earlier search.
        adapter.initializeSongs(allSongs);
        if(sortOrderSharedPreferences.getBoolean("sortByAlpha", false)){
            Collections.sort(allSongs, SongEntity.songEntityComparatorAZ);

        }else{
            Collections.sort(allSongs, SongEntity.songEntityComparator12);

        }
        adapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().onRestoreInstanceState(liststate);
        recyclerView.getLayoutManager().onSaveInstanceState();
        //Save preference to determine from which list search command was called..
        SharedPreferences preferences = context.getSharedPreferences("fromWhichList",  Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("fromList", "Nyimbo za Kristo");
        editor.putString("searchHint", "(zote)");
        editor.apply();

    }
    /*this function is called when the user goes to other activities. Here, no found text must not be visible.*/
    @Override
    public void onPause() {
        super.onPause();
        hideNoSearchFoundView();
        recyclerView.getLayoutManager().onSaveInstanceState();

    }
    // survive orientation changes
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps allSongs, firstRun and the adapter across a configuration
        // change; options-menu callbacks are enabled for the sort toggle.
        setRetainInstance(true);
        setHasOptionsMenu(true);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Loads the fall-down layout animation, sorts allSongs by the saved order, notifies the
     * adapter, then schedules the animation to play on the next layout pass.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        if(sortOrderSharedPreferences.getBoolean("sortByAlpha", false)){
            Collections.sort(allSongs, SongEntity.songEntityComparatorAZ);
        }else{
            Collections.sort(allSongs, SongEntity.songEntityComparator12);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }


    OvershootInterpolator interpolator = new OvershootInterpolator();
}
