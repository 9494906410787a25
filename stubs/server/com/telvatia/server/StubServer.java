// Small working replacement for the app's tips server, for tests and the start only.
// It answers the four requests the app sends (tips, live results, favourites list, standings
// list) on 127.0.0.1, computing each answer from the JSON files in the data folder: stubs/data,
// or the folder that the system property com.telvatia.server.data names when the request comes.
package com.telvatia.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {

    public static final String SERVER_PROPERTY = "com.telvatia.server";
    public static final String DATA_PROPERTY = "com.telvatia.server.data";

    /** Decimal odds fields of a game and of its odds object (TipOdds) share these names. */
    private static final String[] ODDS = {"odd", "odd1", "oddX", "odd2", "odd1X", "oddX2", "odd12",
            "oo15", "ou15", "oo25", "ou25", "oo35", "ou35", "oby", "obn"};

    private static HttpServer server;
    private static int port;

    private StubServer() {
    }

    /**
     * Starts the server once per JVM on a free loopback port and points the app at it through
     * the com.telvatia.server property. Returns the server's root URL.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            // After stop() the server comes back on the same port, where the app still points.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/api/v1/tips", handler(StubServer::tips));
            server.createContext("/liveresults", handler(StubServer::live));
            server.createContext("/service/cl", handler(query -> countries(false)));
            server.createContext("/service/clst", handler(query -> countries(true)));
            server.start();
            port = server.getAddress().getPort();
            System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:" + port);
        }
        return System.getProperty(SERVER_PROPERTY);
    }

    /** Takes the server down, so that requests fail as with no connection. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private interface Answer {
        JsonElement answer(Map<String, String> query) throws IOException;
    }

    private static HttpHandler handler(final Answer answer) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                int status = 200;
                try {
                    body = new Gson().toJson(answer.answer(query(exchange.getRequestURI().getRawQuery())))
                            .getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    status = 500;
                    body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        };
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static JsonArray read(String file) throws IOException {
        String folder = System.getProperty(DATA_PROPERTY, "stubs/data");
        return new Gson().fromJson(Files.readString(Paths.get(folder, file)), JsonArray.class);
    }

    private static ZoneId zone(Map<String, String> query) {
        String tz = query.get("tz");
        return tz == null ? ZoneId.systemDefault() : ZoneId.of(tz);
    }

    /** A game's day offset counts from today in the request's zone; its time is local there. */
    private static LocalDate day(JsonObject game, LocalDate today) {
        return today.plusDays(game.get("day").getAsInt());
    }

    /** The games whose kickoff falls on the requested date (today without one). */
    private static JsonArray tips(Map<String, String> query) throws IOException {
        LocalDate today = LocalDate.now(zone(query));
        String date = query.get("date");
        LocalDate wanted = date == null ? today : LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
        String format = query.getOrDefault("of", "eu");

        JsonArray result = new JsonArray();
        for (JsonElement element : read("games.json")) {
            JsonObject game = element.getAsJsonObject();
            LocalDate day = day(game, today);
            if (!day.equals(wanted)) {
                continue;
            }
            JsonObject out = game.deepCopy();
            out.remove("day");
            out.remove("time");
            out.addProperty("date", day.atTime(LocalTime.parse(game.get("time").getAsString()))
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
            JsonObject odds = new JsonObject();
            for (String field : ODDS) {
                odds.addProperty(field, formatOdd(game.has(field) ? game.get(field).getAsDouble() : 0, format));
            }
            out.add("odds", odds);
            result.add(out);
        }
        return result;
    }

    /** Live data, {id, hs, as, st}, of the games of day N (today plus N) that have any. */
    private static JsonArray live(Map<String, String> query) throws IOException {
        LocalDate today = LocalDate.now(zone(query));
        LocalDate wanted = today.plusDays(Integer.parseInt(query.getOrDefault("day", "0")));
        JsonArray result = new JsonArray();
        for (JsonElement element : read("games.json")) {
            JsonObject game = element.getAsJsonObject();
            if (!game.has("live") || !day(game, today).equals(wanted)) {
                continue;
            }
            // The data keeps live data as the app's "home|away|status" string.
            String[] parts = game.get("live").getAsString().split("\\|");
            JsonObject score = new JsonObject();
            score.addProperty("id", game.get("id").getAsInt());
            score.addProperty("hs", Integer.parseInt(parts[0]));
            score.addProperty("as", Integer.parseInt(parts[1]));
            score.addProperty("st", parts.length > 2 ? parts[2] : "");
            result.add(score);
        }
        return result;
    }

    /**
     * The countries and tournaments: for the favourites list with league descriptions, for the
     * standings list with the links, topId, zoneCode and sortOrder.
     */
    private static JsonArray countries(boolean standing) throws IOException {
        String[] fields = standing
                ? new String[]{"id", "name", "code", "imageFlag", "link", "topId", "zoneCode", "sortOrder"}
                : new String[]{"id", "name", "code", "imageFlag"};
        String[] leagueFields = standing ? new String[]{"id", "name", "link"} : new String[]{"id", "name", "description"};

        JsonArray result = new JsonArray();
        for (JsonElement element : read("countries.json")) {
            JsonObject country = element.getAsJsonObject();
            JsonObject out = copy(country, fields);
            if (country.has("leagues")) {
                JsonArray leagues = new JsonArray();
                for (JsonElement league : country.getAsJsonArray("leagues")) {
                    leagues.add(copy(league.getAsJsonObject(), leagueFields));
                }
                out.add("leagues", leagues);
            }
            result.add(out);
        }
        return result;
    }

    private static JsonObject copy(JsonObject from, String[] fields) {
        JsonObject to = new JsonObject();
        for (String field : fields) {
            if (from.has(field)) {
                to.add(field, from.get(field));
            }
        }
        return to;
    }

    /** Decimal odds in the format the request names: eu decimal, uk fractional, us American. */
    static String formatOdd(double decimal, String format) {
        if (decimal <= 1) {
            return "-";
        }
        BigDecimal odd = BigDecimal.valueOf(decimal).setScale(2, RoundingMode.HALF_UP);
        BigDecimal profit = odd.subtract(BigDecimal.ONE);
        if ("uk".equals(format)) {
            BigInteger numerator = profit.movePointRight(2).toBigInteger();
            BigInteger gcd = numerator.gcd(BigInteger.valueOf(100));
            return numerator.divide(gcd) + "/" + BigInteger.valueOf(100).divide(gcd);
        }
        if ("us".equals(format)) {
            return odd.compareTo(BigDecimal.valueOf(2)) >= 0
                    ? "+" + profit.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString()
                    : "-" + BigDecimal.valueOf(100).divide(profit, 0, RoundingMode.HALF_UP).toPlainString();
        }
        return odd.toPlainString();
    }
}
