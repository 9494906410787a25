/*
 * Sorts small lists of games with GameComparator for each view, sort type and direction, then
 * checks the resulting order. The order is read back as the home names joined together. The helper
 * at builds every game on one fixed day, so only the kickoff time and the listed fields differ
 * between games. The expected strings show that zero values go last and that ties fall back to
 * kickoff and then league.
 */
package com.telvatia.model;

import static com.telvatia.model.GameTest.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** GameComparator per sort type: direction, zero values last and the fixed tie-breakers. */
public class GameComparatorTest {

    /**
     * Sorts a copy, so the caller's arguments keep their order, and returns the home names in
     * sorted order; "ADBC" means A came first and C last.
     */
    private static String order(ViewType view, SortType sort, boolean ascending, Game... games) {
        List<Game> list = new ArrayList<>(Arrays.asList(games));
        list.sort(new GameComparator(view, sort, ascending));
        StringBuilder homes = new StringBuilder();
        for (Game game : list) {
            homes.append(game.getHome());
        }
        return homes.toString();
    }

    /**
     * Prefixes a home name and a kickoff time on the shared day and gives the league 'L' unless
     * more names another.
     */
    private static Game at(String home, String time, String more) {
        return game("home: '" + home + "', date: '2026-12-17T" + time + ":00', cn: 'L', " + more);
    }

    @Test
    public void startHourFollowsTheDirectionAndTiesStayAscending() {
        Game a = at("A", "12:00", "cn: 'Serie A'");
        Game b = at("B", "15:00", "cn: 'Bundesliga'");
        Game c = at("C", "15:00", "cn: 'Bundesliga', lts: 2");
        Game d = at("D", "15:00", "cn: 'Allsvenskan'");
        // Ascending by start hour, A at 12:00 leads, then the three 15:00 games break their tie by
        // league: Allsvenskan (D) before Bundesliga (B, C).
        assertEquals("ADBC", order(ViewType.STANDARD, SortType.START_HOUR, true, c, b, a, d));
        // Descending puts the 15:00 group first, but inside it D, B, C keep the same ascending tie
        // order.
        assertEquals("DBCA", order(ViewType.STANDARD, SortType.START_HOUR, false, c, b, a, d));
        // By league with true, the order is Allsvenskan, Bundesliga, Serie A; B stays before C in
        // every order checked here.
        assertEquals("DBCA", order(ViewType.STANDARD, SortType.COUNTRY_LEAGUE, true, c, b, a, d));
        assertEquals("ABCD", order(ViewType.STANDARD, SortType.COUNTRY_LEAGUE, false, c, b, a, d));
    }

    @Test
    public void percentagesAndOddsPutZerosLastInBothDirections() {
        // D repeats A's 40 at an earlier kickoff, and B's zeros must land last whatever the
        // direction.
        Game a = at("A", "12:00", "p1: 40, odd: 1.5");
        Game b = at("B", "12:00", "p1: 0, odd: 0");
        Game c = at("C", "12:00", "p1: 60, odd: 2.5");
        Game d = at("D", "11:00", "p1: 40, odd: 1.509");
        // With true the highest value leads (60, 40, 40), and D comes before A because it kicks
        // off at 11:00 rather than 12:00.
        assertEquals("CDAB", order(ViewType.STANDARD, SortType.PERCENT_1, true, a, b, c, d));
        // With false the values run 40, 40, 60, the D-before-A tie order is unchanged, and B is
        // still last.
        assertEquals("DACB", order(ViewType.STANDARD, SortType.PERCENT_1, false, a, b, c, d));
        // Odds compare in hundredths: 1.509 ties with 1.5 and the earlier kickoff comes first.
        assertEquals("CDAB", order(ViewType.STANDARD, SortType.ODD, true, a, b, c, d));
        assertEquals("DACB", order(ViewType.STANDARD, SortType.ODD, false, a, b, c, d));
    }

    @Test
    public void twoWayViewsSortByTheTippedSide() {
        // O tips over at 70, U tips under because its over chance is only 30, and N has no
        // over/under percentage at all.
        Game over = at("O", "12:00", "po25: 70, oo25: 1.4, ou25: 2.9");
        Game under = at("U", "12:00", "po25: 30, oo25: 2.6, ou25: 1.5");
        Game none = at("N", "12:00", "po25: 0");
        // Sorting by tip with true puts the over tip before the under tip; the game without a tip
        // is last in both directions.
        assertEquals("OUN", order(ViewType.OVER_UNDER_25, SortType.TIP, true, none, under, over));
        assertEquals("UON", order(ViewType.OVER_UNDER_25, SortType.TIP, false, none, under, over));
        // The tipped side's odd: 1.5 for U against 1.4 for O, a missing odd last.
        assertEquals("UON", order(ViewType.OVER_UNDER_25, SortType.ODD, true, none, over, under));
        assertEquals("OUN", order(ViewType.OVER_UNDER_25, SortType.ODD, false, none, over, under));
        // Sorting by the under market alone also puts U first and N last.
        assertEquals("UON", order(ViewType.OVER_UNDER_25, SortType.UNDER_25, true, over, none, under));
    }

    @Test
    public void standardTipsSortByTipWithNoTipLastAndUnknownTipsAreRejected() {
        Game one = at("A", "12:00", "tip: '1'");
        Game two = at("B", "12:00", "tip: '2'");
        Game none = at("C", "12:00", "tip: ''");
        // With true tip '1' comes before '2'; an empty tip stays last in both directions.
        assertEquals("ABC", order(ViewType.STANDARD, SortType.TIP, true, none, two, one));
        assertEquals("BAC", order(ViewType.STANDARD, SortType.TIP, false, none, two, one));

        // Tip.get maps null to NONE and a known code such as "X2" to its constant, and it rejects
        // unknown codes with IllegalArgumentException.
        assertEquals(Tip.NONE, Tip.get(null));
        assertEquals(Tip.X_TWO, Tip.get("X2"));
        assertThrows(IllegalArgumentException.class, () -> Tip.get("3"));
    }
}
