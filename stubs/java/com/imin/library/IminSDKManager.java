// Stand-in for IminSDKManager of the iMin system SDK (a device, not served here): the cash
// drawer command is accepted and nothing opens.
package com.imin.library;

import android.content.Context;

public final class IminSDKManager {

    private IminSDKManager() {
    }

    public static void opencashBox(Context context) {
    }
}
