/*
 * Orders games for a list display by one SortType and a direction flag; for tip and odd sorts, the
 * ViewType picks which market's tip and odds are compared. compare runs only the block for the
 * current sort, and only that primary key obeys the direction. Games that tie on it fall through
 * to fixed tie-breakers on date, cns, lts, lid and tid, and finally to the home team name. String
 * keys go through compareStrings, which uses the default-locale Collator when one is available.
 */
package com.telvatia.model;

import java.text.Collator;
import java.util.Comparator;

public class GameComparator implements Comparator<Game> {

	/**
	 * Read only by the TIP and ODD sorts, where it selects which market's tip and odds are
	 * compared; every other sort ignores it.
	 */
	private ViewType view;

	private SortType sort;

	/**
	 * When true, percentage and odd sorts put higher values first, and date and country sorts put
	 * earlier or alphabetically lower values first; false reverses only the primary key.
	 */
	private boolean ascending;

	private Collator collator;

	public GameComparator(ViewType view, SortType sort, boolean ascending) {
		this.view = view;
		this.sort = sort;
		this.ascending = ascending;
		try {
			// If the lookup throws, collator stays null and compareStrings falls back to
			// case-insensitive comparison.
			this.collator = Collator.getInstance();
		} catch (Exception e) {
		}
	}

