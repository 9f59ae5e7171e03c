package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.constants.AiCompanyType;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.ProductExpireModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppPlugManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.AreaCodeModel;
import com.talvatia.pay.saas.model.CurrencyModel;
import com.talvatia.pay.saas.model.OrderAccountModel;
import com.talvatia.pay.saas.params.AIMatchPorductInitParam;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches shop data over HTTP. Most queries cache the raw successful response in SharedPreferences
 * under a fixed key and fall back to that copy when a request fails, so a listener can get
 * success=false together with parsed cached data.
 */
public class DataManager implements DataInterface {

    /**
     * Keyed by currencyCode and rebuilt wholesale by loadShopCurrencyList.
     */
    private HashMap<String, CurrencyModel> currencyMap = new HashMap<>();

    /**
     * Reads account holders from template "04" of the shop print configuration.
     */
    @Deprecated
    public void getOrderAccountList(OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("templateType", "04");
        HttpUtils.asyncWithUri(HttpUri.QUERY_SHOP_PRINT_CONFIG, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                String cs = null;
                // On success the fresh response replaces the cache. On failure the last good
                // response is reused, but success stays false.
                if (response.success) {
                    cs = response.obj.toString();
                    SharedPreferencesUtil.putBigValue("getOrderAccountList", cs, true);
                } else {
                    cs = SharedPreferencesUtil.getBigValue("getOrderAccountList", null);
                }
                JSONArray configList = null;
                List<OrderAccountModel> models = null;
                try {
                    if (cs != null) {
                        JSONArray array = new JSONArray(cs);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                // Only the first entry whose templateType is "04" is used. It must
                                // match the templateType sent in the request.
                                if ("04".equals(obj.optString("templateType"))) {
                                    configList = obj.optJSONArray("templateList");
                                    break;
                                }
                            }
                            if (configList != null && configList.length() > 0) {
                                models = new ArrayList<>(configList.length());
                                for (int k = 0; k < configList.length(); k++) {
                                    JSONObject accObj = configList.optJSONObject(k);
                                    JSONArray configs = accObj.optJSONArray("configList");
                                    OrderAccountModel model = new OrderAccountModel();
                                    for (int i = 0; i < configs.length(); i++) {
                                        JSONObject obj = configs.optJSONObject(i);
                                        String fieldId = obj.optString("fieldId");
                                        String value = obj.optString("defaultValue");
                                        // Unrecognised fieldIds are ignored, and a field that is
                                        // absent leaves its model property unset.
                                        switch (fieldId) {
                                            case "chargeName":
                                                model.setAccountName(value);
                                                break;
                                            case "chargePhone":
                                                model.setAccountPhone(value);
                                                break;
                                            case "chargeInfo":
                                                model.setRemark(value);
                                                break;
                                        }
                                    }
                                    models.add(model);
                                }
                            }
                        }
                    }

                    // models stays null when there is no cache, the array is empty or no "04"
                    // template exists. A success status can therefore carry a null obj.
                    response.obj = models;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.success = false;
                    response.msg = I18nUtils.getString(R.string.jie_xi_gua_zhang_ren_lie_biao_shu_ju_yi_chang);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * @param showProgress
     * @param call         true时优先返回缓存数据 false直接请求网络
     * @param onDataListener
     */
    public void getNewOrderAccountList(boolean showProgress, boolean call, OnDataListener onDataListener) {
        // When call is true, a non-empty cached list is returned synchronously, with no dialog and
        // no request. In that path onDataListener is called without a null check, so it must not
        // be null.
        if (call) {
            List<OrderAccountModel> models = null;
            try {
                String cs = SharedPreferencesUtil.getBigValue("getNewOrderAccountList", null);
                models = ObjectJsonMapper.parseJsonList(cs, new TypeToken<List<OrderAccountModel>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty or unparseable cache counts as a miss and falls through to the network.
            if (models != null && models.size() > 0) {
                HttpStatus httpStatus = new HttpStatus("000000",
                        BaseLanguage.success);
                httpStatus.obj = models;
                onDataListener.callBack(httpStatus);
                return;
            }
        }
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.QUERY_ACCOUNTS_INFO, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress) {
                    // This dialog is paired with the dismiss in onResponse under the same
                    // showProgress flag.
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                String cs = null;
                if (response.success) {
                    // A successful response is assumed to carry a non-null obj.
                    cs = response.obj.toString();
                    SharedPreferencesUtil.putBigValue("getNewOrderAccountList", cs, true);
                } else {
                    cs = SharedPreferencesUtil.getBigValue("getNewOrderAccountList", null);
                }
                List<OrderAccountModel> models = null;
                try {
                    models = ObjectJsonMapper.parseJsonList(cs, new TypeToken<List<OrderAccountModel>>() {
                    });
                    response.obj = models;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.success = false;
                    response.msg = I18nUtils.getString(R.string.jie_xi_gua_zhang_ren_lie_biao_shu_ju_yi_chang);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 小程序跳转URL
     *
     * @param onDataListener
     */
    public void getAppetUrlInfo(OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.APPLET_URL_INFO, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                String cs = null;
                if (response.success) {
                    cs = response.obj.toString();
                    SharedPreferencesUtil.putBigValue("getAppletUrl", cs, true);
                } else {
                    cs = SharedPreferencesUtil.getBigValue("getAppletUrl", null);
                }

                try {
                    // On failure the cached URL is applied again. If setting it throws, the
                    // request is marked failed with no message.
                    LMAppConfig.setMemberPointUrl(cs);
                } catch (Exception e) {
                    response.success = false;
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 获取存量挂账人详情
     *
     * @param accountModel
     */
    public void getOrderAccountDetail(OrderAccountModel accountModel, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("accountId", Long.valueOf(accountModel.getId()));
        HttpUtils.asyncWithUri(HttpUri.QUERY_ACCOUNTS_DETAIL_INFO, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // This dialog is always shown; onResponse always dismisses it.
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                try {
                    // If obj is not a JSONObject, the cast throws and the catch reports a detail
                    // parse failure.
                    JSONObject json = ((JSONObject) response.obj).optJSONObject("shopRelate");
                    // The caller's model is filled in place and returned as obj, so the caller
                    // sees the details even if it ignores the status.
                    accountModel.parseWithDetail(json);
                    response.obj = accountModel;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.success = false;
                    response.msg = I18nUtils.getString(R.string.gua_zhang_ren_xiang_qing_jie_xi_shi_bai);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 保存挂账信息
     *
     * @param accountName
     * @param accountPhone
     * @param remark
     * @param onDataListener
     */
    public void saveAccountsInfo(String accountName, String accountPhone, String remark, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("accountName", accountName);
        params.put("accountPhone", accountPhone);
        params.put("remark", remark);
        HttpUtils.asyncWithUri(HttpUri.SAVE_ACCOUNTS_INFO, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    // Refreshes the account cache silently after a successful save, so a later
                    // getNewOrderAccountList with call=true returns the new account. A null
                    // listener is accepted because only the network path is taken.
                    getNewOrderAccountList(false,false,null);
                }

                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 修改经营模式
     *
     * @param busiModel
     */
    public void shopChangeBusiModel(String busiModel, OnDataListener callBack) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("busiModel", busiModel);
        HttpUtils.asyncWithUri(HttpUri.SHOP_CHANGE_BUSI_MODEL, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                // Local user data and shop settings change only after the server accepts the
                // change, and before the listener is called.
                if (response.success) {
                    LoginCtrl.getInstance().getUserModel().setBusiModel(busiModel);
                    LoginCtrl.getInstance().saveUserInfo(true);
                    AppSettingManager.getInstance().saveJsonData("shopSetInfo",
                            "busiModel", busiModel);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (callBack != null) {
                    callBack.callBack(status);
                }
            }
        });
    }

    public void getAiMatchProductKeyDefault(OnDataListener<AIMatchPorductInitParam> onDataListener) {
        // Only fresh-produce shops with product matching enabled, whose device cannot match yet,
        // fetch a key and initialise matching.
        if (LoginCtrl.getInstance().getUserModel().isShengXianBusi()) {
            if (SSAppConfig.getDeviceConfig().isOpenMatchProduct()
                    && !SSDeviceManager.getInstance().isCanAiMatchWork()) {
                getAiMatchProductKey(false, true, AppPlugManager.getInstance().getAiMatchCompany(), onDataListener);
            }
        }
    }

    public void getAiMatchProductKey(boolean showDialog, boolean init, AiCompanyType companyType, OnDataListener<AIMatchPorductInitParam> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("companyType", companyType.getType());
        HttpUtils.asyncWithUri(HttpUri.GET_AI_MATCH_PRODUCT_KEY, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showDialog) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                String cs = null;
                AIMatchPorductInitParam model = null;
                if (response.success) {
                    cs = response.obj.toString();
                    SharedPreferencesUtil.putBigValue("aiMatchProductJson", cs, true);
                } else {
                    cs = SharedPreferencesUtil.getBigValue("aiMatchProductJson", null);
                }
                // With no response body and no cache, the status is passed on unchanged.
                if (cs != null) {
                    try {
                        model = ObjectJsonMapper.parseJsonObject(cs, AIMatchPorductInitParam.class);
                        // An invalid key turns even a cached fallback into a failure.
                        if (model == null || !model.isVaild()) {
                            response.success = false;
                            response.msg = I18nUtils.getString(R.string.ji_huo_ma_xin_xi_you_wu_i);
                        } else {
                            // The company type comes from the request argument, not from the JSON.
                            model.setCompanyType(companyType.getType());
                            if (init) {
                                // Matching is initialised before the listener runs, and only when
                                // init is set.
                                SSDeviceManager.getInstance().aiMatchInit(model);
                            }
                            response.obj = model;
                        }
                    } catch (Exception e) {
                        response.success = false;
                        response.msg = I18nUtils.getString(R.string.jie_xi_shu_ju_yi_chang);
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (showDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 查询论盒，论斤商品信息
     */
    public void getGoodsExpireList(boolean showDialog, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.GET_GOODS_EXPIRE_LIST, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showDialog) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                String cs = null;
                List<ProductExpireModel> expireModels = null;
                if (response.success) {
                    cs = response.obj.toString();
                    SharedPreferencesUtil.putBigValue("pkgGoodsExpireList", cs, true);

                } else {
                    cs = SharedPreferencesUtil.getBigValue("pkgGoodsExpireList", null);
                }

                if (cs != null) {
                    try {
                        JSONArray expireArr = new JSONArray(cs);
                        // An empty array leaves expireModels null, and that null is still passed
                        // on to the save call.
                        if (expireArr.length() > 0) {
                            expireModels = new ArrayList<>(expireArr.length());
                            for (int i = 0; i < expireArr.length(); i++) {
                                JSONObject obj = expireArr.optJSONObject(i);
                                ProductExpireModel productExpireModel = new ProductExpireModel();
                                productExpireModel.setId(obj.optLong("id"));
                                productExpireModel.setGoodsId(obj.optLong("packageGoodsId"));
                                productExpireModel.setJson(obj.toString());
                                expireModels.add(productExpireModel);
                            }
                        }
                        // 清空上次同步的数据  根据最新数据插入数据
                        SqliteProductManager.getInstance().saveOrUpdateProductExpireList(expireModels);
                        //碰撞数据
                        AppCalcManager.getInstance().loadCollisionData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        response.success = false;
                        response.msg = I18nUtils.getString(R.string.jie_xi_xiao_shou_shi_duan_shu_ju_yi_chang);
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (showDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }


    public void getShopCurrencyList(boolean showDialog, OnDataListener<List<CurrencyModel>> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.SHOP_CURRENCY_LIST, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showDialog) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                String json = null;
                if (response.success) {
                    json = response.obj.toString();
                }
                try {
                    // The parsed list is discarded, so response.obj stays as the server sent it.
                    // Callers read currencies from the map, not from the listener result. On
                    // failure json is null, which leaves the current map untouched; the cached
                    // copy is never read back here.
                    loadShopCurrencyList(json, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    response.success = false;
                    response.msg = I18nUtils.getString(R.string.jie_xi_xiao_shou_shi_duan_shu_ju_yi_chang);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (showDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    public void getAreaCodeList(OnDataListener<List<AreaCodeModel>> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        // With no current locale, the language parameter is omitted.
        Locale currentLocale = I18nUtils.getCurrentLocale();
        if (currentLocale != null) {
            params.put("language", currentLocale.toString());
        }
        HttpUtils.asyncWithUri(HttpUri.QUERY_AREA_CODE_LIST, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                List<AreaCodeModel> areaCodeModels = new ArrayList<>();
                if (response.success && response.obj != null) {
                    try {
                        String code = response.obj.toString();
                        // The list may arrive bare or wrapped under areaCodeList or list. For any
                        // other object, its whole text is parsed.
                        if (response.obj instanceof JSONObject) {
                            JSONObject json = (JSONObject) response.obj;
                            if (json.has("areaCodeList")) {
                                code = json.opt("areaCodeList").toString();
                            } else if (json.has("list")) {
                                code = json.opt("list").toString();
                            }

                        }
                        areaCodeModels = ObjectJsonMapper.parseJsonList(code, new TypeToken<List<AreaCodeModel>>() {
                        });
                    } catch (Exception e) {
                        XLog.i("getAreaCodeList Exception: " + e.getMessage());
                    }
                }
                // The listener always gets a non-null list, empty on any failure. A parse error is
                // only logged and does not change the success flag.
                if (areaCodeModels == null) areaCodeModels = new ArrayList<>();
                response.obj = areaCodeModels;
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    private List<CurrencyModel> loadShopCurrencyList(String json, boolean saveCache) {
        // Null json means nothing is replaced and nothing is cached.
        if (json == null) return null;
        List<CurrencyModel> currencyModelList = ObjectJsonMapper.parseJsonList(json, new TypeToken<List<CurrencyModel>>() {
        });
        // Parsing happens before clear, so a parse exception leaves the old map intact. A null
        // parse result empties it. For duplicate currencyCode entries, the last one wins.
        currencyMap.clear();
        if (currencyModelList != null) {
            for (CurrencyModel item : currencyModelList) {
                currencyMap.put(item.currencyCode, item);
            }
        }
        if (saveCache) {
            // The raw json is cached only after the map has been rebuilt from it.
            SharedPreferencesUtil.putBigValue("getShopCurrencyList", json, true);
        }
        return currencyModelList;
    }

    /**
     * 交易促销方案
     */
    public void getGoodsPromotionList(boolean showDialog, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.GET_GOODS_PROMOTION_LIST, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showDialog) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                String cs = null;
                JSONObject promotionObj = null;
                if (response.success) {
                    try {
                        if (response.obj != null) {
                            // If obj is not a JSONObject, the cast throws, nothing is cached and
                            // promotionObj stays null, so no promotions are loaded.
                            promotionObj = (JSONObject) response.obj;
                        } else {
                            // A null body is cached and loaded as an empty promotion object.
                            promotionObj = new JSONObject();
                        }
                        cs = promotionObj.toString();
                        SharedPreferencesUtil.putBigValue("goodsPromotionList", cs, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    cs = SharedPreferencesUtil.getBigValue("goodsPromotionList", null);
                }
                try {
                    // The cache is parsed only when the response did not already provide an
                    // object.
                    if (!TextUtils.isEmpty(cs) && promotionObj == null) {
                        promotionObj = new JSONObject(cs);
                    }

                    if (promotionObj != null) {
                        AppCalcManager.getInstance().loadPromotionList(promotionObj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs inside parse, so the order-discount request starts before this
                // method's own listener is called. It runs whether or not the promotion request
                // succeeded, and it reuses the same showDialog flag. The chain continues from
                // there to WxApp discounts and the tax-free list.
                getShopOrderDiscountList(showDialog, null);
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (showDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }


    /**
     * 档口查询单据折扣
     */
    public void getShopOrderDiscountList(boolean showDialog, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.GET_ORDER_DISCOUNT_LIST, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showDialog) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                JSONArray jsonArray = null;
                String cs = null;
                if (response.success) {
                    try {
                        if (response.obj != null) {
                            // If obj is not a JSONArray, nothing is cached and no discounts are
                            // loaded.
                            jsonArray = (JSONArray) response.obj;
                        } else {
                            // A null body is cached and loaded as an empty discount list.
                            jsonArray = new JSONArray();
                        }

                        cs = jsonArray.toString();
                        SharedPreferencesUtil.putBigValue("shopOrderDiscountList", cs, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    cs = SharedPreferencesUtil.getBigValue("shopOrderDiscountList", null);
                }
                try {

                    // The cache is parsed only when the response did not already provide an array.
                    if (!TextUtils.isEmpty(cs) && jsonArray == null) {
                        jsonArray = new JSONArray(cs);
                    }

                    if (jsonArray != null) {
                        AppCalcManager.getInstance().loadDiscountItemList(true, false, jsonArray);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onResponse(HttpStatus status) {
                if (showDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }
                // This continues the chain started by getGoodsPromotionList. The WxApp discount
                // and tax-free requests run after the dialog is dismissed, whatever the outcome of
                // this request, and they show no dialog and report to no listener.
                getWxAppDiscountList(false, null);
                getShopTaxFreeList(false, null);
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }

            }
        });
    }
}
