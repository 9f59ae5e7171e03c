package com.alipay.iotsdk.main.device.api;

import com.alipay.iot.openapi.flat.R;

/**
 * Resource ids of the device api: the overlay images, kept as base64 string resources.
 */
public final class O {
    private O() {
    }

    public static final class string {
        public static final int image_map = R.string.image_map;
        public static final int image_map_un = R.string.image_map_un;

        private string() {
        }
    }
}
