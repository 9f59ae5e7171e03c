/*
 * Passes on the batch picked in the batch popup.
 */
package com.talvatia.pay.saas.listener;

import com.talvatia.pay.saas.model.GoodsBatchModel;

/**
 * 批次弹窗中选中批次
 */
public interface PopBatchSelectListener {
    void updateGoodsBatch(GoodsBatchModel goodsBatchModel);
}
