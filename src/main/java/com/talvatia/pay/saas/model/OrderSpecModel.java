/*
 * Describes one selected spec option on an order line: its ids, names, extra price, type and
 * markup codes, and a repeat count. parseWithJSON fills it from org.json, and parseWithJSONForKDS
 * fills it from fastjson2. Localized names come from LanguageInfoModel objects that
 * loadLanguageInfo fetches lazily from SqliteProductManager; loadLanguageToMainField and
 * getDetailDescBySubLanguage both call it first. Equality and hashCode both use specId,
 * specDetailId and specDetailDesc. The count-aware description getters append "*" and the
 * formatted count once count exceeds 1.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.StringUtil;

import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

public class OrderSpecModel extends BaseModel
{
    private long specId; //规格ID
    private long specDetailId;
    private long detailNo;
    private String specName; //规格名称
    private String specDetailDesc; //规格详情名称
    private long detailExtraPrice;
    private long detailTempId;
    private String specType = "";//规格类型；00=可选（默认），02=行为
    private String markupType = "";//加价方式；00=叠加；01=以原价为基础叠加，当选中的明细都是以原价为基额加价，那么总售价为原价加上所有加价之和。02=以最高售价的明细为基额加价，当选中的明细都是以最高售价的明细为基额加价，那么总售价为最高价加上所有加价之和
    private String isUpPackagePrice = "";//是否升级套餐规格售价；Y=是；N=否
    /**
     * A public field that defaults to 1. Any value of 1 or less adds no count suffix to the
     * descriptions.
     */
    public double count = 1;


    /**
     * Set only by parseWithJSON, and only when markupType is "02". In every other case it is 0.
     */
    private long specAddPrice;

    private String specDetailDescMainLanguage; //主语言规格详情名称

    private String specNameMainLanguage; //主语言规格名称


    private LanguageInfoModel specNameLanguageInfo; //样式名称多语言信息
    private LanguageInfoModel specDetailDescLanguageInfo; //规格详情名称多语言信息



    /**
     * Copies only the ids, names, spec type and language info. Prices, count, detailNo, markupType
     * and isUpPackagePrice keep their defaults, so count is 1. The language info objects are
     * shared with the original, not duplicated.
     */
    public OrderSpecModel copyForNameFormatting() {
        OrderSpecModel copy = new OrderSpecModel();
        copy.specId = this.specId;
        copy.detailTempId = this.detailTempId;
        copy.specDetailId = this.specDetailId;
        copy.specName = this.specName;
        copy.specNameMainLanguage = this.specNameMainLanguage;
        copy.specDetailDesc = this.specDetailDesc;
        copy.specDetailDescMainLanguage = this.specDetailDescMainLanguage;
        copy.specType = this.specType;
        copy.specNameLanguageInfo = this.specNameLanguageInfo;
        copy.specDetailDescLanguageInfo = this.specDetailDescLanguageInfo;
        return copy;
    }
    public long getSpecId() {
        return specId;
    }

    public void setSpecId(long specId) {
        this.specId = specId;
    }

    public String getSpecName() {
        return specName;
    }

    public String getSpecNameMainLanguage() {
        // Falls back to specName when no main-language name has been stored, or when it is empty.
        return android.text.TextUtils.isEmpty(specNameMainLanguage) ? specName : specNameMainLanguage;
    }


    /**
     * Without a locale or loaded language info, the plain specName is returned.
     */
    public String getSpecName(java.util.Locale locale) {
        if (locale != null && specNameLanguageInfo != null) {
            return specNameLanguageInfo.getLanguage(locale, specName);
        }
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public long getSpecDetailId() {
        return specDetailId;
    }

    public void setSpecDetailId(long specDetailId) {
        this.specDetailId = specDetailId;
    }

    public long getDetailNo() {
        return detailNo;
    }

    public void setDetailNo(long detailNo) {
        this.detailNo = detailNo;
    }

    /**
     * Same fallback rule as the locale-aware spec name getter, applied to the detail description.
     */
    public String getSpecDetailDesc(java.util.Locale locale) {
        if (locale != null && specDetailDescLanguageInfo != null) {
            return specDetailDescLanguageInfo.getLanguage(locale, specDetailDesc);
        }
        return getSpecDetailDesc();
    }


    public String getSpecDetailDesc() {
        return specDetailDesc;
    }

    public String getSpecDetailDescMainLanguage() {
        return android.text.TextUtils.isEmpty(specDetailDescMainLanguage) ? specDetailDesc : specDetailDescMainLanguage;
    }

    public void setSpecDetailDesc(String specDetailDesc) {
        this.specDetailDesc = specDetailDesc;
    }

    public long getDetailExtraPrice() {
        return detailExtraPrice;
    }

    public void setDetailExtraPrice(long detailExtraPrice) {
        this.detailExtraPrice = detailExtraPrice;
    }

    public long getSpecAddPrice() {
        return specAddPrice;
    }

    public void setSpecAddPrice(long specAddPrice) {
        this.specAddPrice = specAddPrice;
    }

    public String getSpecType() {
        return specType;
    }

    public void setSpecType(String specType) {
        this.specType = specType;
    }

    public long getDetailTempId() {
        return detailTempId;
    }

    public void setDetailTempId(long detailTempId) {
        this.detailTempId = detailTempId;
    }
    public String getMarkupType() {
        return markupType;
    }
    public void setMarkupType(String markupType) {
        this.markupType = markupType;
    }
    public String getIsUpPackagePrice() {
        return isUpPackagePrice;
    }
    public void setIsUpPackagePrice(String isUpPackagePrice) {
        this.isUpPackagePrice = isUpPackagePrice;
    }
    /**
     * Both type checks compare against the codes in the specType field comment. The empty default
     * matches neither of them.
     */
    public boolean isSpecNormal() {
        return "00".equals(specType);
    }
    public boolean isSpecBehavior() {
        return "02".equals(specType);
    }
    public void parseWithJSON(JSONObject object) {
        specId = object.optLong("specId");
        specDetailId = object.optLong("specDetailId");
        detailNo = object.optLong("detailNo");
        specName = object.optString("specName");
        specDetailDesc = object.optString("specDetailDesc");
        detailExtraPrice = object.optLong("detailExtraPrice");
        detailTempId = object.optLong("detailTempId");
        specType = object.optString("specType");
        markupType = object.optString("markupType");
        // Depends on markupType and detailExtraPrice being parsed first. Example: with markupType
        // "02", no "specAddPrice" key and detailExtraPrice 200, the result is 200. With markupType
        // "00" it is 0.
        specAddPrice = isOneSpecPrice() ? object.optLong("specAddPrice", detailExtraPrice) : 0;
        isUpPackagePrice = object.optString("isUpPackagePrice");
    }

    /**
     * Leaves detailExtraPrice, specAddPrice and isUpPackagePrice as they were. Missing string keys
     * become "" through fstr instead of null.
     */
    public void parseWithJSONForKDS(com.alibaba.fastjson2.JSONObject object) {
        specId = object.getLongValue("specId");
        specDetailId     = object.getLongValue("specDetailId");
        detailNo         = object.getLongValue("detailNo");
        specName         = fstr(object, "specName");
        specDetailDesc   = fstr(object, "specDetailDesc");
        detailTempId = object.getLongValue("detailTempId");
        specType         = fstr(object, "specType");
        markupType       = fstr(object, "markupType");

  }

    /**
     * Returns the string value for the key, or "" when it is absent or null.
     */
    static String fstr(com.alibaba.fastjson2.JSONObject object, String key) {
        String s = object.getString(key);
        return s != null ? s : "";
    }

    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            OrderSpecModel that = (OrderSpecModel)o;
            // All three fields must match: both ids, and then the description compared with
            // String.equals on this object's value.
            return this.specId == that.specId && this.specDetailId == that.specDetailId ? this.specDetailDesc.equals(that.specDetailDesc) : false;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects produce equal
        // hashes.
        return Objects.hash(new Object[]{this.specId, this.specDetailDesc, this.specDetailId});
    }

    public boolean isOneSpecPrice() {
        return "02".equals(markupType);
    }

    public String getCountSpecDetailDesc() {
        // Example: with count 2 the result is the description, then "*", then
        // StringUtil.formatCount(2). With count 1 it is the bare description.
        if (this.count <= 1) {
            return this.specDetailDesc;
        } else {
            return this.specDetailDesc + "*" + StringUtil.formatCount(this.count);
        }
    }

    public String getCountSpecDetailDescMainLanguage() {
        if (this.count <= 1) {
            return getSpecDetailDescMainLanguage();
        } else {
            return getSpecDetailDescMainLanguage() + "*" + StringUtil.formatCount(this.count);
        }
    }

    /**
     * Returns null when no sub-language text exists, so callers can tell when there is no
     * second-language line.
     */
    public String getSubLanguageCountDetailDesc() {
        String langDetail = getDetailDescBySubLanguage();
        if (android.text.TextUtils.isEmpty(langDetail)) {
            return null;
        }
        if (this.count <= 1) {
            return langDetail;
        } else {
            return langDetail + "*" + StringUtil.formatCount(this.count);
        }
    }

    /**
     * Each missing language info is looked up by detailTempId. If a lookup returns null, the field
     * stays null and the lookup runs again on the next call.
     */
    public void loadLanguageInfo() {
        if (specDetailDescLanguageInfo == null) {
            specDetailDescLanguageInfo = com.talvatia.pay.saas.manager.SqliteProductManager.getInstance()
                    .getLanguageInfo(7, detailTempId, 0L);
        }
        if (specNameLanguageInfo == null) {
            specNameLanguageInfo = com.talvatia.pay.saas.manager.SqliteProductManager.getInstance()
                    .getLanguageInfo(6, detailTempId, 0L);
        }
    }

    /**
     * Stores the translations for mainLang into the fields that the MainLanguage getters prefer
     * over the plain names.
     */
    public void loadLanguageToMainField(String mainLang) {
        loadLanguageInfo();
        if (specDetailDescLanguageInfo != null) {
            this.specDetailDescMainLanguage = specDetailDescLanguageInfo.getLanguage(mainLang, specDetailDesc);
        }
        if (specNameLanguageInfo != null) {
            this.specNameMainLanguage = specNameLanguageInfo.getLanguage(mainLang, specName);
        }
    }

    public String getDetailDescBySubLanguage() {
        loadLanguageInfo();
        // The language info is loaded even when multi-language display is off. In that case the
        // method still returns null.
        if (!LanguageInfoModel.isProductShowMultiLanguage()) {
            return null;
        }
        if (specDetailDescLanguageInfo != null) {
            return specDetailDescLanguageInfo.getLanguage(
                    SSAppConfig.getShopConfig().getProductSubLanguage(), null);
        }
        return null;
    }

}
