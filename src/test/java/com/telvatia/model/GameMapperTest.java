/*
 * Tests GameMapper's day cache by resetting its singleton through reflection before each test.
 * Each test stores a one-game list and then reaches into the private maps. storedCache maps a day
 * key to its store time; gamesCache maps the same key to the games. Backdating the store time or
 * pauseTime lets the tests cross the twenty-minute expiry and the thirty-minute pause limit
 * without waiting.
 */
package com.telvatia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** GameMapper's day cache: expiry, eviction of the farthest day and the resume check. */
public class GameMapperTest {

    private GameMapper mapper;

    @Before
    public void setUp() throws Exception {
        // Clearing the static instance makes getInstance build a fresh mapper, so no cached days
        // or state carry over between tests.
        Field instance = GameMapper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        mapper = GameMapper.getInstance();
    }

    @SuppressWarnings("unchecked")
    private <T> Map<String, T> field(String name) throws Exception {
        Field field = GameMapper.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Map<String, T>) field.get(mapper);
    }

    private List<Game> games() {
        return Collections.singletonList(GameTest.game("id: 1, date: '2026-12-17T15:00:00', home: 'A', tip: '1', odd: 1.5"));
    }

    @Test
    public void aCachedDayExpiresAfterTwentyMinutes() throws Exception {
        mapper.store(games(), false);
        assertNotNull(mapper.getGames());

        // There is one stored day, so its key is the only entry; moving its time back simulates
        // ageing.
        Map<String, Long> stored = field("storedCache");
        String key = stored.keySet().iterator().next();
        // At 19 minutes old the day is still returned; at 20 minutes getGames returns null and
        // removes the day from both maps.
        stored.put(key, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(19));
        assertNotNull(mapper.getGames());
        stored.put(key, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(20));
        assertNull(mapper.getGames());
        assertTrue(stored.isEmpty());
        assertTrue(field("gamesCache").isEmpty());
    }

    @Test
    public void aFullCacheEvictsTheDayFarthestFromTheStoredOne() throws Exception {
        // Each loop stores the same games and then moves the state one day on, filling 13
        // consecutive days.
        for (int day = 0; day < 13; day++) {
            mapper.store(games(), false);
            mapper.getState().updateCalendar(1);
        }
        Map<String, List<Game>> cache = field("gamesCache");
        assertEquals(13, cache.size());
        // Stepping back 13 days lands on the first stored day; its key is that date as yyyyMMdd,
        // formatted with Locale.ROOT so the digits do not depend on the default locale.
        mapper.getState().updateCalendar(-13);
        String first = String.format(java.util.Locale.ROOT, "%1$tY%1$tm%1$td", mapper.getState().getDate());
        assertTrue(cache.containsKey(first));

        // Back at the day after the last one stored, a 14th day arrives; the size stays 13 and the
        // first day, 13 days away and so the farthest, is evicted.
        mapper.getState().updateCalendar(13);
        mapper.store(games(), false);
        assertEquals(13, cache.size());
        assertFalse(cache.containsKey(first));
    }

    @Test
    public void onlyAPauseOfMoreThanThirtyMinutesResets() throws Exception {
        mapper.store(games(), false);
        Field pauseTime = GameMapper.class.getDeclaredField("pauseTime");
        pauseTime.setAccessible(true);

        // Right after a store there is no pause to act on, and a pause of exactly 30 minutes still
        // leaves the cached games in place.
        assertFalse(mapper.checkPause());
        pauseTime.set(mapper, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30));
        assertFalse(mapper.checkPause());
        assertNotNull(mapper.getGames());

        // The offset and view are moved first so the reset is visible; after 31 minutes checkPause
        // returns true once, then false on the next call.
        mapper.getState().updateCalendar(2);
        mapper.getState().setViewType(ViewType.OVER_UNDER_15);
        pauseTime.set(mapper, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(31));
        assertTrue(mapper.checkPause());
        assertFalse(mapper.checkPause());
        assertEquals(0, mapper.getState().getDayOffset());
        assertEquals(ViewType.STANDARD, mapper.getState().getViewType());
        assertNull(mapper.getGames());
        assertTrue(mapper.getState().getGames().isEmpty());
    }
}
