/*
 * Left-side cart of the label printing screen, reusing BaseCartFragment under the label-print cart
 * scene. The print button and clearing the cart both post event-bus messages instead of acting
 * directly, so the subscribers do the printing and the removal.
 */
package com.talvatia.pay.saas.fragment.labelprint;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.fragment.shopcart.BaseCartFragment;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.utils.EventBusHelp;

/**
 * 标签打印左侧：待打印的标签（购物车场景 8）；打印按钮打印全部（{@link MessageType#PRINT_LABEL}），清空时一并清除待打印的标签
 */
public class LabelCartFragment extends BaseCartFragment {

    @Override
    protected int contentViewId() {
        return R.layout.fragment_label_cart;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.labelPrintBtn).setOnClickListener(v -> EventBusHelp.post(new BaseMessage(MessageType.PRINT_LABEL)));
    }

    @Override
    protected void clearData() {
        // The base clearing runs first, then the clear message is posted.
        super.clearData();
        EventBusHelp.post(new BaseMessage(MessageType.CLEAR_PRINT_LABEL));
    }

    @Override
    public int getCartType() {
        return AppConst.ShopCartScenes.LABEL_PRINT_SCENES;
    }

    /**
     * Tapping a cart row does nothing on this screen.
     */
    @Override
    public void onItemClick(int position, CartProductModel productModel) {
    }
}
