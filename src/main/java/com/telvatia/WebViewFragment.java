/*
 * Shows a full-screen dialog that holds a WebView, an ad banner and a toolbar whose title, menu
 * and actions depend on an integer mode read from the arguments. The static show methods put the
 * mode, a main URL and, for standings, an optional filter URL into a bundle and pass it to
 * openDialog, which replaces any earlier instance under one tag. onCreateView reads those
 * arguments, builds the menu for the mode, and loads the filter URL when there is one, otherwise
 * the main URL. Menu items, picker callbacks, the back key and swipes all drive the same WebView.
 * A clearHistory flag set before a load makes onPageFinished wipe the history, and the home and
 * favourite items are then refreshed from whether the page can still go back.
 */
package com.telvatia;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telvatia.model.FormType;
import com.telvatia.model.GameMapper;
import com.telvatia.model.StatType;
import com.telvatia.ui.webview.CalendarFragment;
import com.telvatia.ui.webview.FormTypeFragment;
import com.telvatia.ui.webview.StatTypeFragment;
import com.telvatia.ui.webview.UpdateListener;
import com.telvatia.util.AppUtils;

import java.util.Date;

/**
 * Implements TouchListener so the swipe listener on the WebView can call back here, and
 * UpdateListener so the calendar, form and stat pickers can hand their choice back to this dialog.
 */
public class WebViewFragment extends DialogFragment implements TouchListener, UpdateListener {

    /**
     * The argument keys below are written only by the static show methods and read in
     * onCreateView.
     */
    private static final String URL_KEY = "WebViewFragment.url";

    private static final String FILTER_URL_KEY = "WebViewFragment.url.filter";


    /**
     * The key holds the mode: 0 plain page, 1 standings with filter toggle, 2 standing details, 3
     * facts with calendar, 4 form picker, 5 stat picker.
     */
    private static final String TYPE_KEY = "WebViewFragment.standing";


    /**
     * Used both to show the dialog and to find and remove an earlier instance, so every mode
     * shares one slot in the fragment manager.
     */
    private static final String FRAGMENT_TAG = "com.telvatia.WebViewFragment";

    /**
     * The mode from TYPE_KEY; every branch in onCreateView and the two menu update methods depend
     * on it.
     */
    private int type = 0;

    /**
     * The unfiltered page, and the page the home items reload for modes 1, 3, 4 and 5.
     */
    private String url = "";

    /**
     * Stays empty when the caller gave no filter URL, because showStandingDialog stores it only
     * when it is non-empty and onCreateView falls back to "".
     */
    private String filterUrl = "";

    /**
     * In mode 1, true while the unfiltered url is shown; it starts true only when there is no
     * filter URL.
     */
    private boolean showAllStandings = false;

    /**
     * Set just before a load that should start a fresh history; onPageFinished clears the WebView
     * history once and resets the flag.
     */
    private boolean clearHistory = false;

    /**
     * Assigned only in modes 1 and 2, so updateShowAllMenu checks it for null.
     */
    private MenuItem showAllMenu;

    /**
     * Assigned in modes 1 to 5; mode 0 leaves it null and updateShowHomeMenu skips it.
     */
    private MenuItem showHomeMenu;

    private WebView webView;

    private ProgressBar progressBar;

    private Toolbar toolbar;

    private AdView adView;

    // Facts
    private Date date;

    // Form
    private int selectedFormType = 0;
    /**
     * Same type picked twice flips this; a new type resets it to true (see onUpdateFormType).
     */
    private boolean topFormType = true;

    // Stat
    private int selectedStatType = 0;
    /**
     * Same type picked twice flips this; a new type resets it to false (see onUpdateStatType).
     */
    private boolean reverseStatType = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the full-screen style before the dialog is created, which is when setStyle takes
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes arguments were set; the static show methods always set them.
        type = getArguments().getInt(TYPE_KEY, 0);
        url = getArguments().getString(URL_KEY);
        filterUrl = getArguments().getString(FILTER_URL_KEY, "");

