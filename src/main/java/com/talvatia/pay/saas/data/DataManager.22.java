package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ProductCountMessage;
import com.talvatia.pay.saas.model.AddProductData;
import com.talvatia.pay.saas.model.LogisticsManageOrderModel;
import com.talvatia.pay.saas.model.PeroidModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ShopSpecItemModel;
import com.talvatia.pay.saas.model.StrapInfoModel;
import com.talvatia.pay.saas.model.StrapListModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.model.vipModels.VipOrderDetailModel;
import com.talvatia.pay.saas.params.ChangeProductCountParams;
import com.talvatia.pay.saas.params.MakeProductParams;
import com.talvatia.pay.saas.params.ScrapInfoParams;
import com.talvatia.pay.saas.params.ScrapQueryParams;
import com.talvatia.pay.saas.params.SmileInitParams;
import com.talvatia.pay.saas.params.StockProductParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * Each request starts from HttpUtils.getHttpParams() and runs asynchronously, and results reach
 * the caller as an HttpStatus through OnDataListener. Methods that show the loading dialog in
 * onHttpStart mostly dismiss it in onResponse. The order of parsing in onParseRspData, then the
 * local store update, then the callback keeps SQLite ahead of listeners.
 */
public class DataManager implements DataInterface {

    public void getPeriodSalesList(String queryType, String startTimeStr, String endTimeStr,
                                   boolean queryPackageDetail, final String historyQuery, final OnDataListener<List<PeroidModel>> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        httpParams.put("dataPrecision", "01");
        // queryHideOrder is "0" when permission "501402" is granted and "1" otherwise.
        boolean checkPermission = AppPermissionHelps.actionCheckPermission("501402");
        httpParams.put("queryHideOrder", checkPermission ? "0" : "1");
        if (!TextUtils.isEmpty(queryType)) {
            httpParams.put("queryType", queryType);
        }
        if (!TextUtils.isEmpty(startTimeStr)) {
            httpParams.put("startTimeStr", startTimeStr);
        }
        if (!TextUtils.isEmpty(endTimeStr)) {
            httpParams.put("endTimeStr", endTimeStr);
        }
        // Unlike the time fields, historyQuery is left out only when it is null, so an empty
        // string is still sent.
        if (historyQuery != null) {
            httpParams.put("timeQueryType", historyQuery);
        }
        if (queryPackageDetail) {
            httpParams.put("queryPackageDetail", "1");
        }
        HttpUtils.asyncWithUri(HttpUri.GET_HOURS_STATIS_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();

            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();

                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // A failed response is passed on untouched.
                if (!httpStatus.success) {
                    return;
                }
                try {
                    JSONArray array = (JSONArray) httpStatus.obj;
                    List<PeroidModel> data = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject returns null for an element that is not an object. The
                        // resulting exception fails the whole list, so the listener never gets a
                        // partial list.
                        PeroidModel p = ObjectJsonMapper.parseJsonObject(array.optJSONObject(i).toString(), PeroidModel.class);
                        data.add(p);
                    }
                    httpStatus.obj = data;
                } catch (Exception e) {
                    XLog.e("getSalesGoodsSpacList 接口处理异常", e);
                    // A parse failure turns the status into a failure with a generic message, so
                    // callers see one error path.
                    httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    httpStatus.success = false;
                }
            }
        });
    }

    @Override
    public void takeStock(final boolean strap, final String remark, ChangeProductCountParams changeProductCountParams, final OnDataListener onDataListener) {
        // A strap call verifies the ProductAcrap action, and any other call verifies
        // UpdateProductCount. A failed verification sends no request and reports code "-2" with
        // the verification message.
        ActivityManager.getInstance().verifyMenuAction(strap?VerifyAction.ProductAcrap:VerifyAction.UpdateProductCount, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean success, String msg, VerifyMenuModel verifyMenuModel) {
                if(success){
                    takeStockNoVerify(strap, remark, changeProductCountParams,onDataListener);
                }else{
                    onDataListener.callBack(new HttpStatus<>("-2", msg));
                }
            }
        });
    }

    @Override
    public void smileInit(SmileInitParams smileInitParams, OnDataListener onDataListener) {
        // With no Tpay base URL configured, the listener gets a status carrying a not-supported
        // message and no request is made.
        if (TextUtils.isEmpty(LMAppConfig.getTpayUrl())) {
            HttpStatus status = new HttpStatus();
            status.msg = I18nUtils.getString(R.string.bu_zhi_chi_gai_fu_wu);
            onDataListener.callBack(status);
            return;
        }
        HttpParams httpParams = HttpUtils.getHttpParamJSON(new HttpParams(), smileInitParams);
        HttpUtils.asyncWithUri(LMAppConfig.getTpayUrl(), HttpUri.TPAY_SMILE_INIT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();

            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                onDataListener.callBack(httpStatus);
            }
        });
    }

    public void queryUserOrderDetail(String openId, String paySsn, final OnDataListener<VipOrderDetailModel> orderDetailModelOnDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("openId", openId);
        httpParams.put("paySsn", paySsn);
        HttpUtils.asyncWithUri(HttpUri.QUERY_USER_ORDER_DETAIL, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                // obj is turned into a VipOrderDetailModel only on success. On failure it reaches
                // the listener as returned.
                if (httpStatus.success) {

                    VipOrderDetailModel orderDetailModel = new VipOrderDetailModel();
                    orderDetailModel.parseWithJSON(httpStatus.obj.toString());
                    httpStatus.obj = orderDetailModel;
                }

                if (orderDetailModelOnDataListener != null) {
                    orderDetailModelOnDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void takeStockNoVerify(final boolean strap, final String remark, final ChangeProductCountParams changeProductCountParams, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), changeProductCountParams);
        HttpUtils.asyncWithUri(strap ? HttpUri.PRODUCT_SCRAP : HttpUri.TAKE_STOCK, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success && (changeProductCountParams.checkState == "12" || changeProductCountParams.checkState == "02")) {
                    //盘点・报废 成功 更新库存
                    List<Long> goodsIds = new ArrayList<>();
                    List<Double> goodsCounts = new ArrayList<>();
                    for (ChangeProductCountParams.CountProduct product : changeProductCountParams.detailList) {
                        goodsIds.add(product.goodsId);
                        // Scrap quantities are negated so that addProductCount subtracts them. For
                        // example, scrapping 3 adds -3. A stock-take passes the counted value
                        // unchanged to updateProductCount.
                        goodsCounts.add(strap ? -product.incomeCount : product.incomeCount);
                    }
                    if (strap) {
                        SqliteProductManager.getInstance().addProductCount(goodsIds, goodsCounts);
                    } else {
                        SqliteProductManager.getInstance().updateProductCount(goodsIds, goodsCounts);
                    }
                    // The message carries the same id and count lists that were written to SQLite,
                    // so listeners see the values that were applied.
                    EventBusHelp.post(new ProductCountMessage(false, goodsIds, goodsCounts));
                }

                onDataListener.callBack(httpStatus);
            }
        });
    }

    public void queryGoodsScrapList(ScrapQueryParams scrapQueryParams, OnDataListener<List<StrapListModel>> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // With null params, only the base parameters are sent, with no paging or filters.
        if (scrapQueryParams != null) {
            if (!TextUtils.isEmpty(scrapQueryParams.beginTimeStr)) {
                httpParams.put("beginTimeStr", scrapQueryParams.beginTimeStr);
            }
            if (!TextUtils.isEmpty(scrapQueryParams.endTimeStr)) {
                httpParams.put("endTimeStr", scrapQueryParams.endTimeStr);
            }
            if (!TextUtils.isEmpty(scrapQueryParams.queryParam)) {
                httpParams.put("queryParam", scrapQueryParams.queryParam);
            }
            httpParams.put("pageNum", scrapQueryParams.pageNum);
            httpParams.put("pageSize", scrapQueryParams.pageSize);
        }
        HttpUtils.asyncWithUri(HttpUri.QUERY_GOODS_SCRAP_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // A successful response with null obj reaches the listener unparsed. A parse error
                // becomes a failure that carries the exception message.
                if (httpStatus.success && httpStatus.obj != null) {
                    try {
                        httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(),
                                new TypeToken<List<StrapListModel>>() {
                                });

                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.success = false;
                        httpStatus.msg = e.getMessage();
                    }
                }
            }
        });
    }

    public void queryGoodsScrapDetail(ScrapInfoParams scrapInfoParams, OnDataListener<List<StrapInfoModel>> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        if (scrapInfoParams != null) {
            // checkId is sent boxed as a Long.
            httpParams.put("checkId", Long.valueOf(scrapInfoParams.checkId));
            httpParams.put("pageNum", scrapInfoParams.pageNum);
            httpParams.put("pageSize", scrapInfoParams.pageSize);
        }
        HttpUtils.asyncWithUri(HttpUri.QUERY_GOODS_SCRAP_DETAIL, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    try {
                        httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(),
                                new TypeToken<List<StrapInfoModel>>() {
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.success = false;
                        httpStatus.msg = e.getMessage();
                    }
                }
            }
        });
    }

    /**
     * This sends the same pair as sellOutProduct with a limit of -1: state "0" and limit "-1".
     */
    public void sellOutProductClear(List<Long> goodsIds, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("goodsIdList", goodsIds);
        httpParams.put("sellOutState", "0");
        httpParams.put("saleCopiesLimit", "-1");
        HttpUtils.asyncWithUri(HttpUri.SELL_OUT, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void sellOutProduct(final ProductModel shopData, final String sellOut, final double saleCopiesLimit, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("goodsIdList", Arrays.asList(shopData.getGoodsId()));
        if (sellOut != null) {
            httpParams.put("sellOutState", sellOut);
        }
        // A saleCopiesLimit of 0 means no limit change and keeps the sellOut argument as given. A
        // positive limit forces sellOutState "1", and -1 forces "0", overriding sellOut. For
        // example, sellOut "0" with a limit of 5 sends "1". Other negative limits are sent with
        // sellOut left as it is.
        if (saleCopiesLimit != 0) {
            httpParams.put("saleCopiesLimit", Double.valueOf(saleCopiesLimit));
            if (saleCopiesLimit > 0) {
                //大于0 则控制为沽清状态 1
                httpParams.put("sellOutState", "1");
            }
            if (saleCopiesLimit == -1) {
                //等于-1 则取消沽清
                httpParams.put("sellOutState", "0");
            }
        }
        HttpUtils.asyncWithUri(HttpUri.SELL_OUT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                try {
                    // The local product is changed and saved in every response, whatever
                    // httpStatus.success is. The stored sell-out flag comes from the sellOut
                    // argument. Errors from saving are swallowed so that the listener is still
                    // called.
                    if (saleCopiesLimit != 0) {
                        shopData.setSaleCopiesLimit(StringHelp.formatDoubleCount(saleCopiesLimit));
                    }
                    if (sellOut != null) {
                        shopData.setIsSellOut(sellOut);
                    }
                    SqliteProductManager.getInstance().saveOrUpdateSimpleProduct(shopData);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }

            }
        });

    }

    public void querySpecSellOutList(final boolean isLoading, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.QUERY_SPEC_SELL_OUT, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                parseProductSpecList(httpStatus);
            }

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The same flag controls both show and dismiss, so the dialog calls stay paired.
                if (isLoading) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (isLoading) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });

    }

    public void updateSpecSellOut(long detailTempId, final boolean isSell, OnDataListener listener) {
        // An id with no local spec item returns here without a request and without calling the
        // listener.
        ShopSpecItemModel item = SqliteProductManager.getInstance().getSpecItem(detailTempId);
        if (item == null) {
            return;
        }
        updateSpecSellOut(item, isSell, listener);
    }

    public void updateSpecSellOut(ShopSpecItemModel item, final boolean isSell, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("detailTempIdList", Arrays.asList(item.getDetailTempId()));
        httpParams.put("isSellOut", isSell ? "1" : "0");
        HttpUtils.asyncWithUri(HttpUri.UPDATE_SPEC_SELL_OUT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                // The local spec is updated only after the server accepts the change. Failures in
                // the local update are swallowed, and the listener still gets the server status.
                if (httpStatus.success) {
                    try {
                        //设置成功
                        item.setSellOut(isSell);
                        // 更新数据
                        SqliteProductManager.getInstance()
                                .saveOrUpdateShopSpecs(item.getSpecTempId(), item.getDetailTempId(), isSell);
                        SqliteProductManager.getInstance().refreshSpecData();
                        EventBusHelp.post(new BaseMessage(51));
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

    public void updateSpecSellOut(List<Long> detailTempIdList, final boolean isSell, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("detailTempIdList", detailTempIdList);
        httpParams.put("isSellOut", isSell ? "1" : "0");
        HttpUtils.asyncWithUri(HttpUri.UPDATE_SPEC_SELL_OUT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            // The list variant writes SQLite in onParseRspData, which happens before onResponse
            // dismisses the dialog and notifies the listener. It posts message 52, while the
            // single-item variant posts 51.
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (!httpStatus.success) {
                    return;
                }
                // Each id is looked up again from SQLite to get its specTempId, which
                // saveOrUpdateShopSpecs needs.
                for (long detailTempId : detailTempIdList) {
                    ShopSpecItemModel item = SqliteProductManager.getInstance().getSpecItem(detailTempId);
                    // 更新数据
                    SqliteProductManager.getInstance()
                            .saveOrUpdateShopSpecs(item.getSpecTempId(), item.getDetailTempId(), isSell);
                }
                SqliteProductManager.getInstance().refreshSpecData();
                EventBusHelp.post(new BaseMessage(52));

            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }

            }

        });
    }

    public void querySpProductInfo(long id, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("goodsId", Long.valueOf(id));
        HttpUtils.asyncWithUri(HttpUri.QUERY_PRODUCT_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    try {
                        // A parse failure turns a server success into a failure with a
                        // product-data message.
                        httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), AddProductData.class);
                    } catch (Exception e) {
                        XLog.e("selectSpProduct 处理失败", e);
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.shang_pin_shu_ju_chu_li_shi_bai);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void prouctStock(StockProductParams stockProductParams, OnDataListener onDataListener) {

        // purchaseSortType 1 reverses detailList in place, and 2 sorts it ascending by goodsSn.
        // Any other value keeps the caller's order. The request body and the local count loop in
        // onResponse both see the reordered list.
        int sType = LoginCtrl.getInstance().getUserModel().getPurchaseSortType();
        switch (sType) {
            case 1:
                //逆序
                Collections.reverse(stockProductParams.detailList);
                break;
            case 2:
                //升序
                Collections.sort(stockProductParams.detailList, (product, t1) -> {
                    if (product.goodsSn > t1.goodsSn)
                        return 1;
                    else if (product.goodsSn == t1.goodsSn)
                        return 0;
                    else
                        return -1;
                });
                break;
        }
        HttpParams params = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), stockProductParams);
        // The product-count lock is set before the request is sent. It is cleared in onResponse
        // after the local counts are applied, on both success and failure.
        AppWorkManager.getInstance().setLockProductCount(true);
        HttpUtils.asyncWithUri(HttpUri.PRODUCT_STOCK, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    List<LogisticsManageOrderModel> stockOviList = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<LogisticsManageOrderModel>>() {
                    });
                    if (!stockOviList.isEmpty()) {
                        // obj is replaced by the first order only when the parsed list is
                        // non-empty. Otherwise the listener gets the list as parsed.
                        httpStatus.obj = stockOviList.get(0);
                    }
                    // Local stock changes at once only when isManualConfirm is "0". orderType "01"
                    // adds the counts, and every other order type subtracts them.
                    if (stockProductParams.isManualConfirm.equals("0")) {
                        boolean inStock = stockProductParams.orderType.equals("01");
                        List<Long> ids = new ArrayList<>();
                        List<Double> countsList = new ArrayList<>();

                        for (StockProductParams.StockProduct stockProduct : stockProductParams.detailList) {
                            // When tmpGoodsId differs from goodsId, both ids get an entry: goodsId
                            // with incomeCount and tmpGoodsId with tmpGoodsCount. When they are
                            // equal, only tmpGoodsCount is applied. For example, an in-stock order
                            // with goodsId 7/incomeCount 2 and tmpGoodsId 9/tmpGoodsCount 4 gives
                            // ids [7, 9] and counts [2, 4]. Any other order type gives [-2, -4].
                            // ids and countsList must stay index-aligned.
                            if (stockProduct.tmpGoodsId != stockProduct.goodsId) {
                                ids.add(stockProduct.goodsId);
                                double incomeCount = stockProduct.incomeCount;
                                if (!inStock) {
                                    incomeCount = -incomeCount;
                                }
                                countsList.add(incomeCount);
                            }
                            ids.add(stockProduct.tmpGoodsId);
                            double tmpGoodsCount = stockProduct.tmpGoodsCount;
                            if (!inStock) {
                                tmpGoodsCount = -tmpGoodsCount;
                            }
                            countsList.add(tmpGoodsCount);
                        }
                        SqliteProductManager.getInstance().addProductCount(ids, countsList);
                        EventBusHelp.post(new ProductCountMessage(false, ids, countsList));
                    }
                }
                AppWorkManager.getInstance().setLockProductCount(false);
                onDataListener.callBack(httpStatus);
            }
        });

    }

    public void makeProuct(MakeProductParams makeProductParams, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), makeProductParams);
        HttpUtils.asyncWithUri(HttpUri.MAKE_PRODUCT, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                // Printing runs only after a successful make. A print error is swallowed so that
                // the listener still receives the server result.
                if (httpStatus.success) {
                    //打印
                    try {
                        PrintManager.getInstance().printMakeProducts(makeProductParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                onDataListener.callBack(httpStatus);
            }
        });
    }
}
