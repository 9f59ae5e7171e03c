/*
 * Holds one message's title, content, creation time and id, which callers read through getters
 * only; the class has no setters.
 */
package com.talvatia.pay.saas.model;

public class FyMessageModel extends BaseModel {
    private String title;
    /**
     * The creation time is kept as text and never parsed here.
     */
    private String crtTm;
    private String content;
    private long id;

    public String getTitle() {
        return title;
    }

    public String getCrtTm() {
        return crtTm;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }
}
