/*
 * Builds Game objects from JSON fragments the way the app reads them and checks the rules derived
 * from their fields. These cover score parsing into results and market outcomes, the live string
 * and LiveScore updates, and tip outcomes and two-way tip thresholds. They also cover
 * complementary percentages, the filter id and the trimmed league name. The static game helper is
 * shared by the other model tests as their way to make games.
 */
package com.telvatia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.GsonBuilder;

import org.junit.Test;

/** Game's score, live and tip rules. */
public class GameTest {

    /** A game as the app reads it from the server's JSON. */
    public static Game game(String json) {
        // The fragment is wrapped in braces and read by Gson's lenient parser, so unquoted keys
        // and single quotes work; dates carry no zone and are read with the given pattern.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson("{" + json + "}", Game.class);
    }

    @Test
    public void scoreGivesTheResultAndTheMarketsOutcomes() {
        // 2-1 means a home win with 3 goals (over 2.5 but not 3.5), both teams scoring, and 1X
        // true while X2 is false.
        Game game = game("score: '2-1'");
        assertTrue(game.hasResult());
        assertTrue(game.isHomeWin());
        assertTrue(game.isOver25());
        assertFalse(game.isOver35());
        assertTrue(game.isBtsYes());
        assertTrue(game.isDC1X());
        assertFalse(game.isDCX2());

        // Spaces around the dash are accepted, and a draw satisfies both double chances.
        Game draw = game("score: '1 - 1'");
        assertTrue(draw.hasResult());
        assertTrue(draw.isDC1X() && draw.isDCX2() && draw.isDraw());
    }

    @Test
    public void postponedEmptyOrBrokenScoresGiveNoResult() {
        // Status 'p' hides the score as "-" and gives no result even though a score is present.
        Game postponed = game("score: '2-1', status: 'p'");
        assertTrue(postponed.isPostponed());
        assertEquals("-", postponed.getHomeScore());
        assertFalse(postponed.hasResult());
        // An empty score, a single number or no score at all also give no result.
        assertFalse(game("score: ''").hasResult());
        assertFalse(game("score: '3'").hasResult());
        assertFalse(game("").hasResult());
    }

    @Test
    public void liveStringAndLiveUpdates() {
        // The live string is home|away|status; a minute such as 67 counts as in progress.
        Game game = game("live: '2|1|67'");
        assertTrue(game.hasLive());
        assertTrue(game.isInProgress());
        assertEquals("2", game.getHomeLiveString());
        assertEquals("67", game.getStatusLive());

        // HT still counts as live but not in progress, while a non-numeric score part such as "x"
        // makes the string not count as live.
        Game halfTime = game("live: '0|0|HT'");
        assertTrue(halfTime.hasLive());
        assertFalse(halfTime.isInProgress());
        assertFalse(game("live: '1|x|5'").hasLive());
        assertFalse(game("").hasLive());

        Game later = game("");
        // updateLive returns whether anything changed: the first update gives true, the identical
        // repeat gives false, and FT gives true and ends progress.
        assertTrue(later.updateLive(new com.google.gson.Gson().fromJson("{id: 1, hs: 1, as: 0, st: '12'}", LiveScore.class)));
        assertTrue(later.hasLive());
        assertTrue(later.isInProgress());
        assertFalse(later.updateLive(new com.google.gson.Gson().fromJson("{id: 1, hs: 1, as: 0, st: '12'}", LiveScore.class)));
        assertTrue(later.updateLive(new com.google.gson.Gson().fromJson("{id: 1, hs: 1, as: 0, st: 'FT'}", LiveScore.class)));
        assertFalse(later.isInProgress());

        // An update before the first look keeps the newer score.
        Game updated = game("live: '0|0|12'");
        // The 1-0 score from the update replaces the 0-0 from the string, and HT stops progress.
        assertTrue(updated.updateLive(new com.google.gson.Gson().fromJson("{id: 1, hs: 1, as: 0, st: 'HT'}", LiveScore.class)));
        assertTrue(updated.hasLive());
        assertEquals(1, updated.getHomeLive());
        assertFalse(updated.isInProgress());
    }

    @Test
    public void tipRules() {
        // Status letters match in either case ('w' wins), an empty tip never wins, and a null
        // status is unknown.
        assertTrue(game("tip: '1', status: 'w'").isWin());
        assertTrue(game("tip: '1', status: 'L'").isLoss());
        assertFalse(game("tip: '', status: 'W'").isWin());
        assertTrue(game("status: null").isUnknown());

        // Above 50 holds; at exactly 50 only when the first side's odd is not higher.
        assertTrue(game("po25: 51, oo25: 3.0, ou25: 1.2").isTipOver25());
        assertTrue(game("po25: 50, oo25: 1.8, ou25: 1.8").isTipOver25());
        assertFalse(game("po25: 50, oo25: 1.9, ou25: 1.8").isTipOver25());
        // An over percentage of 0 means there is no over/under tip at all.
        assertFalse(game("po25: 0").hasTipOver25());

        // The complement is 100 minus the other side (70 gives 30, 55 gives 45), but a 0 stays 0
        // rather than becoming 100.
        assertEquals(30, game("p1X: 70").getPX2());
        assertEquals(0, game("p1X: 0").getPX2());
        assertEquals(45, game("pby: 55").getPbn());
    }

    @Test
    public void filterIdAndLeagueNameRules() {
        // A lid of 100 is chosen as the filter id; otherwise ftd is chosen when present and tid
        // when not. With cid 0 the tid 901 is chosen despite lid 100.
        assertEquals(100, game("cid: 1, lid: 100, tid: 13, ftd: 7").getFilterId());
        assertEquals(7, game("cid: 1, lid: 1, tid: 13, ftd: 7").getFilterId());
        assertEquals(13, game("cid: 1, lid: 1, tid: 13").getFilterId());
        assertEquals(901, game("cid: 0, lid: 100, tid: 901").getFilterId());
        assertTrue(game("cid: 0").isInternationalGame());
        // The league name loses its trailing number: "Liga 2" becomes "Liga ".
        assertEquals("Liga ", game("cn: 'Liga 2'").getCns());
    }
}
