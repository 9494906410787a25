/*
 * Robolectric tests of StandingActivity: the list of countries and tournaments, the favourites
 * toggle in its action bar, the page that a tapped row opens, and the error dialog when the server
 * is down. openStandings reaches the screen as the app does, through MainActivity's drawer, and
 * builds the activity from the intent MainActivity started for a result. Other tests build
 * StandingActivity directly, which leaves main null. Two tests stop StubServer, so tearDown starts
 * the server again after every test.
 */
package com.telvatia;

import static com.telvatia.MainActivityTest.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.telvatia.server.StubServer;
import com.telvatia.ui.standing.StandingActivity;
import com.telvatia.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The standings list, its favourites toggle and a standing's page. */
@RunWith(RobolectricTestRunner.class)
public class StandingsTest {

    /**
     * Expected rows of the unfiltered list, in order. The empty entries are rows with no text, and
     * their positions matter to the tap test.
     */
    private static final String ALL = "[ENG England, Premier League, Championship, , , FRA France, , GER Germany, , "
            + "ITA Italy, , ESP Spain, La Liga, Segunda Division, , , International, , UCL Champions League, , UEL Europa League]";

    /**
     * Stays null in tests that build StandingActivity without MainActivity, hence the null check
     * in tearDown.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        AppTest.reset();
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Restores the server that some tests stop, so the next test starts with it running.
        AppTest.startServer();
    }

    /** Opens the standings from the main screen's drawer, as the app does. */
    private StandingActivity openStandings() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = waitForList(main.get());
        MainActivityTest.select(activity, R.id.nav_standing);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The test requires MainActivity to use request code 30 when it starts the standings
        // screen.
        assertEquals(30, started.requestCode);
        StandingActivity standings = Robolectric.buildActivity(StandingActivity.class, started.intent).setup().get();
        // The list view only exists once the data has arrived, so the wait holds until
        // findViewById finds it.
        AppTest.waitFor(() -> list(standings) != null);
        return standings;
    }

    private static ListView list(StandingActivity activity) {
        return activity.findViewById(android.R.id.list);
    }

    /** The toggle as the action bar shows it. */
    private static ActionMenuItemView favouritesView(StandingActivity activity) {
        // The action item view appears only after the menu is laid out, so the lookup waits for
        // it.
        AppTest.waitFor(() -> activity.findViewById(R.id.menu_standing_favorite) != null);
        return activity.findViewById(R.id.menu_standing_favorite);
    }

    private static MenuItem favouritesItem(StandingActivity activity) {
        // getItemData gives the MenuItem behind the view, whose enabled state, title and icon the
        // tests read.
        return favouritesView(activity).getItemData();
    }

    @Test
    public void listsCountriesThenTournamentsOnceFetched() throws Exception {
        StandingActivity standings = openStandings();
        assertEquals(ALL, AppTest.rows(list(standings)).toString());
        MenuItem favourites = favouritesItem(standings);
        // With no favourites saved, the toggle is disabled and shows the disabled icon.
        assertFalse(favourites.isEnabled());
        assertEquals(R.drawable.ic_favorite_white_disabled_24dp, shadowOf(favourites.getIcon()).getCreatedFromResId());

        // The list is kept: a second visit needs no server.
        StubServer.stop();
        // With StubServer stopped, this fresh activity still lists ALL, so the first load's result
        // is reused rather than fetched again.
        StandingActivity again = Robolectric.buildActivity(StandingActivity.class).setup().get();
        assertEquals(ALL, AppTest.rows(list(again)).toString());

        // Leaving while the list loads and coming back still shows it.
        AppTest.reset();
        // Pauses, stops and restarts the screen right after creation, before the list can arrive,
        // then waits for the list to show all rows anyway.
        StandingActivity back = Robolectric.buildActivity(StandingActivity.class)
                .create().start().resume().pause().stop().restart().resume().visible().get();
        AppTest.waitFor(() -> list(back) != null);
        assertEquals(ALL, AppTest.rows(list(back)).toString());
    }

    @Test
    public void theToggleSwitchesBetweenFavouritesAndAllStandings() {
        // With this filter stored, the list keeps only England with Premier League and
        // International with UCL Champions League.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("com.telvatia.Favorite.Filter", "[{\"id\":1,\"lg\":[11]},{\"id\":2,\"lg\":[100]},{\"id\":901}]").commit();
        StandingActivity standings = openStandings();
        assertEquals("[ENG England, Premier League, , , International, , UCL Champions League]",
                AppTest.rows(list(standings)).toString());
        MenuItem favourites = favouritesItem(standings);
        // Saved favourites enable the toggle. In the filtered state it offers "show all" with the
        // border icon.
        assertTrue(favourites.isEnabled());
        assertEquals(standings.getString(R.string.menu_favorite_show_all), favourites.getTitle().toString());
        assertEquals(R.drawable.ic_favorite_border_white_24dp, shadowOf(favourites.getIcon()).getCreatedFromResId());

        // After the click, the full list shows and the title and icon switch to the other pair.
        favouritesView(standings).performClick();
        assertEquals(ALL, AppTest.rows(list(standings)).toString());
        assertEquals(standings.getString(R.string.menu_favorite_show), favourites.getTitle().toString());
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(favourites.getIcon()).getCreatedFromResId());
    }

    @Test
    public void aTapOnALinkedRowOpensItsStandingAndHomeClosesIt() {
        StandingActivity standings = openStandings();

        // Position 3 in ALL is an empty row, so tapping it opens no page.
        list(standings).performItemClick(null, 3, 0);
        AppTest.waitFor(() -> true);
        assertNull(standings.getSupportFragmentManager().findFragmentByTag("com.telvatia.WebViewFragment"));

        // Position 1 is Premier League, which opens the details URL for "england/premier-league"
        // in the WebViewFragment.
        list(standings).performItemClick(null, 1, 0);
        AppTest.waitFor(() -> true);
        Fragment details = standings.getSupportFragmentManager().findFragmentByTag("com.telvatia.WebViewFragment");
        WebView webView = details.getView().findViewById(R.id.web_view);
        assertEquals(AppUtils.getStandingDetailsUrl("eu", "england/premier-league"), shadowOf(webView).getLastLoadedUrl());
        Toolbar toolbar = details.getView().findViewById(R.id.toolbar_web_view);
        assertEquals(standings.getString(R.string.standing_title), toolbar.getTitle().toString());
        // Inside the page's toolbar the favourites item is disabled.
        assertFalse(toolbar.getMenu().findItem(R.id.menu_standing_favorite).isEnabled());

        // The toolbar's home item removes the page fragment again.
        toolbar.getMenu().performIdentifierAction(R.id.menu_standing_home, 0);
        AppTest.waitFor(() -> true);
        assertNull(standings.getSupportFragmentManager().findFragmentByTag("com.telvatia.WebViewFragment"));

        // Position 5 is the country row "FRA France", which also opens a page, with just "france"
        // as its path.
        list(standings).performItemClick(null, 5, 0);
        AppTest.waitFor(() -> true);
        details = standings.getSupportFragmentManager().findFragmentByTag("com.telvatia.WebViewFragment");
        assertEquals(AppUtils.getStandingDetailsUrl("eu", "france"),
                shadowOf((WebView) details.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void withoutServerTheErrorDialogsCancelLeaves() {
        // With the server down from the start, the error dialog's negative button finishes the
        // activity.
        StubServer.stop();
        StandingActivity standings = Robolectric.buildActivity(StandingActivity.class).setup().get();
        MainActivityTest.waitForErrorDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTest.waitFor(() -> true);
        assertTrue(standings.isFinishing());
    }
}
