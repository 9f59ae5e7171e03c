// Stand-in for ILcdManager of the iMin customer-display SDK (a device, not served here): the
// small LCD is absent, so what is sent to it is dropped.
package com.imin.image;

import android.content.Context;
import android.graphics.Bitmap;

public final class ILcdManager {
    private static final ILcdManager INSTANCE = new ILcdManager();

    private ILcdManager() {
    }

    public static ILcdManager getInstance(Context context) {
        return INSTANCE;
    }

    public void sendLCDString(String text) {
    }

    public void sendLCDFillString(String text, int size, boolean fill) {
    }

    public void sendLCDBitmap(Bitmap bitmap) {
    }
}
