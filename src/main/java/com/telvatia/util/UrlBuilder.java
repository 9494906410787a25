/*
 * Assembles a URL in one StringBuilder. Path segments come first, joined by single slashes, then
 * query parameters as URL-encoded name=value pairs, the first led by '?' and the rest by '&'. The
 * params flag marks that the query has started: addPath throws once it is set, and addParam throws
 * while the text is still empty, so every path segment must come before any parameter. addLang and
 * addTimeZone read the JVM defaults at the moment they are called. build and toString return the
 * current text without resetting it.
 */
package com.telvatia.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

public class UrlBuilder {

    private static final char PATH_DELIMITER = '/';
    private static final String PATH_DELIMITER_STR = "/";
    private static final char QUERY_DELIMITER = '?';
    private static final char PARAMS_DELIMITER = '&';
    private static final char VALUE_DELIMITER = '=';
    private static final String QUERY_ENCODING = "UTF-8";

    private StringBuilder url = new StringBuilder();
    /**
     * Set by the first parameter actually appended; it picks '&' over '?' and locks out further
     * path segments.
     */
    private boolean params = false;

    public UrlBuilder(String... path) {
        addPath(path);
    }

    UrlBuilder addLang() {
        final Locale locale = Locale.getDefault();
        // A language-only locale has an empty country, which addParam drops, so only lang is sent.
        return addParam("lang", locale.getLanguage()).addParam("country", locale.getCountry());
    }

    UrlBuilder addTimeZone() {
        return addParam("tz", TimeZone.getDefault().getID());
    }

    UrlBuilder addOddsFormat(String type) {
        // Blank odds formats are skipped, but a non-blank one is sent untrimmed.
        if (type != null && !type.trim().isEmpty()) {
            addParam("of", type);
        }
        return this;
    }

    public UrlBuilder addParam(String name, boolean value) {
        return addParam(name, Boolean.toString(value));
    }

    public UrlBuilder addParam(String name, int value) {
        return addParam(name, Integer.toString(value));
    }

    public UrlBuilder addParam(String name, long value) {
        return addParam(name, Long.toString(value));
    }

    public UrlBuilder addParam(String name, String value) {
        // This check runs before the null and empty checks, so even a parameter that would be
        // skipped throws on an empty builder.
        if (this.url.length() == 0) {
            throw new IllegalStateException("Cannot add params if path is empty!");
        }
        StringBuilder tmp = new StringBuilder();
        // The name is trimmed but the value is not, so a value of " " is sent, encoded as "+".
        if (name == null || name.trim().isEmpty() || value == null || value.isEmpty()) {
            return this;
        }
        char delimiter = this.params ? PARAMS_DELIMITER : QUERY_DELIMITER;
        tmp.append(delimiter);
        try {
            tmp.append(URLEncoder.encode(name.trim(), QUERY_ENCODING))
                .append(VALUE_DELIMITER)
                .append(URLEncoder.encode(value, QUERY_ENCODING));
        } catch (UnsupportedEncodingException ignore) {
            // UTF-8 is a required charset, so this branch is not expected to run; if it did, the
            // pair would be dropped and params left unchanged.
            tmp.setLength(0);
        }
        if (tmp.length() > 0) {
            this.url.append(tmp.toString());
            this.params = true;
        }
        return this;
    }

    public UrlBuilder addPath(String... path) {
        if (this.params) {
            throw new IllegalStateException("Cannot add path after params!");
        }
        if (this.url.length() > 0 && this.url.charAt(this.url.length() - 1) != PATH_DELIMITER) {
            this.url.append(PATH_DELIMITER);
        }
        String parse;
        for (String param : path) {
            // Null, empty and bare "/" segments are skipped. Other segments lose one leading and
            // one trailing slash, so "/v1/" becomes "v1", but "//v1" keeps a slash.
            if (param == null || param.isEmpty() || param.equals(PATH_DELIMITER_STR)) {
                continue;
            }
            parse = param.startsWith(PATH_DELIMITER_STR) ? param.substring(1) : param;
            parse = parse.endsWith(PATH_DELIMITER_STR) ? parse.substring(0, parse.length() - 1) : parse;
            this.url.append(parse).append(PATH_DELIMITER);
        }
        // drop the trailing delimiter left by the last segment
        if (this.url.length() > 0 && this.url.charAt(this.url.length() - 1) == PATH_DELIMITER) {
            url.deleteCharAt(this.url.length() - 1);
        }
        return this;
    }

    public String build() {
        return this.url.toString();
    }

    @Override
    public String toString() {
        return this.url.toString();
    }
}
