/*
 * Checks UrlBuilder's path joining, parameter skipping and encoding, then the exact URLs AppUtils
 * builds for each request. Expected URLs start from the server root in the com.telvatia.server
 * property, or a fixed host without it, and most carry the locale parameters that setUp pins by
 * fixing the default locale and time zone; tearDown restores both so later tests see the JVM's
 * own.
 */
package com.telvatia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.telvatia.model.FormType;
import com.telvatia.model.StatType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/** UrlBuilder's rules and the URLs AppUtils builds with it. */
public class UrlsTest {

    private static final String API = System.getProperty("com.telvatia.server", "https://scores.example") + "/api/v1/";
    /**
     * The slash of Europe/Paris is sent encoded as %2F.
     */
    private static final String LOCALE = "lang=en&country=US&tz=Europe%2FParis";

    private Locale locale;
    private TimeZone zone;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    @Test
    public void builderJoinsPathsAndSkipsEmptyParameters() {
        UrlBuilder builder = new UrlBuilder("http://host/", "/a/", null, "", "/", "b").addPath("c");
        assertEquals("http://host/a/b/c", builder.build());
        // Empty or null values and blank names are skipped, names are trimmed and values
        // form-encoded, so a space becomes + and a slash %2F; a boolean is written as true.
        builder.addParam("x", "").addParam(" ", "1").addParam("y", (String) null).addParam(" n ", "a b/c").addParam("top", true);
        assertEquals("http://host/a/b/c?n=a+b%2Fc&top=true", builder.build());
        // Once a parameter is added no more path can follow, and a builder with no base takes no
        // parameters.
        assertThrows(IllegalStateException.class, () -> builder.addPath("d"));
        assertThrows(IllegalStateException.class, () -> new UrlBuilder().addParam("a", 1));
        // A blank odds format is skipped, but one with a leading space is kept and encoded as +uk.
        assertEquals("http://h?of=+uk", new UrlBuilder("http://h").addOddsFormat(" ").addOddsFormat(" uk").build());
    }

    @Test
    public void tipsLiveAndDetailsUrls() {
        // GregorianCalendar months count from 0, so month 11 is December and gives date=20261207,
        // placed after of.
        assertEquals(API + "tips?" + LOCALE + "&of=uk&date=20261207",
                AppUtils.getTipsUrl(new GregorianCalendar(2026, 11, 7).getTime(), "uk"));
        // A null date and odds format leave only the locale parameters.
        assertEquals(API + "tips?" + LOCALE, AppUtils.getTipsUrl(null, null));
        // Live results sit beside the API root, not under /api/v1/, and a negative day is still
        // sent.
        assertEquals(API.replace("/api/v1/", "/liveresults?") + LOCALE + "&day=-1", AppUtils.getLiveUrl(-1));
        // A version of 0 is still sent with id 7, but an id of 0 drops both id and ver.
        assertEquals(API + "tip?" + LOCALE + "&of=eu&id=7&ver=0", AppUtils.getTipDetailsUrl(7, 0, "eu", null));
        assertEquals(API + "tip?" + LOCALE + "&of=eu", AppUtils.getTipDetailsUrl(0, 4, "eu", null));
        // Help, privacy and the two service lists carry lang and country but no tz.
        assertEquals(API + "static/howtouse?lang=en&country=US", AppUtils.getHelpUrl());
        assertEquals(API + "static/privacypolicy?lang=en&country=US", AppUtils.getPrivacyPolicyUrl());
        assertEquals(API.replace("/api/v1/", "/service/cl?lang=en&country=US"), AppUtils.getCountryLeagueUrl());
        assertEquals(API.replace("/api/v1/", "/service/clst?lang=en&country=US"), AppUtils.getCountryLeagueStandingUrl());
    }

    @Test
    public void siteAndStandingUrls() {
        // English keeps the bare host with no lang; another language gets its own subdomain and a
        // lang parameter.
        assertEquals("https://scores.example?tz=Europe%2FParis", AppUtils.getSiteUrl("en"));
        assertEquals("https://de.scores.example?lang=de&tz=Europe%2FParis", AppUtils.getSiteUrl("de"));
        assertEquals(API + "standing/england/premier-league?" + LOCALE + "&of=eu",
                AppUtils.getStandingDetailsUrl("eu", "england/premier-league"));
        assertEquals(API + "standing?" + LOCALE + "&of=eu", AppUtils.getStandingDetailsUrl("eu", null));
        // The filter value is encoded, so [] becomes %5B%5D.
        assertEquals(API + "standing?" + LOCALE + "&of=eu&filter=%5B%5D", AppUtils.getStandingUrl("eu", "[]"));
    }

    @Test
    public void factsFormAndStatisticsUrls() {
        assertEquals(API + "facts?" + LOCALE + "&of=us&date=20261207",
                AppUtils.getFactsUrl(new GregorianCalendar(2026, 11, 7).getTime(), "us"));
        assertEquals(API + "facts?" + LOCALE + "&of=eu", AppUtils.getFactsUrl(null, "eu"));
        // With no date the form URL still sends type and top, false included; GOALS_SCORED is sent
        // as GS.
        assertEquals(API + "form?" + LOCALE + "&of=eu&type=GS&top=false", AppUtils.getFormUrl(null, "eu", FormType.GOALS_SCORED, false));
        // A null form type is sent as W.
        assertEquals(API + "form?" + LOCALE + "&of=eu&date=20261207&type=W&top=true",
                AppUtils.getFormUrl(new GregorianCalendar(2026, 11, 7).getTime(), "eu", null, true));
        // The stat type becomes a path segment, over-25 for OVER25, with /reverse added for a
        // reversed sort; a null type sorts by league.
        assertEquals(API + "statistics/sortby/over-25/reverse?" + LOCALE + "&of=eu", AppUtils.getStatUrl("eu", StatType.OVER25, true));
        assertEquals(API + "statistics/sortby/league?" + LOCALE + "&of=eu", AppUtils.getStatUrl("eu", null, false));
    }
}
