/*
 * Expiry label template with type "013", matching ValidLabelQueueTask; init empties columnMap.
 */
package com.talvatia.pay.saas.print.template;

/**
 * 效期标签
 */
public class TemplateLabelValid extends BaseTemplate {
    @Override
    protected void init() {
        // 按行打印，不合并为列
        columnMap.clear();
    }

    @Override
    public String getType() {
        return "013";
    }
}
