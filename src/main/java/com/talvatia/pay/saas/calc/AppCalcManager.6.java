package com.talvatia.pay.saas.calc;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.ServiceChargeModel;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.model.CashierDisConfig;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.saas.order.client.data.DinerInfo;
import com.talvatia.saas.order.client.data.DisTimesCardInfo;
import com.talvatia.saas.order.client.data.config.ScteDiscountInfo;
import com.talvatia.saas.order.client.data.req.CashierDisRequireData;
import com.talvatia.saas.order.client.data.req.FullOrderDisRequireData;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.req.ShopInfoReq;
import com.talvatia.saas.order.client.data.resp.VerifyWholeDiscountRsp;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.order.FullOrderDisData;
import com.talvatia.saas.order.client.service.FullOrderDisService;
import com.talvatia.saas.order.client.tax.model.ManualModifyTaxData;
import com.talvatia.saas.order.client.tax.model.TaxRuleInfo;
import com.talvatia.saas.order.client.tip.model.TipConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AppCalcManager implements AppCalcInterface {

    //小费配置
    TipConfigModel currentTipConfig;
    List<FullOrderDisRequireData> selectOrderDisList;
    CashierDisRequireData cashierDisRequireData;
    boolean isBillSplitOrder;
    MemberInfoModel memberInfoModel;
    long wipeZeroAmt;
    String wipeZeroType;
    String orderEatType;
    FullOrderDisService fullOrderDisService;
    /**
     * 当前商户的收费费用单列表
     */
    LinkedHashMap<Long, TaxRuleInfo> jarTaxFreeMap = new LinkedHashMap<>();
    LinkedHashMap<Long, ServiceChargeModel> shopTaxFreeMap = new LinkedHashMap<>();

    TipConfigModel shopTipConfigModel = null;
    HashMap<Long, ScteDiscountInfo> allDiscountItemMap = new HashMap<>();
    List<String> selectMemberDisTypeList = new ArrayList<>(4);
    HashMap<Long, Long> selectCouponMap = new HashMap<>();
    HashMap<Long, DisTimesCardInfo> selectTimeMap = new HashMap<>();
    LinkedHashMap<Long, FullOrderDisRequireData> selectDiscountListMap = new LinkedHashMap<>();
    OldWeakInfoModel oldWeakUserInfoData = null;
    List<TaxRuleInfo> customTaxList = new ArrayList<>();
    HashMap<Long, TaxRuleInfo> taxRuleInfoMap = new HashMap<>();
    private OrderDisReqData orderDisReqData;

    @Override
    public boolean isCanAddDiscountModel(OrderModel orderModel, FullOrderDisData fullOrderDisData, int selectNum, int currentOKNum) {
        long disId = fullOrderDisData.getDisId();
        ScteDiscountInfo disData = allDiscountItemMap.get(disId);
        StringBuffer log = new StringBuffer();
        long l1 = System.currentTimeMillis();
        DeviceLogUtils.packageLogStart(log, "折扣键位选择 checkWholeOrderDis");
        if (disData == null) {
            return false;
        }
        // The service check runs only when currentOKNum is positive and at least selectNum. Any
        // other count is accepted without a check.
        if (currentOKNum > 0 && currentOKNum >= selectNum) {
            //重复选择
            HashMap<Long, FullOrderDisRequireData> newSelect = new HashMap<>(selectDiscountListMap);
            FullOrderDisRequireData orderDisRequireData = newSelect.get(disId);
            if (orderDisRequireData != null) {
                // A stackable type that is already selected is accepted again without asking the
                // service.
                if (DataConstants.DiscountItemType.MULTIPLY_DIS_LIST.contains(disData.getDisType())) {
                    return true;
                }
            }
            // If the new discount cannot be combined, the earlier discounts are dropped from the
            // copy so only the new one is checked.
            if (!isDiscountMulitSelect(fullOrderDisData)) {
                newSelect.clear();
            }
            FullOrderDisRequireData newCheckData = CopyBeanUtils.copyDiscountInfo(disData);
            newCheckData.setDisNum(currentOKNum);
            newSelect.put(disId, newCheckData);
            List<FullOrderDisRequireData> newDis = new ArrayList<>();
            for (FullOrderDisRequireData requireData : newSelect.values()) {
                FullOrderDisRequireData newReq = CopyBeanUtils.copyDiscountInfo(requireData, requireData.getDisNum());
                newDis.add(newReq);
                DeviceLogUtils.packageLog(log, "抵扣信息：" + newReq.getDisName() + " num=" + newReq.getDisNum());
            }
            packageMemberData(log, memberInfoModel, selectMemberDisTypeList, selectCouponMap, selectTimeMap);
            orderDisReqData.setDetailDataList(getNewDetailDataLis(orderModel));
            orderDisReqData.setDiscountInfList(getFilterDiscountList(memberInfoModel));
            // This overwrites the discount list in the shared orderDisReqData; orderCalcParam sets
            // it back from selectOrderDisList on the next calculation.
            orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setFullOrderDisList(newDis);
            // The manual cashier discount is left out of this check.
            orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setCashierDisRequireData(null);
            refreshSelectedDiscountGoodsList(orderDisReqData, true);
            VerifyWholeDiscountRsp rsp = fullOrderDisService.checkWholeOrderDis(orderDisReqData);
            DeviceLogUtils.packageLog(log, "计算整单耗时：" + (System.currentTimeMillis() - l1) + " canSelect=" + rsp.isCanSelect());
            DeviceLogUtils.packageLogEnd(log);
            return rsp.isCanSelect();
        }
        return true;
    }

    @Override
    public void checkedDiscountModel(OrderModel orderModel, FullOrderDisData fullOrderDisData, int disNum) {
        long disIdLong = fullOrderDisData.getDisId();
        ScteDiscountInfo disData = allDiscountItemMap.get(disIdLong);
        if (disData == null) {
            return;
        }
        FullOrderDisRequireData addData = selectDiscountListMap.get(disIdLong);
        if (addData != null) {
            if (DataConstants.DiscountItemType.MULTIPLY_DIS_LIST.contains(disData.getDisType())) {
                //重复叠加选择
                disNum = 0;
            }
        } else {
            // Other discounts are cleared only when a new id is added and it cannot be combined
            // with them.
            if (!isDiscountMulitSelect(fullOrderDisData)) {
                //清空原来的
                selectDiscountListMap.clear();
            }
            addData = CopyBeanUtils.copyDiscountInfo(disData);
        }
        // Any count of zero or below removes the discount.
        if (disNum <= 0) {
            selectDiscountListMap.remove(disIdLong);
        } else {
            addData.setDisNum(disNum);
            selectDiscountListMap.put(disIdLong, addData);
        }
        calcOrderDisWithDisList(orderModel);
    }

    /**
     * 本次折扣非叠加类型且与已选折扣类型都相同时，可与已选折扣同时选择
     */
    public boolean isDiscountMulitSelect(FullOrderDisData fullOrderDisData) {
        for (FullOrderDisRequireData cur : selectDiscountListMap.values()) {
            if (DataConstants.DiscountItemType.MULTIPLY_DIS_LIST.contains(fullOrderDisData.getDisType())
                    || !cur.getDisType().equals(fullOrderDisData.getDisType())) {
                return false;
            }
        }
        return true;
    }

    private void setOrderDiscountParam(List<FullOrderDisRequireData> selectOrderDisList, CashierDisRequireData cashierDisRequireData) {
        this.selectOrderDisList = selectOrderDisList;
        this.cashierDisRequireData = cashierDisRequireData;
        if (oldWeakUserInfoData != null) {
            // Old/weak discount is disabled while any key discount or manual cashier discount is
            // present.
            oldWeakUserInfoData.setDisable(!selectDiscountListMap.isEmpty() || cashierDisRequireData != null);
        }
    }

    public void clearOrderDiscount() {
        selectDiscountListMap.clear();
        cashierDisRequireData = null;
        currentTipConfig = null;
        resetCalcTipEnabled();
    }

    public void fastOrderCalc() {
        memberInfoModel = null;
        selectDiscountListMap.clear();
        cashierDisRequireData = null;
        orderCalc(null);
    }

    public void orderCalcParam(StringBuffer log, OrderModel orderModel, boolean useCurrentCache, boolean isSelectAll) {
        if (ShopCartManager.getInstance().isCellProduct || ShopCartManager.getInstance().isHeavyCellProduct()) {
            orderEatType = "01";
        } else {
            orderEatType = "00";
        }
        List<ItemDisDetailData> newDetailDataLis = getNewDetailDataLis(orderModel);
        DeviceLogUtils.packageLog(log, "orderModel=" + orderModel);
        if (newDetailDataLis.size() == 0) {
            DeviceLogUtils.packageLog(log, "警告：商品列表信息为空！");
        } else {
            DeviceLogUtils.packageLog(log, "商品列表数量=" + newDetailDataLis.size());
        }
        orderDisReqData.setDetailDataList(newDetailDataLis);
        orderDisReqData.setTmpGoodsId(SqliteProductManager.getInstance().getTempGoodsId());
        ShopInfoReq shopInfoReq = new ShopInfoReq();
        shopInfoReq.setIsOldWeakDis(LoginCtrl.getInstance().getUserModel().getIsOldWeakDis());
        shopInfoReq.setOldWeakDis(LoginCtrl.getInstance().getUserModel().getOldWeakDis());
        orderDisReqData.setShopInfoReq(shopInfoReq);
        String billSplitSwv = "";
        // A bill-split order always forces wipe type "09". Otherwise the stored wipeZeroType is
        // used, or "07" when it is empty.
        isBillSplitOrder = orderModel == null ? false : orderModel.shouldUseBillWipeZero();
        if (isBillSplitOrder) {
            billSplitSwv = "09";
        } else {
            if (TextUtils.isEmpty(wipeZeroType)) {
                billSplitSwv = "07";
            } else {
                billSplitSwv = wipeZeroType;
            }
        }
        // This local shadows the field. The stored amount is used only for a non-split order whose
        // stored type is "09"; all other cases send 0.
        long wipeZeroAmt = 0;
        if (isBillSplitOrder) {
            wipeZeroAmt = orderModel.getBillWipeZeroAmt();
        } else if ("09".equals(billSplitSwv)) {
            wipeZeroAmt = this.wipeZeroAmt;
        }
        /**
         * 手动折扣
         */
        if (cashierDisRequireData != null) {
            // A manual cashier discount excludes key discounts, so the selection is cleared
            // whenever one is present.
            selectDiscountListMap.clear();
            DeviceLogUtils.packageLog(log, "手动折扣信息：" + cashierDisRequireData.getDisName() + " disAmt=" + cashierDisRequireData.getDisAmt() + " discount=" + cashierDisRequireData.getDisPrice());
        }
        /**
         * 折扣信息
         */
        if (selectOrderDisList != null) {
            DeviceLogUtils.packageLog(log, "选中的折扣键位数量：" + selectOrderDisList.size());
        }
        DeviceLogUtils.packageLog(log, "抹零方式：" + billSplitSwv + " 自定义抹零金额=" + wipeZeroAmt + " isUseGroupList=" + useCurrentCache);
        refreshOrderPayList(orderModel);
        // The group pay list is always emptied and refilled only when useCurrentCache is set, so
        // stale coupons never carry over.
        orderDisReqData.getUserRequireDisData().getGroupPayList().clear();
        if (useCurrentCache) {
            DeviceLogUtils.packageLog(log, "本地缓存的券列表 selectCouponMaps.size=" + selectCouponMap.size());
            refreshGroupData(isSelectAll);
        }
        DeviceLogUtils.packageLog(log, "团购券数量：" + orderDisReqData.getUserRequireDisData().getGroupPayList().size());
        DeviceLogUtils.packageLog(log, "已支付数量：" + orderDisReqData.getUserRequireDisData().getOrderPayList().size());
        if (memberInfoModel == null) {
            resetMemberData();
        }
        packageMemberData(log, memberInfoModel, selectMemberDisTypeList, selectCouponMap, selectTimeMap);
        orderDisReqData.getUserRequireDisData().setWipeZeroType(billSplitSwv);
        orderDisReqData.getUserRequireDisData().setWipeZeroAmt(wipeZeroAmt);
        // Wipe type "09" forces the mantissa switch to "0" instead of the user setting.
        orderDisReqData.getUserRequireDisData().setMantissaSwitch("09".equals(billSplitSwv) ? "0" : LoginCtrl.getInstance().getUserModel().getMantissaSwitch());
        orderDisReqData.getUserRequireDisData().setTaxWipeType(SSAppConfig.getShopConfig().isTaxWipeType() ? "00"
                : "01"
        );
        orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setFullOrderDisList(selectOrderDisList);
        orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setCashierDisRequireData(cashierDisRequireData);
        if (cashierDisRequireData != null) {
            CashierDisConfig disConfig = DeskActionWorkManager.getInstance().getCashierDisConfig();
            cashierDisRequireData.setLimitState(disConfig.isLimitState() ? "01" : "00");
            cashierDisRequireData.setLimitDis(disConfig.getLimitDis());
            cashierDisRequireData.setLowestState(disConfig.isLowestState() ? "01" : "00");
            // 最低收费折扣
            cashierDisRequireData.setLowestDis(disConfig.getLowestDis() + "");
        }
        //已支付小费
        long releasePaidTipAmt = orderModel == null ? 0 : Math.max(0, orderModel.getServiceTipPaidAmt(null));
        // A tip config is sent only if tip calculation is enabled, the shop has a tip config and
        // the detail list is non-empty.
        if (isCalcTipEnabled() && shopTipConfigModel != null && orderDisReqData.getDetailDataList() != null && !orderDisReqData.getDetailDataList().isEmpty()) {
            // The copy is made once and reused across calculations, so changes to it persist until
            // clearOrderDiscount. Only the paid amount is refreshed each time.
            if (currentTipConfig == null) {
                currentTipConfig = CopyBeanUtils.copyTipConfigModel(shopTipConfigModel);
                currentTipConfig.setTipPayTypeAllowed(shopTipConfigModel.isAllPayTypeUsed());
            }
            currentTipConfig.setPaidTipAmt(releasePaidTipAmt);
            orderDisReqData.setTipConfig(CopyBeanUtils.copyTipConfig(currentTipConfig));
        } else {
            // Without tip calculation, an already paid tip still goes out as a config whose
            // lowTipAmt equals the paid amount, with pay type not allowed. Example: paid 500 gives
            // lowTipAmt 500.
            if (releasePaidTipAmt > 0) {
                TipConfig tipConfig = new TipConfig();
                tipConfig.setTipPayTypeAllowed(false);
                tipConfig.setLowTipAmt(releasePaidTipAmt);
                orderDisReqData.setTipConfig(tipConfig);
            } else {
                orderDisReqData.setTipConfig(null);
            }
        }
        DeviceLogUtils.packageLog(log, "小费：默认计算=" + isCalcTipEnabled()
                + " 门店小费配置=" + (shopTipConfigModel != null)
                + " 携带小费配置=" + (orderDisReqData.getTipConfig() != null)
        );
    }

    public void loadDeskInfo(boolean taxDisable, DeskInfoModel deskInfoModel) {
        // customTaxList is rebuilt on every call, but jarTaxFreeMap and shopTaxFreeMap are only
        // added to here.
        customTaxList.clear();
        if (taxDisable && deskInfoModel != null && deskInfoModel.getServiceChargeList() != null) {
            List<ServiceChargeModel> orderTaxList = deskInfoModel.getServiceChargeList();
            for (ServiceChargeModel serviceChargeModel : orderTaxList) {
                // Only tax-fee-type service charges become tax rules.
                if (!serviceChargeModel.isTaxFeeType()) {
                    continue;
                }
                TaxRuleInfo ruleInfo = CopyBeanUtils.copyTaxRuleData(serviceChargeModel);
                jarTaxFreeMap.put(ruleInfo.getRowId(), ruleInfo);
                shopTaxFreeMap.put(serviceChargeModel.getServiceId(), serviceChargeModel);
                customTaxList.add(ruleInfo);
            }
        }
        // With no desk tax rules, the list is filled by resetTaxList instead.
        if(customTaxList.isEmpty()){
            resetTaxList();
        }
    }

    private void packageTaxList(OrderDisReqData orderDisReqData,
                                HashMap<Long, ManualModifyTaxData> manualModifyTaxDataHashMap,
                                HashMap<Long, List<String>> taxDetailNoFreeMap, OldWeakInfoModel oldWeakInfoModel, String eatType) {
        // Earlier tax state is cleared before the early returns, so a cart without rules never
        // keeps old ones.
        taxRuleInfoMap.clear();
        orderDisReqData.getTaxRuleList().clear();
        orderDisReqData.setTaxRuleMap(null);
        orderDisReqData.setTmpGoodsId(SqliteProductManager.getInstance().getTempGoodsId());
        // This copy of the list is what the diner and tax goods updates iterate. The items
        // themselves are shared.
        List<ItemDisDetailData> detailDataList = new ArrayList<>(orderDisReqData.getDetailDataList());
        // Old/weak data is applied only when there is user info. Otherwise the ratio and count are
        // 0 and the shop flag is set to "0".
        if (oldWeakInfoModel != null && oldWeakInfoModel.hasUserInfo()) {
            orderDisReqData.setOldWeakDisRatio(oldWeakInfoModel.getDisRatio());
            orderDisReqData.setTotalDinerCount((int) oldWeakInfoModel.getGuestCount());
            List<DinerInfo> dinerInfos = CopyBeanUtils.copyDinerInfoList(oldWeakInfoModel.getUserInfoList());
            updateDinerGoodsList(detailDataList, dinerInfos);
            orderDisReqData.setDinerInfoList(dinerInfos);
        } else {
            orderDisReqData.setOldWeakDisRatio(BigDecimal.valueOf(0));
            orderDisReqData.setTotalDinerCount(0);
            if (orderDisReqData.getShopInfoReq() != null) {
                orderDisReqData.getShopInfoReq().setIsOldWeakDis("0");
            }
        }
        // On an empty cart or an empty rule list, the diner setup above still applies but no tax
        // rules are sent.
        if (orderDisReqData.getDetailDataList().isEmpty()) {
            return;
        }
        if (customTaxList.isEmpty()) {
            return;
        }
        List<TaxRuleInfo> resultList = new ArrayList<>(customTaxList);
        // An empty or null manual map sends null rather than an empty list.
        if (manualModifyTaxDataHashMap != null && !manualModifyTaxDataHashMap.isEmpty()) {
            orderDisReqData.setManualModifyTaxList(new ArrayList<>(manualModifyTaxDataHashMap.values()));
        } else {
            orderDisReqData.setManualModifyTaxList(null);
        }
        for (TaxRuleInfo ruleInfo : resultList) {
            updateTaxGoodsList(detailDataList, ruleInfo, shopTaxFreeMap.get(ruleInfo.getRowId()), taxDetailNoFreeMap, oldWeakInfoModel, eatType);
            orderDisReqData.getTaxRuleList().add(ruleInfo);
            taxRuleInfoMap.put(ruleInfo.getRowId(), ruleInfo);
        }
    }

    private void updateDinerGoodsList(List<ItemDisDetailData> detailDataList, List<DinerInfo> dinerInfos) {
        //老弱和自定义参数配置
        if (dinerInfos != null && !dinerInfos.isEmpty()) {
            UserModel userModel = LoginCtrl.getInstance().getUserModel();
            for (DinerInfo dinerInfo : dinerInfos) {
                // Diner type "02" reads the SINGLE goods config; every other type reads OLD.
                String specialDisGoodsType = "02".equals(dinerInfo.getDinerType()) ? "SINGLE" : "OLD";
                ServiceChargeModel serviceChargeModel = userModel == null ? null : userModel.getSpecialDisGoodsConfig(specialDisGoodsType);
                // A missing config or scope "00" means all goods: limitGoods is "0" and no id list
                // is set.
                boolean isUseAllProduct = serviceChargeModel == null || "00".equals(serviceChargeModel.getGoodsScope());
                dinerInfo.setLimitGoods(isUseAllProduct ? "0" : "1");
                if (isUseAllProduct) {
                    continue;
                }
                List<Long> goodsIdList = new ArrayList<>();
                for (ItemDisDetailData itemDisDetailData : detailDataList) {
                    if ("CUS_NEW_TAXFEE".equals(itemDisDetailData.getGoodsType())) {
                        continue;
                    }
                    if (ProductUtils.isUseProductList(serviceChargeModel, itemDisDetailData.getGoodsId(), itemDisDetailData.getRelateGoodsId())) {
                        goodsIdList.add(itemDisDetailData.getGoodsId());
                        // The related goods id is added as well when it is positive and differs,
                        // so either id matches.
                        if (itemDisDetailData.getRelateGoodsId() > 0 && itemDisDetailData.getRelateGoodsId() != itemDisDetailData.getGoodsId()) {
                            goodsIdList.add(itemDisDetailData.getRelateGoodsId());
                        }
                    }
                }
                dinerInfo.setGoodsIdList(goodsIdList);
            }
        }
    }

    private void updateTaxGoodsList(List<ItemDisDetailData> detailDataList, TaxRuleInfo taxRuleInfo, ServiceChargeModel serviceChargeModel, HashMap<Long, List<String>> taxDetailNoFreeMap, OldWeakInfoModel oldWeakInfoModel, String eatType) {
        // Returning here leaves the rule's goods and exempt lists exactly as they were before.
        if (serviceChargeModel == null) {
            XLog.d("updateTaxGoodsList chargeModel is null,rowId=" + taxRuleInfo.getRowId());
            return;
        }
        // The lists are cleared rather than appended to, so repeated calculations do not pile up
        // ids.
        if (taxRuleInfo.getGoodsIdList() == null) {
            taxRuleInfo.setGoodsIdList(new ArrayList<>(5));
        } else {
            taxRuleInfo.getGoodsIdList().clear();
        }
        if (taxRuleInfo.getFreeTaxDetailNos() == null) {
            taxRuleInfo.setFreeTaxDetailNos(new ArrayList<>(5));
        } else {
            taxRuleInfo.getFreeTaxDetailNos().clear();
        }
        if (taxDetailNoFreeMap != null && taxDetailNoFreeMap.containsKey(taxRuleInfo.getRowId())) {
            List<String> detailList = taxDetailNoFreeMap.get(taxRuleInfo.getRowId());
            if (detailList != null) {
                taxRuleInfo.getFreeTaxDetailNos().addAll(detailList);
            }
        }
        //税费免单信息
        List<String> taxExemptList = new ArrayList<>();
        // At most one exemption is added. Eat-type exemption "01" takes precedence over person
        // exemption "02".
        if (serviceChargeModel.hasEatTypeFreeType() && "01".equals(eatType)) {
            taxExemptList.add("01");
        } else if (serviceChargeModel.hasPersonFreeType() &&
                (
                        oldWeakInfoModel != null && oldWeakInfoModel.hasUserInfo()
                )) {
            taxExemptList.add("02");
        }
        taxRuleInfo.setTaxExemptItems(ArrayUtils.listToString(taxExemptList));
        boolean isUseAllProduct = "00".equals(serviceChargeModel.getGoodsScope());
        //使用的商品
        taxRuleInfo.setLimitGoods(isUseAllProduct ? "0" : "1");
        for (ItemDisDetailData itemDisDetailData : detailDataList) {
            // Fee, deposit and surcharge lines are never added. Their presence forces limitGoods
            // "1" even when scope is all goods.
            if ("CUS_SERFEE".equals(itemDisDetailData.getGoodsType())
                    || "CUS_NEW_TAXFEE".equals(itemDisDetailData.getGoodsType())
                    || "CUS_DEPOSIT".equals(itemDisDetailData.getGoodsType())
                    || ProductConst.ALL_PRODUCT_GOODS_SURCHARGE.contains(itemDisDetailData.getGoodsType())
            ) {
                taxRuleInfo.setLimitGoods("1");
            } else if (isUseAllProduct) {
                taxRuleInfo.getGoodsIdList().add(itemDisDetailData.getGoodsId());
            } else if (ProductUtils.isUseProductList(serviceChargeModel, itemDisDetailData.getGoodsId(), itemDisDetailData.getRelateGoodsId())) {
                taxRuleInfo.getGoodsIdList().add(itemDisDetailData.getGoodsId());
                if (itemDisDetailData.getRelateGoodsId() > 0 && itemDisDetailData.getRelateGoodsId() != itemDisDetailData.getGoodsId()) {
                    taxRuleInfo.getGoodsIdList().add(itemDisDetailData.getRelateGoodsId());
                }
            }
        }
        // Without tax data, the rule carries an empty code and a zero rate.
        if (serviceChargeModel.getTaxDataInfo() == null) {
            taxRuleInfo.setTaxRateCode("");
            taxRuleInfo.setTaxRate(BigDecimal.ZERO);
            return;
        }
        // An empty or "00" eat type, or a unit tax, uses the standard rate. "01" uses the pick-up
        // rate. Any other eat type leaves the rate as it was.
        if (TextUtils.isEmpty(eatType) || "00".equals(eatType) || TextUtils.equals("1", taxRuleInfo.getIsUnitTax())) {
            //堂食
            taxRuleInfo.setTaxRateCode(serviceChargeModel.getTaxDataInfo().taxCode);
            taxRuleInfo.setTaxRate(BigDecimal.valueOf(serviceChargeModel.getTaxDataInfo().taxRate));
        } else if ("01".equals(eatType)) {
            //自取
            taxRuleInfo.setTaxRateCode(serviceChargeModel.getTaxDataInfo().pickUpTaxCode);
            taxRuleInfo.setTaxRate(BigDecimal.valueOf(serviceChargeModel.getTaxDataInfo().pickUpTaxRate));
        }
    }

}
