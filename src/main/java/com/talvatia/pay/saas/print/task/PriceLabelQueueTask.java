/*
 * Prints price labels through the goods-label flow. It overrides only the template type and how
 * one field's stored value is turned into printed text.
 */
package com.talvatia.pay.saas.print.task;

import android.text.TextUtils;

import com.talvatia.pay.dialog.printset.LabelModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.List;

/**
 * 价签：用价签模板，由价签机（TSPL）打印
 */
public class PriceLabelQueueTask extends GoodsLabelQueueTask {
    /**
     * 商品管理页直接打印时，售价以分传入，需要格式化
     */
    private boolean isGoods;

    public PriceLabelQueueTask(List<LabelModel> labelList, ProductModel productModel, int printCount) {
        super(labelList, productModel, printCount);
    }

    public void setGoods(boolean goods) {
        isGoods = goods;
    }

    @Override
    protected String getTemplateType() {
        return "014";
    }

    @Override
    protected String getLabelValue(LabelModel labelModel) {
        // Only field id 3 is reformatted, and only after setGoods(true). A non-empty value is
        // parsed as a long amount in fen and formatted, so a non-numeric value throws
        // NumberFormatException.
        if (isGoods && labelModel.getId() == 3 && !TextUtils.isEmpty(labelModel.getVal())) {
            return StringHelp.formatSimpleFen(Long.parseLong(labelModel.getVal()));
        }
        return labelModel.getVal();
    }
}
