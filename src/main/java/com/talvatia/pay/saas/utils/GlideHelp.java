/*
 * Returns a Glide request manager bound to the application context, so its loads do not follow any
 * Activity or Fragment lifecycle.
 */
package com.talvatia.pay.saas.utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.talvatia.pay.saas.CustomApplicaiton;

public class GlideHelp {

    /**
     * 应用级的 Glide 请求（副屏等非 Activity 界面也可使用）
     */
    public static RequestManager requestManager() {
        return Glide.with(CustomApplicaiton.applicaiton);
    }
}
