package com.talvatia.pay.saas.data;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.request.HeavyBatchOpenTableReqData;
import com.talvatia.pay.offline.request.HeavyUnionTableReqData;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.CellStatusModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.OrderCourierModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.params.PageParams;
import com.talvatia.pay.saas.params.ShiftParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.json.JSONObject;

public class DataManager implements DataInterface {

	public void unionTableAction(String actionType, DeskInfoModel toDeskInfoModel, OrderModel orderModel, List<DeskInfoModel> deskInfoModelList, List<CartProductModel> cartProductModelList, OnDataListener onDataListener) {
		HeavyUnionTableReqData unionTableReqData = new HeavyUnionTableReqData();
		unionTableReqData.setActionType(actionType);
		unionTableReqData.setTableTalvatiaId(toDeskInfoModel.getTermId());
		unionTableReqData.setTableTermName(toDeskInfoModel.getTableNm());
		unionTableReqData.setOrderNo(toDeskInfoModel.getOrderNo());
		unionTableReqData.setThirdOrderNo(toDeskInfoModel.getThirdOrderNo());
		// One entry per joined table, carrying its id, seat count and reserve number.
		unionTableReqData.setTableList(new ArrayList<>(deskInfoModelList.size()));
		for (DeskInfoModel deskInfoModel : deskInfoModelList) {
			HeavyBatchOpenTableReqData.OpenTableData openTableData = new HeavyBatchOpenTableReqData.OpenTableData();
			openTableData.setTableTalvatiaId(deskInfoModel.getTermId());
			openTableData.setGuestsCount(deskInfoModel.getSeatNum());
			openTableData.setReserveNo(deskInfoModel.reserveNo);
			unionTableReqData.getTableList().add(openTableData);
		}
		//从桌合并,需要多加餐品列表信息
		if (cartProductModelList != null && !cartProductModelList.isEmpty()) {
			unionTableReqData.setDetailList(new ArrayList<>(cartProductModelList.size()));
			for (CartProductModel cartProductModel : cartProductModelList) {
				OrderCreateReqData.ProductParam productParam = new OrderCreateReqData.ProductParam();
				productParam.setDetailNo(cartProductModel.getOrderProductModel().getDetailNo());
				productParam.setThirdDetailNo(cartProductModel.getOrderProductModel().getThirdDetailNo());
				productParam.setGoodsNumber(cartProductModel.getCount());
				CartHelps.unionProductList(cartProductModel.getUnionDetailList(), productParam);
				unionTableReqData.getDetailList().add(productParam);
			}
		}
		HttpParams httpParams = HttpUtils.getHttpParams();
		//重餐模式并桌请求放在线下执行
		HttpUtils.addOfflineOrderParams(httpParams, orderModel);
		HttpUtils.getHttpParamJSON(httpParams, unionTableReqData);
		httpParams.mustOffline();
		HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_UNION_TABLE_ACTION, httpParams, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				boolean success = httpStatus.success;
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	//重餐模式并桌 接口
	public HttpStatus unionTableAction(HeavyUnionTableReqData unionTableReqData) {
		List<String> tableTalvatiaIdS = new ArrayList<>(unionTableReqData.getTableList().size());
		for (HeavyBatchOpenTableReqData.OpenTableData openTableData : unionTableReqData.getTableList()) {
			tableTalvatiaIdS.add(openTableData.getTableTalvatiaId());
		}
		HttpStatus unionTableStatus = null;
		// actionType must not be null, because a switch on a null String throws
		// NullPointerException. ca_40 joins tables, ca_41 cancels the join.
		switch (unionTableReqData.getActionType()) {
			case "ca_40": //并入桌
				unionTableStatus = unionTableAdd(unionTableReqData, tableTalvatiaIdS);
				break;
			case "ca_41": //取消并桌
				unionTableStatus = unionTableRemove(unionTableReqData, tableTalvatiaIdS);
				break;
			default:
				break;

		}
		// An unknown action type returns a status built from the not-supported message instead of
		// null.
		if (unionTableStatus == null) {
			unionTableStatus = new HttpStatus<>(I18nUtils.getString(R.string.zan_bu_zhi_chi_gai_gong_neng));
		}
		return unionTableStatus;
	}

	/**
	 * Sends the table that is kept plus the ids of the tables being detached.
	 */
	public HttpStatus unionTableRemove(HeavyUnionTableReqData unionTableReqData, List<String> tableTalvatiaIdS) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("tableTalvatiaId", unionTableReqData.getTableTalvatiaId());//保留桌
		httpParams.put("cancelUnionTableList", tableTalvatiaIdS);//取消合并桌
		HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_UNION_TABLE_REMOVE, httpParams);
		return httpStatus;
	}

	/**
	 * Sends the main table, the ids of the joined tables and the order number.
	 */
	public HttpStatus unionTableAdd(HeavyUnionTableReqData unionTableReqData, List<String> tableTalvatiaIdS) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("tableTalvatiaId", unionTableReqData.getTableTalvatiaId());//主单桌
		httpParams.put("unionTableList", tableTalvatiaIdS);
		httpParams.put("orderNo", unionTableReqData.getOrderNo());
		HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_UNION_TABLE_ADD, httpParams);
		return httpStatus;
	}

	/**
	 * 餐饮Saas 订单下菜确认
	 *
	 * @param orderModel
	 * @param addProductList
	 * @param cancelProductList
	 */
	public void orderDishConfirm(final OrderModel orderModel, List<OrderProductModel> addProductList, List<OrderProductModel> cancelProductList, final OnDataListener onDataListener) {
		HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_DISH_CONFIRM;
		HttpParams httpParams = HttpUtils.getHttpParams();
		// String concatenation turns the order number into text. A null becomes the text "null".
		httpParams.putSignParam("orderNo", orderModel.getOrderNo() + "");
		httpParams.put("thirdOrderNo", orderModel.getThirdOrderNo());
		HttpUtils.addOfflineOrderParams(httpParams, orderModel);
		//主桌号
		httpParams.put("tableTalvatiaId", orderModel.getTableTalvatiaId());
		httpParams.put("tableTermName", orderModel.getDeskName());
		//取消商品列表
		if (cancelProductList != null && cancelProductList.size() > 0) {
			// Sets drop duplicate detail numbers, so each detail is sent once per list.
			Set<Long> detailNoSet = new HashSet<>();
			Set<String> cancelThirdDetailList = new HashSet<>();
			for (OrderProductModel model : cancelProductList) {
				detailNoSet.add(model.getDetailNo());
				cancelThirdDetailList.add(model.getThirdDetailNo());
			}
			httpParams.put("cancelDetailList", detailNoSet);
			httpParams.put("cancelThirdDetailList", cancelThirdDetailList);
		}
		//确认商品列表
		if (addProductList != null && addProductList.size() > 0) {
			Set<Long> detailNoSet = new HashSet<>();
			Set<String> thirdDetailNoSet = new HashSet<>();
			for (OrderProductModel model : addProductList) {
				detailNoSet.add(model.getDetailNo());
				thirdDetailNoSet.add(model.getThirdDetailNo());
			}
			httpParams.put("confirmDetailList", detailNoSet);
			httpParams.put("confirmThirdDetailList", thirdDetailNoSet);
		}
		httpParams.mustOffline();
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				// On success the server copy replaces the order in desk state, the database, the
				// print queue and the order notifications, in that order. A parse error is only
				// logged, and the listener still receives the success status.
				if (httpStatus.success) {
					try {
						String orderString = httpStatus.obj.toString();
						OrderModel tmpOrderModel = ObjectJsonMapper.parseJsonObject(orderString, OrderModel.class);
						tmpOrderModel.setJson(orderString);
						// 保存修改后的订单信息
						DeskStateManager.getInstance().updateOrderModel(tmpOrderModel);
						SqliteProductManager.getInstance().saveOrUpdateOrder(tmpOrderModel);
						PrintManager.getInstance().printHeavyOrder(tmpOrderModel);
						OrderManager.getInstance().notifyOrder(tmpOrderModel);
					} catch (Exception e) {
						XLog.e("菜品确认异常了", e);
					}
				} else if ("100013".equals(httpStatus.code)) {
					// 重新查询订单并保存，回调仍返回确认请求的结果
					MqttOrderModel mqttOrderModel = new MqttOrderModel(orderModel.getThirdOrderNo());
					getOrderInfo(mqttOrderModel, new OnDataListener<OrderModel>() {

						@Override
						public void callBack(HttpStatus<OrderModel> orderStatus) {
							ActivityManager.getInstance().dismissDialog();
							if (orderStatus.success) {
								SqliteProductManager.getInstance().saveOrUpdateOrder(orderStatus.obj);
							}
							if (onDataListener != null) {
								onDataListener.callBack(httpStatus);
							}
						}
					});
					return;
				}
				ActivityManager.getInstance().dismissDialog();
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}

			}
		});

	}

	/**
	 * 订单商品更新打印状态
	 *
	 * @param printProductList
	 */
	public void orderUpdatePrintState(final OrderModel orderModel, List<OrderProductModel> printProductList, final OnDataListener onDataListener) {
		List<String> thirdDetailList = new ArrayList<>(printProductList.size());
		List<Long> detailList = new ArrayList<>(printProductList.size());
		boolean isContainsSpecificDisDz = false;
		for (OrderProductModel product : printProductList) {
			// Only products not yet printed are sent. The passed objects are marked printed in
			// place, before the server replies.
			if (!product.isDishPrintState()) {
				product.setDishPrintState("1");
				thirdDetailList.add(product.getThirdDetailNo());
				detailList.add(product.getDetailNo());
				// Any detail number below 100 forces the offline path below.
				if (product.getDetailNo() < 100) {//认定为特殊菜品
					isContainsSpecificDisDz = true;
				}
			}
		}
		//打印状态未更新 无需请求
		if (thirdDetailList.size() == 0) {
			return;
		}
		//此处是界面订单列表内存中的订单状态更新
		for (OrderProductModel tmpDetail : orderModel.getDetailList()) {
			tmpDetail.setDishPrintState("1");
		}
		//将订单打印状态缓存到本地
		SqliteProductManager.getInstance().saveOrUpdateOrderPrint(orderModel, true);
		HttpUri httpUri = HttpUri.ORDER_UPDATE_DISH_PRINT;
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("thirdOrderNo", orderModel.getThirdOrderNo());
		httpParams.putSignParam("orderNo", orderModel.getOrderNo() + "");
		// Heavy orders, orders without a valid order number, and orders with special dishes go
		// offline with third detail numbers. All others go online with detail numbers.
		if (orderModel.isHeavyOrder() || !orderModel.isVaildOrderNo() || isContainsSpecificDisDz) {
			httpParams.mustOffline();//线下执行
			httpParams.put("thirdDetailList", thirdDetailList);
		} else {
			httpParams.put("detailList", detailList);
		}
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (httpStatus.success) {
					String orderString = httpStatus.obj.toString();
					OrderModel orderTmpModel = ObjectJsonMapper.parseJsonObject(orderString, OrderModel.class);
					orderTmpModel.setJson(orderString);
					// The server copy is saved unless the local order is not payable and the
					// server copy is payable.
					if (orderModel.isHeavyOrder() || orderModel.isCanPay() || !orderTmpModel.isCanPay()) {
						SqliteProductManager.getInstance().saveOrUpdateOrder(orderTmpModel);
					}
					if (orderTmpModel.isHeavyOrder()) {
						//餐饮版本 餐桌数据覆盖订单状态
						DeskStateManager.getInstance().updateOrderModel(orderTmpModel);
					}
				}
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 扫码点单 获取配送日志
	 *
	 * @param orderModel
	 * @param onDataListener
	 */
	public void orderCourierLog(final OrderModel orderModel, final OnDataListener onDataListener) {
		HttpParams httpParams = HttpUtils.getScanAppBaseParams();
		httpParams.put("orderNo", orderModel.getOrderNo() + "");
		HttpUri httpUri = HttpUri.SCANAPP_ORDER_COURIER_LOG;
		// The channel type picks the courier log endpoint. Unlisted types use the scan-app
		// endpoint. A null channel type throws in the switch.
		switch (orderModel.getChannelType()) {
			case "02":
				httpUri = HttpUri.ELE_ORDER_COURIER_LOG;
				break;
			case "03":
			case "04":
				httpUri = HttpUri.MT_ORDER_COURIER_LOG;
				break;
			case "05":
			case "06":
				httpUri = HttpUri.FM_ORDER_COURIER_LOG;
				break;
			case "09":
				httpUri = HttpUri.DOUYIN_ORDER_COURIER_LOG;
				break;
			case "15":
				httpUri = HttpUri.DOUYIN_HOUR_ORDER_COURIER_LOG;
				break;
			default:
				break;
		}
		HttpUtils.asyncWithUri(LMAppConfig.getScanAppUrl(), httpUri, httpParams, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (httpStatus.success) {
					try {
						List<CellStatusModel> cellStatusModelList = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<CellStatusModel>>() {
						});
						orderModel.setCellStatusList(cellStatusModelList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	@Override
	public void orderCourierLocation(String channelNo, final OnDataListener onDataListener) {
		HttpParams httpParams = HttpUtils.getScanAppBaseParams();
		httpParams.put("orderNo", channelNo);
		HttpUri httpUri = HttpUri.SCANAPP_COURIER_LOCATION;
		HttpUtils.asyncWithUri(LMAppConfig.getScanAppUrl(), httpUri, httpParams, new HttpCallback() {

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (httpStatus.success) {
					try {
						// If parsing fails, obj keeps the raw response instead of an
						// OrderCourierModel.
						httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), OrderCourierModel.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 获取全局配置数据
	 *
	 * @param onDataListener
	 */
	public void settingConfigLoad(String localConfigVersion, final OnDataListener onDataListener) {
		// When not logged in, nothing is sent and the listener is never called.
		if (!LoginCtrl.getInstance().isLogin()) {
			return;
		}
		HttpParams httpParams = HttpUtils.getHttpParams();
		// An empty or "0" local version is sent as "01".
		httpParams.put("configVersion", TextUtils.isEmpty(localConfigVersion) || "0".equals(localConfigVersion) ? "01" : localConfigVersion);
		HttpUtils.asyncWithUri(HttpUri.GET_SETTING_CONFIG, httpParams, new HttpCallback() {

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				// Settings are stored only on success. obj must be a JSONObject here, otherwise
				// the cast throws ClassCastException.
				if (httpStatus.success) {
					AppSettingManager.getInstance().serverSettingNotify((JSONObject) httpStatus.obj);
					AppSettingConfig.setSettingData("", (JSONObject) httpStatus.obj);
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 保存全局配置数据
	 *
	 * @param onDataListener
	 */
	public void settingConfigSave(JSONObject configData, final OnDataListener onDataListener) {
		// When not logged in, nothing is sent and the listener is never called.
		if (!LoginCtrl.getInstance().isLogin()) {
			return;
		}
		HttpParams httpParams = HttpUtils.getHttpParamJSON(configData);
		HttpUtils.asyncWithUri(HttpUri.SAVE_SETTING_CONFIG, httpParams, new HttpCallback() {

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 网络加载商品图片
	 *
	 * @param pageParams
	 * @param goodsName
	 * @param onDataListener
	 */
	public void loadNetPics(PageParams pageParams, String goodsName, final OnDataListener onDataListener) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("goodsName", goodsName);
		httpParams = HttpUtils.getHttpParamJSON(httpParams, pageParams);
		HttpUtils.asyncWithUri(HttpUri.GET_NET_PIC, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (httpStatus.success) {
					httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<String>>() {
					});
				} else {
					// On failure the listener gets a null obj instead of the raw response.
					httpStatus.obj = null;
				}
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 修改现金备用金
	 *
	 * @param imprestAmt
	 * @param startTimeStr
	 * @param onDataListener
	 */
	public void editCashierImprest(long imprestAmt, String startTimeStr, final OnDataListener onDataListener) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("imprestAmt", imprestAmt);
		httpParams.put("startTimeStr", startTimeStr);
		// The end time is the moment this request is built.
		httpParams.put("endTimeStr", StringHelp.currentDateAndTime());
		HttpUtils.asyncWithUri(HttpUri.EDIT_CASHIER_IMPREST, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 保存现金备用金
	 *
	 * @param imprestAmt
	 * @param onDataListener
	 */
	public void saveCashierImprest(long imprestAmt, final OnDataListener onDataListener) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("imprestAmt", imprestAmt);
		HttpUtils.asyncWithUri(HttpUri.SAVE_CASHIER_IMPREST, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 请求云打印交接班信息
	 *
	 * @param queryType
	 * @param startDateStr
	 * @param endDateStr
	 */
	public void printCouldCashierShiftInfo(String queryType, String startDateStr, String endDateStr) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		// Empty arguments are left out of the request rather than sent blank.
		if (!TextUtils.isEmpty(queryType)) {
			httpParams.put("queryType", queryType);
		}
		if (!TextUtils.isEmpty(startDateStr)) {
			httpParams.put("startTimeStr", startDateStr);
		}
		if (!TextUtils.isEmpty(endDateStr)) {
			httpParams.put("endTimeStr", endDateStr);
		}
		UserModel userModel = LoginCtrl.getInstance().getUserModel();
		// Without a logged-in user nothing is sent. A dialog opened by the caller is still
		// dismissed in both branches.
		if (userModel != null) {
			httpParams.put("termId", userModel.getTermId());
			if (userModel.isBusiGas()) {
				httpParams.put("queryOli", "1");
			}
			httpParams.put("dataPrecision", "01");
			HttpUtils.asyncWithUri(HttpUri.PRINT_CASHIER_SHFT_INFO, httpParams, new HttpCallback() {
				@Override
				public void onResponse(HttpStatus httpStatus) {
					ActivityManager.getInstance().dismissDialog();
				}
			});
		} else {
			ActivityManager.getInstance().dismissDialog();
		}

	}

	/**
	 * 获取员工交接班信息 查看日结和交接班打印所用
	 */
	public void cashierShiftInfo(ShiftParams shiftParams, final OnDataListener<CashierShiftStatisticsModel> onDataListener) {
		//小票已查看隐藏详情权限
		shiftParams.setQueryHideOrder(AppPermissionHelps.actionCheckPermission("501402") ? "0" : "1");
		// The charge-off pay type is empty when isCreditChangePay() is true, otherwise "01".
		if (isCreditChangePay()) {
			shiftParams.setChargeOffPayType("");
		} else {
			shiftParams.setChargeOffPayType("01");
		}
		HttpUri httpUri = HttpUri.CASHIER_SHIFT_INFO;
		// A non-empty logout type switches to the logout endpoint and adds the package discount
		// flag. A stored true sends "0", false or absent sends "1".
		if (!TextUtils.isEmpty(shiftParams.getShiftLogoutType())) {//交班时走登出接口
			httpUri = HttpUri.CASHIER_LOGOUT;
			shiftParams.setQueryPackageDisAmt(SharedPreferencesUtil.get("show_package_discount", false) ? "0" : "1");
		}
		HttpUtils.asyncWithUri(httpUri, HttpUtils.getHttpParamJSON(shiftParams), new HttpCallback() {

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (httpStatus.success) {
					try {
						CashierShiftStatisticsModel statisticsModel = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), CashierShiftStatisticsModel.class);
						if (statisticsModel.shiftGoodsSpecData != null) {
							statisticsModel.shiftGoodsSpecData.excludeServiceTips();
						}
						PrintUtils.handlePayName(statisticsModel);
						httpStatus.obj = statisticsModel;
					} catch (Exception e) {
						XLog.e("交接班数据异常", e);
						httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
						httpStatus.success = false;
					}
				}
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 上传X/Z Reading快照数据（静默成功/失败，绝不影响打印）
	 *
	 * @param isXReading     true=上传X Reading，false=上传Z Reading
	 * @param statisticsModel 班次数据（用于提取班次时间）
	 * @param payload        快照JSON字符串
	 */
	public void uploadReadingPrintRecord(boolean isXReading, CashierShiftStatisticsModel statisticsModel, String payload) {
		// Without shift data or a payload, the upload is skipped and only a warning is logged.
		if (statisticsModel == null || TextUtils.isEmpty(payload)) {
			XLog.w("Reading打印快照未上传: 班次数据或payload为空");
			return;
		}
		// Every failure here is caught and logged, so the caller's printing never sees an
		// exception. If getUserModel() returns null, the resulting NullPointerException ends up
		// here too.
		try {
			HttpParams httpParams = HttpUtils.getHttpParams();
			httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
			httpParams.put("shiftDate", getReadingShiftDate(statisticsModel));
			if (!TextUtils.isEmpty(statisticsModel.loginTimeStr)) {
				httpParams.put("loginTime", statisticsModel.loginTimeStr);
			}
			if (!TextUtils.isEmpty(statisticsModel.logoutTimeStr)) {
				httpParams.put("logoutTime", statisticsModel.logoutTimeStr);
			}
			httpParams.put("payload", payload);
			HttpUtils.getHttpParamJSON(httpParams, new JSONObject());
			HttpUri httpUri = isXReading
					? HttpUri.ADD_X_READING_PRINT_RECORD
					: HttpUri.ADD_Z_READING_PRINT_RECORD;
			HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
				@Override
				public void onResponse(HttpStatus httpStatus) {
					if (httpStatus != null && httpStatus.success) {
						XLog.d("Reading打印快照上传成功");
					} else {
						XLog.w("Reading打印快照上传失败: " + (httpStatus == null ? "status is null" : httpStatus.msg));
					}
				}
			});
		} catch (Exception e) {
			XLog.e("Reading打印快照上传异常", e);
		}
	}

	/**
	 * Uses the logout time if present, else the login time, keeping the first 10 characters. A
	 * value in "yyyy-MM-dd HH:mm:ss" form gives its "yyyy-MM-dd" part. Shorter or empty values
	 * fall back to today's device date. Locale.US keeps the digits ASCII.
	 */
	private String getReadingShiftDate(CashierShiftStatisticsModel statisticsModel) {
		String timeStr = !TextUtils.isEmpty(statisticsModel.logoutTimeStr)
				? statisticsModel.logoutTimeStr
				: statisticsModel.loginTimeStr;
		if (!TextUtils.isEmpty(timeStr) && timeStr.length() >= 10) {
			return timeStr.substring(0, 10);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

}
