/*
 * Kinds of message; only the request kind is defined.
 */
package com.alipay.iot.bpaas.api.ability;

public enum MessageType {
    TYPE_REQUEST
}
