/*
 * Models one spec option or package item of a product. It is filled either by the inherited JSON
 * fill or, for package items, field by field from a package JSON object. The item can then be
 * bound to a product from the local store and given localised names. languageInfo is cached on the
 * item, so it is looked up at most once while the lookup succeeds. copyNewItemModel round-trips
 * the item through Gson, which gives the copy its own product object, and passes languageInfo
 * across by hand because Gson skips transient fields.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;
import com.google.gson.Gson;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import org.json.JSONObject;

public class SpecItemModel extends BaseModel {
    public ProductModel productModel;
    private long specDetailId;
    /**
     * Starts at 1, so a new item counts as one unit until a caller changes it.
     */
    public double count = 1;
    /**
     * Set from goodsNumber by parseWithPckJSON; calcNumber starts at the same value there.
     */
    private double packageNumber;
    public String markupType;
    private double calcNumber;
    private int specDetailOtherId;
    private boolean must;
    private boolean defSelect;
    private boolean notSell;
    private long detailTempId;
    private long relateDetailTempId;
    private long price;
    private long changedSpecDetailId;
    private long pkgGoodsExtraPrice;
    /**
     * Read by isCanSelect only when stock is being checked.
     */
    public boolean isOverSell;
    private String detailDescMainLanguage;
    private String detailDescBySubLanguage;
    private long rowId;
    private String detailDesc;
    private long specId;
    private long basePrice;
    private String isUpPackagePrice;
    private boolean oneSpecPrice;
    /**
     * Transient, so Gson neither writes nor reads it; copyNewItemModel copies the reference across
     * itself.
     */
    public transient LanguageInfoModel languageInfo;

    public long getSpecDetailId() {
        return specDetailId;
    }

    public void setSpecDetailId(long specDetailId) {
        this.specDetailId = specDetailId;
    }

    public double getPackageNumber() {
        return packageNumber;
    }

    public void setPackageNumber(double packageNumber) {
        this.packageNumber = packageNumber;
    }

    public double getCalcNumber() {
        return calcNumber;
    }

    public void setCalcNumber(double calcNumber) {
        this.calcNumber = calcNumber;
    }

    public int getSpecDetailOtherId() {
        return specDetailOtherId;
    }

    public void setSpecDetailOtherId(int specDetailOtherId) {
        this.specDetailOtherId = specDetailOtherId;
    }

    public boolean isMust() {
        return must;
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    public boolean isDefSelect() {
        return defSelect;
    }

    public boolean isNotSell() {
        return notSell;
    }

    public long getDetailTempId() {
        return detailTempId;
    }

    public long getRelateDetailTempId() {
        return relateDetailTempId;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getChangedSpecDetailId() {
        return changedSpecDetailId;
    }

    public void setChangedSpecDetailId(long changedSpecDetailId) {
        this.changedSpecDetailId = changedSpecDetailId;
    }

    public long getPkgGoodsExtraPrice() {
        return pkgGoodsExtraPrice;
    }

    public void setPkgGoodsExtraPrice(long pkgGoodsExtraPrice) {
        this.pkgGoodsExtraPrice = pkgGoodsExtraPrice;
    }

    public String getDetailDescMainLanguage() {
        return detailDescMainLanguage;
    }

    public String getDetailDescBySubLanguage() {
        return detailDescBySubLanguage;
    }

    public long getRowId() {
        return rowId;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public long getSpecId() {
        return specId;
    }

    public void setSpecId(long specId) {
        this.specId = specId;
    }

    public long getBasePrice() {
        return basePrice;
    }

    public String getIsUpPackagePrice() {
        return isUpPackagePrice;
    }

    public boolean isOneSpecPrice() {
        return oneSpecPrice;
    }

    /**
     * Delegates to the inherited fillWithJSON, unlike parseWithPckJSON, which reads named keys one
     * by one.
     */
    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
    }

    /**
     * Reads a package item: the product it stands for, its count and its extra price.
     */
    public void parseWithPckJSON(JSONObject itemObj) {
        // optLong gives 0 when the key is missing or not a number, so specDetailId is then 0.
        specDetailId = itemObj.optLong("goodsId");
        detailDesc = itemObj.optString("goodsName");
        // The main-language name starts as the raw name; loadLanguageToField may replace it later.
        detailDescMainLanguage = detailDesc;
        // A missing goodsNumber defaults to 1. The int is widened to double, e.g. 2 becomes 2.0.
        packageNumber = itemObj.optInt("goodsNumber", 1);
        // calcNumber starts equal to packageNumber; later changes to either one do not affect the
        // other.
        calcNumber = packageNumber;
        // Both prices default to 0 when their keys are absent.
        pkgGoodsExtraPrice = itemObj.optLong("extraPrice");
        price = itemObj.optLong("goodsPrice");
        // optString gives "" for a missing key, and addUpPackagePrice then returns false.
        isUpPackagePrice = itemObj.optString("isUpPackagePrice");
        // Only the exact string "1" marks the item as chosen by default; a missing key or any
        // other value gives false.
        defSelect = "1".equals(itemObj.optString("isDefault"));
    }

    /**
     * Binds the item to its product in the local store; an item whose product is not there is left
     * without one.
     */
    public void loadPkgProductModel(ProductModel productModel) {
        this.productModel = productModel;
        // Names from the product fill in only when none came from the JSON; TextUtils.isEmpty
        // treats null and "" alike. A null product clears the binding and keeps the names
        // unchanged.
        if (productModel != null && TextUtils.isEmpty(detailDesc)) {
            detailDesc = productModel.getGoodsName();
            detailDescMainLanguage = productModel.getGoodsNameMainLanguage();
        }
    }

    /**
     * The item is a product whose own specs are picked in a dialog of their own, unless it is not
     * on sale or, checking stock, is sold out.
     */
    public boolean isCanSelect(boolean checkStock) {
        // All conditions must hold. Example: with a product that has spec relations, notSell false
        // and isOverSell true, checkStock true gives false and checkStock false gives true. A null
        // product always gives false.
        return productModel != null && productModel.isHasSpecRelate() && !notSell && (!checkStock || !isOverSell);
    }

    public void loadLanguageInfo() {
        // Cached on the item. If the lookup returns null, the next call queries again.
        if (languageInfo == null) {
            // Looked up by the item's template ids; the first argument is a constant passed as is.
            languageInfo = SqliteProductManager.getInstance().getLanguageInfo(7, detailTempId, relateDetailTempId);
        }
    }

    public void loadLanguageToField(String language) {
        // Loads language info first, so the lines below see the cached value or null.
        loadLanguageInfo();
        // Without language info the main-language name falls back to detailDesc.
        detailDescMainLanguage = languageInfo != null ? languageInfo.getLanguage(language, detailDesc) : detailDesc;
        // The sub-language name is null when there is no language info; otherwise it comes from
        // the shop's configured product sub-language, with null as the fallback.
        detailDescBySubLanguage = languageInfo != null
                ? languageInfo.getLanguage(SSAppConfig.getShopConfig().getProductSubLanguage(), null) : null;
    }

    /**
     * A copy of the item with its own product, so picking on the copy leaves this one alone.
     */
    public SpecItemModel copyNewItemModel() {
        // The serialise-then-parse round trip builds fresh objects for every field Gson writes,
        // including productModel, so the copy shares none of them with this item.
        Gson gson = new Gson();
        SpecItemModel item = gson.fromJson(gson.toJson(this), SpecItemModel.class);
        // Restored by hand because Gson skipped the transient field; the copy shares this
        // reference.
        item.languageInfo = languageInfo;
        return item;
    }

    /**
     * The item's base price is added to the package's price.
     */
    public boolean addUpPackagePrice() {
        // True only for the exact string "1"; null or any other value gives false.
        return "1".equals(isUpPackagePrice);
    }
}
