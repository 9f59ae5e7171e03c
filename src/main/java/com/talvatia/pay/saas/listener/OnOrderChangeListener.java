/*
 * Notifies order updates and completion. Member change and member login have empty default bodies,
 * so implementers override them only when needed.
 */
package com.talvatia.pay.saas.listener;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;

/**
 * 订单变化、完成及会员变化
 */
public interface OnOrderChangeListener {
    void onOrderChange(OrderModel orderModel);

    void onOrderOver(OrderModel orderModel);

    default void onMemberChange(MemberInfoModel memberInfoModel) {
    }

    default void onMemberLogin(MemberInfoModel memberInfoModel) {
    }
}
