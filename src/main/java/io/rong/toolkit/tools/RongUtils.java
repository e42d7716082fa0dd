/*
 * Keeps the display metrics from init and offers dp-to-pixel conversion, the screen width and
 * one-pixel light grey divider views.
 */
package io.rong.toolkit.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

public class RongUtils {
    /**
     * Null until init runs; dip2px and getScreenWidth read it without checking.
     */
    private static DisplayMetrics metrics;

    /**
     * Must run before dip2px and getScreenWidth, which read the display metrics it keeps.
     */
    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static int dip2px(int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, plus
        // 0.5 gives 8.
        return (int) (dip * metrics.density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics.widthPixels;
    }

    /**
     * One pixel high divider for a vertical LinearLayout.
     */
    public static View getHorizontalThinLine(Context context) {
        View line = new View(context);
        // The height of 1 is in pixels, not dp, so the line stays one pixel thick on any density.
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(Color.LTGRAY);
        return line;
    }

    /**
     * One pixel wide divider for a horizontal LinearLayout.
     */
    public static View getVerticalThinLine(Context context) {
        View line = new View(context);
        line.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        line.setBackgroundColor(Color.LTGRAY);
        return line;
    }
}
