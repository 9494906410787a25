/*
 * Statistic categories, each carrying a hyphenated string code, with lookups that fall back to
 * LEAGUE.
 */
package com.telvatia.model;

public enum StatType {

	LEAGUE("league"),
	COMPLETED("completed"),
	HOME_WINS("home-wins"),
	DRAWS("draws"),
	AWAY_WINS("away-wins"),
	AVERAGE_GOALS("average-goals"),
	OVER15("over-15"),
	OVER25("over-25"),
	OVER35("over-35"),
	BTS("both-teams-scored");

	public static StatType get(int value) {
		for (StatType statType : values()) {
			// Matches by declaration position, so 0 to 9 map in order and any other value yields
			// LEAGUE.
			if (statType.ordinal() == value) {
				return statType;
			}
		}
		return getDefault();
	}

	public static StatType get(String code) {
		for (StatType statType : values()) {
			// Exact, case-sensitive match; a null or unknown code yields LEAGUE.
			if (statType.getCode().equals(code)) {
				return statType;
			}
		}
		return getDefault();
	}

	public static StatType getDefault() {
		return LEAGUE;
	}

	private final String code;

	private StatType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

}
