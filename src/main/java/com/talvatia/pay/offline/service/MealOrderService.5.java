package com.talvatia.pay.offline.service;

import android.text.TextUtils;
import com.talvatia.pay.offline.R;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.HeavyDishChangeCountReqData;
import com.talvatia.pay.offline.request.HeavyDishFinishReqData;
import com.talvatia.pay.offline.request.HeavyDishRemoveReqData;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealOrderSpecModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Changes to the lines of an existing heavy-meal order. Each call looks up the order by third
 * order number, checks it against the request, saves the changed lines and then the order with its
 * table, and sends a notification.
 */
public class MealOrderService {
	/**
	 * 重餐上菜
	 *
	 * @param reqData 上菜参数
	 * @return 订单详情
	 *
	 * @throws FyException fy exception
	 */
	public MealOrderInfoModel updateDishFinishState(HeavyDishFinishReqData reqData) throws FyException {
		MealOrderInfoModel mealOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(
				reqData.getThirdOrderNo());
		if (mealOrderInfo == null) {
			throw new FyException("300006",
					I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		final String updateTime = ServerUtils.getDateTime();
		OrderUtils.checkOrder(reqData, mealOrderInfo);
		ServerUtils.reqeustLog(reqData, "updateDishFinishState  重餐已上菜 "
				+ reqData.getThirdOrderNo() + " "
				+ reqData.getFinishThirdDetailList());
		// This is the request's own list. Matched numbers are removed from it, so each number
		// marks at most the first line that carries it, and the scans stop once every number is
		// used.
		List<String> finished_thirdDetailList = reqData
				.getFinishThirdDetailList();
		List<MealOrderProductModel> updateMealOrderProducts = new ArrayList<>(finished_thirdDetailList.size());
		for (MealOrderProductModel productModel : mealOrderInfo
				.getDetailList()) {
			if (finished_thirdDetailList
					.contains(productModel.getThirdDetailNo())) {
				// A hurry flag that is already set is kept; only an empty one becomes "0".
				if (TextUtils.isEmpty(productModel.getDishHasHurried())) {
					productModel.setDishHasHurried("0");
				}
				productModel.setDishHasFinish("1");
				productModel.setDishServedTm(updateTime);
				OrderUtils.updateProductInfo(reqData, productModel);
				productModel.addVersion(false, updateTime);
				updateMealOrderProducts.add(productModel);
				finished_thirdDetailList.remove(productModel
						.getThirdDetailNo());
			} else if (productModel.getPackageDetailList() != null
					&& !finished_thirdDetailList.isEmpty()) {
				for (MealOrderProductModel packageDetai : productModel.getPackageDetailList()) {
					if (finished_thirdDetailList
							.contains(packageDetai.getThirdDetailNo())) {
						if (TextUtils.isEmpty(packageDetai.getDishHasHurried())) {
							packageDetai.setDishHasHurried("0");
						}
						packageDetai.setDishHasFinish("1");
						packageDetai.setDishServedTm(updateTime);
						OrderUtils.updateProductInfo(reqData, packageDetai);
						// Package children also get their creation time reset to the served time.
						packageDetai.setDishCrtTm(updateTime);
						packageDetai.addVersion(false, updateTime);
						updateMealOrderProducts.add(packageDetai);
						finished_thirdDetailList.remove(packageDetai.getThirdDetailNo());
						if (finished_thirdDetailList.isEmpty()) {
							break;
						}
					}
				}
			}
			if (finished_thirdDetailList.isEmpty()) {
				break;
			}
		}
		// The version bump, save and table sync happen even when no line matched.
		mealOrderInfo.addVersion(updateTime);
		ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(
				updateMealOrderProducts);
		MealTableInfoModel tableInfo = OrderUtils.heavyUpdateTableInfo(false, null, mealOrderInfo, false, false);
		// The table is marked for sync so the served state is sent on.
		tableInfo.setNeedSync(true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(mealOrderInfo, tableInfo);
		OrderUtils.notifyOrderMessage(tableInfo, mealOrderInfo, reqData);
		return mealOrderInfo;
	}

	/**
	 * 重餐取消上菜
	 *
	 * @param reqData 上菜参数
	 * @return 订单详情
	 *
	 * @throws FyException fy exception
	 */
	public MealOrderInfoModel cancelDishFinishState(HeavyDishFinishReqData reqData) throws FyException {
		MealOrderInfoModel mealOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(
				reqData.getThirdOrderNo());
		if (mealOrderInfo == null) {
			throw new FyException("300006",
					I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		final String updateTime = ServerUtils.getDateTime();
		OrderUtils.checkOrder(reqData, mealOrderInfo);
		ServerUtils.reqeustLog(reqData, "cancelDishFinishState  重餐取消已上菜 "
				+ reqData.getThirdOrderNo() + " "
				+ reqData.getFinishThirdDetailList());
		List<String> finished_thirdDetailList = reqData
				.getFinishThirdDetailList();
		// A null or empty list returns the order unchanged, with no version bump and nothing
		// saved.
		if (finished_thirdDetailList == null || finished_thirdDetailList.isEmpty()) {
			ServerUtils.reqeustLog(reqData, "cancelDishFinishState  明细列表为空，无需还原 "
					+ reqData.getThirdOrderNo());
			return mealOrderInfo;
		}
		List<MealOrderProductModel> updateMealOrderProducts = new ArrayList<>(finished_thirdDetailList.size());
		for (MealOrderProductModel productModel : mealOrderInfo
				.getDetailList()) {
			if (finished_thirdDetailList
					.contains(productModel.getThirdDetailNo())) {
				// The number is consumed even when the line is not in finished state, so that line
				// is skipped rather than searched for again.
				finished_thirdDetailList.remove(productModel
						.getThirdDetailNo());
				if (productModel.isFinshStateDish()) {
					resetDishFinishState(reqData, productModel, false, updateTime);
					updateMealOrderProducts.add(productModel);
				}
			} else if (productModel.getPackageDetailList() != null
					&& !finished_thirdDetailList.isEmpty()) {
				for (MealOrderProductModel packageDetai : productModel.getPackageDetailList()) {
					if (finished_thirdDetailList
							.contains(packageDetai.getThirdDetailNo())) {
						finished_thirdDetailList.remove(packageDetai.getThirdDetailNo());
						if (packageDetai.isFinshStateDish()) {
							resetDishFinishState(reqData, packageDetai, false, updateTime);
							updateMealOrderProducts.add(packageDetai);
						}
						if (finished_thirdDetailList.isEmpty()) {
							break;
						}
					}
				}
			}
			if (finished_thirdDetailList.isEmpty()) {
				break;
			}
		}
		// When nothing was actually reset, the order is returned without a version bump or save.
		if (updateMealOrderProducts.isEmpty()) {
			ServerUtils.reqeustLog(reqData, "cancelDishFinishState  无已上菜的菜品需要还原 "
					+ reqData.getThirdOrderNo());
			return mealOrderInfo;
		}
		mealOrderInfo.addVersion(updateTime);
		ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(
				updateMealOrderProducts);
		MealTableInfoModel tableInfo = OrderUtils.heavyUpdateTableInfo(false, null, mealOrderInfo, false, false);
		tableInfo.setNeedSync(true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(mealOrderInfo, tableInfo);
		OrderUtils.notifyOrderMessage(tableInfo, mealOrderInfo, reqData);
		return mealOrderInfo;
	}

	/**
	 * This passes false to addVersion; the caller saves all reset lines together afterwards.
	 */
	private void resetDishFinishState(HeavyDishFinishReqData reqData, MealOrderProductModel productModel, boolean intoDatabase, String updateTime) {
		productModel.setDishHasFinish("0");
		productModel.setDishServedTm("");// 上菜时间 取消上菜 必须同步清空上菜时间
		OrderUtils.updateProductInfo(reqData, productModel);
		productModel.addVersion(intoDatabase, updateTime);
	}

	/**
	 * 商品退菜
	 *
	 * @param reqData 退菜参数
	 * @return 订单详情
	 *
	 * @throws FyException fy exception
	 */
	public MealOrderInfoModel removeDishes(HeavyDishRemoveReqData reqData)
			throws FyException {
		MealOrderInfoModel mealOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(
				reqData.getThirdOrderNo());
		if (mealOrderInfo == null) {
			throw new FyException("300006",
					I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		OrderUtils.checkOrder(reqData, mealOrderInfo);
		ServerUtils.reqeustLog(reqData, "removeDishes  重餐退菜 "
				+ reqData.getThirdOrderNo() + " "
				+ reqData.getRemoveThirdDetailList());

		final String updateTime = ServerUtils.getDateTime();
		mealOrderInfo.setCashierId(reqData.getCashierId());
		// The order version is bumped before any line is matched, so it is saved with a new
		// version even when nothing is refunded.
		mealOrderInfo.addVersion(updateTime);// 主单版本自增
		List<MealOrderProductModel> refundProducts = new LinkedList<>();
		LinkedList<MealOrderSpecModel> updateSpecs = new LinkedList<>();
		// A non-empty removal list selects batch mode. Each listed line is refunded whole, and
		// thirdDetailNo and backNumber are ignored.
		final boolean isRefundBatch = reqData.getRemoveThirdDetailList() != null
				&& reqData.getRemoveThirdDetailList().size() > 0;
		String dishCashierId;
		// The dish operator is preferred, falling back to the order cashier.
		if (!TextUtils.isEmpty(reqData.getDishCashierId())) {// 优先使用菜品操作员
			dishCashierId = reqData.getDishCashierId();
		} else {
			dishCashierId = reqData.getCashierId();
		}
		for (MealOrderProductModel productModel : mealOrderInfo.getDetailList()) {// 标记退菜
			if (isRefundBatch) {
				if(reqData.getRemoveThirdDetailList().contains(productModel.getThirdDetailNo())){
					OrderUtils.checkOrderProductModel(productModel);
					productModel.setDishState("0");
					productModel.setDishRefundTm(updateTime);
					productModel.setDishCancelReason(reqData.getCancelReason());// 退菜原因
					productModel.addVersion(updateTime);
					OrderUtils.updateProductInfo(reqData, productModel);
					productModel.setDishCashierId(dishCashierId);
					refundProducts.add(productModel);
				}
				continue;
			}
			// In single mode the request's thirdDetailNo must be set, since equals is called on
			// it.
			if (reqData.getThirdDetailNo().equals(productModel.getThirdDetailNo())) {
				OrderUtils.checkOrderProductModel(productModel);
				double backNumber;
				// The returned count is capped at the line's quantity. For example, 3 ordered and
				// 5 requested refunds 3, which takes the whole-line branch below.
				if (reqData.getBackNumber() > productModel.getGoodsNumber()) {
					backNumber = productModel.getGoodsNumber();
				} else {
					backNumber = reqData.getBackNumber();
				}
				// A zero or negative count stops the scan with nothing refunded, but the order is
				// still saved with its new version.
				if (backNumber <= 0) {
					break;
				}
				// When fewer than all units go back, the line is split. A fresh copy loaded from
				// the database becomes the refunded line with backNumber units, and the original
				// keeps the rest. For example, 5 ordered and 2 returned gives a refunded line of 2
				// and a remaining line of 3.
				if (productModel.getGoodsNumber() != backNumber) {
					MealOrderProductModel refundProduct = ServerDBManager.getInstance().findMealOrderProductInfo(
							mealOrderInfo.getThirdOrderNo(),
							productModel.getThirdDetailNo());
					refundProduct.setGoodsNumber(backNumber);
					refundProduct.setDishCancelReason(reqData.getCancelReason());
					refundProduct.setDishState("0");
					refundProduct.setDishUpdTm(updateTime);
					refundProduct.setDishCrtTm(updateTime);
					// 退菜后，当前商品的优惠清空
					refundProduct.setGoodsExtraPrice(0L);
					refundProduct.setDishRefundTm(updateTime);
					refundProduct.setGoodsExtraDisPrice(0L);
					refundProduct.setTableId(0L);
					refundProduct.setUnionDetailList(null);//退菜明细不参与桌位拼台
					OrderUtils.newProductSpec(reqData.getNewThirdDetailNo(), mealOrderInfo, refundProduct,
							refundProducts, updateSpecs);
					OrderUtils.updateProductInfo(reqData, refundProduct);
					refundProducts.add(refundProduct);
					// 旧菜品数量
					productModel.setGoodsNumber(productModel.getGoodsNumber() - backNumber);
					OrderUtils.updatePackageChildNumber(mealOrderInfo, productModel, refundProducts);
					productModel.addVersion(updateTime);
					if (mealOrderInfo.isUnionTable()) {
						productModel.setUnionDetailList(OrderUtils.unionDetailToList(reqData.getUnionDetailList()));
					}
					OrderUtils.updateProductInfo(reqData, productModel);
					refundProducts.add(productModel);
				} else {
					productModel.setDishState("0");
					productModel.setDishRefundTm(updateTime);
					productModel.setDishCancelReason(reqData.getCancelReason());
					productModel.addVersion(updateTime);
					OrderUtils.updateProductInfo(reqData, productModel);
					productModel.setDishCashierId(dishCashierId);
				}
				refundProducts.add(productModel);
			}
		}
		ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(
				refundProducts);
		ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(
				updateSpecs);
		MealTableInfoModel tableInfo = OrderUtils.heavyUpdateTableInfo(false, null, mealOrderInfo, true, true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(mealOrderInfo, tableInfo);
		// Coupons are recalculated only after the lines and table are saved, so they see the
		// refunded state.
		mealOrderInfo = OrderUtils.orderChangeUpdateCoupon("501113", mealOrderInfo, false);
		OrderUtils.notifyOrderMessage(tableInfo, mealOrderInfo, reqData);
		// The print record lists every line collected in refundProducts.
		saveOfflinePrintRecord(mealOrderInfo, refundProducts, I18nUtils.getString(R.string.tui_cai), reqData.getAppSn());
		// The caller gets a fresh query of the order, not the in-memory model changed above.
		return forwordQueryOrderByNo(reqData);
	}

	/**
	 * 删除已下单菜品
	 *
	 * @param reqData
	 *            删除请求参数
	 * @return 订单详情
	 * @throws FyException
	 *             fyException
	 */
	public MealOrderInfoModel deleteDishes(HeavyDishRemoveReqData reqData) throws FyException {
		MealOrderInfoModel mealOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
		if (mealOrderInfo == null) {
			throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		// Deleting is refused while OrderUtils.isWxOrderLocked reports the order as locked.
		if (OrderUtils.isWxOrderLocked(mealOrderInfo.getOrderNo(), mealOrderInfo.getThirdOrderNo())) {
			throw new FyException("030010", I18nUtils.getString(R.string.ding_dan_zheng_zai_zhi_fu_zhong_dqing_shao_hou_zai_shi));
		}
		OrderUtils.checkOrder(reqData, mealOrderInfo);
		ServerUtils.reqeustLog(reqData, "deleteDishes  重餐删除菜 "
				+ reqData.getThirdOrderNo() + " "
				+ reqData.getRemoveThirdDetailList());

		String updateTime = ServerUtils.getDateTime();
		mealOrderInfo.setCashierId(reqData.getCashierId());
		mealOrderInfo.addVersion(updateTime);// 主单版本自增
		List<MealOrderProductModel> deleteProducts = new LinkedList<>();
		boolean deleteBatch = reqData.getRemoveThirdDetailList() != null && reqData.getRemoveThirdDetailList().size() > 0;
		if (deleteBatch) {
			for (MealOrderProductModel productModel : mealOrderInfo.getDetailList()) {// 标记删除
				// A line matches by detailNo (only when positive) or by thirdDetailNo. Batch mode
				// checks only the third-number list, so getRemoveDetailList must also be non-null
				// here.
				if ((productModel.getDetailNo() > 0L && reqData.getRemoveDetailList().contains(productModel.getDetailNo()))
						|| (!TextUtils.isEmpty(productModel.getThirdDetailNo()) && reqData.getRemoveThirdDetailList()
						.contains(productModel.getThirdDetailNo()))) {
					// A matching line that is both pay-before and paid aborts the whole call.
					// Nothing has been deleted yet, because the delete runs after the loop.
					if (productModel.isBefourPay() && productModel.isDishPay()) {
						throw new FyException("030010",
								I18nUtils.getString(R.string.ding_dan_yi_geng_xin_dqing_zhong_xin_zai_shi_i));
					}
					deleteProducts.add(productModel);
					// A package's child lines are deleted together with the parent.
					if(productModel.getPackageDetailList() != null) {
						deleteProducts.addAll(productModel.getPackageDetailList());
					}
				}
			}
		}
		// Without a removal list nothing is deleted, but the order is still saved with its bumped
		// version.
		ServerDBManager.getInstance().deleteMealOrderProductList(deleteProducts);
		MealTableInfoModel tableInfo = OrderUtils.heavyUpdateTableInfo(false, null, mealOrderInfo, true, true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(mealOrderInfo, tableInfo);
		mealOrderInfo = OrderUtils.orderChangeUpdateCoupon("501113", mealOrderInfo, false);
		OrderUtils.notifyOrderMessage(tableInfo, mealOrderInfo, reqData);
		saveOfflinePrintRecord(mealOrderInfo, deleteProducts, I18nUtils.getString(R.string.tui_cai), reqData.getAppSn());
		return forwordQueryOrderByNo(reqData);
	}
	
	/**
	 * 商品变更数量
	 *
	 * @param reqData
	 *            参数
	 * @return mealorderinfo
	 * @throws FyException
	 *             fyexception
	 */
	public MealOrderInfoModel changeDishCount(HeavyDishChangeCountReqData reqData) throws FyException {
		MealOrderInfoModel mealOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(
				reqData.getThirdOrderNo());
		if (mealOrderInfo == null) {
			throw new FyException("300006",
					I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		OrderUtils.checkOrder(reqData, mealOrderInfo);
		ServerUtils.reqeustLog(reqData, "changeDishCount  重餐修改商品数量 "
				+ reqData.getThirdOrderNo() + " ");

		final String updateTime = ServerUtils.getDateTime();
		mealOrderInfo.addVersion(updateTime);// 主单版本自增
		List<MealOrderProductModel> refundProducts = new ArrayList<>(reqData.getDetailList().size());
		for (MealOrderProductModel productModel : mealOrderInfo.getDetailList()) {
			for (OrderCreateReqData.ProductParam detail : reqData.getDetailList()) {
				// The inner loop does not stop at the first match. A line matched by several
				// request entries is overwritten once per entry, so the last one wins, and it is
				// added to the save list each time.
				if (detail.getThirdDetailNo().contains(productModel.getThirdDetailNo())) {
					OrderUtils.checkOrderProductModel(productModel);
					productModel.setGoodsExtraPrice(detail.getGoodsExtraPrice());
					productModel.setGoodsExtraDisPrice(detail.getGoodsExtraDisPrice());
					productModel.setGoodsNumber(detail.getGoodsNumber());
					productModel.setDisDiscountReason(detail.getDisDiscountReason());
					productModel.addVersion(updateTime);
					OrderUtils.updateProductInfo(reqData, productModel);
					// The union detail list is always replaced from the request entry, even when
					// the order is not a union table.
					productModel.setUnionDetailList(OrderUtils.unionDetailToList(detail.getUnionDetailList()));
					refundProducts.add(productModel);
				}
			}
		}
		ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(
				refundProducts);
		MealTableInfoModel tableInfo = OrderUtils.heavyUpdateTableInfo(false, null, mealOrderInfo, true, true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(mealOrderInfo, tableInfo);
		mealOrderInfo = OrderUtils.orderChangeUpdateCoupon("ca_9", mealOrderInfo, false);
		OrderUtils.notifyOrderMessage(tableInfo, mealOrderInfo, reqData);
		return forwordQueryOrderByNo(reqData);
	}
	
	/**
	 * 商品变更价格等信息
	 *
	 * @param reqData
	 *            参数
	 * @return mealorderinfo
	 * @throws FyException
	 *             fyexception
	 */
	public MealOrderInfoModel changeDishInfo(HeavyDishChangeCountReqData reqData) throws FyException {
		MealOrderInfoModel mealOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(
				reqData.getThirdOrderNo());
		if (mealOrderInfo == null) {
			throw new FyException("300006",
					I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		OrderUtils.checkOrder(reqData, mealOrderInfo);
		ServerUtils.reqeustLog(reqData, "changeDishInfo  重餐修改商品信息 "
				+ reqData.getThirdOrderNo() + " ");

		final String updateTime = ServerUtils.getDateTime();
		mealOrderInfo.addVersion(updateTime);// 主单版本自增
		List<MealOrderProductModel> refundProducts = new ArrayList<>(reqData.getDetailList().size());
		for (MealOrderProductModel productModel : mealOrderInfo.getDetailList()) {
			for (OrderCreateReqData.ProductParam detail : reqData.getDetailList()) {
				if (detail.getThirdDetailNo().contains(productModel.getThirdDetailNo())) {
					OrderUtils.checkOrderProductModel(productModel);
					productModel.setGoodsName(detail.getGoodsName());
					productModel.setGoodsPrice(detail.getGoodsPrice());
					productModel.setCashierDisPrice(detail.getCashierDisPrice());
					productModel.setGoodsExtraPrice(detail.getGoodsExtraPrice());
					productModel.setGoodsExtraDisPrice(detail.getGoodsExtraDisPrice());
					productModel.setGoodsNumber(detail.getGoodsNumber());
					productModel.setIsFixedPriceGoods(detail.getIsFixedPriceGoods());
					// The min-cost flag changes only when the request gives one. The other fields
					// above are overwritten as sent, including nulls and zeros.
					if (!TextUtils.isEmpty(detail.getCancelMinCostFlag())) {
						productModel.setCancelMinCostFlag(detail.getCancelMinCostFlag());
					}
					productModel.addVersion(updateTime);
					OrderUtils.updateProductInfo(reqData, productModel);
					refundProducts.add(productModel);
				}
			}
		}
		ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(
				refundProducts);
		MealTableInfoModel tableInfo = OrderUtils.heavyUpdateTableInfo(false, null, mealOrderInfo, true, true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(mealOrderInfo, tableInfo);
		mealOrderInfo = OrderUtils.orderChangeUpdateCoupon("ca_9", mealOrderInfo, false);
		OrderUtils.notifyOrderMessage(tableInfo, mealOrderInfo, reqData);
		return forwordQueryOrderByNo(reqData);
	}
}
