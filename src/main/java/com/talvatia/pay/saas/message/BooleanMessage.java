/*
 * A message carrying one boolean result; here the sender chooses the type code, where most
 * subclasses fix it.
 */
package com.talvatia.pay.saas.message;

/**
 * 带一个布尔结果的消息
 */
public class BooleanMessage extends BaseMessage {
    public boolean value;

    public BooleanMessage(int what, boolean value) {
        super(what);
        this.value = value;
    }
}
