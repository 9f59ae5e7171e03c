/*
 * Pairs a numeric level with a name, a description resource id and a key. All of them are fixed at
 * construction, since there are no setters.
 */
package com.talvatia.pay.saas.model;

public class DataLevelModel extends BaseModel {
    private int level;
    private String name;
    private int descResId;
    private String key;

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getDescResId() {
        return descResId;
    }

    public String getKey() {
        return key;
    }

    /**
     * Arguments go straight into the fields with no checks, so a null name or key stays null.
     */
    public DataLevelModel(int level, String name, int descResId, String key) {
        this.level = level;
        this.name = name;
        this.descResId = descResId;
        this.key = key;
    }
}
