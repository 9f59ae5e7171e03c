/*
 * Base for messages between the host and a secondary device; each subclass returns one of the
 * three type codes so the receiver knows which subclass it got.
 */
package com.talvatia.pay.device.socket.bean;

import java.io.Serializable;

/**
 * 主机与副机之间的消息，type：200 副机登记，201 打印任务，202 打印状态
 */
public abstract class STBaseBean implements Serializable {

    public static final int TYPE_CLIENT = 200;
    public static final int TYPE_TICKET = 201;
    public static final int TYPE_TICKET_STATE = 202;

    public abstract int getType();
}
