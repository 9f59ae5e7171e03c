/*
 * Re-prices the lines of a stored meal order when a member logs in or out, applying or removing
 * member-only single-item promotions. onWork wraps execute, which loads the order by thirdOrderNo
 * and parses the member JSON, where non-empty JSON means login. On login it matches member
 * promotions to each line; otherwise it resets lines carrying member promotions. Changed lines
 * collect in updateProductList; if there are none, only the member openId and update time are
 * saved. Otherwise lines and order get new versions, the table is marked for sync, and everything
 * is saved. The lists are fields that are never cleared, so each instance serves a single onWork
 * call.
 */
package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.request.OrderMemberChangeReqData;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.PromotionHelp;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.GoodsPromotionData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OrderMemberChangeWork {

    /**
     * Log text for the whole change; it is started in execute after the order checks pass and
     * ended on each later exit path.
     */
    StringBuffer logInfo = new StringBuffer();

    private OrderMemberChangeReqData reqData;
    private MealOrderInfoModel model;
    private MemberInfoModel memberInfoModel;
    /**
     * True only when the request carried non-empty member JSON; it selects between applying and
     * resetting promotions.
     */
    private boolean isLogin;

    /**
     * Member promotions of a supported type that PromotionHelp accepts for single products, filled
     * by checkProductPromotion.
     */
    private List<GoodsPromotionData> memberProductPromotionList = new ArrayList<>();
    /**
     * Lines changed by either path; every entry gets a new version and is saved.
     */
    private List<MealOrderProductModel> updateProductList = new ArrayList<>();

    public OrderMemberChangeWork(OrderMemberChangeReqData data) {
        reqData = data;
    }

    /**
     * Every exception is logged and reported as a generic failure status.
     */
    public HttpStatus<MealOrderInfoModel> onWork() {
        // Any exception from execute is logged and turned into a generic failure status with no
        // order attached.
        try {
            return execute();
        } catch (Exception e) {
            DeviceLogUtils.packageLog(logInfo, "OrderMemberChangeWork 会员变更 异常=" + e);
            DeviceLogUtils.packageLogEnd(logInfo);
        }
        return new HttpStatus<>(BaseLanguage.failed);
    }


    private HttpStatus<MealOrderInfoModel> execute() throws Exception {
        model = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
        if (model == null) {
            // An unknown thirdOrderNo returns code 300006 without touching the log buffer.
            return new HttpStatus<>("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        // An order without lines reports success and changes nothing, not even the member openId.
        if(model.getDetailList() == null || model.getDetailList().isEmpty()){
            return new HttpStatus<>("000000", BaseLanguage.success);
        }

        DeviceLogUtils.packageLogStart(logInfo, "OrderMemberChangeWork 会员变更 订单号=" + model.getThirdOrderNo());
        if (!TextUtils.isEmpty(reqData.getMemberJson())) {
            memberInfoModel = ObjectJsonMapper.parseJsonObject(reqData.getMemberJson(), MemberInfoModel.class);
            isLogin = true;
        }
        DeviceLogUtils.packageLog(logInfo, "会员变更 会员=" + (isLogin ? memberInfoModel.getOpenId() : "取消会员"));
        if (isLogin) {
            checkProductPromotion();//登录了
        } else {
            resetProductPromotion();//重置会员促销
        }

        // The member is bound to the order whenever member JSON was parsed, even if no line
        // changes.
        if (memberInfoModel != null) {
            DataManager.getInstance().orderBindMember(model.getOrderNo(), memberInfoModel);
        }
        String curTm = ServerUtils.getDateTime();
        if (updateProductList.isEmpty()) {
            DeviceLogUtils.packageLog(logInfo, "会员变更 没有商品活动需要更新 订单号=" + model.getThirdOrderNo());
            // On logout the openId is cleared to an empty string.
            model.setMemberOpenId(isLogin ? memberInfoModel.getOpenId() : "");
            model.setRecUpdTm(curTm);
            ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(model, true, false);
            DeviceLogUtils.packageLogEnd(logInfo);
            // This status is built from the message alone and carries no order object.
            return new HttpStatus<>(I18nUtils.getString(R.string.mei_you_ke_cao_zuo_cai_pin_i));
        }
        // All changed lines and the order share one timestamp for their new versions.
        for (MealOrderProductModel detail : updateProductList) {
            detail.addVersion(false, curTm);
            detail.setDishUpdTm(curTm);
        }

        model.addVersion(curTm);

        // The table row is marked for sync and refreshed from the order before both are saved.
        MealTableInfoModel tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(model.getTableTalvatiaId());
        tableInfoModel.setNeedSync(true);
        OrderUtils.heavyUpdateTableInfo(true, tableInfoModel, model, true, false);

        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(model, true, false);
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(updateProductList);

        DeviceLogUtils.packageLog(logInfo, "会员变更 处理完成 订单号=" + model.getThirdOrderNo() + " 更新商品数量=" + updateProductList.size());
        DeviceLogUtils.packageLogEnd(logInfo);
        HttpStatus<MealOrderInfoModel> status = new HttpStatus<>("000000", BaseLanguage.success);
        status.obj = model;
        return status;
    }


    /***
     * 重置会员促销
     */
    private void resetProductPromotion(){
        for (MealOrderProductModel detail : model.getDetailList()) {
            if (detail.isDelete()) {
                continue;
            }
            long promotionId = detail.getPromotionId();
            // Lines whose promotion AppCalcManager no longer knows are left unchanged, because
            // isMemberPromotion returns false for them.
            if (promotionId > 0 && isMemberPromotion(promotionId)) {//会员活动才重置促销
                resetProductPromotionToDefault(detail);
                updateProductList.add(detail);
            }
        }
    }

    private boolean isSupportMemberPromotion(GoodsPromotionData promotionData) {
        // Only promotion types listed in ADD_DISCOUNT_PRICE_LIST count as member promotions here.
        return ProductConst.PromotionType.ADD_DISCOUNT_PRICE_LIST.contains(promotionData.getPromotionType());
    }

    /**
     * 判断该优惠是否是会员优惠活动
     *
     * @param promotionId
     * @return
     */
    private boolean isMemberPromotion(long promotionId) {
        GoodsPromotionData promotionData = AppCalcManager.getInstance().getMemberPromotion(promotionId);
        if (promotionData == null) {//优惠已失效
            return false;
        }
        return isSupportMemberPromotion(promotionData);

    }

    private void resetProductPromotionToDefault(MealOrderProductModel detail) {
        if (isLogin) {
            DeviceLogUtils.packageLog(logInfo,
                    "会员变更 会员活动失效重置 商品=" + detail.getGoodsName() + " 活动ID=" + detail.getPromotionId());
        } else {
            DeviceLogUtils.packageLog(logInfo,
                    "会员变更 取消会员活动 商品=" + detail.getGoodsName() + " 活动ID=" + detail.getPromotionId());
        }
        // A cashier discount of 100.0 with promotionId 0 is the state that checkProductPromotion
        // later treats as an undiscounted line.
        detail.setCashierDisPrice(detail.getGoodsPrice());
        detail.setGoodsCashierDiscount(100.0);
        detail.setPromotionId(0L);
        detail.setGoodsPromotionWay("");
        detail.setGoodsPromotionType("");
        detail.setGoodsDisType("0");
        detail.setDisDiscountReason("");
    }

    /***
     * 查询商品的会员活动
     */
    private void checkProductPromotion() {
        List<GoodsPromotionData> promotionList = AppCalcManager.getInstance().getMemberPromotionList(memberInfoModel);

        if (promotionList.isEmpty()) {
            return;
        }

        for (GoodsPromotionData promotionData : promotionList) {
            // Keeps promotions that have a supported type and that PromotionHelp.isProductSupport
            // accepts with a false flag.
            if (isSupportMemberPromotion(promotionData) && PromotionHelp.isProductSupport(promotionData, false)) {
                memberProductPromotionList.add(promotionData);
            }
        }
        // Taken once after filtering; when true, every line carrying a member promotion is reset.
        boolean empty = memberProductPromotionList.isEmpty();
        DeviceLogUtils.packageLog(logInfo,"会员变更 会员单品活动数量=" + memberProductPromotionList.size());

        for (MealOrderProductModel detail : model.getDetailList()) {
            if (detail.isDelete() || detail.isPackage() || detail.isPackageChind()) {//删除不处理
                continue;
            }
            long promotionId = detail.getPromotionId();
            // Lines with a manual discount and no promotion are skipped; lines at 100.0 with no
            // promotion go straight to matching.
            if (detail.getGoodsCashierDiscount() != 100.0 && promotionId <= 0) {//已打折且没有促销的商品跳过
                continue;
            }
            GoodsPromotionData promotionData = null;
            if (promotionId > 0) {//判断改活动有没有失效
                GoodsPromotionData promotion = null;
                for (GoodsPromotionData promotionData1 : promotionList) {
                    if (promotionData1.getPromotionId() == promotionId) {
                        promotion = promotionData1;
                        break;
                    }
                }
                // The line's promotion must appear in the member list and have a supported type;
                // otherwise the line keeps it untouched.
                if (promotion == null || !isSupportMemberPromotion(promotion)) {//不是会员活动不处理
                    continue;
                }
                // A promotion returned for the member but filtered out of
                // memberProductPromotionList also leads to a reset here.
                if (empty || !hasMemberPromotion(promotion)) {//没有活动或者改活动已经失效-重置
                    resetProductPromotionToDefault(detail);
                    updateProductList.add(detail);
                    continue;
                }
            }
            //查询该商品有没有活动
            for (GoodsPromotionData promotion : memberProductPromotionList) {
                if (isPromotionMatchGoods(promotion, detail.getGoodsId())) {
                    promotionData = promotion;
                    break;
                }
            }
            if (promotionData != null) {
                applyPromotionToProduct(detail, promotionData);
                updateProductList.add(detail);
            }
        }
    }


    /**
     * 当前是否存在该会员优惠活动
     *
     * @param promotionData
     * @return
     */
    private boolean hasMemberPromotion(GoodsPromotionData promotionData) {
        for (GoodsPromotionData member : memberProductPromotionList) {
            if (Objects.equals(member.getPromotionId(),promotionData.getPromotionId())) {
                return true;
            }
        }
        return false;
    }

    /***
     * 检验该商品是否满足该会员优惠活动
     * @param promotionData
     * @param goodsId
     * @return
     */
    private boolean isPromotionMatchGoods(GoodsPromotionData promotionData, long goodsId) {
        // A promotion covers goods either through its single goodsId or through goodsIdList.
        if (promotionData.getGoodsId() == goodsId) {
            return true;
        }
        List<Long> goodsIdList = promotionData.getGoodsIdList();

        return goodsIdList != null && !goodsIdList.isEmpty() && goodsIdList.contains(goodsId);
    }


    private void applyPromotionToProduct(MealOrderProductModel detail, GoodsPromotionData promotion) {
        long goodsPrice = detail.getGoodsPrice();
        long goodsDisPrice = detail.getGoodsDisPrice();
        // The existing discount amount is carried forward: with goodsPrice 1000, goodsDisPrice 800
        // and type "04" with goodsDisAmt 500, prePrice is 200 and the cashier price becomes 700.
        long prePrice = goodsPrice - goodsDisPrice;
        long disAmt;
        String promotionType = promotion.getPromotionType();
        switch (promotionType) {
            case "03"://折扣
                disAmt = AmtHelps.preAmt(goodsDisPrice, promotion.getGoodsDiscount().doubleValue()).longValue();
                break;
            case "04"://固定金额
                disAmt = promotion.getGoodsDisAmt();
                break;
            // Other types leave the line unchanged, yet the caller still adds it to
            // updateProductList, so it gets a new version.
            default:
                return;
        }
        disAmt = disAmt + prePrice;
        // A negative result is clamped to 0 before the percentage is computed from goodsPrice.
        if(disAmt<0){
            disAmt = 0;
        }
        detail.setCashierDisPrice(disAmt);
        detail.setGoodsCashierDiscount(AmtHelps.pctAmt(BigDecimal.valueOf(goodsPrice),
                BigDecimal.valueOf(disAmt)).multiply(BigDecimal.valueOf(100)).doubleValue());
        DeviceLogUtils.packageLog(logInfo,
                "会员变更 应用活动 商品=" + detail.getGoodsName() + " 活动ID=" + promotion.getPromotionId() + " 原价=" + goodsPrice + " 折后价=" + disAmt);
        //活动信息
        detail.setPromotionId(promotion.getPromotionId());
        // Way "2", discount type "1" and the promotion memo mark the line as member-promoted;
        // resetProductPromotionToDefault reverses each of these fields.
        detail.setGoodsPromotionWay("2");
        detail.setGoodsPromotionType(promotion.getPromotionType());
        detail.setGoodsDisType(String.valueOf(1));
        detail.setDisDiscountReason(promotion.getPromotionMemo());;
    }

}
