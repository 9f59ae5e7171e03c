package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.OrderInvoiceDialog;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.OfflineSyncManager;
import com.talvatia.pay.saas.manager.OrderDisManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.TableCacheManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.SingleRechargeModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.params.OrderInvoiceParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Order-related server calls for invoices, label reprints, anti-checkout and desk cancel. Async
 * methods report through OnDataListener. The two antiCheckoutWith methods that take an order
 * number block and return the HttpStatus.
 */
public class DataManager implements DataInterface {
	/**
	 * 查询充值发票信息
	 * @param model
	 * @param onDataListener
	 */
	public void queryRechargeVipInvoinceStatus(SingleRechargeModel model, final OnDataListener onDataListener){
		HttpParams params=HttpUtils.getHttpParams();
		params.putSignParam("mchntOrderNo", model.mchntOrderNo);
		params.putSignParam("openId", model.openId);
		HttpUtils.asyncWithUri(HttpUri.QUERY_RECHARGE_INVOCICING, params, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if(httpStatus.success){
					httpStatus.obj.toString();
					httpStatus.obj=httpStatus;
				}
				if(onDataListener!=null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}
	/**
	 * 查询发票信息并开票
	 * @param orderModel
	 * @param onDataListener
	 */

	@Override
	public void queryDrawInvoinceAndDraw(OrderModel orderModel, OnDataListener onDataListener) {

		HttpUri httpUri=HttpUri.QUERY_INVOICE;
		HttpParams params=HttpUtils.getHttpParams();
		params.putSignParam("orderNo",orderModel.getOrderNo()+"");



		HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {


				if(httpStatus.success){
					// The response body is the invoice state. "1" means already invoiced and is
					// turned into an error. "0" asks the user for invoice details. Every other
					// value draws the invoice at once with the last saved details and shows no
					// dialog.
					switch (httpStatus.obj.toString()){
						case "1" :
							httpStatus.success=false;
							httpStatus.msg=I18nUtils.getString(R.string.dang_qian_ding_dan_yi_kai_piao);
							// The local order keeps state "1" so it matches the server's answer.
							orderModel.setInvoiceState(httpStatus.obj.toString());
							SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
							break;
						case "0" :
							//未开票
							ActivityManager.getInstance().dismissDialog();
							DialogUtils.showDrawInvoice(ActivityManager.getInstance().getCurrentActivity(), orderModel, new OrderInvoiceDialog.OnInvoiceDialogListener() {
								@Override
								public void onInvoiceConfirm( long amount, OrderInvoiceParams param) {
									// These values are remembered so that the default branch of
									// the state switch can draw later invoices without asking
									// again.
									SharedPreferencesUtil.put("invoice_cashier",param.cashier);
									SharedPreferencesUtil.put("invoice_checker",param.checker);
									SharedPreferencesUtil.put("invoice_drawer",param.drawer);
									SharedPreferencesUtil.put("invoice_FySpbm",param.invoiceFySpbm);
									SharedPreferencesUtil.put("invoice_rate",param.invoiceRate);

									getDrawInvoice(orderModel,param, onDataListener);
								}
							});
							break;
						case "9":
						case "8":
						default:
							String cashier= SharedPreferencesUtil.get("invoice_cashier","");
							String checker= SharedPreferencesUtil.get("invoice_checker","");
							String drawer= SharedPreferencesUtil.get("invoice_drawer","");
							String FySpbm= SharedPreferencesUtil.get("invoice_FySpbm","");
							String rate= SharedPreferencesUtil.get("invoice_rate","");
							OrderInvoiceParams orderInvoiceParams=new OrderInvoiceParams();
							// A stored invoice amount above zero wins. Otherwise the paid amount
							// minus refunds is used, e.g. displayPayAmt 10000 and refundAmt 2000
							// give 8000.
							orderInvoiceParams.invoiceAmt=orderModel.getInvoiceAmt()>0?orderModel.getInvoiceAmt():orderModel.displayPayAmt()-orderModel.getRefundAmt();
							orderInvoiceParams.cashier=cashier;
							orderInvoiceParams.checker=checker;
							orderInvoiceParams.drawer=drawer;
							orderInvoiceParams.invoiceFySpbm=FySpbm;
							orderInvoiceParams.invoiceRate=rate;
							getDrawInvoice(orderModel,orderInvoiceParams, onDataListener);
							break;
					}

				}
				// Only failures reach the listener here. Case "1" flips success to false so it
				// lands here, while cases "0" and default report through getDrawInvoice instead.
				if(!httpStatus.success){
					ActivityManager.getInstance().dismissDialog();
					if(onDataListener!=null){
						onDataListener.callBack(httpStatus);
					}
				}
			}
		});
	}

