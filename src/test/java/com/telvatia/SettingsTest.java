/*
 * Robolectric tests that drive MainActivity's drawer into SettingsActivity, click check boxes
 * there and then check what MainActivity's state and list show afterwards. Each test resets state
 * in setUp, writes preferences straight into the default store when it needs a starting value,
 * starts MainActivity with startMain, and relies on tearDown to run the lifecycle down. The
 * settings helper makes the whole round trip: it opens the screen from the drawer, builds
 * SettingsActivity from the captured intent, runs the test's action, presses up until the screen
 * finishes, then hands MainActivity a cancelled result and waits for the progress bar to go.
 * screen, box, choose and checks find and click preferences by key, always with the com.telvatia.
 * prefix.
 */
package com.telvatia;

import static com.telvatia.MainActivityTest.list;
import static com.telvatia.MainActivityTest.select;
import static com.telvatia.MainActivityTest.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.telvatia.model.GameMapper;
import com.telvatia.model.OddsFormat;
import com.telvatia.model.SortType;
import com.telvatia.model.ViewType;
import com.telvatia.ui.date.DateFragment;
import com.telvatia.ui.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The settings screen and what its choices change in the main list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set only by startMain, and tearDown calls pause on it unguarded, so every test here must
     * call startMain.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before each test body, so the preferences written at the top of a test land after
        // the reset and before MainActivity reads them.
        AppTest.reset();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void startMain() {
        // setup() runs create, start, resume and visible. waitForList then hands back the activity
        // that every later step uses.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = waitForList(controller.get());
    }

    private static SharedPreferences prefs() {
        // Tests write here before startMain and then see the effect in GameMapper's state, so
        // MainActivity reads these keys from this store.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Opens the settings from the drawer, lets the action change them and comes back. */
    private void settings(Consumer<SettingsActivity> action) {
        // Picking the drawer item makes MainActivity start the settings screen for a result, which
        // the next line pops from the shadow.
        select(activity, R.id.nav_settings);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The test requires MainActivity to use request code 10 for this screen.
        assertEquals(10, started.requestCode);
        // Robolectric records a started activity but does not launch it, so the test builds
        // SettingsActivity from the captured intent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        AppTest.waitFor(() -> true);
        action.accept(settings);
        // The up arrow leaves a nested screen first, then the settings.
        for (int i = 0; i < 2 && !settings.isFinishing(); i++) {
            // When a nested screen is open, the first up only returns to the root screen. The loop
            // therefore allows two presses and stops early once the activity is finishing.
            settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            AppTest.waitFor(() -> true);
        }
        // Fails when two presses of up were not enough to close the settings.
        assertTrue(settings.isFinishing());
        // MainActivity gets the result with RESULT_CANCELED and no data, as if the screen had been
        // closed.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // Later assertions then read the list only after the progress bar has stopped being
        // VISIBLE.
        AppTest.waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() != android.view.View.VISIBLE);
    }

    private static PreferenceFragmentCompat screen(SettingsActivity settings) {
        // The visible preference fragment sits in android.R.id.content. After choose, this returns
        // the nested screen rather than the root.
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static CheckBoxPreference box(SettingsActivity settings, String key) {
        return screen(settings).findPreference("com.telvatia." + key);
    }

    /** Opens a nested screen, as a tap on it does, and clicks its box. */
    private static void choose(SettingsActivity settings, String group, String key) {
        // Clicking the group's preference opens its nested screen in place of the root.
        screen(settings).findPreference("com.telvatia." + group).performClick();
        AppTest.waitFor(() -> true);
        // The nested fragment is tagged with the full group key, which proves the right screen
        // opened before the box is looked up on it.
        assertEquals("com.telvatia." + group, screen(settings).getTag());
        box(settings, key).performClick();
    }

    /**
     * States come back in the order of the keys given, so toString yields strings such as "[false,
     * true, false]" for formats 1 to 3.
     */
    private static List<Boolean> checks(SettingsActivity settings, String... keys) {
        List<Boolean> checks = new ArrayList<>();
        for (String key : keys) {
            checks.add(box(settings, key).isChecked());
        }
        return checks;
    }

    @Test
    public void fractionalOddsReloadWithTheServersFormatInTheSmallerFont() {
        startMain();
        settings(settings -> {
            // These four boxes are checked by default and AutoShowAll is not.
            for (String key : new String[]{"KeepView", "KeepSort", "KeepFavorites", "HideWithoutTips"}) {
                assertTrue(key, box(settings, key).isChecked());
            }
            assertFalse(box(settings, "AutoShowAll").isChecked());

            choose(settings, "OddsFormat", "OddsFormat2");
            // The three format boxes act as one group: picking OddsFormat2 leaves only that one
            // checked.
            assertEquals("[false, true, false]", checks(settings, "OddsFormat1", "OddsFormat2", "OddsFormat3").toString());
            // Clicking the checked box again must not uncheck it, so the group never ends up with
            // nothing checked.
            box(settings, "OddsFormat2").performClick();
            assertEquals("[false, true, false]", checks(settings, "OddsFormat1", "OddsFormat2", "OddsFormat3").toString());
            // Back leaves the nested screen for the root, where KeepView can be found again.
            settings.onBackPressed();
            AppTest.waitFor(() -> true);
            assertTrue(box(settings, "KeepView") != null);
        });

        // After the round trip the second format maps to FRACTIONAL, and row 0 shows its odds as
        // fractions such as 79/100.
        assertEquals(OddsFormat.FRACTIONAL, GameMapper.getInstance().getState().getOddsFormat());
        ListView list = list(activity);
        assertEquals("12:30 Premier League Fulham Brentford 2 0 52 79/100 28 58/25 20 73/20 1 79/100", AppTest.rows(list).get(0));
        TextView odd = AppTest.row(list, 0).findViewById(R.id.game_o1);
        // The fractional odds cell is 11sp, converted to pixels with the display metrics and
        // compared within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, activity.getResources().getDisplayMetrics()),
                odd.getTextSize(), 0.01);

        // The third format turns the same odds into signed whole numbers, for example -127 and
        // +232.
        settings(settings -> choose(settings, "OddsFormat", "OddsFormat3"));
        assertTrue(AppTest.rows(list(activity)).get(0).endsWith("52 -127 28 +232 20 +365 1 -127"));
    }

    @Test
    public void countryOrderAndShowingGamesWithoutTips() {
        startMain();
        settings(settings -> {
            // HideWithoutTips starts checked, so this click turns it off.
            box(settings, "HideWithoutTips").performClick();
            choose(settings, "SortOrderHourCountry", "SortOrderHourCountry2");
            assertEquals("[false, true]", checks(settings, "SortOrderHourCountry1", "SortOrderHourCountry2").toString());
        });
        // A turned settings screen still holds one screen.
        SettingsActivity turned = Robolectric.buildActivity(SettingsActivity.class).setup().recreate().get();
        // After recreate, only one fragment is held, not a restored one plus a new one.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());

        List<String> leagues = new ArrayList<>();
        for (String row : AppTest.rows(list(activity))) {
            // Each row begins with a six-character time such as "12:30 ", so this takes the league
            // name's first word, for example "Premier".
            leagues.add(row.substring(6, row.indexOf(' ', 6)));
        }
        // With the second sort order, rows come out sorted by league name, and the league header
        // shows the ascending colour.
        assertEquals("[Bundesliga, Championship, Champions, La, Ligue, Premier, Segunda, Serie]", leagues.toString());
        assertEquals(MainActivityTest.color(activity, R.color.header_text_ascending),
                ((TextView) activity.findViewById(R.id.header_league)).getCurrentTextColor());
    }

    @Test
    public void withoutKeepingADayChangeResetsViewSortAndFavourites() {
        // Saves one favourite filter before start, so favourites are active at launch.
        prefs().edit().putString("com.telvatia.Favorite.Filter", "[{\"id\":1,\"lg\":[]}]").commit();
        startMain();
        settings(settings -> {
            // Unchecks all three Keep boxes, which are checked by default.
            box(settings, "KeepView").performClick();
            box(settings, "KeepSort").performClick();
            box(settings, "KeepFavorites").performClick();
        });
        // The favourites button switches to all games, then view 2 and sort 3 are chosen, and the
        // two asserts confirm the changed state.
        activity.findViewById(R.id.btn_favorites).performClick();
        activity.onUpdateView(2);
        activity.onUpdateSort(3);
        assertTrue(GameMapper.getInstance().getState().isActiveAll());
        assertEquals(SortType.UNDER_25, GameMapper.getInstance().getState().getSortType());

        activity.findViewById(R.id.btn_date).performClick();
        AppTest.waitFor(() -> true);
        DateFragment dates = (DateFragment) activity.getFragmentManager().findFragmentByTag("DateFragment");
        ((ListView) dates.getView().findViewById(R.id.dateList)).performItemClick(null, 2, 0);
        AppTest.waitFor(() -> GameMapper.getInstance().getState().getDayOffset() == -1
                && activity.findViewById(R.id.header_pX) != null);

        // With nothing kept, the day change sets view, sort and favourites back: STANDARD,
        // START_HOUR, and favourites active again with two rows in the list.
        assertEquals(ViewType.STANDARD, GameMapper.getInstance().getState().getViewType());
        assertEquals(SortType.START_HOUR, GameMapper.getInstance().getState().getSortType());
        assertFalse(GameMapper.getInstance().getState().isActiveAll());
        assertEquals(2, list(activity).getAdapter().getCount());
    }

    @Test
    public void theFirstCheckedKeyOfEachGroupWins() {
        // Two odds boxes are checked at once. The first one checked in key order, OddsFormat2,
        // wins, giving FRACTIONAL as in the first test, and the sort group gives COUNTRY_LEAGUE.
        prefs().edit().putBoolean("com.telvatia.OddsFormat1", false).putBoolean("com.telvatia.OddsFormat2", true)
                .putBoolean("com.telvatia.OddsFormat3", true).putBoolean("com.telvatia.SortOrderHourCountry1", false)
                .putBoolean("com.telvatia.SortOrderHourCountry2", true).commit();
        startMain();
        assertEquals(OddsFormat.FRACTIONAL, GameMapper.getInstance().getState().getOddsFormat());
        assertEquals(SortType.COUNTRY_LEAGUE, GameMapper.getInstance().getState().getDefaultSortType());
        assertTrue(AppTest.rows(list(activity)).get(0).contains("/"));
    }
}
