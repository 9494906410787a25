/*
 * Shows the standings list, either from the country and league data already held in GameMapper or
 * by fetching it once as JSON with Volley, parsing it with Gson and storing it there, with a
 * progress bar shown meanwhile. The stored entries are flattened into StandingItem rows,
 * optionally narrowed by the favorite filters, and passed through a fresh StandingAdapter to a
 * StandingFragment that replaces the list holder. The favorite menu item toggles showAll and
 * rebuilds the rows. A row click comes back through Updatable and opens a details dialog for that
 * row's link. A fetch or parse failure shows a dialog that leaves the screen.
 */
package com.telvatia.ui.standing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.GsonBuilder;
import com.telvatia.R;
import com.telvatia.WebViewFragment;
import com.telvatia.model.GameMapper;
import com.telvatia.model.favorite.Filter;
import com.telvatia.model.standing.CountryLeague;
import com.telvatia.model.standing.League;
import com.telvatia.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class StandingActivity extends AppCompatActivity implements Updatable {

    private ProgressBar progressBar;
    private RequestQueue requestQueue;
    private MenuItem homeMenu;
    private MenuItem showAllMenu;

    /**
     * Rows of the list most recently built by getStandingItems. The same list backs the adapter,
     * so a click position from the fragment indexes straight into it.
     */
    private List<StandingItem> standingItems;

    /**
     * False at start, so while the favorites hold a filter only favorite entries are listed. True
     * lists every entry. The favorite menu item flips it.
     */
    private boolean showAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standing_fragment);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        requestQueue = Volley.newRequestQueue(this);
        progressBar = findViewById(R.id.progress_bar_standing);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progress_bar_color), PorterDuff.Mode.MULTIPLY);

        // The fetch runs only when GameMapper holds no country leagues yet; otherwise the stored
        // list is rendered at once.
        if (!GameMapper.getInstance().getStanding().hasCountryLeagues()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.bringToFront();
            }

            StringRequest request = new StringRequest(Request.Method.GET, AppUtils.getCountryLeagueStandingUrl(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Any exception here, including Gson failing on malformed JSON, is
                            // handled like a network error, and nothing is stored.
                            try {
                                CountryLeague[] array = new GsonBuilder().create().fromJson(response, CountryLeague[].class);
                                List<CountryLeague> list = Arrays.asList(array);

                                GameMapper.getInstance().getStanding().setCountryLeagues(list);
                            } catch (Exception ex) {
                                dismissProgressDialog();
                                connectionError();
                                return;
                            }

                            // The progress bar is hidden before the rows are built so it does not
                            // stay over the list.
                            dismissProgressDialog();
                            loadCountryLeagues();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgressDialog();
                    connectionError();
                }
            });

            requestQueue.add(request);
        } else {
            loadCountryLeagues();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_standing, menu);

        // switchMenu needs showAllMenu assigned, so it is called only after the lookup.
        showAllMenu = menu.findItem(R.id.menu_standing_favorite);
        switchMenu();

        homeMenu = menu.findItem(R.id.menu_standing_home);
        homeMenu.setEnabled(false);
        homeMenu.setIcon(R.drawable.ic_home_white_disabled_36dp);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels every pending request, so a response arriving after the screen is destroyed is
        // not delivered and does not rebuild the fragment, and ends the queue's threads.
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar up arrow acts like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        // Toggling rebuilds the whole list in the new mode. Every item, this one included, still
        // falls through to super below.
        if (id == R.id.menu_standing_favorite) {
            showAll = !showAll;
            switchMenu();
            loadCountryLeagues();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the details dialog for the clicked row, with the current odds format from GameMapper
     * state embedded in the URL. Delimiter and title rows carry no link, so clicks on them do
     * nothing. League rows carry the country link and the league link joined by a slash. A
     * position outside standingItems is ignored.
     */
    @Override
    public void onStandingClicked(int position) {
        try {
            StandingItem item = standingItems.get(position);

            if (item.hasLink()) {
                WebViewFragment.showStandingDetailsDialog(StandingActivity.this, AppUtils.getStandingDetailsUrl(GameMapper.getInstance().getState().getOddsFormatValue(), item.getLink()));
            }
        } catch (IndexOutOfBoundsException ex) {

        }
    }

    /**
     * Builds a new adapter and fragment on every call instead of updating the existing ones, and
     * passes this activity as the click callback. commitNowAllowingStateLoss runs the replace
     * synchronously and still succeeds after the activity state has been saved, which can happen
     * when the network response arrives late.
     */
    private void loadCountryLeagues() {
        StandingAdapter adapter = new StandingAdapter(this, R.layout.standing_item, getStandingItems());

        StandingFragment fragment = new StandingFragment();
        fragment.setListAdapter(adapter);
        fragment.setArguments(this);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.standing_list_fragment_holder, fragment, StandingFragment.STANDING_FRAGMENT_TAG)
                .commitNowAllowingStateLoss();
    }

    /**
     * When the favorites hold a filter, the item is enabled and its title and icon follow showAll:
     * filled icon in showAll mode, outline icon otherwise. Without filters it is disabled.
     */
    private void switchMenu() {
        if (showAllMenu != null) {
            if (GameMapper.getInstance().getFavorite().hasFilter()) {
                showAllMenu.setEnabled(true);

                if (showAll) {
                    showAllMenu.setTitle(getString(R.string.menu_favorite_show));
                    showAllMenu.setIcon(R.drawable.ic_favorite_white_24dp);
                } else {
                    showAllMenu.setTitle(getString(R.string.menu_favorite_show_all));
                    showAllMenu.setIcon(R.drawable.ic_favorite_border_white_24dp);
                }
            } else {
                showAllMenu.setTitle(getString(R.string.menu_favorite_show));
                showAllMenu.setEnabled(false);
                showAllMenu.setIcon(R.drawable.ic_favorite_white_disabled_24dp);
            }
        }
    }

    /**
     * Flattens the stored country leagues into rows and stores them in standingItems. Example: a
     * country with two kept leagues, a one-league country and one international entry give header,
     * league, league, league delimiter, delimiter, country, delimiter, international title,
     * delimiter, international entry and delimiter. Dropping the trailing delimiter leaves ten
     * rows.
     */
    private List<StandingItem> getStandingItems() {
        // Stays null when the favorites hold no filter, which turns off all filtering below
        // whatever showAll is.
        Map<Integer, Filter> filters = null;

        if (GameMapper.getInstance().getFavorite().hasFilter()) {
            filters = GameMapper.getInstance().getFavorite().getFilters();
        }

        standingItems = new ArrayList<>();

        // True until the international title is inserted, then cleared, so the title appears once,
        // before the first non-country entry.
        boolean internationalAdded = true;
        for (CountryLeague countryLeague : GameMapper.getInstance().getStanding().getCountryLeagues()) {
            Filter filter = null;
            if (filters != null) {
                filter = filters.get(countryLeague.getFilterId());
            }

            // In favorites mode an entry is dropped when it has no filter or when its filter is
            // cups-only.
            if (!showAll && filters != null && (filter == null || filter.hasCupsOnly())) {
                continue;
            }

            if (countryLeague.isCountry()) {
                // Only a country with more than one league gets a header with nested league rows.
                // A single-league country becomes one row using the country's own link.
                if (countryLeague.getLeagues().size() > 1) {
                    standingItems.add(new StandingItem(countryLeague.getName(), countryLeague.getCode(), countryLeague.getLink(), countryLeague.getImageFlag(), true));

                    for (League league : countryLeague.getLeagues()) {
                        // A filter that lists leagues keeps only those leagues, and a filter
                        // without leagues keeps them all. The header above is added even if every
                        // league is skipped.
                        if (!showAll && filters != null && (
                                filter == null || (filter.hasLeagues() && !filter.containsLeague(league.getId())))) {
                            continue;
                        }

                        standingItems.add(new StandingItem(league.getName(), null, countryLeague.getLink() + "/" + league.getLink(), null, false));
                    }

                    // The empty name marks the league delimiter that closes the nested block,
                    // followed by the regular delimiter.
                    standingItems.add(new StandingItem(""));
                    standingItems.add(new StandingItem(true));
                } else {
                    standingItems.add(new StandingItem(countryLeague.getName(), countryLeague.getCode(), countryLeague.getLink(), countryLeague.getImageFlag(), false));
                    standingItems.add(new StandingItem(true));
                }
            } else {
                if (internationalAdded) {
                    standingItems.add(new StandingItem());
                    standingItems.add(new StandingItem(true));
                    internationalAdded = false;
                }

                standingItems.add(new StandingItem(countryLeague.getName(), countryLeague.getCode(), countryLeague.getLink(), countryLeague.getImageFlag(), false));
                standingItems.add(new StandingItem(true));
            }
        }

        // Every loop pass that adds rows ends with a delimiter, so the removed last row is always
        // that trailing delimiter.
        if (!standingItems.isEmpty()) {
            standingItems.remove(standingItems.size() - 1);
        }

        return standingItems;
    }

    private void dismissProgressDialog() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an alert dialog, using the Material alert theme on Lollipop and later. Both its cancel
     * button and cancelling it leave the screen through onBackPressed. If building or showing the
     * dialog throws, the screen is left directly.
     */
    private void connectionError() {
        try {
            AlertDialog.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? new AlertDialog.Builder(StandingActivity.this, android.R.style.Theme_Material_Dialog_Alert)
                    : new AlertDialog.Builder(StandingActivity.this);

            builder.setTitle(R.string.connection_error)
                    .setMessage(R.string.connection_error_description)
                    .setNegativeButton(R.string.connection_error_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            onBackPressed();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    onBackPressed();
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).show();
        } catch (Exception ex) {
            onBackPressed();
        }
    }
}
