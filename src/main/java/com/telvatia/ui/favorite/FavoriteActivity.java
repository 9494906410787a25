/*
 * Shows and edits the favorite countries, leagues and international tournaments kept in the shared
 * favorite model from GameMapper. If the model has no list yet, onCreate fetches one with a Volley
 * GET, parses the JSON array with Gson, stores it in the model and then shows it. Otherwise it
 * shows the stored list at once. Showing means wrapping the model's list in a FavoriteAdapter
 * inside a new FavoriteFragment, whose row clicks come back to onFavoriteClicked. Select-all,
 * clear-all and row toggles change the model and then call onUpdateList to redraw. A failed fetch
 * or parse hides the progress bar and shows an error dialog that leaves the screen.
 */
package com.telvatia.ui.favorite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvatia.R;
import com.telvatia.model.GameMapper;
import com.telvatia.model.favorite.CountryLeague;
import com.telvatia.util.AppUtils;

import java.util.Arrays;
import java.util.List;

public class FavoriteActivity extends AppCompatActivity implements Updatable {
    private RequestQueue requestQueue;

    private ProgressBar progressBar;

    /**
     * This stays null until loadCountryLeagues runs, so onUpdateList does nothing while the fetch
     * is pending.
     */
    private FavoriteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_fragment);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Instantiate the RequestQueue.
        requestQueue = Volley.newRequestQueue(this);

        progressBar = findViewById(R.id.progress_bar_favorite);
        // MULTIPLY tints the spinner drawable with the app's progress color.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progress_bar_color),
                PorterDuff.Mode.MULTIPLY);

        // The model is reached through a shared instance, so a list fetched earlier is reused and
        // no request is sent.
        if (!GameMapper.getInstance().getFavorite().hasCountryLeagues()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.bringToFront();
            }

            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    AppUtils.getCountryLeagueUrl(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers this on the main thread, so the model and views can
                            // be touched directly.
                            try {
                                Gson gson = new GsonBuilder().create();
                                // Gson yields null for a JSON null body, and Arrays.asList then
                                // throws. That case, a malformed body and any exception from the
                                // model all end in the catch, which handles them like a network
                                // failure.
                                CountryLeague[] res =
                                        gson.fromJson(response, CountryLeague[].class);
                                // Arrays.asList wraps the array in a fixed-size list, so elements
                                // can change but the list cannot grow or shrink.
                                List<CountryLeague> countryLeagues = Arrays.asList(res);
                                GameMapper.getInstance().getFavorite().setCountryLeagues(countryLeagues);
                            } catch (Exception e) {
                                dismissProgressDialog();
                                connectionError();
                                return;
                            }

                            dismissProgressDialog();
                            // This runs only after the model is set, so loadCountryLeagues sees
                            // the fetched list.
                            loadCountryLeagues();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgressDialog();
                    connectionError();
                }
            });
            // Add the request to the RequestQueue.
            requestQueue.add(stringRequest);
        } else {
            loadCountryLeagues();
        }

        Button selectAll = findViewById(R.id.favorite_button_select_all);
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameMapper.getInstance().getFavorite().selectAll();
                // The model changes even before the list is shown, but the redraw happens only
                // once the adapter exists.
                onUpdateList();
            }
        });

        Button clearAll = findViewById(R.id.favorite_button_clear_all);
        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameMapper.getInstance().getFavorite().clearAll();
                onUpdateList();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // A filter that returns true cancels every pending request. Volley then delivers no
            // callbacks that would touch this destroyed activity, and the queue's threads end.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    // cancel all
                    return true;
                }
            });
            requestQueue.stop();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back. super still runs, and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFavoriteClicked(int position) {
        // A null result for the position is skipped, and the list is redrawn anyway.
        CountryLeague countryLeague =
                GameMapper.getInstance().getFavorite().getCountryLeague(position);
        if (countryLeague != null) {
            countryLeague.toggleChecked();
        }

        onUpdateList();
    }

    @Override
    public void onUpdateList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadCountryLeagues() {
        // The adapter is rebuilt on every call from the list the model returns. The fragment gets
        // this activity as its click caller before it is committed.
        adapter = new FavoriteAdapter(this, R.layout.favorite_item,
                GameMapper.getInstance().getFavorite().getCountryLeagues());
        FavoriteFragment favoriteFragment = new FavoriteFragment();
        favoriteFragment.setListAdapter(adapter);
        favoriteFragment.setArguments(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitNowAllowingStateLoss applies the replace at once and does not throw if the state
        // is already saved. That can happen when the network reply arrives after the activity has
        // saved its state.
        fragmentManager.beginTransaction()
                .replace(R.id.favorite_list_fragment_holder, favoriteFragment,
                        FavoriteFragment.FAVORITE_FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    private void dismissProgressDialog() {
        // remove progress bar
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void connectionError() {
        try {
            AlertDialog.Builder builder;
            // From Lollipop on, the dialog uses the platform Material alert theme; older versions
            // use the default builder theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            // Both the cancel button and cancelling the dialog call back, so the failed screen is
            // left either way.
            builder.setTitle(R.string.connection_error)
                    .setMessage(R.string.connection_error_description)
                    .setNegativeButton(R.string.connection_error_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            onBackPressed();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } catch (Exception ex) {
            // If building or showing the dialog throws, the screen is left in the same way.
            onBackPressed();
        }
    }
}
