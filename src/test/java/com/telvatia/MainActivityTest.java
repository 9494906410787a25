package com.telvatia;

import static org.junit.Assert.*;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void starts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button view = activity.findViewById(R.id.btn_view);
        assertFalse(view.isEnabled());
    }
}