	@Override
	public int compare(Game g1, Game g2) {

		// start time
		if (sort == SortType.START_HOUR) {
			int cmp = g1.getDate().compareTo(g2.getDate());
			if (cmp != 0) {
				// Only the start time follows the direction; the tie-breakers below keep one
				// order, so games at the same time read the same either way.
				return !ascending ? -cmp : cmp;
			}
			cmp = compareStrings(g1.getCns(), g2.getCns());
			if (cmp != 0) {
				return cmp;
			}
			cmp = g1.getLts() - g2.getLts();
			if (cmp != 0) {
				return cmp;
			}
			cmp = g1.getLid() - g2.getLid();
			if (cmp != 0) {
				return cmp;
			}
			cmp = g1.getTid() - g2.getTid();
			if (cmp != 0) {
				return cmp;
			}
		}

		// country/league
		if (sort == SortType.COUNTRY_LEAGUE) {
			// Country name is the primary key here; lts, lid, tid and date then break ties in
			// fixed order.
			int cmp = compareStrings(g1.getCns(), g2.getCns());
			if (cmp != 0) {
				return !ascending ? -cmp : cmp;
			}
			cmp = g1.getLts() - g2.getLts();
			if (cmp != 0) {
				return cmp;
			}
			cmp = g1.getLid() - g2.getLid();
			if (cmp != 0) {
				return cmp;
			}
			cmp = g1.getTid() - g2.getTid();
			if (cmp != 0) {
				return cmp;
			}
			cmp = g1.getDate().compareTo(g2.getDate());
			if (cmp != 0) {
				return cmp;
			}
		}

		// % 1
		if (sort == SortType.PERCENT_1) {
			// Subtracting g1 from g2 puts the higher percentage first in ascending mode: with g1
			// at 60 and g2 at 45, cmp is -15, so the 60 game comes first.
			int cmp = g2.getP1() - g1.getP1();
			if (cmp != 0) {
				// A zero on either side blocks the reversal, so a zero percentage stays after
				// every non-zero one in both directions (g1 at 0 and g2 at 30 gives 30, and g1
				// goes last); each percentage sort below repeats this pattern.
				boolean zero = g2.getP1() == 0 || g1.getP1() == 0;
				return !zero && !ascending ? -cmp : cmp;
			}
		}

		// % X
		if (sort == SortType.PERCENT_X) {
			int cmp = g2.getPX() - g1.getPX();
			if (cmp != 0) {
				boolean zero = g2.getPX() == 0 || g1.getPX() == 0;
				return !zero && !ascending ? -cmp : cmp;
			}
		}

		// % 2
		if (sort == SortType.PERCENT_2) {
			int cmp = g2.getP2() - g1.getP2();
			if (cmp != 0) {
				boolean zero = g2.getP2() == 0 || g1.getP2() == 0;
				return !zero && !ascending ? -cmp : cmp;
			}
		}

		// tip
		if (sort == SortType.TIP) {
			int cmp;
			boolean zero;
			if (view != ViewType.STANDARD) {
				if (view == ViewType.OVER_UNDER_15) {
					// A game lacking this tip always goes after one that has it, and zero stops
					// the direction from flipping that; two games without it tie here.
					if (!g1.hasTipOver15() || !g2.hasTipOver15()) {
						if (g1.hasTipOver15() || g2.hasTipOver15()) {
							cmp = g1.hasTipOver15() ? -1 : 1;
						} else {
							cmp = 0;
						}
						zero = true;
					} else {
						// With both tips present, a game whose isTipOver15 is true ranks 1 and
						// otherwise 2, so it comes first in ascending mode.
						int tipG1 = g1.isTipOver15() ? 1 : 2;
						int tipG2 = g2.isTipOver15() ? 1 : 2;
						cmp = tipG1 - tipG2;
						zero = false;
					}
				} else if (view == ViewType.OVER_UNDER_25) {
					if (!g1.hasTipOver25() || !g2.hasTipOver25()) {
						if (g1.hasTipOver25() || g2.hasTipOver25()) {
							cmp = g1.hasTipOver25() ? -1 : 1;
						} else {
							cmp = 0;
						}
						zero = true;
					} else {
						int tipG1 = g1.isTipOver25() ? 1 : 2;
						int tipG2 = g2.isTipOver25() ? 1 : 2;
						cmp = tipG1 - tipG2;
						zero = false;
					}
				} else if (view == ViewType.OVER_UNDER_35) {
					if (!g1.hasTipOver35() || !g2.hasTipOver35()) {
						if (g1.hasTipOver35() || g2.hasTipOver35()) {
							cmp = g1.hasTipOver35() ? -1 : 1;
						} else {
							cmp = 0;
						}
						zero = true;
					} else {
						int tipG1 = g1.isTipOver35() ? 1 : 2;
						int tipG2 = g2.isTipOver35() ? 1 : 2;
						cmp = tipG1 - tipG2;
						zero = false;
					}
				} else if (view == ViewType.BOTH_TEAMS_TO_SCORE) {
					if (!g1.hasTipBtsYes() || !g2.hasTipBtsYes()) {
						if (g1.hasTipBtsYes() || g2.hasTipBtsYes()) {
							cmp = g1.hasTipBtsYes() ? -1 : 1;
						} else {
							cmp = 0;
						}
						zero = true;
					} else {
						int tipG1 = g1.isTipBtsYes() ? 1 : 2;
						int tipG2 = g2.isTipBtsYes() ? 1 : 2;
						cmp = tipG1 - tipG2;
						zero = false;
					}
				} else if (view == ViewType.DOUBLE_CHANCE) {
					if (!g1.hasTip1X() || !g2.hasTip1X()) {
						if (g1.hasTip1X() || g2.hasTip1X()) {
							cmp = g1.hasTip1X() ? -1 : 1;
						} else {
							cmp = 0;
						}
						zero = true;
					} else {
						int tipG1 = g1.isTip1X() ? 1 : 2;
						int tipG2 = g2.isTip1X() ? 1 : 2;
						cmp = tipG1 - tipG2;
						zero = false;
					}
				} else {
					// Views without a branch here leave the tip sort tied and hand the pair to the
					// shared tie-breakers.
					cmp = 0;
					zero = true;
				}
			} else {
				// The standard view orders by the position of each game's Tip constant; if either
				// Tip reports isNone, the direction is not applied.
				cmp = Tip.get(g1.getTip()).ordinal() - Tip.get(g2.getTip()).ordinal();
				zero = Tip.get(g1.getTip()).isNone() || Tip.get(g2.getTip()).isNone();
			}
			if (cmp != 0) {
				return !zero && !ascending ? -cmp : cmp;
			}
		}

		// odd
		if (sort == SortType.ODD) {
			int cmp;
			boolean zero;
			if (view == ViewType.STANDARD) {
				// Odds are scaled by 100 and truncated to int so that two-decimal differences
				// count (2.5 becomes 250); higher odds come first in ascending mode, and a zero
				// odd stays last.
				cmp = (int) (g2.getOdd() * 100) - (int) (g1.getOdd() * 100);
				zero = g2.getOdd() == 0 || g1.getOdd() == 0;
			} else if (view == ViewType.OVER_UNDER_15) {
				// Each game supplies the odd of the side its own tip picks, so the two games may
				// be compared on different outcomes.
				float tipOddG1 = g1.isTipOver15() ? g1.getOo15() : g1.getOu15();
				float tipOddG2 = g2.isTipOver15() ? g2.getOo15() : g2.getOu15();
				cmp = (int) (tipOddG2 * 100) - (int) (tipOddG1 * 100);
				zero = tipOddG2 == 0 || tipOddG1 == 0;
			} else if (view == ViewType.OVER_UNDER_25) {
				float tipOddG1 = g1.isTipOver25() ? g1.getOo25() : g1.getOu25();
				float tipOddG2 = g2.isTipOver25() ? g2.getOo25() : g2.getOu25();
				cmp = (int) (tipOddG2 * 100) - (int) (tipOddG1 * 100);
				zero = tipOddG2 == 0 || tipOddG1 == 0;
			} else if (view == ViewType.OVER_UNDER_35) {
				float tipOddG1 = g1.isTipOver35() ? g1.getOo35() : g1.getOu35();
				float tipOddG2 = g2.isTipOver35() ? g2.getOo35() : g2.getOu35();
				cmp = (int) (tipOddG2 * 100) - (int) (tipOddG1 * 100);
				zero = tipOddG2 == 0 || tipOddG1 == 0;
			} else if (view == ViewType.BOTH_TEAMS_TO_SCORE) {
				float tipOddG1 = g1.isTipBtsYes() ? g1.getOby() : g1.getObn();
				float tipOddG2 = g2.isTipBtsYes() ? g2.getOby() : g2.getObn();
				cmp = (int) (tipOddG2 * 100) - (int) (tipOddG1 * 100);
				zero = tipOddG2 == 0 || tipOddG1 == 0;
			} else if (view == ViewType.DOUBLE_CHANCE) {
				float tipOddG1 = g1.isTip1X() ? g1.getOdd1X() : g1.getOddX2();
				float tipOddG2 = g2.isTip1X() ? g2.getOdd1X() : g2.getOddX2();
				cmp = (int) (tipOddG2 * 100) - (int) (tipOddG1 * 100);
				zero = tipOddG2 == 0 || tipOddG1 == 0;
			} else {
				cmp = 0;
				zero = true;
			}
			if (cmp != 0) {
				return !zero && !ascending ? -cmp : cmp;
			}
		}

		// % over 1.5
		if (sort == SortType.OVER_15) {
			int cmp = g2.getPo15() - g1.getPo15();
			if (cmp != 0) {
				boolean zero = g2.getPo15() == 0 || g1.getPo15() == 0;
				return !zero && !ascending ? -cmp : cmp;
			}
		}

		// % under 1.5
		if (sort == SortType.UNDER_15) {
			int cmp = g2.getPu15() - g1.getPu15();
			if (cmp != 0) {
				boolean zero = g2.getPu15() == 0 || g1.getPu15() == 0;
				return !zero && !ascending ? -cmp : cmp;
			}
		}

		// % over 2.5
		if (sort == SortType.OVER_25) {
			int cmp = g2.getPo25() - g1.getPo25();
			if (cmp != 0) {
				boolean zero = g2.getPo25() == 0 || g1.getPo25() == 0;
				return !zero && !ascending ? -cmp : cmp;
			}
		}

		// % under 2.5
		if (sort == SortType.UNDER_25) {
			int cmp = g2.getPu25() - g1.getPu25();
			if (cmp != 0) {
				boolean zero = g2.getPu25() == 0 || g1.getPu25() == 0;
				return !zero && !ascending ? -cmp : cmp;
			}
		}

		// % over 3.5
		if (sort == SortType.OVER_35) {
			int cmp = g2.getPo35() - g1.getPo35();
			if (cmp != 0) {
				boolean zero = g2.getPo35() == 0 || g1.getPo35() == 0;
				return !zero && !ascending ? -cmp : cmp;
			}
		}

		// % under 3.5
		if (sort == SortType.UNDER_35) {
			int cmp = g2.getPu35() - g1.getPu35();
			if (cmp != 0) {
				boolean zero = g2.getPu35() == 0 || g1.getPu35() == 0;
				return !zero && !ascending ? -cmp : cmp;
			}
		}

		// % both teams to score - yes
		if (sort == SortType.BOTH_TEAMS_TO_SCORE_YES) {
			int cmp = g2.getPby() - g1.getPby();
			if (cmp != 0) {
				boolean zero = g2.getPby() == 0 || g1.getPby() == 0;
				return !zero && !ascending ? -cmp : cmp;
			}
		}

		// % both teams to score - no
		if (sort == SortType.BOTH_TEAMS_TO_SCORE_NO) {
			int cmp = g2.getPbn() - g1.getPbn();
			if (cmp != 0) {
				boolean zero = g2.getPbn() == 0 || g1.getPbn() == 0;
				return !zero && !ascending ? -cmp : cmp;
			}
		}

		// % double chance 1X
		if (sort == SortType.DOUBLE_CHANCE_1X) {
			int cmp = g2.getP1X() - g1.getP1X();
			if (cmp != 0) {
				boolean zero = g2.getP1X() == 0 || g1.getP1X() == 0;
				return !zero && !ascending ? -cmp : cmp;
			}
		}

		// % double chance X2
		if (sort == SortType.DOUBLE_CHANCE_X2) {
			int cmp = g2.getPX2() - g1.getPX2();
			if (cmp != 0) {
				boolean zero = g2.getPX2() == 0 || g1.getPX2() == 0;
				return !zero && !ascending ? -cmp : cmp;
			}
		}

		// tie-breakers that do not depend on the sorting direction
		if (sort.ordinal() > 1) {
			// Reached by every sort except the first two constants, START_HOUR and COUNTRY_LEAGUE,
			// which carry these keys themselves; the order is fixed and ignores ascending.
			int cmp = g1.getDate().compareTo(g2.getDate());
			if (cmp != 0) {
				return cmp;
			}
			cmp = compareStrings(g1.getCns(), g2.getCns());
			if (cmp != 0) {
				return cmp;
			}
			cmp = g1.getLts() - g2.getLts();
			if (cmp != 0) {
				return cmp;
			}
			cmp = g1.getLid() - g2.getLid();
			if (cmp != 0) {
				return cmp;
			}
			cmp = g1.getTid() - g2.getTid();
			if (cmp != 0) {
				return cmp;
			}
		}

		// fall back to the home team name
		return compareStrings(g1.getHome(), g2.getHome());
	}

	private int compareStrings(String s1, String s2) {
		// Uses the Collator when present for locale-aware order, else compareToIgnoreCase.
		return collator == null ? s1.compareToIgnoreCase(s2) : collator.compare(s1, s2);
	}

}
