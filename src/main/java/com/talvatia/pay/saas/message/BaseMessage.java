/*
 * Common payload for bus messages: an int type code in what plus an optional attached object, with
 * a toString that names the runtime class.
 */
package com.talvatia.pay.saas.message;

/**
 * EventBus 消息的基类，what 取 {@link MessageType} 中的值，obj 为附带数据
 */
public class BaseMessage {
    public int what;
    public Object obj;

    public BaseMessage() {
    }

    public BaseMessage(int what) {
        this.what = what;
    }

    @Override
    public String toString() {
        // getClass() is the runtime class, so a subclass prints its own name, e.g. "BooleanMessage
        // what=3".
        return getClass().getSimpleName() + " what=" + what;
    }
}
