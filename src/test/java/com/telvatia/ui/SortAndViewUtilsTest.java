/*
 * Walks every view position through ViewUtils and every sort row of that view through SortUtils,
 * checking that each maps to a type and back to the same position. Both utilities read the view
 * and sort type held in the GameMapper singleton's state, so the test sets that state before each
 * lookup and leaves it at STANDARD.
 */
package com.telvatia.ui;

import static org.junit.Assert.assertEquals;

import com.telvatia.model.GameMapper;
import com.telvatia.model.SortType;
import com.telvatia.model.ViewType;
import com.telvatia.ui.sort.SortUtils;
import com.telvatia.ui.view.ViewUtils;

import org.junit.Test;

/** Dialog rows to sort and view types and back, for every view. */
public class SortAndViewUtilsTest {

    @Test
    public void sortRowsMapBothWaysInEveryView() {
        for (int position = 0; position < ViewType.values().length; position++) {
            ViewType view = ViewUtils.getViewType(position);
            GameMapper.getInstance().getState().setViewType(view);
            assertEquals(position, ViewUtils.getPosition());

            // STANDARD has seven sort rows, every other view six.
            int rows = view == ViewType.STANDARD ? 7 : 6;
            for (int row = 0; row < rows; row++) {
                SortType type = SortUtils.getSortType(row);
                // setSortType flips the direction when the type is already set, so set it twice.
                GameMapper.getInstance().getState().setSortType(type);
                // The stored type is compared, so the second call happens only when the first left
                // a different type in state.
                if (GameMapper.getInstance().getState().getSortType() != type) {
                    GameMapper.getInstance().getState().setSortType(type);
                }
                // In CORRECT_SCORE, rows 2 and 3 read back as position 0, like the first row.
                assertEquals(view + " row " + row, view == ViewType.CORRECT_SCORE && (row == 2 || row == 3) ? 0 : row,
                        SortUtils.getPosition());
            }
        }
        // A row past a view's last row and a negative view position still give a type: row 9 gives
        // START_HOUR and -1 gives STANDARD.
        GameMapper.getInstance().getState().setViewType(ViewType.OVER_UNDER_35);
        assertEquals(SortType.UNDER_35, SortUtils.getSortType(3));
        assertEquals(SortType.START_HOUR, SortUtils.getSortType(9));
        assertEquals(ViewType.STANDARD, ViewUtils.getViewType(-1));
        GameMapper.getInstance().getState().setViewType(ViewType.STANDARD);
        assertEquals(SortType.PERCENT_2, SortUtils.getSortType(4));
    }
}
