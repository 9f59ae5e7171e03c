package com.talvatia.pay.saas.print.template;

/**
 * 模板编辑列表中的一行：打印字段（type 0）或字段额外属性（type 1）
 */
public abstract class PrintFieldModel {
    /**
     * 0 = 打印字段 {@link PrintField}，1 = 额外属性 {@link PrintFieldExtra}
     */
    public int type;
}
