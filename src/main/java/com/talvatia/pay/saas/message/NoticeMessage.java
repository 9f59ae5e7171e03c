/*
 * A notice bean: the no-argument constructor fixes the type code, and the id, text and type are
 * filled through setters before posting. Until they are set, noticeId reads 0 and both strings
 * read null.
 */
package com.talvatia.pay.saas.message;

/**
 * 消息公告
 */
public class NoticeMessage extends BaseMessage {
    private long noticeId;
    private String noticeMsg;
    private String noticeType;

    public NoticeMessage() {
        super(MessageType.MSG_NOTICE);
    }

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }
}
