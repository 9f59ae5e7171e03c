/*
 * A public, writable store id plus a read-only usability flag that defaults to false.
 */
package com.talvatia.pay.saas.model;

public class CacheStockData extends BaseModel {
    private boolean canUse;
    public long storeId;

    public boolean isCanUse() {
        return canUse;
    }
}
