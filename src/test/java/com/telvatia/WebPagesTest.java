/*
 * Robolectric tests of the web page dialogs that MainActivity opens from its drawer (facts, form,
 * statistics, help and privacy) and of the drawer items that start other apps. setUp starts
 * MainActivity for every test. open picks a drawer item and finds the page by the tag that all
 * pages share, and the helpers reach its WebView, shadow and toolbar. Toolbar items open picker
 * dialogs found by class name, and a pick there reloads the page with a new URL. follow pushes a
 * history entry and then reports the load finished, which drives the home item and the back and
 * swipe handling the tests check.
 */
package com.telvatia;

import static com.telvatia.MainActivityTest.list;
import static com.telvatia.MainActivityTest.select;
import static com.telvatia.MainActivityTest.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.telvatia.model.FormType;
import com.telvatia.model.StatType;
import com.telvatia.ui.webview.CalendarFragment;
import com.telvatia.util.AppUtils;
import com.telvatia.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** The web page dialogs and the links that leave the app. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTest.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = waitForList(controller.get());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private DialogFragment open(int navId) {
        select(activity, navId);
        AppTest.waitFor(() -> true);
        // Every page uses this one tag, so the lookup returns whichever page currently holds it.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("com.telvatia.WebViewFragment");
    }

    private static WebView webView(DialogFragment page) {
        return page.getView().findViewById(R.id.web_view);
    }

    private static ShadowWebView web(DialogFragment page) {
        return shadowOf(webView(page));
    }

    private static Toolbar toolbar(DialogFragment page) {
        return page.getView().findViewById(R.id.toolbar_web_view);
    }

    private static void menu(DialogFragment page, int id) {
        // performIdentifierAction runs the item as a tap would, and the wait lets the resulting
        // work finish.
        toolbar(page).getMenu().performIdentifierAction(id, 0);
        AppTest.waitFor(() -> true);
    }

    /** The page's WebView follows a link, as the engine would. */
    private static void follow(DialogFragment page, String url) {
        // The history entry is pushed before onPageFinished, so the page's client sees the URL
        // already in history when it reacts.
        web(page).pushEntryToHistory(url);
        web(page).getWebViewClient().onPageFinished(webView(page), url);
    }

    private <T extends androidx.fragment.app.Fragment> T dialog(Class<T> type) {
        // Picker dialogs are tagged with their class's simple name. Class.cast passes null
        // through, so this returns null once a dialog has closed.
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    private static ListView listOf(androidx.fragment.app.Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static int arrow(ListView list, int position, int image) {
        // getCreatedFromResId gives the drawable's resource id, which tells the up arrow from the
        // down arrow.
        return shadowOf(((ImageView) AppTest.row(list, position).findViewById(image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void factsPageWithItsCalendarAndHome() {
        DialogFragment facts = open(R.id.nav_facts);
        assertEquals(activity.getString(R.string.menu_facts), toolbar(facts).getTitle().toString());
        // A null date gives the first page's URL, and on that page the home item is disabled.
        String first = AppUtils.getFactsUrl(null, "eu");
        assertEquals(first, web(facts).getLastLoadedUrl());
        assertFalse(toolbar(facts).getMenu().findItem(R.id.menu_facts_home).isEnabled());

        menu(facts, R.id.menu_facts_calendar);
        CalendarFragment calendar = dialog(CalendarFragment.class);
        CalendarView view = calendar.getView().findViewById(R.id.webViewCalendarView);
        // The calendar's latest day is two days after today's start of day, and its earliest is a
        // fixed parsed date.
        GregorianCalendar day = Utils.resetCalendar(new GregorianCalendar());
        day.add(Calendar.DATE, 2);
        assertEquals(day.getTimeInMillis(), view.getMaxDate());
        assertEquals(Utils.parseDate("01.09.2017").getTimeInMillis(), view.getMinDate());
        // Two days ahead minus five is three days before today. Picking it loads that date's facts
        // URL and closes the calendar.
        day.add(Calendar.DATE, -5);
        calendar.onSelectedDayChange(view, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        AppTest.waitFor(() -> true);
        assertEquals(AppUtils.getFactsUrl(day.getTime(), "eu"), web(facts).getLastLoadedUrl());
        assertNull(dialog(CalendarFragment.class));

        // Once a second page is in history, home is enabled.
        follow(facts, first);
        follow(facts, AppUtils.getFactsUrl(day.getTime(), "eu"));
        assertTrue(toolbar(facts).getMenu().findItem(R.id.menu_facts_home).isEnabled());
        // Home reloads the first URL. When that load finishes, the history is cleared and home is
        // disabled again.
        menu(facts, R.id.menu_facts_home);
        assertEquals(first, web(facts).getLastLoadedUrl());
        web(facts).getWebViewClient().onPageFinished(webView(facts), first);
        assertTrue(web(facts).wasClearHistoryCalled());
        assertFalse(toolbar(facts).getMenu().findItem(R.id.menu_facts_home).isEnabled());
    }

    @Test
    public void formPageTypesAndDirection() {
        DialogFragment form = open(R.id.nav_form);
        assertEquals(AppUtils.getFormUrl(null, "eu", FormType.WINS, true), web(form).getLastLoadedUrl());

        menu(form, R.id.menu_form_view);
        ListView types = listOf(dialog(com.telvatia.ui.webview.FormTypeFragment.class), R.id.form_type_list);
        // Five form types. Row 0, the current WINS, shows the down arrow.
        assertEquals(5, types.getAdapter().getCount());
        assertEquals(R.drawable.ic_arrow_drop_down_black_36dp, arrow(types, 0, R.id.form_type_item_image));
        // Row 3 loads GOALS_SCORED, still with the same direction (true).
        types.performItemClick(null, 3, 0);
        AppTest.waitFor(() -> true);
        assertEquals(AppUtils.getFormUrl(null, "eu", FormType.GOALS_SCORED, true), web(form).getLastLoadedUrl());

        menu(form, R.id.menu_form_view);
        types = listOf(dialog(com.telvatia.ui.webview.FormTypeFragment.class), R.id.form_type_list);
        // Once another type is current, row 0 shows no arrow.
        assertEquals(View.INVISIBLE, AppTest.row(types, 0).findViewById(R.id.form_type_item_image).getVisibility());
        // Picking the current type again flips the direction, so the URL ends in top=false, and
        // row 3 now shows the up arrow.
        types.performItemClick(null, 3, 0);
        AppTest.waitFor(() -> true);
        assertTrue(web(form).getLastLoadedUrl().endsWith("type=GS&top=false"));

        menu(form, R.id.menu_form_view);
        types = listOf(dialog(com.telvatia.ui.webview.FormTypeFragment.class), R.id.form_type_list);
        assertEquals(R.drawable.ic_arrow_drop_up_black_36dp, arrow(types, 3, R.id.form_type_item_image));
    }

    @Test
    public void statisticsPageTypesAndReverse() {
        DialogFragment stat = open(R.id.nav_stat);
        // The first statistics page is sorted by league.
        assertTrue(web(stat).getLastLoadedUrl().contains("/statistics/sortby/league?"));

        menu(stat, R.id.menu_stat_view);
        ListView types = listOf(dialog(com.telvatia.ui.webview.StatTypeFragment.class), R.id.stat_type_list);
        // Ten statistic types. Row 7 loads OVER25 with reverse false.
        assertEquals(10, types.getAdapter().getCount());
        types.performItemClick(null, 7, 0);
        AppTest.waitFor(() -> true);
        assertEquals(AppUtils.getStatUrl("eu", StatType.OVER25, false), web(stat).getLastLoadedUrl());

        menu(stat, R.id.menu_stat_view);
        // Picking row 7 again switches to the reverse URL.
        listOf(dialog(com.telvatia.ui.webview.StatTypeFragment.class), R.id.stat_type_list).performItemClick(null, 7, 0);
        AppTest.waitFor(() -> true);
        assertTrue(web(stat).getLastLoadedUrl().contains("/statistics/sortby/over-25/reverse?"));
    }

    @Test
    public void helpAndPrivacyPages() {
        DialogFragment help = open(R.id.nav_help);
        // Help's toolbar shows the app name. Opening privacy next replaces the help page under the
        // shared tag.
        assertEquals(activity.getString(R.string.app_name), toolbar(help).getTitle().toString());
        assertEquals(AppUtils.getHelpUrl(), web(help).getLastLoadedUrl());
        DialogFragment privacy = open(R.id.nav_privacy_policy);
        assertEquals(AppUtils.getPrivacyPolicyUrl(), web(privacy).getLastLoadedUrl());

        // A page asked for after the screen has stopped still opens when it comes back.
        controller.pause().stop();
        // Selecting the item while stopped must not lose the request. After restart and resume,
        // the help page is showing.
        select(activity, R.id.nav_help);
        controller.restart().resume();
        AppTest.waitFor(() -> true);
        DialogFragment late = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("com.telvatia.WebViewFragment");
        assertEquals(AppUtils.getHelpUrl(), web(late).getLastLoadedUrl());
        assertTrue(late.getDialog().isShowing());
    }

    /**
     * Sends down, one move halfway and up over 80 ms at a fixed y of 100. For example, swipe(view,
     * 20, 300) moves through x 160 to the right.
     */
    private static void swipe(View view, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void backAndSwipesWalkTheHistoryThenCloseAndRestartLivePolling() throws Exception {
        DialogFragment help = open(R.id.nav_help);
        ShadowWebView shadow = web(help);
        follow(help, AppUtils.getHelpUrl());
        follow(help, "http://127.0.0.1/page2");

        // A rightward swipe goes back and a leftward one goes forward, each counted once. The back
        // key on the dialog then goes back a second time.
        swipe(webView(help), 20, 300);
        assertEquals(1, web(help).getGoBackInvocations());
        swipe(webView(help), 300, 20);
        assertEquals(1, web(help).getGoForwardInvocations());
        help.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(2, web(help).getGoBackInvocations());

        // With no page behind, the toolbar arrow closes the page and polling starts again at once.
        AppTest.useGames(games -> AppTest.game(games, 1018).addProperty("live", "3|0|75"));
        // The toolbar's navigation arrow is its ImageButton child, found by type because it has no
        // id.
        for (int i = 0; i < toolbar(help).getChildCount(); i++) {
            if (toolbar(help).getChildAt(i) instanceof ImageButton) {
                toolbar(help).getChildAt(i).performClick();
            }
        }
        AppTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("com.telvatia.WebViewFragment") == null);
        // Closing the page destroys its WebView, and polling restarts, which the updated row 2
        // shows.
        assertTrue(shadow.wasDestroyCalled());
        AppTest.waitFor(() -> AppTest.rows(list(activity)).get(2).contains("75 ' 3 0"));
    }

    @Test
    public void rateUsFallsBackToTheWebStoreAndVisitSiteOpensTheSite() {
        // With activity checking on, starting an intent that nothing resolves throws, so only
        // intents with a registered handler can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.telvatia"));
        Intent site = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getSiteUrl("en")));
        // A browser handler is registered for both web URLs, but there is none yet for the market
        // URI.
        for (Intent intent : new Intent[]{store, site}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "com.example.browser";
            browser.activityInfo.name = "Browser";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, browser);
        }

        // With no market handler, rate us starts the store's web page.
        select(activity, R.id.nav_rate_us);
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());

        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.example.store";
        market.activityInfo.name = "Store";
        // Once the market URI resolves, rate us starts that intent instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telvatia")), market);
        select(activity, R.id.nav_rate_us);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.telvatia", started.getDataString());

        // Visit site opens the site URL for "en".
        select(activity, R.id.nav_visit_site);
        assertEquals(AppUtils.getSiteUrl("en"), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only starts closing the drawer and does not finish the activity.
        activity.onBackPressed();
        // The closing slide runs frame by frame while the window draws.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            // Each pass advances the main looper by 16 ms and steps the drawer's scroll, for at
            // most 100 frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // With the drawer closed, a second back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
