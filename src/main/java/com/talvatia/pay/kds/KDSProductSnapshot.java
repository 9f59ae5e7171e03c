/*
 * Immutable copy of a product's fields in which null strings become empty, so readers need no null
 * checks. getAlias picks the alias that matches a display code from KDSGoodsNameDisplay.
 */
package com.talvatia.pay.kds;

import android.text.TextUtils;

public final class KDSProductSnapshot {
    public final long goodsId;
    public final String typeId;
    public final String goodsNameEn;
    public final String isTempGoods;
    public final String posAlias;
    public final String kitchenAlias;

    public KDSProductSnapshot(long goodsId, String typeId, String goodsNameEn,
                              String isTempGoods, String posAlias, String kitchenAlias) {
        this.goodsId = goodsId;
        this.typeId = safe(typeId);
        this.goodsNameEn = safe(goodsNameEn);
        // A null or empty isTempGoods becomes "0", not "".
        this.isTempGoods = TextUtils.isEmpty(isTempGoods) ? "0" : isTempGoods;
        this.posAlias = safe(posAlias);
        this.kitchenAlias = safe(kitchenAlias);
    }

    /**
     * Returns posAlias for "01", kitchenAlias for "02" and "" for anything else, including
     * ORIGINAL and null, because equals is called on the constant. It never returns null, since
     * the constructor replaced null aliases with "".
     */
    public String getAlias(String displayType) {
        if (KDSGoodsNameDisplay.POS.equals(displayType)) {
            return posAlias;
        }
        if (KDSGoodsNameDisplay.KITCHEN.equals(displayType)) {
            return kitchenAlias;
        }
        return "";
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
