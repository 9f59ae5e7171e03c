/*
 * Holds a product for kitchen display and picks which name and unit to show. loadLanguageToField
 * fills cached localized name and unit strings from LanguageInfoModel objects. getDisplayGoodsName
 * then prefers an alias chosen by the display type, then that cached name, then the raw goodsName.
 * The cache stays empty, and raw values are shown, until loadLanguageToField runs with a non-empty
 * language. Equality and hashing use goodsId alone.
 */
package com.talvatia.pay.kds;

import android.text.TextUtils;

import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.LanguageInfoModel;

import java.util.Objects;

/**
 * Two instances with the same goodsId are equal whatever their other fields, so sets and map keys
 * hold one entry per product id.
 */
public class KDSGoodModel extends BaseModel {
    public long goodsId;// 商品ID,商品ID做hashcode 唯一键循环依赖的表示用
    private long parentGoodsId = 0L;
    public long goodsSn = 0;// 商品SN
    public String goodsName;// 商品名称
    public String stockZhUnit = "";//单位中文
    public double goodsCount = 0;
    public String confSpecGoods = "0"; //是否存在规格信息(0:无规格,1:多规格)
    public String weighGoods = "0"; //0:普通商品,1:称重商品
    public long saleCopiesLimit;
    public String isPackageGoods;
    public String isSellOut = "0";//商品售罄状态 0 不售罄 1.售罄

    public String posAlias;//别名
    public String kitchenAlias;//别名
    /**
     * 与该商品关联的主商品ID
     */
    private long relateGoodsId;
    public long getGoodsId() {
        return goodsId;
    }
    public String typeId;


    public String barCode;  //商品条形码
    public String goodsNameEn;  //商品英文名称
    public String goodsNameFullEn;  //商品英文全称

    // 缓存的语言字符串（和当前语言匹配的）
    private String goodsNameMainLanguage;
    private String stockUnitMainLanguage;
    // 缓存的多语言信息（方便查询）
    private LanguageInfoModel goodsNameLanguageInfo;
    private LanguageInfoModel specNameLanguageInfo;
    private LanguageInfoModel stockUnitLanguageInfo;


    public String getGoodsNameMainLanguage() {
        return goodsNameMainLanguage;
    }
    public void setGoodsNameMainLanguage(String goodsNameMainLanguage) {
        this.goodsNameMainLanguage = goodsNameMainLanguage;
    }

    public void setGoodsNameLanguageInfo(LanguageInfoModel goodsNameLanguageInfo) {
        this.goodsNameLanguageInfo = goodsNameLanguageInfo;
    }

    public LanguageInfoModel getGoodsNameLanguageInfo() {
        return goodsNameLanguageInfo;
    }

    public void setSpecNameLanguageInfo(LanguageInfoModel specNameLanguageInfo) {
        this.specNameLanguageInfo = specNameLanguageInfo;
    }

    public LanguageInfoModel getSpecNameLanguageInfo() {
        return specNameLanguageInfo;
    }

    public void setStockUnitLanguageInfo(LanguageInfoModel stockUnitLanguageInfo) {
        this.stockUnitLanguageInfo = stockUnitLanguageInfo;
    }

    public LanguageInfoModel getStockUnitLanguageInfo() {
        return stockUnitLanguageInfo;
    }

    public String getStockUnitMainLanguage() {
        return stockUnitMainLanguage;
    }
    public void setStockUnitMainLanguage(String stockUnitMainLanguage) {
        this.stockUnitMainLanguage = stockUnitMainLanguage;
    }

    /**
     * An empty language returns at once and leaves any cached values untouched. A non-empty spec
     * translation is appended in brackets, e.g. "Noodles" and "Large" give "Noodles[Large]". The
     * unit cache changes only when unit info is present, so an earlier value can remain.
     */
    public void loadLanguageToField(String language) {
        if (TextUtils.isEmpty(language)) {
            return;
        }

        if (goodsNameLanguageInfo != null) {
            this.goodsNameMainLanguage = goodsNameLanguageInfo.getLanguage(language, goodsName);
            if (specNameLanguageInfo != null) {
                String specNameLanguage = specNameLanguageInfo.getLanguage(language, null);
                if (!TextUtils.isEmpty(specNameLanguage)) {
                    this.goodsNameMainLanguage = this.goodsNameMainLanguage + "[" + specNameLanguage + "]";
                }
            }

        } else {
            // With no name info, the raw goodsName (possibly null) is cached, so
            // getDisplayGoodsName falls through to getGoodsName when it is empty.
            this.goodsNameMainLanguage = this.goodsName;
        }


        if (stockUnitLanguageInfo != null) {
            this.stockUnitMainLanguage = stockUnitLanguageInfo.getLanguage(language, stockZhUnit);
        }
    }

    /**
     * Reads the current setting from KDSGoodsNameDisplay on every call, so a change there shows up
     * without reloading the product.
     */
    public String getDisplayGoodsName() {
        String displayType = KDSGoodsNameDisplay.getDisplayType();
        return getDisplayGoodsName(displayType);
    }
    /**
     * "01" selects posAlias and "02" selects kitchenAlias, each only when non-empty. Any other
     * type, or an empty alias, falls back to the localized name and then to the raw name.
     */
    public String getDisplayGoodsName(String displayType) {
        if ("01".equals(displayType) && !TextUtils.isEmpty(posAlias)) {
            return posAlias;
        } else if ("02".equals(displayType) && !TextUtils.isEmpty(kitchenAlias)) {
            return kitchenAlias;
        } else if (!TextUtils.isEmpty(this.goodsNameMainLanguage)) {
            return this.goodsNameMainLanguage;
        } else {
            return this.getGoodsName();
        }
    }

    /**
     * Falls back to stockZhUnit when no localized unit was cached.
     */
    public String getDisplayUnit() {
        if (!TextUtils.isEmpty(this.stockUnitMainLanguage)) {
            return this.stockUnitMainLanguage;
        } else {
            return this.stockZhUnit;
        }
    }


    public long getParentGoodsId() {
        return parentGoodsId;
    }

    public void setParentGoodsId(long parentGoodsId) {
        this.parentGoodsId = parentGoodsId;
    }

    public long getRelateGoodsId() {
        // A stored 0 means no related product, and the product's own goodsId is returned instead.
        if (this.relateGoodsId == 0){
            return this.goodsId;
        }
        return relateGoodsId;
    }

    public void setRelateGoodsId(long relateGoodsId) {
        this.relateGoodsId = relateGoodsId;
    }

    public boolean isPackage() {
        return "1".equals(isPackageGoods);
    }
    public boolean isWeighGoods() {
        return "1".equals(weighGoods);
    }

    public String getGoodsName() {
        // A null name is replaced by "" in the field itself, so later callers never see null.
        if (TextUtils.isEmpty(goodsName)) {
            goodsName = "";
        }
        return goodsName;
    }
    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        KDSGoodModel that = (KDSGoodModel) o;

        return goodsId == that.goodsId;
    }
    @Override
    public int hashCode() {
        // Based on goodsId only, matching equals.
        return Objects.hashCode(goodsId);

    }
}
