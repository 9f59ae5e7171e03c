/*
 * A product row in the refund list (type 1) that wraps one order line, plus the pay it belongs to
 * if any. count is the amount chosen to refund; it starts as the line's full goods number.
 * caleTotalRefundGoodsAmt turns that count into a refund amount in proportion to the line's paid
 * amount.
 */
package com.talvatia.pay.saas.model.refund;

import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class RefundProductModel extends RefundBaseModel {
    private OrderProductModel model;
    private OrderPayModel orderPayModel;
    public boolean check;
    /**
     * Chosen refund count, which starts equal to getGoodsNumber. Nothing in setCount checks it
     * against the line's goods number.
     */
    private double count;

    public OrderProductModel getModel() {
        return model;
    }

    public OrderPayModel getOrderPayModel() {
        return orderPayModel;
    }

    public double getGoodsNumber() {
        return model.getGoodsNumber();
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    /**
     * Builds a row with no pay model, so getOrderPayModel returns null for it.
     */
    public RefundProductModel(OrderProductModel model) {
        this(model, null);
    }

    public RefundProductModel(OrderProductModel model, OrderPayModel orderPayModel) {
        this.model = model;
        this.orderPayModel = orderPayModel;
        // Defaults to refunding the whole line.
        this.count = model.getGoodsNumber();
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * What the chosen count of the line refunds: its paid amount shared by count.
     */
    public long caleTotalRefundGoodsAmt() {
        double goodsNumber = model.getGoodsNumber();
        // A full count, or a line with 0 goods, returns the whole paid amount without dividing.
        // This avoids division by zero and rounding error on full refunds.
        if (goodsNumber == 0 || count == goodsNumber) {
            return model.getGoodsPayAmt();
        }
        // Paid amount × count ÷ goods number, rounded half up to a whole unit. Example: 1000 paid
        // on 3 goods gives 333 for a count of 1 and 667 for a count of 2.
        return BigDecimal.valueOf(model.getGoodsPayAmt()).multiply(BigDecimal.valueOf(count))
                .divide(BigDecimal.valueOf(goodsNumber), 0, RoundingMode.HALF_UP).longValue();
    }
}
