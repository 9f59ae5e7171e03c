package com.talvatia.pay.offline.service;

import android.text.TextUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.R;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.CouponSyncReqData;
import com.talvatia.pay.offline.request.GroupCouponCodeReqData;
import com.talvatia.pay.offline.request.GroupRefundCouponReqData;
import com.talvatia.pay.offline.request.HeavyDishConfirmReqData;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.request.OrderPatchParams;
import com.talvatia.pay.offline.request.OrderPayChangeDepositReqData;
import com.talvatia.pay.offline.request.TableBaseReqData;
import com.talvatia.pay.offline.utils.OfflinePrintUtil;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderPayModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MealOrderService {
	/**
	 * 订单操作
	 *
	 * @param params
	 * @throws FyException
	 */
	public MealOrderInfoModel orderBatchProductList(final OrderPatchParams params) throws FyException {
		MealOrderInfoModel orderModel = ServerDBManager.getInstance().findMealOrderInfo(params.getThirdOrderNo());
		if (orderModel == null) {
			throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		if (!orderModel.isCanPay()) {
			throw new FyException(I18nUtils.getString(R.string.ding_dan_yi_zhi_fu_huo_yi_qu_xiao));

		}
		OrderUtils.checkOrder(params, orderModel);
		String recUpdTm = ServerUtils.getDateTime();
		orderModel.addVersion(recUpdTm);
		//修改是否包含普通菜品标记
		boolean isEqualsNomarHasProduct = TextUtils.equals(orderModel.getHasNormalStandard(),
				params.getHasNormalStandard());
		if (!isEqualsNomarHasProduct) {
			orderModel.setHasNormalStandard(params.getHasNormalStandard());
		}
		List<MealOrderProductModel> changeDetailList = new ArrayList<>(params.detailList.size());
		// Each order line is matched at most once because of the break. Duplicate request entries
		// add it only once, and request entries with no matching line are ignored.
		for (MealOrderProductModel productModel : orderModel.getDetailList()) {
			for (OrderCreateReqData.ProductParam param : params.detailList) {
				// equals is called on the stored line's detail number, so order lines need a
				// non-null thirdDetailNo.
				if (productModel.getThirdDetailNo().equals(param.getThirdDetailNo())) {
					OrderUtils.checkOrderProductModel(productModel);
					productModel.addVersion(recUpdTm);
					changeDetailList.add(productModel);
					break;
				}
			}
		}

		MealTableInfoModel tableModel = ServerDBManager.getInstance().findMealTableInfo(orderModel.getTableTalvatiaId());

		long guestsCount = orderModel.getGuestsCount();
		boolean isGuestNumChange = false;
		if (SSAppConfig.getShopConfig().isAutoCalcGuestsByStandard() && "ca_45".equals(
				params.getCartActionType()) && params.detailStandardList != null) {
			long reportStandardCount = 0;
			for (MealOrderProductModel productModel : orderModel.getDetailList()) {
				// Only table-level lines that are not deleted and have a positive quantity count
				// toward the standards already reported. Other lines do not affect the guest
				// count.
				if (productModel.isTableLevel() && !productModel.isDelete() && productModel.getGoodsNumber() > 0) {
					reportStandardCount += (long) productModel.getGoodsNumber();
				}
			}
			long newStandard = 0;
			for (DetailStandardModel standardModel : params.detailStandardList) {
				if (standardModel != null && standardModel.getSelectCount() > 0) {
					newStandard += (long) standardModel.getSelectCount();
				}
			}
			// Worked example of the new guest count: 4 guests, table-level standard lines already
			// on the order totalling 3, and newly selected standards totalling 5 give 4 + 5 - 3 =
			// 6. The result is clamped at 0, so 1 + 2 - 5 gives 0 rather than -2.
			guestsCount = Math.max(0, orderModel.getGuestsCount() + newStandard - reportStandardCount);
			isGuestNumChange = guestsCount != orderModel.getGuestsCount();
		}
		if (params.detailStandardList != null) {

			List<MealOrderProductModel> list = OrderUtils.detailStandardListToModelList(orderModel,
					params.detailStandardList, recUpdTm);
			if (!list.isEmpty()) {
				changeDetailList.addAll(list);
			}
			// Buffet start and end times are applied only when standards were sent and the table
			// row exists.
			if (tableModel != null) {
				if (!TextUtils.isEmpty(params.getBuffetStartTimeLimit())) {
					orderModel.setBuffetStartTimeLimit(
							params.getBuffetStartTimeLimit());
					tableModel.setBuffetTimeNeedSync(true);
				}
				// eatEndTime is epoch milliseconds and is kept both on the table and, formatted,
				// on the order.
				if (params.getEatEndTime() > 0) {//设置自助结束时间

					tableModel.setEatEndTime(params.getEatEndTime());
					tableModel.setBuffetTimeNeedSync(true);
					orderModel.setBuffetEndTimeLimit(
							DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date(params.getEatEndTime())));
				}
			}
		}
		boolean isSuccess = OrderUtils.batchProductList(params, orderModel, changeDetailList);
		if (isSuccess) {
			// The new guest count is applied only after batchProductList succeeds. The log is
			// written first so it still shows the old count next to the new one.
			if (isGuestNumChange) {
				ServerUtils.reqeustLog(params, "餐标人数变化，就餐人数：" + orderModel.getGuestsCount() + " -> " +
						guestsCount);
				orderModel.setGuestsCount(guestsCount);
			}

			ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(changeDetailList);
			OrderUtils.heavyUpdateTableInfo(false, tableModel, orderModel, true, true);
			ServerDBManager.getInstance().saveOrUpdateHeavyOrder(orderModel, tableModel);
			// orderChangeUpdateCoupon returns the order to use from here on. The notification, the
			// sync and the return value all use the reassigned model.
			orderModel = OrderUtils.orderChangeUpdateCoupon(params.getCartActionType(), orderModel, false);
			//推送消息到客户端
			OrderUtils.notifyOrderMessage(tableModel, orderModel, params);
			// The order is synced when the normal-standard flag changed, when the guest count
			// changed, or when the table still has buffet time waiting to sync.
			if (!isEqualsNomarHasProduct || isGuestNumChange || (tableModel != null && tableModel.isBuffetTimeNeedSync())) {
				if (orderModel.getOrderNo() < 100) {//脱机订单暂不提交同步
				} else if (OfflineServerManager.getOfflineConfig()
						.getOnOfflineDataCallback().heavyOfflineSyncData(orderModel).success) {
					//同步成功后清除桌台待同步标记
					if (tableModel != null) {
						// The in-memory flag is cleared only on a successful sync. On failure it
						// stays set, so a later call that loads this table meets the condition
						// above again.
						tableModel.setBuffetTimeNeedSync(false);
						ServerDBManager.getInstance().saveOrUpdateTableInfo(tableModel);
					}
				} else {
					ServerUtils.reqeustLog(params, "orderBatchProductList 更新桌台餐标信息失败 orderNo=" +
							orderModel.getOrderNo());
				}
			}
		}
		// This is logged whether or not the batch succeeded. When it fails, nothing in this method
		// is saved, but the returned order already carries the new version.
		ServerUtils.reqeustLog(params, "orderBatchProductList 批处理订单=" + params + " isSuccess=" + isSuccess);

		return orderModel;
	}

	/**
	 * 确认菜品
	 *
	 * @param dishConfirm
	 * @throws FyException
	 */
	public MealOrderInfoModel dishConfirm(final HeavyDishConfirmReqData dishConfirm) throws FyException {
		MealOrderInfoModel orderModel = ServerDBManager.getInstance().findMealOrderInfo(dishConfirm.getThirdOrderNo());
		if (orderModel == null) {
			throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		OrderUtils.checkOrder(dishConfirm, orderModel);
		String recUpdTm = ServerUtils.getDateTime();

		orderModel.addVersion(recUpdTm);
		List<MealOrderProductModel> changeDetailList = new ArrayList<>(
				dishConfirm.getConfirmThirdDetailList() == null ? 0 : dishConfirm.getConfirmThirdDetailList().size());
		List<MealOrderProductModel> deleteDetailList = new ArrayList<>(
				dishConfirm.getCancelThirdDetailList() == null ? 0 : dishConfirm.getCancelThirdDetailList().size());
		for (MealOrderProductModel productModel : orderModel.getDetailList()) {
			// A line listed in both the confirm and the cancel lists is confirmed, because the
			// confirm check runs first.
			if (dishConfirm.getConfirmThirdDetailList() != null && dishConfirm.getConfirmThirdDetailList().contains(productModel.getThirdDetailNo())) {
				productModel.setIsDishConfirm("1");
				productModel.addVersion(recUpdTm);
				changeDetailList.add(productModel);
			} else if (dishConfirm.getCancelThirdDetailList() != null && dishConfirm.getCancelThirdDetailList().contains(productModel.getThirdDetailNo())) {
				deleteDetailList.add(productModel);
			}

		}
		// Changed lines are saved before cancelled lines are deleted, and both happen before the
		// table info is rebuilt from the order.
		ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(changeDetailList);
		ServerDBManager.getInstance().deleteMealOrderProductList(deleteDetailList);
		MealTableInfoModel tableModel = OrderUtils.heavyUpdateTableInfo(false, null, orderModel, true, true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(orderModel, tableModel);
		//推送消息到客户端
		OrderUtils.notifyOrderMessage(tableModel, OrderUtils.orderChangeUpdateCoupon("ca_27", orderModel, false),
				dishConfirm);
		ServerUtils.reqeustLog(dishConfirm, "dishConfirm  重餐小程序商品确认 " + dishConfirm.getThirdOrderNo() + "同意：" +
				dishConfirm.getConfirmThirdDetailList() + " 拒绝：" + dishConfirm.getCancelThirdDetailList());
		// The result of forwordQueryOrderByNo is returned instead of the local orderModel.
		return forwordQueryOrderByNo(dishConfirm);

	}

	/**
	 * 反结账
	 *
	 * @param tableBaseCheckoutReq
	 * @throws FyException
	 */
	public MealOrderInfoModel backToPreOrder(final TableBaseReqData tableBaseCheckoutReq) throws FyException {
		MealTableInfoModel model = ServerDBManager.getInstance().findMealTableInfo(tableBaseCheckoutReq.getTableTalvatiaId());
		if (model == null) {
			throw new FyException(I18nUtils.getString(R.string.zhuo_tai_xin_xi_bu_cun_zai));
		}
		//桌台为空闲状态才能反结账
		if (!"00".equals(model.getTableState())) {
			throw new FyException(I18nUtils.getString(R.string.zhuo_tai_you_ding_dan_huo_yi_kai_tai_dwu_fa_jin_xing_fan_jie_zhang_i));
		}
		// Nothing is changed locally here. The remote anti-checkout callback must succeed, and its
		// failure code and message are rethrown as they are.
		HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().onAntiCheckouted(
				tableBaseCheckoutReq);

		if (!httpStatus.success) {
			throw new FyException(httpStatus.code, httpStatus.msg);
		}
		ServerUtils.reqeustLog(tableBaseCheckoutReq, "backToPreOrder  反结账 " + tableBaseCheckoutReq.getThirdOrderNo());
		return queryOrderByNo(tableBaseCheckoutReq);
	}

	/**
	 * 更新交易支付抵扣实收的标记
	 *
	 * @param orderPayChangeDepositReqData
	 * @return
	 * @throws FyException
	 */
	public MealOrderInfoModel updateSupportDeposit(final OrderPayChangeDepositReqData orderPayChangeDepositReqData) throws FyException {
		MealOrderInfoModel orderModel = ServerDBManager.getInstance().findMealOrderInfo(orderPayChangeDepositReqData.getThirdOrderNo());
		if (orderModel == null) {
			throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		if (TextUtils.isEmpty(orderPayChangeDepositReqData.getPaySsn())) {
			throw new FyException(I18nUtils.getString(R.string.qing_qiu_de_zhi_fu_ji_lu_you_yi_chang));
		}
		MealOrderPayModel mealOrderPayModel = null;
		if (orderModel.getOrderPayList() != null && orderModel.getOrderPayList().size() > 0) {
			// The loop has no break, so if several pay records share the serial number, the last
			// one wins.
			for (MealOrderPayModel paymodel : orderModel.getOrderPayList()) {
				if (orderPayChangeDepositReqData.getPaySsn().equals(paymodel.getPaySsn())) {
					mealOrderPayModel = paymodel;
				}
			}
		}
		if (mealOrderPayModel == null) {
			throw new FyException(I18nUtils.getString(R.string.zhi_fu_fang_shi_bu_cun_zai_i));
		}
		// The order number is set on the request before the callback so that the callback receives
		// it.
		orderPayChangeDepositReqData.setOrderNo(orderModel.getOrderNo());
		HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().onUpdatePaySupportDeposit(
				orderPayChangeDepositReqData);
		if (!httpStatus.success) {
			throw new FyException(httpStatus.code, httpStatus.msg);
		}
		// The local flag is written only after the remote update has succeeded.
		mealOrderPayModel.setSupportDeposit(orderPayChangeDepositReqData.isSupportDeposit() ? "1" : "0");
		ServerDBManager.getInstance().saveOrUpdateMealOrderPayModel(mealOrderPayModel);
		ServerUtils.reqeustLog(orderPayChangeDepositReqData, "updateSupportDeposit  支付方式抵扣实收 " + orderPayChangeDepositReqData.getThirdOrderNo());
		return orderModel;
	}

	/**
	 * 重餐快速核销（将商品直接添加到订单，并且核销优惠券）
	 *
	 * @param orderCreateReq
	 * @return
	 * @throws FyException
	 */
	public MealOrderInfoModel heavyCouponConsume(final OrderCreateReqData orderCreateReq) throws FyException {
		MealTableInfoModel tableModel = ServerDBManager.getInstance().findMealTableInfo(
				orderCreateReq.getTableTalvatiaId());
		if (tableModel == null) {
			throw new FyException(I18nUtils.getString(R.string.zhuo_tai_xin_xi_bu_cun_zai));
		}
		if ("00".equals(tableModel.getTableState())) {
			throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_wei_kai_tai_dqing_xian_kai_tai));
		}
		GroupCouponCodeReqData groupCouponCodeReq = new GroupCouponCodeReqData(orderCreateReq.groupCouponCodeReq);
		groupCouponCodeReq.orderNo = tableModel.getOrderNo();
		groupCouponCodeReq.thirdOrderNo = tableModel.getThirdOrderNo();
		// The coupon is consumed remotely before the table lock is taken. A failure there throws
		// before any local change or lock.
		HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().couponConsume(
				groupCouponCodeReq);
		if (!httpStatus.success) {
			throw new FyException(httpStatus.code, httpStatus.msg);
		}
		// The lock is released in finally, so an exception from the save step still unlocks the
		// table.
		ServerUtils.lockOrderWait(orderCreateReq.getTableTalvatiaId());
		try {
			// The callback's obj is expected to be a List of GroupPayModel; null is allowed and
			// skips the group-pay update.
			return heavyCouponConsumeSave(orderCreateReq, (List<GroupPayModel>) httpStatus.obj);

		} finally {
			ServerUtils.unLockOrder(orderCreateReq.getTableTalvatiaId(), false);
		}
	}

	private MealOrderInfoModel heavyCouponConsumeSave(final OrderCreateReqData orderCreateReq,
													  List<GroupPayModel> outGroupPayList) throws FyException {
		// The table is read again under the lock, because its state may have changed since the
		// check in the caller.
		MealTableInfoModel tableModel = ServerDBManager.getInstance().findMealTableInfo(
				orderCreateReq.getTableTalvatiaId());
		if (tableModel == null) {
			throw new FyException(I18nUtils.getString(R.string.zhuo_tai_xin_xi_bu_cun_zai));
		}
		MealOrderInfoModel orderModel = null;
		String recUpdTm = ServerUtils.getDateTime();
		List<String> detailNoList = new ArrayList<>(orderCreateReq.detailList.size());
		for (OrderCreateReqData.ProductParam param : orderCreateReq.detailList) {
			// Every requested item is marked fixed-price, which changes the caller's request
			// objects.
			param.setIsFixedPriceGoods("1");
			if (!TextUtils.isEmpty(param.getThirdDetailNo())) {
				detailNoList.add(param.getThirdDetailNo());
			}
		}
		// If any non-empty detail number already exists, the whole request is rejected. Items
		// without a detail number are not checked.
		if (ServerDBManager.getInstance().isExistsProductDetails(detailNoList)) {
			throw new FyException(I18nUtils.getString(R.string.yan_quan_de_shang_pin_xin_xi_yi_cun_zai_dqie_wu_zhong_fu_yan_quan_i));
		}
		if (!TextUtils.isEmpty(tableModel.getThirdOrderNo())) {
			orderModel = ServerDBManager.getInstance().findMealOrderInfo(tableModel.getThirdOrderNo());
			// An order that can no longer be paid is treated as absent, so a new order is created
			// unless the table state is "02".
			if (orderModel != null && !orderModel.isCanPay()) {
				orderModel = null;
			}
		}
		// For table state "02", an existing payable order is required and nothing is created.
		if ("02".equals(tableModel.getTableState())) {
			if (orderModel == null) {
				throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
			}
			addCouponProductsToExistOrder(orderModel, orderCreateReq, recUpdTm);
		} else {
			if (orderModel != null) {
				addCouponProductsToExistOrder(orderModel, orderCreateReq, recUpdTm);
			} else {
				orderModel = OrderUtils.OrderReqDataToOrderInfoModel(orderCreateReq, recUpdTm);
				orderModel.setGuestsCount(tableModel.getGuestsCount());
				orderModel.setIsMealOrder("1");
				orderModel.setNeedSync(false);
				orderModel.setOrderState("88");

				String thirdOrderNo = orderModel.getThirdOrderNo();
				if (TextUtils.isEmpty(thirdOrderNo)) {
					thirdOrderNo = ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.yan_quan_zhong_can_yu_xia_dan),
							orderModel.getTmTalvatiaId());
				}
				orderModel.setThirdOrderNo(thirdOrderNo);
				// A new order starts with orderNo 0, which falls under the offline (< 100)
				// handling used elsewhere in this class.
				orderModel.setOrderNo(0);
				orderModel.setOpenCashierId(tableModel.getOpenCashierId());
				// The cashier is taken from the table when it has one, otherwise from the request.
				if (TextUtils.isEmpty(orderModel.getOpenCashierId())) {
					orderModel.setOpenCashierId(orderCreateReq.getCashierId());
				}
				orderModel.setDetailList(heavyProductList(I18nUtils.getString(R.string.yan_quan_zhong_can_yu_xia_dan),
						false,
						orderModel, orderCreateReq.detailList, orderCreateReq));
			}
		}
		// With no returned payments, the group list and the coupon recalculation are left
		// untouched.
		if (outGroupPayList != null) {
			if (orderModel.getGroupPayList() != null && !orderModel.getGroupPayList().isEmpty()) {
				// The existing group payments are inserted in front, so the saved and stored list
				// holds the old entries followed by the newly returned ones.
				outGroupPayList.addAll(0, orderModel.getGroupPayList());
			}
			ServerDBManager.getInstance().saveOrUpdateMealOrderGroupList(orderModel.getThirdOrderNo(),
					outGroupPayList);
			orderModel.setGroupPayList(outGroupPayList);
			orderModel = OrderUtils.orderChangeUpdateCoupon("ca_31", orderModel, true);
		}
		tableModel = OrderUtils.heavyUpdateTableInfo(false, null, orderModel, true, true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(orderModel, tableModel);
		OrderUtils.notifyOrderMessage(tableModel, orderModel, orderCreateReq);
		ServerUtils.reqeustLog(orderCreateReq, "heavyCouponConsume  重餐核销团购券 " + orderModel.getThirdOrderNo());
		return orderModel;
	}

	/**
	 * 添加优惠券到正在点餐中的订单
	 *
	 * @param orderModel
	 * @param orderCreateReq
	 * @param recUpdTm
	 * @throws FyException
	 */
	private void addCouponProductsToExistOrder(MealOrderInfoModel orderModel, final OrderCreateReqData orderCreateReq
			, String recUpdTm) throws FyException {
		orderModel.addVersion(recUpdTm);
		orderModel.setNeedSync(false);
		orderModel.setOrderState("88");
		orderModel.setUserMemo(TextUtils.isEmpty(orderCreateReq.getUserMemo()) ? "" : orderCreateReq
				.getUserMemo());
		List<MealOrderProductModel> productModels = heavyProductList(I18nUtils.getString(R.string.yan_quan_zhong_can_jia_cai), true,
				orderModel, orderCreateReq.detailList, orderCreateReq);
		// The new lines are appended in place, so getDetailList must not be null here.
		orderModel.getDetailList().addAll(productModels);//添加优惠券新的商品

	}

	/**
	 * 团购券独立核销-下单后
	 *
	 * @param groupCouponCodeReq
	 * @return
	 * @throws FyException
	 */

	public MealOrderInfoModel couponConsumeSync(final GroupCouponCodeReqData groupCouponCodeReq)
			throws FyException {
		MealOrderInfoModel orderModel = ServerDBManager.getInstance().findMealOrderInfo(groupCouponCodeReq.thirdOrderNo);
		if (orderModel == null) {
			throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
		}
		MealTableInfoModel tableModel = ServerDBManager.getInstance().findMealTableInfo(
				orderModel.getTableTalvatiaId());
		// The request is rejected when the table is now bound to a different order. A missing
		// table or a table with no order passes.
		if (tableModel != null && !TextUtils.isEmpty(tableModel.getThirdOrderNo()) && !tableModel.getThirdOrderNo().equals(orderModel.getThirdOrderNo())) {
			throw new FyException("999999", I18nUtils.getString(R.string.zhuo_tai_yi_geng_xin_huo_ding_dan_yi_geng_xin_dqing_shua_xin_zhuo_tai));
		}
		String recUpdTm = ServerUtils.getDateTime();

		// An offline order (orderNo < 100) in one-order-pay mode is synced first to obtain the
		// server order number. A successful sync without an order object is still an error.
		if (groupCouponCodeReq.groupCouponCodeReq.isOneOrderPay() && orderModel.getOrderNo() < 100) {
			HttpStatus syncData = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().heavyOfflineSyncData(
					orderModel);
			if (syncData.success) {
				MealOrderInfoModel orderModel1 = (MealOrderInfoModel) syncData.obj;
				if (orderModel1 == null) {
					throw new FyException("-100", I18nUtils.getString(R.string.tong_bu_ding_dan_yi_chang));
				}
				orderModel.setOrderNo(orderModel1.getOrderNo());
			} else {
				throw new FyException(syncData.code, syncData.msg);
			}
		}
		// The request's order numbers are overwritten from the stored order before the consume
		// call.
		groupCouponCodeReq.orderNo = orderModel.getOrderNo();
		groupCouponCodeReq.thirdOrderNo = orderModel.getThirdOrderNo();
		HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().couponConsume(
				groupCouponCodeReq);
		if (!httpStatus.success) {
			throw new FyException(httpStatus.code, httpStatus.msg);
		}

		List<GroupPayModel> payModels = (List<GroupPayModel>) httpStatus.obj;
		if (payModels != null) {
			if (orderModel.getGroupPayList() != null && !orderModel.getGroupPayList().isEmpty()) {
				// The same ordering as in heavyCouponConsumeSave applies here: existing group
				// payments first, then the new ones.
				payModels.addAll(0, orderModel.getGroupPayList());
			}
			ServerDBManager.getInstance().saveOrUpdateMealOrderGroupList(orderModel.getThirdOrderNo(),
					payModels);
			orderModel.setGroupPayList(payModels);
			orderModel = OrderUtils.orderChangeUpdateCoupon("ca_31", orderModel, true);
		}
		orderModel.setRecUpdTm(recUpdTm);
		tableModel = OrderUtils.heavyUpdateTableInfo(false, null, orderModel, true, true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(orderModel, tableModel);
		OrderUtils.notifyOrderMessage(tableModel, orderModel, null);
		ServerUtils.reqeustLog(groupCouponCodeReq, "couponConsumeSync  重餐核销团购券-不加购商品 " + orderModel.getThirdOrderNo());
		return orderModel;
	}

	/**
	 * 重餐退团购券
	 *
	 * @param groupRefundCouponReq
	 * @return
	 */
	public MealOrderInfoModel heavyRefundThirdCoupon(GroupRefundCouponReqData groupRefundCouponReq) throws FyException {
		MealOrderInfoModel orderModel = ServerDBManager.getInstance().findMealOrderInfo(groupRefundCouponReq.getThirdOrderNo());
		if (orderModel == null) {
			throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		MealTableInfoModel tableModel = ServerDBManager.getInstance().findMealTableInfo(
				orderModel.getTableTalvatiaId());
		if (tableModel != null && !TextUtils.isEmpty(tableModel.getThirdOrderNo()) && !tableModel.getThirdOrderNo().equals(orderModel.getThirdOrderNo())) {
			throw new FyException("999999", I18nUtils.getString(R.string.zhuo_tai_yi_geng_xin_huo_ding_dan_yi_geng_xin_dqing_shua_xin_zhuo_tai));
		}
		String recUpdTm = ServerUtils.getDateTime();

		HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().couponRefund(
				groupRefundCouponReq);

		// A network error takes the same path as success. httpStatus.obj must hold the refund
		// order in both cases, because it is dereferenced straight away.
		if (httpStatus.success || httpStatus.isNetworkError()) {//http状态成功或网络异常
			MealOrderInfoModel refundModel = (MealOrderInfoModel) httpStatus.obj;
			List<GroupPayModel> payModels = refundModel.getGroupPayList();
			orderModel.setRecUpdTm(recUpdTm);
			ServerDBManager.getInstance().saveOrUpdateMealOrderPayList(orderModel.getThirdOrderNo(), refundModel.getOrderPayList());
			orderModel.setOrderPayList(refundModel.getOrderPayList());

			ServerDBManager.getInstance().saveOrUpdateMealOrderGroupList(orderModel.getThirdOrderNo(),
					payModels);
			orderModel.setGroupPayList(payModels);
			orderModel = OrderUtils.orderChangeUpdateCoupon("ca_31", orderModel, true);
			tableModel = OrderUtils.heavyUpdateTableInfo(false, null, orderModel, true, true);
			OrderUtils.notifyOrderMessage(tableModel, orderModel, groupRefundCouponReq);
			// The callback's obj is replaced with the updated order.
			httpStatus.obj = orderModel;
			ServerUtils.reqeustLog(groupRefundCouponReq, "heavyRefundThirdCoupon  重餐退券团购券 " + orderModel.getThirdOrderNo());

		} else {
			throw new FyException(httpStatus.code, httpStatus.msg);
		}

		return orderModel;
	}

	/**
	 * 查询团购券-同步
	 */
	public MealOrderInfoModel syncGroupCoupon(CouponSyncReqData couponSyncReqData) throws FyException {
		HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().syncGroupCoupon(
				couponSyncReqData);
		if (!httpStatus.success) {
			throw new FyException(httpStatus.code, httpStatus.msg);
		}
		MealOrderInfoModel model = (MealOrderInfoModel) httpStatus.obj;
		return model;
	}

	private void saveOfflinePrintRecord(MealOrderInfoModel orderModel, List<MealOrderProductModel> detailList
			, String childName, String deviceSn) {
		// Offline print records are kept only when running as the server.
		if (!SettingConst.isServer) {//仅服务端才记录脱机打印商品记录
			return;
		}
		// Nothing is recorded when the request comes from this device's own serial number.
		if (SettingConst.appSn.equals(deviceSn)) {
			return;
		}
		OfflinePrintUtil.saveOfflinePrintRecord(orderModel, detailList, I18nUtils.getString(R.string.fu_ji), childName);
	}
}
