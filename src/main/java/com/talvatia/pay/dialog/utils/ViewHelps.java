/*
 * Reads the screen size once at class load from the system display metrics, and converts dp to
 * pixels with the system density.
 */
package com.talvatia.pay.dialog.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 尺寸换算与屏幕大小
 */
public class ViewHelps {

    /**
     * 屏幕宽度，px
     */
    public static int widthPs;
    /**
     * 屏幕高度，px
     */
    public static int heightPs;

    static {
        // Read only once, so later rotation or size changes are not reflected.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        widthPs = dm.widthPixels;
        heightPs = dm.heightPixels;
    }

    public static int dipToPx(float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5, which is 5.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
