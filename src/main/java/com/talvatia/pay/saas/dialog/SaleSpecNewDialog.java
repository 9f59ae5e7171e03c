/*
 * Uses the same selection flow as SalesListSelectDialog, but the rows are the statistics model's
 * spec check models instead of its group ones.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;

import com.talvatia.pay.saas.model.BaseSalesCheckModel;
import com.talvatia.pay.saas.model.SalesGoodsStatisModel;

import java.util.List;

/**
 * 商品销售统计按规格筛选：勾选规格
 */
public class SaleSpecNewDialog extends SalesListSelectDialog {

    public SaleSpecNewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setData(SalesGoodsStatisModel statisModel, boolean isGroup) {
        // Passes the model's own isFinanceGroup back in, so this overload leaves that flag
        // unchanged.
        setData(statisModel, isGroup, statisModel.isFinanceGroup);
    }

    @Override
    protected List<BaseSalesCheckModel> checkModels() {
        return statisModel.getSpecCheckModels();
    }
}
