package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.PHOrderNumberReservationManager;
import com.talvatia.pay.saas.manager.PhilippinesTransactionNumberManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.BatchModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.RemarkInfoModel;
import com.talvatia.pay.saas.model.SplitProductModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.params.MakeProductParams;
import com.talvatia.pay.saas.params.OrderAddProductParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager implements DataInterface{

	/**
	 * Cache of remark lists keyed by remark type. Only non-empty lists are stored, and nothing in
	 * this class removes entries.
	 */
	private HashMap<String, List<RemarkInfoModel>> remarkMap = new HashMap<String, List<RemarkInfoModel>>(); // <备注类型，List<RemarkInfoModel>>

    /**
     * Sends an order-create request and applies its result locally. The scanner is locked from
     * request start until onResponse, and the progress dialog is shown only when
     * orderParams.showProgress is set.
     */
    private void sendCreateOrder(HttpUri httpUri, HttpParams httpParams, final OrderParams orderParams, boolean isPrintAffterPay, final OnDataListener onDataListener) {
        final HttpUri finalHttpUri = httpUri;
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                InputScannerManager.getInstance().setLock(true);
                if (orderParams.showProgress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus result) {
                super.onParseRspData(result);
                OrderModel orderModel = null;
                if (result.success) {
                    try {
                        JSONObject jsonObject = (JSONObject) result.obj;
                        // The offline version is written into the response JSON before it is
                        // serialised, so it ends up both in the parsed model and in the stored
                        // json. It is added only for a positive version on a request that was not
                        // sent offline.
                        if (orderParams.offlineOrderVersion > 0 && !httpParams.offlineRequest) {
                            jsonObject.put("offlineVersion", orderParams.offlineOrderVersion);
                        }
                        String jsonStr = result.obj.toString();
                        orderModel = ObjectJsonMapper.parseJsonObject(jsonStr, OrderModel.class);

                        // For "scte" the pay type returned by the server is kept, and every other
                        // pay type is overwritten from the request.
                        if (!"scte".equals(orderParams.getPayType())) {
                            orderModel.setPayType(orderParams.getPayType());
                        }

                        orderModel.setJson(jsonStr);
                        if (SettingConst.isCountryPH && orderParams.getTicketInfo() != null) {
                            orderModel.setTicketInfo(orderParams.getTicketInfo());

                            // The ticket info is also merged into a fresh copy of the JSON, so a
                            // model rebuilt from the stored json still carries it.
                            JSONObject js = new JSONObject(jsonStr);
                            js.put("ticketInfo", orderParams.getTicketInfo().toJSONObject());
                            orderModel.setJson(js.toString());

                            // On the PH site the reservation is marked created for every order
                            // with ticket info, but it is completed here only for offline
                            // requests. Online orders are enqueued further down instead.
                            PHOrderNumberReservationManager.markOrderCreated(
                                    orderParams.getTicketInfo().getMin(),
                                    orderParams.getThirdOrderNo(),
                                    orderModel.getOrderNo());

                            if (result.offlineRequest) {
                                PHOrderNumberReservationManager.complete(
                                        orderParams.getTicketInfo().getMin(),
                                        orderParams.getThirdOrderNo(),
                                        orderModel.getOrderNo());
                            }
                        }
                        orderModel.setMealConfirmOffline(result.offlineRequest);
                        orderModel.payChannel = orderParams.getPayChannel();
                        OrderManager.getInstance().saveOrderPrintState(orderModel, orderParams.isPrintInvoice, orderParams.isPrintTicket);
                        boolean isHeavyOrder = orderModel.isHeavyOrder();
                        if (finalHttpUri == HttpUri.SAAS_HEAVY_ORDER_PRE_CREATE) {
                            CartHelps.clearPeedingHeavyProducts(orderModel);
                            CartHelps.resetTableDepositOrderNo(orderModel.getTableTalvatiaId());
                            OrderManager.getInstance().addWaitProductList(true, orderModel);
                            // The confirm print runs only when the cash pledge order number is
                            // greater than 100, so 0 or any smaller value skips it.
                            if (orderParams.getCashPledgeOrderNo() > 100L) {
                                DeskActionWorkManager.getInstance().payAfterEatConfirmPrint(orderModel);
                            }
                        } else if (finalHttpUri == HttpUri.SAAS_HEAVY_ORDER_MULTI_CREATE) {
                            orderModel.isConfirmOrder = true;
                            if (orderParams.isAllBefourPay()) {
                                PrintManager.getInstance().printHeavyOrder(orderModel);
                            }
                            if (OfflineUtils.isOfflineServer() && orderModel.isPrePrintOrder()) {
                                OrderUtils.updatePrePrintState(orderModel);
                            }
                        } else if (finalHttpUri == HttpUri.SAAS_LIGHT_CREATE_ORDER) {
                            orderModel.isConfirmOrder = true;
                        }
                        // For heavy orders the stored desk follows the order. A done order resets
                        // the desk, anything else syncs it, and a desk missing from storage skips
                        // this whole step.
                        if (isHeavyOrder) {
                            DeskInfoModel tableInfo = SqliteProductManager.getInstance().findDeskInfo(orderParams.getTableTalvatiaId());
                            if (tableInfo != null) {
                                if (orderModel.isDoneOrder()) {
                                    tableInfo.reset();
                                } else {
                                    tableInfo.syncOrderModel(orderModel);
                                }
                                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(tableInfo);
                                if (finalHttpUri == HttpUri.SAAS_HEAVY_ORDER_PRE_CREATE) {
                                    ShopCartManager.getInstance().clearProducts(false);
                                }

                                DeskStateManager.getInstance().updateDeskModelUseAmt(tableInfo);
                            }
                        }
                        // Offline, heavy and done orders finish here. This path calls actionOrder
                        // itself and returns, so the call at the end of the method is not made
                        // twice, the order is not saved below, and result.obj is left as the raw
                        // response.
                        if (result.offlineRequest && isHeavyOrder && orderModel.isDoneOrder()) {
                            AppWorkManager.getInstance().openCashBox(orderModel);
                            MqttOrderModel mqttOrderModel = new MqttOrderModel();
                            mqttOrderModel.updateTableCartList = true;
                            parseOrderInfo(mqttOrderModel, result);
                            AppActionManager.getInstance().actionOrder(finalHttpUri, orderParams, orderModel, result);
                            return;
                        }
                        // Unpaid or heavy orders are only stored and kept as the desk's temp
                        // order. Paid light orders also get voice, printing, cart clearing and the
                        // cash box.
                        if (orderModel.isNotPay() || isHeavyOrder) {
                            if (HttpUri.SAAS_HEAVY_ORDER_PRE_CREATE == finalHttpUri) {// 下单（先吃后付、预下单）
                                PrintManager.getInstance().printHeavyOrder(orderModel, orderParams.isPrintBackTicket, orderParams.isPrintCustomerTicket);// 打印预下单
                            }
                            SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                            DeskStateManager.getInstance().saveTempOrder(orderModel);
                        } else {
                            orderModel.newOrderVoice = true;
                            orderModel.needPrint = true;
                            // Meal codes are consumed only for online requests, when the request
                            // carried a meal code and the shop auto-assigns meal food type. The
                            // code sent is the one from the returned order.
                            if (!httpParams.offlineRequest && !TextUtils.isEmpty(orderParams.getMealCode()) && SSAppConfig.getShopConfig().isAutoMealFoodType()) {
                                useMealCode(orderModel.getOrderNoStr(), orderModel.getMealCode());
                            }
                            SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                            VoiceSpeaker.getInstance().speak(orderModel, null);
                            PrintManager.getInstance().printHeavyOrder(orderModel);
                            PrintManager.getInstance().printDepositTicket(orderModel, true);
                            // The order receipt is skipped when the order says the settle list is
                            // printed ("1").
                            if (!"1".equals(orderModel.getIsPrintSettleList())) {
                                PrintManager.getInstance().printOrder(orderModel, false);
                            }
                            ShopCartManager.getInstance().clearProducts();
                            AppWorkManager.getInstance().openCashBox(orderModel);
                        }


                        // 菲律宾站点：在线下单成功后登记交易单号
                        if (SettingConst.isCountryPH && !result.offlineRequest && orderModel.getTicketInfo() != null && !TextUtils.isEmpty(orderModel.getTicketInfo().getTicketNo())) {
                            PhilippinesTransactionNumberManager.enqueue(orderModel.getOrderNoStr(), orderModel.getTicketInfo().getTicketNo(), "CREATE");
                        }

                        // The callback in onResponse receives the parsed model in place of the
                        // JSON.
                        result.obj = orderModel;
                    } catch (Exception e) {
                        XLog.e("下单异常错误", e);
                        result.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        result.success = false;
                    }
                }
                // Runs for both success and failure, so actionOrder must accept a null model and a
                // failed result.
                AppActionManager.getInstance().actionOrder(finalHttpUri, orderParams, orderModel, result);
            }

            @Override
            public void onResponse(HttpStatus result) {
                // Unlocked on every response, matching the lock taken in onHttpStart.
                InputScannerManager.getInstance().setLock(false);
                // For this code on a light order, the local light data for the order is cleared
                // and the order number is appended to the message shown.
                if (finalHttpUri == HttpUri.SAAS_LIGHT_CREATE_ORDER && "120005".equals(result.code)) {
                    HeavyActionWork.clearLightData(orderParams.getOrderNo());
                    result.msg = I18nUtils.getString(R.string.ding_dan_xin_xi_yi_zhi_fu_dqing_qu_zhang_dan_lie_biao_cha_kan_ding_dan_hao_b) + orderParams.getOrderNo() + "）";
                    XLog.e("[订单异常情况] " + result.msg);
                }
                // Heavy orders whose code is in the must-sync list go through orderMustSyncChange,
                // which receives the listener. The dialog is not dismissed and the listener is not
                // called on this path.
                if (orderParams.isHeavy() && AppConst.FyHttpCode.FY_CODE_ORDER_MUST_SYNC_LIST.contains(result.code)) {
                    DataManager.getInstance().orderMustSyncChange(orderParams.showProgress, orderParams.getOrderNo(), orderParams.getThirdOrderNo(), onDataListener);
                } else {
                    if (orderParams.showProgress) {
                        ActivityManager.getInstance().dismissDialog();
                    }
                    if (onDataListener != null) {
                        onDataListener.callBack(result);
                    }
                }
            }
        });
    }

	/**
	 * Adds products to an existing heavy order and, on success, updates the cart, printing, stored
	 * order and desk state before calling back.
	 */
	public void orderAddProducts(final DeskInfoModel deskInfoModel, OrderModel orderModel, OrderAddProductParams orderParams,
								 final OnDataListener onDataListener) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUtils.addOfflineOrderParams(httpParams, orderModel);
		HttpUtils.getHttpParamJSON(httpParams, orderParams);
		httpParams.mustOffline();

		HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_ADD_GOODS, httpParams, new HttpCallback() {

			@Override
			public void onHttpStart() {
				super.onHttpStart();

			}

			@Override
			public void onResponse(HttpStatus result) {
				if (result.success) {
					try {
						// The cart is cleared before parsing, so a parse failure still leaves it
						// empty.
						ShopCartManager.getInstance().clearProducts(false);
						String jsonStr = result.obj.toString();
						OrderModel orderModel = ObjectJsonMapper.parseJsonObject(jsonStr, OrderModel.class);
						orderModel.setJson(jsonStr);
						OrderManager.getInstance().addWaitProductList(true, orderModel);

						// Kitchen tickets print only when the order is not all paid in advance.
						// Otherwise only a no-pay print record is added.
						if (!orderModel.isAllBefourPay())
						{
							PrintManager.getInstance().printHeavyOrder(orderModel, orderParams.isPrintBackTicket, orderParams.isPrintCustomerTicket);
						}else{
							PrintUtils.addNoPayOrderPrintRecord(orderModel);
						}
						SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
						// The desk amount is taken from the order's cashier discounted amount.
						deskInfoModel.setOrderAmt(orderModel.getCashierDisAmt());
						CartHelps.clearPeedingHeavyProducts(deskInfoModel);
						SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
						DeskStateManager.getInstance().updateDeskModel(deskInfoModel, false);
						DeskStateManager.getInstance().updateOrderModel(orderModel, true);
						result.obj = orderModel;
						// An order flagged with an error amount triggers a refresh, with no
						// listener attached.
						if (orderModel.isErrorAmt()) {
							refreshErrorOrder(orderModel, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
						result.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
						result.success = false;
					}
				}
				if (onDataListener != null) {
					onDataListener.callBack(result);
				}
			}
		});
	}

	/**
	 * Updates the dish free-tax info and replaces the stored order, temp order and listeners' copy
	 * with the returned model.
	 */
	public void updateDishFreeTaxInfo(OrderModel orderModel, OrderAddProductParams orderParams, OnDataListener onDataListener) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUtils.addOfflineOrderParams(httpParams, orderModel);
		HttpUtils.getHttpParamJSON(httpParams, orderParams);
		httpParams.mustOffline();
		HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_UPDATE_FREE_TAX_INFO, httpParams, new HttpCallback() {

			@Override
			public void onHttpStart() {
				super.onHttpStart();

			}

			@Override
			public void onResponse(HttpStatus result) {
				if (result.success) {
					try {
						String jsonStr = result.obj.toString();
						OrderModel orderModel = ObjectJsonMapper.parseJsonObject(jsonStr, OrderModel.class);
						orderModel.setJson(jsonStr);
						SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
						DeskStateManager.getInstance().saveTempOrder(orderModel);
						OrderManager.getInstance().notifyOrder(orderModel); // 通知订单数据更新
						result.obj = orderModel;
					} catch (Exception e) {
						e.printStackTrace();
						result.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
						result.success = false;
					}
				}
				if (onDataListener != null) {
					onDataListener.callBack(result);
				}
			}
		});
	}

	/**
	 * Wraps a single id so both overloads share one request path.
	 */
	public void getGoodsBatchList(long productId, OnDataListener onDataListener) {
		ArrayList<Long> productIdList = new ArrayList<Long>();
		productIdList.add(productId);
		getGoodsBatchList(productIdList, onDataListener);
	}

	/**
	 * Cached lists are returned synchronously, as the same list instance that is stored in the
	 * cache.
	 */
	public void getCommonRemarkList(final String remarkType, final OnDataListener onDataListener) {
		List<RemarkInfoModel> remarkList = remarkMap.get(remarkType);
		if (remarkList != null) {
			if (onDataListener != null) {
				HttpStatus result = new HttpStatus();
				result.success = true;
				result.obj = remarkList;
				onDataListener.callBack(result);
			}
			return;
		}
		// While the server is flagged in error no request is made, and the listener gets a fresh
		// default HttpStatus.
		if (OfflineUtils.isServerError()) {// 服务端异常
			if (onDataListener != null) {
				onDataListener.callBack(new HttpStatus());
			}
			return;
		}
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("remarkType", remarkType);
		HttpUri httpUri = HttpUri.GET_COMMON_REMARK_LIST;
		httpParams.showDialog = false;

		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

			@Override
			public void onHttpStart() {
				super.onHttpStart();
			}

			@Override
			public void onResponse(HttpStatus result) {
				// result.obj is always a list, and it is empty on failure or on malformed JSON.
				List<RemarkInfoModel> orderList = new ArrayList<RemarkInfoModel>();
				if (result.success) {
					try {
						JSONArray array = new JSONArray(result.obj.toString());
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.optJSONObject(i);
							if (jsonObject != null) {
								RemarkInfoModel remarkInfo = new RemarkInfoModel();
								remarkInfo.parseWithJSON(jsonObject);
								// Entries without a description are dropped.
								if (!TextUtils.isEmpty(remarkInfo.remarkDesc)) {
									orderList.add(remarkInfo);
								}
							}
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}
				// Empty results are not cached, so the next call for this type requests again.
				if (orderList.size() > 0) {
					remarkMap.put(remarkType, orderList);
				}
				result.obj = orderList;
				if (onDataListener != null) {
					onDataListener.callBack(result);
				}
			}
		});

	}

	/**
	 * Uses the logged-in user's shop id.
	 */
	public void getGoodsBatchList(ArrayList<Long> productIdList, OnDataListener onDataListener) {
		String shopId = LoginCtrl.getInstance().getUserModel().getShopId();
		getGoodsBatchListWihtShopId(shopId, productIdList, onDataListener);
	}


	public void getGoodsBatchListWihtShopId(String shopId, ArrayList<Long> productIdList, final OnDataListener onDataListener) {
		HttpUri httpUri = HttpUri.GET_GOODS_BATCH_LIST;
		HttpParams httpParams = HttpUtils.getHttpParamsWithShopId(shopId);
		httpParams.put("goodsIdList", productIdList);

		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus result) {
				if (result.success) {
					// Maps goods id to its batch list. A repeated goods id keeps the last entry,
					// and a JSON error keeps the entries parsed before it.
					Map map = new HashMap();
					try {
						JSONArray array = new JSONArray(result.obj.toString());
						for (int i = 0; i < array.length(); i++) {
							BatchModel batchModel = ObjectJsonMapper.parseJsonObject(array.opt(i).toString(),
									BatchModel.class);
							map.put(batchModel.getGoodsId(), batchModel.getList());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// On failure result.obj is left as returned by the request.
					result.obj = map;
				}
				if (onDataListener != null) {
					onDataListener.callBack(result);
				}
			}

		});

	}

	/**
	 * 耗材组拆
	 * @param params
	 * @param onDataListener
	 */
	public void materialSplit(MakeProductParams params,  final OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), params);
		HttpUri httpUri = HttpUri.MATERIAL_SPLIT;
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
			}

			@Override
			public void onResponse(HttpStatus result) {
				if (onDataListener != null){
					onDataListener.callBack(result);
				}
			}
		});
	}

	/**
	 * 会员免密支付校验，回调结果为是否需要验证密码
	 * @param openId
	 * @param orderAmt
	 * @param onDataListener
	 */
	public void vipCheckNoPwd(String openId, long orderAmt, final OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("openId", openId);
		httpParams.put("orderAmt", Long.valueOf(orderAmt));

		HttpUri httpUri = HttpUri.VIP_VERIFY_NO_PWD_PAY;
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus result) {
				ActivityManager.getInstance().dismissDialog();
				boolean b = false;
				if (result.success){
					try {
						JSONObject json = new JSONObject(result.obj.toString());
						// "1" means a password is required. A parse error or failed request yields
						// false.
						b = "1".equals(json.optString("checkPwd", ""));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				result.obj = b;

				if (onDataListener != null){
					onDataListener.callBack(result);
				}

			}
		});
	}

	/**
	 * Wraps a single id so both overloads share one request path.
	 */
	public void querySplitFormulaDetail(Long goodsId, OnDataListener onDataListener) {
		ArrayList<Long> productIds = new ArrayList<>();
		productIds.add(goodsId);
		querySplitFormulaDetail(productIds, onDataListener);
	}

	public void querySplitFormulaDetail(final ArrayList<Long> productIdList, final OnDataListener onDataListener) {
		HttpUri httpUri = HttpUri.QUERY_SPLIT_FORMULA_DTAIL;
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("goodsIdList", productIdList);
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback(){
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus result) {
				SplitProductModel splitProductModel = null;
				// Only the last element of the array is kept. An empty id list or a failed request
				// gives null.
				if (result.success && !productIdList.isEmpty()) {
					try {
						JSONArray array = new JSONArray(result.obj.toString());
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							splitProductModel = ObjectJsonMapper.parseJsonObject(json.toString(), SplitProductModel.class);
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}
				result.obj = splitProductModel;
				if (onDataListener != null){
					onDataListener.callBack(result);
				}
			}
		});
	}

	/**
	 * Removal runs only after the menu action is verified. When verification fails the listener is
	 * never called.
	 */
	public void orderRemovePartProduct(final DeskInfoModel deskInfoModel, final OrderModel orderModel, final String dishCashierId, final OrderProductModel orderProduct, final double backNumber, final String cancelReason,
			final boolean isBackStock, final boolean isPrintBackTicket, final OnDataListener<OrderModel> onDataListener) {
		ActivityManager.getInstance().verifyMenuAction(VerifyAction.OrderRemoveProduct, new OnVerifyActionListener() {

			@Override
			public void onVerifyAction(boolean verify, String cashierId, VerifyMenuModel menuModel) {
				if (verify) {
					orderRemovePartProductNoVerify(deskInfoModel, orderModel, dishCashierId, orderProduct, backNumber, cancelReason, isBackStock, isPrintBackTicket, onDataListener);
				}
			}
		});

	}


}
