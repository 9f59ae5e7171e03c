/*
 * Stores a print template record: its name, ids, type, shop, sync and update settings and content
 * string, plus a local path for a template shipped in the app's assets. A few getters derive their
 * values: getId falls back to localPath, isLocalTemplate also counts any localPath, and
 * getRelateTemplateId never returns null. getParams turns the raw fields into a map with Gson.
 */
package com.talvatia.pay.saas.print.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvatia.pay.saas.model.BaseModel;
import java.util.HashMap;
import java.util.Map;

public class TemplateBean extends BaseModel {
    private String templateName;
    private String id;
    private String templateType;
    private String templateId;
    private String relateTemplateId;
    private boolean cloudLocalTemplate;
    private String source;
    private String shopId;
    private String shopName;
    private String syncModel;
    private String noticeSwitch;
    private String forceUpdate;
    private String content;
    private boolean localTemplate;
    private String createTime;
    private String localPath;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * A template of the app's assets is known by its path (PrintTemplate/07/default.json).
     */
    public String getId() {
        // For example, with no id and a localPath set, the path is returned as the id.
        return id == null ? localPath : id;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getRelateTemplateId() {
        // Callers get an empty string instead of null.
        return relateTemplateId == null ? "" : relateTemplateId;
    }

    public void setRelateTemplateId(String relateTemplateId) {
        this.relateTemplateId = relateTemplateId;
    }

    public boolean isCloudLocalTemplate() {
        return cloudLocalTemplate;
    }

    public void setCloudLocalTemplate(boolean cloudLocalTemplate) {
        this.cloudLocalTemplate = cloudLocalTemplate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSyncModel() {
        return syncModel;
    }

    public void setSyncModel(String syncModel) {
        this.syncModel = syncModel;
    }

    public String getNoticeSwitch() {
        return noticeSwitch;
    }

    public void setNoticeSwitch(String noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isLocalTemplate() {
        // True when the flag is set or a local path exists, so an asset template counts as local
        // even if the flag was never set.
        return localTemplate || localPath != null;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * The template's fields as the upload request's parameters.
     */
    public Map<String, Object> getParams() {
        // Gson reads fields, not getters. The map therefore holds the raw id and relateTemplateId,
        // not the values that getId and getRelateTemplateId derive.
        Gson gson = new Gson();
        // A default Gson leaves null fields out. Numbers in a Map<String, Object> come back as
        // Double, while booleans stay Boolean.
        Map<String, Object> params = gson.fromJson(gson.toJson(this), new TypeToken<Map<String, Object>>() {
        }.getType());
        // Guards the null case, so callers always get a map they can add to.
        return params == null ? new HashMap<>() : params;
    }
}
