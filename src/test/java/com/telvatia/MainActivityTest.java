/*
 * Starts the main screen under Robolectric against StubServer and checks its toolbar, drawer and
 * buttons, the rows drawn for today's games, and what a connection error, an unreadable answer,
 * live polling, a row tap and refresh do to the list. Each test begins with AppTest.reset. The
 * teardown destroys any started screen and restarts the server, since several tests stop it or
 * point it at edited data. The static helpers waitForList, list, waitForErrorDialog, select and
 * color are shared with the other test classes.
 */
package com.telvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.navigation.NavigationView;
import com.telvatia.server.StubServer;
import com.telvatia.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The main screen's start, its list of today's tips and what reloads or updates it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppTest.reset();
    }

    @After
    public void tearDown() {
        // controller is null when a test never called start.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppTest.startServer();
    }

    /**
     * setup runs the lifecycle through resume and visible; the caller still has to wait for the
     * list before reading rows.
     */
    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * Waits both for the list view and for the progress bar to be GONE, so that rows are read only
     * after loading has finished.
     */
    static MainActivity waitForList(MainActivity activity) {
        AppTest.waitFor(() -> activity.findViewById(android.R.id.list) != null
                && activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return activity;
    }

    static ListView list(MainActivity activity) {
        return activity.findViewById(android.R.id.list);
    }

    /**
     * Waits until an alert dialog is showing, not merely created, so that its buttons can be
     * clicked.
     */
    static AlertDialog waitForErrorDialog() {
        AppTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Calls the activity's navigation handler directly with the menu item of that id, without
     * opening the drawer.
     */
    static void select(MainActivity activity, int navId) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(navigation.getMenu().findItem(navId));
    }

    @Test
    public void startsWithToolbarDrawerAndButtonsAndShowsTheConnectionErrorWithoutServer() {
        StubServer.stop();
        MainActivity activity = start();

        assertNotNull(activity.getSupportActionBar());
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // The drawer menu must hold exactly twelve items.
        assertEquals(12, navigation.getMenu().size());
        for (int id : new int[]{R.id.btn_date, R.id.btn_favorites, R.id.btn_view, R.id.btn_sort}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        AlertDialog dialog = waitForErrorDialog();
        assertEquals(activity.getString(R.string.connection_error), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTest.waitFor(() -> true);

        // Cancelling the error leaves an empty list with the red connection message, and the view
        // and sort buttons disabled.
        TextView message = activity.findViewById(R.id.no_games_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.connection_error_message), message.getText().toString());
        assertEquals(Color.RED, message.getCurrentTextColor());
        assertFalse(activity.findViewById(R.id.btn_view).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_sort).isEnabled());
        assertEquals(0, list(activity).getAdapter().getCount());
    }

    @Test
    public void showsTodaysTipsWithResultsLiveScoresAndColours() throws Exception {
        MainActivity activity = waitForList(start());

        Date today = new Date();
        // The header joins the weekday name from the pattern EEEE and the locale's medium date
        // with " - ".
        String header = new SimpleDateFormat("EEEE", Locale.getDefault()).format(today) + " - "
                + android.text.format.DateFormat.getMediumDateFormat(activity).format(today);
        assertEquals(header, ((TextView) activity.findViewById(R.id.date_header)).getText().toString());

        ListView list = list(activity);
        List<String> rows = AppTest.rows(list);
        // Reims - Brest has no tip and stays hidden.
        assertEquals(7, rows.size());
        // In these rows the tip repeats the odd of the largest percentage: 52 beats 28 and 20, so
        // tip 1 at 1.79; in the Porto Ajax row 60 beats 24 and 16, so tip 2 at 1.55, and that row
        // carries no score.
        assertEquals("12:30 Premier League Fulham Brentford 2 0 52 1.79 28 3.32 20 4.65 1 1.79", rows.get(0));
        // A game in play shows its minute with an apostrophe before the score, as 67 ' 1 0; at
        // half time HT takes the minute's place.
        assertEquals("15:00 La Liga Getafe Osasuna 67 ' 1 0 55 1.69 33 2.82 12 7.75 1 1.69", rows.get(2));
        assertEquals("16:30 Bundesliga Augsburg Koln HT 0 0 41 2.27 26 3.58 33 2.82 1 2.27", rows.get(3));
        assertEquals("18:45 Champions League Porto Ajax 24 3.88 16 5.81 60 1.55 2 1.55", rows.get(5));

        ImageView flag = AppTest.row(list, 0).findViewById(R.id.game_country_flag);
        assertEquals(R.drawable.ic_c_england, shadowOf(flag.getDrawable()).getCreatedFromResId());
        // Row 0 shows the tip as won and row 1 as lost; row 2, still in play, keeps the plain text
        // colour, and the last row has the postponed colour.
        assertEquals(color(activity, R.color.game_win), tipColor(list, 0));
        assertEquals(color(activity, R.color.game_loss), tipColor(list, 1));
        assertEquals(color(activity, R.color.game_text), tipColor(list, 2));
        assertEquals(color(activity, R.color.game_postp), tipColor(list, 6));
        // The blinking marker shows for the game with a running minute but not for the one at half
        // time.
        assertEquals(View.VISIBLE, AppTest.row(list, 2).findViewById(R.id.game_status_left_blink).getVisibility());
        assertEquals(View.GONE, AppTest.row(list, 3).findViewById(R.id.game_status_left_blink).getVisibility());

        assertTrue(activity.findViewById(R.id.btn_view).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_sort).isEnabled());

        // Leaving while the tips load and coming back still shows them.
        controller.pause().stop().destroy();
        // Resets again, so the rebuilt screen loads the server's own data into a new GameMapper.
        AppTest.reset();
        controller = Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().stop().restart().resume().visible();
        assertEquals(7, list(waitForList(controller.get())).getAdapter().getCount());
    }

    static int color(MainActivity activity, int id) {
        return ContextCompat.getColor(activity, id);
    }

    private static int tipColor(ListView list, int position) {
        return ((TextView) AppTest.row(list, position).findViewById(R.id.game_tip)).getCurrentTextColor();
    }

    @Test
    public void anAnswerThatIsNoGameListShowsTheErrorAndTryAgainReloads() throws Exception {
        // Replacing game 1016's numeric id with the string "x" makes the answer fail to read as a
        // game list.
        AppTest.useGames(games -> AppTest.game(games, 1016).addProperty("id", "x"));
        MainActivity activity = start();

        AlertDialog dialog = waitForErrorDialog();
        // Clearing the property before Try again makes the retry load the unchanged data.
        System.clearProperty(StubServer.DATA_PROPERTY);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits for the list view to exist and to hold all seven rows after the retry.
        AppTest.waitFor(() -> list(activity) != null && list(activity).getCount() == 7);
        assertEquals(View.GONE, activity.findViewById(R.id.no_games_message).getVisibility());
    }

    @Test
    public void livePollUpdatesTheShownRows() throws Exception {
        MainActivity activity = waitForList(start());
        AppTest.useGames(games -> {
            // Each live value is drawn as minute or status, then the score: "2|0|70" appears as 70
            // ' 2 0, and "1|1|FT" as FT 1 1. Games 1018, 1021 and 1019 are rows 2, 5 and 3.
            AppTest.game(games, 1018).addProperty("live", "2|0|70");
            AppTest.game(games, 1021).addProperty("live", "0|0|5");
            AppTest.game(games, 1019).addProperty("live", "1|1|FT");
        });
        // Resuming restarts polling, whose first request goes out after one second.
        controller.pause().resume();

        // Waits on row 5, which had no score before; the other two rows are checked once it has
        // changed.
        AppTest.waitFor(() -> AppTest.rows(list(activity)).get(5).startsWith("18:45 Champions League Porto Ajax 5 ' 0 0"));
        List<String> rows = AppTest.rows(list(activity));
        assertTrue(rows.get(2), rows.get(2).startsWith("15:00 La Liga Getafe Osasuna 70 ' 2 0"));
        assertTrue(rows.get(3), rows.get(3).startsWith("16:30 Bundesliga Augsburg Koln FT 1 1"));
    }

    @Test
    public void aTapOnARowOpensTheGameDetails() {
        MainActivity activity = waitForList(start());

        // Tapping the first row, game 1016, must open WebViewFragment under its class-name tag
        // with that game's details URL.
        list(activity).performItemClick(null, 0, 0);
        AppTest.waitFor(() -> true);

        WebViewFragment details = (WebViewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("com.telvatia.WebViewFragment");
        WebView webView = details.getView().findViewById(R.id.web_view);
        // The expected URL is built by AppUtils itself, so the contains check separately pins the
        // id and ver parameters.
        assertEquals(AppUtils.getTipDetailsUrl(1016, 4, "eu", activity.getApplicationContext()),
                shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("id=1016&ver=4"));
    }

    @Test
    public void refreshSendsANewRequestForACachedDay() throws Exception {
        MainActivity activity = waitForList(start());
        // Game 1016's home team is renamed after today has loaded; the new name appears only if
        // refresh asks the server again instead of reusing the day already held.
        AppTest.useGames(games -> AppTest.game(games, 1016).addProperty("home", "Fulham FC"));

        select(activity, R.id.nav_refresh);

        AppTest.waitFor(() -> AppTest.rows(list(activity)).get(0).contains("Fulham FC"));
    }
}
