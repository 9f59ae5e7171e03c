/*
 * Holds the text for a top notification under a fixed type code; content is whatever string the
 * sender passes.
 */
package com.talvatia.pay.saas.message;

/**
 * 顶部通知的文字内容
 */
public class NotifyMessage extends BaseMessage {
    public String content;

    public NotifyMessage(String content) {
        super(MessageType.TOP_NOTIFY_MESSAGE);
        this.content = content;
    }
}
