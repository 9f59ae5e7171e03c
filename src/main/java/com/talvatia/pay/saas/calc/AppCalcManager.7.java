package com.talvatia.pay.saas.calc;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.SurchargeConfigModel;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.saas.order.client.data.DisTimesCardInfo;
import com.talvatia.saas.order.client.data.OrderMemberDisData;
import com.talvatia.saas.order.client.data.OrderPayData;
import com.talvatia.saas.order.client.data.config.ScteDiscountInfo;
import com.talvatia.saas.order.client.data.req.CashierDisRequireData;
import com.talvatia.saas.order.client.data.req.FullOrderDisRequireData;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisData;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisDetailData;
import com.talvatia.saas.order.client.order.FullOrderDisData;
import com.talvatia.saas.order.client.order.WholeOrderDisData;
import com.talvatia.saas.order.client.surcharge.model.SurchargeRuleInfo;
import com.talvatia.saas.order.client.tax.model.ManualModifyTaxData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class AppCalcManager implements AppCalcInterface {
	HashMap<Long, SurchargeConfigModel> shopSurchargeMap = new HashMap<Long, SurchargeConfigModel>();
	int hignTextColor;
	OrderMemberDisData memberDisData;
	MemberInfoModel memberInfoModel;
	String orderEatType;
	List<FullOrderDisRequireData> selectOrderDisList;
	HashMap<Long, ScteDiscountInfo> allDiscountItemMap = new HashMap<>();
	List<String> selectMemberDisTypeList = new ArrayList<>(4);
	HashMap<Long, Long> selectCouponMap = new HashMap<>();
	HashMap<Long, DisTimesCardInfo> selectTimeMap = new HashMap<>();
	boolean firstQueryMember = true;
	boolean firstOrderCalc = false;
	boolean lockMemberDiscountType = false;
	List<FullOrderDisData> showDiscountList = new LinkedList<>();
	LinkedHashMap<Long, FullOrderDisRequireData> selectDiscountListMap = new LinkedHashMap<>();
	HashMap<Long, List<String>> freeTaxData = new HashMap<>();
	HashMap<Long, ManualModifyTaxData> manualModifyTaxData = new HashMap<>();
	OldWeakInfoModel oldWeakUserInfoData = null;
	HashMap<Long, Long> manualSurchargeData = new HashMap<>();
	private OrderDisReqData orderDisReqData;

	private DeskInfoModel currentDeskModel;
	private void packageSurchargeList(OrderModel orderModel, OrderDisReqData disReqData,HashMap<Long, Long> manualSurchargeData,
			String orderEatType) {
		if (disReqData == null) {
			return;
		}
		// Clear the previous rules first, so a shop with no surcharge config sends null instead of
		// stale rules from the last calculation.
		disReqData.setSurchargeRuleList(null);
		disReqData.setTmpGoodsId(SqliteProductManager.getInstance().getTempGoodsId());
		if (shopSurchargeMap.isEmpty()) {
			return;
		}

		List<SurchargeRuleInfo> surchargeGroupList = new ArrayList<>();
		List<ItemDisDetailData> goodsList = new ArrayList<>(disReqData.getDetailDataList());
		// Iterates over copies of the config values and the goods detail list. The return inside
		// the lambda only skips the current rule.
		new ArrayList<>(shopSurchargeMap.values()).forEach(surchargeConfigModel -> {
			if (surchargeConfigModel.hasEatTypeFreeType() && "01".equals(orderEatType)) {
				return;
			}

			// A desk with a parent term id other than "0" is checked under its parent's id. With
			// no desk, only a heavy order supplies a table id. With no id at all, the desk checks
			// below are skipped.
			String deskId = null;
			DeskInfoModel curDeskModel = currentDeskModel;
			if (curDeskModel != null) {
				if (TextUtils.isEmpty(curDeskModel.getParentTermId()) || "0".equals(currentDeskModel.getParentTermId())) {
					deskId = currentDeskModel.getTermId();
				} else {
					deskId = currentDeskModel.getParentTermId();
				}
			} else {
				if (orderModel != null && orderModel.isHeavyOrder()) {
					deskId = orderModel.getTableTalvatiaId();
				}
			}
			if (!TextUtils.isEmpty(deskId)) {
				if (!surchargeConfigModel.checkDeskAvailable(deskId)) {
					return;
				}
				if ("02".equals(surchargeConfigModel.getSubFeeType()) && !surchargeConfigModel.getScopeType().contains("01")) {
					return;
				}
			}
			// 获取到jar实体类，更新商品列表
			SurchargeRuleInfo surchargeRuleInfo = surchargeConfigModel.parseToJarRuleInfo();
			// A manual amount keyed by the rule's row id overrides the configured amount.
			if (manualSurchargeData != null && manualSurchargeData.containsKey(surchargeRuleInfo.getRowId())) {
				surchargeRuleInfo.setManualAmt(manualSurchargeData.get(surchargeRuleInfo.getRowId()));
			}
			surchargeGroupList.add(surchargeRuleInfo);
			updateSurchargeGoodsList(goodsList, surchargeRuleInfo, surchargeConfigModel, orderEatType);
		});
		disReqData.setSurchargeRuleList(surchargeGroupList);
	}

	private void updateSurchargeGoodsList(List<ItemDisDetailData> goodsList, SurchargeRuleInfo surchargeRuleInfo, SurchargeConfigModel surchargeConfigModel, String orderEatType) {
		// The goods id list is emptied on every pass, so ids from an earlier calculation never
		// carry over.
		if (surchargeRuleInfo.getGoodsIdList() == null) {
			surchargeRuleInfo.setGoodsIdList(new ArrayList<>(5));
		} else {
			surchargeRuleInfo.getGoodsIdList().clear();
		}

		boolean useGoodsScope = "00".equals(surchargeConfigModel.getGoodsScope());
		surchargeRuleInfo.setLimitGoods(useGoodsScope ? "0" : "1");

		// For sub-fee type "02", an eat type outside the rule's scope types leaves limitGoods "1"
		// with the goods list still empty.
		if ("02".equals(surchargeConfigModel.getSubFeeType()) && !TextUtils.isEmpty(orderEatType)) {
			if ("00".equals(orderEatType) && !surchargeConfigModel.getScopeType().contains("01")) {
				surchargeRuleInfo.setLimitGoods("1");
				return;
			} else if ("01".equals(orderEatType) && !surchargeConfigModel.getScopeType().contains("02")) {
				surchargeRuleInfo.setLimitGoods("1");
				return;
			}
		}

		for (ItemDisDetailData disDetailData: goodsList) {
			// Service fee, tax, deposit and surcharge lines never get a surcharge themselves.
			// Meeting one sets limitGoods to "1" even under an all-goods scope, so the rule then
			// lists only the ordinary goods collected here.
			if ("CUS_SERFEE".equals(disDetailData.getGoodsType()) || "CUS_NEW_TAXFEE".equals(disDetailData.getGoodsType())
					|| "CUS_DEPOSIT".equals(disDetailData.getGoodsType())
					|| ProductConst.ALL_PRODUCT_GOODS_SURCHARGE.contains(disDetailData.getGoodsType())) {
				surchargeRuleInfo.setLimitGoods("1");
				continue;
			}
			if (useGoodsScope) {
				surchargeRuleInfo.getGoodsIdList().add(disDetailData.getGoodsId());
			} else {
				if (ProductUtils.isUseProductList(surchargeConfigModel, disDetailData.getGoodsId(), disDetailData.getRelateGoodsId())) {
					surchargeRuleInfo.getGoodsIdList().add(disDetailData.getGoodsId());
					// A related goods id is also listed when it is positive and differs from the
					// line's own id.
					if (disDetailData.getRelateGoodsId() > 0 && disDetailData.getRelateGoodsId() != disDetailData.getGoodsId()) {
						surchargeRuleInfo.getGoodsIdList().add(disDetailData.getRelateGoodsId());
					}
				}
			}
		}
	}

	private void logOrderRspData(StringBuffer sb, long time) {
		if (oldWeakUserInfoData != null && oldWeakUserInfoData.hasUserInfo(true)) {
			// Copies diner amounts from the special whole-order result into the old or weak user
			// list, or passes null when there is none.
			CopyBeanUtils.fillOldWeakUserAmounts(oldWeakUserInfoData.getUserInfoList(), orderDisCalcRspData.getSpecialWholeDisData() == null ? null : orderDisCalcRspData.getSpecialWholeDisData().getDinerInfoList());
		}
		// 税费排序
		CartHelps.sortTaxFeeData(orderDisCalcRspData.getTaxList());
		
		// 更新计算之后的待支付金额
		ShopCartManager.getInstance().updateCurrentPayAmt(orderDisReqData);
		
		// 次卡抵扣的商品金额
		long modifyPayAmt = orderDisCalcRspData.getTimesCardDisData().getTimesCardDisGoodsAmt();
		DeviceLogUtils.packageLog(sb, orderDisCalcRspData.getOrderNo() + " 订单剩余待支付金额：" + orderDisCalcRspData.getOrderPayAmt() + " 次卡抵扣商品金额：" + modifyPayAmt);
		DeviceLogUtils.packageLog(sb, "计算整单耗时：" + (System.currentTimeMillis() - time));
		DeviceLogUtils.packageLogEnd(sb);
	}

	@Override
	public void orderCalc(OrderModel orderModel) {
		// Taxes, surcharges and the discount goods list all write into orderDisReqData, so they
		// must run after orderCalcParam and before calcOrderWithBillAmounts.
		StringBuffer sb = new StringBuffer();
		long t1 = System.currentTimeMillis();
		DeviceLogUtils.packageLogStart(sb, "calcOrderDis 计算整单金额");

		orderCalcParam(sb, orderModel, true, false);

		packageTaxList(orderDisReqData, manualModifyTaxData, freeTaxData, oldWeakUserInfoData, orderEatType);
		packageSurchargeList(orderModel, orderDisReqData, manualSurchargeData, orderEatType);
		refreshSelectedDiscountGoodsList(orderDisReqData, false);
        orderDisCalcRspData = calcOrderWithBillAmounts();

		logOrderRspData(sb, t1);
	}

	/**
	 * Resets the member config and forces a fresh member auto-pick, without refreshing whole-order
	 * discounts.
	 */
	public void orderFastCalc(MemberInfoModel memberInfoModel, OrderModel orderModel) {
		defaultMemberConfig();
		setFirstQueryMember(true);
		orderCalc(memberInfoModel, orderModel, false);
	}

	@Override
	public void orderCalc(MemberInfoModel memberInfoModel, OrderModel orderModel, boolean reFreshFullOrderDis) {
		this.memberInfoModel = memberInfoModel;
		StringBuffer sb = new StringBuffer();
		long t1 = System.currentTimeMillis();
		DeviceLogUtils.packageLogStart(sb, "orderCalc 计算整单金额 " + "refreshFullOrderDis=" + reFreshFullOrderDis);

		orderCalcParam(sb, orderModel, true, false);

		packageTaxList(orderDisReqData, manualModifyTaxData, freeTaxData, oldWeakUserInfoData, orderEatType);
		packageSurchargeList(orderModel, orderDisReqData, manualSurchargeData, orderEatType);
		if (reFreshFullOrderDis) {
			List<ScteDiscountInfo> dataList = getFilterDiscountList(memberInfoModel);
			orderDisReqData.setDiscountInfList(dataList);
			DeviceLogUtils.packageLog(sb, "本地折扣键位列表数量：" + dataList.size());
		}
		orderDisReqData.setReFreshFullOrderDis(reFreshFullOrderDis);
		
		// Auto-selection of whole-order discounts happens only on the first calculation and only
		// without old or weak user info.
		orderDisReqData.setNotAutoSelectFullOrderDis(!firstOrderCalc || (oldWeakUserInfoData != null && oldWeakUserInfoData.hasUserInfo()));
		// 需要自动选中时，去掉原本自动选中的折扣键位
		if (!orderDisReqData.isNotAutoSelectFullOrderDis()) {
			// Auto-selected entries are dropped so the calculator can choose them again. Manually
			// chosen entries stay.
			removeAutoSelectDiscounts();
		}
		DeviceLogUtils.packageLogStart(sb, "calcOrderDis 计算整单金额 reFreshFullOrderDis=" + orderDisReqData.isReFreshFullOrderDis() + " notAutoSelectFullOrderDis=" + orderDisReqData.isNotAutoSelectFullOrderDis());

		//自动选中会员的优惠，刷新后没有选中优惠
		boolean needAutoSelectMemberDis = false;
		// Member discounts are auto-picked only when a member is present, the type is not locked
		// and nothing is selected yet.
		if (memberInfoModel != null && !lockMemberDiscountType && !hasMemberDisType()) {
			needAutoSelectMemberDis = true;
		}
		orderDisReqData.setNeedAutoSelectMemberDis(needAutoSelectMemberDis);

		DeviceLogUtils.packageLogStart(sb, "刷新会员优惠信息 needAutoSelectMemberDis=" + needAutoSelectMemberDis);
		refreshSelectedDiscountGoodsList(orderDisReqData, reFreshFullOrderDis);
		orderDisCalcRspData = calcOrderWithBillAmounts();
		updateCouponNames(orderDisCalcRspData.getCouponDisData());
		if (reFreshFullOrderDis) {
			checkDiscountItemList(sb);
		}

		//自动选择会员优惠
		if (needAutoSelectMemberDis || firstQueryMember) {
			selectCouponMap.clear();
			selectTimeMap.clear();
			selectMemberDisTypeList.clear();
			// 自动选中会员优惠信息
			LinkedHashMap<String, Long> disAmtMap = new LinkedHashMap<>(2);
			if (orderDisCalcRspData.getCouponDisData() != null) {
				disAmtMap.put("02", orderDisCalcRspData.getCouponDisData().getCouponTotalDisAmt());
				selectCouponMap.putAll(AppCalcUtils.parseCouponData(true, orderDisCalcRspData.getCouponDisData()));
			}
			if (orderDisCalcRspData.getTimesCardDisData() != null) {
				selectTimeMap.putAll(AppCalcUtils.parseTimeCardData(true, orderDisCalcRspData.getTimesCardDisData()));
			}
			if (orderDisCalcRspData.getMemberDisData() != null) {
				disAmtMap.put("04", orderDisCalcRspData.getMemberDisData().getMemberPriceDisAmt());
				disAmtMap.put("05", orderDisCalcRspData.getMemberDisData().getMemberDayDisAmt());
				disAmtMap.put("03", orderDisCalcRspData.getMemberDisData().getMemberLevelDisAmt());
			}
			if (orderDisCalcRspData.getIntegralDisData() != null) {
				if (orderDisCalcRspData.getIntegralDisData().getIntegralDisAmt() > 0) {
					disAmtMap.put("01", orderDisCalcRspData.getIntegralDisData().getIntegralDisAmt());
				}
			}
			int selMemberNum = 0;
			// Five slots match the five possible keys. Unused slots fall back to "00" below.
			String[] autoSelMemDisAry = new String[5];
			for (Object keyObj : disAmtMap.keySet()) {
				String key = (String) keyObj;
				if (disAmtMap.get(key) > 0) {
					selectMemberDisTypeList.add(key);
					autoSelMemDisAry[selMemberNum] = key;
					selMemberNum++;
				}
			}
			memberDisData = new OrderMemberDisData();
			memberDisData.setCouponDisData(orderDisCalcRspData.getCouponDisData());
			memberDisData.setMemberDisData(orderDisCalcRspData.getMemberDisData());
			memberDisData.setIntegralDisData(orderDisCalcRspData.getIntegralDisData());
			memberDisData.setTimesCardDisData(orderDisCalcRspData.getTimesCardDisData());
			memberDisData.setDiscountType(autoSelMemDisAry[0] == null ? "00" : autoSelMemDisAry[0]);
			memberDisData.setDiscountTypeExtra(autoSelMemDisAry[1] == null ? "00" : autoSelMemDisAry[1]);
			DeviceLogUtils.packageLog(sb, "选择会员优惠类型：" + selectMemberDisTypeList + " 金额优惠详情：" + disAmtMap + " 更新会员选择：" + selectCouponMap);
		}

		// 已选次卡时，保留次卡抵扣信息
		if (!selectTimeMap.isEmpty()) {
			memberDisData = new OrderMemberDisData();
			memberDisData.setTimesCardDisData(orderDisCalcRspData.getTimesCardDisData());
		}
		// Later calls re-pick member discounts only when needAutoSelectMemberDis holds.
		firstQueryMember = false;

		logOrderRspData(sb, t1);
	}

	private void removeAutoSelectDiscounts() {
		if (selectOrderDisList == null || selectOrderDisList.isEmpty()) {
			return;
		}
		Iterator<FullOrderDisRequireData> iterator = selectOrderDisList.iterator();
		while (iterator.hasNext()) {
			FullOrderDisRequireData requireData = iterator.next();
			ScteDiscountInfo info = allDiscountItemMap.get(requireData.getDisId());
			if (info != null && "1".equals(info.getIsAutoSelected())) {
				iterator.remove();
			}
		}
	}

	private void checkDiscountItemList(StringBuffer sb) {
		DeviceLogUtils.packageLogStart(sb, " checkDiscountItemList 筛选折扣键位");
		DeviceLogUtils.packageLog(sb, "上次选中的折扣键位数量：" + new LinkedHashMap<>(selectDiscountListMap).size());
		selectDiscountListMap.clear();
		showDiscountList.clear();
		selectOrderDisList = null;

		// Discounts to show come from the optimal result. Selections come from the whole-order
		// result, and only entries known locally with an actual count of at least 1 are kept.
		WholeOrderDisData optimalOrderDisData = orderDisCalcRspData.getOptimalOrderDisData();
		if (optimalOrderDisData.getFullOrderDisList() != null && optimalOrderDisData.getFullOrderDisList().size() > 0) {
			showDiscountList.addAll(optimalOrderDisData.getFullOrderDisList());
		}
		DeviceLogUtils.packageLog(sb, "jar界面展示折扣键位数量：" + showDiscountList.size());

		WholeOrderDisData wholeOrderDisData = orderDisCalcRspData.getWholeOrderDisData();
		if (wholeOrderDisData.getFullOrderDisList() != null && wholeOrderDisData.getFullOrderDisList().size() > 0) {
			for (FullOrderDisData disData: wholeOrderDisData.getFullOrderDisList()) {
				ScteDiscountInfo info = allDiscountItemMap.get(disData.getDisId());
				if (info != null && disData.getActualDisNum() >= 1) {
					FullOrderDisRequireData disRequireData = CopyBeanUtils.copyDiscountInfo(info);
					disRequireData.setDisNum(disData.getActualDisNum());
					selectDiscountListMap.put(disRequireData.getDisId(), disRequireData);
					DeviceLogUtils.packageLog(sb, "jar返回选中的信息==" + disRequireData.getDisId() + " name=" + disRequireData.getDisName() + " num=" + disRequireData.getDisNum());
				}
			}
		}

		// Clearing this flag makes every later orderCalc send notAutoSelectFullOrderDis as true.
		firstOrderCalc = false;
		DeviceLogUtils.packageLog(sb, "jar返回自动选中折扣键位数量：" + selectDiscountListMap.size());

		// 将自动选中的折扣键位设置为整单折扣参数
		if (selectDiscountListMap.size() > 0) {
			// The calculator's picks become the order discount parameter for the next calculation.
			setOrderDiscountParam(new ArrayList<>(selectDiscountListMap.values()), null);
		}
	}

	private void updateCouponNames(CouponDisData couponRspData) {
		// The text is rebuilt on every call. Only selected coupons with a positive amount are
		// listed, one per line, as name, "*count" when the count is above 1, then "\r" and the
		// highlighted amount in fen.
		selectVaildCouponNames = new SpannableStringBuilder();
		if (AppCalcUtils.isCouponVaild(couponRspData)) {
			for (CouponDisDetailData couponDetail: couponRspData.getDetailList()) {
				if ("1".equals(couponDetail.getHasSelected()) && couponDetail.getCouponDisAmt() > 0) {
					selectVaildCouponNames.append(couponDetail.getCouponName());
					//将次数大于1的券展示为“*次数”
					if (couponDetail.getDisSum() > 1){
						selectVaildCouponNames.append("*" + couponDetail.getDisSum());
					}
					couponDetail.getCouponDisAmt();
					StringHelp.hignStr(selectVaildCouponNames, "\r" + StringHelp.formatSymbolMoneyFen(couponDetail.getCouponDisAmt()), hignTextColor);
					selectVaildCouponNames.append("\n");
				}
			}
		}
		// Removes the trailing newline after the last coupon.
		if (selectVaildCouponNames.length() > 0) {
			selectVaildCouponNames.delete(selectVaildCouponNames.length() - 1, selectVaildCouponNames.length());
		}
	}

	SpannableStringBuilder selectVaildCouponNames = new SpannableStringBuilder();
	public SpannableStringBuilder getSelectVaildCouponNames() {
		return selectVaildCouponNames;
	}

	/**
	 * Resubmits the current selections before recalculating.
	 */
	public void calcOrderDisWithDisList(OrderModel orderModel) {
		setOrderDiscountParam(new ArrayList<>(selectDiscountListMap.values()), null);
		orderCalc(orderModel);
	}

	@Override
	public void calcOrderDisWithDisAmt(long disAmt, String disName) {
		CashierDisRequireData cashierDisRequireData = new CashierDisRequireData();
		cashierDisRequireData.setDisAmt(disAmt);
		cashierDisRequireData.setDisName(disName);
		// Type "0" carries a fixed amount and type "1" a discount price. These methods only set
		// the parameter, and the totals change on the next orderCalc.
		cashierDisRequireData.setFullOrderDisType("0");
		setOrderDiscountParam(null, cashierDisRequireData);
	}

	@Override
	public void calcOrderDisWithDiscount(double disPrice, String disName) {
		CashierDisRequireData cashierDisRequireData = new CashierDisRequireData();
		cashierDisRequireData.setDisPrice(disPrice);
		cashierDisRequireData.setDisName(disName);
		cashierDisRequireData.setFullOrderDisType("1");
		setOrderDiscountParam(null, cashierDisRequireData);
	}

	OrderDisCalcRspData orderDisCalcRspData;
	@Override
	public OrderDisCalcRspData getOrderDisCalcRspData() {
		return orderDisCalcRspData;
	}

	public void refreshOrderPayList(OrderModel orderModel) {
		// The list is cleared before the null or empty check, so an order without payments never
		// keeps earlier records.
		orderDisReqData.getUserRequireDisData().getOrderPayList().clear();
		if (orderModel == null || orderModel.getPayRecordList().size() == 0) {
			return;
		}

		List<OrderPayModel> tempPayList = new ArrayList<>(orderModel.getPayRecordList());
		for (int i = 0; i < tempPayList.size(); i++) {
			OrderPayModel orderPayModel = tempPayList.get(i);
			OrderPayData orderPayData = CopyBeanUtils.copyOrderPayModel(orderPayModel);
			// Deposit payments also carry whether the deposit counts toward the pay amount.
			if (orderPayModel.isDeposit()) {
				orderPayData.setSupportDeposit(orderPayModel.isDepositDisPayAmt());
			}
			orderDisReqData.getUserRequireDisData().getOrderPayList().add(orderPayData);
		}
	}

}
