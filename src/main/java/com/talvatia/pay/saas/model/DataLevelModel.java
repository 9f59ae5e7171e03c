package com.talvatia.pay.saas.model;

public class DataLevelModel extends BaseModel {
    private long level;
    private String name;
    private long descResId;
    private String key;

    public long getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public long getDescResId() {
        return descResId;
    }

    public String getKey() {
        return key;
    }
}
