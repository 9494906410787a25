/*
 * Translates between the sort state kept in GameMapper and the row positions of the sort dialog,
 * and restyles the column headers to show that state. The standard view offers seven positions,
 * one per column. Every other view offers six: hour, league, the view's two market options, tip
 * and odd. getPosition turns the stored type into a position, getSortType turns a tapped position
 * back into a type, and update or update2 recolor the standard or the alternate header row.
 */
package com.telvatia.ui.sort;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvatia.R;
import com.telvatia.model.GameMapper;
import com.telvatia.model.SortType;
import com.telvatia.model.ViewType;

public class SortUtils {

    public static boolean isAscending() {
        return GameMapper.getInstance().getState().isAscending();
    }

    public static int getPosition() {
        ViewType viewType = GameMapper.getInstance().getState().getViewType();
        SortType sortType = GameMapper.getInstance().getState().getSortType();
        int position;
        // In the standard view the position is the enum's ordinal, so the first seven SortType
        // constants must stay in the order getSortType uses for positions 0 to 6: hour, league, 1,
        // X, 2, tip, odd. Other views fold each market's pair into positions 2 and 3. Any type not
        // listed, such as PERCENT_1, falls back to 0.
        if (viewType == ViewType.STANDARD) {
            position = sortType.ordinal();
        } else {
            if (sortType == SortType.START_HOUR) {
                position = 0;
            } else if (sortType == SortType.COUNTRY_LEAGUE) {
                position = 1;
            } else if (sortType == SortType.OVER_15 ||
                    sortType == SortType.OVER_25 ||
                    sortType == SortType.OVER_35 ||
                    sortType == SortType.BOTH_TEAMS_TO_SCORE_YES ||
                    sortType == SortType.DOUBLE_CHANCE_1X) {
                position = 2;
            } else if (sortType == SortType.UNDER_15 ||
                    sortType == SortType.UNDER_25 ||
                    sortType == SortType.UNDER_35 ||
                    sortType == SortType.BOTH_TEAMS_TO_SCORE_NO ||
                    sortType == SortType.DOUBLE_CHANCE_X2) {
                position = 3;
            } else if (sortType == SortType.TIP) {
                position = 4;
            } else if (sortType == SortType.ODD) {
                position = 5;
            } else {
                position = 0;
            }
        }

        return position;
    }

    public static SortType getSortType(int position) {
        ViewType viewType = GameMapper.getInstance().getState().getViewType();
        // Positions outside 0 to 6 keep this START_HOUR default.
        SortType sortType = SortType.START_HOUR;
        if (position == 0) {
            sortType = SortType.START_HOUR;
        } else if (position == 1) {
            sortType = SortType.COUNTRY_LEAGUE;
        } else if (position == 2) {
            // PERCENT_1 is the fallback for views not listed, including STANDARD. For example,
            // OVER_UNDER_25 at position 2 gives OVER_25, which getPosition maps back to 2.
            sortType = SortType.PERCENT_1;
            if (viewType == ViewType.OVER_UNDER_15) {
                sortType = SortType.OVER_15;
            } else if (viewType ==ViewType.OVER_UNDER_25) {
                sortType = SortType.OVER_25;
            } else if (viewType == ViewType.OVER_UNDER_35) {
                sortType = SortType.OVER_35;
            } else if (viewType == ViewType.BOTH_TEAMS_TO_SCORE) {
                sortType = SortType.BOTH_TEAMS_TO_SCORE_YES;
            } else if (viewType == ViewType.DOUBLE_CHANCE) {
                sortType = SortType.DOUBLE_CHANCE_1X;
            }
        } else if (position == 3) {
            // Mirror of position 2 for the second option: OVER_UNDER_25 at 3 gives UNDER_25, and
            // getPosition maps that back to 3.
            sortType = SortType.PERCENT_X;
            if (viewType == ViewType.OVER_UNDER_15) {
                sortType = SortType.UNDER_15;
            } else if (viewType ==ViewType.OVER_UNDER_25) {
                sortType = SortType.UNDER_25;
            } else if (viewType == ViewType.OVER_UNDER_35) {
                sortType = SortType.UNDER_35;
            } else if (viewType == ViewType.BOTH_TEAMS_TO_SCORE) {
                sortType = SortType.BOTH_TEAMS_TO_SCORE_NO;
            } else if (viewType == ViewType.DOUBLE_CHANCE) {
                sortType = SortType.DOUBLE_CHANCE_X2;
            }
        } else if (position == 4) {
            // The standard list has one more column, so positions 4 and 5 shift. Standard gives
            // PERCENT_2 and TIP, other views TIP and ODD, and position 6 exists only in the
            // standard list.
            sortType = viewType == ViewType.STANDARD ? SortType.PERCENT_2 : SortType.TIP;
        } else if (position == 5) {
            sortType = viewType == ViewType.STANDARD ? SortType.TIP : SortType.ODD;
        } else if (position == 6) {
            sortType = SortType.ODD;
        }
        return sortType;
    }

