/*
 * Opens each dialog of the main screen, the day list, the calendar, the view types and the sort
 * orders, and checks what it lists and how a pick changes the game list. Every test starts from
 * AppTest.reset with the main screen set up and today's games loaded. The teardown destroys the
 * screen and restarts the server. Dialogs are found in the framework fragment manager under their
 * class's simple name. The loaded day, offset and date are read back from the GameMapper
 * singleton's state.
 */
package com.telvatia;

import static com.telvatia.MainActivityTest.color;
import static com.telvatia.MainActivityTest.list;
import static com.telvatia.MainActivityTest.waitForList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvatia.model.GameMapper;
import com.telvatia.server.StubServer;
import com.telvatia.ui.calendar.CalendarFragment;
import com.telvatia.ui.date.DateFragment;
import com.telvatia.ui.sort.SortFragment;
import com.telvatia.ui.view.ViewFragment;
import com.telvatia.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** The main screen's dialogs: pick a day, calendar, view and sort. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainDialogsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTest.reset();
        // Each test starts with today's list loaded, so that a dialog pick can be compared against
        // it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = waitForList(controller.get());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        AppTest.startServer();
    }

    /**
     * Clicks the button and idles the main looper once so the dialog fragment is attached, then
     * finds it by the tag equal to the class's simple name; gives null if no such fragment was
     * added.
     */
    private <T extends DialogFragment> T open(int button, Class<T> type) {
        activity.findViewById(button).performClick();
        AppTest.waitFor(() -> true);
        return type.cast(activity.getFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    private static ListView listOf(DialogFragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private String header() {
        return ((TextView) activity.findViewById(R.id.date_header)).getText().toString();
    }

    private static Date today(int offset) {
        // Today from Utils.resetCalendar, moved by offset days, in the form the mapper state's
        // date is compared against.
        GregorianCalendar day = Utils.resetCalendar(new GregorianCalendar());
        day.add(Calendar.DATE, offset);
        return day.getTime();
    }

    @Test
    public void dateDialogListsSevenDaysAndLoadsThePickedOne() {
        DateFragment dates = open(R.id.btn_date, DateFragment.class);
        ListView days = listOf(dates, R.id.dateList);
        // Seven rows with today at position 3, so position p stands for offset p - 3; position 2
        // is yesterday.
        assertEquals(7, days.getAdapter().getCount());
        TextView today = AppTest.row(days, 3).findViewById(R.id.date_item_item);
        assertTrue(today.getText().toString().startsWith(activity.getString(R.string.today).toUpperCase()));
        // Today's row is bold and its label starts with the upper-cased today string; it shows the
        // right arrow while row 2 keeps its arrow INVISIBLE.
        assertTrue(today.getTypeface().isBold());
        ImageView arrow = AppTest.row(days, 3).findViewById(R.id.date_item_image);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        assertEquals(R.drawable.ic_arrow_right_black_36dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, AppTest.row(days, 2).findViewById(R.id.date_item_image).getVisibility());
        String todayHeader = header();

        // Picking position 2 loads offset -1: the list turns to yesterday's games and the header's
        // date part changes to yesterday.
        days.performItemClick(null, 2, 0);
        AppTest.waitFor(() -> AppTest.rows(list(activity)).get(0).contains("Everton Fulham"));
        assertEquals(today(-1), GameMapper.getInstance().getState().getDate());
        assertTrue(!header().equals(todayHeader));
        assertTrue(header().endsWith(android.text.format.DateFormat.getMediumDateFormat(activity).format(today(-1))));
    }

    @Test
    public void calendarOpensOnTheDayWithinItsBoundsAndLoadsAPick() {
        MainActivityTest.select(activity, R.id.nav_calendar);
        AppTest.waitFor(() -> true);
        CalendarFragment calendar = (CalendarFragment) activity.getFragmentManager().findFragmentByTag("CalendarFragment");
        CalendarView view = calendar.getView().findViewById(R.id.calendarView);
        // The lower bound is the fixed date that Utils.parseDate reads, the upper one is three
        // days after today, and the calendar opens on today.
        assertEquals(Utils.parseDate("01.09.2017").getTimeInMillis(), view.getMinDate());
        assertEquals(today(3).getTime(), view.getMaxDate());
        assertEquals(today(0).getTime(), view.getDate());

        GregorianCalendar pick = new GregorianCalendar();
        pick.setTime(today(2));
        // Calendar.MONTH is zero-based, the same convention CalendarView uses for this callback,
        // so it is passed on unchanged.
        calendar.onSelectedDayChange(view, pick.get(Calendar.YEAR), pick.get(Calendar.MONTH), pick.get(Calendar.DAY_OF_MONTH));
        AppTest.waitFor(() -> AppTest.rows(list(activity)).get(0).contains("Leeds Burnley"));
        // Two days ahead is stored as day offset 2.
        assertEquals(2, GameMapper.getInstance().getState().getDayOffset());

        MainActivityTest.select(activity, R.id.nav_calendar);
        AppTest.waitFor(() -> true);
        calendar = (CalendarFragment) activity.getFragmentManager().findFragmentByTag("CalendarFragment");
        // The today button returns to offset 0 and today's first game.
        calendar.getView().findViewById(R.id.calendarToday).performClick();
        AppTest.waitFor(() -> AppTest.rows(list(activity)).get(0).contains("Fulham Brentford"));
        assertEquals(0, GameMapper.getInstance().getState().getDayOffset());
    }

    @Test
    public void twoWayViewsShowTheirMarketAndStandardGoesBack() {
        ViewFragment views = open(R.id.btn_view, ViewFragment.class);
        ListView items = listOf(views, R.id.viewList);
        // Six view types, with the standard one at position 0 drawn in the selected colour.
        assertEquals(6, items.getAdapter().getCount());
        assertEquals(color(activity, R.color.sd_text_selected),
                ((TextView) AppTest.row(items, 0).findViewById(R.id.view_item_item)).getCurrentTextColor());

        // Position 2 is the over/under 2.5 view: the two-column header appears and all seven games
        // still show.
        items.performItemClick(null, 2, 0);
        AppTest.waitFor(() -> activity.findViewById(R.id.header2_p1) != null);
        assertEquals("O2.5 ", ((TextView) activity.findViewById(R.id.header2_p1)).getText().toString());
        assertEquals("U2.5 ", ((TextView) activity.findViewById(R.id.header2_p2)).getText().toString());
        ListView list = list(activity);
        assertEquals(7, list.getAdapter().getCount());
        // Fulham 2-0: over 2.5 tipped at 59 %, two goals, so the tip lost; Leeds 1-2 won it.
        assertEquals("12:30 Premier League Fulham Brentford 2 0 59 1.58 41 2.27 Over 1.58", AppTest.rows(list).get(0));
        assertEquals(color(activity, R.color.game_loss), tip2Color(list, 0));
        assertEquals(color(activity, R.color.game_win), tip2Color(list, 1));

        open(R.id.btn_view, ViewFragment.class);
        // Position 3 shows six games, one fewer than the standard view.
        listOf(open(R.id.btn_view, ViewFragment.class), R.id.viewList).performItemClick(null, 3, 0);
        AppTest.waitFor(() -> list(activity).getAdapter().getCount() == 6);

        listOf(open(R.id.btn_view, ViewFragment.class), R.id.viewList).performItemClick(null, 4, 0);
        AppTest.waitFor(() -> "BTS Y".equals(((TextView) activity.findViewById(R.id.header2_p1)).getText().toString()));
        // In the both-teams-to-score view the tip is No at 61 %; Fulham won 2-0 and Brentford
        // scored none, so the tip shows as won.
        assertTrue(AppTest.rows(list(activity)).get(0).endsWith("39 2.38 61 1.52 No 1.52"));
        assertEquals(color(activity, R.color.game_win), tip2Color(list(activity), 0));

        listOf(open(R.id.btn_view, ViewFragment.class), R.id.viewList).performItemClick(null, 0, 0);
        // Going back to position 0 restores the standard header and row layout, seen from
        // header_pX and game_oX being present again.
        AppTest.waitFor(() -> activity.findViewById(R.id.header_pX) != null);
        assertEquals(7, list(activity).getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.game_oX));
    }

    /**
     * Reads the tip colour from the two-way row layout, whose tip view is game2_tip.
     */
    private static int tip2Color(ListView list, int position) {
        return ((TextView) AppTest.row(list, position).findViewById(R.id.game2_tip)).getCurrentTextColor();
    }

    private List<String> homes() {
        List<String> homes = new ArrayList<>();
        for (String row : AppTest.rows(list(activity))) {
            homes.add(row.split(" ")[row.contains("League") || row.contains("Liga ") ? 3 : 2]);
        }
        return homes;
    }

    @Test
    public void sortDialogSortsTheListAndTheSameRowReverses() {
        SortFragment sort = open(R.id.btn_sort, SortFragment.class);
        ListView items = listOf(sort, R.id.sortList);
        // Seven sort orders; at the start row 0 shows the up arrow.
        assertEquals(7, items.getAdapter().getCount());
        ImageView arrow = AppTest.row(items, 0).findViewById(R.id.sort_item_image);
        assertEquals(R.drawable.ic_arrow_drop_up_black_36dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        // Picking row 2 orders by the first percentage, from 55 down to 24, marks header_p1 bold
        // in the ascending colour and leaves the hour header in the plain colour.
        items.performItemClick(null, 2, 0);
        AppTest.waitFor(() -> true);
        List<Integer> p1 = percents();
        assertEquals("[55, 52, 51, 49, 42, 41, 24]", p1.toString());
        TextView header = activity.findViewById(R.id.header_p1);
        assertEquals(color(activity, R.color.header_text_ascending), header.getCurrentTextColor());
        assertTrue(header.getTypeface().isBold());
        assertEquals(color(activity, R.color.header_text),
                ((TextView) activity.findViewById(R.id.header_hour)).getCurrentTextColor());

        // Reopening the dialog shows the arrow on the chosen row; picking the same row again
        // reverses the list to 24 up to 55, switches the header to the descending colour and the
        // arrow to drop down.
        items = listOf(open(R.id.btn_sort, SortFragment.class), R.id.sortList);
        arrow = AppTest.row(items, 2).findViewById(R.id.sort_item_image);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        items.performItemClick(null, 2, 0);
        AppTest.waitFor(() -> true);
        assertEquals("[24, 41, 42, 49, 51, 52, 55]", percents().toString());
        assertEquals(color(activity, R.color.header_text_descending),
                ((TextView) activity.findViewById(R.id.header_p1)).getCurrentTextColor());
        arrow = AppTest.row(listOf(open(R.id.btn_sort, SortFragment.class), R.id.sortList), 2).findViewById(R.id.sort_item_image);
        assertEquals(R.drawable.ic_arrow_drop_down_black_36dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sortDialogOfATwoWayViewNamesItsMarket() {
        // Position 5 is a two-way view; its sort list keeps base entries 0, 1, 4 and 5 and puts
        // the first two dc entries in place of 2 and 3, six orders rather than the standard seven.
        listOf(open(R.id.btn_view, ViewFragment.class), R.id.viewList).performItemClick(null, 5, 0);
        AppTest.waitFor(() -> activity.findViewById(R.id.header2_p1) != null);
        SortFragment sort = open(R.id.btn_sort, SortFragment.class);
        // Reads the items straight from the fragment's arguments under the key SortFragment.items.
        String[] items = sort.getArguments().getStringArray("SortFragment.items");
        String[] base = activity.getResources().getStringArray(R.array.sort_array_base);
        String[] dc = activity.getResources().getStringArray(R.array.sort_array_dc);
        assertArrayEquals(new String[]{base[0], base[1], dc[0], dc[1], base[4], base[5]}, items);
        assertEquals(6, listOf(sort, R.id.sortList).getAdapter().getCount());

        // Position 3, the second dc entry, marks header2_p2 in the ascending colour, and Porto
        // Ajax at 40 and 60 % comes first.
        listOf(sort, R.id.sortList).performItemClick(null, 3, 0);
        AppTest.waitFor(() -> true);
        assertEquals(color(activity, R.color.header_text_ascending),
                ((TextView) activity.findViewById(R.id.header2_p2)).getCurrentTextColor());
        assertTrue(AppTest.rows(list(activity)).get(0).contains("Porto Ajax 40 2.33 60 1.55"));
    }

    /**
     * Parses each row's game_p1 text as an integer, drawing each row fresh through the adapter; a
     * row whose text is not a number would throw NumberFormatException.
     */
    private List<Integer> percents() {
        List<Integer> percents = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            percents.add(Integer.valueOf(((TextView) AppTest.row(list, i).findViewById(R.id.game_p1)).getText().toString()));
        }
        return percents;
    }

    @Test
    public void aCancelledLoadingErrorAfterADayChangeGoesBackToTheDayShown() {
        // Kept from before the failed load, so the test can check that cancelling brings the
        // header back.
        String todayHeader = header();
        StubServer.stop();
        // Position 1 asks for the day two before today while the server is down.
        listOf(open(R.id.btn_date, DateFragment.class), R.id.dateList).performItemClick(null, 1, 0);

        // Cancelling restores today's header and today's date in the state, but leaves the list
        // empty with the connection error message.
        MainActivityTest.waitForErrorDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTest.waitFor(() -> true);
        assertEquals(todayHeader, header());
        assertEquals(today(0), GameMapper.getInstance().getState().getDate());
        assertEquals(0, list(activity).getAdapter().getCount());
        assertEquals(activity.getString(R.string.connection_error_message),
                ((TextView) activity.findViewById(R.id.no_games_message)).getText().toString());
    }
}
