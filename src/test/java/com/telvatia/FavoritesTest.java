/*
 * Drives the main screen and the favourites screen under Robolectric against StubServer to check
 * how a favourite filter is chosen, stored in the default shared preferences and applied to the
 * game list. Each test starts from AppTest.reset, so the server serves its own data and GameMapper
 * is rebuilt. The preferences a test writes stay in place for the screens it starts. The first
 * test builds the favourites screen from the intent that the main screen started for a result,
 * works its checkboxes and leagues dialog, then hands back a cancelled result and checks the main
 * list.
 */
package com.telvatia;

import static com.telvatia.MainActivityTest.list;
import static com.telvatia.MainActivityTest.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telvatia.server.StubServer;
import com.telvatia.ui.favorite.FavoriteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Choosing favourites and seeing only their games. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Preference key under which the chosen favourites are kept as a JSON array; tests write it to
     * preset a filter and read it to check what was saved.
     */
    private static final String FILTER = "com.telvatia.Favorite.Filter";

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        AppTest.reset();
    }

    @After
    public void tearDown() {
        // main is null in tests that never start the main screen or that have already destroyed it
        // themselves.
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Restarts the server, which some tests stop, so the next test's reset finds it running.
        AppTest.startServer();
    }

    /**
     * Builds and fully sets up the main screen, keeps its controller for tearDown, then waits
     * until the list is in place and the progress bar is gone.
     */
    private MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return waitForList(main.get());
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Draws the row anew through the adapter, so the result follows the adapter's current data
     * rather than a view already on screen; checkBox picks the box id, which differs between
     * country rows and tournament rows.
     */
    private static boolean checked(ListView list, int position, int checkBox) {
        return ((CheckBox) AppTest.row(list, position).findViewById(checkBox)).isChecked();
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable; the shadow gives back the resource id
     * it was created from.
     */
    private static int icon(Button button) {
        return shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void choosingFavouritesShowsOnlyTheirGamesAndANewStartKeepsThem() {
        MainActivity activity = startMain();
        MainActivityTest.select(activity, R.id.nav_favorite);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The main screen must start the favourites screen for a result with request code 20.
        assertEquals(20, started.requestCode);

        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class, started.intent).setup().get();
        // The list view appears only once the countries have loaded, so the test waits for it
        // before reading rows.
        AppTest.waitFor(() -> favorites.findViewById(android.R.id.list) != null);
        ListView list = favorites.findViewById(android.R.id.list);
        List<String> rows = AppTest.rows(list);
        // Five countries, then the International heading and two tournaments; positions 6 and 7
        // therefore use the tournament checkbox rather than the country one.
        assertEquals("[ENG England Leagues, FRA France Leagues, GER Germany Leagues, ITA Italy Leagues, ESP Spain Leagues, "
                + "International, UCL Champions League, UEL Europa League]", rows.toString());
        // With no saved filter the first country starts out checked.
        assertTrue(checked(list, 0, R.id.favorite_country_checkbox));

        favorites.findViewById(R.id.favorite_button_clear_all).performClick();
        assertFalse(checked(list, 0, R.id.favorite_country_checkbox));
        assertFalse(checked(list, 6, R.id.favorite_int_tour_checkbox));
        favorites.findViewById(R.id.favorite_button_select_all).performClick();
        assertTrue(checked(list, 7, R.id.favorite_int_tour_checkbox));
        favorites.findViewById(R.id.favorite_button_clear_all).performClick();

        // A tap on a row toggles it with all its leagues.
        list.performItemClick(null, 1, 0);
        assertTrue(checked(list, 1, R.id.favorite_country_checkbox));
        list.performItemClick(null, 1, 0);
        assertFalse(checked(list, 1, R.id.favorite_country_checkbox));
        list.performItemClick(null, 6, 0);
        assertTrue(checked(list, 6, R.id.favorite_int_tour_checkbox));

        // England's leagues: only the Premier League.
        AppTest.row(list, 0).findViewById(R.id.favorite_country_button).performClick();
        // Idling the main looper once lets the dialog fragment attach before it is looked up by
        // its tag.
        AppTest.waitFor(() -> true);
        DialogFragment leagues = (DialogFragment) favorites.getFragmentManager().findFragmentByTag("LeaguesFragment");
        assertEquals("England", ((TextView) leagues.getView().findViewById(R.id.favoriteLeaguesTitle)).getText().toString());
        ListView leagueList = leagues.getView().findViewById(R.id.favoriteLeaguesList);
        assertEquals("[Premier League (1st tier), Championship (2nd tier), Other (cups and other competitions)]",
                AppTest.rows(leagueList).toString());
        // After clear all, England's leagues start unchecked; checking only the first one is
        // enough for the whole country row to show checked once the dialog is dismissed.
        assertFalse(checked(leagueList, 0, R.id.favorite_leagues_checkbox));
        leagueList.performItemClick(null, 0, 0);
        assertTrue(checked(leagueList, 0, R.id.favorite_leagues_checkbox));
        leagues.dismiss();
        AppTest.waitFor(() -> true);
        assertTrue(checked(list, 0, R.id.favorite_country_checkbox));

        favorites.onBackPressed();
        assertTrue(favorites.isFinishing());
        // A cancelled result still makes the main screen reload with the filter now saved in
        // preferences.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        AppTest.waitFor(() -> true);

        // Checking the length plus the one-league entry accepts the two stored entries in either
        // order.
        assertEquals("[{\"id\":1,\"lg\":[11]},{\"id\":901}]".length(), prefs().getString(FILTER, "").length());
        assertTrue(prefs().getString(FILTER, "").contains("{\"id\":1,\"lg\":[11]}"));
        assertFavouritesShown(activity);

        // The favourites button switches to all games and back.
        Button button = activity.findViewById(R.id.btn_favorites);
        button.performClick();
        // In all-games mode the list shows all seven games and the button shows the filled icon; a
        // second click brings back the border icon and the two favourite games.
        assertEquals(7, list(activity).getAdapter().getCount());
        assertTrue(button.isEnabled());
        assertEquals(R.drawable.ic_favorite_black_24dp, icon(button));
        button.performClick();
        assertFavouritesShown(activity);

        main.pause().stop().destroy();
        main = null;
        try {
            // A new GameMapper and a restarted server, but the same preferences, so the saved
            // filter must apply again on a fresh start.
            AppTest.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        assertFavouritesShown(startMain());
    }

    private static void assertFavouritesShown(MainActivity activity) {
        // The saved filter leaves exactly two games in this order, with the button enabled and
        // showing the border icon.
        List<String> rows = AppTest.rows(list(activity));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).contains("Fulham Brentford"));
        assertTrue(rows.get(1).contains("Porto Ajax"));
        Button button = activity.findViewById(R.id.btn_favorites);
        assertTrue(button.isEnabled());
        assertEquals(R.drawable.ic_favorite_border_black_24dp, icon(button));
    }

    @Test
    public void choosingEverythingRemovesTheFilter() {
        // Presets a single-entry filter so that select all has something to remove.
        prefs().edit().putString(FILTER, "[{\"id\":902}]").commit();
        MainActivity activity = startMain();
        MainActivityTest.select(activity, R.id.nav_favorite);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Leaving while the list loads and coming back still shows it.
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class, started.intent)
                .create().start().resume().pause().stop().restart().resume().visible().get();
        AppTest.waitFor(() -> favorites.findViewById(android.R.id.list) != null);
        favorites.findViewById(R.id.favorite_button_select_all).performClick();
        favorites.onBackPressed();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        AppTest.waitFor(() -> true);

        // Selecting everything deletes the key instead of storing a full list; with no filter the
        // favourites button is disabled and shows the disabled icon.
        assertFalse(prefs().contains(FILTER));
        assertEquals(7, list(activity).getAdapter().getCount());
        Button button = activity.findViewById(R.id.btn_favorites);
        assertFalse(button.isEnabled());
        assertEquals(R.drawable.ic_favorite_black_disabled_24dp, icon(button));
    }

    @Test
    public void withoutFavouriteGamesATapOnTheMessageShowsAllGames() {
        // This single-entry filter matches none of the day's games, as the zero count below
        // confirms.
        prefs().edit().putString(FILTER, "[{\"id\":902}]").commit();
        MainActivity activity = startMain();

        TextView message = activity.findViewById(R.id.no_games_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.favorite_show_all_games_tap), message.getText().toString());
        assertEquals(0, list(activity).getAdapter().getCount());
        // The tap shows all seven games and hides the message.
        message.performClick();
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(7, list(activity).getAdapter().getCount());
    }

    @Test
    public void withAutoShowAllTheListSwitchesToAllGamesByItself() {
        // With AutoShowAll set, the main screen falls back to all games by itself when the filter
        // matches nothing, and reports it with a toast instead of the tap message.
        prefs().edit().putString(FILTER, "[{\"id\":902}]").putBoolean("com.telvatia.AutoShowAll", true).commit();
        MainActivity activity = startMain();

        assertEquals(7, list(activity).getAdapter().getCount());
        assertEquals(activity.getString(R.string.favorite_show_all_games_auto), ShadowToast.getTextOfLatestToast().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.no_games_message).getVisibility());
    }

    @Test
    public void withoutServerTheFavouritesScreenShowsTheErrorAndCancelLeaves() {
        StubServer.stop();
        // Built with no intent; with the server stopped the load fails, and the error dialog's
        // negative button closes the screen.
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        MainActivityTest.waitForErrorDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTest.waitFor(() -> true);
        assertTrue(favorites.isFinishing());
    }
}
