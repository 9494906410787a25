/*
 * Lets the list fragment report a clicked row position to its host.
 */
package com.telvatia.ui.standing;

public interface Updatable {

    void onStandingClicked(int position);
}
