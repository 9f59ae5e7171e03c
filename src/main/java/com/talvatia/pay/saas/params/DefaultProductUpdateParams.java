/*
 * Params for updating an order's default products: a change type, desk and order set by the
 * constructor, optional add-product params, and a nested callback that reports the outcome.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.model.DeskInfoModel;

public class DefaultProductUpdateParams extends BaseParams {
    /**
     * The qualified name selects the nested Callback rather than the imported listener Callback,
     * which shares the simple name.
     */
    public DefaultProductUpdateParams.Callback callback;
    public OrderModel orderModel;
    public int changeType;
    public DeskInfoModel deskInfoModel;
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public OrderAddProductParams addProductParams;

    public DefaultProductUpdateParams(int changeType, DeskInfoModel deskInfoModel, OrderModel orderModel) {
        this.changeType = changeType;
        this.deskInfoModel = deskInfoModel;
        this.orderModel = orderModel;
    }

    /**
     * Told how the update of the default products ended: done, cancelled or changed.
     */
    public interface Callback {
        void onComplete();

        /**
         * The no-op defaults mean implementers only have to supply onComplete.
         */
        default void onCancel() {
        }

        default void onChange() {
        }
    }
}
