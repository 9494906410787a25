/*
 * Hosts the settings as preference fragments on the activity's content area. The first
 * MainPreferenceFragment is added only on a fresh start. Opening a nested preference screen pushes
 * a new MainPreferenceFragment, rooted at that screen, onto the back stack, and the up arrow pops
 * it the way Back does. Inside each fragment, the odds-format and sort-order check boxes are wired
 * into groups that act as single-choice sets.
 */
package com.telvatia.ui.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.telvatia.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity implements
        PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A recreated activity gets its screens back from the saved state.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(android.R.id.content, new MainPreferenceFragment());
            fragmentTransaction.commit();
        }

    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen pref) {
        // A nested screen is shown by a fresh fragment whose root is the screen's key. The same
        // key tags the fragment and names the back-stack entry, and returning true tells the
        // library the screen was handled.
        PreferenceFragmentCompat fragment = new MainPreferenceFragment();
        Bundle args = new Bundle();
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, pref.getKey());
        fragment.setArguments(args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(android.R.id.content, fragment, pref.getKey());
        ft.addToBackStack(pref.getKey());
        ft.commit();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Back pops one nested screen, or leaves settings when none is stacked.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public static class MainPreferenceFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.main_settings, rootKey);

            // Filled below, after the listener is built. The listener reads the list at click
            // time, so it sees every box added.
            final List<CheckBoxPreference> checkBoxesOddsFormat = new ArrayList<>();
            // By the time this runs, the tapped box has already toggled. The loop unchecks every
            // other checked box and re-checks the tapped one if that tap cleared it, so the tapped
            // box ends as the only checked one. With box 1 on, tapping 2 turns 1 off; tapping 1
            // again leaves it on. Returning false lets the normal click handling go on.
            Preference.OnPreferenceClickListener listenerOddsFormat = new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference pref) {
                    for (CheckBoxPreference checkBox : checkBoxesOddsFormat) {
                        if (!checkBox.getKey().equals(pref.getKey()) && checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        } else if (checkBox.getKey().equals(pref.getKey()) && !checkBox.isChecked()) {
                            checkBox.setChecked(true);
                        }
                    }
                    return false;
                }
            };

            // Keys run from "com.telvatia.OddsFormat1" to "com.telvatia.OddsFormat3". A key not
            // under the current root returns null and is skipped, so the group holds only boxes on
            // the shown screen.
            for (int i = 1; i <= 3; i++) {
                CheckBoxPreference checkBox = getPreferenceManager().findPreference("com.telvatia.OddsFormat" + i);
                if (checkBox != null) {
                    checkBox.setOnPreferenceClickListener(listenerOddsFormat);
                    checkBoxesOddsFormat.add(checkBox);
                }
            }


            final List<CheckBoxPreference> checkBoxesSortOrder = new ArrayList<>();
            // Same single-choice rule as the odds-format group, over the sort-order boxes.
            Preference.OnPreferenceClickListener listenerSortOrder = new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference pref) {
                    for (CheckBoxPreference checkBox : checkBoxesSortOrder) {
                        if (!checkBox.getKey().equals(pref.getKey()) && checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        } else if (checkBox.getKey().equals(pref.getKey()) && !checkBox.isChecked()) {
                            checkBox.setChecked(true);
                        }
                    }
                    return false;
                }
            };
            // Keys run from "com.telvatia.SortOrderHourCountry1" to
            // "com.telvatia.SortOrderHourCountry2". Missing ones are skipped as above.
            for (int i = 1; i <= 2; i++) {
                CheckBoxPreference checkBox = getPreferenceManager().findPreference("com.telvatia.SortOrderHourCountry" + i);
                if (checkBox != null) {
                    checkBox.setOnPreferenceClickListener(listenerSortOrder);
                    checkBoxesSortOrder.add(checkBox);
                }
            }
        }

    }


}
