/*
 * Returns a random UUID as 32 hex characters with its dashes removed.
 */
package com.talvatia.pay.saas.utils;

import java.util.UUID;

public class RandomUtils {

    /**
     * 32 位不带横线的随机串
     */
    public static String getRandomUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
