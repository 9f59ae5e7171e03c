package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.db.BackupRestoreManager;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CashierProxyReceiptSummaryModel;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.FinanceGroupModel;
import com.talvatia.pay.saas.model.NextDayRefundModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.ReadingPrintRecordModel;
import com.talvatia.pay.saas.model.SalesGoodsModel;
import com.talvatia.pay.saas.model.SalesGoodsSpacModel;
import com.talvatia.pay.saas.model.SalesGoodsStatisModel;
import com.talvatia.pay.saas.params.ReadingPrintRecordQueryParams;
import com.talvatia.pay.saas.params.ShiftNextPayRefundParams;
import com.talvatia.pay.saas.params.ShiftOutParams;
import com.talvatia.pay.saas.params.ShiftParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.NullCheck;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用的数据管理
 */
public class DataManager implements DataInterface {

    /**
     * Fetches the X-reading or Z-reading print records, depending on isX. On success the listener
     * gets a List<ReadingPrintRecordModel> in status.obj. The list is empty when the body has no
     * records. A parse failure turns the status into a failure with the generic error text. The
     * listener is called whenever it is non-null, on failure as well.
     */
    public void queryReadingPrintRecordList(boolean isX, ReadingPrintRecordQueryParams params, OnDataListener<List<ReadingPrintRecordModel>> onDataListener) {
        HttpParams httpParamJSON = HttpUtils.getHttpParamJSON(params);

        String uri = isX ? HttpUri.QUERY_X_READING_PRINT_RECORD_LIST : HttpUri.QUERY_Z_READING_PRINT_RECORD_LIST;

        HttpUtils.asyncWithUri(uri, httpParamJSON, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    // 返回可能是数组，或包含 "data" 数组的对象
                    try {
                        JSONArray jsonArray;
                        // The body can be a JSONArray, a JSON array in text form, or an object
                        // whose "data" field holds the array. Each shape is reduced to one
                        // JSONArray here. An object without "data" gives null, which becomes an
                        // empty list rather than an error.
                        if (status.obj instanceof JSONArray) {
                            jsonArray = (JSONArray) status.obj;
                        } else if (status.obj != null) {
                            String strJson = status.obj.toString();
                            if (strJson.startsWith("[")) {
                                jsonArray = new JSONArray(strJson);
                            } else {
                                JSONObject obj = new JSONObject(strJson);
                                jsonArray = obj.optJSONArray("data");
                            }
                        } else {
                            jsonArray = null;
                        }

                        List<ReadingPrintRecordModel> records = new ArrayList<>();
                        if (jsonArray != null) {
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.optJSONObject(i);
                                // Elements that are not JSON objects are skipped, so the result
                                // can be shorter than the array.
                                if (item != null) {
                                    records.add(
                                            gson.fromJson(item.toString(), ReadingPrintRecordModel.class)
                                    );
                                }
                            }
                        }

                        // Callers cast status.obj to List<ReadingPrintRecordModel>, so it is only
                        // replaced after the whole array has parsed.
                        status.obj = records;

                    } catch (Exception e) {
                        XLog.e("Reading打印记录解析失败", e);
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });

    }

    /**
     * 获取收银员交班的隔日退款订单列表
     */
    public void getNextDayRefundList(ShiftNextPayRefundParams params, OnDataListener<List<NextDayRefundModel>> onDataListener) {
        HttpParams httpParamJSON = HttpUtils.getHttpParamJSON(params);
        HttpUtils.asyncWithUri(HttpUri.CASHIER_SHIFT_NEXTDAYREfUND_LIST, httpParamJSON, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                // The dialog is dismissed before parsing, so it also closes when parsing throws
                // and the call is reported as a failure.
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        String strList = status.obj.toString();

                        List<NextDayRefundModel> list = new ArrayList<>();
                        JSONArray arr = new JSONArray(strList);
                        for (int i = 0; i < arr.length(); i++) {
                            // Every element must be a JSON object. A non-object element throws
                            // here, and the whole call is reported as a failure instead of being
                            // skipped.
                            NextDayRefundModel item = ObjectJsonMapper.parseJsonObject(arr.optJSONObject(i).toString(), NextDayRefundModel.class);
                            list.add(item);
                        }
                        status.obj = list;
                    } catch (Exception e) {
                        XLog.e("交接班数据异常", e);
                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        status.success = false;
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 仅登出
     */
    public void cashierLogoutOnly(boolean fastLogout, OnDataListener<String> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // This dereferences the user model directly, so a logged-in user must exist before any of
        // these requests are built.
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        if (fastLogout) {
            // The flag is only sent for a fast logout. Otherwise it is left out of the request
            // rather than sent as "0".
            httpParams.put("fastLogoutLogin", "1");
        }
        HttpUtils.asyncWithUri(HttpUri.CASHIER_LOGOUT_ONLY, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    JSONObject jsonObject = status.obj instanceof JSONObject ? (JSONObject) status.obj : null;
                    // status.obj always becomes a String. It is "" when the body is not a
                    // JSONObject or curLoginTimeStr is missing. The isNull check keeps a JSON null
                    // from coming back as the text "null".
                    status.obj = jsonObject != null && !jsonObject.isNull("curLoginTimeStr") ? jsonObject.optString("curLoginTimeStr") : "";
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    public void logout(OnDataListener<CashierShiftStatisticsModel> listener) {
        // Defaults to a LOCAL_QUERY shift change with userOper "2".
        logout(DataConstants.ShiftChangeType.LOCAL_QUERY, "2", listener);
    }

    public void logout(String shiftChangeType, String userOper, OnDataListener<CashierShiftStatisticsModel> listener) {
        // No login time and no reset or Z counter numbers; each is sent as "".
        logout(shiftChangeType, userOper, "", "", "", listener);
    }

    public void logout(String shiftChangeType, String userOper, String currentLoginTime, String resetCounterNo, String zCounterNo, OnDataListener<CashierShiftStatisticsModel> listener) {
        // The wait for the backup comes before the shift request, so the shift statistics are only
        // requested after it returns.
        BackupRestoreManager.getInstance().waitBackupData(0L);
        ShiftParams shiftParams = new ShiftParams(shiftChangeType, userOper, currentLoginTime);
        shiftParams.setResetCounterNo(resetCounterNo);
        shiftParams.setzCounterNo(zCounterNo);
        cashierShiftInfo(shiftParams, listener);
    }

    public void logout(String shiftChangeType, String userOper, String currentLoginTime, String counterNo, OnDataListener<CashierShiftStatisticsModel> listener) {
        BackupRestoreManager.getInstance().waitBackupData(0L);

        ShiftParams shiftParams;
        // ShiftOutParams is used only when a login time is given. An empty or null login time
        // falls back to plain ShiftParams.
        if (!TextUtils.isEmpty(currentLoginTime)) {
            shiftParams = new ShiftOutParams(shiftChangeType, userOper, currentLoginTime, counterNo);
        } else {
            shiftParams = new ShiftParams(shiftChangeType, userOper, currentLoginTime, counterNo);
        }

        cashierShiftInfo(shiftParams, listener);
    }


    @Override
    public void getSalesGoodsList(String date, OnDataListener<SalesGoodsStatisModel> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        // The date argument is sent as queryType and is omitted when empty.
        if (!TextUtils.isEmpty(date)) {
            httpParams.put("queryType", date);
        }
        HttpUtils.asyncWithUri(HttpUri.GET_SALES_GOODS_LIST, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        // Converting to text and reparsing accepts either a JSONObject or its
                        // string form in status.obj.
                        String strObj = status.obj.toString();
                        JSONObject jsonObject = new JSONObject(strObj);

                        SalesGoodsStatisModel statisModel = new SalesGoodsStatisModel();
                        statisModel.loginTimeStr = jsonObject.optString("loginTimeStr");
                        statisModel.logoutTimeStr = jsonObject.optString("logoutTimeStr");
                        // Missing totals default to 0 through optLong. A missing goodsDataList
                        // throws below and fails the whole call.
                        statisModel.totalNumber = jsonObject.optLong("totalNumber");
                        statisModel.totalSaleAmt = jsonObject.optLong("totalSaleAmt");


                        List<SalesGoodsModel> goodsModelList = new ArrayList<>();

                        JSONArray jsonArrayItems = jsonObject.getJSONArray("goodsDataList");
                        for (int i = 0; i < jsonArrayItems.length(); i++) {
                            JSONObject jsonObjectItem = jsonArrayItems.optJSONObject(i);

                            SalesGoodsModel goodsModel = ObjectJsonMapper.parseJsonObject(jsonObjectItem.toString(), SalesGoodsModel.class);
                            goodsModelList.add(goodsModel);
                        }
                        statisModel.goodsDataList = goodsModelList;
                        status.obj = statisModel;

                    } catch (Exception e) {
                        e.printStackTrace();
                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        status.success = false;
                    }
                }
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * The same request and parsing as the single-date overload, with a time range and extra
     * filters.
     */
    public void getSalesGoodsList(String queryType, String timeStart, String timeEnd, boolean queryPackageDetail, String timeQueryType, OnDataListener<SalesGoodsStatisModel> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        httpParams.put("dataPrecision", "01");
        if (!TextUtils.isEmpty(queryType)) {
            httpParams.put("queryType", queryType);
        }

        if (!TextUtils.isEmpty(timeStart)) {
            httpParams.put("startTimeStr", timeStart);
        }

        if (!TextUtils.isEmpty(timeEnd)) {
            httpParams.put("endTimeStr", timeEnd);
        }

        if (queryPackageDetail) {
            httpParams.put("queryPackageDetail", "1");
        }

        // Only null omits timeQueryType. An empty string is still sent, unlike the isEmpty checks
        // above.
        if (timeQueryType != null) {
            httpParams.put("timeQueryType", timeQueryType);
        }

        HttpUtils.asyncWithUri(HttpUri.GET_SALES_GOODS_LIST, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        String strObj = status.obj.toString();
                        JSONObject jsonObject = new JSONObject(strObj);

                        SalesGoodsStatisModel statisModel = new SalesGoodsStatisModel();
                        statisModel.loginTimeStr = jsonObject.optString("loginTimeStr");
                        statisModel.logoutTimeStr = jsonObject.optString("logoutTimeStr");
                        statisModel.totalNumber = jsonObject.optLong("totalNumber");
                        statisModel.totalSaleAmt = jsonObject.optLong("totalSaleAmt");


                        List<SalesGoodsModel> goodsModelList = new ArrayList<>();

                        JSONArray jsonArrayItems = jsonObject.getJSONArray("goodsDataList");
                        for (int i = 0; i < jsonArrayItems.length(); i++) {
                            JSONObject jsonObjectItem = jsonArrayItems.optJSONObject(i);

                            SalesGoodsModel goodsModel = ObjectJsonMapper.parseJsonObject(jsonObjectItem.toString(), SalesGoodsModel.class);
                            goodsModelList.add(goodsModel);
                        }
                        statisModel.goodsDataList = goodsModelList;
                        status.obj = statisModel;

                    } catch (Exception e) {
                        e.printStackTrace();
                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        status.success = false;
                    }
                }
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    public void getAccountGoodsTypeList(OnDataListener<List<FinanceGroupModel>> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.asyncWithUri(HttpUri.ACCOUNT_GOODS_TYPE_LIST, httpParams, new HttpCallback() {

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);

                if (status.success) {
                    try {
                        List<FinanceGroupModel> financeGroupModels = ObjectJsonMapper.parseJsonList(status.obj.toString(),
                                new TypeToken<List<FinanceGroupModel>>() {
                                }
                        );
                        status.obj = financeGroupModels;
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

            }

            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    public void getProxyReceiptList(String queryType, String timeStart, String timeEnd, OnDataListener<CashierProxyReceiptSummaryModel> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        boolean isHasPermission = AppPermissionHelps.actionCheckPermission("501402");
        // queryHideOrder is "0" when the user holds the permission and "1" otherwise.
        httpParams.put("queryHideOrder", isHasPermission ? "0" : "1");

        if (!TextUtils.isEmpty(timeStart)) {
            httpParams.put("startTime", timeStart);
        }

        if (!TextUtils.isEmpty(timeEnd)) {
            httpParams.put("endTime", timeEnd);
        }
        if (!TextUtils.isEmpty(queryType)) {
            // Only queryType "01" maps to queryScope "1". Any other value, empty or null, maps to
            // "0".
            httpParams.put("queryScope", "01".equals(queryType) ? "1" : "0");
        } else {
            httpParams.put("queryScope", "0");
        }
        HttpUtils.asyncWithUri(HttpUri.PROXY_RECEIPT_LIST, httpParams, new HttpCallback() {

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                // A null body is passed through as null and no model is built.
                if (status.success && status.obj != null) {
                    CashierProxyReceiptSummaryModel summaryModel = ObjectJsonMapper.parseJsonObject(status.obj.toString(), CashierProxyReceiptSummaryModel.class);
                    status.obj = summaryModel;
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    // 带规格商品查询
    @Override
    public void getSalesGoodsSpacList(String date, OnDataListener<SalesGoodsStatisModel> listener) {
        // The date alone, with no start or end time.
        getSalesGoodsSpacList(date, null, null, listener);
    }

    public void getSalesGoodsSpacList(String queryType, String dateStartStr, String dateEndStr, boolean queryPackageDetail, String timeQueryType, List<ProductTypeModel> financeGroups, OnDataListener<SalesGoodsStatisModel> listener) {
        // No pending-pay goods are merged in.
        getSalesGoodsSpacList(queryType, dateStartStr, dateEndStr, queryPackageDetail, timeQueryType, financeGroups, false, null, listener);
    }

    /**
     * Builds per-spec sales statistics. Server rows are optionally merged with pending goods from
     * a local logout. Each row is then enriched from the local product database: group names,
     * stock unit and finance group. The dialog stays up through all of this and closes in
     * onResponse.
     */
    public void getSalesGoodsSpacList(String queryType, String dateStartStr, String dateEndStr, boolean queryPackageDetail, String timeQueryType, List<ProductTypeModel> financeGroups, boolean queryPendingPay, List<SalesGoodsSpacModel> logoutGoods, OnDataListener<SalesGoodsStatisModel> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("queryPendingPay", queryPendingPay ? "1" : "0");
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        httpParams.put("queryTaxInfo", "1");
        httpParams.put("dataPrecision", "01");

        boolean isHasPermission = AppPermissionHelps.actionCheckPermission("501402");
        httpParams.put("queryHideOrder", isHasPermission ? "0" : "1");

        if (!TextUtils.isEmpty(queryType)) {
            httpParams.put("queryType", queryType);
        }

        if (!TextUtils.isEmpty(dateStartStr)) {
            httpParams.put("startTimeStr", dateStartStr);
        }

        if (!TextUtils.isEmpty(dateEndStr)) {
            httpParams.put("endTimeStr", dateEndStr);
        }

        if (queryPackageDetail) {
            httpParams.put("queryPackageDetail", "1");
        }

        if (timeQueryType != null) {
            httpParams.put("timeQueryType", timeQueryType);
        }
        httpParams.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());

        HttpUtils.asyncWithUri(HttpUri.GET_SALES_GOODS_SPAC_LIST, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if (status.success) {
                    try {
                        // The body must already be a JSONObject. Any other type throws and fails
                        // the whole call.
                        JSONObject jsonObject = (JSONObject) status.obj;


                        SalesGoodsStatisModel statisModel = new SalesGoodsStatisModel();
                        statisModel.loginTimeStr = jsonObject.optString("loginTimeStr");
                        statisModel.logoutTimeStr = jsonObject.optString("logoutTimeStr");
                        // totalNumber is read as a double. optDouble gives NaN when the field is
                        // missing.
                        statisModel.totalNumber = jsonObject.optDouble("totalNumber");
                        statisModel.totalSaleAmt = jsonObject.optLong("totalSaleAmt");

                        // specDataList must be present. A missing array throws on length() and
                        // fails the whole call.
                        JSONArray jsonArray = jsonObject.optJSONArray("specDataList");
                        List<SalesGoodsSpacModel> goodsModelList = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectItem = jsonArray.optJSONObject(i);

                            SalesGoodsSpacModel goodsModel = ObjectJsonMapper.parseJsonObject(jsonObjectItem.toString(), SalesGoodsSpacModel.class);
                            // Rows the mapper cannot turn into a model are dropped.
                            if (goodsModel != null) {
                                goodsModelList.add(goodsModel);
                            }
                        }

                        // 加入本地退出时的待支付商品
                        if (queryPendingPay && NullCheck.listNotEmpty(logoutGoods)) {
                            // Pending goods are kept separately and also appended to the main
                            // list. Their quantity and amount are added to the server totals.
                            statisModel.pendingGoodsDataList = logoutGoods;
                            goodsModelList.addAll(logoutGoods);
                            for (SalesGoodsSpacModel temp : logoutGoods) {
                                statisModel.totalNumber = StringHelp.getDoubleNum(statisModel.totalNumber, temp.goodsNumber);
                                statisModel.totalSaleAmt += temp.totalGoodsPrice;
                            }
                        }

                        statisModel.specDataList = goodsModelList;

                        // This runs after the merge, so the free and returned totals include the
                        // pending goods too.
                        for (SalesGoodsSpacModel temp : goodsModelList) {
                            statisModel.totalFreeNum = StringHelp.getDoubleNum(statisModel.totalFreeNum, temp.freeGoodsNumber);
                            statisModel.totalBackNum = StringHelp.getDoubleNum(statisModel.totalBackNum, temp.backGoodsNumber);
                            statisModel.totalFreeAmt += temp.freeGoodsPrice;
                            statisModel.totalBackAmt += temp.backGoodsPrice;
                        }

                        // This runs after every total has been accumulated and before the grouping
                        // below.
                        statisModel.excludeServiceTips();
                        XLog.i("DataManager doGetGoodsList()-开始处理分组统计信息");
                        // Starts from the locally stored product types. Finance groups found below
                        // are appended to this list.
                        statisModel.productTypeModels = SqliteProductManager.getInstance().findProductTypesTwo(0, "", false, false);
                        if (statisModel.specDataList != null && statisModel.specDataList.size() > 0) {
                            for (SalesGoodsSpacModel goodsSpacModel : statisModel.specDataList) {

                                // Rows claimed by the special-group helper skip all further
                                // enrichment: group text, unit and finance group.
                                if (SalesGoodsSpecialGroupHelper.apply(statisModel, goodsSpacModel)) {
                                    continue;
                                }

                                // goodsId must be numeric. This parse is outside the inner try, so
                                // a bad id fails the whole call.
                                List<ProductTypeModel> models = SqliteProductManager.getInstance().findProductTypesWithGoods(Long.parseLong(goodsSpacModel.goodsId));

                                String groupDesc = "";
                                if (NullCheck.listNotEmpty(models)) {
                                    // Joins the type names with "/". Types "A", "B" and "C" give
                                    // "A/B/C". No types give "".
                                    for (int i = 0; i < models.size(); i++) {
                                        if (i < models.size() - 1) {
                                            groupDesc += models.get(i).getTypeName() + "/";
                                        } else {
                                            groupDesc += models.get(i).getTypeName();
                                        }
                                    }
                                }
                                goodsSpacModel.groupDescList = groupDesc;

                                /**
                                 * 设置商品的分组
                                 */
                                goodsSpacModel.productTypeModels = models;

                                // The default unit is set first. It remains when the product is
                                // not found, is a temporary good, has no unit, or when the lookup
                                // throws.
                                goodsSpacModel.stockZhUnit = I18nUtils.getString(R.string.wu_dan_wei);
                                try {
                                    // A failure from here on only stops enrichment of this row.
                                    // The remaining rows and the result are unaffected.
                                    ProductModel productModel = SqliteProductManager.getInstance().findProduct(Long.parseLong(goodsSpacModel.goodsId));
                                    if (productModel != null) {
                                        if (!TextUtils.isEmpty(productModel.getStockZhUnit()) && !productModel.isTempGood()) {
                                            goodsSpacModel.stockZhUnit = productModel.getStockZhUnit();
                                        }

                                        //设置商品的分类标签
                                        goodsSpacModel.isfinancialGroup = productModel.isIsfinancialGroup();

                                        /************************************************************************
                                         * 分类统计
                                         */
                                        if (goodsSpacModel.isfinancialGroup) {
                                            // Each type id of the product is matched against the
                                            // caller's financeGroups. Matching entries in the
                                            // caller's list are changed in place (isFinanceGroup =
                                            // true).
                                            long[] typeIdArray = productModel.getTypeIdArray();
                                            if (typeIdArray != null && typeIdArray.length > 0) {
                                                for (long financeGroupId : typeIdArray) {
                                                    if (NullCheck.listNotEmpty(financeGroups)) {
                                                        for (ProductTypeModel financeGroup : financeGroups) {
                                                            if (financeGroup.getTypeId() == financeGroupId) {
                                                                financeGroup.isFinanceGroup = true;
                                                                // 分组列表中还没有时才加入
                                                                boolean exists = false;
                                                                // Duplicates are prevented by typeId, so a finance
                                                                // group shared by many goods is added to the
                                                                // statistics list once.
                                                                for (ProductTypeModel productTypeModel : statisModel.productTypeModels) {
                                                                    if (productTypeModel.getTypeId() == financeGroup.getTypeId()) {
                                                                        exists = true;
                                                                        break;
                                                                    }
                                                                }
                                                                if (!exists) {
                                                                    statisModel.productTypeModels.add(financeGroup);
                                                                }

                                                                // Each match clears the previous one, so a row keeps
                                                                // only its last matching finance group. With matches
                                                                // X then Y, financeDescList is Y's name and
                                                                // financeTypeModels holds only Y.
                                                                goodsSpacModel.financeTypeModels.clear();
                                                                goodsSpacModel.financeDescList = financeGroup.getTypeName();
                                                                goodsSpacModel.financeTypeModels.add(financeGroup);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The reversal inverts the database order, and finance groups appended
                        // during the loop end up at the front.
                        Collections.reverse(statisModel.productTypeModels);

                        status.obj = statisModel;

                    } catch (Exception e) {
                        XLog.e("getSalesGoodsSpacList 接口处理异常", e);
                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                // The dialog is dismissed here, after onParseRspData has finished the local
                // lookups.
                ActivityManager.getInstance().dismissDialog();
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    @Override
    public void getSalesGoodsSpacList(String queryType, String dateStartStr, String dateEndStr, OnDataListener<SalesGoodsStatisModel> listener) {
        // No package detail, no time query type and no finance groups, so no finance grouping
        // takes place.
        getSalesGoodsSpacList(queryType, dateStartStr, dateEndStr, false, null, null, listener);
    }
}
