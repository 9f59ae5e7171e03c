/*
 * Price label template with type "014", matching PriceLabelQueueTask; init empties columnMap.
 */
package com.talvatia.pay.saas.print.template;

/**
 * 价签
 */
public class TemplateLabelPrice extends BaseTemplate {
    @Override
    protected void init() {
        // 按行打印，不合并为列
        columnMap.clear();
    }

    @Override
    public String getType() {
        return "014";
    }
}
