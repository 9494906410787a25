/*
 * Writes the main screen's text to standard output and saves a picture of it. It starts the
 * server, launches MainActivity, and waits until the date header is visible or an alert dialog is
 * up. It then prints the header, the no-games message when shown, the connection error text when a
 * dialog appeared, and every list row, and draws the window's decor view into a PNG.
 */
package com.telvatia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

/**
 * The start: Robolectric stands in for the device. It starts the server stand-in, launches
 * MainActivity as the launcher would, prints the main screen and saves it to target/start.png.
 * The README's start command runs it; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class Start {

    @Test
    public void start() throws Exception {
        AppTest.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView header = activity.findViewById(R.id.date_header);
        // Either outcome ends the wait, so the run reports a failed connection instead of waiting
        // for a header that never shows.
        AppTest.waitFor(() -> header.getVisibility() == View.VISIBLE || ShadowAlertDialog.getLatestAlertDialog() != null);

        System.out.println("== " + header.getText());
        TextView message = activity.findViewById(R.id.no_games_message);
        if (message.getVisibility() == View.VISIBLE) {
            System.out.println(message.getText());
        }
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            System.out.println("Dialog: " + activity.getString(R.string.connection_error));
        }
        ListView list = activity.findViewById(android.R.id.list);
        // findViewById returns null when no list is in the layout, for example after an error, and
        // printing is then skipped.
        if (list != null) {
            for (String row : AppTest.rows(list)) {
                System.out.println(row);
            }
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size as laid out for the configured w411dp-h731dp
        // screen. NATIVE graphics mode is what lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws when the target directory does not exist. PNG ignores the
        // quality value of 100.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
