/*
 * Loads the shop list through DataManager and shows it with an all-shops row on top. Picking a row
 * dismisses the dialog and passes that shop to the callback, or null for the first row. A null
 * entry sits at index 0 of shops so positions in the names list and the shop list stay the same.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发货门店选择：第一项为全部门店（回调 null）
 */
public class ShipmentSelectShopDialog extends FormDialog {

    public interface SelectShopCallBack {
        void onSelectShop(ShopInfoModel shopInfoModel);
    }

    private SelectShopCallBack mListener;

    public ShipmentSelectShopDialog(Context context) {
        super(context);
    }

    public void setMListener(SelectShopCallBack listener) {
        this.mListener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze_ke_hu);
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addCancel(v -> dismiss());
        DataManager.getInstance().getShopList(true, httpStatus -> {
            // Only a failed reply is rejected here; a successful reply with no shops still shows
            // the all-shops row.
            if (!httpStatus.success) {
                AppInfoUtils.toast(httpStatus.msg);
                return;
            }
            List<ShopInfoModel> shops = new ArrayList<>();
            // Placeholder for the all-shops row; it is what the callback receives for position 0.
            shops.add(null);
            if (httpStatus.obj != null) shops.addAll(httpStatus.obj);
            List<String> names = new ArrayList<>();
            // e.g. shops [null, A, B] give names [the all-shops text, A's name, B's name].
            for (ShopInfoModel shop : shops) names.add(shop == null ? I18nUtils.getString(R.string.quan_bu_men_dian) : shop.getShopName());
            ListView listView = form.addList(names, ListView.CHOICE_MODE_NONE);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                dismiss();
                if (mListener != null) mListener.onSelectShop(shops.get(position));
            });
        });
    }
}
