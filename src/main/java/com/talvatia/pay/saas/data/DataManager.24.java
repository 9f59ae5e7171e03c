package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.FUNetworkUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.jarmodel.member.MemberRmkValue;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.DownloadManager;
import com.talvatia.pay.saas.manager.OrderPayManager;
import com.talvatia.pay.saas.manager.PhilippinesTransactionNumberManager;
import com.talvatia.pay.saas.manager.ProductSyncManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.TableCanvasManager;
import com.talvatia.pay.saas.manager.WxFacePayManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.model.BirDeviceModel;
import com.talvatia.pay.saas.model.BlackAppModel;
import com.talvatia.pay.saas.model.FormulaInfoModel;
import com.talvatia.pay.saas.model.RemarkInfoModel;
import com.talvatia.pay.saas.model.ShopDataModel;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.saas.model.ShopTicketInfoData;
import com.talvatia.pay.saas.model.UnitModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.model.VerityBalanceModel;
import com.talvatia.pay.saas.notify.order.NotifyOrderManager;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.params.QueryShopProductParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.cloud.CloudTicketTemplateManager;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.SettingInterfaceImpl;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据管理者
 *
 */
public class DataManager implements DataInterface {

    /**
     * A null or empty list marks the next shop sync as the first one.
     */
    private List<UnitModel> unitList;

    /**
     * The blacklist is keyed by appId and rebuilt on every applied shop sync.
     */
    private HashMap<String, BlackAppModel> blackListApps = new HashMap<String, BlackAppModel>();

    /**
     * This map is cleared on every successful shop sync.
     */
    private HashMap<String, List<RemarkInfoModel>> remarkMap = new HashMap<String, List<RemarkInfoModel>>();

