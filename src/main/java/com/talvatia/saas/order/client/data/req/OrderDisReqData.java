/*
 * Gathers everything one discount calculation needs for an order: cart lines, promotions and
 * promotions chosen per goods, collision rules, member data and flags, payment and store info,
 * store discount keys, diners, and tax, surcharge and tip settings. Booleans such as holiday,
 * member and the auto-select flags steer the run alongside this data. reset touches only a short
 * list of fields, so the cart, rule lists and configuration objects survive it. The caller
 * therefore decides what to replace before the next calculation.
 */
package com.talvatia.saas.order.client.data.req;

import com.talvatia.saas.order.client.data.DinerInfo;
import com.talvatia.saas.order.client.data.GoodsPromotionData;
import com.talvatia.saas.order.client.data.MemberInfo;
import com.talvatia.saas.order.client.data.UserRequireDisData;
import com.talvatia.saas.order.client.data.collision.CollisionGoodsConfig;
import com.talvatia.saas.order.client.data.config.MemberFlagData;
import com.talvatia.saas.order.client.data.config.MemberRuleData;
import com.talvatia.saas.order.client.data.config.ScteDiscountInfo;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.surcharge.model.SurchargeRuleInfo;
import com.talvatia.saas.order.client.tax.model.ManualModifyTaxData;
import com.talvatia.saas.order.client.tax.model.TaxRuleInfo;
import com.talvatia.saas.order.client.tip.model.TipConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 优惠计算请求：购物车明细、营销活动、会员、整单优惠、团购券、税费、附加费、小费
 */
public class OrderDisReqData {
    private long orderNo;
    private String isMealOrder;
    /**
     * Starts as an empty ArrayList, like promotionList, appointPromotionList, collisionConfigList
     * and discountInfList. Those five lists can be iterated without a null check unless a setter
     * passes null, while the other lists start null.
     */
    private List<ItemDisDetailData> detailDataList = new ArrayList<>();
    private List<GoodsPromotionData> promotionList = new ArrayList<>();
    private List<AppointPromotionData> appointPromotionList = new ArrayList<>();
    /**
     * Cleared to null by reset, so a promotion change carries over to a later query only if it is
     * set again.
     */
    private AppointPromotionReq appointPromotionReq;
    /**
     * reset sets it back to 0L, which is also its default, so after reset it cannot be told apart
     * from a value that was never set.
     */
    private long addGoodsId;
    private boolean holiday;
    private List<CollisionGoodsConfig> collisionConfigList = new ArrayList<>();
    /**
     * reset sets this to false but keeps memberInfo, memberRuleData and memberFlagData. The flag
     * and the retained member objects can therefore disagree until the caller sets member again.
     */
    private boolean member;
    private MemberInfo memberInfo;
    private MemberRuleData memberRuleData;
    private MemberFlagData memberFlagData;
    private UserRequireDisData userRequireDisData;
    private PayInfoReq payInfo;
    private List<ScteDiscountInfo> discountInfList = new ArrayList<>();
    private boolean reFreshFullOrderDis;
    /**
     * Starts true, and reset restores it to true, unlike reFreshFullOrderDis and
     * needAutoSelectMemberDis, which both go back to false.
     */
    private boolean notAutoSelectFullOrderDis = true;
    private boolean needAutoSelectMemberDis;
    /**
     * reset does not touch this field, so a value from an earlier query stays until it is
     * replaced.
     */
    private long tmpGoodsId;
    private ShopInfoReq shopInfoReq;
    /**
     * Starts at BigDecimal.ZERO rather than null, and reset leaves it alone, so the ratio carries
     * over between queries unless a caller replaces it.
     */
    private BigDecimal oldWeakDisRatio = BigDecimal.ZERO;
    /**
     * Set separately from dinerInfoList. Neither setter updates the other, so a count of 4 can sit
     * alongside a list of 3 diners.
     */
    private int totalDinerCount;
    private List<DinerInfo> dinerInfoList;
    /**
     * The tax rules are held both as a list and as a map keyed by Long, and each has its own
     * setter. A rule present in the list is in the map only if the caller also puts it there, and
     * both start null.
     */
    private List<TaxRuleInfo> taxRuleList;
    private Map<Long, TaxRuleInfo> taxRuleMap;
    private List<ManualModifyTaxData> manualModifyTaxList;
    /**
     * These start null like taxRuleList, and reset leaves them as they are.
     */
    private List<SurchargeRuleInfo> surchargeRuleList;
    private TipConfig tipConfig;

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public String getIsMealOrder() {
        return isMealOrder;
    }

    public void setIsMealOrder(String isMealOrder) {
        this.isMealOrder = isMealOrder;
    }

    public List<ItemDisDetailData> getDetailDataList() {
        return detailDataList;
    }

    public void setDetailDataList(List<ItemDisDetailData> detailDataList) {
        this.detailDataList = detailDataList;
    }

