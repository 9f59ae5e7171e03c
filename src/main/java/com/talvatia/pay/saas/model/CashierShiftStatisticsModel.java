/*
 * Holds one cashier shift's statistics and turns them into display rows. Amounts are long values
 * in fen and counts are in orders, per the field notes. Payment-method builders emit five fixed
 * method rows. They then add either one row per otherPayList entry or a single fallback row built
 * from the otherPay fields, and sort the result with the row type's own ordering. getDiscountList
 * and getRechargeList build their lists on the first call and cache them in fields.
 * getDiscountList also sets discountAmt and discountCount, so those two hold their summed values
 * only after it has run. Several getters replace a null source list with an empty one and fill
 * blank names in place, so reading the model can change it.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 交班统计模型
 */
public class CashierShiftStatisticsModel {

	public long zCounterNo; // "Z累计计数器(7字节)",
	public long resetCounterNo; // "复位计数器(7字节)",
	public long vatExemptSales; // "免税销售额累计(6字节)(单位：分)",
	public long zeroRatedSales; // "零税率销售额累计(6字节)(单位：分)",
	public long vatAmount; // ,"今日增值税销售额累计(6字节)(单位：分)",
	/**
	 * Used as the shared total by getAmtList, getChannelSaleAmtList and the payment summary row.
	 * It is also divided by totalCount in getChannelAvgList and subtracted from totalOrderDisAmt
	 * in getChannelDiscountList.
	 */
	public long totalAmt; // 实收总额	单位分
	public long totalPreTaxAmt; // "不含税收款额(单位：分)",
	public long oldFreeTaxTotalAmt; // "原免税收款额(单位：分)",
	public long weakFreeTaxTotalAmt; // "现弱免税收款额(单位：分)",
	public long oldWeakFreeTaxAmt; // "原弱免税收款额(单位：分)",
	public long spFreeTaxTotalAmt; // "特殊免税收款额(单位：分)",
	public long allCashPledgeAmt; // "全部现金押金额(单位：分)",
	public long naFreeTaxTotalAmt; // "新农产品免税收款额(单位：分)",
	public long oldWeakOrderCount; // "原弱免税交易笔数(单位：笔)",
	public long payCashAmt;
	public long cashCount; // "现金收款笔数(单位：笔)",
	public long cashAmt; // "现金收款额(单位：分)",
	public long cashInDrawerAmt;
	public long cashTotalAmt;
	public long yfkCount; // "预付卡收款笔数(单位：笔)",
	public long yfkAmt; // "预付卡收款额(单位：分)",
	/**
	 * When yfkAmt is positive and this is positive, getNewShiftData shows this as a sub-row placed
	 * directly after the prepaid-card row.
	 */
	public long totalYfkAmt;
	/**
	 * Shown by getNewShiftData as a second sub-row after the prepaid-card row under the same
	 * conditions as totalYfkAmt, but only when this value is positive.
	 */
	public long totalGiftAmt;
	public long yhkCount; // "银行卡收款笔数(单位：笔)",
	public long yhkAmt; // "银行卡收款额(单位：分)",
	public long wechatCount; // "微信收款笔数(单位：笔)",
	public long wechatAmt; // "微信收款额(单位：分)",
	public long alipayCount; // "支付宝收款笔数(单位：笔)",
	public long alipayAmt; // "支付宝收款额(单位：分)",
	public long eatInAlipayAmt;
	public long eatInWechatAmt;
	public long accountCount; // "挂账收款笔数(单位：笔)"，
	public long accountAmt; // 挂账收款金额
	public long chargeOffBalDisAmt; // 挂账余额支付
	public long chargeOffDisAmt; // 挂账替补差价
	public long otherPayCount; // "其他收款笔数(单位：笔)",
	public long otherPayAmt; // "其他收款额(单位：分)",
	public long refundCount; // 总退款单数
	public long refundAmt; // "现金退款总额(单位：分)",
	public long imprestAmt; // "备用金（纸币）(单位：分)",
	public long reserveCount; // 预订单数
	public long reservePayAmt; // 预订单收款金额
	/**
	 * 单品折
	 */
	public long singleGoodsDisAmt;
	/**
	 * 套餐折
	 */
	public long packagePriceDisAmt;
	/**
	 * 会员价
	 */
	public long memberPriceDisAmt;
	/**
	 * 主动会员折
	 */
	public long memberLevelDisAmt;
	public long memberLevelTotalAmt;
	public long memberLevelTotalCount;
	/**
	 * 优惠券
	 */
	public long couponAmt;
	/**
	 * 外卖优惠金额
	 */
	public long thirdCouponAmt;
	/**
	 * 会员日活动折
	 */
	public long memberDayDisAmt;
	/**
	 * 免费消费
	 */
	public long freeConsumeAmt;
	/**
	 * 积分抵扣
	 */
	public long integralDeductionAmt;
	/**
	 * Boxed so it can be absent. Read it through getOrderTotalRefundAmt, which maps null to 0.
	 */
	private Long orderTotalRefundAmt;
	/**
	 * 冲正金额
	 */
	public long totalRefundAmt;
	/**
	 * Boxed Long, so unlike the primitive totals it can hold null and must be checked before
	 * unboxing.
	 */
	public Long totalWithdrawAmt;


	/**
	 * getDiscountList reads this list. On its first call it replaces null with an empty list and
	 * writes a default cashierDiscountName into entries whose name is blank.
	 */
	public List<GoodsDisStatisModel> goodsDisStatisList;

