/*
 * Holds one process-wide choice of how goods names are shown, as a code string: original name, POS
 * alias or kitchen alias.
 */
package com.talvatia.pay.kds;

import android.text.TextUtils;

public class KDSGoodsNameDisplay {
    public static final String KITCHEN = "02";
    public static final String POS = "01";
    public static final String ORIGINAL = "00";

    /**
     * volatile, so a value set on one thread is seen by readers on other threads; it starts at
     * ORIGINAL.
     */
    private static volatile String displayType = ORIGINAL;

    private KDSGoodsNameDisplay() {
    }

    public static String getDisplayType() {
        return displayType;
    }

    public static void setDisplayType(String displayType) {
        // Null or empty resets to ORIGINAL; any other string is kept as it is, even one matching
        // no constant.
        KDSGoodsNameDisplay.displayType = TextUtils.isEmpty(displayType) ? ORIGINAL : displayType;
    }
}