    /**
     * Restyles the seven headers of the standard header row. Every header is first reset to the
     * plain color and normal weight so the previous highlight goes away. Then only the column of
     * the current sort type gets the direction color and bold. Types with no column here, such as
     * OVER_15, leave all headers plain.
     */
    public static void update(Activity activity) {
        SortType type = GameMapper.getInstance().getState().getSortType();
        boolean ascending = GameMapper.getInstance().getState().isAscending();

        // Any failure, such as a null view when the activity's layout lacks these headers, is
        // swallowed and leaves the headers as styled up to that point.
        try {
            TextView hourText = activity.findViewById(R.id.header_hour);
            TextView leagueText = activity.findViewById(R.id.header_league);
            TextView p1Text = activity.findViewById(R.id.header_p1);
            TextView pXText = activity.findViewById(R.id.header_pX);
            TextView p2Text = activity.findViewById(R.id.header_p2);
            TextView tipText = activity.findViewById(R.id.header_tip);
            TextView oddText = activity.findViewById(R.id.header_odd);

            int standardColor = ContextCompat.getColor(activity, R.color.header_text);
            int ascendingColor = ContextCompat.getColor(activity, R.color.header_text_ascending);
            int descendingColor = ContextCompat.getColor(activity, R.color.header_text_descending);

            hourText.setTextColor(standardColor);
            leagueText.setTextColor(standardColor);
            p1Text.setTextColor(standardColor);
            pXText.setTextColor(standardColor);
            p2Text.setTextColor(standardColor);
            tipText.setTextColor(standardColor);
            oddText.setTextColor(standardColor);

            // Both weights derive from the hour header's typeface and are shared by all headers.
            Typeface normal = Typeface.create(hourText.getTypeface(), Typeface.NORMAL);
            Typeface bold = Typeface.create(hourText.getTypeface(), Typeface.BOLD);

            hourText.setTypeface(normal);
            leagueText.setTypeface(normal);
            p1Text.setTypeface(normal);
            pXText.setTypeface(normal);
            p2Text.setTypeface(normal);
            tipText.setTypeface(normal);
            oddText.setTypeface(normal);

            if (type == SortType.START_HOUR) {
                // Ascending draws the header in the ascending color, descending in the other; bold
                // marks the column either way.
                int color = ascending ? ascendingColor : descendingColor;
                hourText.setTextColor(color);
                hourText.setTypeface(bold);
            } else if (type == SortType.COUNTRY_LEAGUE) {
                int color = ascending ? ascendingColor : descendingColor;
                leagueText.setTextColor(color);
                leagueText.setTypeface(bold);
            } else if (type == SortType.PERCENT_1) {
                int color = ascending ? ascendingColor : descendingColor;
                p1Text.setTextColor(color);
                p1Text.setTypeface(bold);
            } else if (type == SortType.PERCENT_X) {
                int color = ascending ? ascendingColor : descendingColor;
                pXText.setTextColor(color);
                pXText.setTypeface(bold);
            } else if (type == SortType.PERCENT_2) {
                int color = ascending ? ascendingColor : descendingColor;
                p2Text.setTextColor(color);
                p2Text.setTypeface(bold);
            } else if (type == SortType.TIP) {
                int color = ascending ? ascendingColor : descendingColor;
                tipText.setTextColor(color);
                tipText.setTypeface(bold);
            } else if (type == SortType.ODD) {
                int color = ascending ? ascendingColor : descendingColor;
                oddText.setTextColor(color);
                oddText.setTypeface(bold);
            }
        } catch (Exception e) {
            /* Ignored */
        }
    }

