package com.telvatia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvatia.model.GameMapper;
import com.telvatia.server.StubServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * What the tests and the start share: the server stand-in started before any AppUtils use, waiting
 * for Volley's answers on the main looper, and reading a list as the screen shows it.
 */
public class AppTest {

    public static void startServer() {
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh app: the server up on its own data and a new GameMapper singleton. */
    public static void reset() throws Exception {
        startServer();
        System.clearProperty(StubServer.DATA_PROPERTY);
        Field instance = GameMapper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Points the server at a copy of stubs/data whose games the edit has changed. */
    public static void useGames(Consumer<JsonArray> edit) throws IOException {
        Path folder = Files.createTempDirectory("data");
        Files.copy(Paths.get("stubs/data/countries.json"), folder.resolve("countries.json"));
        JsonArray games = new Gson().fromJson(Files.readString(Paths.get("stubs/data/games.json")), JsonArray.class);
        edit.accept(games);
        Files.writeString(folder.resolve("games.json"), games.toString());
        System.setProperty(StubServer.DATA_PROPERTY, folder.toString());
    }

    /** The data's game with that id. */
    public static JsonObject game(JsonArray games, int id) {
        for (JsonElement game : games) {
            if (game.getAsJsonObject().get("id").getAsInt() == id) {
                return game.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no game " + id);
    }

    /** Idles the main looper while real network threads answer, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The visible texts of each row of the list, as its adapter draws them. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getAdapter().getView(i, null, list), texts);
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    /** The row view at a position, drawn by the list's adapter. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
