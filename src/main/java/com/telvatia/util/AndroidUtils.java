/*
 * Multiplies the given margins by scale, truncates each to int, applies them and requests layout;
 * a view whose layout params hold no margins is left untouched.
 */
package com.telvatia.util;

import android.view.View;
import android.view.ViewGroup;

public class AndroidUtils {

    public static void setMargins(View view, int left, int top, int right, int bottom, float scale) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins((int)(left * scale), (int)(top * scale), (int)(right * scale), (int)(bottom * scale));
            view.requestLayout();
        }
    }
}
