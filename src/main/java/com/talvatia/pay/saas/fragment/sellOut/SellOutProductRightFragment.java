/*
 * Product list for the sell-out screen. Tapped products are not added to a cart; they are posted
 * on the event bus for another component to mark as sold out.
 */
package com.talvatia.pay.saas.fragment.sellOut;

import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.fragment.product.BaseProductTypeFragment;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.EventBusHelp;

/**
 * 沽清右侧商品列表：点击商品交给左侧沽清单（消息 49）设置沽清
 */
public class SellOutProductRightFragment extends BaseProductTypeFragment {

    /**
     * @param spuId "1" 为规格商品沽清，"0" 为商品沽清
     */
    public void setConfSpecGoods(String spuId) {
        // Any value other than "1", including null, selects plain products.
        isSpecProduct = "1".equals(spuId);
        // The list is reloaded only once the view exists; before that, only the flag changes.
        if (getView() != null) {
            reloadProductTypeData();
        }
    }

    @Override
    protected void onClickModel(ProductModel productModel) {
        EventBusHelp.post(new ModelMessage(MessageType.ADD_SELL_OUT_RPODUCT, productModel));
    }

    @Override
    public int getScenesType() {
        return AppConst.ShopCartScenes.SELL_OUT;
    }
}
