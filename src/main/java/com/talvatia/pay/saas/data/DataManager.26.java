package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.CommissionDataManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.model.MemberLevelInfoModel;
import com.talvatia.pay.saas.model.vipModels.BuyGiftPckModel;
import com.talvatia.pay.saas.params.vip.BaseVipChargeParams;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several shop lists are cached in SharedPreferences under fixed keys, and that cached copy is
 * used when the live request fails.
 */
public class DataManager implements DataInterface {

	/**
	 * 获取小程序下单优惠商品列表
	 * @param showLoad
	 * @param onDataListener
	 */
	public void getWxAppDiscountList(boolean showLoad, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("onlyApplet", "1");
		HttpUtils.asyncWithUri(HttpUri.GET_ORDER_DISCOUNT_LIST, httpParams, new HttpCallback() {

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				// The same showLoad flag guards the dismiss in onResponse, so show and dismiss
				// stay paired.
				if (showLoad){
					ActivityManager.getInstance().showDialog();
				}
			}

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				JSONArray jsonArray = null;
				String cacheJsonStr = null;
				if (httpStatus.success){
					try {
						if (httpStatus.obj != null){
							jsonArray = (JSONArray) httpStatus.obj;
						}else {
							jsonArray = new JSONArray();
						}
						cacheJsonStr = jsonArray.toString();
						SharedPreferencesUtil.putBigValue("getWxAppDiscountList", cacheJsonStr, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					// The last cached list is used only when the request fails. A successful empty
					// reply is cached as "[]".
					cacheJsonStr = SharedPreferencesUtil.getBigValue("getWxAppDiscountList", null);
				}
				// The cache is parsed only when no live array was set, which happens only on the
				// failure path. A cast failure on the success path leaves both values null, so
				// nothing is loaded.
				if (!TextUtils.isEmpty(cacheJsonStr) && jsonArray == null){
					try {
						jsonArray = new JSONArray(cacheJsonStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (jsonArray != null){
					try {
						AppCalcManager.getInstance().loadDiscountItemList(false,true, jsonArray);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (showLoad){
					ActivityManager.getInstance().dismissDialog();
				}
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 获取门店免税列表
	 * @param showLoad
	 * @param onDataListener
	 */
	public void getShopTaxFreeList(boolean showLoad, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("supportTip", "1");
		httpParams.put("supportSurcharge", "1");
		HttpUtils.asyncWithUri(HttpUri.GET_SHOP_TAX_FREE_LIST, httpParams, new HttpCallback() {

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				if (showLoad){
					ActivityManager.getInstance().showDialog();
				}
			}

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				JSONArray jsonArray = null;
				if (httpStatus.success){
					try {
						if (httpStatus.obj != null){
							jsonArray = (JSONArray) httpStatus.obj;
						}else {
							jsonArray = new JSONArray();
						}
						SharedPreferencesUtil.putBigValue("getShopTaxFreeList", jsonArray.toString(), true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// On a failed request both arguments are null, so the calculator is not reloaded
				// and keeps what it already had.
				loadTaxFreeItemList(null, jsonArray);
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (showLoad){
					ActivityManager.getInstance().dismissDialog();
				}
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * A non-null array takes priority over the string. The string is parsed only when the array is
	 * null. A parse failure is swallowed and nothing is loaded.
	 */
	private void loadTaxFreeItemList(String cacheJsonStr, JSONArray jsonArray){
		if (!TextUtils.isEmpty(cacheJsonStr) && jsonArray == null){
			try {
				jsonArray = new JSONArray(cacheJsonStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jsonArray != null){
			try {
				AppCalcManager.getInstance().loadTaxFreeItemList(true, jsonArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 查询用户购买会员等级信息
	 */
	public void getMemberLevelInfo(String openId, OnDataListener onDataListener){
		HttpUri httpUri = HttpUri.GET_MEMBER_LEVEL_INFO;
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("openId", openId);
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				if (httpStatus.success){
					httpStatus.obj = ObjectJsonMapper.parseJsonObject(
							httpStatus.obj.toString(), MemberLevelInfoModel.class);
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 *购买会员等级
	 * @param buyLevelParams
	 * @param onDataListener
	 */
	public void buyMemberLevel(BaseVipChargeParams.VipBuyLevelParams buyLevelParams, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.BUY_MEMBER_LEVEL;
		httpParams.put("mchntOrderNo", buyLevelParams.mchntOrderNo);
		httpParams.put("openId", buyLevelParams.openId);
		httpParams.put("levelValue", buyLevelParams.levelValue);
		httpParams.put("selectMerType", buyLevelParams.selectMerType);

		// payType and barCode are mutually exclusive. Each branch blanks the other field. barCode
		// is checked second, so when both are set, barCode wins and payType is sent as "".
		if (!TextUtils.isEmpty(buyLevelParams.payType)){
			httpParams.put("payType",buyLevelParams.payType);
			httpParams.put("barCode","");
		}
		if (!TextUtils.isEmpty(buyLevelParams.barCode)){
			httpParams.put("barCode",buyLevelParams.barCode);
			httpParams.put("payType","");
		}
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				// No onHttpStart is overridden, so the dialog dismissed here is one shown outside
				// this method.
				ActivityManager.getInstance().dismissDialog();
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 购买礼包
	 * @param giftPkgParams
	 * @param onDataListener
	 */
	public void buyVipGiftPack(BaseVipChargeParams.VipBuyCouponPkgParams giftPkgParams,
							   OnDataListener<BuyGiftPckModel> onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.PAY_COUPON_PACK;
		HttpUtils.packageMemberParams(httpParams, giftPkgParams, false);
		httpParams.put("paySsn", giftPkgParams.mchntOrderNo);
		JSONObject extendJSON = new JSONObject();
		// A non-empty packList is sent as JSON inside extendJSON and no top-level packId is put.
		// Only the single-pack case sends packId directly. With no packList, extendJSON stays
		// empty.
		if (giftPkgParams.packList != null && giftPkgParams.packList.size() > 0){
			try {
				JSONArray packListJSON = new JSONArray();
				JSONObject itemJSON = null;
				for (BaseVipChargeParams.VipBuyCouponPkgParams.PackItem packItem : giftPkgParams.packList){
					itemJSON = new JSONObject();
					itemJSON.put("packId", packItem.packId);
					itemJSON.put("num", packItem.num);
					packListJSON.put(itemJSON);
				}
				extendJSON.put("packList", packListJSON);
			} catch (JSONException e) {
				XLog.e("礼包购买明细序列化失败", e);
				ActivityManager.getInstance().dismissDialog();
				HttpStatus httpStatus = new HttpStatus();
				httpStatus.success = false;
				httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
				// The request is never sent on this path. The dialog is dismissed here and the
				// listener gets the failure right away, because onResponse will not run.
				return;
			}
		}else {
			httpParams.put("packId", giftPkgParams.packId);
		}
		httpParams.put("payAmt", giftPkgParams.payAmt);
		httpParams.put("selectMerType", giftPkgParams.selectMerType);

		// Same exclusivity as buyMemberLevel: when both payType and barCode are set, barCode is
		// sent and payType goes out empty.
		if (!TextUtils.isEmpty(giftPkgParams.payType)){
			httpParams.put("payType",giftPkgParams.payType);
			httpParams.put("barCode","");
		}
		if (!TextUtils.isEmpty(giftPkgParams.barCode)){
			httpParams.put("barCode", giftPkgParams.barCode);
			httpParams.put("payType", "");
		}
		HttpUtils.getHttpParamJSON(httpParams, extendJSON);
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				if (httpStatus.success && httpStatus.obj != null){
					try {
						httpStatus.obj = ObjectJsonMapper.parseJsonObject(
								httpStatus.obj.toString(), BuyGiftPckModel.class);
					} catch (Exception e) {
						XLog.e("礼包购买凭证解析异常", e);
						// A body that cannot be mapped leaves success true with a null obj, so
						// listeners must check obj before using it.
						httpStatus.obj = null;
					}
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 查询礼包购买结果
	 * @param giftPkgParams
	 * @param onDataListener
	 */
	public void queryVipGiftPack(BaseVipChargeParams.VipBuyCouponPkgParams giftPkgParams, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.QUERY_BUY_PAY_COUPON_RESULT;
		HttpUtils.packageMemberParams(httpParams, giftPkgParams, false);
		// In the main-scan flow the result is looked up by mainScanOrderNo instead of
		// mchntOrderNo.
		httpParams.put("paySsn", giftPkgParams.isUseMainScan ? giftPkgParams.mainScanOrderNo : giftPkgParams.mchntOrderNo);
		httpParams.put("packId", giftPkgParams.packId);
		httpParams.put("payAmt", giftPkgParams.payAmt);

		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 *查询会员购买等级状态
	 * @param buyLevelParams
	 * @param onDataListener
	 */
	public void queryBuyMemberStatus(BaseVipChargeParams.VipBuyLevelParams buyLevelParams, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.QUERY_BUY_MEMBER_STATUS;
		HttpUtils.packageMemberParams(httpParams, buyLevelParams, false);
		// As in queryVipGiftPack, the main-scan flow queries by mainScanOrderNo.
		httpParams.put("mchntOrderNo", buyLevelParams.isUseMainScan ? buyLevelParams.mainScanOrderNo : buyLevelParams.mchntOrderNo);
		httpParams.put("levelValue", buyLevelParams.levelValue);

		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 查询购卡结果
	 * @param mchntOrderNo
	 * @param onDataListener
	 */
	public void queryBugCardResult(String mchntOrderNo, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.BUY_CARD_RESULT;
		httpParams.put("mchntOrderNo", mchntOrderNo);
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 查询礼品卡信息
	 * @param giftCardNo
	 * @param onDataListener
	 */
	public void queryGiftCardInfo(String giftCardNo, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.QUERY_GIFT_CARD_INFO;
		httpParams.put("giftCardNo", giftCardNo);
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * Keyed by cashierId. A LinkedHashMap keeps the server's order, and a repeated id keeps the
	 * later entry in the first entry's position.
	 */
	private LinkedHashMap<String, CashierInfoModel> cashierInfoMap = new LinkedHashMap<>(8);

	/**
	 * 查询收银员列表
	 * @param showLoad
	 * @param onDataListener
	 */
	public void shopCashierList(boolean showLoad, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.SHOP_CASHIER_LIST;
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback(){

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				if (showLoad){
					ActivityManager.getInstance().showDialog();
				}
			}

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				String cashierInfoJson = null;

				if (httpStatus.success){
					// The raw body is cached before it is parsed, so a body that later fails to
					// parse still replaces the last cached copy.
					cashierInfoJson = httpStatus.obj.toString();
					SharedPreferencesUtil.putBigValue("shopCashierJson", cashierInfoJson,
							true);
				} else {
					cashierInfoJson = SharedPreferencesUtil.getBigValue("shopCashierJson", null);
				}
				try {
					// The map is cleared before parsing, so a parse failure or empty list leaves
					// it empty rather than holding the previous shop's cashiers.
					cashierInfoMap.clear();
					List<CashierInfoModel> cashierInfoList = ObjectJsonMapper.parseJsonList(cashierInfoJson,
							new TypeToken<List<CashierInfoModel>>(){});
					// An empty list is reported as a failure even when the request succeeded.
					// Cached data read after a failed request sets success back to true.
					if (cashierInfoList == null || cashierInfoList.isEmpty()){
						 httpStatus.success = false;
						 httpStatus.msg = I18nUtils.getString(R.string.shou_yin_yuan_lie_biao_wei_kong);
					}else{
						httpStatus.obj = cashierInfoList;
						// When a cached list stands in for a failed request, success is forced
						// true so callers treat the cached cashiers as current.
						httpStatus.success = true;
						for (CashierInfoModel item : cashierInfoList){
							cashierInfoMap.put(item.getCashierId(), item);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					httpStatus.success = false;
					httpStatus.msg = I18nUtils.getString(R.string.shou_yin_yuan_lie_biao_shu_ju_jie_xi_shi_bai);
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (showLoad){
					ActivityManager.getInstance().dismissDialog();
				}
				// Called on every reply, including cache-backed ones, before the listener runs.
				ActivityManager.getInstance().handleHttpError(httpStatus, false);
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 读取团购券配置数据
	 * @param onDataListener
	 */
	public void shopGroupCouponData(boolean showLoad, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.SHOP_GROUP_COUPON_DATA;
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback(){

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				if (showLoad){
					ActivityManager.getInstance().showDialog();
				}
			}

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				String jsonStr = null;
				String oldJsonStr = null;
				JSONObject shopJSONOut = null;
				if (httpStatus.success){
					try {
						jsonStr = httpStatus.obj.toString();
						// 设置支付方式数据
						List<PayTypeModel> list = ObjectJsonMapper.parseJsonList(
								jsonStr, new TypeToken<List<PayTypeModel>>() {});
						LoginCtrl.getInstance().getUserModel().setPayTypeList(list);
						LoginCtrl.getInstance().saveUserInfo(false);

						// 更新本地缓存门店信息
						try {
							oldJsonStr = SharedPreferencesUtil.getBigValue("shopJson", null);
							// The pay type list is merged only into an existing cached shop
							// object. With no cached shop, nothing new is created.
							if (!TextUtils.isEmpty(oldJsonStr)){
								shopJSONOut = new JSONObject(oldJsonStr);
								JSONArray jsonOld = new JSONArray(jsonStr);
								shopJSONOut.put("payTypeList", jsonOld);
								SharedPreferencesUtil.putBigValue("shopJson", shopJSONOut.toString(), true);
							}
						} catch (Exception e){
							XLog.d("更新门店支付方式信息异常" + e.getMessage());
							e.printStackTrace();
						}
					} catch (Exception e) {
						httpStatus.success = false;
						httpStatus.msg = I18nUtils.getString(R.string.tuan_gou_quan_lie_biao_shu_ju_jie_xi_shi_bai);
					}
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (showLoad){
					ActivityManager.getInstance().dismissDialog();
				}
				// Runs only after a successful parse has already stored the new pay type list on
				// the user model.
				if (httpStatus.success){
					reloadPayTypes();
					EventBusHelp.post(new BaseMessage(25));
					XLog.d("更新支付方式信息，list.size="
							+ LoginCtrl.getInstance().getUserModel().getPayTypeList().size());
				}
				ActivityManager.getInstance().handleHttpError(httpStatus, false);
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * Keyed by mechanicId and filled the same way as cashierInfoMap: insertion order kept, a
	 * repeated id replaced by the later entry.
	 */
	private  LinkedHashMap<String, MechanicModel> mechanicMap = new LinkedHashMap<>(8);

	/**
	 * 查询技师列表
	 * @param showLoad
	 * @param onDataListener
	 */
	public void shopMechanicList(boolean showLoad,String type, OnDataListener onDataListener){
		// Fired without waiting for the result and without a dialog or listener, so it runs
		// alongside the mechanic request.
		getShopCommissionEmployeeList(false, null); // 同时请求提成员工信息
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("queryShopEmployeeType",type);
		HttpUri httpUri = HttpUri.SHOP_MECHANIC_LIST;
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback(){

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				if (showLoad){
					ActivityManager.getInstance().showDialog();
				}
			}

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				String jsonStr = null;

				if (httpStatus.success){
					jsonStr = httpStatus.obj.toString();
					SharedPreferencesUtil.putBigValue("shopMechanicJson", jsonStr,
							true);
				} else {
					jsonStr = SharedPreferencesUtil.getBigValue("shopMechanicJson", null);
				}
				try {
					// Cleared first for the same reason as cashierInfoMap: a failed parse leaves
					// it empty, never stale.
					mechanicMap.clear();
					List<MechanicModel> cashierInfoList = ObjectJsonMapper.parseJsonList(jsonStr,
							new TypeToken<List<MechanicModel>>(){});
					if (cashierInfoList == null || cashierInfoList.isEmpty()){
						httpStatus.success = false;
						httpStatus.msg = LanguageUtils.getString(R.string.app_data_dg_list_null);
					}else{
						httpStatus.obj = cashierInfoList;
						httpStatus.success = true;
						for (MechanicModel item : cashierInfoList){
							mechanicMap.put(item.getMechanicId(), item);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					httpStatus.success = false;
					httpStatus.msg = LanguageUtils.getString(R.string.app_data_dg_parse_fail);
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (showLoad){
					ActivityManager.getInstance().dismissDialog();
				}
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	public void getShopCommissionEmployeeList(boolean showLoad, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.SHOP_COMMISSION_EMPLOYEE_LIST;
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback(){

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				if (showLoad){
					ActivityManager.getInstance().showDialog();
				}
			}

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				JSONObject jsonOut = null;
				String cacheJson = null;

				if (httpStatus.success){
					// The live body is expected to be a JSONObject. On failure the cached string
					// is parsed, and a parse error leaves jsonOut null.
					jsonOut = (JSONObject) httpStatus.obj;
					cacheJson = httpStatus.obj.toString();
					SharedPreferencesUtil.putBigValue("shopCommissionEmployeeList", cacheJson,
							true);
				} else {
					cacheJson = SharedPreferencesUtil.getBigValue("shopCommissionEmployeeList", null);
					if (!TextUtils.isEmpty(cacheJson)){
						try {
							jsonOut = new JSONObject(cacheJson);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				try {
					CommissionDataManager.getInstance().loadConfigJSON(jsonOut);
				} catch (Exception e){
					e.printStackTrace();
					httpStatus.success = false;
					httpStatus.msg = LanguageUtils.getString(R.string.app_data_dg_parse_fail);
				}
				// A config that loads but yields no commission employees is still reported as a
				// failure.
				if (httpStatus.success){
					if (CommissionDataManager.getInstance().getCommissionEmployeeMap().isEmpty()){
						httpStatus.success = false;
						httpStatus.msg = LanguageUtils.getString(R.string.app_data_dg_list_null);
					}
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (showLoad){
					ActivityManager.getInstance().dismissDialog();
				}
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 校验门店密码
	 * @param shopPwd
	 * @param onDataListener
	 */
	public void verifyShopPwd(String menuId, String shopPwd, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		// Computed before the request is sent. Menus in the cashier action set skip the shop sync
		// after a successful check.
		boolean isCashierVerify = VerifyAction.VERIFY_CASHIER_ACTIONS.contains(menuId);
		HttpUri httpUri = HttpUri.VERIFY_SHOP_PWD;
		httpParams.put("menuId", menuId);
		httpParams.put("shopPwd", shopPwd);
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback(){

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (httpStatus.success && !isCashierVerify){
					try {
						JSONObject jsonRet = (JSONObject) httpStatus.obj;
						String syncVerifyMenu = jsonRet.optString("syncVerifyMenu");
						// The shop info sync runs only when the reply carries exactly "00". Any
						// exception here is swallowed so the listener is still called.
						if ("00".equals(syncVerifyMenu)){
							syncShopInfo(true,
									false, null);
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				// Called on every reply, after the dialog is closed and before the listener runs.
				ActivityManager.getInstance().handleHttpError(httpStatus, false);
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

}
