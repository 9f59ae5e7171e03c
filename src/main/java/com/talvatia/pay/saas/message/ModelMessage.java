/*
 * A generic message holding one typed model; with the one-argument constructor, what keeps its
 * default 0 until it is assigned.
 */
package com.talvatia.pay.saas.message;

/**
 * 附带一个数据对象的消息
 */
public class ModelMessage<T> extends BaseMessage {
    public T model;

    /** The caller sets what afterwards. */
    public ModelMessage(T model) {
        this.model = model;
    }

    public ModelMessage(int what, T model) {
        super(what);
        this.model = model;
    }
}
