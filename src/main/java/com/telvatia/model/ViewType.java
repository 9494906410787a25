/*
 * View modes; State filters games by tip and odd values for each mode except CORRECT_SCORE.
 */
package com.telvatia.model;

public enum ViewType {
    STANDARD,
    OVER_UNDER_15,
    OVER_UNDER_25,
    OVER_UNDER_35,
    BOTH_TEAMS_TO_SCORE, 
    DOUBLE_CHANCE,
    CORRECT_SCORE
}
