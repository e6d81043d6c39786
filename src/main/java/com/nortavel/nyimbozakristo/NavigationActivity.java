package com.nortavel.nyimbozakristo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * The main screen: Home and Favourite in tabs, the categories in the drawer, search and sort in
 * the toolbar, and the keypad button. Only the tab in front is resumed, and it registers itself
 * for search and sort.
 */
public class NavigationActivity extends BaseActivity implements Communicator, Dialpad {
    private DrawerLayout drawer;
    private SearchView searchView;
    private SearchView.OnQueryTextListener queryTextListener;
    private Keypad keypad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, R.style.KhandSemiBoldTextAppearance);

        drawer = findViewById(R.id.drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Each drawer item is a category of SongListFromCategory, which reads the item's id.
        NavigationView navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(item -> {
            drawer.closeDrawers();
            startActivity(new Intent(this, SongListFromCategory.class).putExtra("bdle_catclicked", item.getItemId()));
            return true;
        });

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new Home() : new Favourite();
            }

            @Override
            public int getCount() {
                return 2;
            }

            // The list names that the tabs write as "fromList".
            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Nyimbo za Kristo" : "Nyimbo pendwa";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        keypad = new Keypad(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())
                .create(MyViewModel.class).getAllSongs(), this::respond);
        findViewById(R.id.floatButtonKeypad).setOnClickListener(v -> keypad.show());
    }

    /**
     * The sort item is handled by the tab in front; its icon shows the order that the next tap
     * switches to.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation, menu);
        if (getSharedPreferences("sortOrder", MODE_PRIVATE).getBoolean("sortByAlpha", false)) {
            menu.findItem(R.id.abc).setIcon(R.drawable.sort_num);
        }
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setOnSearchClickListener(v -> searchView.setQueryHint("Tafuta "
                + getSharedPreferences("fromWhichList", MODE_PRIVATE).getString("searchHint", "")));
        return true;
    }

    @Override
    public void initializeSearchObject(SearchView.OnQueryTextListener onQueryTextListener) {
        queryTextListener = onQueryTextListener;
        if (searchView != null) {
            searchView.setOnQueryTextListener(onQueryTextListener);
        }
    }

    /**
     * Opens the song in Contents, which reads the song from the database by its number.
     */
    @Override
    public void respond(SongEntity songEntity) {
        startActivity(new Intent(this, Contents.class).putExtra("bdle_songNumber", songEntity.getSongNumber()));
    }

    @Override
    public void sendValue(View view) {
        keypad.sendValue(view);
    }

    @Override
    public void deleteChar(View view) {
        keypad.deleteChar(view);
    }
}
