// Stand-in for the Umeng analytics MobclickAgent (an analytics service, not served here): page
// visits are not reported anywhere.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
