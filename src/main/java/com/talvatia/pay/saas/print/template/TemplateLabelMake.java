/*
 * Goods label template with type "01"; init empties columnMap so no fields are grouped into
 * columns.
 */
package com.talvatia.pay.saas.print.template;

/**
 * 商品标签（标签打印页按字段填写）
 */
public class TemplateLabelMake extends BaseTemplate {
    @Override
    protected void init() {
        // 按行打印，不合并为列
        columnMap.clear();
    }

    @Override
    public String getType() {
        return "01";
    }
}
