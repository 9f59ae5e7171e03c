/*
 * Describes one cloud ticket template package: its row id, name, industry type, the download url
 * of the zip, the update time and whether it is the merchant's default.
 */
package com.talvatia.pay.saas.print.cloud;

import com.talvatia.pay.saas.model.BaseModel;

/**
 * 云端小票模板记录：一个模板包（zip，url）包含多种类型的小票模板
 */
public class CloudTicketTemplate extends BaseModel {
    private long rowId;
    private String tplName;
    /**
     * industryType and mchntDefault have getters only, so they keep whatever value the object was
     * built or filled with.
     */
    private String industryType;
    private String url;
    private String updateTime;
    private boolean mchntDefault;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getTplName() {
        return tplName;
    }

    public void setTplName(String tplName) {
        this.tplName = tplName;
    }

    public String getIndustryType() {
        return industryType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isMchntDefault() {
        return mchntDefault;
    }
}
