/*
 * Holds the game-list screen's state: the day shown, the view and sort settings, whether all games
 * or only favorites are shown, and the game lists themselves. setGames stores the server list, and
 * updateGames filters it by the current view's tip and odd values into allGames. It then picks the
 * favorites subset and points games at one of the two lists, which sort then reorders in place.
 * gamesMap indexes the unfiltered games by id so live scores can update them. The calendar always
 * sits at a midnight, and dayOffset is recomputed against today after each calendar change.
 */
package com.telvatia.model;

import com.telvatia.model.favorite.Favorite;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class State {

	private Favorite favorite;

	/**
	 * Starts at today's midnight in the default time zone, so dayOffset starts at 0.
	 */
	private GregorianCalendar calendar = getNewCalendar();
	private int dayOffset;

	private SortType defaultSortType = SortType.START_HOUR;
	private ViewType viewType = ViewType.STANDARD;
	private SortType sortType = defaultSortType;
	private boolean ascending = true;

	/**
	 * Unfiltered list from the last setGames; allGames, favoriteGames and gamesMap all hold
	 * references to these same Game objects.
	 */
	private List<Game> serverGames = Collections.emptyList();
	private List<Game> allGames = Collections.emptyList();
	private List<Game> favoriteGames = Collections.emptyList();
	/**
	 * Always the same list object as allGames or favoriteGames, so sorting games also reorders
	 * that list.
	 */
	private List<Game> games = Collections.emptyList();
	private Map<Integer, Game> gamesMap = Collections.emptyMap();

	private boolean keepView = true;
	private boolean keepSort = true;
	private boolean keepFavorites = true;
	private boolean hideWithoutTips = true;
	private boolean autoShowAll = false;
	private int viewVersion = 4;

	private OddsFormat format = OddsFormat.getDefault();

	/**
	 * Undo data for revertCalendar: lastDay holds the last day increment, lastDate the date before
	 * the last jump to a date, and at most one of them is set.
	 */
	private int lastDay;
	private Date lastDate;

	/**
	 * showAll is the user's choice, while activeAll is the list actually shown; they differ after
	 * an automatic switch.
	 */
	private boolean showAll = true;
	private boolean activeAll = true;

	State(Favorite favorite) {
		this.favorite = favorite;
	}

	public boolean isAscending() {
		return ascending;
	}

	public boolean isKeepView() {
		return keepView;
	}

	public void setKeepView(boolean keepView) {
		this.keepView = keepView;
	}

	public boolean isKeepSort() {
		return keepSort;
	}

	public void setKeepSort(boolean keepSort) {
		this.keepSort = keepSort;
	}

	public boolean isHideWithoutTips() {
		return hideWithoutTips;
	}

	public void setHideWithoutTips(boolean hideWithoutTips) {
		this.hideWithoutTips = hideWithoutTips;
	}

	public boolean isKeepFavorites() {
		return keepFavorites;
	}

	public void setKeepFavorites(boolean keepFavorites) {
		this.keepFavorites = keepFavorites;
	}

	public boolean isAutoShowAll() {
		return autoShowAll;
	}

	public void setAutoShowAll(boolean autoShowAll) {
		this.autoShowAll = autoShowAll;
	}

	public int getViewVersion() {
		return viewVersion;
	}

	public void setViewVersion(int viewVersion) {
		this.viewVersion = viewVersion;
	}

	public OddsFormat getOddsFormat() {
		return format;
	}

	/**
	 * Falls back to the default format when setOddsFormat was given null.
	 */
	public String getOddsFormatValue() {
		OddsFormat format = this.format;
		if (format == null) {
			format = OddsFormat.getDefault();
		}
		return format.getCc();
	}

	public int getDayOffset() {
		return dayOffset;
	}

	public Date getDate() {
		return calendar.getTime();
	}

	public ViewType getViewType() {
		return viewType;
	}

	public SortType getSortType() {
		return sortType;
	}

	public void setOddsFormat(OddsFormat format) {
		this.format = format;
	}

	public boolean isShowAll() {
		return showAll;
	}

	/**
	 * Only the flags change; games keeps pointing at the old list until updateGames or switchGames
	 * runs.
	 */
	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
		activeAll = showAll;
	}

	public boolean isActiveAll() {
		return activeAll;
	}

	public SortType getDefaultSortType() {
		return defaultSortType;
	}

	public void setDefaultSortType(SortType defaultSortType) {
		this.defaultSortType = defaultSortType;
	}


	/**
	 * A manual switch flips the user's choice too, while an automatic one flips only activeAll.
	 * For example, with showAll true an automatic switch shows favorites, and the next setGames
	 * restores activeAll to true.
	 */
	public List<Game> switchGames(boolean manuallySet) {
		if (manuallySet) {
			activeAll = showAll = !showAll;
		} else {
			activeAll = !activeAll;
		}

		if (activeAll) {
			games = allGames;
		} else {
			games = favoriteGames;
		}

		sort();
		return games;
	}

	public Game getGame(int position) {
		if (position < 0 || games == null || position >= games.size()) {
			return null;
		}

		return games.get(position);
	}

	public List<Game> getGames() {
		return games;
	}

	/**
	 * favoriteGames is drawn from allGames, so a larger allGames means at least one shown
	 * non-favorite game exists.
	 */
	public boolean hasMoreGames() {
		return allGames.size() > favoriteGames.size();
	}

	public boolean hasGames() {
		return !allGames.isEmpty();
	}

	public boolean hasFavoriteGames() {
		return !favoriteGames.isEmpty();
	}
	
	public boolean hasVisibleGames() {
		return !games.isEmpty();
	}

	/**
	 * Ids missing from gamesMap are skipped; games hidden by the tip filter are still updated
	 * because the map is built from serverGames.
	 */
	public void updateGames(List<LiveScore> liveScores) {
		for (LiveScore liveScore: liveScores) {
			Game game = gamesMap.get(liveScore.getId());

			if (game != null) {
				game.updateLive(liveScore);
			}
		}
	}

	void setGames(List<Game> games) {
		this.serverGames = games;
		// activeAll is reset before updateGames, because updateGames uses it to choose which list
		// becomes games.
		activeAll = showAll;
		updateGames();
		sort();

		Map<Integer, Game> gamesMap = new HashMap<Integer, Game>(serverGames.size());
		for (Game game: this.serverGames) {
			gamesMap.put(game.getId(), game);
		}

		this.gamesMap = gamesMap;
	}

	private void updateGames() {
		List<Game> newAllGames = new ArrayList<Game>(serverGames.size());
		// A game passes only if both its tip and its odd for the current view are positive;
		// CORRECT_SCORE matches no branch, so every game passes in that view.
		if (hideWithoutTips) {
			for (Game game : serverGames) {
				boolean hasTip = true;
				boolean hasOdd = true;
				if (viewType == ViewType.STANDARD) {
					hasTip = game.hasTip();
					hasOdd = game.getOdd() > 0;
				} else if (viewType == ViewType.OVER_UNDER_15) {
					hasTip = game.getPo15() > 0;
					hasOdd = game.getOo15() > 0;
				} else if (viewType == ViewType.OVER_UNDER_25) {
					hasTip = game.getPo25() > 0;
					hasOdd = game.getOo25() > 0;
				} else if (viewType == ViewType.OVER_UNDER_35) {
					hasTip = game.getPo35() > 0;
					hasOdd = game.getOo35() > 0;
				} else if (viewType == ViewType.BOTH_TEAMS_TO_SCORE) {
					hasTip = game.getPby() > 0;
					hasOdd = game.getOby() > 0;
				} else if (viewType == ViewType.DOUBLE_CHANCE) {
					hasTip = game.getP1X() > 0;
					hasOdd = game.getOdd1X() > 0;
				}
				if (hasTip && hasOdd) {
					newAllGames.add(game);
				}
			}
		} else {
			newAllGames.addAll(serverGames);
		}

		allGames = newAllGames;

		// Favorites are taken from the already filtered list, so a game hidden for lacking tips
		// never counts as a favorite.
		List<Game> newFavoriteGames = new ArrayList<Game>(allGames.size());
		for (Game game: allGames) {
			if (favorite.isFavorite(game)) {
				newFavoriteGames.add(game);
			}
		}

		favoriteGames = newFavoriteGames;

		if (activeAll) {
			games = allGames;
		} else {
			games = favoriteGames;
		}
	}

	/**
	 * The filter depends on the view, so the lists are rebuilt, and the sort falls back to the
	 * default before they are sorted again.
	 */
	public void setViewType(ViewType viewType) {
		this.viewType = viewType;

		resetSortType();
		updateGames();
		sort();
	}

	/**
	 * Picking the current sort type again reverses the direction, while a new type starts
	 * ascending; for example, START_HOUR chosen twice sorts descending.
	 */
	public void setSortType(SortType sortType) {
		if (this.sortType == sortType) {
			ascending = !ascending;
		} else {
			this.sortType = sortType;
			ascending = true;
		}

		sort();
	}

	public void updateSort() {
		sortType = defaultSortType;
		ascending = true;

		sort();
	}

	/**
	 * Returns true whenever the calendar is not at today's midnight, either because the user moved
	 * to another day or because the day has changed since.
	 */
	public boolean resetCalendar() {
		GregorianCalendar newCalendar = getNewCalendar();
		if (newCalendar.getTime().equals(calendar.getTime())) {
			return false;
		}

		calendar = newCalendar;
		calculateDayOffset();

		return true;
	}

	/**
	 * Only the flags are reset; the lists are neither refiltered nor resorted here.
	 */
	void resetState(boolean all) {
		if (all) {
			resetViewType();
			resetSortType();
			resetShowAll();
		} else {
			if (!keepView) {
				resetViewType();
			}

			if (!keepSort) {
				resetSortType();
			}

			if (!keepFavorites) {
				resetShowAll();
			}
		}
	}

	private void resetSortType() {
		sortType = defaultSortType;
		ascending = true;
	}

	private void resetViewType() {
		viewType = ViewType.STANDARD;
	}

	private void resetShowAll() {
		// Shows only favorites when the favorite settings have a filter.
		activeAll = showAll = !favorite.hasFilter();
	}

	void resetGames() {
		serverGames = Collections.emptyList();
		allGames = Collections.emptyList();
		favoriteGames = Collections.emptyList();
		games = Collections.emptyList();
		gamesMap = Collections.emptyMap();
	}

	/**
	 * A zero increment still clears lastDate, so a later revert does nothing.
	 */
	public void updateCalendar(int increment) {
		if (increment != 0) {
			calendar.add(Calendar.DAY_OF_MONTH, increment);
		}
		lastDay = increment;
		lastDate = null;

		calculateDayOffset();
	}

	/**
	 * The date is cut to midnight, and the previous day is stored for revertCalendar; a null date
	 * leaves the calendar unchanged.
	 */
	public void updateCalendar(Date date) {
		date = resetDate(date);
		lastDay = 0;
		lastDate = calendar.getTime();
		if (date != null) {
			calendar.setTime(date);
		}

		calculateDayOffset();
	}

	/**
	 * Undoes one step only, since both undo fields are cleared afterwards.
	 */
	public void revertCalendar() {
		if (lastDay != 0) {
			calendar.add(Calendar.DAY_OF_MONTH, -lastDay);
			lastDay = 0;
		}
		if (lastDate != null) {
			calendar.setTime(lastDate);
			lastDate = null;
		}

		calculateDayOffset();
	}

	private void sort() {
		Collections.sort(games, new GameComparator(viewType, sortType, ascending));
	}

	private void calculateDayOffset() {
		// Two days ahead across a 23-hour day gives 47 h / 24 h = 1.96, which rounds to 2.
		long diff = calendar.getTimeInMillis() - getNewCalendar().getTimeInMillis();
		// Rounded, since a day across a clock change lasts 23 or 25 hours.
		dayOffset = (int) Math.round((double) diff / TimeUnit.DAYS.toMillis(1));
	}

	/**
	 * Today's date at 00:00:00.000 in the default time zone.
	 */
	private GregorianCalendar getNewCalendar() {

		GregorianCalendar newCalendar = new GregorianCalendar();

		// 0.00

		newCalendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
		newCalendar.set(GregorianCalendar.MINUTE, 0);
		newCalendar.set(GregorianCalendar.SECOND, 0);
		newCalendar.set(GregorianCalendar.MILLISECOND, 0);

		return newCalendar;
	}
	
	/**
	 * Same midnight cut as getNewCalendar, but for the given date; null passes through.
	 */
	private Date resetDate(Date date) {
		if (date == null) {
			return null;
		}
		
		GregorianCalendar newCalendar = new GregorianCalendar();
		newCalendar.setTime(date);

		// 0.00

		newCalendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
		newCalendar.set(GregorianCalendar.MINUTE, 0);
		newCalendar.set(GregorianCalendar.SECOND, 0);
		newCalendar.set(GregorianCalendar.MILLISECOND, 0);

		return newCalendar.getTime();
	}
}
