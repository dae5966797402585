/*
 * Drives the real BaseActivity under Robolectric against the in-memory database and auth stubs.
 * data() seeds categories, articles and favorites; each test starts the activity, acts through
 * tabs, taps, search or the menu, then reads the screen back through Screen as strings. Database
 * answers are posted to the main looper, so each change is followed by idle() before asserting.
 */
package com.obvitro.cuisinemaroc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.obvitro.cuisinemaroc.fragment.SearchFragment2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** The app's jobs, each run from the launcher on data that the test lays in the database. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private BaseActivity activity;

    /**
     * Runs before each test; set replaces each node whole, so every test starts from these rows.
     */
    @Before
    public void data() {
        // Signs in as u1 through the auth stub; favorites f1 and f3 are u1's.
        System.setProperty("firebase.auth.uid", "u1");
        set("Categories", Map.of("c1", Map.of("name", "Tajines"), "c2", Map.of("name", "Couscous"),
                "c3", Map.of("name", "Salades"), "c4", Map.of("name", "Pains")));
        set("Articles", Map.of(
                "a1", article("Harira", "new", "c2", "2026-01-07"),
                "a2", article("Tajine kefta", "populaire", "c1", "2026-01-01"),
                "a3", article("Couscous royal", "classique", "c2", "2026-01-05"),
                "a4", article("Tajine poulet", "new", "c1", "2026-01-03"),
                "a5", article("Pastilla", "fête", "c2", "2026-01-06"),
                "a6", article("Briouates", "new", "c2", "2026-01-02"),
                "a7", article("Msemen", "matin", "c4", "2026-01-04")));
        set("Favorites", Map.of("f1", Map.of("user_id", "u1", "object_id", "a3"),
                "f2", Map.of("user_id", "u2", "object_id", "a1"), "f3", Map.of("user_id", "u1", "object_id", "a5")));
    }

    @Test
    public void startShowsTheSixNewestArticlesNewestFirst() {
        start();
        // Sorting by date and keeping the last six drops only a2, the oldest; the list shows the
        // rest newest first.
        assertEquals(List.of("Harira", "Pastilla", "Couscous royal", "Msemen", "Tajine poulet", "Briouates"), texts(R.id.item_title_latest));
        // The three rows stored with label "new" (a1, a4, a6) show another text in its place;
        // other labels appear as stored.
        assertEquals(List.of("جديد", "fête", "classique", "matin", "جديد", "جديد"), texts(R.id.item_new_latest));
    }

    @Test
    public void startWithNoArticlesShowsEmptyCategory() {
        set("Articles", null);
        set("Favorites", null);
        // With no articles the popular list has no rows and shows the empty_category text instead.
        start();
        assertEquals(List.of(activity.getString(R.string.empty_category)), texts(R.id.empty));
    }

    @Test
    public void categoriesTabListsCategoriesByName() {
        start();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        // Ordered by name, not by key: c2, c4, c3, c1.
        assertEquals(List.of("Couscous", "Pains", "Salades", "Tajines"), texts(R.id.category_name));
    }

    @Test
    public void tappingACategoryShowsItsArticles() {
        start();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        click("Tajines");
        // Tajines is c1, which only a2 and a4 carry.
        assertEquals(List.of("Tajine kefta", "Tajine poulet"), texts(R.id.item_title_latest));
        assertEquals("Tajines", activity.getTitle().toString());
        // While a category's articles are shown, the title takes its name and the tabs are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        click("Salades");
        // Salades, c3, has no articles.
        assertEquals(List.of(activity.getString(R.string.empty_category)), texts(R.id.empty));

        activity.getOnBackPressedDispatcher().onBackPressed();
        // A null active network makes Tools report no network, so tapping Couscous now opens a
        // dialog that txtclose dismisses.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        idle();
        click("Couscous");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.txtclose).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void tappingAnArticleOpensItsPageAndBackReturns() {
        start();
        click("Pastilla");
        assertEquals("Pastilla", ((TextView) activity.findViewById(R.id.model_title)).getText().toString());

        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // After Back the page is gone and the list under it still has all six rows.
        assertNull(activity.findViewById(R.id.model_title));
        assertEquals(6, texts(R.id.item_title_latest).size());
    }

    @Test
    public void searchShowsTheArticlesWhoseTitleHoldsTheQuery() {
        start();
        search("TAJINE");
        // Matching ignores case; order is not asserted, so both sides are sorted.
        assertEquals(List.of("Tajine kefta", "Tajine poulet"), texts(R.id.item_title_latest).stream().sorted().collect(Collectors.toList()));
        set("Articles/a8", article("Tajine agneau", "new", "c1", "2026-01-08"));
        // a8, written after the search, appears too, so the results follow later writes.
        idle();
        assertEquals(List.of("Tajine agneau", "Tajine kefta", "Tajine poulet"), texts(R.id.item_title_latest).stream().sorted().collect(Collectors.toList()));

        start();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.flContent, SearchFragment2.newInstance("tajine")).commit();
        idle();
        set("Articles/a8", null);
        // Removing a8 drops it from SearchFragment2's list as well, and no dialog is left showing.
        idle();
        assertEquals(List.of("Tajine kefta", "Tajine poulet"), texts(R.id.item_title_latest).stream().sorted().collect(Collectors.toList()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        start();
        search("zaalouk");
        // A query with no match shows itself followed by the searching_false text.
        assertEquals(List.of("zaalouk " + activity.getString(R.string.searching_false)), texts(R.id.empty));
    }

    @Test
    public void favoritesShowTheSignedInUsersArticles() {
        start();
        shadowOf(activity).clickMenuItem(R.id.favorites);
        idle();
        // u1's favorites f1 and f3 name a3 and a5; u2's f2 is left out.
        assertEquals(List.of("Couscous royal", "Pastilla"), texts(R.id.item_title_latest));

        // The auth stub reads the property at each getCurrentUser call, so the change holds from
        // the next activity on.
        System.setProperty("firebase.auth.uid", "u3");
        start();
        shadowOf(activity).clickMenuItem(R.id.favorites);
        idle();
        assertEquals(List.of(activity.getString(R.string.empty_whishlist)), texts(R.id.empty));

        // Next, u4 gets thirty favorites, g0 to g29, each naming a1, and the screen must end with
        // no dialog showing.
        System.setProperty("firebase.auth.uid", "u4");
        set("Favorites", IntStream.range(0, 30).boxed().collect(Collectors.toMap(i -> "g" + i, i -> Map.of("user_id", "u4", "object_id", "a1"))));
        start();
        shadowOf(activity).clickMenuItem(R.id.favorites);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Map<String, String> article(String title, String label, String category, String date) {
        // Keys match Article.Table's column texts; every row needs all five, since Model.read
        // turns each one's value to a string.
        return Map.of("title", title, "newo", label, "image", "file:///sdcard/" + title + ".jpg", "category", category, "date", date);
    }

    private static void set(String node, Object value) {
        // A null value deletes the node; listeners hear of the write only once the main looper
        // runs.
        FirebaseDatabase.getInstance().getReference(node).setValue(value);
    }

    private void start() {
        // setup takes the activity through create, start and resume; idle then lets the first
        // tab's list load.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        idle();
    }

    private void search(String query) {
        ((SearchView) activity.findViewById(R.id.base_search)).setQuery(query, true);
        idle();
    }

    /** Taps the row that shows text. */
    private void click(String text) {
        // The first shown label with the text, in screen order, has its parent, the row, clicked.
        for (TextView view : Screen.shown(activity.getWindow().getDecorView()))
            if (view.getText().toString().equals(text)) {
                ((View) view.getParent()).performClick();
                idle();
                return;
            }
        throw new AssertionError(text + " is not shown");
    }

    private List<String> texts(int id) {
        return Screen.shown(activity.getWindow().getDecorView()).stream()
                .filter(view -> view.getId() == id).map(view -> view.getText().toString()).collect(Collectors.toList());
    }

    private static void idle() {
        // Runs everything posted to the main looper, where the database stub delivers each answer.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
