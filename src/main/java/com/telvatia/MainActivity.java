/*
 * Shows one day's list of games as an activity with a navigation drawer, a button bar and several
 * picker dialogs, with all list state kept in the shared GameMapper singleton. onCreate builds the
 * Volley queue, restores preferences through initComponents and calls loadMatches, which either
 * reuses cached games or fetches and parses the tips JSON before storing it in GameMapper.
 * loadMatchesFragment then renders the games with one of two adapters chosen by the current view
 * type. Dialogs and child activities report back through the Updatable callbacks and
 * onActivityResult, which change GameMapper state and re-render. While the activity is resumed, a
 * timer polls live scores every 30 seconds and refreshes whichever adapter is showing.
 */
package com.telvatia;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvatia.model.FormType;
import com.telvatia.model.Game;
import com.telvatia.model.GameMapper;
import com.telvatia.model.LiveScore;
import com.telvatia.model.OddsFormat;
import com.telvatia.model.SortType;
import com.telvatia.model.StatType;
import com.telvatia.model.ViewType;
import com.telvatia.ui.Game2Adapter;
import com.telvatia.ui.Game2ListFragment;
import com.telvatia.ui.GameAdapter;
import com.telvatia.ui.GameListFragment;
import com.telvatia.ui.calendar.CalendarFragment;
import com.telvatia.ui.date.DateFragment;
import com.telvatia.ui.favorite.FavoriteActivity;
import com.telvatia.ui.settings.SettingsActivity;
import com.telvatia.ui.sort.SortFragment;
import com.telvatia.ui.sort.SortUtils;
import com.telvatia.ui.standing.StandingActivity;
import com.telvatia.ui.view.ViewFragment;
import com.telvatia.ui.view.ViewUtils;
import com.telvatia.util.AppUtils;
import com.telvatia.util.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The onUpdateSort, onUpdateView, onUpdateDate, onWebViewClosed and onViewGameDetails overrides
 * come from Updatable, since neither listener interface nor AppCompatActivity declares them.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener,
    Updatable {

  /**
   * After each loadMatchesFragment call, at most one of adapter and adapter2 is non-null, matching
   * the list fragment that was shown, so the live-score callback refreshes only the visible list;
   * both stay null until the first render.
   */
  private GameAdapter adapter;
  private Game2Adapter adapter2;
  /**
   * Created in onCreate and stopped in onDestroy; it carries both the tips request and every
   * live-score request.
   */
  private RequestQueue requestQueue;
  /**
   * Non-null only while polling; scheduleLiveScores replaces it and cancelLiveScores clears it
   * back to null.
   */
  private Timer backgroundTimer;

  /**
   * Every use is guarded by a null check, so a layout without a drawer still works and Back falls
   * through to the default behaviour.
   */
  private DrawerLayout mainDrawer;

  private ProgressBar progressBar;
  private TextView messageTextView;
  private Button favoritesButton;
  private Button viewButton;
  private Button sortButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The queue has to exist before loadMatches(0) runs, and initComponents has to bind the
    // progress bar and message view first, because loadMatches shows and hides them;
    // initComponents itself never starts a load, since it passes reload=false.
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_main);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.bringToFront();

    mainDrawer = findViewById(R.id.drawer_layout);
    if (mainDrawer != null) {
      ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mainDrawer, toolbar, R.string.navigation_drawer_open,
          R.string.navigation_drawer_close);
      mainDrawer.addDrawerListener(toggle);
      toggle.syncState();
    }

    NavigationView navigationView = findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);

    MobileAds.initialize(this);

    requestQueue = Volley.newRequestQueue(this);

    initComponents();

    loadMatches(0);
  }

  @Override
  public void onBackPressed() {
    if (mainDrawer != null && mainDrawer.isDrawerOpen(GravityCompat.START)) {
      mainDrawer.closeDrawer(GravityCompat.START);
    } else {
      super.onBackPressed();
    }
  }

  @SuppressWarnings("StatementWithEmptyBody")
  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    if (mainDrawer != null) {
      mainDrawer.closeDrawer(GravityCompat.START);
    }

    final int id = item.getItemId();

    if (id == R.id.nav_calendar) {
      openCalendarDialog();
    }

    if (id == R.id.nav_standing) {
      Intent intent = new Intent(this, StandingActivity.class);
      startActivityForResult(intent, 30);
    }

    if (id == R.id.nav_facts) {
      // The odds format stored in GameMapper state is passed to every web dialog URL, so the pages
      // match the format chosen in settings.
      String url = AppUtils.getFactsUrl(null, GameMapper.getInstance().getState().getOddsFormatValue());
      WebViewFragment.showFactsDialog(this, url);
    }

    if (id == R.id.nav_form) {
      String url = AppUtils.getFormUrl(null, GameMapper.getInstance().getState().getOddsFormatValue(), FormType.getDefault(), true);
      WebViewFragment.showFormDialog(this, url);
    }

    if (id == R.id.nav_stat) {
      String url = AppUtils.getStatUrl(GameMapper.getInstance().getState().getOddsFormatValue(), StatType.getDefault(), false);
      WebViewFragment.showStatDialog(this, url);
    }

    if (id == R.id.nav_refresh) {
      // Passing true skips the cached-games path and always fetches again for the date already
      // held in state.
      loadMatches(true);
    }

    if (id == R.id.nav_settings) {
      Intent intent = new Intent(this, SettingsActivity.class);
      startActivityForResult(intent, 10);
    }

    if (id == R.id.nav_favorite) {
      Intent intent = new Intent(this, FavoriteActivity.class);
      startActivityForResult(intent, 20);
    }

    if (id == R.id.nav_rate_us) {
      openRateUsDialog();
    }

    if (id == R.id.nav_visit_site) {
      openVisitSite();
    }

    if (id == R.id.nav_privacy_policy) {
      WebViewFragment.showDialog(this, AppUtils.getPrivacyPolicyUrl());
    }

    if (id == R.id.nav_help) {
      WebViewFragment.showDialog(this, AppUtils.getHelpUrl());
    }

    return true;
  }

  @Override
  public void onClick(View view) {
    final int id = view.getId();

    switch (id) {
      case R.id.no_games_message:
        // The message view is clickable only to leave favorites mode: nothing happens when all
        // games are already shown or when there are no more games to switch to.
        if (!GameMapper.getInstance().getState().isActiveAll() && GameMapper.getInstance().getState().hasMoreGames()) {
          removeNothingToShow();
          // switchGames returns the list to show after the switch, and loadMatchesFragment renders
          // it directly with no network call.
          loadMatchesFragment(GameMapper.getInstance().getState().switchGames(false));
          switchMenu();
        }
        break;
      case R.id.btn_favorites:
        loadMatchesFragment(GameMapper.getInstance().getState().switchGames(true));
        switchMenu();
        break;
      case R.id.btn_view:
        openViewDialog();
        break;
      case R.id.btn_sort:
        openSortDialog();
        break;
      case R.id.btn_date:
        openDateDialog();
        break;
      default:
        // Only the message view, the three bar buttons and the date button register this listener,
        // so this case is reached only if another view is wired to it.
        throw new UnsupportedOperationException("No switch case found for clicked item id: " + id);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // When GameMapper's checkPause, read against the state recorded by pause() in onPause, returns
    // true, the list is reloaded at day offset 0.
    if (GameMapper.getInstance().checkPause()) {
      loadMatches(0);
    }
    // Polling starts on every resume and is cancelled in onPause, so the timer runs only while the
    // activity is in the foreground.
    scheduleLiveScores();
  }

  @Override
  public void onPause() {
    super.onPause();
    GameMapper.getInstance().pause();
    cancelLiveScores();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (requestQueue != null) {
      // The filter accepts every request, so all pending tip and live requests are dropped and
      // none delivers a response after destroy. Each created activity makes its own queue, so its
      // threads end with it.
      requestQueue.cancelAll(new RequestQueue.RequestFilter() {
        @Override
        public boolean apply(Request<?> r) {
          return true;
        }
      });
      requestQueue.stop();
    }
  }

  @Override
  public void onUpdateSort(int sort) {
    final SortType sortType = SortUtils.getSortType(sort);
    GameMapper.getInstance().getState().setSortType(sortType);
    List<Game> games = GameMapper.getInstance().getState().getGames();
    loadMatchesFragment(games);
  }

  @Override
  public void onUpdateView(int view) {
    final ViewType viewType = ViewUtils.getViewType(view);
    GameMapper.getInstance().getState().setViewType(viewType);
    List<Game> games = GameMapper.getInstance().getState().getGames();
    loadMatchesFragment(games);
  }

  @Override
  public void onUpdateDate(Date date) {
    loadMatches(date);
  }

  @Override
  public void onWebViewClosed() {
    // scheduleLiveScores cancels any existing timer first, so calling it here never leaves two
    // timers running.
    scheduleLiveScores();
  }

  @Override
  public void onViewGameDetails(int gameIndex) {
    // Nothing opens when getGame returns null for the index.
    Game game = GameMapper.getInstance().getState().getGame(gameIndex);
    if (game != null) {
      final int viewVersion = GameMapper.getInstance().getState().getViewVersion();
      String oddsFormat = GameMapper.getInstance().getState().getOddsFormatValue();

      String url = AppUtils.getTipDetailsUrl(game.getId(), viewVersion, oddsFormat, getApplicationContext());
      WebViewFragment.showDialog(this, url);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // loadPreferences(true) reloads games only when a setting that affects them has changed.
    if (requestCode == 10) { //Settings
      loadPreferences(true);
    }

    if (requestCode == 20) { //Favorite
      GameMapper.getInstance().getFavorite().updateFilter();
      final String filter = GameMapper.getInstance().getFavorite().serializeFilter();

      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      SharedPreferences.Editor editor = prefs.edit();

      // A null or empty serialized filter removes the stored key instead of saving an empty value,
      // so the next start sees no filter.
      if (filter != null && !filter.isEmpty()) {
        editor.putString("com.telvatia.Favorite.Filter", filter);
      } else {
        editor.remove("com.telvatia.Favorite.Filter");
      }
      editor.apply();

      // With no favorite filter, the list starts in show-all mode; with a filter, it starts on
      // favorites.
      GameMapper.getInstance().getState().setShowAll(!GameMapper.getInstance().getFavorite().hasFilter());

      loadMatches(0);
    }
  }

  /**
   * Each flag is read with the current state value as its default, so a missing key leaves that
   * setting unchanged. reload is false only on the first call from initComponents, which also
   * restores the favorite filter; only a call with reload true can trigger a refetch.
   */
  private void loadPreferences(boolean reload) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

    boolean keepView = GameMapper.getInstance().getState().isKeepView();
    boolean keepSort = GameMapper.getInstance().getState().isKeepSort();
    boolean keepFavorites = GameMapper.getInstance().getState().isKeepFavorites();
    boolean hideWithoutTips = GameMapper.getInstance().getState().isHideWithoutTips();
    boolean autoShowAll = GameMapper.getInstance().getState().isAutoShowAll();
    boolean reloadGames = false;

    keepView = prefs.getBoolean("com.telvatia.KeepView", keepView);
    keepSort = prefs.getBoolean("com.telvatia.KeepSort", keepSort);
    keepFavorites = prefs.getBoolean("com.telvatia.KeepFavorites", keepFavorites);
    hideWithoutTips = prefs.getBoolean("com.telvatia.HideWithoutTips", hideWithoutTips);
    autoShowAll = prefs.getBoolean("com.telvatia.AutoShowAll", autoShowAll);

    GameMapper.getInstance().getState().setKeepView(keepView);
    GameMapper.getInstance().getState().setKeepSort(keepSort);
    GameMapper.getInstance().getState().setKeepFavorites(keepFavorites);
    GameMapper.getInstance().getState().setAutoShowAll(autoShowAll);

    // This comparison has to run before the setter on the next line, or a changed value would
    // never be detected and the list would not be reloaded.
    if (GameMapper.getInstance().getState().isHideWithoutTips() != hideWithoutTips) {
      reloadGames = true;
    }
    GameMapper.getInstance().getState().setHideWithoutTips(hideWithoutTips);

    // The keys OddsFormat1 to OddsFormat3 are checked in order and the first one set to true wins.
    // For example, if only OddsFormat2 is true and state holds another format, the format becomes
    // OddsFormat.get(2). If none is true, the format stays as it is.
    for (int i = 1; i <= 3; i++) {
      if (prefs.contains("com.telvatia.OddsFormat" + i) && prefs.getBoolean("com.telvatia.OddsFormat" + i, false)) {
        final OddsFormat format = OddsFormat.get(i);
        if (GameMapper.getInstance().getState().getOddsFormat() != format) {
          GameMapper.getInstance().getState().setOddsFormat(format);
          // loadMatches(false) reuses games whenever GameMapper.getGames() is non-null, so the
          // cache is cleared before the reload that a new format triggers.
          GameMapper.getInstance().clearCache();
          reloadGames = true;
        }
        break;
      }
    }

    for (int i = 1; i <= 2; i++) {
      if (prefs.contains("com.telvatia.SortOrderHourCountry" + i) && prefs.getBoolean("com.telvatia.SortOrderHourCountry" + i, false)) {
        // Key 1 selects START_HOUR and key 2 selects COUNTRY_LEAGUE; as with odds, the first true
        // key wins.
        final SortType type = (i == 1 ? SortType.START_HOUR : SortType.COUNTRY_LEAGUE);
        if (GameMapper.getInstance().getState().getDefaultSortType() != type) {
          GameMapper.getInstance().getState().setDefaultSortType(type);
          GameMapper.getInstance().getState().updateSort();
          reloadGames = true;
        }
        break;
      }
    }

    if (!reload) {
      GameMapper.getInstance().getFavorite().setOtherStrings(getString(R.string.favorite_other),
          getString(R.string.favorite_other_desc));
      // An absent key is read as "", which is handed to initFilter, and the initial show-all mode
      // then follows hasFilter.
      GameMapper.getInstance().getFavorite().initFilter(prefs.getString("com.telvatia.Favorite.Filter", ""));
      GameMapper.getInstance().getState().setShowAll(!GameMapper.getInstance().getFavorite().hasFilter());
    }

    if (reload && reloadGames) {
      loadMatches(0);
    }
  }

  /**
   * Both calendar overloads move the state's date and then do a non-forced load.
   */
  private void loadMatches(int dayOffset) {
    GameMapper.getInstance().getState().updateCalendar(dayOffset);

    loadMatches(false);
  }

  private void loadMatches(Date date) {
    GameMapper.getInstance().getState().updateCalendar(date);

    loadMatches(false);
  }

  /**
   * On the cached path, the games are rendered at once and live-score polling is restarted. On the
   * network path, the progress bar is shown and the games are stored through GameMapper.store
   * together with forceReload. That path does not itself restart polling.
   */
  private void loadMatches(final boolean forceReload) {
    removeNothingToShow();

    if (!forceReload && GameMapper.getInstance().getGames() != null) {
      List<Game> games = GameMapper.getInstance().getState().getGames();
      loadMatchesFragment(games);
      dismissProgressDialog();
      switchMenu();

      if (games.isEmpty()) {
        showNothingToShow();
      }
      scheduleLiveScores();

    } else {
      final String oddsFormatValue = GameMapper.getInstance().getState().getOddsFormatValue();
      final String url = AppUtils.getTipsUrl(GameMapper.getInstance().getState().getDate(), oddsFormatValue);

      showProgressDialog();
      StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
          try {
            // Dates in the tips JSON must match the pattern yyyy-MM-dd'T'HH:mm:ss with no zone.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            Game[] items = gson.fromJson(response, Game[].class);

            // An empty body makes Gson return null, and Arrays.asList then throws, so an empty
            // response ends in connectionError just like malformed JSON.
            List<Game> games = Arrays.asList(items);

            // The list shown is read back from state after storing, not taken from the parsed
            // array, so the state's filtering and sorting decide what appears.
            GameMapper.getInstance().store(games, forceReload);
            List<Game> ngames = GameMapper.getInstance().getState().getGames();

            loadMatchesFragment(ngames);
            dismissProgressDialog();
            switchMenu();

            if (ngames.isEmpty()) {
              showNothingToShow();
            }

          } catch (Exception e) {
            dismissProgressDialog();
            connectionError();
          }
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          dismissProgressDialog();
          connectionError();
        }
      });

      // Add the request to the queue...
      requestQueue.add(stringRequest);
    }
  }

  /**
   * The progress spinner is tinted by multiplying its drawable with the app color.
   * loadPreferences(false) runs before switchMenu because switchMenu reads the favorite filter
   * that loadPreferences restores.
   */
  private void initComponents() {
    this.progressBar = findViewById(R.id.progress_bar);
    this.progressBar.getIndeterminateDrawable()
        .setColorFilter(ContextCompat.getColor(this, R.color.progress_bar_color), PorterDuff.Mode.MULTIPLY);

    this.messageTextView = findViewById(R.id.no_games_message);
    this.messageTextView.setVisibility(View.GONE);
    this.messageTextView.setOnClickListener(this);

    this.favoritesButton = findViewById(R.id.btn_favorites);
    this.viewButton = findViewById(R.id.btn_view);
    this.sortButton = findViewById(R.id.btn_sort);

    this.favoritesButton.setOnClickListener(this);
    this.viewButton.setOnClickListener(this);
    this.sortButton.setOnClickListener(this);

    findViewById(R.id.btn_date).setOnClickListener(this);

    loadPreferences(false);
    switchMenu();
  }

  /**
   * The date header is refreshed first; then the fragment for the current view type is reused by
   * tag, or created if absent, and given a fresh adapter. The other adapter field is nulled so
   * that live updates go only to the visible list.
   */
  private void loadMatchesFragment(List<Game> games) {
    setNavigationDate();

    if (GameMapper.getInstance().getState().getViewType() == ViewType.STANDARD) {
      this.adapter2 = null;
      this.adapter = new GameAdapter(this, R.layout.games_item, games);

      GameListFragment listFragment = (GameListFragment) getSupportFragmentManager().findFragmentByTag(GameListFragment.GAME_LIST_FRAGMENT_TAG);
      if (listFragment == null) {
        listFragment = new GameListFragment();
      }
      listFragment.setListAdapter(adapter);
      listFragment.setArguments(this);
      // commitNowAllowingStateLoss runs synchronously and is allowed after the state is saved,
      // which matters because this also runs from Volley callbacks. Since the commit is immediate,
      // listFragment.getActivity() on the next line already refers to this activity.
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.list_fragment_holder, listFragment, GameListFragment.GAME_LIST_FRAGMENT_TAG).commitNowAllowingStateLoss();
      SortUtils.update(listFragment.getActivity());

    } else {
      this.adapter = null;
      this.adapter2 = new Game2Adapter(this, R.layout.games2_item, games);

      Game2ListFragment listFragment = (Game2ListFragment) getSupportFragmentManager().findFragmentByTag(Game2ListFragment.GAME_LIST_FRAGMENT_TAG);
      if (listFragment == null) {
        listFragment = new Game2ListFragment();
      }
      listFragment.setListAdapter(adapter2);
      listFragment.setArguments(this);
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.list_fragment_holder, listFragment, Game2ListFragment.GAME_LIST_FRAGMENT_TAG).commitNowAllowingStateLoss();
      SortUtils.update2(listFragment.getActivity());
    }
  }

  private void showProgressDialog() {
    if (this.progressBar != null) {
      this.progressBar.setVisibility(View.VISIBLE);
      this.progressBar.bringToFront();
    }
  }

  private void dismissProgressDialog() {
    if (this.progressBar != null) {
      this.progressBar.setVisibility(View.GONE);
    }
  }

  private void showNothingToShow() {
    // When auto show-all is on and favorites mode hides other games, the list switches to all
    // games and a centered toast reports it. Otherwise, the message view says either that there
    // are no games or, when more games exist, that a tap shows them all; that tap is handled in
    // onClick.
    if (GameMapper.getInstance().getState().isAutoShowAll() && !GameMapper.getInstance().getState().isActiveAll() && GameMapper.getInstance()
        .getState().hasMoreGames()) {

      loadMatchesFragment(GameMapper.getInstance().getState().switchGames(false));
      showToast(getString(R.string.favorite_show_all_games_auto), true);
      switchMenu();

    } else if (this.messageTextView != null) {
      if (GameMapper.getInstance().getState().isActiveAll() || !GameMapper.getInstance().getState().hasMoreGames()) {
        this.messageTextView.setText(getString(R.string.no_games));
      } else {
        this.messageTextView.setText(getString(R.string.favorite_show_all_games_tap));
      }
      this.messageTextView.setTextColor(Color.BLACK);
      this.messageTextView.setVisibility(View.VISIBLE);
    }
  }

  private void removeNothingToShow() {
    if (this.messageTextView != null) {
      this.messageTextView.setVisibility(View.GONE);
    }
  }

  /**
   * Centering is done with an AlignmentSpan over the text rather than by changing the toast's
   * gravity.
   */
  private void showToast(String message, boolean center) {
    if (center) {
      Spannable centeredText = new SpannableString(message);
      centeredText.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, message.length() - 1,
          Spannable.SPAN_INCLUSIVE_INCLUSIVE);

      Toast.makeText(this, centeredText, Toast.LENGTH_SHORT).show();

    } else {
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The favorites button is disabled when there is no favorite filter or no games. When favorites
   * mode hides more games and favorite games exist, it is enabled with the border icon; otherwise
   * it is enabled with the filled icon only if favorite games exist. The view and sort buttons are
   * enabled only while hasVisibleGames is true.
   */
  private void switchMenu() {
    if (this.favoritesButton != null) {
      if (!GameMapper.getInstance().getFavorite().hasFilter() || !GameMapper.getInstance().getState().hasGames()) {
        this.favoritesButton.setEnabled(false);
        this.favoritesButton.setTextColor(ContextCompat.getColor(this, R.color.disabled_buttons));
        this.favoritesButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorite_black_disabled_24dp, 0, 0);

      } else {
        final boolean showFavoritesButton = (!GameMapper.getInstance().getState().isActiveAll() && GameMapper.getInstance()
            .getState().hasMoreGames() && GameMapper.getInstance().getState().hasFavoriteGames());

        if (showFavoritesButton) {
          this.favoritesButton.setEnabled(true);
          this.favoritesButton.setTextColor(ContextCompat.getColor(this, R.color.main_buttons_color));
          this.favoritesButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorite_border_black_24dp, 0, 0);
        } else {
          final boolean hasFavorites = GameMapper.getInstance().getState().hasFavoriteGames();
          this.favoritesButton.setEnabled(hasFavorites);
          this.favoritesButton.setTextColor(ContextCompat.getColor(this, hasFavorites ? R.color.main_buttons_color : R.color.disabled_buttons));
          this.favoritesButton.setCompoundDrawablesWithIntrinsicBounds(0,
              hasFavorites ? R.drawable.ic_favorite_black_24dp : R.drawable.ic_favorite_black_disabled_24dp, 0, 0);
        }
      }
    }

    if (this.viewButton != null && this.sortButton != null) {
      final boolean hasGames = GameMapper.getInstance().getState().hasVisibleGames();

      this.viewButton.setEnabled(hasGames);
      this.viewButton.setTextColor(ContextCompat.getColor(this, hasGames ? R.color.main_buttons_color : R.color.disabled_buttons));
      this.viewButton.setCompoundDrawablesWithIntrinsicBounds(0, hasGames ? R.drawable.ic_apps_black_24dp : R.drawable.ic_apps_black_disabled_24dp,
          0, 0);

      this.sortButton.setEnabled(hasGames);
      this.sortButton.setTextColor(ContextCompat.getColor(this, hasGames ? R.color.main_buttons_color : R.color.disabled_buttons));
      this.sortButton.setCompoundDrawablesWithIntrinsicBounds(0,
          hasGames ? R.drawable.ic_format_line_spacing_black_24dp : R.drawable.ic_format_line_spacing_black_disabled_24dp, 0, 0);
    }
  }

  /**
   * Picker dialogs are shown through the framework getFragmentManager, while the list fragments
   * use the support fragment manager.
   */
  private void openViewDialog() {
    Bundle bundle = new Bundle();
    bundle.putStringArray(ViewFragment.ITEMS_KEY, getResources().getStringArray(R.array.view_array));
    bundle.putInt(ViewFragment.SELECTED_KEY, ViewUtils.getPosition());
    ViewFragment dialog = new ViewFragment();
    dialog.setArguments(bundle);
    dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
  }

  private void openCalendarDialog() {
    Bundle bundle = new Bundle();
    // The dialog opens at the date held in state, passed as epoch milliseconds.
    bundle.putLong(CalendarFragment.SELECTED_DATE_KEY, GameMapper.getInstance().getState().getDate().getTime());
    CalendarFragment calendar = new CalendarFragment();
    calendar.setArguments(bundle);
    calendar.show(getFragmentManager(), calendar.getClass().getSimpleName());
  }

  private void openDateDialog() {
    Bundle bundle = new Bundle();
    bundle.putLong(DateFragment.SELECTED_DATE_KEY, GameMapper.getInstance().getState().getDate().getTime());
    DateFragment dialog = new DateFragment();
    dialog.setArguments(bundle);
    dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
  }

  /**
   * The header takes the form "<weekday> - <medium date>", with the weekday capitalized by Utils.
   * When the medium date ends with the marker "г.", every occurrence of that marker is removed and
   * the result is trimmed.
   */
  private void setNavigationDate() {
    Date date = GameMapper.getInstance().getState().getDate();
    DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(getApplicationContext());
    SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

    String d = dateFormat.format(date);
    if (d.endsWith("г.")) {
      d = d.replace("г.", "").trim();
    }
    final String header = Utils.capitalizeFirst(dayFormat.format(date)) + " - " + d;

    TextView headerView = findViewById(R.id.date_header);
    if (headerView.getVisibility() != View.VISIBLE) {
      headerView.setVisibility(View.VISIBLE);
    }
    headerView.setText(header);
  }

  private void openSortDialog() {
    final ViewType viewType = GameMapper.getInstance().getState().getViewType();

    String[] items;
    // The standard view uses the full sort list. Other views start from the base list and
    // overwrite its entries at index 2 and 3 with the first two items of a view-specific list, so
    // the base array needs at least four entries and each extra array at least two. A view type
    // not listed keeps the base entries.
    if (viewType == ViewType.STANDARD) {
      items = getResources().getStringArray(R.array.sort_array);

    } else {
      items = getResources().getStringArray(R.array.sort_array_base);
      String[] extraItems = null;

      if (viewType == ViewType.OVER_UNDER_15) {
        extraItems = getResources().getStringArray(R.array.sort_array_15);
      } else if (viewType == ViewType.OVER_UNDER_25) {
        extraItems = getResources().getStringArray(R.array.sort_array_25);
      } else if (viewType == ViewType.OVER_UNDER_35) {
        extraItems = getResources().getStringArray(R.array.sort_array_35);
      } else if (viewType == ViewType.BOTH_TEAMS_TO_SCORE) {
        extraItems = getResources().getStringArray(R.array.sort_array_bts);
      } else if (viewType == ViewType.DOUBLE_CHANCE) {
        extraItems = getResources().getStringArray(R.array.sort_array_dc);
      }

      if (extraItems != null) {
        items[2] = extraItems[0];
        items[3] = extraItems[1];
      }
    }

    Bundle bundle = new Bundle();
    bundle.putStringArray(SortFragment.ITEMS_KEY, items);
    bundle.putInt(SortFragment.SORT_KEY, SortUtils.getPosition());
    bundle.putBoolean(SortFragment.ASCENDING_KEY, SortUtils.isAscending());
    SortFragment dialog = new SortFragment();
    dialog.setArguments(bundle);
    dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
  }

  /**
   * The filtered standing URL is built only for a non-empty favorite filter; otherwise null is
   * passed and the dialog gets only the base URL.
   */
  private void openStanding() {
    final String oddsFormatValue = GameMapper.getInstance().getState().getOddsFormatValue();
    final String filter = GameMapper.getInstance().getFavorite().serializeFilter();
    String standingFilter = null;

    if (filter != null && !filter.isEmpty()) {
      standingFilter = AppUtils.getStandingUrl(oddsFormatValue, filter);
    }

    final String standingBase = AppUtils.getStandingBaseUrl(oddsFormatValue);
    WebViewFragment.showStandingDialog(this, standingBase, standingFilter);
  }

  private void openRateUsDialog() {
    try {
      // The market: scheme opens the store app; when no activity handles it, the same listing
      // opens as a web page instead.
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    } catch (ActivityNotFoundException anfe) {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
    }
  }

  private void openVisitSite() {
    try {
      final String lang = getResources().getString(R.string.lang_code);
      // If no app can open the site URL, the failure is swallowed and nothing happens.
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getSiteUrl(lang))));
    } catch (ActivityNotFoundException ignore) { }
  }

  private void connectionError() {
    try {
      AlertDialog.Builder builder;
      // The Material alert theme is requested only from API 21 on; older devices get the default
      // dialog theme.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
      } else {
        builder = new AlertDialog.Builder(this);
      }
      builder.setTitle(R.string.connection_error).setMessage(R.string.connection_error_description)
          .setPositiveButton(R.string.connection_error_try_again, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              // Retrying calls loadMatches(0), which loads day offset 0 rather than retrying the
              // date that failed.
              loadMatches(0);
            }
          }).setNegativeButton(R.string.connection_error_cancel, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          processConnectionErrorMessage();
        }
      }).setOnCancelListener(new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
          processConnectionErrorMessage();
        }
      }).setIcon(android.R.drawable.ic_dialog_alert).show();

    } catch (Exception e) {
      processConnectionErrorMessage();
    }
  }

  /**
   * The calendar is reverted in state before the empty list is rendered, so the date header shows
   * the reverted date, and the error text is shown in red in the message view.
   */
  private void processConnectionErrorMessage() {
    GameMapper.getInstance().getState().revertCalendar();

    loadMatchesFragment(Collections.<Game>emptyList());
    switchMenu();

    if (this.messageTextView != null) {
      this.messageTextView.setText(getString(R.string.connection_error_message));
      this.messageTextView.setTextColor(Color.RED);
      this.messageTextView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A new task is built on each call, with its own running flag, and any earlier timer is
   * cancelled first. The first tick comes after 1 second, then one every 30 seconds, on a daemon
   * timer thread.
   */
  private void scheduleLiveScores() {
    TimerTask backgroundTask = new TimerTask() {
      private boolean running = false;
      private boolean error = false;

      @Override
      public void run() {
        // A tick is skipped while the previous live request has not yet answered, so slow
        // responses never pile up in the queue.
        if (running) {
          return;
        }
        error = false;
        final int dayOffset = GameMapper.getInstance().getState().getDayOffset();

        // Live scores are polled only for day offsets -1, 0 and 1; on any other date, each tick
        // returns without a request.
        if (dayOffset != 0 && dayOffset != -1 && dayOffset != 1) {
          return;
        }
        final String liveUrl = AppUtils.getLiveUrl(dayOffset);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, liveUrl, new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            try {
              Gson gson = new GsonBuilder().create();
              LiveScore[] items = gson.fromJson(response, LiveScore[].class);
              List<LiveScore> lives = Arrays.asList(items);

              // Live scores are merged into the games already held in state, and the visible
              // adapter is then told to redraw; the list fragment is not rebuilt.
              GameMapper.getInstance().getState().updateGames(lives);

              if (adapter != null) {
                adapter.notifyDataSetChanged();
              }
              if (adapter2 != null) {
                adapter2.notifyDataSetChanged();
              }
            } catch (Exception e) {
              error = true;
            }
            running = false;
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            error = true;
            running = false;
          }
        });

        // The flag is set before queuing, so the response and error callbacks, which run on the
        // main thread and clear it, always come after it.
        running = true;
        // Add the request to the queue...
        requestQueue.add(stringRequest);
      }
    };
    cancelLiveScores();
    backgroundTimer = new Timer(true);
    backgroundTimer.scheduleAtFixedRate(backgroundTask, TimeUnit.SECONDS.toMillis(1), TimeUnit.SECONDS.toMillis(30));
  }

  /**
   * Cancelling the timer stops future ticks, but a live request already queued can still deliver
   * and refresh the adapter.
   */
  private void cancelLiveScores() {
    if (backgroundTimer != null) {
      backgroundTimer.cancel();
      backgroundTimer = null;
    }
  }
}
