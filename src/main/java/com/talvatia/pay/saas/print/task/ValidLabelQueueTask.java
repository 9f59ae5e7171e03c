/*
 * Prints expiry labels for cart products. No order is given to the parent, and work() loads
 * template "013" into orderProperty before calling the parent's vaildDatePrint in place of the
 * order label flow.
 */
package com.talvatia.pay.saas.print.task;

import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;

import java.util.List;

/**
 * 临保（效期）商品标签，每个商品的效期信息在 {@link CartProductModel#extModel}
 */
public class ValidLabelQueueTask extends NewOrderLabelQueueTask {

    public ValidLabelQueueTask(List<CartProductModel> cartProductList) {
        super((DBOrderModel) null, cartProductList);
    }

    @Override
    public void work() {
        printLog("打印临保商品标签");
        orderProperty = PrintTemplateManager.getTemplast().getTemplate("013");
        vaildDatePrint();
    }
}
