/*
 * Keeps one shared Favorite, Standing and State, plus a per-day cache of game lists keyed by
 * buildKey's yyyyMMdd form of state.getDate(). store fills the cache and hands the list to state,
 * while getGames serves it back until the entry is 20 minutes old. After pause, checkPause resets
 * the calendar, state and caches if more than 30 minutes have passed.
 */
package com.telvatia.model;

import com.telvatia.model.favorite.Favorite;
import com.telvatia.model.standing.Standing;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class GameMapper {

	private static final int MAX_CACHE = 12;
	
	private static final long EXPIRE_TIME_MINUTES = 20;
	
	private static final long RESUME_TIME_MINUTES = 30;
	
	private static volatile GameMapper instance;
	
	private Map<String, List<Game>> gamesCache;
	
	private Map<String, Long> storedCache;
	
	private Favorite favorite;
	
	private Standing standing;
	
	private State state;

	private long pauseTime;
	
	private GameMapper() {
		this.gamesCache = new ConcurrentHashMap<>();
		this.storedCache = new ConcurrentHashMap<>();
		this.favorite = new Favorite();
		this.standing = new Standing();
		this.state = new State(favorite);
	}
	
	/**
	 * Double-checked lazy creation: the volatile field lets this unsynchronized read skip locking
	 * once set, and init rechecks under the class lock so only one instance is built.
	 */
	public static GameMapper getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}
	
	private static synchronized void init() {
		if (instance == null) {
			instance = new GameMapper();
		}
	}
	
	public void clearCache() {
		clear();
		state.resetGames();
	}
	
	private void clear() {
		gamesCache.clear();
		storedCache.clear();
	}
	
	public List<Game> getGames() {
		List<Game> games = null;
		String key = buildKey(state.getDate());
		if (storedCache.containsKey(key)) {
			Long storedTime = storedCache.get(key);
			long differenceMillis = System.currentTimeMillis() - storedTime;
			long differenceMinutes = TimeUnit.MILLISECONDS.toMinutes(differenceMillis);
			// toMinutes truncates, so an entry stored 19 minutes 59 seconds ago is still served,
			// while one 20 minutes old is dropped and null is returned.
			if (differenceMinutes < EXPIRE_TIME_MINUTES) {
				games = gamesCache.get(key);
				state.resetState(false);
				state.setGames(games);
			} else {
				gamesCache.remove(key);
				storedCache.remove(key);
			}
		}
		return games;
	}
	
	public void store(List<Game> games, boolean keepState) {
		String key = buildKey(state.getDate());
		if (!keepState) {
			state.resetState(false);
		}
		// Eviction runs only when more than 12 days are already held, so the cache peaks at 13
		// entries; the victim is the key whose integer value differs most from the new key.
		if (gamesCache.size() > MAX_CACHE) {
			// evict the cached day farthest from the current one
			int initial = 0;
			int oldKey = 0;
			int newKey = Integer.valueOf(key);
			Iterator<String> iterator = gamesCache.keySet().iterator();
			while (iterator.hasNext()) {
				int current = Integer.valueOf(iterator.next());
				int difference;
				if (newKey >= current) {
					difference = newKey - current;
				} else {
					difference = current - newKey;
				}
				if (difference > initial) {
					oldKey = current;
					initial = difference;
				}
			}
			String evictedKey = Integer.toString(oldKey);
			gamesCache.remove(evictedKey);
			storedCache.remove(evictedKey);
		}
		gamesCache.put(key, games);
		storedCache.put(key, System.currentTimeMillis());
		state.setGames(games);
	}
	
	public Favorite getFavorite() {
		return favorite;
	}
	
	public Standing getStanding() {
		return standing;
	}
	
	public State getState() {
		return state;
	}
	
	public void pause() {
		pauseTime = System.currentTimeMillis();
	}

	public boolean checkPause() {
		if (pauseTime > 0) {
			long differenceMillis = System.currentTimeMillis() - pauseTime;
			long differenceMinutes = TimeUnit.MILLISECONDS.toMinutes(differenceMillis);
			// Clearing pauseTime first means only the first check after a pause can trigger the
			// reset; later calls return false until pause is called again.
			pauseTime = 0;
			if (differenceMinutes > RESUME_TIME_MINUTES) {
				state.resetCalendar();
				state.resetState(true);
				state.resetGames();
				clear();
				return true;
			}
		}
		return false;
	}
	
	private static String buildKey(Date date) {
		return String.format(Locale.ROOT, "%1$tY%1$tm%1$td", date);
	}
	
}
