/*
 * Records a meal code issued for an order, with an optional prefix and a used flag, as an
 * ObjectBox entity.
 */
package com.talvatia.pay.server.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class OrderMealCodeModel extends SBaseModel {
    public boolean orderPayMealCode;
    public String prefix;
    @Id public long tableId;
    public long orderNo;
    public String mealCode;
    public boolean used;
    public String thirdOrderNo;
    public long systemTime;

    public OrderMealCodeModel() {
    }

    public OrderMealCodeModel(long orderNo) {
        // The shorter constructors pass null for the third order number or the code they lack;
        // every constructor that takes an order sets systemTime to the current epoch milliseconds.
        this(orderNo, null, null);
    }

    public OrderMealCodeModel(long orderNo, String thirdOrderNo) {
        this(orderNo, thirdOrderNo, null);
    }

    public OrderMealCodeModel(long orderNo, String thirdOrderNo, String mealCode) {
        this.orderNo = orderNo;
        this.thirdOrderNo = thirdOrderNo;
        this.mealCode = mealCode;
        this.systemTime = System.currentTimeMillis();
    }
}
