/*
 * Builds State objects from a Favorite and a few games on the same day and checks their behaviour.
 * The tests cover which games getGames returns per view while games without tips are hidden, and
 * the split between favourite and all games. They also cover live updates matched by id, and the
 * calendar offset with its single-step revert, including across clock changes. Games come from
 * GameTest.game.
 */
package com.telvatia.model;

import static com.telvatia.model.GameTest.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.telvatia.model.favorite.Favorite;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** State's filtering per view, the favourites split, live updates and the calendar. */
public class StateTest {

    /**
     * Every game shares one kickoff, so only the listed fields decide the outcome.
     */
    private static final String DATE = "date: '2026-12-17T15:00:00', ";

    /**
     * Instance fields, so JUnit 4 builds fresh games for each test and the live update on cup does
     * not leak into other tests.
     */
    private final Game tipped = game(DATE + "id: 1, home: 'A', cid: 1, tid: 11, tip: '1', odd: 1.5, po25: 60, oo25: 1.7");
    private final Game noOdd = game(DATE + "id: 2, home: 'B', cid: 2, tid: 21, tip: '1', odd: 0, po25: 60, oo25: 1.8");
    private final Game noTip = game(DATE + "id: 3, home: 'C', cid: 1, tid: 12, tip: '', po25: 0, oo25: 1.9");
    private final Game cup = game(DATE + "id: 4, home: 'D', cid: 0, tid: 901, tip: 'X', odd: 3.1, po25: 55, oo25: 0");

    private static State state(Favorite favorite, Game... games) {
        State state = new State(favorite);
        state.setGames(Arrays.asList(games));
        return state;
    }

    @Test
    public void hidesGamesWithoutTheViewsTipOrOdd() {
        // The standard view keeps a game only with a tip and a non-zero odd: noOdd (odd 0) and
        // noTip are hidden.
        State state = state(new Favorite(), tipped, noOdd, noTip, cup);
        assertEquals(Arrays.asList(tipped, cup), state.getGames());

        state.setViewType(ViewType.OVER_UNDER_25);
        // For over/under 2.5 the game needs a non-zero po25 and oo25, so noTip (po25 0) and cup
        // (oo25 0) are hidden, while noOdd now shows.
        assertEquals(Arrays.asList(tipped, noOdd), state.getGames());

        state.setHideWithoutTips(false);
        state.setViewType(ViewType.STANDARD);
        // With hiding off, all four games show in the standard view.
        assertEquals(4, state.getGames().size());
    }

    @Test
    public void splitsFavouritesFromAllGames() {
        Favorite favorite = new Favorite();
        // The favourite is country 1 with every league, and showAll is turned off before the games
        // arrive, so only tipped (cid 1) is listed.
        favorite.initFilter("[{id: 1, lg: []}]");
        State state = new State(favorite);
        state.setShowAll(false);
        state.setGames(Arrays.asList(tipped, cup));

        assertEquals(Collections.singletonList(tipped), state.getGames());
        assertTrue(state.hasMoreGames());
        assertTrue(state.hasFavoriteGames());
        // switchGames returns the list for the chosen mode; the cup game makes it 2 for all, and
        // switching back gives 1 while isShowAll stays true.
        assertEquals(2, state.switchGames(true).size());
        assertTrue(state.isShowAll());
        assertEquals(1, state.switchGames(false).size());
        assertFalse(state.isActiveAll());
        assertTrue(state.isShowAll());
    }

    @Test
    public void liveScoresUpdateTheGamesById() {
        State state = state(new Favorite(), tipped, cup);
        // Only id 4 matches a game; the update for id 9 is ignored.
        List<LiveScore> lives = Arrays.asList(new Gson().fromJson("{id: 4, hs: 2, as: 1, st: '55'}", LiveScore.class),
                new Gson().fromJson("{id: 9, hs: 1, as: 1, st: '10'}", LiveScore.class));
        state.updateGames(lives);
        assertTrue(cup.hasLive());
        assertEquals(2, cup.getHomeLive());
        assertFalse(tipped.hasLive());
    }

    @Test
    public void calendarChangesAreRevertedOnce() {
        State state = new State(new Favorite());
        Date today = state.getDate();
        // updateCalendar with a count moves the date and the day offset together; revertCalendar
        // restores both.
        state.updateCalendar(2);
        assertEquals(2, state.getDayOffset());
        state.revertCalendar();
        assertEquals(today, state.getDate());
        assertEquals(0, state.getDayOffset());

        // Three days back plus five seconds still counts as -3 whole days; revert restores today
        // once, and a second revert leaves the date unchanged.
        state.updateCalendar(new Date(today.getTime() - 86400000L * 3 + 5000));
        assertEquals(-3, state.getDayOffset());
        state.revertCalendar();
        assertEquals(today, state.getDate());
        state.revertCalendar();
        assertEquals(today, state.getDate());

        // A day that a clock change shortens to 23 hours still counts as one.
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched to one with clock changes, so 366 single-day steps cross
        // both changes in the year; the finally block restores the zone for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Belgrade"));
        try {
            State dst = new State(new Favorite());
            for (int day = 1; day <= 366; day++) {
                dst.updateCalendar(1);
                assertEquals(day, dst.getDayOffset());
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
