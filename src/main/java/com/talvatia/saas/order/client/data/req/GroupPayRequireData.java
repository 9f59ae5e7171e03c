/*
 * Describes one group-buying payment type chosen for the order, together with the voucher entries
 * used under it. It also records which goods those vouchers may cover and when they are valid. The
 * voucher entries live in groupPayInfoList, the only reference field initialised to a value. The
 * time window follows the pattern of the discount key classes but names its Date bounds
 * startTmDate and endTmDate. The class only stores values, and all matching against the cart
 * happens in the code that reads it.
 */
package com.talvatia.saas.order.client.data.req;

import com.talvatia.saas.order.client.data.GroupPayDetail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 一种团购支付方式及其券明细
 */
public class GroupPayRequireData {
    private String groupPayName;
    private String groupPayType;
    /**
     * Nothing here generates a value, so it stays null until a caller sets it.
     */
    private String uuid;
    /** 00 全部 01 排除固定价 02 只含 optionalGoodsIdList 03 排除 optionalGoodsIdList */
    private String optionalGoodsType;
    /**
     * Primitive booleans, so canOverDis and fixGoodsCanDis are both false unless a caller sets
     * them.
     */
    private boolean canOverDis;
    private boolean fixGoodsCanDis;
    /**
     * Read together with the optionalGoodsType codes. For example, with the list [7, 9], code 02
     * limits the vouchers to goods 7 and 9, and code 03 lets them cover every goods except 7 and
     * 9. The list is null until set.
     */
    private List<Long> optionalGoodsIdList;
    private String detailType;
    private String hasExpire;
    private String isForever;
    private String dayOfWeek;
    private String isAvailableHoliday;
    private String effectiveTime;
    private String startHours;
    private String endHours;
    private String startTm;
    private String endTm;
    /**
     * The String fields startTm and endTm above are not derived from these Date bounds or updated
     * with them. Both getters return the stored mutable Date instances.
     */
    private Date startTmDate;
    private Date endTmDate;
    /**
     * Starts as an empty ArrayList, so vouchers can be added with no null check.
     * setGroupPayInfoList replaces it with whatever is passed, including null.
     */
    private List<GroupPayDetail> groupPayInfoList = new ArrayList<>();

    public String getGroupPayName() {
        return groupPayName;
    }

    public void setGroupPayName(String groupPayName) {
        this.groupPayName = groupPayName;
    }

    public String getGroupPayType() {
        return groupPayType;
    }

    public void setGroupPayType(String groupPayType) {
        this.groupPayType = groupPayType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOptionalGoodsType() {
        return optionalGoodsType;
    }

    public void setOptionalGoodsType(String optionalGoodsType) {
        this.optionalGoodsType = optionalGoodsType;
    }

    public boolean isCanOverDis() {
        return canOverDis;
    }

    public void setCanOverDis(boolean canOverDis) {
        this.canOverDis = canOverDis;
    }

    public boolean isFixGoodsCanDis() {
        return fixGoodsCanDis;
    }

    public void setFixGoodsCanDis(boolean fixGoodsCanDis) {
        this.fixGoodsCanDis = fixGoodsCanDis;
    }

    public List<Long> getOptionalGoodsIdList() {
        return optionalGoodsIdList;
    }

    public void setOptionalGoodsIdList(List<Long> optionalGoodsIdList) {
        this.optionalGoodsIdList = optionalGoodsIdList;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getHasExpire() {
        return hasExpire;
    }

    public void setHasExpire(String hasExpire) {
        this.hasExpire = hasExpire;
    }

    public String getIsForever() {
        return isForever;
    }

    public void setIsForever(String isForever) {
        this.isForever = isForever;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getIsAvailableHoliday() {
        return isAvailableHoliday;
    }

    public void setIsAvailableHoliday(String isAvailableHoliday) {
        this.isAvailableHoliday = isAvailableHoliday;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getStartHours() {
        return startHours;
    }

    public void setStartHours(String startHours) {
        this.startHours = startHours;
    }

    public String getEndHours() {
        return endHours;
    }

    public void setEndHours(String endHours) {
        this.endHours = endHours;
    }

    public String getStartTm() {
        return startTm;
    }

    public void setStartTm(String startTm) {
        this.startTm = startTm;
    }

    public String getEndTm() {
        return endTm;
    }

    public void setEndTm(String endTm) {
        this.endTm = endTm;
    }

    public Date getStartTmDate() {
        return startTmDate;
    }

    public void setStartTmDate(Date startTmDate) {
        this.startTmDate = startTmDate;
    }

    public Date getEndTmDate() {
        return endTmDate;
    }

    public void setEndTmDate(Date endTmDate) {
        this.endTmDate = endTmDate;
    }

    public List<GroupPayDetail> getGroupPayInfoList() {
        return groupPayInfoList;
    }

    public void setGroupPayInfoList(List<GroupPayDetail> groupPayInfoList) {
        this.groupPayInfoList = groupPayInfoList;
    }
}
