/*
 * Builds the request URLs the app sends to its server, plus the site link. Each method starts a
 * UrlBuilder with a root and path segments, then appends query parameters. Most add language and
 * country first, then time zone, then odds format, then their own values such as a date, id or
 * filter. Null or empty values are left out rather than sent blank. All path segments must go in
 * before the first parameter, because UrlBuilder refuses paths once a query has started.
 */
package com.telvatia.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.telvatia.model.FormType;
import com.telvatia.model.StatType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    // The server's root; the system property com.telvatia.server points the app at another one.
    private static final String SERVER = System.getProperty("com.telvatia.server", "https://scores.example");

    /**
     * These roots are computed once, when the class loads, from SERVER, so changing the
     * com.telvatia.server property afterwards does not change them.
     */
    private static final String BASE_URL = SERVER + "/api";
    private static final String LIVE_SCORE = SERVER + "/liveresults";
    private static final String COUNTRY_LEAGUE = SERVER + "/service/cl";
    private static final String COUNTRY_LEAGUE_STANDING = SERVER + "/service/clst";

    private static final String STATIC = "static";

    private static final String API_VERSION = "v1";

    private static final String TIP = "tip";
    private static final String TIPS = "tips";
    private static final String STANDING = "standing";
    private static final String FACTS = "facts";
    private static final String FORM = "form";
    private static final String STAT = "statistics";

    public static String getHelpUrl() {
        return getStaticUrl("howtouse");
    }

    public static String getPrivacyPolicyUrl() {
        return getStaticUrl("privacypolicy");
    }

    public static String getSiteUrl(String lang) {
        UrlBuilder ub;
        if (lang.equals("en")) {
            ub = new UrlBuilder("https://scores.example");
        } else {
            ub = new UrlBuilder("https://" + lang + ".scores.example").addParam("lang", lang);
        }
        ub.addTimeZone();
        return ub.build();
    }

    public static String getCountryLeagueUrl() {
        return new UrlBuilder(COUNTRY_LEAGUE).addLang().build();
    }

    public static String getCountryLeagueStandingUrl() {
        return new UrlBuilder(COUNTRY_LEAGUE_STANDING).addLang().build();
    }

    /**
     * With an en_US default locale, "howtouse" gives
     * BASE_URL/v1/static/howtouse?lang=en&country=US; a locale with no country drops the country
     * parameter.
     */
    private static String getStaticUrl(String path) {
        return new UrlBuilder(BASE_URL, API_VERSION, STATIC, path).addLang().build();
    }
    
    /**
     * The day is always sent, 0 and negative values included, because only empty string values are
     * skipped.
     */
    public static String getLiveUrl(int day) {
      return new UrlBuilder(LIVE_SCORE).addLang().addTimeZone().addParam("day", day).build();
    }

    public static String getTipsUrl(Date date, String oddsFormat) {
        UrlBuilder ub = new UrlBuilder(BASE_URL, API_VERSION, TIPS).addLang().addTimeZone().addOddsFormat(oddsFormat);
        if (date != null) {
            // A new formatter per call avoids sharing a SimpleDateFormat, which is not
            // thread-safe. Locale.ROOT keeps the yyyyMMdd digits fixed whatever the device
            // language, while the calendar day is taken in the default time zone.
            ub.addParam("date", new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(date));
        }
        return ub.build();

    }

    public static String getTipDetailsUrl(int id, int ver, String oddsFormat, Context context) {
        UrlBuilder ub = new UrlBuilder(BASE_URL, API_VERSION, TIP).addLang().addTimeZone().addOddsFormat(oddsFormat);
        // The device's date and time patterns are sent as df and tf. If reading either pattern
        // throws, neither is sent and the URL is still built.
        if (context != null) {
            try {
                SimpleDateFormat df = (SimpleDateFormat) DateFormat.getMediumDateFormat(context);
                SimpleDateFormat tf = (SimpleDateFormat) DateFormat.getTimeFormat(context);
                ub.addParam("df", df.toPattern());
                ub.addParam("tf", tf.toPattern());
            } catch (Exception ignore) {}
        }
        // ver is sent only together with a positive id; an id of 0 or below gives the plain tip
        // URL with neither.
        if (id > 0) {
            ub.addParam("id", id).addParam("ver", ver);
        }
        return ub.build();
    }

    public static String getStandingBaseUrl(String oddsFormat) {
        return new UrlBuilder(BASE_URL, API_VERSION, STANDING).addLang().addTimeZone().addOddsFormat(oddsFormat).build();
    }

    /**
     * With a null or empty filter the result equals getStandingBaseUrl(oddsFormat).
     */
    public static String getStandingUrl(String oddsFormat, String filter) {
        UrlBuilder ub = new UrlBuilder(BASE_URL, API_VERSION, STANDING).addLang().addTimeZone().addOddsFormat(oddsFormat);
        if (filter != null && !filter.isEmpty()) {
            ub.addParam("filter", filter);
        }
        return ub.build();
    }

    public static String getStandingDetailsUrl(String oddsFormat, String id) {
        // The id becomes a path segment, with one leading and one trailing slash stripped by
        // UrlBuilder; a null or empty id yields the same URL as getStandingBaseUrl.
        return new UrlBuilder(BASE_URL, API_VERSION, STANDING, id).addLang().addTimeZone().addOddsFormat(oddsFormat).build();
    }

    public static String getFactsUrl(Date date, String oddsFormat) {
        UrlBuilder ub = new UrlBuilder(BASE_URL, API_VERSION, FACTS).addLang().addTimeZone().addOddsFormat(oddsFormat);
        if (date != null) {
            ub.addParam("date", new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(date));
        }
        return ub.build();
    }

    public static String getFormUrl(Date date, String oddsFormat, FormType type, boolean top) {
      UrlBuilder ub = new UrlBuilder(BASE_URL, API_VERSION, FORM).addLang().addTimeZone().addOddsFormat(oddsFormat);
      if (date != null) {
        ub.addParam("date", new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(date));
      }
      // A null type falls back to the FormType default code, and top is always sent, as "true" or
      // "false".
      return ub.addParam("type", type == null ? FormType.getDefault().getCode() : type.getCode()).addParam("top", top).build();
    }

    public static String getStatUrl(String oddsFormat, StatType type, boolean reverse) {
      UrlBuilder ub = new UrlBuilder(BASE_URL, API_VERSION, STAT);
      // The sort key and the optional reverse flag are path segments, so they must come before
      // lang and the other parameters; adding them afterwards would throw IllegalStateException.
      // Result shape: .../v1/statistics/sortby/<code>/reverse?lang=...
      ub.addPath("sortby", type == null ? StatType.getDefault().getCode() : type.getCode());
      if (reverse) ub.addPath("reverse");
      ub.addLang().addTimeZone().addOddsFormat(oddsFormat);
      return ub.build();
    }
}