        View rootView = inflater.inflate(R.layout.web_view_fragment, container, false);

        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acts only on the key release and returns true for it, so the dialog does not
                    // run its own back handling and the page can step back before the dialog
                    // closes.
                    if (event.getAction() == KeyEvent.ACTION_UP &&
                            keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackPressed();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        toolbar = rootView.findViewById(R.id.toolbar_web_view);
        // Keeps the toolbar drawn above the WebView and progress bar that share the layout.
        toolbar.bringToFront();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (type == 0) {
            toolbar.setTitle(R.string.app_name);
        } else if (type == 1) {
            // With no filter URL the page already shows everything, so the toggle starts in its
            // "all" state.
            showAllStandings = filterUrl.isEmpty();
            toolbar.setTitle(R.string.standing_title);
            toolbar.inflateMenu(R.menu.menu_standing);
            showAllMenu = toolbar.getMenu().findItem(R.id.menu_standing_favorite);
            showHomeMenu = toolbar.getMenu().findItem(R.id.menu_standing_home);

            updateShowHomeMenu();
            updateShowAllMenu();

            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();

                    if (id == R.id.menu_standing_home) {
                        // Counts how far back the history reaches, capped at 14 steps. With 3 back
                        // entries, -1, -2 and -3 succeed and -4 fails, so steps ends at -4 and
                        // goBackOrForward(-3) jumps to the oldest entry.
                        int steps = -1;

                        while (webView.canGoBackOrForward(steps) && steps > -15) {
                            steps--;
                        }

                        // The loop ends at -15 only when 14 back entries were found; the cap is
                        // hit, so the start page is reloaded and the history cleared instead of
                        // stepping back.
                        if (steps > -15) {
                            webView.goBackOrForward(steps + 1);
                        } else {
                            clearHistory = true;
                            webView.loadUrl(showAllStandings ? url : filterUrl);
                        }

                        // Disabled at once, since the page will be at the start of its history;
                        // onPageFinished refreshes it again later.
                        showHomeMenu.setEnabled(false);
                        showHomeMenu.setIcon(R.drawable.ic_home_white_disabled_36dp);
                    }

                    if (id == R.id.menu_standing_favorite) {
                        // Switching between the filtered and unfiltered page starts a new history,
                        // so back does not return to the other list.
                        clearHistory = true;
                        showAllStandings = !showAllStandings;
                        webView.loadUrl(showAllStandings ? url : filterUrl);

                        if (showAllStandings) {
                            showAllMenu.setTitle(getString(R.string.menu_favorite_show));
                            showAllMenu.setIcon(R.drawable.ic_favorite_white_24dp);
                        } else {
                            showAllMenu.setTitle(getString(R.string.menu_favorite_show_all));
                            showAllMenu.setIcon(R.drawable.ic_favorite_border_white_24dp);
                        }
                    }

                    return false;
                }
            });
        } else if (type == 2) {
            // Standing details reuse the standings menu, with the favourite toggle shown disabled
            // and home always enabled; home here closes the dialog.
            toolbar.setTitle(R.string.standing_title);
            toolbar.inflateMenu(R.menu.menu_standing);
            showAllMenu = toolbar.getMenu().findItem(R.id.menu_standing_favorite);
            showHomeMenu = toolbar.getMenu().findItem(R.id.menu_standing_home);
            showAllMenu.setTitle(getString(R.string.menu_favorite_show));
            showAllMenu.setEnabled(false);
            showAllMenu.setIcon(R.drawable.ic_favorite_white_disabled_24dp);
            showHomeMenu.setEnabled(true);
            showHomeMenu.setIcon(R.drawable.ic_home_white_36dp);

            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();

                    if (id == R.id.menu_standing_home) {
                        dismiss();
                    }

                    return false;
                }
            });
        } else if (type == 3) {
            toolbar.setTitle(R.string.menu_facts);
            toolbar.inflateMenu(R.menu.menu_facts);
            showHomeMenu = toolbar.getMenu().findItem(R.id.menu_facts_home);

            updateShowHomeMenu();

            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();

                    // Reloads the base facts page and drops the history, which also returns from
                    // any date the calendar picked.
                    if (id == R.id.menu_facts_home) {
                        clearHistory = true;
                        webView.loadUrl(url);
                    }

                    if (id == R.id.menu_facts_calendar) {
                        CalendarFragment calendarFragment = new CalendarFragment();
                        // The calendar gets the last picked date, which is null until onUpdateDate
                        // has run once, and reports back through onUpdateDate.
                        calendarFragment.setListener(WebViewFragment.this);
                        calendarFragment.setDate(date);
                        calendarFragment.setTargetFragment(WebViewFragment.this, 22);
                        calendarFragment.show(getParentFragmentManager(), calendarFragment.getClass().getSimpleName());
                    }

                    return false;
                }
            });
        } else if (type == 4) {
            toolbar.setTitle(R.string.menu_form);
            toolbar.inflateMenu(R.menu.menu_form);
            showHomeMenu = toolbar.getMenu().findItem(R.id.menu_form_home);

            updateShowHomeMenu();

            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();

                    if (id == R.id.menu_form_home) {
                        clearHistory = true;
                        webView.loadUrl(url);
                    }

                    if (id == R.id.menu_form_view) {
                        // The picker gets the item labels, the current index and direction, and
                        // reports back through onUpdateFormType.
                        FormTypeFragment formTypeFragment = new FormTypeFragment();
                        formTypeFragment.setListener(WebViewFragment.this);
                        Bundle bundle = new Bundle();
                        bundle.putStringArray(FormTypeFragment.ITEMS_KEY,
                                getResources().getStringArray(R.array.form_array));
                        bundle.putInt(FormTypeFragment.SELECTED_KEY, selectedFormType);
                        bundle.putBoolean(FormTypeFragment.TOP_KEY, topFormType);

                        formTypeFragment.setArguments(bundle);

                        formTypeFragment.setTargetFragment(WebViewFragment.this, 22);
                        formTypeFragment.show(getParentFragmentManager(), formTypeFragment.getClass().getSimpleName());
                    }

                    return false;
                }
            });
        } else if (type == 5) {
            toolbar.setTitle(R.string.menu_stat);
            toolbar.inflateMenu(R.menu.menu_stat);
            showHomeMenu = toolbar.getMenu().findItem(R.id.menu_stat_home);

            updateShowHomeMenu();

            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();

                    if (id == R.id.menu_stat_home) {
                        clearHistory = true;
                        webView.loadUrl(url);
                    }

                    if (id == R.id.menu_stat_view) {
                        // Same pattern as the form picker; the choice comes back through
                        // onUpdateStatType.
                        StatTypeFragment statTypeFragment = new StatTypeFragment();
                        statTypeFragment.setListener(WebViewFragment.this);
                        Bundle bundle = new Bundle();
                        bundle.putStringArray(StatTypeFragment.ITEMS_KEY,
                                getResources().getStringArray(R.array.stat_array));
                        bundle.putInt(StatTypeFragment.SELECTED_KEY, selectedStatType);
                        bundle.putBoolean(StatTypeFragment.REVERSE_KEY, reverseStatType);

                        statTypeFragment.setArguments(bundle);

                        statTypeFragment.setTargetFragment(WebViewFragment.this, 22);
                        statTypeFragment.show(getParentFragmentManager(), statTypeFragment.getClass().getSimpleName());
                    }

                    return false;
                }
            });
        }

        progressBar = rootView.findViewById(R.id.progress_bar_web_view);
        // Tints the spinner with the app colour by multiplying it over the drawable.
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(rootView.getContext(), R.color.progress_bar_color), PorterDuff.Mode.MULTIPLY);

        adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        webView = rootView.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Swipes on the page call onSwipeLeft and onSwipeRight on this fragment.
        webView.setOnTouchListener(new OnSwipeWebviewTouchListener(getActivity(), this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A page can start loading after the view is gone, so the progress bar reference
                // is checked first.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.bringToFront();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                // Clearing happens after the new page has finished so that this page stays as the
                // only entry; the menu updates that follow then see canGoBack false.
                if (clearHistory) {
                    clearHistory = false;
                    webView.clearHistory();
                }

                updateShowHomeMenu();
                updateShowAllMenu();
                super.onPageFinished(view, url);
            }

        });
        // Opens on the filter URL when one was given, which matches showAllStandings being false
        // in mode 1.
        webView.loadUrl(filterUrl.isEmpty() ? url : filterUrl);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // A closed dialog stops its page and ad, so no page callback reaches the detached fragment.
        webView.destroy();
        adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onUpdateDate(Date date) {
        // Kept so the next calendar opens on this date. No clearHistory is set, so back returns to
        // the page shown before.
        this.date = date;
        // Builds the facts URL from the picked date and the odds format held in the shared game
        // state.
        webView.loadUrl(AppUtils.getFactsUrl(this.date,
                GameMapper.getInstance().getState().getOddsFormatValue()));
    }

    @Override
    public void onUpdateFormType(int type) {
        // Picking the current type again flips between top and bottom; picking a new one starts at
        // top. From type 0 top, picking 0 gives 0 bottom, then picking 2 gives 2 top.
        if (selectedFormType == type) {
            topFormType = !topFormType;
        } else {
            selectedFormType = type;
            topFormType = true;
        }

        clearHistory = true;
        // The first argument is passed as null; the URL is built from the odds format, the form
        // type for the selected index, and the direction.
        webView.loadUrl(AppUtils.getFormUrl(null,
                GameMapper.getInstance().getState().getOddsFormatValue(),
                FormType.get(selectedFormType),
                topFormType));
    }

    @Override
    public void onUpdateStatType(int type) {
        // Picking the current type again flips the order; a new type starts unreversed. From type
        // 1 normal, picking 1 gives 1 reversed, then picking 3 gives 3 normal.
        if (selectedStatType == type) {
            reverseStatType = !reverseStatType;
        } else {
            selectedStatType = type;
            reverseStatType = false;
        }

        clearHistory = true;
        webView.loadUrl(AppUtils.getStatUrl(
                GameMapper.getInstance().getState().getOddsFormatValue(),
                StatType.get(selectedStatType),
                reverseStatType));
    }

    private void onBackPressed() {
        // Back steps through page history first, and closes the dialog only when there is nothing
        // left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Standing details close without telling the activity; every other mode reports the
            // close to it.
            if (type != 2) {
                FragmentActivity activity = getActivity();
                // getActivity() can be null after the fragment is detached.
                if (activity != null) {
                    ((Updatable) activity).onWebViewClosed();
                }
            }

            dismiss();
        }
    }

    private void updateShowHomeMenu() {
        // Home is enabled only when the page can go back; in modes 0 and 2 it is set elsewhere or
        // absent, so they are skipped.
        if ((type == 1 || type == 3 || type == 4 || type == 5) && showHomeMenu != null) {
            if (webView != null && webView.canGoBack()) {
                showHomeMenu.setEnabled(true);
                showHomeMenu.setIcon(R.drawable.ic_home_white_36dp);
            } else {
                showHomeMenu.setEnabled(false);
                showHomeMenu.setIcon(R.drawable.ic_home_white_disabled_36dp);
            }
        }
    }

    private void updateShowAllMenu() {
        if (type == 1 && showAllMenu != null) {
            // The toggle is disabled while a linked page is open, or when there is no filter URL
            // to switch to; otherwise its title and icon show which list is active.
            if ((webView != null && webView.canGoBack()) || (filterUrl.isEmpty())) {
                showAllMenu.setTitle(getString(R.string.menu_favorite_show));
                showAllMenu.setEnabled(false);
                showAllMenu.setIcon(R.drawable.ic_favorite_white_disabled_24dp);
            } else {
                showAllMenu.setEnabled(true);
                if (showAllStandings) {
                    showAllMenu.setTitle(getString(R.string.menu_favorite_show));
                    showAllMenu.setIcon(R.drawable.ic_favorite_white_24dp);
                } else {
                    showAllMenu.setTitle(getString(R.string.menu_favorite_show_all));
                    showAllMenu.setIcon(R.drawable.ic_favorite_border_white_24dp);
                }
            }
        }
    }

    /**
     * Each static show method differs only in the mode it stores; all go through openDialog.
     */
    public static void showDialog(AppCompatActivity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, 0);
        bundle.putString(URL_KEY, url);

        openDialog(activity, bundle);
    }

    public static void showStandingDialog(AppCompatActivity activity, String url, String filterUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, 1);
        bundle.putString(URL_KEY, url);

        // A null or empty filter is left out, so onCreateView treats the dialog as showing all
        // standings.
        if (filterUrl != null && !filterUrl.isEmpty()) {
            bundle.putString(FILTER_URL_KEY, filterUrl);
        }

        openDialog(activity, bundle);
    }

    public static void showStandingDetailsDialog(AppCompatActivity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, 2);
        bundle.putString(URL_KEY, url);

        openDialog(activity, bundle);
    }

    public static void showFactsDialog(AppCompatActivity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, 3);
        bundle.putString(URL_KEY, url);

        openDialog(activity, bundle);
    }

    public static void showFormDialog(AppCompatActivity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, 4);
        bundle.putString(URL_KEY, url);

        openDialog(activity, bundle);
    }

    public static void showStatDialog(AppCompatActivity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, 5);
        bundle.putString(URL_KEY, url);

        openDialog(activity, bundle);
    }

    private static void openDialog(AppCompatActivity activity, Bundle bundle) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Removes any earlier instance under the same tag so only one web view dialog is attached
        // at a time, also after the activity's state was saved.
        Fragment prev = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (prev != null) {
            fragmentTransaction.remove(prev).commitAllowingStateLoss();
        }

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);

        try {
            // show commits a transaction and throws IllegalStateException once the activity state
            // has been saved.
            fragment.show(fragmentManager, FRAGMENT_TAG);
        } catch (IllegalStateException e) {
            // The state is saved: the dialog is added anyway and shows when the activity starts.
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void onSwipeLeft() {
        // A left swipe only goes forward when there is a forward entry and does nothing otherwise.
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    @Override
    public void onSwipeRight() {
        // A right swipe behaves like the back key, so it can close the dialog when no history is
        // left.
        onBackPressed();
    }

}
