package com.talvatia.pay.saas.data;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.VoiceUtils;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpManager;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.http.OnDownloadListener;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.manager.ProductSyncManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.AddProductData;
import com.talvatia.pay.saas.model.AppVersionModel;
import com.talvatia.pay.saas.model.BlackAppModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.CurrencyModel;
import com.talvatia.pay.saas.model.ExchangeRateConfig;
import com.talvatia.pay.saas.model.LanguageInfoModel;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ProductLangInfo;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecLangInfo;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.ProductTypeLangInfo;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.RemarkInfoModel;
import com.talvatia.pay.saas.model.ShopSpecModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.model.StallModel;
import com.talvatia.pay.saas.model.TScteGoodsAlias;
import com.talvatia.pay.saas.model.UnicomPointModel;
import com.talvatia.pay.saas.model.UnitModel;
import com.talvatia.pay.saas.params.ChangeProductCountParams;
import com.talvatia.pay.saas.params.QuickModifyStockParams;
import com.talvatia.pay.saas.thirdPay.ThirdNfcPayEnum;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataManager implements DataInterface {

    private static final String TAG = "DataManager";
    /**
     * Eagerly created singleton; the private constructor keeps this the only instance.
     */
    private static final DataManager instance = new DataManager();
    private static final long TASK_HTTP_READ_TIME_OUT = 30;

    private static final String CHECK_IN_EMPLOYEE_CACHE_PREFIX = "check_in_employee_list_";
    /**
     * The download listener ignores start, progress and result, so callers of this downloader get
     * no outcome.
     */
    private static final VoiceUtils.TableNameVoiceDownloader VOICE_DOWNLOADER = (voiceUrl, pathName, fileName) -> HttpManager.getInstance().downloadFile(voiceUrl, pathName, fileName, new OnDownloadListener() {
        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onDownloadProgress(int progress) {

        }

        @Override
        public void onDownloadCallback(boolean success, String msg) {

        }
    });

    public static DataManager getInstance() {
        return instance;
    }

    private long minTodayTime;

    private Map<ThirdNfcPayEnum, AppVersionModel> nfcPayVersionMap;

    private List<PayTypeModel> payTypeList;
    private HashMap<String,String> payTypeHash = new HashMap<>();
    private HashMap<String,PayTypeModel> payTypeModelMap = new HashMap<>();;

    /**
     * 二维码在线支持类型的支付方式, fbSign 不为空并且 payCode 是扫码支付
     */
    private HashMap<String,PayTypeModel> thirdOnlinePayMap =new HashMap<>();

    /**
     * 单位列表
     */
    private List<UnitModel> unitList;


    private HashMap<String,String> unitHash=new HashMap<>();

    private HashMap<String,String> barCodeMap=new HashMap<>();

    //定防多流水号
    private  List<Long> stockOrderList = new ArrayList<>();
    private PayTypeModel newGroupPayType;

    private DataManager() {
        nfcPayVersionMap = new HashMap<>(5);
        payTypeList=new ArrayList<>(12);
    }

    /**
     * Only the unit list is emptied; pay types, printers, stalls and the other maps keep their
     * contents.
     */
    public void clearCache() {
        if (unitList != null) {
            unitList.clear();
        }
    }


    public List<UnitModel> getUnitList() {
        return unitList;
    }

    /**
     * 挂账时是否使用找零付款
     *
     * @return true表示使用找零支付，否则不使用
     */
    public boolean isCreditChangePay() {
        // Defaults to true when nothing is stored under this key; setCreditChangePay writes the
        // same key.
        return SharedPreferencesUtil.get("shiftCreateChagnePay", true);
    }

    /**
     * 设置挂账是否使用找零付款
     *
     * @param creditChangePay
     */
    public void setCreditChangePay(boolean creditChangePay) {
        SharedPreferencesUtil.put("shiftCreateChagnePay", creditChangePay);
    }


    private  LinkedHashMap<String, PrintDeviceModel> printHashMap=new LinkedHashMap<>();
    private   HashMap<String, PrintDeviceModel> printBackDeviceHash = new HashMap<String, PrintDeviceModel>();//背景画图的

    private  HashMap<String, PrintDeviceModel> printCloudDeviceHash = new HashMap<String, PrintDeviceModel>();
    private  HashMap<String, PrintDeviceModel> printCloudTicketDeviceHash = new HashMap<String, PrintDeviceModel>();
    private  HashMap<String, PrintDeviceModel> printCloudShiftDeviceHash = new HashMap<String, PrintDeviceModel>();

    private  HashMap<String, PrintDeviceModel> printCloudCellDeviceHash = new HashMap<String, PrintDeviceModel>();
    private   HashMap<String, PrintDeviceModel> printTicketDeviceHash = new HashMap<String, PrintDeviceModel>();
    private   HashMap<String, PrintDeviceModel> printCellDeviceHash = new HashMap<String, PrintDeviceModel>();

    private   HashMap<String, PrintDeviceModel> printNotifyDeviceHash = new HashMap<String, PrintDeviceModel>();//云音箱打印

    private   HashMap<String, PrintDeviceModel> printNetLabelDeviceHash = new HashMap<String, PrintDeviceModel>();//网络标签打印

    /**黑名单APP列表*/
    private HashMap<String, BlackAppModel> blackListApps = new HashMap<>();

    private HashMap<String, List<RemarkInfoModel>> remarkMap = new HashMap<>();

    private List<PrintDeviceModel> productPrintList = new ArrayList<>();

    private List<StallModel> stallModelList = new ArrayList<>();

    private HashMap<String, StallModel> stallModelMap = new HashMap<>();

    private LinkedHashMap<String, CashierInfoModel> cashierInfoMap = new LinkedHashMap<>(8);

    private LinkedHashMap<String, MechanicModel> mechanicMap = new LinkedHashMap<>(8);

    private UnicomPointModel unicomPointModel = null;

    public List<CartProductModel> vaildDateList = new LinkedList<>();

    private int deviceMonitorIndex = 0;

    private LinkedHashMap<String, CashierInfoModel> wholesaleCashierInfoMap = new LinkedHashMap<>(8);

    private HashMap<String, PayTypeModel> currencyPayTypeMap = new HashMap<>();

    private HashMap<String, ExchangeRateConfig> currencyConfigMap = new HashMap<>();

    private HashMap<String, CurrencyModel> currencyMap = new HashMap<>();

    private boolean isUploadLog = false;

    private boolean isUploadZLog = false;

    private boolean isUploadHttpStatistical = false;

    /**
     * Returns the live map, so changes made by callers affect this instance.
     */
    public HashMap<String, BlackAppModel> getBlackListApps() {
        return blackListApps;
    }

    public HttpStatus getCommunicationSession(String thirdPayId, String setupToken) {

        HttpParams params = HttpUtils.getHttpParams();
        params.showDialog = false;
        params.put("thirdPayId", thirdPayId);
        params.put("setupToken", setupToken);

        // The status is returned as received, with obj left unparsed and no dialog shown.
        return HttpUtils.syncWithUri(HttpUri.GET_COMMUNICATION_SESSION, params);


    }


    @Override
    public HttpStatus<List<ProductTypeModel>> productTypeList() {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.addGoodsParams(params);
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.PRODUCT_TYPE_LIST, params);
        if (httpStatus.success) {
            List<ProductTypeModel> list = new ArrayList<>();
            try {
                // If parsing throws midway, obj still becomes the list built so far and success
                // stays true. Language rows already saved for earlier types are kept.
                JSONArray result = new JSONArray(httpStatus.obj.toString());
                for (int i = 0; i < result.length(); i++) {
                    String json = result.opt(i).toString();
                    ProductTypeModel typeModel = ObjectJsonMapper.parseJsonObject(json,
                            ProductTypeModel.class);
                    typeModel.setJson(json);
                    list.add(typeModel);
                    // Language rows are saved as each type is parsed, not batched after the loop.
                    parseGoodsTypeLangInfo(typeModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpStatus.obj = list;
        }
        return httpStatus;
    }

    /**
     * 解析商品类型多语言信息
     *
     * @param typeModel
     */
    private void parseGoodsTypeLangInfo(ProductTypeModel typeModel) {
        // Types without a language list are skipped. Each entry adds one language to a single
        // type-1 row keyed by typeId, and a repeated language overwrites the earlier name.
        if (typeModel.getGoodsTypeLangList() != null && !typeModel.getGoodsTypeLangList().isEmpty()) {
            LanguageInfoModel langInfo = new LanguageInfoModel();
            langInfo.setType(1);
            langInfo.setRelateId(typeModel.getTypeId());
            for (ProductTypeLangInfo typeLangInfo : typeModel.getGoodsTypeLangList()) {
                langInfo.setLanguage(typeLangInfo.getLang(), typeLangInfo.getTypeName());
            }
            SqliteProductManager.getInstance().saveLanguageInfo(langInfo);
        }

    }

    /**
     * 拉取所有商品的多语言(商品名称、单位、规格名称)
     *
     * @param lastUpdTimeStr 上次请求的同步时间
     */
    public void getGoodsLangInfo(String lastUpdTimeStr) {
        HttpParams params = HttpUtils.getHttpParams();
        // lastUpdTimeStr is sent only when it is non-empty.
        if (!TextUtils.isEmpty(lastUpdTimeStr)) {
            params.put("lastUpdTimeStr", lastUpdTimeStr);
        }
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.PRODUCT_ALL_GOODS_LANG_INFO, params);
        HashMap<Long, Map<Integer, LanguageInfoModel>> productLangMap = new HashMap<>();
        if (parseGoodsLangInfo(httpStatus, productLangMap)) {
            saveLanguageData(productLangMap);
        }
    }

    /**
     * 解析多语言数据
     *
     * @param httpStatus
     * @param productLangMap
     */
    private boolean parseGoodsLangInfo(HttpStatus httpStatus, Map<Long, Map<Integer, LanguageInfoModel>> productLangMap) {
        if (!httpStatus.success) {
            return false;
        }

        try {
            // The cast requires obj to already be a JSONArray; anything else throws and the method
            // returns false.
            JSONArray gsonList = (JSONArray) httpStatus.obj;
            for (int i = 0; i < gsonList.length(); i++) {
                ProductLangInfo productLangInfo = ObjectJsonMapper.parseJsonObject(gsonList.opt(i).toString(), ProductLangInfo.class);
                //多语言的id
                long relateId, relateParentId;
                // If a local product is found by the server goodsId, rows are keyed by the local
                // goodsId and the server id is kept as relateParentId. Otherwise the server id is
                // the key and the parent is 0.
                ProductModel productModel = SqliteProductManager.getInstance().findProductByRelateId(productLangInfo.getGoodsId());
                if (productModel != null) {
                    relateId = productModel.getGoodsId();
                    relateParentId = productLangInfo.getGoodsId();
                } else {
                    relateId = productLangInfo.getGoodsId();
                    relateParentId = 0;
                }

                Map<Integer, LanguageInfoModel> langInfoMap;
                if (productLangMap.containsKey(relateId)) {
                    langInfoMap = productLangMap.get(relateId);
                } else {
                    langInfoMap = new HashMap<>();
                    productLangMap.put(relateId, langInfoMap);
                }
                // One response row can feed three types under the same key: 2 from goodsName, 3
                // from specName, 5 from stockUnit. Rows for other languages merge into the same
                // model per type.
                handleProductLanguage(langInfoMap, 2, relateId, relateParentId, productLangInfo.getLang(), productLangInfo.getGoodsName());
                handleProductLanguage(langInfoMap, 3, relateId, relateParentId, productLangInfo.getLang(), productLangInfo.getSpecName());
                handleProductLanguage(langInfoMap, 5, relateId, relateParentId, productLangInfo.getLang(), productLangInfo.getStockUnit());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Keeps one LanguageInfoModel per type in relateMap and adds this language to it. Empty names
     * are skipped. relateId and relateParentId are set only when the entry is created, so the
     * first row for a key fixes them.
     */
    private static void handleProductLanguage(Map<Integer, LanguageInfoModel> relateMap, int type, long relateId, long relateParentId, String lang, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        LanguageInfoModel langInfo;
        if (relateMap.containsKey(type)) {
            langInfo = relateMap.get(type);
        } else {
            langInfo = new LanguageInfoModel();
            langInfo.setType(type);
            langInfo.setRelateId(relateId);
            langInfo.setRelateParentId(relateParentId);
            relateMap.put(type, langInfo);
        }
        langInfo.setLanguage(lang, name);
    }

    /**
     * 保存多语言信息到数据库
     *
     * @param relateIdLangInfo
     */
    private static void saveLanguageData(Map<Long, Map<Integer, LanguageInfoModel>> relateIdLangInfo) {
        List<LanguageInfoModel> languageInfoModels = new ArrayList<>();
        for (Map<Integer, LanguageInfoModel> model : relateIdLangInfo.values()) {
            languageInfoModels.addAll(model.values());
        }
        SqliteProductManager.getInstance().saveLanguageInfos(languageInfoModels);
    }

    /**
     * 获取商品规格的多语言
     *
     * @param specRelateIds
     * @param lastUpdTimeStr
     */
    public void getGoodsSpecDetailLangInfo(List<ProductSpecModel> specRelateIds, String lastUpdTimeStr) {
        HttpParams params = HttpUtils.getHttpParams();
        if (!TextUtils.isEmpty(lastUpdTimeStr)) {
            params.put("lastUpdTimeStr", lastUpdTimeStr);
        }
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.PRODUCT_ALL_GOODS_SPEC_LANG_INFO, params);
        HashMap<Long, Map<Integer, LanguageInfoModel>> productLangMap = new HashMap<>();
        // A null list means every locally stored spec is searched.
        List<ProductSpecModel> productSpecModels = specRelateIds == null ? SqliteProductManager.getInstance().findAllProductSpec() : specRelateIds;
        if (parseGoodsSpecDetailLangInfo(productSpecModels, httpStatus, productLangMap)) {
            saveLanguageData(productLangMap);
        }
    }

    /**
     * 解析商品规格的多语言信息
     *
     * @param specRelateIds
     * @param httpStatus
     * @param productLangMap
     * @return
     */
    private boolean parseGoodsSpecDetailLangInfo(List<ProductSpecModel> specRelateIds, HttpStatus httpStatus, Map<Long, Map<Integer, LanguageInfoModel>> productLangMap) {
        if (!httpStatus.success) {
            return false;
        }

        // Any exception here returns false, so saveLanguageData is skipped and every entry already
        // collected in productLangMap is dropped with it.
        try {
            JSONArray gsonList = (JSONArray) httpStatus.obj;
            for (int i = 0; i < gsonList.length(); i++) {
                ProductSpecLangInfo productLangInfo = ObjectJsonMapper.parseJsonObject(gsonList.opt(i).toString(), ProductSpecLangInfo.class);
                //多语言的id
                long relateId = productLangInfo.getDetailTempId();
                long relateParentId = 0;
                // With a spec list, the search stops at the first spec holding an item whose
                // relateDetailTempId equals the response detailTempId. That item's own
                // detailTempId becomes the key, and the response id becomes the parent. With no
                // match, the key stays the response detailTempId and the parent stays 0.
                if (specRelateIds != null) {
                    boolean isFind = false;
                    for (ProductSpecModel specModel : specRelateIds) {
                        if (specModel.getSpecItemList() == null || specModel.getSpecItemList().isEmpty()) {
                            // Items are parsed from the spec's stored JSON only when the list is
                            // null or empty. If it is still null afterwards, the loop below
                            // throws, the whole batch is abandoned and nothing is saved.
                            specModel.parseWithJSON();
                        }
                        // Reaching a spec whose specId equals the response specTempId ends the
                        // search before its items are checked, so that spec's items never remap
                        // the key.
                        if (specModel.getSpecId() == productLangInfo.getSpecTempId()) {
                            break;
                        }
                        // the last matching item of a spec wins
                        for (SpecItemModel itemModel : specModel.getSpecItemList()) {
                            if (itemModel.getRelateDetailTempId() == productLangInfo.getDetailTempId()) {
                                relateId = itemModel.getDetailTempId();
                                relateParentId = itemModel.getRelateDetailTempId();
                                isFind = true;
                            }
                        }

                        if (isFind) {
                            break;
                        }
                    }
                }
                Map<Integer, LanguageInfoModel> langInfoMap;
                if (productLangMap.containsKey(relateId)) {
                    langInfoMap = productLangMap.get(relateId);
                } else {
                    langInfoMap = new HashMap<>();
                    productLangMap.put(relateId, langInfoMap);
                }
                // One response row can feed two types under the same key: 6 from specName and 7
                // from detailName.
                handleProductLanguage(langInfoMap, 6, relateId, relateParentId, productLangInfo.getLang(), productLangInfo.getSpecName());
                handleProductLanguage(langInfoMap, 7, relateId, relateParentId, productLangInfo.getLang(), productLangInfo.getDetailName());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }





    public HttpStatus<List<ShopSpecModel>> getAllProductSpecList() {
        HttpParams params = HttpUtils.getHttpParams();

        // On success, parseProductSpecList replaces obj with a List of ShopSpecModel before the
        // status is returned.
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.QUERY_SPEC_SELL_OUT, params);

        parseProductSpecList(status);


        return status;
    }

    private void parseProductSpecList(HttpStatus status) {
        if (status.success) {
            List<ShopSpecModel> modelList = new ArrayList<>();
            try {
                JSONArray jsonArray = (JSONArray) status.obj;
                for (int i = 0; i < jsonArray.length(); ++i) {
                    String json = jsonArray.opt(i).toString();
                    ShopSpecModel shopSpecModel = ObjectJsonMapper.parseJsonObject(json,
                            ShopSpecModel.class);
                    shopSpecModel.setJson(json);
                    modelList.add(shopSpecModel);
                }
                // Specs reach SQLite only when every element parsed. On an exception, obj still
                // becomes the partial list, but nothing is saved.
                SqliteProductManager.getInstance().saveOrUpdateShopSpecs(modelList);

            } catch (Exception e) {
                e.printStackTrace();
            }

            status.obj = modelList;
        }
    }





    /**
     * 保存商品
     *
     * @param addProductData 商品数据
     * @param onDataListener 回调接口
     */
    public void saveProductInfo(boolean isEdit, AddProductData addProductData, OnDataListener onDataListener) {
        JSONObject jsonObj;
        try {
            // reqBefourData runs before serialization so its changes reach the JSON. A failure
            // anywhere in this block answers the listener with code "-1" and sends no request.
            addProductData.reqBefourData();
            String json = ObjectJsonMapper.toJson(addProductData);
            jsonObj = new JSONObject(json);
        } catch (Exception e) {
            XLog.e("saveProductInfo 处理失败", e);
            onDataListener.callBack(new HttpStatus<>("-1", I18nUtils.getString(R.string.chu_li_shu_ju_shi_bai)));
            return;
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("goodsInfoData", jsonObj);
        HttpUtils.asyncWithUri(isEdit ? HttpUri.EDIT_PRODUCT_INFO : HttpUri.ADD_NEW_PRODUCT, params,
                new HttpCallback() {
                    @Override
                    public void onHttpStart() {
                        super.onHttpStart();
                        ActivityManager.getInstance().showDialog();
                    }

                    @Override
                    public void onParseRspData(HttpStatus httpStatus) {
                        super.onParseRspData(httpStatus);
                        if (httpStatus.success) {
                            try {
                                JSONObject rspObj = (JSONObject) httpStatus.obj;
                                // 仅当响应缺失 posColor / goodsAliasList 字段时，兜底用本次入参回填
                                patchPosColorAndAlias(rspObj, addProductData);
                                // If patching or conversion throws, obj becomes null while success
                                // stays true, so listeners must handle a successful status that
                                // carries no object.
                                httpStatus.obj = ProductSyncManager.getInstance().productAddOrEditRsp(rspObj);
                            } catch (Exception e) {
                                e.printStackTrace();
                                httpStatus.obj = null;
                            }
                        }
                    }

                    @Override
                    public void onResponse(HttpStatus httpStatus) {
                        // The dialog shown in onHttpStart is dismissed here, before the listener
                        // runs.
                        ActivityManager.getInstance().dismissDialog();
                        if (onDataListener != null) {
                            onDataListener.callBack(httpStatus);
                        }
                    }
                });
    }

    /**
     * 响应缺少 posColor / goodsAliasList 时，用本次保存的入参回填进 rspObj。
     */
    private void patchPosColorAndAlias(JSONObject rspObj, AddProductData addProductData) {
        if (rspObj == null || addProductData == null) {
            return;
        }
        try {
            // 顶层 posColor 兜底
            if (!rspObj.has("posColor")) {
                JSONObject cashierInfoRsp = rspObj.optJSONObject("cashierInfo");
                boolean cashierHasPosColor = cashierInfoRsp != null && cashierInfoRsp.has("posColor");
                // posColor comes first from the response's cashierInfo, then from the request's
                // cashierInfo, then falls back to "", so the key always exists afterwards.
                String posColor = null;
                if (cashierHasPosColor) {
                    posColor = cashierInfoRsp.optString("posColor");
                } else if (addProductData.cashierInfo != null) {
                    posColor = addProductData.cashierInfo.posColor;
                }
                rspObj.put("posColor", posColor == null ? "" : posColor);
            }
            // 顶层 goodsAliasList 兜底
            if (!rspObj.has("goodsAliasList")) {
                JSONArray aliasArr = new JSONArray();
                if (addProductData.goodsAliasList != null) {
                    for (TScteGoodsAlias alias : addProductData.goodsAliasList) {
                        // Aliases lacking a type or a name are left out. When none remain, an
                        // empty array is still written so the key exists.
                        if (alias == null || TextUtils.isEmpty(alias.aliasType) || TextUtils.isEmpty(alias.aliasName)) {
                            continue;
                        }
                        JSONObject aliasObj = new JSONObject();
                        aliasObj.put("aliasType", alias.aliasType);
                        aliasObj.put("aliasName", alias.aliasName);
                        aliasArr.put(aliasObj);
                    }
                }
                rspObj.put("goodsAliasList", aliasArr);
            }
        } catch (Exception e) {
            // A failure is only logged. rspObj keeps whatever was added before the exception, for
            // example posColor without goodsAliasList, and the save flow continues.
            XLog.e("saveProductInfo 兜底 posColor/别名失败", e);
        }
    }


    public void updateProductPrice(AddProductData addProductData, OnDataListener onDataListener) {
        updateProductPrice(addProductData, onDataListener, true);
    }

    public void updateProductPrice(AddProductData addProductData, OnDataListener onDataListener, boolean isShowWindows) {
        JSONObject jsonObj;
        try {
            String json = ObjectJsonMapper.toJson(addProductData);
            jsonObj = new JSONObject(json);
        } catch (Exception e) {
            XLog.e("saveProductInfo 处理失败", e);
            onDataListener.callBack(new HttpStatus<>("-1", I18nUtils.getString(R.string.chu_li_shu_ju_shi_bai)));
            return;
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("goodsInfoData", jsonObj);
        HttpUtils.asyncWithUri(HttpUri.EDIT_PRODUCT_PRICE, params,
                new HttpCallback() {
                    @Override
                    public void onHttpStart() {
                        super.onHttpStart();
                        // The same flag gates both showing and dismissing, so the dialog calls
                        // stay paired.
                        if (isShowWindows) {
                            ActivityManager.getInstance().showDialog();
                        }
                    }

                    @Override
                    public void onResponse(HttpStatus httpStatus) {
                        if (isShowWindows) {
                            ActivityManager.getInstance().dismissDialog();
                        }
                        if (onDataListener != null) {
                            onDataListener.callBack(httpStatus);
                        }
                    }
                });
    }

    public void quickModifyStock(QuickModifyStockParams quickModifyStockParams, OnDataListener onDataListener) {
        quickModifyStock(quickModifyStockParams, onDataListener, true);
    }

    public void quickModifyStock(QuickModifyStockParams quickModifyStockParams, OnDataListener onDataListener, boolean isShowDialog) {
        HttpParams params = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), quickModifyStockParams);
        HttpUtils.asyncWithUri(HttpUri.QUICK_MODIFY_STOCK, params,
                new HttpCallback() {
                    @Override
                    public void onHttpStart() {
                        super.onHttpStart();
                        // The same flag gates both showing and dismissing, so the dialog calls
                        // stay paired.
                        if (isShowDialog) {
                            ActivityManager.getInstance().showDialog();
                        }
                    }

                    @Override
                    public void onResponse(HttpStatus httpStatus) {
                        if (isShowDialog) {
                            ActivityManager.getInstance().dismissDialog();
                        }

                        if (onDataListener != null) {
                            onDataListener.callBack(httpStatus);
                        }
                    }
                });
    }

    public HttpStatus<List<ChangeProductCountParams.CountProduct>> productCountList(ChangeProductCountParams changeProductCountParams) {
        HttpParams params = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), changeProductCountParams);
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.GET_GOODS_STOCK, params);
        if (httpStatus.success) {
            List<ChangeProductCountParams.CountProduct> list = new ArrayList<>();
            try {
                JSONArray result = new JSONArray(httpStatus.obj.toString());
                for (int i = 0; i < result.length(); i++) {
                    JSONObject jsonObject = result.optJSONObject(i);
                    // Missing fields fall back to org.json defaults: goodsId 0 and goodsCount NaN.
                    // A non-object element throws and cuts the list short at that point, while
                    // success stays true.
                    ChangeProductCountParams.CountProduct goodsModel = new ChangeProductCountParams.CountProduct(jsonObject.optLong("goodsId"), jsonObject.optDouble("goodsCount"));
                    list.add(goodsModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpStatus.obj = list;
        }
        return httpStatus;
    }

    @Override
    @Deprecated
    public HttpStatus<List<ProductModel>> productList(long typeId) {

        HttpParams params = HttpUtils.getHttpParams();

        HttpUtils.addGoodsParams(params);

        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.PRODUCT_LIST, params);

        if (httpStatus.success) {
            List<ProductModel> list = new ArrayList<>();

            try {

                JSONArray result = null;
                // As in productTypeList, a parse failure leaves obj as the partial list with
                // success still true.
                result = new JSONArray(httpStatus.obj.toString());

                for (int i = 0; i < result.length(); i++) {
                    String curData = result.opt(i).toString();
                    ProductModel goodsModel = ObjectJsonMapper.parseJsonObject(curData,
                            ProductModel.class);
                    goodsModel.setJson(curData);

                    list.add(goodsModel);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            httpStatus.obj = list;
        }

        return httpStatus;
    }




}
