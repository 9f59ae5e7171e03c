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
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.CommissionDataManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.EmployeeFuncInfoModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.PageObjectModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.SearchBarcodeProductModel;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each method builds request parameters, calls one server endpoint, turns the JSON response into
 * models and, for desk calls, writes the result to local storage and to the desk state manager.
 * Callers read the parsed result from HttpStatus.obj.
 */
public class DataManager implements DataInterface {

    /**
     * 获取商品数据
     *
     * @param pageNum  页数
     * @param pageSize 单页面大小
     * @return
     */
    public HttpStatus<PageObjectModel<ProductModel>> productListWithPage(int pageNum, int pageSize) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        HttpUtils.addGoodsParams(params);
        params.showLog = true;
        params.readTimeOut = 45;
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.PRODUCT_LIST_PAGE, params);
        if (status.success) {
            PageObjectModel<ProductModel> productModel = new PageObjectModel<>();
            try {

                // A non-array body throws here. The catch then marks failure, but status.obj is
                // still replaced below by the partly filled page model.
                JSONArray objArr = (JSONArray) status.obj;
                productModel.list = new ArrayList<>(objArr.length());
                // list2 is the subset of list whose products have a spec relation. Both are sized
                // to the page, for example 200 entries each for a 200-item page.
                productModel.list2 = new ArrayList<>(objArr.length());

                for (int i = 0; i < objArr.length(); i++) {
                    String productJson = objArr.opt(i).toString();
                    ProductModel model = ObjectJsonMapper.parseJsonObject(productJson, ProductModel.class);
                    model.setJson(productJson);
                    productModel.list.add(model);
                    if (model.isHasSpecRelate()) {
                        productModel.list2.add(model);
                    }
                }
                productModel.pageNum = pageNum;
                productModel.pageSize = pageSize;
                // Totals come from the raw response object, not from obj. A missing field reads as
                // 0.
                productModel.totalPages = status.rspJSONObject.optInt("totalPages");
                productModel.totalCount = status.rspJSONObject.optInt("totalCount");
            } catch (Exception e) {
                e.printStackTrace();
                status.success = false;
                status.msg = I18nUtils.getString(R.string.shang_pin_lie_biao_shu_ju_huo_qu_shi_bai);

            }
            // This is only a hint to the VM. The per-item JSON strings built above are garbage at
            // this point.
            System.gc();
            status.obj = productModel;
        }
        return status;
    }

    /**
     * 获取商品数据
     *
     * @param forceReZip 是否刷新zip
     * @return
     */
    public HttpStatus<JSONObject> productListWithZip(boolean forceReZip) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("forceReZip", forceReZip);
        // The zip endpoint is always asked for page 1 with size 1. The response is returned
        // unparsed as a JSONObject.
        params.put("pageSize", 1);
        params.put("pageNum", 1);
        HttpUtils.addGoodsParams(params);
        params.showLog = true;
        params.readTimeOut = 15;
        HttpStatus<JSONObject> status = HttpUtils.syncWithUri(HttpUri.PRODUCT_LIST_ZIP, params);
        return status;
    }

    /**
     * On failure the goods id list is logged, and status is returned with its raw obj.
     */
    @Override
    public HttpStatus<List<ProductSpecModel>> productSpecList(List<Long> goodsIdList) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("goodsIdList", goodsIdList);
        HttpUtils.addGoodsParams(params);
        params.readTimeOut = 45;
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.PRODUCT_SPEC_LIST, params);
        if (status.success) {
            List<ProductSpecModel> result = new ArrayList<>();
            try {
                // A parse error part way through leaves status successful, with obj holding the
                // specs read before the error.
                JSONArray objArr = new JSONArray(status.obj.toString());
                for (int i = 0; i < objArr.length(); i++) {
                    String json = objArr.opt(i).toString();
                    ProductSpecModel productModel = ObjectJsonMapper.parseJsonObject(json, ProductSpecModel.class);
                    productModel.setJson(json);
                    result.add(productModel);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            status.obj = result;
        } else {
            XLog.e("productSpecList goodsIdList=" + goodsIdList + " 获取商品属性信息异常");
        }
        return status;

    }

    @Override
    public HttpStatus<List<ProductModel>> productUpdate(String lastUpdTime) {
        // A null timestamp is sent as an empty string, and the same value is used for both the
        // goods and the stock timestamps.
        if (lastUpdTime == null) {
            lastUpdTime = "";
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("lastUpdTimeStr", lastUpdTime);
        params.put("stockLastUpdTimeStr", lastUpdTime);
        params.put("goodsUpdateVer", "1");
        HttpUtils.addGoodsParams(params);
        params.showDialog = false;
        HttpStatus<List<ProductModel>> status = HttpUtils.syncWithUri(HttpUri.PRODUCT_UPDATE, params);
        return status;
    }

    /**
     * Same timestamps as productUpdate but without the goodsUpdateVer flag. The response is
     * returned unparsed.
     */
    public HttpStatus productUpdateSimpleInfo(String lastUpdTime) {
        if (lastUpdTime == null) {
            lastUpdTime = "";
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("lastUpdTimeStr", lastUpdTime);
        params.put("stockLastUpdTimeStr", lastUpdTime);
        HttpUtils.addGoodsParams(params);
        params.showDialog = false;
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.PRODUCT_UPDATE_SIMPLE_INFO, params);
        return status;
    }

    /**
     * 查询商品
     *
     * @param barcode
     */
    public void productSeachBarcode(final String barcode, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("barcode", barcode);
        HttpUtils.asyncWithUri(HttpUri.PRODUCT_QUERY_BARCODE, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus rspStatus) {
                ActivityManager.getInstance().dismissDialog();
                // obj is always replaced by this list, so the listener gets one parsed product on
                // success. It gets an empty list on failure or on a parse error.
                List<SearchBarcodeProductModel> data = new ArrayList<>(1);
                if (rspStatus.success) {
                    SearchBarcodeProductModel model = null;
                    try {
                        String json = rspStatus.obj.toString();
                        model = ObjectJsonMapper.parseJsonObject(json, SearchBarcodeProductModel.class);
                        data.add(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                rspStatus.obj = data;
                if (onDataListener != null) {
                    onDataListener.callBack(rspStatus);
                }
            }

        });
    }

    /**
     * JDE获取商品信息
     *
     * @param barcode
     */
    public void jdeGetBarCodeInfo(final String barcode, final OnDataListener<String> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("bcNo", barcode);
        HttpUtils.asyncWithUri(HttpUri.JDE_GET_BARCODE_INFO, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus rspStatus) {
                super.onParseRspData(rspStatus);
                try {
                    if (rspStatus.success) {
                        // A missing pflist or an empty array throws inside the try and is reported
                        // as no product for the barcode. A body that is not a JSONObject is passed
                        // through unchanged.
                        if (rspStatus.obj instanceof JSONObject) {
                            JSONObject data = (JSONObject) rspStatus.obj;
                            JSONArray dataList = data.optJSONArray("pflist");
                            JSONObject productInfo = dataList.getJSONObject(0);
                            String productBarcode = productInfo.optString("litm");
                            // On success the listener receives only the "litm" string, which may
                            // be empty if the field is absent.
                            rspStatus.obj = productBarcode;
                        }
                    }
                } catch (Exception e) {
                    rspStatus.success = false;
                    rspStatus.msg = I18nUtils.getString(R.string.no_barcode_product);
                }

            }

            @Override
            public void onResponse(HttpStatus rspStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(rspStatus);
                }
            }

        });
    }


    /**
     * saas开台
     *forceOpen 强制开台 true强制开台
     * @param deskInfo
     * @param onDataListener
     */
    public void saasOpenDesk(final boolean showProgress, boolean forceOpen, final DeskInfoModel deskInfo, final OnDataListener onDataListener) {
        final long curSeatNum = deskInfo.getCurSeatNum();
        // The deposit is captured before the request because onParseRspData calls deskInfo.reset()
        // first. The value sent is written back before loadInfo, and loadInfo may then overwrite
        // it from the response.
        final long depositAmt = deskInfo.getDepositAmt();
        HttpParams params = HttpUtils.getHttpParams();
        params.put("tableTalvatiaId", deskInfo.getTermId());
        params.put("tableTermName", deskInfo.getTableNm());
        params.put("guestsCount", curSeatNum);
        params.put("depositAmt", depositAmt);
        params.put("eatEndTime", deskInfo.getEatEndTime());
        params.put("tableRemarks", deskInfo.getTableRemarks());
        params.put("forceOpenTable", forceOpen);
        //标准餐
        if (deskInfo.detailStandardList != null) {
            // The eating model is taken from the desk's area and is sent only together with the
            // standard-meal list.
            params.put("orderModel", DeskStateManager.getInstance().getEatingModelByAreaId(deskInfo.getAreaId()));
            params.put("detailStandardList", DetailStandardModel.toJSONArray(deskInfo.detailStandardList));
        }
        //开台是否自由选择标准餐
        if (!TextUtils.isEmpty(deskInfo.hasNormalStandard)){
            params.put("hasNormalStandard", deskInfo.hasNormalStandard);
        }
        //佣金账户信息
        if (deskInfo.commissionCalcList != null && !deskInfo.commissionCalcList.isEmpty()) {
            params.put("commissionCalcList", OrderCommissionModel.toJSONArray(deskInfo.commissionCalcList));
            //取第一个有开台权限的员工作为开台收银员
            String cashierId = null;
            // Only rows with a refEmployeeId of 0 are considered. The first of those whose
            // function has open-table permission supplies the cashier. If none qualifies, any
            // openCashierId already on the desk is kept.
            for (OrderCommissionModel calcModel : deskInfo.commissionCalcList) {
                if (calcModel.getRefEmployeeId() != 0) {
                    continue;
                }
                EmployeeFuncInfoModel funcInfoModel = CommissionDataManager.getInstance().findEmployeeFunc(calcModel.getFuncId());
                if (funcInfoModel == null || !funcInfoModel.isFuncOpenTable()) {
                    continue;
                }
                cashierId = calcModel.getEmployeeId() + "";
                break;
            }
            // The desk's openCashierId is overwritten only when a qualifying employee was found.
            // The value stays on the model after the call.
            if (!TextUtils.isEmpty(cashierId)) {
                deskInfo.openCashierId = cashierId;
            }
        }
        if (!TextUtils.isEmpty(deskInfo.openCashierId)) {
            params.put("openCashierId", deskInfo.openCashierId);
        }
        params.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_OPEN_DESK, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress)
                    ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus rspStatus) {
                super.onParseRspData(rspStatus);
                if (!rspStatus.success) {
                    return;
                }
                try {
                    // reset() comes before loadInfo so that fields missing from the response do
                    // not keep values from the previous sitting.
                    deskInfo.reset();
                    JSONObject json = (JSONObject) rspStatus.obj;
                    deskInfo.setDepositAmt(depositAmt);
                    deskInfo.loadInfo(json);
                    SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfo);

                    // 更新台位状态
                    DeskStateManager.getInstance().updateDeskModel(deskInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    rspStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    rspStatus.success = false;
                }
                // QR printing and the order fetch sit outside the try, so they run even when the
                // local update above failed and success was set to false.
                if (SSAppConfig.getTicketConfig().isOpenTablePrintQrCode()) {
                    PrintManager.getInstance().printTableQrCode(deskInfo);
                }
                if (deskInfo.isOrderStatus()) {
                    DataManager.getInstance().getOrderInfo(new MqttOrderModel(deskInfo.getThirdOrderNo()));
                }

            }

            @Override
            public void onResponse(HttpStatus rspStatus) {
                if (showProgress)
                    ActivityManager.getInstance().dismissDialog();
                // This runs for both success and failure, before the caller's listener.
                AppActionManager.getInstance().actionTable(2000, deskInfo, null, rspStatus);
                if (onDataListener != null) {
                    onDataListener.callBack(rspStatus);
                }
            }
        });
    }

    /**
     * 批量开台
     *
     * @param actionType
     * @param deskList
     * @param onDataListener
     */
    public void saasOpenDesk(String actionType, final long curSeatNum, final List<DeskInfoModel> deskList,
                             final OnDataListener onDataListener) {
        List<Map<String, Object>> mapList = new ArrayList<>(deskList.size());
        // The list must not be empty. The first desk is the main table, and its standard-meal and
        // hasNormalStandard settings are copied onto every desk. Guest count is shared, while
        // remarks, reserve number and commission come from each desk.
        DeskInfoModel mainTable = deskList.get(0);
        for (DeskInfoModel deskInfo : deskList) {
            Map<String, Object> map = new HashMap<>();
            map.put("tableTalvatiaId", deskInfo.getTermId());
            map.put("guestsCount", curSeatNum);
            map.put("tableRemarks", deskInfo.getTableRemarks());
            map.put("reserveNo", deskInfo.reserveNo);
            //标准餐
            if (mainTable.detailStandardList != null) {
                map.put("orderModel", DeskStateManager.getInstance().getEatingModelByAreaId(mainTable.getAreaId()));
                map.put("detailStandardList", DetailStandardModel.toJSONArray(mainTable.detailStandardList));
            }
            //开台是否自由选择标准餐
            if (!TextUtils.isEmpty(mainTable.hasNormalStandard)){
                map.put("hasNormalStandard", mainTable.hasNormalStandard);
            }
            //佣金账户信息
            if (deskInfo.commissionCalcList != null) {
                map.put("commissionCalcList", OrderCommissionModel.toJSONArray(deskInfo.commissionCalcList));
            }
            mapList.add(map);
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("openTableList", mapList);
        params.put("actionType", actionType);
        params.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_BATCH_OPEN_DESK, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus rspStatus) {
                ActivityManager.getInstance().dismissDialog();
                final List<DeskInfoModel> result = new ArrayList<>();
                // This is reported with the desks as they were sent, before the response is
                // parsed, and it runs on failure too.
                AppActionManager.getInstance().actionTable(2001, deskList, rspStatus);

                if (rspStatus.success) {
                    try {
                        String json = rspStatus.obj.toString();

                        JSONArray jsonArr = new JSONArray(json);
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonObj = jsonArr.optJSONObject(i);
                            DeskInfoModel tmpTableInfo = SqliteProductManager.getInstance().findDeskInfo(jsonObj.optString("tableTalvatiaId"));
                            String tableState = jsonObj.optString("tableState");
                            //只处理状态为01(已开台)的台位
                            if (tmpTableInfo != null && "01".equals(tableState)) {

                                tmpTableInfo.reset();
                                tmpTableInfo.loadInfo(jsonObj);
                                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(tmpTableInfo);
                                result.add(tmpTableInfo);
                            }
                        }
                        rspStatus.obj = result;
                        // 更新台位状态
                        DeskStateManager.getInstance().updateDeskList(result);
                        DeskStateManager.getInstance().notifyListUI("batchOpenTable");
                        // This relies on the first returned desk being the main table. Its default
                        // products are loaded only for a union table.
                        unionTableDefaultProducts(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        rspStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        rspStatus.success = false;
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(rspStatus);
                }
            }
        });
    }

    private void unionTableDefaultProducts(List<DeskInfoModel> deskList) {
        if (deskList == null || deskList.isEmpty()) {
            return;
        }
        // An empty list, a non-union first desk, or a main term that is not stored locally all
        // skip loading the default products.
        DeskInfoModel mainTable = deskList.get(0);
        if (!mainTable.isUnionTable()) {
            // 非联台
            return;
        }
        DeskInfoModel actionTableInfo = SqliteProductManager.getInstance().findDeskInfo(mainTable.getMainTermId());
        if (actionTableInfo == null) {
            return;
        }
        //载入开台后主台位默认商品，
        CartHelps.loadHeavyProducts(actionTableInfo, true, false);
    }

    /**
     * 台位清台
     *
     * @param deskInfo
     * @param onDataListener
     */
    public void saasClearDesk(final boolean showProgress, final DeskInfoModel deskInfo, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("tableTalvatiaId", deskInfo.getTermId());
        params.put("tableTermName", deskInfo.getTableNm());
        params.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.DESK_CLEAR, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress)
                    ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus rspStatus) {
                if (showProgress)
                    ActivityManager.getInstance().dismissDialog();
                if (rspStatus.success) {
                    try {

                        // On success the desk is only reset locally, and no server data is loaded
                        // back into it.
                        deskInfo.reset();
                        SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfo);
                        // 更新台位状态
                        DeskStateManager.getInstance().updateDeskModel(deskInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        rspStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        rspStatus.success = false;
                    }
                }
                // This is reported whether or not the clear succeeded.
                AppActionManager.getInstance().actionTable(2002, deskInfo, null, rspStatus);
                if (onDataListener != null) {
                    onDataListener.callBack(rspStatus);
                }
            }
        });
    }

    /**
     * 订单支付成功后自动清台
     *
     * @param model
     * @param onDataListener
     */
    public void saasClearDeskWithOrderDone(final boolean showProgress, final OrderModel model, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("tableTalvatiaId", model.getTableTalvatiaId());
        params.put("tableTermName", model.getTableTermName());
        params.put("orderState", model.getOrderState());
        params.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.DESK_CLEAR, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress)
                    ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus rspStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (rspStatus.success) {
                    try {
                        // The desk is looked up by the order's table id rather than taken from the
                        // caller. If it is not stored locally, the null dereference is caught and
                        // the call is reported as failed with the generic error message.
                        DeskInfoModel tableInfoModel = SqliteProductManager.getInstance().findDeskInfo(model.getTableTalvatiaId());

                        tableInfoModel.reset();
                        SqliteProductManager.getInstance().saveOrUpdateDeskInfo(tableInfoModel);
                        // 更新台位状态
                        DeskStateManager.getInstance().updateDeskModel(tableInfoModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                        rspStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        rspStatus.success = false;
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(rspStatus);
                }
            }
        });
    }


    /**
     * saas查询所有台位最新
     *
     * @param onDataListener
     */
    public void saasAllDeskState(boolean mustOffline, final OnDataListener onDataListener) {
        // A null table id makes the three-argument overload query every desk.
        saasDeskState(mustOffline, null, onDataListener);
    }

    /**
     * saas查询台位最新信息
     *
     * @param onDataListener
     */
    public void saasDeskState(String tableId, final OnDataListener onDataListener) {
        // Single-desk lookups through this overload always pass mustOffline as true.
        saasDeskState(true, tableId, onDataListener);
    }

    /**
     * saas查询台位最新信息
     *
     * @param onDataListener
     */
    public void saasDeskState(boolean mustOffline, final String tableId, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        final boolean queryAll = TextUtils.isEmpty(tableId);
        if (!queryAll) {
            params.put("tableTalvatiaId", tableId);
        }
        // On an offline server the request is routed offline only when the caller asks for it; on
        // any other server it is always routed offline, whatever mustOffline says.
        if (OfflineUtils.isOfflineServer() ? mustOffline : true) {
            params.mustOffline();
        }
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_QUERY_DESK_STATE, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus rspStatus) {
                super.onParseRspData(rspStatus);
                // A failed or empty response leaves status untouched, so onResponse still runs and
                // the listener still receives it.
                if (!rspStatus.success || rspStatus.obj == null) {
                    return;
                }
                try {
                    JSONArray objArr = (JSONArray) rspStatus.obj;
                    // The result is cleared before the loop. For a single desk, obj ends up as
                    // that desk, or null if it is not stored locally. For a whole-list query, obj
                    // stays null and callers get nothing in it.
                    rspStatus.obj = null;
                    List<DeskInfoModel> deskInfoList = new ArrayList<>();
                    for (int i = 0; i < objArr.length(); i++) {
                        JSONObject json = objArr.optJSONObject(i);
                        DeskInfoModel deskInfo = SqliteProductManager.getInstance().findDeskInfo(json.optString("tableTalvatiaId"));
                        if (deskInfo != null) {
                            deskInfo.loadInfo(json);
                            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfo);
                            // A single-desk result is pushed to the desk state manager here,
                            // already marked as updated. For that reason onResponse only refreshes
                            // the list UI for whole-list queries.
                            if (!queryAll) {
                                rspStatus.obj = deskInfo;
                                // 已经更新过数据
                                DeskStateManager.getInstance().updateDeskModel(deskInfo, true);
                            } else {
                                deskInfoList.add(deskInfo);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    rspStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    rspStatus.success = false;
                }
            }

            @Override
            public void onResponse(HttpStatus rspStatus) {

                // A single desk was already pushed in onParseRspData. Only a whole-list query
                // needs the list UI notified.
                if (!queryAll) {
                    // 单个台位查询 (已经在onParseRspData更新过数据)---
                } else {
                    // 更新全部台位 , 需要UI刷新
                    DeskStateManager.getInstance().notifyListUI("saasDeskState");
                }

                if (onDataListener != null) {
                    onDataListener.callBack(rspStatus);
                }
            }
        });
    }

    /**
     * 返回查询台位状态 (mustOffline时更新到数据库)
     *
     * @param mustOffline
     * @param tableId
     * @return
     */
    public HttpStatus saasDeskState(boolean mustOffline, String tableId) {
        HttpParams params = HttpUtils.getHttpParams();
        if (mustOffline) {
            params.mustOffline();
        }
        final boolean queryAll = TextUtils.isEmpty(tableId);

        if (!queryAll) {
            params.put("tableTalvatiaId", tableId);
        }
        HttpStatus<Object> rspStatus = HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_QUERY_DESK_STATE, params);

        // The list holds only desks found in local storage. Unknown table ids in the response are
        // dropped silently.
        if (rspStatus.success && rspStatus.obj != null) {
            try {
                String resultJson = rspStatus.obj.toString();
                JSONArray objArr = new JSONArray(resultJson);
                List<DeskInfoModel> deskInfoList = new ArrayList<>(objArr.length());
                for (int i = 0; i < objArr.length(); i++) {
                    JSONObject json = objArr.optJSONObject(i);
                    DeskInfoModel deskInfo = SqliteProductManager.getInstance().findDeskInfo(json.optString("tableTalvatiaId"));
                    if (deskInfo != null) {
                        deskInfo.loadInfo(json);
                        deskInfoList.add(deskInfo);
                    }
                }

                // 本地台位状态
                if (mustOffline)
                    SqliteProductManager.getInstance().saveOrUpdateDeskInfos(deskInfoList);
                if (!queryAll) {
                    // A single-desk query yields the first matched desk, or null when the id is
                    // not stored locally.
                    DeskInfoModel deskInfo = deskInfoList.size() > 0 ? deskInfoList.get(0) : null;
                    rspStatus.obj = deskInfo;

                } else {
                    rspStatus.obj = deskInfoList;
                }
                // The response desk list is refreshed only on an offline server, and only when
                // this response was not itself served by the offline path.
                if (OfflineUtils.isOfflineServer()) {
                    if (!rspStatus.offlineRequest) {
                        OrderUtils.refreshRspDeskStateList(deskInfoList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                rspStatus.msg = I18nUtils.getString(R.string.fu_wu_qi_shu_ju_jie_xi_cuo_wu);
                rspStatus.success = false;
            }
        }

        return rspStatus;
    }

}