    /**
     * 查询用户余额
     *
     * @param showProgress
     * @param infoModel
     * @param onDataListener
     */
    public void queryCustomerBalance(final boolean showProgress, final MemberInfoModel infoModel, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.packageMemberParams(httpParams, infoModel, false);
        HttpUtils.asyncWithUri(HttpUri.QUERY_USER_INFO_BY_OPEN_ID, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The dialog is dismissed in onResponse under the same flag, so show and dismiss
                // stay paired.
                if (showProgress) {
                    ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.zheng_zai_cha_xun_zhong));
                }
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                // infoModel is updated in place before onResponse. Fields missing from the
                // response become 0 or an empty string through the opt getters.
                if (status.success) {
                    try {
                        JSONObject message = (JSONObject) status.obj;
                        infoModel.setBalance(message.optLong("userBalance"));
                        infoModel.setLevelValue(message.optInt("memberLevel"));
                        infoModel.setNickName(message.optString("memberName"));
                        infoModel.setDepositAmt(message.optLong("depositAmt"));
                        infoModel.setLockAmt(message.optLong("lockAmt"));
                        infoModel.setFreeBal(message.optLong("freeBal"));
                        infoModel.setTrBal(message.optLong("trBal"));
                        infoModel.setBalanceCouponFlag(message.optString("balanceCouponFlag"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 订单能用储值金验证
     *
     * @param orderHead
     * @param onDataListener
     */
    public void verityBalancePayAmt(final boolean showProgress, OrderParams orderHead, final OnDataListener onDataListener) {
        HttpParams paramsJSON = HttpUtils.getHttpParamJSON(orderHead);

        HttpUtils.asyncWithUri(HttpUri.VERIFY_BALANCE_PAY_AMT, paramsJSON, new HttpCallback() {
            @Override
            public void onHttpStart() {

                super.onHttpStart();
                if (showProgress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        VerityBalanceModel model = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), VerityBalanceModel.class);
                        httpStatus.obj = model;

                    } catch (Exception e) {
                        e.printStackTrace();


                        // A parse failure is turned into a failure with a message. On success, obj
                        // is replaced by a VerityBalanceModel.
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.chu_li_shu_ju_shi_bai);
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });

    }

    public void queryMchntReserveFields(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.asyncWithUri(HttpUri.QUERY_MCHNT_RESERVE_FIELDS, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    // Only on success, obj is replaced by a list of MemberRmkValue; on failure it
                    // keeps its raw value.
                    httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<MemberRmkValue>>() {
                    });
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 查询门店列表
     *
     * @param onDataListener
     */
    public void queryShopListInfos(QueryShopProductParams shopParams, final OnDataListener onDataListener) {
        HttpParams httpParam = HttpUtils.getHttpParams();
        httpParam = HttpUtils.getHttpParamJSON(httpParam, shopParams);

        HttpUtils.asyncWithUri(HttpUri.QUERY_SHOP_LIST, httpParam,
                new HttpCallback() {

                    @Override
                    public void onResponse(HttpStatus httpStatus) {
                        // The dialog is dismissed on every response, including failures. A dialog
                        // shown by the caller is closed here.
                        ActivityManager.getInstance().dismissDialog();
                        try {
                            if (httpStatus.success) {
                                JSONArray shops = new JSONArray(httpStatus.obj.toString());
                                List<ShopInfoModel> listData = new ArrayList<>();
                                for (int i = 0; i < shops.length(); i++) {
                                    ShopInfoModel shopInfo = ObjectJsonMapper.parseJsonObject(shops.optString(i), ShopInfoModel.class);
                                    // Each shop's key is set to its shop name with a null value.
                                    shopInfo.setKeyAndValue(shopInfo.getShopName(), null);
                                    listData.add(shopInfo);
                                }
                                httpStatus.obj = listData;
                            }
                        } catch (Exception e) {
                            // A parse error is only logged, so callers can get success with obj
                            // still holding the unparsed response.
                            e.printStackTrace();
                        }
                        if (onDataListener != null) {
                            onDataListener.callBack(httpStatus);
                        }
                    }

                });
    }

    public void initShopData() {
        // Both lists are read from stored copies only, with null as the default when nothing was
        // stored.
        loadTaxFreeItemList(SharedPreferencesUtil.getBigValue("getShopTaxFreeList", null), null);
        loadShopCurrencyList(SharedPreferencesUtil.getBigValue("getShopCurrencyList", null), false);
    }

    /**
     * 切换本地服务器
     *
     * @param listener
     */
    public void onChangeLocalServer(final OnDataListener listener) {
        final String argSn = LMAppConfig.appSn;

        JSONObject message = new JSONObject();
        try {
            message.put("newAppSn", argSn);
            message.put("defaultTermId", LoginCtrl.getInstance().getUserModel().getTermId());
            message.put("serverIp", FUNetworkUtils.getBestIp());
            message.put("action", "MASTER_SLAVE_CHANGE");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        HttpParams httpParam = HttpUtils.getHttpParams();
        httpParam.put("message", message.toString());
        HttpUtils.asyncWithUri(HttpUri.SHOP_CHANGE_APP_SN, httpParam, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (!httpStatus.success) {
                    return;
                }
                // The default terminal becomes the current termId only after the server accepts
                // the switch.
                LoginCtrl.getInstance().getUserModel().setDefaultTermId(LoginCtrl.getInstance().getUserModel().getTermId());
                OfflineServerManager.getInstance().restart();
                try {
                    // This blocks the thread running onParseRspData for one second after the
                    // restart. onResponse, and with it the shop sync, starts only after that
                    // delay.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (!httpStatus.success) {
                    // The listener is called without a null check on both paths, so callers must
                    // pass one.
                    listener.callBack(httpStatus);
                    return;
                }

                // The first argument requests a simple sync, so the product units, printers and
                // cashier lists are not reloaded here.
                syncShopInfo(true, false, new OnDataListener() {

                    @Override
                    public void callBack(HttpStatus response) {
                        // The caller gets the switch result in httpStatus, not the sync result in
                        // response. A failed follow-up sync still reports the switch as
                        // successful.
                        listener.callBack(httpStatus);
                        DeskStateManager.getInstance().syncDeskStateToOffline(true, null);
                    }
                });
            }

        });

    }

    /***
     * @param isSyncOtherAll 是否同步所以其他信息
     * @param listener
     * @Description:门店同步
     */
    public void syncShopInfo(boolean isSyncOtherAll, final OnDataListener listener) {
        syncShopInfo(false, isSyncOtherAll, listener);
    }

    /***
     * @param isSimpleSyncShop 是否仅仅同步门店基本信息
     * @param isSyncOtherAll 是否同步所以其他信息
     * @param listener
     * @Description:门店同步
     */
    public void syncShopInfo(final boolean isSimpleSyncShop, final boolean isSyncOtherAll, final OnDataListener listener) {
        HttpParams httpParam = HttpUtils.getHttpParams();
        // A sync counts as the first one while unitList is null or empty. Only then is selectCheck
        // "00" sent and amtMaskValue recomputed, so later syncs keep the earlier mask value.
        final boolean firstRequest = unitList == null || unitList.size() <= 0;
        if (firstRequest) {
            httpParam.put("selectCheck", "00");//00 用于初始化阈值 ，01代表后续阈值
        }

        httpParam.put("queryMarkList", Arrays.asList("showNewCoupon"));
        httpParam.put("getOemType", LMAppConfig.oemType);
        HttpUtils.addEnvParams(httpParam);

        HttpUtils.asyncWithUri(HttpUri.SHOP_SYNC_DATA, httpParam, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // Tax-free items and currencies are reloaded from their stored copies on every
                // sync, whether or not this request succeeded.
                initShopData();
                String shojJson = "";
                if (httpStatus.success) {
                    JSONObject shopObj = (JSONObject) httpStatus.obj;
                    // The whole response is stored as shopJson so a later failed sync can fall
                    // back to it.
                    shojJson = httpStatus.obj.toString();
                    SharedPreferencesUtil.putBigValue("shopJson", shojJson, true);
                } else {//请求失败时以本地的旧数据为准
                    // When the request fails, the last stored shopJson is used instead. If nothing
                    // was ever stored, the block below is skipped and success stays false.
                    shojJson = SharedPreferencesUtil.getBigValue("shopJson", null);
                }

                if (!TextUtils.isEmpty(shojJson)) {
                    ShopDataModel shopDataModel = ObjectJsonMapper.parseJsonObject(shojJson, ShopDataModel.class);

                    final UserModel model = LoginCtrl.getInstance().getUserModel();
                    model.setShopDataModel(shopDataModel);

                    if (firstRequest) {
                        LMAppConfig.amtMaskValue = 0;
                        if ("1".equals(shopDataModel.getCheckType())) {
                            // The mask value is scaled by 100 before the int cast. For example,
                            // 1.5 becomes 150, and any fraction left after scaling is dropped.
                            // With checkType other than "1" the mask stays 0.
                            LMAppConfig.amtMaskValue = (int) (shopDataModel.getAmtMaskValue() * 100);
                        }
                        XLog.d("首次请求 selectCheck checkType=" + shopDataModel.getCheckType() + " amtMaskValue=" + LMAppConfig.amtMaskValue);
                    }
                    // The blacklist is rebuilt from scratch on each applied sync. If two entries
                    // share an appId, the later one wins.
                    blackListApps.clear();
                    if (shopDataModel.getProcessBlacklists() != null) {
                        for (BlackAppModel map : shopDataModel.getProcessBlacklists()) {
                            blackListApps.put(map.getAppId(), map);
                        }
                    }
                    WxFacePayManager.getInstance().setAbcpAppId(shopDataModel.getExtraKeyInfo());
                    LoginCtrl.getInstance().saveUserInfo(false);
                    LoginCtrl.getInstance().shopSyncSuccess();
                    //初始化设备连接
                    SSDeviceManager.getInstance().initSocket();
                    kdsGetKdsInfoList(null);
                    LoginCtrl.getInstance().syncShopOfflineData();


                    // This runs after setShopDataModel so the headers are built from the shop data
                    // just applied.
                    HttpUtils.addHeaders(model);
                    if (AppPermissionHelps.actionCheckPermission(null, VerifyAction.HIDE_TEMP_PRODUCT)) {
                        AppSettingManager.getInstance().putData(SettingKey.L3_MGFZDXSLSC, false, false);
                        AppSettingManager.getInstance().putData(SettingKey.L3_SPLBXSLSC, false, true);
                    }


                    SettingInterfaceImpl.shopSyncInit();


                    DownloadManager.getInstance().addDownloadBean(model.getReceiptLogo(), FieldKey.mchntLogo.key, FileUtils.shopPicParent);
                    DownloadManager.getInstance().addDownloadBean(model.getShopLogo(), FieldKey.shopLogo.key, FileUtils.shopPicParent);

                    EventBusHelp.post(new BaseMessage(44));
                    // Forcing success here means a failed request that falls back to a non-empty
                    // cached shopJson still runs the whole success path in onResponse. The caller
                    // can't tell live data from cached data.
                    httpStatus.success = true;
                    //通道改变 修改通道
                    NotifyOrderManager.getInstance().changeConfig();
                }

            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                // This runs on every response, failed or not, before the success check.
                OfflineUtils.offlineTestState(false, null);
                if (httpStatus.success) {
                    ThirdOrderPayManager.getInstance().updatePayConfig();
                    if (LoginCtrl.getInstance().isLogin()) {
                        // Pay types are reloaded only while a user is logged in.
                        reloadPayTypes();
                    }
                    // Cached remarks are dropped on each successful sync so they are fetched again
                    // against the new shop data.
                    remarkMap.clear();
                    SqliteProductManager.getInstance().refreshSpecData();
                    waitDataSync();
                    OrderPayManager.updateTHirdPosPayListParams();
                    getGoodsExpireList(false, null);
                    getGoodsPromotionList(false, null);

                    TemplateUtils.getSelfTemplateIds(new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus httpStatus) {

                            //恢复门店下的云小票模板信息
                            CloudTicketTemplateManager.getInstance().restoreShopBackupOrMerchantDefault(CustomApplicaiton.applicaiton, new CloudTicketTemplateManager.Callback<Integer>() {
                                @Override
                                public void onSuccess(Integer templateCount) {
                                    XLog.d("门店云模板登录同步完成，更新或初始化模板数=" + templateCount);
                                }

                                @Override
                                public void onError(String message) {
                                    XLog.e("门店云模板登录同步失败，message=" + message);
                                }
                            });
                        }
                    });
                    //加载网络设置
                    AppSettingManager.getInstance().loadNetSetting(null);
                    //新加油pos
                    if (LoginCtrl.getInstance().getUserModel().isBusiNewGas()) {
                        //新加油枪
                        loadGasTermList(null);
                    }
                    //加载AI匹配商品的默认配置
                    getAiMatchProductKeyDefault(null);
                    queryTicketInfo();
                    if (LMAppConfig.isDeskBusi) {
                        TableCanvasManager.getInstance().loadTableConfigFromServer(null);
                    }
                    // In a simple sync the listener is called here. Otherwise it is handed to
                    // loadProductUnitList and not called in this method.
                    if (isSimpleSyncShop) {
                        if (listener != null) {
                            listener.callBack(httpStatus);
                        }

                    } else {
                        loadProductUnitList(isSyncOtherAll, listener);
                        loadNetPrintAndPdTypes(null);
                        shopCashierList(false, null);//查询收银员
                        shopMechanicList(false, "01", null);
                        if(SettingConst.isRetailApp){//查询批发收银员
                            wholesaleSelectShopCashierList(null);
                        }
                        loadFormulaList(null);
                        ProductSyncManager.getInstance().mqttUpdateProduct("ALL");
                    }
                } else {
                    if (listener != null) {
                        listener.callBack(httpStatus);
                    }
                }
            }
        });
    }

    /**
     * 查询当前设备的票号信息
     */
    public void queryTicketInfo() {
        // This runs only for the Philippines country setting. Elsewhere the ticket cache is left
        // untouched.
        if (!SettingConst.isCountryPH) {
            return;
        }
        BirDeviceModel argSelectDevice = PhilippinesTransactionNumberManager.getCurrentDeviceConfig();
        // Without a device configuration the ticket cache is cleared and no request is made.
        if (argSelectDevice == null) {
            XLog.w("queryTicketInfo 未找到当前设备配置 appSn=" + LMAppConfig.appSn);
            // 未找到当前设备配置时清空票号缓存
            LoginCtrl.getInstance().setTicketInfoData(null);
            return;
        }
        // 本地缓存的 ticketInfo 不属于当前设备时清空
        ShopTicketInfoData cachedTicketInfoData = LoginCtrl.getInstance().getTicketInfoData();
        // A cached ticket from another terminal is dropped before the request. A failed request
        // therefore leaves no ticket rather than a foreign one.
        if (cachedTicketInfoData != null && !LMAppConfig.appSn.equals(cachedTicketInfoData.getTicketTerm())) {
            XLog.w("queryTicketInfo 清理非当前设备票号缓存 cachedTerm=" + cachedTicketInfoData.getTicketTerm() + " appSn=" + LMAppConfig.appSn);
            LoginCtrl.getInstance().setTicketInfoData(null);
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("min", argSelectDevice.getMin());
        httpParams.put("ticketAppSn",LMAppConfig.appSn);
        HttpUtils.asyncWithUri(HttpUri.QUERY_TICKET_INFO, httpParams, new HttpCallback() {
            // Nothing is reported to a caller. All work happens in onParseRspData, and failures
            // only show in the log.
            @Override
            public void onResponse(HttpStatus httpStatus) {
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (!httpStatus.success) {
                    return;
                }
                try {
                    //解析票号信息
                    JSONObject response = (JSONObject) httpStatus.obj;
                    if (response == null) {
                        return;
                    }

                    ShopTicketInfoData ticketInfoData = ObjectJsonMapper.parseJsonObject(response.toString(), ShopTicketInfoData.class);
                    // A response whose min differs from the requested device's is turned into a
                    // failure. It is never stored or synced.
                    if (ticketInfoData == null || !argSelectDevice.getMin().equals(ticketInfoData.getMin())) {
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.queryticketinfo_fan_hui_de_min_yu_dang_qian_she_bei_pei_zhi_bu_yi_zhi);
                        XLog.e(httpStatus.msg + " appSn=" + LMAppConfig.appSn + " requestMin=" + argSelectDevice.getMin() + " responseMin=" + (ticketInfoData == null ? "" : ticketInfoData.getMin()));
                        return;
                    }
                    //绑定票号归属到当前设备
                    ticketInfoData.setTicketTerm(argSelectDevice.getTmSerialNo());
                    LoginCtrl.getInstance().setTicketInfoData(ticketInfoData);

                    PhilippinesTransactionNumberManager.restoreAndSync(ticketInfoData);

                    XLog.d("queryTicketInfo 成功 ticketInfoData=" + ticketInfoData);
                    httpStatus.obj = ticketInfoData;
                } catch (Exception e) {
                    XLog.e("queryTicketInfo 解析失败", e);
                }
            }
        });
    }

    /**
     * @Description: 请求配方列表
     */
    public synchronized void loadFormulaList(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.asyncWithUri(HttpUri.GET_FORMULA_INFO_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // 请求失败时使用之前的缓存
                String mJson = "";
                if (httpStatus.success) {
                    mJson = httpStatus.obj.toString();
                    SharedPreferencesUtil.putBigValue("formulaListJson", mJson, true);
                } else {
                    // An empty string is the default, so with no cache the parse works on "" and
                    // the call ends as a failure.
                    mJson = SharedPreferencesUtil.getBigValue("formulaListJson", "");
                }
                try {
                    List<FormulaInfoModel> models = ObjectJsonMapper.parseJsonList(mJson, new TypeToken<List<FormulaInfoModel>>() {
                    });

                    // Success is decided by the parsed list, not the request. A failed request
                    // with a non-empty cached list reports success, and an empty list reports
                    // failure.
                    if (models == null || models.isEmpty()) {
                        httpStatus.success = false;
                    } else {
                        httpStatus.obj = models;
                        httpStatus.success = true;
                    }
                    // The cache is replaced even when models is null or empty, so the previous
                    // formula cache does not survive an empty response.
                    SqliteProductManager.getInstance().setFormulaListCache(models);
                } catch (Exception e) {
                    e.printStackTrace();


                    httpStatus.success = false;
                    httpStatus.msg = I18nUtils.getString(R.string.pei_fang_lie_biao_shu_ju_jie_xi_shi_bai);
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

    private void waitDataSync() {
        ActivityManager.getInstance().getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 延迟获取链接信息
                getAppetUrlInfo(null);
                //同步门店币种信息
                getShopCurrencyList(false, null);
            }
        }, 1000 * 8);
    }
}
