/*
 * Transfer order built on StockProductListFragment with order type "03". Submitting first loads
 * the shop list and asks the user to pick the receiving shop. Only after a confirmed choice is the
 * order type set again with that shop's id and the base submit run.
 */
package com.talvatia.pay.saas.fragment.shiftProduct;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.ChooseListDialog;
import com.talvatia.pay.saas.fragment.stock.StockProductListFragment;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.saas.params.QueryShopProductParams;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * 商品调拨单（orderType 03）：提交前选择调入门店
 */
public class ShiftProductListFragment extends StockProductListFragment {

    public ShiftProductListFragment() {
        setOrderType(AppConst.ShopCartScenes.SHIFT_PRODUCT, "03", 0);
    }

    @Override
    protected void submitOrder() {
        DataManager.getInstance().queryShopListInfos(new QueryShopProductParams(), status -> {
            // If the request failed or the fragment is no longer attached, the message is toasted
            // and no dialog opens.
            if (!status.success || !isAdded()) {
                toast(status.msg);
                return;
            }
            ChooseListDialog<ShopInfoModel> dialog = new ChooseListDialog<>(requireActivity());
            dialog.setTitle(I18nUtils.getString(R.string.qing_xuan_ze_men_dian));
            dialog.setPositiveButton(I18nUtils.getString(R.string.confirm));
            dialog.setListener((chooseDialog, confirm, chosen) -> {
                // Confirming with nothing chosen leaves the dialog open; when shops are chosen,
                // only the first one is used.
                if (confirm && !chosen.isEmpty()) {
                    chooseDialog.dismiss();
                    // The chosen shop's id replaces the 0 given in the constructor before the base
                    // submit runs.
                    setOrderType(AppConst.ShopCartScenes.SHIFT_PRODUCT, "03", chosen.get(0).getShopId());
                    ShiftProductListFragment.super.submitOrder();
                }
            });
            dialog.setChooseList((List<ShopInfoModel>) status.obj);
            dialog.show();
        });
    }
}