    /**
     * Restyles the alternate six-header row. It first sets the two market labels from the view
     * type, then applies the same reset-then-highlight steps as update.
     */
    public static void update2(Activity activity) {
        SortType type = GameMapper.getInstance().getState().getSortType();
        boolean ascending = GameMapper.getInstance().getState().isAscending();
        ViewType viewType = GameMapper.getInstance().getState().getViewType();

        try {
            TextView hourText = activity.findViewById(R.id.header2_hour);
            TextView leagueText = activity.findViewById(R.id.header2_league);
            TextView p1Text = activity.findViewById(R.id.header2_p1);
            TextView p2Text = activity.findViewById(R.id.header2_p2);
            TextView tipText = activity.findViewById(R.id.header2_tip);
            TextView oddText = activity.findViewById(R.id.header2_odd);

            // Labels stay empty for views not listed, such as STANDARD. The over/under labels get
            // a trailing space appended; the both-teams and double-chance labels are used as they
            // are.
            String pText1 = "", pText2 = "";
            if (viewType == ViewType.OVER_UNDER_15) {
                pText1 = activity.getResources().getString(R.string.header_o15) + " ";
                pText2 = activity.getResources().getString(R.string.header_u15) + " ";
            } else if (viewType ==ViewType.OVER_UNDER_25) {
                pText1 = activity.getResources().getString(R.string.header_o25) + " ";
                pText2 = activity.getResources().getString(R.string.header_u25) + " ";
            } else if (viewType == ViewType.OVER_UNDER_35) {
                pText1 = activity.getResources().getString(R.string.header_o35) + " ";
                pText2 = activity.getResources().getString(R.string.header_u35) + " ";
            } else if (viewType == ViewType.BOTH_TEAMS_TO_SCORE) {
                pText1 = activity.getResources().getString(R.string.header_btsy);
                pText2 = activity.getResources().getString(R.string.header_btsn);
            } else if (viewType == ViewType.DOUBLE_CHANCE) {
                pText1 = activity.getResources().getString(R.string.header_1X);
                pText2 = activity.getResources().getString(R.string.header_X2);
            }

            p1Text.setText(pText1);
            p2Text.setText(pText2);

            int standardColor = ContextCompat.getColor(activity, R.color.header_text);
            int ascendingColor = ContextCompat.getColor(activity, R.color.header_text_ascending);
            int descendingColor = ContextCompat.getColor(activity, R.color.header_text_descending);

            hourText.setTextColor(standardColor);
            leagueText.setTextColor(standardColor);
            p1Text.setTextColor(standardColor);
            p2Text.setTextColor(standardColor);
            tipText.setTextColor(standardColor);
            oddText.setTextColor(standardColor);

            Typeface normal = Typeface.create(hourText.getTypeface(), Typeface.NORMAL);
            Typeface bold = Typeface.create(hourText.getTypeface(), Typeface.BOLD);

            hourText.setTypeface(normal);
            leagueText.setTypeface(normal);
            p1Text.setTypeface(normal);
            p2Text.setTypeface(normal);
            tipText.setTypeface(normal);
            oddText.setTypeface(normal);

            // Each market's first option highlights the first label and its second option the
            // second, matching positions 2 and 3 in getPosition. The PERCENT types have no column
            // here.
            if (type == SortType.START_HOUR) {
                int color = ascending ? ascendingColor : descendingColor;
                hourText.setTextColor(color);
                hourText.setTypeface(bold);
            } else if (type == SortType.COUNTRY_LEAGUE) {
                int color = ascending ? ascendingColor : descendingColor;
                leagueText.setTextColor(color);
                leagueText.setTypeface(bold);
            } else if (type == SortType.OVER_15 ||
                    type == SortType.OVER_25 ||
                    type == SortType.OVER_35 ||
                    type == SortType.BOTH_TEAMS_TO_SCORE_YES ||
                    type == SortType.DOUBLE_CHANCE_1X) {
                int color = ascending ? ascendingColor : descendingColor;
                p1Text.setTextColor(color);
                p1Text.setTypeface(bold);
            } else if (type == SortType.UNDER_15 ||
                    type == SortType.UNDER_25 ||
                    type == SortType.UNDER_35 ||
                    type == SortType.BOTH_TEAMS_TO_SCORE_NO ||
                    type == SortType.DOUBLE_CHANCE_X2) {
                int color = ascending ? ascendingColor : descendingColor;
                p2Text.setTextColor(color);
                p2Text.setTypeface(bold);
            } else if (type == SortType.TIP) {
                int color = ascending ? ascendingColor : descendingColor;
                tipText.setTextColor(color);
                tipText.setTypeface(bold);
            } else if (type == SortType.ODD) {
                int color = ascending ? ascendingColor : descendingColor;
                oddText.setTextColor(color);
                oddText.setTypeface(bold);
            }
        } catch (Exception e) {
            /* Ignored */
        }
    }

}
