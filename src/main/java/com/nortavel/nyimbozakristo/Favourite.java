/*
 * Shows the user's favourite songs in a list, removes a song from favourites on a left swipe with
 * an undo action, and filters the list as the search text changes. Favourites arrive from
 * MyViewModel through a LiveData observer. The observer replaces favouriteSongs, hands it to
 * RecyclerFavouriteAdapter, sorts it by the "sortByAlpha" flag in the "sortOrder" preferences, and
 * reapplies the saved scroll state fvliststate. The host must be a NavigationActivity, which acts
 * as the Communicator: a row tap passes the song to it, and onResume registers this fragment as
 * its search listener. A search puts its matches into the adapter, while favouriteSongs stays the
 * full list that the empty-state views are judged on.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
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

public class Favourite extends Fragment implements SearchView.OnQueryTextListener{
    private MyViewModel viewModel;
    private TextView textview;
    /**
     * Latest favourites from the view model, sorted in place by the chosen order; searches read
     * their matches from it without removing entries.
     */
    private List<SongEntity> favouriteSongs;
    private RecyclerView recyclerView;
    /**
     * Host activity as a Communicator, set in onAttach and cleared in onDetach.
     */
    private Communicator communicator;
    private RecyclerFavouriteAdapter adapter;
    /**
     * Last snackbar shown; it is replaced by the confirmation snackbar when undo is tapped.
     */
    private Snackbar snackbar;
    private LinearLayout emptySearchLayout;
    private LinearLayout emptyFavouriteLayout;
    private FloatingActionButton floatingActionButton;
    /**
     * "sortOrder" preferences, whose boolean "sortByAlpha" picks A–Z order when true and
     * song-number order when false, the default.
     */
    private SharedPreferences sortOrderSharedPreferences;
    private TextView emptySearchText;
    /**
     * Host context from onAttach; it is null after onDetach, so the preference and font calls that
     * read it need the fragment attached.
     */
    private Context context;
    /**
     * Saved layout-manager scroll state, read back from "ListState" and reapplied after each
     * refresh so the scroll position survives list rebuilds.
     */
    private Parcelable fvliststate;


    public Favourite() {
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
            
    ){


        View view = inflater.inflate(R.layout.fragment_favourite,container,false);
        favouriteSongs = new ArrayList<>();
        // The context field is set in onAttach, which runs before onCreateView, so it is already
        // non-null here.
        sortOrderSharedPreferences = context.getSharedPreferences("sortOrder",Context.MODE_PRIVATE);
        // The keypad button belongs to the activity layout rather than this fragment's, so it is
        // looked up through getActivity(); onResume shows it.
        floatingActionButton = getActivity().findViewById(R.id.floatButtonKeypad);
        recyclerView = view.findViewById(R.id.fvRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        emptySearchLayout = view.findViewById(R.id.empty_search);
        emptySearchText = view.findViewById(R.id.empty_search_text);
        emptyFavouriteLayout = view.findViewById(R.id.empty_favourite);
        adapter = new RecyclerFavouriteAdapter(getContext());

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnRecyclerClickListener(new RecyclerFavouriteAdapter.RecyclerClickListener() {
            @Override
            public void rowClicked(int position, SongEntity songEntity) {
                communicator.respond(songEntity);

            }
        });

        ViewModelProvider.AndroidViewModelFactory viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication());
        // create() on the application factory builds a new MyViewModel instance each time the view
        // is created.
        viewModel = viewModelFactory.create(MyViewModel.class);

        // Bound to the view lifecycle owner, so updates stop when this fragment's view is
        // destroyed.
        viewModel.getAllFavouriteSongs().observe(getViewLifecycleOwner(), new Observer<List<SongEntity>>() {
            @Override
            public void onChanged(List<SongEntity> songEntities) {
                favouriteSongs = songEntities;

                adapter.setFavouriteSong(favouriteSongs);
                // An empty list shows the empty-favourites layout; otherwise the list is shown.
                if (favouriteSongs.size() == 0){
                    setEmptyFavouriteImage();
                }else{
                    showFavouriteList();
                }
                // The list is sorted in place after it is handed to the adapter and before the
                // adapter is notified.
                if(sortOrderSharedPreferences.getBoolean("sortByAlpha",false)) {
                    Collections.sort(favouriteSongs,SongEntity.songEntityComparatorAZ);
                }else{
                    Collections.sort(favouriteSongs,SongEntity.songEntityComparator12);
                }
                adapter.notifyDataSetChanged();
                recyclerView.getLayoutManager().onRestoreInstanceState(fvliststate);
            }
        });

        // Attaches the swipe-to-remove behaviour defined in simpleCallback.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);


        return view;
    }


    /**
     * Drag flags are ACTION_STATE_IDLE, which is 0, and the swipe flag is LEFT only, so rows
     * cannot be dragged and only left swipes act.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.ACTION_STATE_IDLE,ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Reordering is not supported, so every move is refused.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            if (direction == ItemTouchHelper.LEFT ){
                int myposition = viewHolder.getAdapterPosition();
                // While the list is being refreshed the row has no position yet.
                if (myposition == RecyclerView.NO_POSITION) return;
                // The swiped row's song: while a search is shown, the rows are not those of
                // favouriteSongs.
                int id = adapter.getSong(myposition).getId();
                // The font is loaded once and reused by both the removal snackbar and the undo
                // confirmation.
                Typeface typeface = ResourcesCompat.getFont(getActivity().getApplicationContext(),R.font.khand_medium);

                // Sets the favourite flag of this song id to 0; the observer then receives the
                // shortened list.
                viewModel.updateFavouriteSong(0,id);
                // Rebinds the swiped row, which ItemTouchHelper otherwise leaves drawn off to the
                // side.
                adapter.notifyItemChanged(myposition);
                // favouriteSongs still holds the list from before the removal, so a size of 1
                // means the last favourite was just removed; reverseSetEmptyFavouriteImage checks
                // for that same size of 1 and shows the empty layout.
                if ((favouriteSongs.size() - 1) == 0){
                    reverseSetEmptyFavouriteImage();
                }
                // The snackbar is anchored to the activity's viewPager, and its RUDISHA action
                // undoes the removal.
                snackbar = Snackbar.make(getActivity().findViewById(R.id.viewPager),"umeondolewa kutoka orodha pendwa",Snackbar.LENGTH_LONG)
                        .setAction("RUDISHA", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Undo sets the flag back to 1 for the same captured id and
                                // rebinds the captured position.
                                viewModel.updateFavouriteSong(1,id);
                                adapter.notifyItemChanged(myposition);
                                snackbar = Snackbar.make(v,"umerudishwa", Snackbar.LENGTH_SHORT);
                                TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                                textView.setTextSize(15);
                                textView.setTypeface(typeface);
                                textView.setTextColor(getResources().getColor(R.color.contentSnackTextColor));
                                snackbar.show();
                                // By the time undo is tapped, favouriteSongs may already be the
                                // shortened list; when it is empty, reverseSetEmptyFavouriteImage
                                // sees a size other than 1 and shows the list again.
                                if (favouriteSongs.size() == 0){
                                    reverseSetEmptyFavouriteImage();
                                }
                            }
                        });
                // The Material snackbar's text view is found by its id, snackbar_text, so its
                // size, font and colour can be restyled.
                TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextSize(15);
                textView.setTypeface(typeface);
                textView.setTextColor(getResources().getColor(R.color.contentSnackTextColor));
                snackbar.setActionTextColor(getResources().getColor(R.color.colorEnglishText));
                snackbar.show();
            }

        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Any exception while drawing is printed and the frame is drawn without the swipe
            // background.
            try
            {
                // Above KitKat the swipe background gets a delete icon; on KitKat and below it
                // gets only the colour and the label.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    new RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                            .addSwipeLeftBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_focused))
                            .addSwipeLeftActionIcon(R.drawable.ic_baseline_delete_forever_black_50dp)
                            .addSwipeLeftLabel("Ondoa wimbo pendwa")
                            .setSwipeLeftLabelColor(ContextCompat.getColor(getContext(), R.color.white))
                            .setSwipeLeftLabelTypeface(ResourcesCompat.getFont(context, R.font.advent_pro_medium))
                            .create()
                            .decorate();
                }else{
                    new RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                            .addSwipeLeftBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_focused))
                            .addSwipeLeftLabel("Ondoa wimbo pendwa")
                            .setSwipeLeftLabelColor(ContextCompat.getColor(getContext(), R.color.white))
                            .setSwipeLeftLabelTypeface(ResourcesCompat.getFont(context, R.font.advent_pro_medium))
                            .create()
                            .decorate();
                }
                // The base call draws the row moved by dX on top of the background just painted.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
            catch(
                    Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a NavigationActivity is accepted; any other host throws at attach time, so
        // communicator is set whenever the fragment is attached.
        if (context instanceof NavigationActivity){
            communicator = (NavigationActivity) context;
            this.context = context;
        }else throw new RuntimeException(context.toString()+" must implement communicator interface");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing; returning false leaves the SearchView's default handling in
        // place.
        return false;
    }

    /**
     * Matching is case-insensitive against the Swahili title, the English title up to '*', the
     * song number, or the lyrics with tags and digits removed. The non-short-circuit | evaluates
     * every test. Example: the query "12" matches songs 12 and 120 by number, but digits in the
     * lyrics can no longer match.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

            String song_title_English;
            String song_title_Swahili;
            String song_lyrics;
            String song_number;
            List<SongEntity> songs = new ArrayList<>();
            String query = newText.toLowerCase();
            if (query.length() != 0) {
                for (SongEntity songdetail : favouriteSongs) {
                    song_title_English = songdetail.getSongTitleEnglish().toLowerCase();
                    // With no '*' in the title, indexOf returns -1 and substring(0, -1) throws, so
                    // the catch branch repeats the test with the whole English title.
                    int lastIndex = song_title_English.indexOf('*');

                    try{

                        song_title_Swahili = songdetail.getSongTitleSwahili().toLowerCase();
                        // The non-greedy <.*?> strips HTML tags and [0-9] strips digits, so markup
                        // and verse numbers never match a query.
                        song_lyrics = songdetail.getSongLyrics().toLowerCase().replaceAll("\\<.*?\\>", "").replaceAll("[0-9]","");
                        song_number = String.valueOf(songdetail.getSongNumber());

                        if (song_title_Swahili.contains(query)|song_title_English.substring(0,lastIndex).contains(query)|song_number.contains(query)|song_lyrics.contains(query)) {
                            songs.add(songdetail);
                        }

                    }catch (Exception e){
                        song_title_English = songdetail.getSongTitleEnglish().toLowerCase();
                        song_title_Swahili = songdetail.getSongTitleSwahili().toLowerCase();
                        song_lyrics = songdetail.getSongLyrics().toLowerCase().replaceAll("\\<.*?\\>", "").replaceAll("[0-9]","");
                        song_number = String.valueOf(songdetail.getSongNumber());

                        if (song_title_Swahili.contains(query) | song_title_English.contains(query)|song_number.contains(query)|song_lyrics.contains(query)) {
                            songs.add(songdetail);
                        }
                    }

                }
                // The no-result view is shown only when favourites exist, so an empty favourites
                // list keeps its own empty layout; the message text is set in either case.
                if (songs.size() == 0){
                    if (favouriteSongs.size() != 0){
                        showNoSearchFoundView();
                    }
                    emptySearchText.setText(Html.fromHtml("Utafutaji wa <font color='#800000'>"+ newText +"</font> haujapatikana katika orodha pendwa."));
                }else{
                    hideNoSearchFoundView();
                }
                // No notify here: runLayoutAnimation below calls notifyDataSetChanged.
                adapter.initializeSongs(songs);
            }else{
                // An empty query restores the full favourites list.
                hideNoSearchFoundView();
                adapter.initializeSongs(favouriteSongs);
                adapter.notifyDataSetChanged();
            }

           // Re-sorts favouriteSongs, refreshes the adapter and replays the fall-down animation,
           // then restores the scroll position.
           runLayoutAnimation(recyclerView);
           recyclerView.getLayoutManager().onRestoreInstanceState(fvliststate);

        return true;

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the scroll state saved under "ListState" by onSaveInstanceState;
        // onViewStateRestored reads the same key.
        if (savedInstanceState != null){
            fvliststate = savedInstanceState.getParcelable("ListState");
        }

    }

    public void hideNoSearchFoundView(){
        // INVISIBLE rather than GONE, so the hidden view keeps its place in the layout.
        emptySearchLayout.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showNoSearchFoundView(){
        emptySearchLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Toggles "sortByAlpha" and re-sorts favouriteSongs in place. The icon shows the order the
        // next tap switches to: sort_num while in A–Z order, and the alpha icon while in number
        // order.
        SharedPreferences.Editor sortEditor = sortOrderSharedPreferences.edit();
        switch (item.getItemId()){
            case R.id.abc:
                if(sortOrderSharedPreferences.getBoolean("sortByAlpha",false)){
                    item.setIcon(R.drawable.ic_baseline_sort_by_alpha_24);
                    sortEditor.putBoolean("sortByAlpha",false);
                    sortEditor.apply();
                    Collections.sort(favouriteSongs,SongEntity.songEntityComparator12);

                }else{
                    item.setIcon(R.drawable.sort_num);
                    sortEditor.putBoolean("sortByAlpha",true);
                    sortEditor.apply();
                    Collections.sort(favouriteSongs,SongEntity.songEntityComparatorAZ);
                }
                adapter.notifyDataSetChanged();
                break;
            default:return super.onOptionsItemSelected(item);
        }

        // The handled case returns false; unhandled items go to the superclass.
        return false;
    }

    @Override
    public void onResume() {
        // Each return to this page shows the keypad button and recomputes the empty view from the
        // current list. It registers this fragment for search, re-sorts, and restores the scroll
        // position.
        super.onResume();
        floatingActionButton.show();
        setEmptyFavouriteImage();
        communicator.initializeSearchObject(this);
        adapter.setFavouriteSong(favouriteSongs);
        if(sortOrderSharedPreferences.getBoolean("sortByAlpha",false)) {
            Collections.sort(favouriteSongs, SongEntity.songEntityComparatorAZ);
        }else{
            Collections.sort(favouriteSongs, SongEntity.songEntityComparator12);
        }
        adapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().onRestoreInstanceState(fvliststate);
        // Records "fromList" and "searchHint" values naming this favourites list in the
        // "fromWhichList" preferences.
        SharedPreferences fromWhichListSharedPreferences =  context.getSharedPreferences("fromWhichList",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = fromWhichListSharedPreferences.edit();
        editor.putString("fromList","Nyimbo pendwa");
        editor.putString("searchHint","(pendwa)");
        editor.apply();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both empty-state layouts are hidden on leaving; onResume recomputes the favourites one.
        hideNoSearchFoundView();
        emptyFavouriteLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity references taken in onAttach.
        this.communicator = null;
        this.context = null;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setRetainInstance keeps this instance and its fields, such as favouriteSongs and
        // fvliststate, across configuration changes; setHasOptionsMenu lets onOptionsItemSelected
        // receive the sort item.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        super.onSaveInstanceState(outState);
        // Stores the layout manager's scroll state under "ListState" for the restore methods
        // above.
        outState.putParcelable("ListState", recyclerView.getLayoutManager().onSaveInstanceState());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            fvliststate = savedInstanceState.getParcelable("ListState");
        }
    }

    public void setEmptyFavouriteImage(){
        // Exceptions are only printed, so a failure leaves visibility as it was.
        try {
            if (favouriteSongs.size() == 0 ){
                recyclerView.setVisibility(View.INVISIBLE);
                emptyFavouriteLayout.setVisibility(View.VISIBLE);

            }else{
                recyclerView.setVisibility(View.VISIBLE);
                emptyFavouriteLayout.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Expects the list size from before a removal: a size of exactly 1 means the list is about to
     * become empty.
     */
    public void reverseSetEmptyFavouriteImage(){

        if ((favouriteSongs.size() == 1)){
            recyclerView.setVisibility(View.INVISIBLE);
            emptyFavouriteLayout.setVisibility(View.VISIBLE);

        }else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyFavouriteLayout.setVisibility(View.INVISIBLE);
        }


    }

    public void showFavouriteList(){
        recyclerView.setVisibility(View.VISIBLE);
        emptyFavouriteLayout.setVisibility(View.INVISIBLE);
    }
    /**
     * Sorts favouriteSongs again because the adapter may show it once the query is cleared. Sets
     * the fall-down layout animation before notifying, so the rebuilt rows animate in.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);

        if(sortOrderSharedPreferences.getBoolean("sortByAlpha",false)) {
            Collections.sort(favouriteSongs,SongEntity.songEntityComparatorAZ);
        }else{
            Collections.sort(favouriteSongs,SongEntity.songEntityComparator12);
        }

        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }
}
