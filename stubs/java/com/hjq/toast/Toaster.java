// Stand-in for Toaster of the hjq Toaster library (not served here): shows a short system
// toast on the main thread, whatever thread calls it. init must run first, from the Application.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class Toaster {
    private static Application application;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Toaster() {
    }

    public static void init(Application application) {
        Toaster.application = application;
    }

    public static void showShort(CharSequence text) {
        if (application == null) {
            throw new IllegalStateException("Toaster.init has not been called");
        }
        Runnable show = () -> Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
