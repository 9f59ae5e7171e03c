/*
 * Holds one cashier discount on a meal order as an ObjectBox entity keyed by tableId, with amounts
 * as long values; MealOrderInfoModel and MealOrderGroupPayModel carry lists of it.
 */
package com.talvatia.pay.server.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MealOrderDiscountModel extends SBaseModel {
    public String thirdOrderNo;
    public long cashierDiscountAmt;
    public long faceValue;
    public int cashierDiscountNum;
    public int cashierDiscountType;
    @Id public long tableId;
    public String cashierDiscountId;
    public String cashierDiscountName;
    public String customDiscountType;
    public String isPartGoodsDiscount;
    public long actualReceipts;
    public String cashierCouponId;
}
