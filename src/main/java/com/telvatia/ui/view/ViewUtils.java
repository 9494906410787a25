/*
 * Converts between positions in the view picker and ViewType values, and reads the current type
 * from the shared GameMapper state.
 */
package com.telvatia.ui.view;

import com.telvatia.model.GameMapper;
import com.telvatia.model.ViewType;

public class ViewUtils {

    public static int getPosition() {
        return GameMapper.getInstance().getState().getViewType().ordinal();
    }

    /**
     * Fixed table: 0 is STANDARD, 1 to 3 are the over/under lines, 4 is both teams to score, 5 is
     * double chance and 6 is correct score. Any other value, such as -1 or 7, falls back to
     * STANDARD.
     */
    public static ViewType getViewType(int position) {
        ViewType type = ViewType.STANDARD;

        if (position == 0) {
            type = ViewType.STANDARD;
        } else if (position == 1) {
            type = ViewType.OVER_UNDER_15;
        } else if (position == 2) {
            type = ViewType.OVER_UNDER_25;
        } else if (position == 3) {
            type = ViewType.OVER_UNDER_35;
        } else if (position == 4) {
            type = ViewType.BOTH_TEAMS_TO_SCORE;
        } else if (position == 5) {
            type = ViewType.DOUBLE_CHANCE;
        } else if (position == 6) {
            type = ViewType.CORRECT_SCORE;
        }

        return type;
    }

}
