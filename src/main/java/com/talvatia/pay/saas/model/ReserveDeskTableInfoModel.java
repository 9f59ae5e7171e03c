/*
 * A title and info text pair, set once in the constructor and only read afterwards, since there
 * are no setters.
 */
package com.talvatia.pay.saas.model;

public class ReserveDeskTableInfoModel extends BaseModel {
    private String title;
    private String info;

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public ReserveDeskTableInfoModel(String title, String info) {
        this.title = title;
        this.info = info;
    }
}
