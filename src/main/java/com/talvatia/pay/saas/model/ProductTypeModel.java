/*
 * Models a product type with its id, parent id, sort order, product count and names in several
 * languages. loadLanguageToField looks up the type's translation record once through
 * SqliteProductManager and stores the chosen name in typeNameMainLanguage. getTypeNameMainLanguage
 * then returns that name, or typeName while it is empty. The public check, isFinanceGroup and
 * strResId fields are plain state that callers read and write directly.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.manager.SqliteProductManager;
import java.util.List;

public class ProductTypeModel extends BaseModel {
    private long typeId;
    private String typeName;
    public boolean isFinanceGroup;
    private long pid;
    private String typeNameMainLanguage;
    private long productCount;
    private String typeNameBySubLanguage;
    private long id;
    private String json;
    private List<ProductTypeLangInfo> goodsTypeLangList;
    private long sort;
    public boolean check;
    public int strResId;
    /**
     * Cached translation record, filled by loadLanguageToField; transient, so Java serialization
     * leaves it out.
     */
    private transient LanguageInfoModel typeNameLanguageInfo;

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getTypeNameMainLanguage() {
        // A null or empty main-language name falls back to typeName, so the plain name shows until
        // loadLanguageToField has run.
        return TextUtils.isEmpty(typeNameMainLanguage) ? typeName : typeNameMainLanguage;
    }

    public long getProductCount() {
        return productCount;
    }

    public void setProductCount(long productCount) {
        this.productCount = productCount;
    }

    public String getTypeNameBySubLanguage() {
        return typeNameBySubLanguage;
    }

    public long getId() {
        return id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public List<ProductTypeLangInfo> getGoodsTypeLangList() {
        return goodsTypeLangList;
    }

    public long getSort() {
        return sort;
    }

    /**
     * Shows the type's name in the given language; without a translation the name stays.
     */
    public void loadLanguageToField(String language) {
        if (typeNameLanguageInfo == null) {
            // The lookup runs only while the cache is null; a null result leaves it null, so the
            // next call queries again.
            typeNameLanguageInfo = SqliteProductManager.getInstance().getLanguageInfo(1, typeId, 0);
        }
        // Without a record the main-language name is reset to typeName; getLanguage is given
        // typeName as its fallback.
        typeNameMainLanguage = typeNameLanguageInfo != null ? typeNameLanguageInfo.getLanguage(language, typeName) : typeName;
    }
}