	/**
	 * Builds one row per payment method, each pairing that method's amount with totalAmt as the
	 * common total. When otherPayList has entries, they replace the single otherPayAmt row. For
	 * example, two entries give 5 + 2 = 7 rows instead of 6. Sorting relies on
	 * ShiftStatisticsItemModel's natural ordering.
	 */
	public List<ShiftStatisticsItemModel<Long>> getAmtList() {
		List<ShiftStatisticsItemModel<Long>> list = new ArrayList<>();
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.xian_jin), cashAmt, totalAmt));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.pay_type_vip), yfkAmt, totalAmt));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.pay_type_bank_card), yhkAmt, totalAmt));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.wei_xin), wechatAmt, totalAmt));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.pay_type_alipay), alipayAmt, totalAmt));
		if (otherPayList != null && otherPayList.size() > 0) {
			for (int i = 0; i < otherPayList.size(); i++) {
				OtherPayModel model = otherPayList.get(i);
				list.add(new ShiftStatisticsItemModel<>(model.payName, model.totalAmt, totalAmt));
			}
		} else {
			list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.other_pay), otherPayAmt, totalAmt));
		}
		Collections.sort(list);

		return list;
	}

	/**
	 * Same row layout as getAmtList, but it pairs per-method order counts with totalCount.
	 * otherPayList entries contribute their totalCount.
	 */
	public List<ShiftStatisticsItemModel<Long>> getCountList() {
		List<ShiftStatisticsItemModel<Long>> list = new ArrayList<>();

		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.xian_jin), cashCount, totalCount));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.pay_type_vip), yfkCount, totalCount));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.pay_type_bank_card), yhkCount,
				totalCount));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.wei_xin), wechatCount, totalCount));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.pay_type_alipay), alipayCount, totalCount));
		if (otherPayList != null && otherPayList.size() > 0) {
			for (int i = 0; i < otherPayList.size(); i++) {
				OtherPayModel model = otherPayList.get(i);
				list.add(new ShiftStatisticsItemModel<>(model.payName, model.totalCount, totalCount));
			}
		} else {

			list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.other_pay), otherPayCount, totalCount));
		}
		Collections.sort(list);

		return list;
	}

	/**
	 * Same row layout as getAmtList, but it pairs the per-method rate doubles with totalRate,
	 * using each otherPayList entry's totalRate when that list is non-empty.
	 */
	public List<ShiftStatisticsItemModel<Double>> getRateList() {
		List<ShiftStatisticsItemModel<Double>> list = new ArrayList<>();
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.xian_jin), cashRate, totalRate));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.pay_type_vip), yfkRate, totalRate));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.pay_type_bank_card), yhkRate, totalRate));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.wei_xin), wechatRate, totalRate));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.pay_type_alipay), alipayRate, totalRate));
		if (otherPayList != null && otherPayList.size() > 0) {
			for (int i = 0; i < otherPayList.size(); i++) {
				OtherPayModel model = otherPayList.get(i);
				list.add(new ShiftStatisticsItemModel<>(model.payName, model.totalRate, totalRate));
			}
		} else {

			list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.other_pay), otherPayRate, totalRate));
		}
		Collections.sort(list);

		return list;
	}

	/**
	 * @return 收款统计数据
	 */
	public List<ShiftNewModel> getNewShiftData() {
		List<ShiftNewModel> list = new ArrayList<>();
		list.add(new ShiftNewModel(I18nUtils.getString(R.string.xian_jin), cashCount, cashAmt, cashRate));
		list.add(new ShiftNewModel(I18nUtils.getString(R.string.pay_type_vip), yfkCount, yfkAmt, yfkRate));
		list.add(new ShiftNewModel(I18nUtils.getString(R.string.pay_type_bank_card), yhkCount, yhkAmt, yhkRate));
		list.add(new ShiftNewModel(I18nUtils.getString(R.string.wei_xin), wechatCount, wechatAmt, wechatRate));


		list.add(new ShiftNewModel(I18nUtils.getString(R.string.pay_type_alipay), alipayCount, alipayAmt, alipayRate));
		if (otherPayList != null && otherPayList.size() > 0) {
			for (int i = 0; i < otherPayList.size(); i++) {
				OtherPayModel model = otherPayList.get(i);
				list.add(new ShiftNewModel(model.payName, model.totalCount, model.totalAmt, model.totalRate));
			}
		} else {
			list.add(new ShiftNewModel(I18nUtils.getString(R.string.other_pay), otherPayCount, otherPayAmt, otherPayRate));
		}
		Collections.sort(list);
		// The insertion happens after sorting so the account sub-rows stay directly under the
		// prepaid-card row. If the list were sorted afterwards, they would be moved by their own
		// amounts.
		if (yfkAmt > 0) {
			// 主账户、赠送账户明细插在预付卡行之后
			int index = list.size();
			for (int i = 0; i < list.size(); i++) {
				ShiftNewModel model = list.get(i);
				// Matches by the localized label text and stops at the first match. For example,
				// if that row sorts to index 1, index becomes 2 and the sub-rows land at 2 and 3.
				if (I18nUtils.getString(R.string.pay_type_vip).equals(model.name)) {
					index = i + 1;
					break;
				}
			}
			// There are at most two sub-rows. If both totals are zero, the list stays empty and
			// addAll below inserts nothing.
			List<ShiftNewModel> tempList = new ArrayList<>(2);
			if (totalYfkAmt > 0) {
				// The -1 count and -1 rate mark these as amount-only detail rows; the leading true
				// flag is passed to ShiftNewModel's sub-row constructor.
				tempList.add(new ShiftNewModel(true, I18nUtils.getString(R.string.zhu_zhang_hu), -1, totalYfkAmt, -1));
			}
			if (totalGiftAmt > 0) {
				tempList.add(new ShiftNewModel(true, I18nUtils.getString(R.string.zeng_song_zhang_hu), -1, totalGiftAmt, -1));
			}
			list.addAll(index, tempList);
		}
		return list;
	}
	/**
	 * Builds one row per chargeOffPayTypeList entry; a null or empty list gives an empty result.
	 * accountAmt is not otherwise shown as a row here. It only feeds the rate, which is
	 * AmtHelps.pctAmt of accountAmt and the entry's amount, multiplied by 100 in BigDecimal and
	 * then converted to double.
	 */
	public List<ShiftNewModel> getXzNewShiftData() {
		List<ShiftNewModel> list = new ArrayList<>();
		if (chargeOffPayTypeList != null && chargeOffPayTypeList.size() > 0) {
			for (int i = 0; i < chargeOffPayTypeList.size(); i++) {
				OtherPayModel model = chargeOffPayTypeList.get(i);
				list.add(new ShiftNewModel(model.payName, model.totalCount, model.totalAmt, AmtHelps.pctAmt(accountAmt, model.totalAmt).multiply(BigDecimal.valueOf(100)).doubleValue()));
			}
		}
		Collections.sort(list);
		return list;
	}
	/**
	 * @return 各渠道交易数据
	 */
	public List<ShiftNewModel> getNewShiftTotalData() {
		List<ShiftNewModel> list = new ArrayList<>();
		if (orderChannelList != null) {
			for (OrderChannelModel ocModel : orderChannelList) {
				ShiftNewModel model = new ShiftNewModel();
				// Only these five channel types get a name. Entries such as "EATIN" or "TAKEOUT",
				// which the getChannelEatInModel and getChannelTakeOutModel lookups use, fall
				// through unnamed.
				switch (ocModel.getChannelType()) {
					case "EATIN_SCTE":
						model.setName(I18nUtils.getString(R.string.mini_progrem_zq));
						break;
					case "EATIN_CASHIER":
						model.setName(I18nUtils.getString(R.string.shou_yin_ji));
						break;
					case "TAKEOUT_MEITUAN":
						model.setName(I18nUtils.getString(R.string.const_channel_mt_take_out));
						break;
					case "TAKEOUT_ELEME":
						model.setName(I18nUtils.getString(R.string.history_order_channel_ele));
						break;
					case "TAKEOUT_SCTE":
						model.setName(I18nUtils.getString(R.string.xiao_cheng_xu_wai_mai));
						break;
				}
				// Entries whose type matched no case keep the name the new model started with and
				// are dropped here, so unknown channels never reach the list.
				if (TextUtils.isEmpty(model.getName())) {
					continue;
				}
				// The original-price column takes the channel's totalOrderDisAmt, the same figure
				// getChannelOriginlAmtList reports per channel.
				model.setOriginalPrice(ocModel.getTotalOrderDisAmt());
				model.setCount(ocModel.getTotalCount());
				model.setAmt(ocModel.getTotalReceivedAmt());
				model.setPiecePrice(ocModel.getAvgOrderAmt());
				model.setDiscountPrice(ocModel.getTotalDiscountAmt());
				list.add(model);
			}
		}
		Collections.sort(list);

		return list;
	}

	/**
	 * Same method rows as getNewShiftData, carrying count, amount and rate, but with a closing
	 * total row and no account sub-rows.
	 */
	public List<ShiftStatisticsItemModel<Long>> getHorizontalArrangeList() {
		List<ShiftStatisticsItemModel<Long>> list = new ArrayList<>();
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.xian_jin), cashCount, cashAmt, cashRate));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.pay_type_vip), yfkCount, yfkAmt, yfkRate));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.pay_type_bank_card), yhkCount, yhkAmt,
				yhkRate));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.wei_xin), wechatCount, wechatAmt,
				wechatRate));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.pay_type_alipay), alipayCount, alipayAmt, alipayRate));
		if (otherPayList != null && otherPayList.size() > 0) {
			for (int i = 0; i < otherPayList.size(); i++) {
				OtherPayModel model = otherPayList.get(i);
				list.add(new ShiftStatisticsItemModel<>(model.payName, model.totalCount, model.totalAmt, model.totalRate));
			}
		} else {
			list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.other_pay), otherPayCount, otherPayAmt,
					otherPayRate));
		}
		Collections.sort(list);
		// The total row is appended after sorting so it always stays last, whatever the amounts
		// are. It uses totalCount, totalAmt and totalRate.
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.stock_total_c), totalCount,
				totalAmt, totalRate));

		return list;
	}

	/**
	 * These four private fields have no setters in this class. The recharge getters read them, and
	 * the public-account recharge amount is added into each recharge total.
	 */
	private long otherRechargeTotalAmt;// 其他充值金额
	/**
	 * 笔数
	 */
	private long otherRechargeTotalCount;
	/**
	 * 赠送金额
	 */
	private long otherGiftTotalAmt;
	/**
	 * 赠送笔数
	 */
	private long otherGiftTotalCount;
	/**
	 * 卡业务充值本单金额
	 */
	public long rechargeTotalAmt;
	/**
	 * 卡业务充值笔数
	 */
	public long rechargeTotalCount;
	/**
	 * 充值赠送金额
	 */
	public long giftTotalAmt;
	/**
	 * 赠送金额笔数
	 */
	public long giftTotalCount;

	/**
	 * The recharge getters replace null with an empty list and write a default pay name into
	 * entries whose name is blank, changing the stored entries.
	 */
	public List<RechargeStatisRspModel> rechargeStatisList;// 充值卡统计信息

	/**
	 * Cache for getDiscountList. Once built, it is returned as is, so later changes to the
	 * discount fields do not appear until this field is set back to null.
	 */
	@Expose(serialize = false, deserialize = false)
	private List<ShiftStatisticsItemModel<Long>> discountList = null;
	/**
	 * 扣款总金额
	 */
	@Expose(serialize = false, deserialize = false)
	public long discountAmt = 0;
	/**
	 * 输入类型字符串
	 */
	public String timeQueryType;
	/**
	 * 滚动统计或固定时间统计
	 */
	public String queryType;
	/**
	 * 允许组合支付的券码产生的优惠抵扣(券码折)信息(包括合计金额、合计订单数)
	 */
	public List<RepeatPayModel> repeatPayList;
	/**
	 * 订单收费项明细表
	 */
	public List<OrderExtraPayModel> orderExtraPayList;
	/**
	 * 订单富友交易类型明细信息
	 */
	public List<OrderExtraPayModel> orderTalvatiaPayList;
	/**
	 * 计次收款金额额外信息
	 */
	public List<TimeCardPayModel> buyTimesCardPayList;
	/**
	 * 计次卡销售额累计
	 */
	public long timesCardTotalAmt;
	/**
	 * 油卡预充值额累计
	 */
	public long oilCardTotalAmt;
	/**
	 * 会员累计可用额交易充值额累计（含费率后）
	 */
	public long memberCashAmt;
	/**
	 * 当前操作员登录时间(格式：YYYYMMDDHHMISS)
	 */
	public String curLoginTimeStr;
	/**
	 * 当前操作员退出时间(格式：YYYYMMDDHHMISS)
	 */
	public String logoutTimeStr;
	/**
	 * 当前操作员登录时间(格式：YYYYMMDDHHMISS)
	 */
	public String loginTimeStr;

	public List<OrderOperlnfoRsp> orderOperInfoList;

	/**
	 * 计次卡消费
	 */
	public List<TimeCardModel> timesCardConsumeList;
	/**
	 * 计次卡购买
	 */
	public List<TimeCardModel> timesCardBuyList;


	/**
	 * 渠道list
	 */
	public List<OrderChannelModel> orderChannelList;
	/**
	 * 税务信息
	 */
	public List<ShiftTaxInfoModel> taxInfoList;


	/**
	 * 代收
	 */
	public long proxyReceiptAmt;
	public ShiftSaleResDataModel shiftSaleResData;
	/**
	 * 自动抹零免单金额
	 */
	public long wipeZeroAmt;
	/**
	 * 流量充值金额
	 */
	public long freeRechargeTotalAmt;
	/**
	 * 流量充值次数
	 */
	public long freeRechargeTotalCount;
	public long salesForTheDay;

	public long previousAccumulatedSales;  //今日前累计销售额

	public long presentAccumulatedSales;  // 本单累计销售额

	public SalesGoodsStatisModel shiftGoodsSpecData;

	public long totalOldweakDiscountAmt;
	public long totalCashPledgeAmt;

	public List<OrderExtraPayModel> cashPledgeList;


	/**
	 * 本单附加信息
	 */
	public OrderTicketInfoRsp orderTicketInfo;

	public long totalServiceTipAmt;


	@Expose(serialize = false, deserialize = false)
	public List<SalesGoodsSpacModel> specDataList = null;

	public long rechargeTotalCashPledge;

	public List<ShiftItemDataModel> shiftItemDataList;

	public List<TableModel> tableDataList;

	public List<TableModel> areaOrderDataList;

	/**
	 * 销售批次数量
	 */
	public long totalCount;

	/**
	 * 上次的库存盘点表单
	 */
	public CashInventoryRecordModel lastCashInventory;

	public long totalGuestsCount;

	public long avgGuestsAmt;

	public long totalRepeatAmt;

	/**
	 * Serves as the total for the pre-discount channel rows. Minus totalAmt, it gives the total
	 * that getChannelDiscountList shows.
	 */
	public long totalOrderDisAmt;
	public long totalOrderExtraPayAmt;
	public long totalOrderTalvatiaPayAmt;

	/**
	 * 全单满减优惠
	 */
	public long totalFullMinusAmt;
	public long fullOrderDisAmt;

	/**
	 * 抹零优惠
	 */
	public long totalWipeZeroDiscountAmt;

	/**
	 * 免税合计
	 */
	public long totalFreeCalcTaxAmt;

	public long balanceDisAmt;//余额支付替补差价

	/**
	 * Counts only goodsDisStatisList uses; the scalar discount fields add to discountAmt but never
	 * to this count.
	 */
	@Expose(serialize = false, deserialize = false)
	public long discountCount = 0;// 扣款笔数

	/**
	 * 扣款优惠明细
	 */
	public List<ShiftStatisticsItemModel<Long>> getDiscountList() {
		// The list is built once. The fields below are reset first so that summing starts from
		// zero rather than from any value already stored.
		if (discountList == null) {
			discountList = new ArrayList<>();
			discountCount = 0;//扣款笔数
			discountAmt = 0;//扣款总金额
			// After this, the list is never null, so the field seen by later callers changes from
			// null to an empty list.
			if (goodsDisStatisList == null) {
				goodsDisStatisList = new ArrayList<>();
			}
			if (goodsDisStatisList != null) {
				// Sums the per-name discount counts and amounts, and gives blank names a default
				// label before any row text is built from them.
				for (GoodsDisStatisModel goodsDisStatisModel : goodsDisStatisList) {
					discountCount += goodsDisStatisModel.getTotalDisNum();
					discountAmt += goodsDisStatisModel.getTotalDisAmt();
					if (StringHelp.isEmpty(goodsDisStatisModel.getCashierDiscountName())) {
						goodsDisStatisModel.setCashierDiscountName(I18nUtils.getString(R.string.shou_yin_yuan_zhe_kou));
					}
				}
				// 单品折
				if (singleGoodsDisAmt > 0) {
					discountAmt += singleGoodsDisAmt;
				}

				// 套餐折
				if (packagePriceDisAmt > 0) {
					discountAmt += packagePriceDisAmt;
				}

				// 会员价
				if (memberPriceDisAmt > 0) {
					discountAmt += memberPriceDisAmt;
				}

				// 主动会员折
				if (memberLevelDisAmt > 0) {
					discountAmt += memberLevelDisAmt;
				}

				// 优惠券
				if (couponAmt > 0) {
					discountAmt += couponAmt;
				}

				// 积分抵扣
				if (integralDeductionAmt > 0) {
					discountAmt += integralDeductionAmt;
				}

				// 外卖优惠
				if (thirdCouponAmt > 0) {
					discountAmt += thirdCouponAmt;
				}

				// 会员日活动折
				if (memberDayDisAmt > 0) {
					discountAmt += memberDayDisAmt;
				}

				// 免费消费
				if (freeConsumeAmt != 0) {
					discountAmt += freeConsumeAmt;
				}
				if (chargeOffDisAmt != 0) {
					discountAmt += chargeOffDisAmt;
				}
				// 余额支付替补差价
				if (balanceDisAmt > 0) {
					discountAmt += balanceDisAmt;
					// This row is built after balanceDisAmt, the last addition, so discountAmt is
					// already final here as well.
					discountList.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.zeng_song_zhang_hu_you_hui_jin_e), balanceDisAmt, discountAmt));
				}

				// 单品折
				if (singleGoodsDisAmt > 0) {
					discountList.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.dan_pin_zhe_rang_jin_e), singleGoodsDisAmt, discountAmt));
				}
				if (chargeOffDisAmt > 0) {
					discountList.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.xiao_zhang_jian_mian), chargeOffDisAmt, discountAmt));
				}

				// 套餐折
				if (packagePriceDisAmt > 0) {
					discountList.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.tao_can_you_hui_jin_e), packagePriceDisAmt, discountAmt));
				}

				// 会员价
				if (memberPriceDisAmt > 0) {
					discountList.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.hui_yuan_jia_you_hui_jin_e), memberPriceDisAmt, discountAmt));
				}

				// 主动会员折
				if (memberLevelDisAmt > 0) {
					discountList.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.hui_yuan_deng_ji_you_hui_jin_e), memberLevelDisAmt, discountAmt));
				}
				// 优惠券
				if (couponAmt > 0) {
					discountList.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.you_hui_quan_you_hui_jin_e), couponAmt, discountAmt));
				}

				// 积分抵扣
				if (integralDeductionAmt > 0) {
					discountList.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.ji_fen_you_hui_jin_e), integralDeductionAmt, discountAmt));
				}
				// 外卖优惠
				if (thirdCouponAmt != 0) {
					discountList.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.wai_mai_you_hui_jin_e), thirdCouponAmt, discountAmt));
				}
				// 会员日活动折
				if (memberDayDisAmt > 0) {
					discountList.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.hui_yuan_huo_dong_you_hui_jin_e), memberDayDisAmt, discountAmt));
				}
				// 免费消费
				if (freeConsumeAmt != 0) {
					discountList.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.zong_hui_yuan_ka_zeng_song_zhang_hu_xiao_fei_jin_e), freeConsumeAmt, discountAmt));
				}

				// Goods discount rows come last before sorting and reuse the names filled in
				// above.
				for (GoodsDisStatisModel goodsDisStatisModel : goodsDisStatisList) {
					switch (goodsDisStatisModel.getCashierDiscountName()) {
						// These two exact names are shown without a usage count. Any other name
						// gets a suffix, for example "A" used 3 times becomes "A(x3)".
						case "订单自定义折扣":
						case "抹零金额":
							discountList.add(new ShiftStatisticsItemModel<>(goodsDisStatisModel.getCashierDiscountName(), goodsDisStatisModel.getTotalDisAmt(), discountAmt));
							break;
						default:
							discountList.add(new ShiftStatisticsItemModel<>(goodsDisStatisModel.getCashierDiscountName() + "(x" + goodsDisStatisModel.getTotalDisNum() + ")", goodsDisStatisModel.getTotalDisAmt(), discountAmt));
							break;
					}

				}

			}
		}
		// The list is re-sorted on every call, including cached ones, in descending order of num.
		// For example, rows of 500 and 1000 give a difference of -500, which returns 1 and puts
		// 1000 first. Collections.sort is stable, so equal amounts keep their insertion order.
		Collections.sort(discountList, new Comparator<ShiftStatisticsItemModel<Long>>() {
			@Override
			public int compare(ShiftStatisticsItemModel<Long> o1, ShiftStatisticsItemModel<Long> o2) {
				long compare = o1.num - o2.num;
				if (compare > 0) {
					return -1;
				} else if (compare < 0) {
					return 1;
				}
				return 0;
			}
		});

		return discountList;
	}

	/**
	 * Calling this triggers the discount build and cache if needed, and keeps its descending
	 * order. Each row carries only the name and amount.
	 */
	public List<ShiftNewModel> getNewDisData() {
		List<ShiftStatisticsItemModel<Long>> tempDisList = getDiscountList();

		List<ShiftNewModel> newDisList = new ArrayList<>();

		for (ShiftStatisticsItemModel<Long> model : tempDisList) {
			newDisList.add(new ShiftNewModel(model.name, model.num));
		}
		return newDisList;

	}

	/**
	 * 充值信息统计
	 */
	@Expose(serialize = false, deserialize = false)
	private List<ShiftStatisticsItemModel<Long>> rechargeList = null;

	/**
	 * Built once and cached like getDiscountList. Each row's total is the recharge amount plus any
	 * positive public-account amount, and gift amounts are left out of that total.
	 */
	public List<ShiftStatisticsItemModel<Long>> getRechargeList() {
		if (rechargeList == null) {
			rechargeList = new ArrayList<>();
			// This local shadows the rechargeTotalAmt field, so the stored total is left as it came.
			long rechargeTotalAmt = this.rechargeTotalAmt;
			// Ensures the loops below run over an empty list instead of failing, and leaves the
			// field non-null for later callers.
			if (rechargeStatisList == null) {
				rechargeStatisList = new ArrayList<>();
			}
			if (rechargeStatisList != null) {
				for (RechargeStatisRspModel rechargeStatisRspModel : rechargeStatisList) {
					if (StringHelp.isEmpty(rechargeStatisRspModel.getPayName())) {
						rechargeStatisRspModel.setPayName(I18nUtils.getString(R.string.qi_ta_zhi_fu));
					}
				}
				// 其他充值（公众号）
				if (otherRechargeTotalAmt > 0) {
					// Example: 5000 plus 1000 gives 6000 as each row's total, as in getNewRechargeData.
					rechargeTotalAmt += otherRechargeTotalAmt;
				}
				// Uses >= 0, so the public-account row appears even when its amount is zero. Only
				// a negative amount omits it.
				if (otherRechargeTotalAmt >= 0) {
					rechargeList.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.gong_zhong_hao) + "(x" + otherRechargeTotalCount + ")", otherRechargeTotalAmt, rechargeTotalAmt));
				}

				// 赠送金额（公众号）
				if (otherGiftTotalAmt > 0) {
					rechargeList.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.gong_zhong_hao_zeng_song_jin_e) + "(x" + otherGiftTotalCount + ")", otherGiftTotalAmt, rechargeTotalAmt));
				}
				// 充值赠送金额
				if (giftTotalAmt > 0) {
					rechargeList.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.chong_zhi_zeng_song_jin_e), giftTotalAmt, rechargeTotalAmt));
				}
				// One row per recharge pay type, labelled with its count, for example "name(x4)".
				for (RechargeStatisRspModel model : rechargeStatisList) {
					rechargeList.add(new ShiftStatisticsItemModel<>(model.getPayName() + "(x" + model.getTotalCount() + ")", model.getTotalAmt(), rechargeTotalAmt));
				}
			}
		}

		// Re-sorted on every call in descending order of num, using the same comparator logic as
		// getDiscountList.
		Collections.sort(rechargeList, new Comparator<ShiftStatisticsItemModel<Long>>() {
			@Override
			public int compare(ShiftStatisticsItemModel<Long> o1, ShiftStatisticsItemModel<Long> o2) {
				long compare = o1.num - o2.num;
				if (compare > 0) {
					return -1;
				} else if (compare < 0) {
					return 1;
				}
				return 0;
			}
		});

		return rechargeList;
	}

	/**
	 * Produces a single summary row whose name is the formatted recharge amount. For example,
	 * rechargeTotalAmt 5000 plus 1000 from the public account is formatted from 6000. Counts 3 and
	 * 2 give 5, and gifts 200 and 100 give 300.
	 */
	public List<ShiftNewModel> getNewRechargeData() {
		List<ShiftNewModel> list = new ArrayList<>();


		long totalCount = rechargeTotalCount;
		long rechargeAmt = rechargeTotalAmt;

		// 其他充值（公众号）
		if (otherRechargeTotalCount > 0) {
			// The public-account count and amount are added only when positive, whereas the
			// public-account gift amount below is added unconditionally.
			totalCount += otherRechargeTotalCount;
		}
		if (otherRechargeTotalAmt > 0) {
			rechargeAmt += otherRechargeTotalAmt;
		}

		// Concatenating with "" makes the label a String whatever formatMoneyFen returns.
		String payName = "" + StringHelp.formatMoneyFen(rechargeAmt);


		long giftAmt = giftTotalAmt;
		// 其他充值（公众号）
		giftAmt += otherGiftTotalAmt;
		list.add(new ShiftNewModel(payName, totalCount, giftAmt));
		return list;
	}
	/**
	 * @return 充值收款类型详情列表
	 */
	public List<ShiftNewModel> getNewRechargeDetailData() {
		List<ShiftNewModel> list = new ArrayList<>();
		if (rechargeStatisList == null) {
			rechargeStatisList = new ArrayList<>();
		}

		// 其他充值（公众号）
		if (otherRechargeTotalAmt >= 0) {
			list.add(new ShiftNewModel(I18nUtils.getString(R.string.gong_zhong_hao), otherRechargeTotalCount, otherRechargeTotalAmt));
		}

		if (rechargeStatisList != null) {
			for (RechargeStatisRspModel rechargeStatisRspModel : rechargeStatisList) {
				// Repeats the blank-name fill from getRechargeList, so either method leaves
				// default names in the shared list.
				if (StringHelp.isEmpty(rechargeStatisRspModel.getPayName())) {
					rechargeStatisRspModel.setPayName(I18nUtils.getString(R.string.qi_ta_zhi_fu));
				}
			}

			for (RechargeStatisRspModel model : rechargeStatisList) {
				list.add(new ShiftNewModel(model.getPayName(), model.getTotalCount(), model.getTotalAmt()));
			}
		}
		// Sorts by the amt field in descending order. Rows with equal amounts keep their order, so
		// the public-account row stays ahead of a pay type with the same amount.
		Collections.sort(list, new Comparator<ShiftNewModel>() {
			@Override
			public int compare(ShiftNewModel o1, ShiftNewModel o2) {
				long compare = o1.amt - o2.amt;
				if (compare > 0) {
					return -1;
				} else if (compare < 0) {
					return 1;
				}
				return 0;
			}
		});

		return list;
	}

	/**
	 * @return 计次卡消费明细数据
	 */
	public List<ShiftNewModel> getNewTimecardConsumeDetailData() {
		List<ShiftNewModel> list = new ArrayList<>();
		if (timesCardConsumeList == null) {
			timesCardConsumeList = new ArrayList<>();
		}

		if (timesCardConsumeList != null && timesCardConsumeList.size() > 0) {

			for (TimeCardModel model : timesCardConsumeList) {
				list.add(new ShiftNewModel(model.cardName, model.tradeCount, model.tradeAmt));
			}
		}
		return list;
	}
	/**
	 * @return 计次卡开卡明细数据
	 */
	public List<ShiftNewModel> getNewTimecardBuyDetailData() {
		List<ShiftNewModel> list = new ArrayList<>();
		if (timesCardBuyList == null) {
			timesCardBuyList = new ArrayList<>();
		}


		if (timesCardBuyList != null && timesCardBuyList.size() > 0) {

			for (TimeCardModel model : timesCardBuyList) {
				list.add(new ShiftNewModel(model.cardName, model.tradeCount, model.tradeAmt));
			}
		}
		return list;
	}

	/**
	 * 获取渠道统计,原始金额
	 */
	public List<ShiftStatisticsItemModel<Long>> getChannelOriginlAmtList() {
		List<ShiftStatisticsItemModel<Long>> list = new ArrayList<>();

		long eatIn = 0;
		long eatIn_cashier = 0;
		long takeOutMeituan = 0;
		long takeOutEleme = 0;
		long takeOutWepp = 0;

		if (orderChannelList != null) {
			for (OrderChannelModel orderChannelModel : orderChannelList) {
				switch (orderChannelModel.getChannelType()) {
					case "EATIN_SCTE":
						eatIn = orderChannelModel.getTotalOrderDisAmt();
						break;
					case "EATIN_CASHIER":
						eatIn_cashier = orderChannelModel.getTotalOrderDisAmt();
						break;
					case "TAKEOUT_MEITUAN":
						takeOutMeituan = orderChannelModel.getTotalOrderDisAmt();
						break;
					case "TAKEOUT_ELEME":
						takeOutEleme = orderChannelModel.getTotalOrderDisAmt();
						break;
					case "TAKEOUT_SCTE":
						takeOutWepp = orderChannelModel.getTotalOrderDisAmt();
						break;
				}

			}
		}


		// Each pre-discount channel amount is paired with totalOrderDisAmt as the common total.
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.shou_yin_ji), eatIn_cashier, totalOrderDisAmt));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.mini_progrem_zq), eatIn, totalOrderDisAmt));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.xiao_cheng_xu_wai_mai), takeOutWepp, totalOrderDisAmt));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.history_order_channel_ele), takeOutEleme, totalOrderDisAmt));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.const_channel_mt_take_out), takeOutMeituan, totalOrderDisAmt));
		Collections.sort(list);

		return list;
	}
	/**
	 * 获取渠道统计,订单数
	 */
	public List<ShiftStatisticsItemModel<Long>> getChannelCountList() {
		List<ShiftStatisticsItemModel<Long>> list = new ArrayList<>();

		long eatIn = 0;
		long eatIn_cashier = 0;
		long takeOutMeituan = 0;
		long takeOutEleme = 0;
		long takeOutWepp = 0;

		if (orderChannelList != null) {
			for (OrderChannelModel orderChannelModel : orderChannelList) {
				switch (orderChannelModel.getChannelType()) {
					case "EATIN_SCTE":
						eatIn = orderChannelModel.getTotalCount();
						break;
					case "EATIN_CASHIER":
						eatIn_cashier = orderChannelModel.getTotalCount();
						break;
					case "TAKEOUT_MEITUAN":
						takeOutMeituan = orderChannelModel.getTotalCount();
						break;
					case "TAKEOUT_ELEME":
						takeOutEleme = orderChannelModel.getTotalCount();
						break;
					case "TAKEOUT_SCTE":
						takeOutWepp = orderChannelModel.getTotalCount();
						break;
				}

			}
		}


		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.shou_yin_ji), eatIn_cashier, totalCount));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.mini_progrem_zq), eatIn, totalCount));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.xiao_cheng_xu_wai_mai), takeOutWepp, totalCount));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.history_order_channel_ele), takeOutEleme, totalCount));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.const_channel_mt_take_out), takeOutMeituan, totalCount));
		Collections.sort(list);

		return list;
	}
	/**
	 * 获取渠道统计,实收金额
	 */
	public List<ShiftStatisticsItemModel<Long>> getChannelSaleAmtList() {
		List<ShiftStatisticsItemModel<Long>> list = new ArrayList<>();

		long eatIn = 0;
		long eatIn_cashier = 0;
		long takeOutMeituan = 0;
		long takeOutEleme = 0;
		long takeOutWepp = 0;

		if (orderChannelList != null) {
			for (OrderChannelModel orderChannelModel : orderChannelList) {
				switch (orderChannelModel.getChannelType()) {
					case "EATIN_SCTE":
						eatIn = orderChannelModel.getTotalReceivedAmt();
						break;
					case "EATIN_CASHIER":
						eatIn_cashier = orderChannelModel.getTotalReceivedAmt();
						break;
					case "TAKEOUT_MEITUAN":
						takeOutMeituan = orderChannelModel.getTotalReceivedAmt();
						break;
					case "TAKEOUT_ELEME":
						takeOutEleme = orderChannelModel.getTotalReceivedAmt();
						break;
					case "TAKEOUT_SCTE":
						takeOutWepp = orderChannelModel.getTotalReceivedAmt();
						break;
				}

			}
		}


		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.shou_yin_ji), eatIn_cashier, totalAmt));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.mini_progrem_zq), eatIn, totalAmt));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.xiao_cheng_xu_wai_mai), takeOutWepp, totalAmt));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.history_order_channel_ele), takeOutEleme, totalAmt));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.const_channel_mt_take_out), takeOutMeituan, totalAmt));
		Collections.sort(list);

		return list;
	}

	/**
	 * 获取渠道统计,客单价
	 */
	public List<ShiftStatisticsItemModel<Long>> getChannelAvgList() {
		List<ShiftStatisticsItemModel<Long>> list = new ArrayList<>();

		long eatIn = 0;
		long eatIn_cashier = 0;
		long takeOutMeituan = 0;
		long takeOutEleme = 0;
		long takeOutWepp = 0;

		long total = 0;// 全部客单价
		try {
			// Integer division truncates, for example 10050 / 4 = 2512. If totalCount is 0, the
			// ArithmeticException is caught and total stays 0.
			total = totalAmt / totalCount;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (orderChannelList != null) {
			for (OrderChannelModel orderChannelModel : orderChannelList) {
				switch (orderChannelModel.getChannelType()) {
					case "EATIN_SCTE":
						eatIn = orderChannelModel.getAvgOrderAmt();
						break;
					case "EATIN_CASHIER":
						eatIn_cashier = orderChannelModel.getAvgOrderAmt();
						break;
					case "TAKEOUT_MEITUAN":
						takeOutMeituan = orderChannelModel.getAvgOrderAmt();
						break;
					case "TAKEOUT_ELEME":
						takeOutEleme = orderChannelModel.getAvgOrderAmt();
						break;
					case "TAKEOUT_SCTE":
						takeOutWepp = orderChannelModel.getAvgOrderAmt();
						break;
				}
			}
		}


		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.shou_yin_ji), eatIn_cashier, total));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.mini_progrem_zq), eatIn, total));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.xiao_cheng_xu_wai_mai), takeOutWepp, total));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.history_order_channel_ele), takeOutEleme, total));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.const_channel_mt_take_out), takeOutMeituan, total));
		Collections.sort(list);

		return list;
	}

	/**
	 * 获取渠道统计,折扣金额
	 */
	public List<ShiftStatisticsItemModel<Long>> getChannelDiscountList() {
		List<ShiftStatisticsItemModel<Long>> list = new ArrayList<>();

		long eatIn = 0;
		long eatIn_cashier = 0;
		long takeOutMeituan = 0;
		long takeOutEleme = 0;
		long takeOutWepp = 0;

		if (orderChannelList != null) {
			for (OrderChannelModel orderChannelModel : orderChannelList) {
				switch (orderChannelModel.getChannelType()) {
					case "EATIN_SCTE":
						eatIn = orderChannelModel.getTotalDiscountAmt();
						break;
					case "EATIN_CASHIER":
						eatIn_cashier = orderChannelModel.getTotalDiscountAmt();
						break;
					case "TAKEOUT_MEITUAN":
						takeOutMeituan = orderChannelModel.getTotalDiscountAmt();
						break;
					case "TAKEOUT_ELEME":
						takeOutEleme = orderChannelModel.getTotalDiscountAmt();
						break;
					case "TAKEOUT_SCTE":
						takeOutWepp = orderChannelModel.getTotalDiscountAmt();
						break;
				}
			}
		}

		// The overall discount is taken as the pre-discount total minus the amount received, for
		// example 12000 - 10000 = 2000.
		long totalDiscount = totalOrderDisAmt - totalAmt;

		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.shou_yin_ji), eatIn_cashier, totalDiscount));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.mini_progrem_zq), eatIn, totalDiscount));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.xiao_cheng_xu_wai_mai), takeOutWepp, totalDiscount));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.history_order_channel_ele), takeOutEleme, totalDiscount));
		list.add(new ShiftStatisticsItemModel<>(I18nUtils.getString(R.string.const_channel_mt_take_out), takeOutMeituan, totalDiscount));
		Collections.sort(list);

		return list;
	}

	/**
	 * 获取堂食渠道信息
	 */
	public OrderChannelModel getChannelEatInModel() {
		OrderChannelModel eatInModel = new OrderChannelModel();
		if (orderChannelList != null) {
			for (OrderChannelModel orderChannelModel : orderChannelList) {
				switch (orderChannelModel.getChannelType()) {
					case "EATIN":
						return orderChannelModel;
				}
			}
		}
		return eatInModel;
	}
	/**
	 * 获取外卖渠道信息
	 */
	public OrderChannelModel getChannelTakeOutModel() {
		OrderChannelModel takeOutModel = new OrderChannelModel();
		if (orderChannelList != null) {
			for (OrderChannelModel orderChannelModel : orderChannelList) {
				switch (orderChannelModel.getChannelType()) {
					case "TAKEOUT":
						return orderChannelModel;
				}
			}
		}
		return takeOutModel;
	}

	public boolean isSingleShiftData = false;
	/**
	 * Rate doubles read by getRateList, getNewShiftData and getHorizontalArrangeList. totalRate is
	 * the shared total and the summary row's rate.
	 */
	public double totalRate;
	public double cashRate;
	public double yfkRate;
	public double yhkRate;
	public double wechatRate;
	public double alipayRate;
	public double otherPayRate;

	/**
	 * When non-empty, its entries replace the single otherPay row in every payment-method builder,
	 * each entry supplying its own name, count, amount and rate.
	 */
	public List<OtherPayModel> otherPayList;
	/**
	 * The only source for getXzNewShiftData; each entry becomes one row.
	 */
	public List<OtherPayModel> chargeOffPayTypeList;//挂账方式统计
	public double freeTaxAmount;
	public double totalFreeTaxAmount = 0;
	public double totalExcludeSalesAmt = 0;

	/**
	 * Maps an absent value to 0, so callers get a primitive and the boxed field is never unboxed
	 * while null.
	 */
	public long getOrderTotalRefundAmt(){
		return orderTotalRefundAmt == null ? 0 :orderTotalRefundAmt;
	}
}