	/**
	 * 重新下发打印标签任务
	 * @param orderModel
	 * @param onDataListener
	 */
	@Override
	public void orderPrintLabel(OrderModel orderModel,List<OrderProductModel> list, OnDataListener onDataListener) {
		HttpUri httpUri = HttpUri.ORDER_LABEL_PRINT;
		HttpParams params = HttpUtils.getHttpParams();
		params.putSignParam("orderNo", "" + orderModel.getOrderNo());
		// With a null or empty list, shouldPrintDetailList is omitted. Only detail numbers above
		// zero are sent, including those of package sub-items. If none qualify, an empty list is
		// sent.
		if (list != null && list.size() > 0) {
			List<Long> dlist = new ArrayList<>(list.size());
			for(OrderProductModel model:list){
				if (model.getDetailNo() > 0) {
					dlist.add(model.getDetailNo());
				}
				if (model.isPackage() && model.getPackageDetailList() != null) {
					for (OrderProductModel pmodel : model.getPackageDetailList()) {
						if (pmodel.getDetailNo() > 0) {
							dlist.add(pmodel.getDetailNo());
						}
					}
				}
			}
			params.put("shouldPrintDetailList", dlist);
		}
		HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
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
	 * 开票
	 * @param orderModel
	 * @param onDataListener
	 */

	public void getDrawInvoice(OrderModel orderModel,OrderInvoiceParams invoiceParams, OnDataListener onDataListener) {

		HttpUri httpUri=HttpUri.GET_DRAW_INVOICE;
		HttpParams params=HttpUtils.getHttpParams();
		params.putSignParam("orderNo",orderModel.getOrderNo()+"");
		params.put("invoiceAmt",invoiceParams.invoiceAmt);
		//发票编码。
		if(!TextUtils.isEmpty(invoiceParams.invoiceFySpbm)){
			params.put("invoiceFySpbm",invoiceParams.invoiceFySpbm);
		}
		//发票税率
		if(!TextUtils.isEmpty(invoiceParams.invoiceRate)){
			params.put("invoiceRate",invoiceParams.invoiceRate);
		}
		params.put("cashier",invoiceParams.cashier);
		params.put("invoiceType",invoiceParams.invoiceType);
		params.put("checker",invoiceParams.checker);
		params.put("drawer",invoiceParams.drawer);


		HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (httpStatus.success) {
					// Any exception in saving, printing or persisting is swallowed, and the
					// listener still gets the successful status.
					try {
						String info = httpStatus.obj.toString();
						// The amount is written back only when positive, so an earlier stored
						// amount is kept otherwise.
						if(invoiceParams.invoiceAmt>0){
							orderModel.setInvoiceAmt(invoiceParams.invoiceAmt);
						}
						// The order is marked "8" before printing, so the printed invoice and the
						// saved row carry the same state.
						orderModel.setInvoiceState("8");
						PrintManager.getInstance().printOrderInvoice(orderModel,info);
						SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
					} catch (Exception e) {
					}
				}
				if(onDataListener!=null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}
	/**
	 * 轻餐转反结(生成退款订单，并完结)
	 * @param orderNo
	 */
	public HttpStatus<OrderModel> antiCheckoutWithLight(long orderNo) {
		HttpUri httpUri=HttpUri.SAAS_ORDER_ANTI_CHECKOUT_NO_REFUND;
		HttpParams params=HttpUtils.getHttpParams();
		params.putSignParam("orderNo", orderNo+"");

		HttpStatus httpStatus= HttpUtils.syncWithUri(httpUri,params);
		if(httpStatus.success){
			String orderJson=httpStatus.obj.toString();
			OrderModel model= ObjectJsonMapper.parseJsonObject(orderJson,OrderModel.class);
			// The raw JSON is kept on the model alongside the parsed fields.
			model.setJson(orderJson);
			OfflineSyncManager.getInstance().responseOrderInfoSync(orderJson,true);

			httpStatus.obj=model;
		}
		return httpStatus;
	}


	/**
	 * 正餐转反结（生成退款订单，并完结）
	 * @param orderNo
	 */
	public HttpStatus<MealOrderInfoModel> antiCheckoutWithHeavy(long orderNo) {
		HttpUri httpUri= HttpUri.SAAS_ORDER_ANTI_CHECKOUT_NO_REFUND;
		HttpParams params=HttpUtils.getHttpParams();
		params.putSignParam("orderNo", orderNo+"");

		HttpStatus httpStatus= HttpUtils.syncWithUri(httpUri,params);
		if(httpStatus.success){
			MealOrderInfoModel model= ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(),MealOrderInfoModel.class);

			//1.函数处理 userUnionTableMap ,
			if (model.isUnionTable()){
				// Table ids come from the union-table map keys. The full table rows are then
				// reloaded from the local server database to rebuild the merged table list.
				ArrayList tables=new ArrayList<>(OrderUtils.getUnionTableMap(model).keySet());

				//2.查询需要的基础数据
				//3.重新组装合并台
				OrderUtils.updateUnionTableList(model,ServerDBManager.getInstance().findMealTableList(tables));
			}
			if (model.getOrderDisData()!=null){
				// Group amounts are recomputed from the group pay list, so the discount data
				// matches the payments.
				model.getOrderDisData().updateGroupAmt(model.getGroupPayList());
			}
			OfflineSyncManager.getInstance().responseOrderInfoSync(model,true);

			httpStatus.obj=model;
		}
		return httpStatus;
	}
	/**
	 * 把订单下的错误支付单转为多支付
	 * @param orderNo
	 */
	public void errorOrderToMultiPay(long orderNo, final OnDataListener onDataListener) {
		HttpParams params=HttpUtils.getHttpParams();
		params.putSignParam("orderNo", orderNo+"");
		HttpUtils.asyncWithUri(HttpUri.SAAS_ORDER_ERROR_TO_MULTI_PAY, params, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				if(onDataListener!=null){
					onDataListener.callBack(httpStatus);
				}
			}

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				if(httpStatus.success){
					//修改订单状态下单
					try {
						String orderJson=((JSONObject) httpStatus.obj).toString();
						// On an offline server the JSON returned by the sync replaces the server
						// JSON before it is parsed.
						if(OfflineUtils.isOfflineServer()){
							orderJson=OfflineSyncManager.getInstance().responseOrderInfoSync(orderJson,true);
						}
						OrderModel model= ObjectJsonMapper.parseJsonObject(orderJson,OrderModel.class);
						model.setJson(orderJson);
						SqliteProductManager.getInstance().saveOrUpdateOrder(model);
						DeskStateManager.getInstance().updateOrderModel(model);

						// The desk update has its own catch, so a desk failure does not undo the
						// order save above.
						try {
							DeskInfoModel deskInfoModel= SqliteProductManager.getInstance().findDeskInfo(model.getTableTalvatiaId());
							if(deskInfoModel!=null){
								deskInfoModel.setOrderNo(model.getOrderNo());
								deskInfoModel.setThirdOrderNo(model.getThirdOrderNo());
								// The desk is put into state "02" and bound to this order; its
								// amount is taken from getGoodsDisAmt.
								deskInfoModel.setTableState("02");
								deskInfoModel.setEatingModel(model.getOrderModel());
								deskInfoModel.setOrderAmt(model.getGoodsDisAmt());
								SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						//回执异常或新增加失败将放弃处理
					}
				}
			}
		});
	}

