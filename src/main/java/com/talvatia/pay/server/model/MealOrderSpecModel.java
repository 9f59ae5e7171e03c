/*
 * Holds one spec attribute chosen for an item on an order: which spec and option it is, its
 * prices, its type, and the third-party order and item numbers it belongs to. Besides plain
 * accessors, parseExtJson fills in a missing spec surcharge from the option surcharge. Three
 * predicates turn code strings into flags. linkOrderProductModel copies the third-party numbers
 * from the item this attribute belongs to.
 */
package com.talvatia.pay.server.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.db.R;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 订单商品详情规格属性表
 */
public class MealOrderSpecModel extends SBaseModel {
    private long tableId;//订单商品详情属性标识
    private long detailNo;//商品详情标识
    /**
     * Only linkOrderProductModel replaces this value, since no setter for it is declared here;
     * until then it stays an empty string.
     */
    private String thirdDetailNo = "";//第三方商品详情标识
    private String thirdOrderNo = "";//第三方订单详情标识
    private long specId;//规格标识（规格标识）
    private String specName;//规格名称
    private long specDetailId;//规格明细标识（规格项目）
    private String specDetailDesc;//规格明细描述（规格项目值）
    /**
     * parseExtJson uses this as the fallback for specAddPrice when the markup type is "02".
     */
    private long detailExtraPrice;//规格明细描述的附加费（规格项目单价）

    private long specAddPrice;//规格的附加价格

    /**
     * Defaults to "1", so pkgAddPrice returns true unless a different value is set.
     */
    private String isUpPackagePrice = "1";//是否“提高打包费”标识：1：提高打包费
    private String specType;//规格类型：00：普通规格、02：行为

    private long detailTempId = 0;//菜品唯一标记
    private String detailName = "";//规格明细名称

    /**
     * Starts empty, so isOneSpecPrice is false until a markup type of "02" is set; this code is
     * read separately from specType, whose own "02" means behavior.
     */
    private String markupType = ""; // 加价方式
    public boolean isOneSpecPrice() {
        return "02".equals(markupType);
    }

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public String getThirdDetailNo() {
        return thirdDetailNo;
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

    public String getSpecDetailDesc() {
        return specDetailDesc;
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

    /**
     * Only applies the surcharge fallback: with markupType "02" and specAddPrice 0, specAddPrice
     * takes detailExtraPrice, so 0 becomes 300 when detailExtraPrice is 300, while a specAddPrice
     * of 150 is kept; with any other markup type nothing changes.
     */
    @Override
    public void parseExtJson() {
        // 单规格加价且未设置规格附加价时，取明细附加费
        if(isOneSpecPrice() && this.specAddPrice == 0) {
            this.specAddPrice = detailExtraPrice;
        }
    }

    public String getSpecType() {
        return specType;
    }

    public void setSpecType(String specType) {
        this.specType = specType;
    }

    /**
     * Compares against the constant first, so a null specType gives false instead of throwing;
     * isSpecBehavior works the same way.
     */
    public boolean isSpecNormal() {
        return "00".equals(specType); // 规格
    }

    public boolean isSpecBehavior() {
        return "02".equals(specType); // 分项
    }

    public long getDetailTempId() {
        return detailTempId;
    }

    public void setDetailTempId(long detailTempId) {
        this.detailTempId = detailTempId;
    }

    public String getIsUpPackagePrice() {
        return isUpPackagePrice;
    }

    public void setIsUpPackagePrice(String isUpPackagePrice) {
        this.isUpPackagePrice = isUpPackagePrice;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public String getMarkupType() {
        return markupType;
    }

    public void setMarkupType(String markupType) {
        this.markupType = markupType;
    }

    /**
     * Only the exact string "1" counts; null, "0" or any other value means no packing fee is
     * added.
     */
    public boolean pkgAddPrice() {
        return "1".equals(isUpPackagePrice); // 是：需要添加打包费
    }

    /**
     * Does nothing for a null argument. When either third-party number on the item is empty, an
     * exception with a localized message is built and only its stack trace is printed, so the
     * caller carries on uninterrupted.
     */
    public void linkOrderProductModel(MealOrderProductModel mealOrderProductModel) {
        if(mealOrderProductModel != null) {
            if(TextUtils.isEmpty(mealOrderProductModel.getThirdOrderNo()) || TextUtils.isEmpty(mealOrderProductModel.getThirdDetailNo())) {
                try {
                    throw new Exception(I18nUtils.getString(R.string.she_zhi_li_xian_shang_pin_de_shu_xing_thirdorderno_huo_zhe_thirddetailno_wei_kong));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Both values are copied whether or not the check above found them empty, so this spec
            // ends up with the item's numbers even when they are empty or null.
            this.thirdOrderNo = mealOrderProductModel.getThirdOrderNo();
            this.thirdDetailNo = mealOrderProductModel.getThirdDetailNo();
        }
    }
}