    public List<GoodsPromotionData> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<GoodsPromotionData> promotionList) {
        this.promotionList = promotionList;
    }

    public List<AppointPromotionData> getAppointPromotionList() {
        return appointPromotionList;
    }

    public void setAppointPromotionList(List<AppointPromotionData> appointPromotionList) {
        this.appointPromotionList = appointPromotionList;
    }

    public AppointPromotionReq getAppointPromotionReq() {
        return appointPromotionReq;
    }

    public void setAppointPromotionReq(AppointPromotionReq appointPromotionReq) {
        this.appointPromotionReq = appointPromotionReq;
    }

    public long getAddGoodsId() {
        return addGoodsId;
    }

    public void setAddGoodsId(long addGoodsId) {
        this.addGoodsId = addGoodsId;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public List<CollisionGoodsConfig> getCollisionConfigList() {
        return collisionConfigList;
    }

    public void setCollisionConfigList(List<CollisionGoodsConfig> collisionConfigList) {
        this.collisionConfigList = collisionConfigList;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public MemberRuleData getMemberRuleData() {
        return memberRuleData;
    }

    public void setMemberRuleData(MemberRuleData memberRuleData) {
        this.memberRuleData = memberRuleData;
    }

    public MemberFlagData getMemberFlagData() {
        return memberFlagData;
    }

    public void setMemberFlagData(MemberFlagData memberFlagData) {
        this.memberFlagData = memberFlagData;
    }

    public UserRequireDisData getUserRequireDisData() {
        return userRequireDisData;
    }

    public void setUserRequireDisData(UserRequireDisData userRequireDisData) {
        this.userRequireDisData = userRequireDisData;
    }

    public PayInfoReq getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfoReq payInfo) {
        this.payInfo = payInfo;
    }

    public List<ScteDiscountInfo> getDiscountInfList() {
        return discountInfList;
    }

    public void setDiscountInfList(List<ScteDiscountInfo> discountInfList) {
        this.discountInfList = discountInfList;
    }

    public boolean isReFreshFullOrderDis() {
        return reFreshFullOrderDis;
    }

    public void setReFreshFullOrderDis(boolean reFreshFullOrderDis) {
        this.reFreshFullOrderDis = reFreshFullOrderDis;
    }

    public boolean isNotAutoSelectFullOrderDis() {
        return notAutoSelectFullOrderDis;
    }

    public void setNotAutoSelectFullOrderDis(boolean notAutoSelectFullOrderDis) {
        this.notAutoSelectFullOrderDis = notAutoSelectFullOrderDis;
    }

    public boolean isNeedAutoSelectMemberDis() {
        return needAutoSelectMemberDis;
    }

    public void setNeedAutoSelectMemberDis(boolean needAutoSelectMemberDis) {
        this.needAutoSelectMemberDis = needAutoSelectMemberDis;
    }

    public long getTmpGoodsId() {
        return tmpGoodsId;
    }

    public void setTmpGoodsId(long tmpGoodsId) {
        this.tmpGoodsId = tmpGoodsId;
    }

    public ShopInfoReq getShopInfoReq() {
        return shopInfoReq;
    }

    public void setShopInfoReq(ShopInfoReq shopInfoReq) {
        this.shopInfoReq = shopInfoReq;
    }

    public BigDecimal getOldWeakDisRatio() {
        return oldWeakDisRatio;
    }

    public void setOldWeakDisRatio(BigDecimal oldWeakDisRatio) {
        this.oldWeakDisRatio = oldWeakDisRatio;
    }

    public int getTotalDinerCount() {
        return totalDinerCount;
    }

    public void setTotalDinerCount(int totalDinerCount) {
        this.totalDinerCount = totalDinerCount;
    }

    public List<DinerInfo> getDinerInfoList() {
        return dinerInfoList;
    }

    public void setDinerInfoList(List<DinerInfo> dinerInfoList) {
        this.dinerInfoList = dinerInfoList;
    }

    public List<TaxRuleInfo> getTaxRuleList() {
        return taxRuleList;
    }

    public void setTaxRuleList(List<TaxRuleInfo> taxRuleList) {
        this.taxRuleList = taxRuleList;
    }

    public Map<Long, TaxRuleInfo> getTaxRuleMap() {
        return taxRuleMap;
    }

    public void setTaxRuleMap(Map<Long, TaxRuleInfo> taxRuleMap) {
        this.taxRuleMap = taxRuleMap;
    }

    public List<ManualModifyTaxData> getManualModifyTaxList() {
        return manualModifyTaxList;
    }

    public void setManualModifyTaxList(List<ManualModifyTaxData> manualModifyTaxList) {
        this.manualModifyTaxList = manualModifyTaxList;
    }

    public List<SurchargeRuleInfo> getSurchargeRuleList() {
        return surchargeRuleList;
    }

    public void setSurchargeRuleList(List<SurchargeRuleInfo> surchargeRuleList) {
        this.surchargeRuleList = surchargeRuleList;
    }

    public TipConfig getTipConfig() {
        return tipConfig;
    }

    public void setTipConfig(TipConfig tipConfig) {
        this.tipConfig = tipConfig;
    }

    /**
     * 清空上次查询留下的一次性要求，会员、税费等结构保留由调用方重新填充
     */
    public void reset() {
        // Only the fields below are touched. detailDataList, appointPromotionList,
        // collisionConfigList, holiday, userRequireDisData, payInfo, tmpGoodsId, the member, shop
        // and diner data, and the tax, surcharge and tip settings all keep their values.
        appointPromotionReq = null;
        addGoodsId = 0L;
        member = false;
        // These are replaced with new lists rather than cleared with clear(). A list a caller
        // obtained earlier through a getter, or passed in through a setter, keeps its contents and
        // is simply detached from this object.
        promotionList = new ArrayList<>();
        discountInfList = new ArrayList<>();
        reFreshFullOrderDis = false;
        // Restored to true, matching its field initialiser, while the two booleans around it
        // return to false.
        notAutoSelectFullOrderDis = true;
        needAutoSelectMemberDis = false;
    }
}
