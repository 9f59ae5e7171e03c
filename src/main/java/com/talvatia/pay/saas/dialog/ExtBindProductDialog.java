/*
 * Edits the shop's bound-product list: the top list shows the bound products and tapping a row
 * removes it, while a product search below adds the picked product unless its id is already bound.
 * Changes go directly into the list held by the shop config, and the refresh runnable redraws the
 * rows after each change. Confirm copies the bound goods ids into a shared static id list,
 * dismisses and notifies the refresh listener.
 */
package com.talvatia.pay.saas.dialog;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.setting.ext.ExtBindProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定商品：搜索商品加入门店绑定列表，点列表中的商品移除
 */
public class ExtBindProductDialog extends FormDialog {

    private final OnRefreshDataListener refreshListener;

    /**
     * Built without a Context, so the parent takes the current Activity.
     */
    public ExtBindProductDialog(OnRefreshDataListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected CharSequence getTitle() {
        return SettingKey.L3_BDSP.title;
    }

    @Override
    protected void buildForm(DialogForm form) {
        // This is the config's own list; removals and additions below change it directly rather
        // than a copy.
        List<ExtBindProductModel> bound = SSAppConfig.getShopConfig().getExtBindProductList();
        ListView boundLv = form.addList(new ArrayList<>(), ListView.CHOICE_MODE_NONE);
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) boundLv.getAdapter();
        Runnable refresh = () -> {
            adapter.clear();
            for (ExtBindProductModel model : bound) adapter.add(model.goodsName);
        };
        refresh.run();
        boundLv.setOnItemClickListener((parent, view, position, id) -> {
            // Rows are rebuilt in the order of bound, so the clicked position is the index to
            // remove.
            bound.remove(position);
            refresh.run();
        });
        form.addProductSearch("", AppConst.ShopCartScenes.NONE, product -> {
            for (ExtBindProductModel model : bound) {
                // Picking a product that is already bound does nothing, which keeps each goods id
                // listed once.
                if (model.goodsId == product.getGoodsId()) return;
            }
            ExtBindProductModel model = new ExtBindProductModel();
            model.goodsId = product.getGoodsId();
            model.goodsName = product.getGoodsNameMainLanguage();
            bound.add(model);
            refresh.run();
        });
        form.addConfirm(v -> {
            // Replaces the shared id list's whole contents so it matches the bound list exactly.
            SettingConst.extBindGoodsIdList.clear();
            for (ExtBindProductModel model : bound) SettingConst.extBindGoodsIdList.add(model.goodsId);
            dismiss();
            if (refreshListener != null) refreshListener.onRefreshData();
        });
    }
}
