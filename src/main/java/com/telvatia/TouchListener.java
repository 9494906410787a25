package com.telvatia;

/**
 * Receives the horizontal swipes that OnSwipeWebviewTouchListener detects.
 */
public interface TouchListener {
    void onSwipeLeft();

    void onSwipeRight();
}
