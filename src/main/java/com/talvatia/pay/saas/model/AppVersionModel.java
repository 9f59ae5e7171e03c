/*
 * Describes an available app version, filled from a JSON object whose keys match the field names.
 */
package com.talvatia.pay.saas.model;

import org.json.JSONObject;

public class AppVersionModel extends BaseModel {
    public String updateType;
    private boolean updateVersion;
    public String remark;
    public String checkCode;
    public String version;
    public String versionName;
    public String versionUrl;
    public String companyType;
    public String applicationId;
    public String versionId;

    public boolean isUpdateVersion() {
        return updateVersion;
    }

    /**
     * Uses BaseModel's field-by-field fill: absent keys keep their current values, a JSON null
     * clears string fields but leaves updateVersion unchanged, and a value that fails to convert
     * leaves only that field untouched.
     */
    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
    }
}