	/************************************反结逻辑(手动校验)****************************************/
	/**
	 * 重餐转反结(生成退款订单，并完结)
	 * @param orderModel
	 * @param onDataListener
	 */
	public void antiCheckoutWithHeavy(final OrderModel orderModel,final OnDataListener onDataListener) {
		ActivityManager.getInstance().verifyMenuAction(VerifyAction.OrderAntiCheckOut, new OnVerifyActionListener() {
			@Override
			public void onVerifyAction(boolean isPass, String errorMsg, VerifyMenuModel verifyMenuModel) {
				if(isPass){
					offlineAntiCheckoutNoVerify(orderModel,onDataListener);
				}else {
					onDataListener.callBack(new HttpStatus("-2",errorMsg));
				}
			}
		});
	}
	/**
	 * 离线转反结(生成退款订单，并完结)
	 * @param orderModel
	 * @param onDataListener
	 */
	public void offlineAntiCheckoutNoVerify(final OrderModel orderModel,final OnDataListener onDataListener) {
		if(!orderModel.isHeavyOrder()){
			OrderDisManager.getInstance().lightOrderAntiCheck(orderModel,onDataListener);
		}else {
			HttpUri httpUri = HttpUri.SAAS_ORDER_ANTI_CHECKOUT_NO_REFUND;
			HttpParams params = HttpUtils.getHttpParams();
			params.put("orderNo", orderModel.getOrderNo() + "");

			params.put("thirdOrderNo", orderModel.getThirdOrderNo());
			params.put("tableTalvatiaId", orderModel.getTableTalvatiaId());
			params.mustOffline();
			HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
				@Override
				public void onHttpStart() {
					super.onHttpStart();
					ActivityManager.getInstance().showDialog();
				}

				@Override
				public void onResponse(HttpStatus httpStatus) {
					ActivityManager.getInstance().dismissDialog();
					if (httpStatus.success) {
						//桌台逻辑处理

						try {
							// The desk is rebound using the caller's order values, before the
							// response is parsed. Its amount comes from getCashierDisAmt.
							DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(orderModel.getTableTalvatiaId());
							if (deskInfoModel != null) {
								deskInfoModel.setOrderNo(orderModel.getOrderNo());
								deskInfoModel.setThirdOrderNo(orderModel.getThirdOrderNo());
								deskInfoModel.setTableState("02");
								deskInfoModel.setEatingModel(orderModel.getOrderModel());
								deskInfoModel.setOrderAmt(orderModel.getCashierDisAmt());
								SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							String orderJson = ((JSONObject) httpStatus.obj).toString();

							OrderModel model = ObjectJsonMapper.parseJsonObject(orderJson, OrderModel.class);
							model.setJson(orderJson);

							// The caller's order is updated in place so its holder sees the new
							// state. allTicketPrint is set before printing so the reversal ticket
							// prints all details.
							orderModel.setOrderState(model.getOrderState());
							orderModel.setRecUpdTm(model.getRecUpdTm());
							orderModel.setJson(model.getJson());
							orderModel.allTicketPrint = true;

							// The parsed server model is saved, not the caller's order.
							SqliteProductManager.getInstance().saveOrUpdateOrder(model);
							DeskStateManager.getInstance().updateOrderModel(model);
							//反结订单需要打印明细
							//打印反结订单
							PrintManager.getInstance().printPayTicket(orderModel, 1, false);

							httpStatus.obj = model;
						} catch (Exception e) {
						}
						// The table cache and print state are cleared on every success, even when
						// parsing the response failed.
						TableCacheManager.getInstance().clearHeavyCache(orderModel.getTableTalvatiaId());
						SqliteProductManager.getInstance().deletePrintState(orderModel.getActionId(), 0);
					}
					if (onDataListener != null) {
						onDataListener.callBack(httpStatus);
					}
				}
			});
		}
	}

	/**
	 * 正餐桌台取消（有备注时需要验证授权码）
	 * @param orderModel
	 * @param remarkBean
	 * @param onDataListener
	 */
	public void deskCancel(OrderModel orderModel, AppRemarkDialog.AppRemarkBean remarkBean, OnDataListener onDataListener) {
		if (remarkBean == null) {
			deskCancelNoVerify(orderModel, remarkBean, onDataListener);
		} else {
			ActivityManager.getInstance().verifyMenuAction(VerifyAction.OrderDeskCancel, new OnVerifyActionListener() {
				@Override
				public void onVerifyAction(boolean isPass, String errorMsg, VerifyMenuModel verifyMenuModel) {
					if (isPass) {
						deskCancelNoVerify(orderModel, remarkBean, onDataListener);
					} else {
						onDataListener.callBack(new HttpStatus("-2", errorMsg));
					}
				}
			});
		}
	}
	/**
	 * 正餐桌台取消（无需验证授权码）
	 * @param orderModel
	 * @param onDataListener
	 */
	public void deskCancelNoVerify(final OrderModel orderModel,AppRemarkDialog.AppRemarkBean remarkBean, final OnDataListener onDataListener) {
		HttpUri httpUri=HttpUri.SAAS_HEAVY_ORDER_CANCEL;
		HttpParams params=HttpUtils.getHttpParams();
		if(remarkBean!=null){
			params.put("cancelReason", remarkBean.remark);
		}
		params.put("tableTalvatiaId",orderModel.getTableTalvatiaId());
		params.put("tableTermName",orderModel.getDeskName());
		// This flag is the inverse of the ticket setting: true suppresses the cancel receipt.
		params.put("isNotPrintOrder",!SSAppConfig.getTicketConfig().isCancelPrintReceipt());//是否打印取消点单小票

		params.offlineRequest=true;
		HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {

				// A desk reset failure turns the status into an error. The order block below still
				// runs because success was already checked.
				if (httpStatus.success) {
					//桌台逻辑处理
					try {
						DeskInfoModel deskInfoModel =SqliteProductManager.getInstance().findDeskInfo(orderModel.getTableTalvatiaId());
						if(deskInfoModel!=null){
							deskInfoModel.reset();

							SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
							DeskStateManager.getInstance().updateDeskModel(deskInfoModel);
						}
					} catch (Exception e) {
						XLog.e("DataManager deskCancelNoVerify 异常错误",e);
						httpStatus.msg=I18nUtils.getString(R.string.yi_chang_cuo_wu);
						httpStatus.success=false;
					}
					//点单等事务逻辑处理
					try {
						String orderJson=httpStatus.obj.toString();

						OrderModel model= ObjectJsonMapper.parseJsonObject(orderJson,OrderModel.class);
						model.setJson(orderJson);
						//删除打印队列
						SqliteProductManager.getInstance().deleteDBTicketByActionId(model.getOrderNo(),model.getThirdOrderNo(),true);

						// The caller's order takes the server's state, update time and JSON.
						orderModel.setOrderState(model.getOrderState());
						orderModel.setRecUpdTm(model.getRecUpdTm());
						orderModel.setJson(model.getJson());
						SqliteProductManager.getInstance().saveOrUpdateOrder(model);
					} catch (Exception e) {

					}
				}
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}
	/**
	 * 正餐桌台取消（有备注时需要验证授权码）
	 * @param deskInfoModel
	 * @param remarkBean
	 * @param onDataListener
	 */
	public void deskCancel(DeskInfoModel deskInfoModel, AppRemarkDialog.AppRemarkBean remarkBean, OnDataListener onDataListener) {
		if (remarkBean == null) {
			deskCancelNoVerify(deskInfoModel, null, onDataListener);
		} else {
			ActivityManager.getInstance().verifyMenuAction(VerifyAction.OrderDeskCancel, new OnVerifyActionListener() {
				@Override
				public void onVerifyAction(boolean isPass, String errorMsg, VerifyMenuModel verifyMenuModel) {
					if (isPass) {
						deskCancelNoVerify(deskInfoModel, remarkBean, onDataListener);
					} else {
						onDataListener.callBack(new HttpStatus("-2", errorMsg));
					}
				}
			});
		}
	}
	/**
	 * 正餐桌台取消 无需使用授权码，只有离线可以使用
	 * @param deskInfoModel
	 * @param remarkBean
	 * @param onDataListener
	 */
	public void deskCancelOffline(DeskInfoModel deskInfoModel, AppRemarkDialog.AppRemarkBean remarkBean, OnDataListener onDataListener) {
		HttpUri httpUri = HttpUri.OFFLINE_HEAVY_ORDER_CANCEL;
		HttpParams params = HttpUtils.getHttpParams();
		if (remarkBean != null) {
			params.put("cancelReason", remarkBean.remark);
		}
		params.put("tableTalvatiaId", deskInfoModel.getTermId());
		params.put("tableTermName", deskInfoModel.getTableNm());
		params.mustOffline();
		HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

}
