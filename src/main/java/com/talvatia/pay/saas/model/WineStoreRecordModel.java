/*
 * Holds one stored-wine record: owner contact, shop, times, remaining quantity and the linked
 * detail lines. Plain getters return raw values. The ...Txt getters and getExpireTime build
 * display text by prefixing a translated label from I18nUtils, and most ...Txt getters return ""
 * when their field is empty. The status text and isCanTakeWine both derive from expired and
 * totalRemainNumber, so a change to one rule should be mirrored in the other.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public class WineStoreRecordModel {
    /**
     * 存酒编号
     */
    private long keepNo;

    /**
     * 顾客名
     */
    private String customerName;

    /**
     * 商户号
     */
    private String mchntCd;

    /**
     * 门店id
     */
    private long shopId;

    /**
     * 存酒时间
     */
    private String storeTime;

    /**
     * 到期时间
     */
    private String expireTime;

    /**
     * 更新时间
     */
    private String updTime;

    /**
     * 是否过期
     */
    private boolean expired;

    /**
     * 备注
     */
    private String remrak;

    /**
     * 存放地点
     */
    private String keepPlace;

    /**
     * 存酒图片地址
     */
    private String picUrl;

    /**
     * 最后一次取出时间
     */
    private String lastTakeTime;


    private String reserve1;

    /**
     * 总剩余数量
     */
    private double totalRemainNumber;

    /**
     * 客户手机号
     */
    private String phone = "";
    /**
     * 客户手机号对应的区号
     */
    private String countryCode = "";

    /**
     * 关联的存酒明细
     */
    private List<WineInfoModel> keepWineDetail = new ArrayList<>();

    private String keepTime;

    private String cashierId;

    public long getKeepNo() {
        return keepNo;
    }

    /**
     * Display form of the number, for example keepNo 42 gives "#42".
     */
    public String getKeepNoTxt() {
        return "#" + keepNo;
    }

    public void setKeepNo(long keepNo) {
        this.keepNo = keepNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Joins the area code and phone with no separator, except when the code is empty or "86",
     * where only the phone is returned. For example, code "1" and phone "5550100" give "15550100".
     * An empty phone returns "" whatever the code.
     */
    public String getPhoneWithAreaCode() {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }

        String areaCode = getCountryCode();
        if (!TextUtils.isEmpty(areaCode) && !"86".equals(areaCode)) {
            return areaCode + phone;
        }
        return phone;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getKeepPlace() {
        return keepPlace;
    }

    public void setKeepPlace(String keepPlace) {
        this.keepPlace = keepPlace;
    }

    public String getStoreTime() {
        return storeTime;
    }

    public void setStoreTime(String storeTime) {
        this.storeTime = storeTime;
    }

    public String getExpireTime() {
        // Prefixes the translated dao_qi_shi_jian_b_2 label. getExpireTimeO returns the stored
        // value without it.
        return I18nUtils.getString(R.string.dao_qi_shi_jian_b_2)+expireTime;
    }

    public String getExpireTimeO() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getRemrak() {
        return remrak;
    }

    public String getRemrakTxt() {
        // Returns "" when remrak is empty; otherwise returns the bei_zhu_b label followed by the
        // text. The other ...Txt getters below follow the same pattern with their own label.
        return TextUtils.isEmpty(remrak) ? "" : I18nUtils.getString(R.string.bei_zhu_b)+remrak;
    }

    public void setRemrak(String remrak) {
        this.remrak = remrak;
    }

    public String getKeepTime() {
        return keepTime;
    }

    /**
     * Returns the stored list itself, so changes made by callers alter this record. setDetailList
     * may replace it, including with null.
     */
    public List<WineInfoModel> getDetailList() {
        return keepWineDetail;
    }

    public String getLastTakeTime() {
        return lastTakeTime;
    }

    public String getLastTakeTimeTxt() {
        return TextUtils.isEmpty(lastTakeTime) ? "" : I18nUtils.getString(R.string.shang_ci_qu_chu_shi_jian_b) + lastTakeTime;
    }

    public void setLastTakeTime(String lastTakeTime) {
        this.lastTakeTime = lastTakeTime;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getUpdTime() {
        return updTime;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public double getTotalRemainNumber() {
        return totalRemainNumber;
    }

    public void setTotalRemainNumber(double totalRemainNumber) {
        this.totalRemainNumber = totalRemainNumber;
    }

    public String getCountryCode() {
        // Replaces null with "" and stores it, so the area-code checks in getPhoneWithAreaCode and
        // showPhoneInfo never see null.
        if (countryCode == null) {
            countryCode = "";
        }
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getRecordStausTxt() {
        // There are four cases. Expired with wine left gives wine_out_time. Not expired with none
        // left gives wine_finished. Not expired with some left gives dai_qu_chu. Expired with none
        // left falls through to "-". A remaining count of 0 counts as none.
        if (expired && totalRemainNumber > 0) {
            return I18nUtils.getString(R.string.wine_out_time);
        }

        if (!expired) {
            if (totalRemainNumber <= 0) {
                return I18nUtils.getString(R.string.wine_finished);
            }
            return I18nUtils.getString(R.string.dai_qu_chu);
        }

        return "-";
    }

    public boolean isCanTakeWine() {
        // True exactly in the dai_qu_chu case of getRecordStausTxt: not expired and
        // totalRemainNumber above 0. So 0.5 remaining still returns true.
        if (expired) {
            return false;
        }
        return !(totalRemainNumber <= 0);
    }

    public String getCustomerName() {
        // Stores "" in place of null. getCustomerNameTxt reads the field directly and treats null
        // the same as empty.
        if (customerName == null) {
            customerName = "";
        }
        return customerName;
    }

    public String getCustomerNameTxt() {
        return TextUtils.isEmpty(customerName) ? "" : I18nUtils.getString(R.string.gu_ke_ming_cheng_b) + customerName;
    }

    public void setDetailList(List<WineInfoModel> keepWineDetail) {
        this.keepWineDetail = keepWineDetail;
    }

    public String getCashierIdTxt() {
        return TextUtils.isEmpty(cashierId) ? "" : I18nUtils.getString(R.string.cao_zuo_ren_b) + cashierId;
    }

    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public String showPhoneInfo(){
        if(TextUtils.isEmpty(phone)){
            return "";
        }

        // The phone passes through StringHelp.keepPhoneScreat before display. Unlike
        // getPhoneWithAreaCode, any non-empty code, including "86", is prepended with a hyphen.
        String phoneIn= StringHelp.keepPhoneScreat(getPhone());

        if(TextUtils.isEmpty(getCountryCode())){
            return phoneIn;
        }

        return getCountryCode()+"-"+phoneIn;

    }

}
