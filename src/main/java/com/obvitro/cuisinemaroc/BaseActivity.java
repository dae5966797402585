/*
 * Builds the launcher and swaps one fragment at a time into flContent through show. A tab choice
 * replaces the content without a back-stack entry. A submitted search or the favorites item
 * replaces it with one, so Back returns to the screen shown before. setImage sets the drawable of
 * base_image once onCreate has found it.
 */
package com.obvitro.cuisinemaroc;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.obvitro.cuisinemaroc.fragment.CategoryFragment;
import com.obvitro.cuisinemaroc.fragment.FavFragment;
import com.obvitro.cuisinemaroc.fragment.FragmentTabs;
import com.obvitro.cuisinemaroc.fragment.SearchFragment;

/**
 * The launcher: the search box, the Popular and Categories tabs and, under them, flContent, which
 * holds the screen that the tab, the search or the Favorites item opens.
 */
public class BaseActivity extends AppCompatActivity {
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mImageView = findViewById(R.id.base_image);

        TabLayout tabs = findViewById(R.id.tabs);
        // Attached before the tabs are added, so the selection of the first tab reaches
        // onTabSelected and fills flContent.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is Popular and any other is Categories; no back-stack entry is made,
                // so Back does not undo a tab switch.
                show(tab.getPosition() == 0 ? FragmentTabs.newInstance("POPULAR", "X") : CategoryFragment.newInstance(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting a tab keeps its current screen.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab added is selected, which shows the Popular list.
        tabs.addTab(tabs.newTab().setText(R.string.popular));
        tabs.addTab(tabs.newTab().setText(R.string.categories));

        SearchView search = findViewById(R.id.base_search);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                show(SearchFragment.newInstance(query), true);
                // true marks the query handled, so SearchView runs no default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Typing alone changes nothing; only a submit shows results.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.base, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.favorites)
            return super.onOptionsItemSelected(item);
        show(FavFragment.newInstance(), true);
        return true;
    }

    /**
     * Only valid after onCreate; before it mImageView is null.
     */
    public void setImage(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    private void show(Fragment fragment, boolean back) {
        // replace removes the fragment now in flContent before adding this one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment);
        // A back-stack entry lets Back reverse this replace.
        if (back)
            transaction.addToBackStack(null);
        transaction.commit();
    }
}
