/*
 * Collects a deposit for a party of guestsCount people. The amount field is pre-filled from the
 * first tier in the shop's deposit list whose range contains the guest count. Confirming turns the
 * deposit into a temporary fixed-price product, adds one of it to the cart, and reports the amount
 * through the callback. If no temporary product can be obtained, the callback receives a failure
 * instead.
 */
package com.talvatia.pay.saas.dialog;

import android.widget.EditText;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.ext.DepositListModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 按人数收押金：金额默认取门店押金表中包含该人数的一档，确认后把押金作为临时商品加入购物车
 */
public class DepositInputAmtDialog extends FormDialog {

    private final long guestsCount;
    private final Callback callback;

    public DepositInputAmtDialog(long guestsCount, Callback callback) {
        this.guestsCount = guestsCount;
        this.callback = callback;
    }

    /**
     * Tiers are checked in list order and the first match wins; a max of 0 or less means no upper
     * limit. For example, tiers [1-4: 2000] and [5-0: 5000] give 5000 fen for 8 guests. With no
     * list or no match, the result is 0 and the field starts blank.
     */
    private long defaultAmt() {
        if (SSAppConfig.getShopConfig().getDepositList() == null) return 0;
        for (DepositListModel model : SSAppConfig.getShopConfig().getDepositList()) {
            if (guestsCount >= model.minGuests && (model.maxGuests <= 0 || guestsCount <= model.maxGuests)) {
                return model.depositAmt;
            }
        }
        return 0;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_shu_ru_ya_jin_jin_e);
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addText(I18nUtils.getString(R.string.qing_shu_ru_jiu_can_ren_shu) + ": " + guestsCount);
        long amt = defaultAmt();
        EditText amtEt = form.addNumberEdit(null, amt > 0 ? StringHelp.formatMoneyFen(amt) : "", true);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            long depositAmt = StringHelp.yuanFormatFen(DialogForm.textOf(amtEt));
            if (depositAmt <= 0) {
                AppInfoUtils.toast(getTitle());
                return;
            }
            ProductModel goodsModel = CartHelps.getTempProductModel(I18nUtils.getString(R.string.dan_ren_ya_jin));
            dismiss();
            // The dialog is already closed at this point, so a missing temporary product ends in a
            // failed callback rather than another attempt.
            if (goodsModel == null) {
                if (callback != null) callback.onCallback(false, I18nUtils.getString(R.string.dan_ren_ya_jin), null);
                return;
            }
            // 押金为一份固定价格、不参与优惠券的临时商品
            goodsModel.setGoodsName("押金");
            goodsModel.setFixedPriceGoods("1");
            // The same amount goes into the cashier-discount, discount and member price fields, so
            // all three carry the deposit value.
            goodsModel.setCashierDisAmt(depositAmt);
            goodsModel.setDiscountPrice(depositAmt);
            goodsModel.setMemberPrice(depositAmt);
            goodsModel.setDetailType("CUS_DEPOSIT");
            goodsModel.setUseCoupon(false);
            // The quantity is 1.0, so the line stands for exactly one deposit of depositAmt.
            ShopCartManager.getInstance().addProduct(new CartProductModel(1.0, goodsModel));
            if (callback != null) callback.onCallback(true, "", depositAmt);
        });
    }
}
