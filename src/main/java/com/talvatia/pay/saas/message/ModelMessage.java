package com.talvatia.pay.saas.message;

/**
 * 附带一个数据对象的消息
 */
public class ModelMessage extends BaseMessage {
    public Object model;

    public ModelMessage(int what, Object model) {
        super(what);
        this.model = model;
    }
}
