package com.talvatia.pay.saas.model;

public class SpecItemModel extends BaseModel {
    public ProductModel productModel;
    private long specDetailId;
    public int count;
    private int packageNumber;
    public String markupType;
    private int calcNumber;
    private int specDetailOtherId;
    private boolean must;
    private boolean defSelect;
    private boolean notSell;
    private long detailTempId;
    private long relateDetailTempId;
    private long price;
    private long changedSpecDetailId;
    private int pkgGoodsExtraPrice;
    public boolean isOverSell;
    private String detailDescMainLanguage;
    private String detailDescBySubLanguage;
    private long rowId;
    private String detailDesc;
    private long specId;
    private long basePrice;
    private String isUpPackagePrice;
    private boolean oneSpecPrice;
    private boolean canSelect;

    public long getSpecDetailId() {
        return specDetailId;
    }

    public void setSpecDetailId(long specDetailId) {
        this.specDetailId = specDetailId;
    }

    public int getPackageNumber() {
        return packageNumber;
    }

    public void setPackageNumber(int packageNumber) {
        this.packageNumber = packageNumber;
    }

    public int getCalcNumber() {
        return calcNumber;
    }

    public void setCalcNumber(int calcNumber) {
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

    public int getPkgGoodsExtraPrice() {
        return pkgGoodsExtraPrice;
    }

    public void setPkgGoodsExtraPrice(int pkgGoodsExtraPrice) {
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

    public long getBasePrice() {
        return basePrice;
    }

    public String getIsUpPackagePrice() {
        return isUpPackagePrice;
    }

    public boolean isOneSpecPrice() {
        return oneSpecPrice;
    }

    public boolean isCanSelect() {
        return canSelect;
    }
}
