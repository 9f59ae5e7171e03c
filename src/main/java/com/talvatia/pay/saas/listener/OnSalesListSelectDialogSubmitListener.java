/*
 * Reports submit and clear from the sales filter dialog, each with a boolean.
 */
package com.talvatia.pay.saas.listener;

/**
 * 销售统计筛选弹窗的确认与清空
 */
public interface OnSalesListSelectDialogSubmitListener {
    void onSubmit(boolean isMergeChannel);

    void onEmpty(boolean isMargeGood);
}
