/*
 * Read-only member level: name, id, price as a long and level value as an int, with no setters.
 */
package com.talvatia.pay.saas.model;

public class MemberLevelInfoModel extends BaseModel {
    private String levelName;
    private long levelPrice;
    private String levelId;
    private int levelValue;

    public String getLevelName() {
        return levelName;
    }

    public long getLevelPrice() {
        return levelPrice;
    }

    public String getLevelId() {
        return levelId;
    }

    public int getLevelValue() {
        return levelValue;
    }
}
