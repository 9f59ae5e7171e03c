// Stand-in for AndroidAutoSize's AutoSizeConfig (library not served here). This stand-in adapts
// no screen: sizes stay as the system gives them, so stopping the adaptation keeps them too.
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Turns the adaptation off; the activity keeps the system's density. */
    public void stop(Activity activity) {
    }
}
