package com.talvatia.pay.saas.data;
import android.text.TextUtils;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.GasTimeCardInfoModel;
import com.talvatia.pay.saas.model.InvoinceTypeModel;
import com.talvatia.pay.saas.model.MemberLevelInfo;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.model.ShopVipInfoModel;
import com.talvatia.pay.saas.model.UserCardModel;
import com.talvatia.pay.saas.model.UserConsumeModel;
import com.talvatia.pay.saas.model.vipModels.QueryShortPhoneVipInfoModel;
import com.talvatia.pay.saas.params.FindVipPwdParams;
import com.talvatia.pay.saas.params.MemberQueryParams;
import com.talvatia.pay.saas.params.OrderInvoiceParams;
import com.talvatia.pay.saas.params.vip.BaseVipChargeParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.server.model.OrderUnionDetailModel;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据管理类
 */
public class DataManager implements DataInterface {

    public void orderRemovePartProductNoVerify(final DeskInfoModel deskInfoModel, final OrderModel beforeOrderModel, String dishCashierId, OrderProductModel beforeProductModel, double backNumber, String cancelReason, boolean needRefundStock, boolean isPrintTicket, OnDataListener<OrderModel> listener) {
        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_REMOVE_PART_GOODS;

        HttpParams httpParams = HttpUtils.getHttpParams();

        // 退菜数量不少于商品数量时整条退菜
        boolean backWhole = backNumber >= beforeProductModel.getGoodsNumber();
        if (backWhole) {
            httpUri = HttpUri.SAAS_HEAVY_ORDER_REMOVE_GOODS;
        }

        httpParams.put("cancelReason", cancelReason);//取消原因
        httpParams.put("tableTalvatiaId", beforeOrderModel.getTableTalvatiaId());//桌码id
        httpParams.put("tableTermName", beforeOrderModel.getTermName());//桌名
        httpParams.put("orderNo", beforeOrderModel.getOrderNo());//订单号

        httpParams.put("thirdOrderNo", beforeOrderModel.getThirdOrderNo());//第三方订单号

        httpParams.put("newBackPart", "1");//1-新部分

        HttpUtils.addOfflineOrderParams(httpParams, beforeOrderModel);

        boolean isBackStockRefund = needRefundStock;
        // The server flag is the inverse of needRefundStock. needRefundStock true sends "false",
        // meaning stock is restored.
        httpParams.put("isNotBackStock", Boolean.toString(!isBackStockRefund));//是否不恢复库存（true-不恢复库存）

        httpParams.put("dishCashierId", dishCashierId);

        // Whole-line removal uses the list form with one detail, and sends cashierDisAmt 0. The
        // partial form below sends single detail numbers plus the count.
        if (backWhole) {
            List<Long> detailNos = new ArrayList<>(1);
            detailNos.add(beforeProductModel.getDetailNo());
            httpParams.put("removeDetailList", detailNos);//明细流水号

            httpParams.put("removeThirdDetailList", Arrays.asList(beforeProductModel.getThirdDetailNo()));//第三方订单明细流水号

            httpParams.put("cashierDisAmt", 0L);//cashierDisAmt

        } else {
            httpParams.put("backNumber", StringHelp.formatDoubleCount(backNumber));//退菜部分数量
            httpParams.put("detailNo", beforeProductModel.getDetailNo());//明细流水号
            httpParams.put("thirdDetailNo", beforeProductModel.getThirdDetailNo());//第三方订单明细流水号

            // Only merchants with per-product multi-pay get a fresh third-party detail number for
            // the split-off part.
            if (LoginCtrl.getInstance().getUserModel().isProductMultiPay()) {
                httpParams.put("newThirdDetailNo", CartHelps.newThirdDetailNo(I18nUtils.getString(R.string.bu_fen_tui_cai)));//新第三方订单明细流水
            }

            // 合桌订单附带合单明细
            if (beforeOrderModel.isUnionTable() && beforeProductModel.getUnionDetailList() != null) {
                JSONArray jsonArray = new JSONArray();
                List<OrderUnionDetailModel> detailModels = beforeProductModel.getUnionDetailList();
                for (OrderUnionDetailModel detailModel : detailModels) {
                    jsonArray.put(detailModel.toJSONObject());
                }

                httpParams.put("unionDetailList", jsonArray);
            }
        }

        httpParams.mustOffline();

        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus hs) {
                // The dialog is dismissed on every response, success or not, before anything else
                // runs.
                ActivityManager.getInstance().dismissDialog();
                if (hs.success) {
                    // Any exception in these steps skips the rest of them and is swallowed, so
                    // hs.obj may still hold the raw response. The desk is still saved and the
                    // listener is still called.
                    try {
                        String json = hs.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                        if (orderModel != null) {
                            orderModel.setJson(json);
                            // The desk amount follows the server's cashierDisAmt of the updated
                            // order. It is only set when parsing gave an order.
                            deskInfoModel.setOrderAmt(orderModel.getCashierDisAmt());
                        }

                        // 酒水单不打印重餐订单小票
                        if (!ConstHelps.isBarBusiOrder(beforeOrderModel)) {
                            boolean printRefundCustomer = SSAppConfig.getTicketConfig().isPrintRefundDishCustomerTicket();
                            PrintManager.getInstance().printHeavyOrder(orderModel, isPrintTicket, printRefundCustomer);
                        }

                        DeskStateManager.getInstance().updateOrderModel(orderModel); // 刷新订单

                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);

                        // The listener receives the parsed OrderModel instead of the raw JSON.
                        hs.obj = orderModel;

                        if (orderModel.isErrorAmt()) {
                            // 订单金额异常时刷新异常订单
                            refreshErrorOrder(orderModel, null);
                        }

                        // 加入待出品列表
                        OrderManager.getInstance().addWaitProductList(false, orderModel);
                    } catch (Exception e) {
                    }

                    // This sits outside the try, so desk info is saved on every successful
                    // response, even when the order steps failed.
                    SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                }
                // The listener is called for both success and failure; it may be null.
                if (listener != null) {
                    listener.callBack(hs);
                }
            }

        });
    }

    public void orderDeleteProductListNoVerify(final OrderModel beforeOrderModel, List<OrderProductModel> listProduct, OnDataListener<OrderModel> listener) {

        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_DELETE_GOODS;

        HttpParams httpParams = HttpUtils.getHttpParams();

        // Deleting a product list always sends an empty cancel reason.
        httpParams.put("cancelReason", "");//取消原因
        httpParams.put("tableTalvatiaId", beforeOrderModel.getTableTalvatiaId());//桌码id
        httpParams.put("tableTermName", beforeOrderModel.getTermName());//桌名
        httpParams.put("orderNo", beforeOrderModel.getOrderNo());//订单号

        httpParams.put("thirdOrderNo", beforeOrderModel.getThirdOrderNo());//第三方订单号

        // Sets drop repeated detail numbers, so a product listed twice is sent once. The sets
        // follow no list order. An empty product list sends empty sets.
        HashSet<Long> listProductDetailNo = new HashSet<>(listProduct.size());
        HashSet<String> listThirdDetailNo = new HashSet<>(listProduct.size());

        for (OrderProductModel item : listProduct) {
            listProductDetailNo.add(item.getDetailNo());
            listThirdDetailNo.add(item.getThirdDetailNo());
        }
        httpParams.put("removeDetailList", listProductDetailNo);//明细流水号
        httpParams.put("removeThirdDetailList", listThirdDetailNo);//第三方订单明细流水号

        httpParams.mustOffline();

        HttpUtils.addOfflineOrderParams(httpParams, beforeOrderModel);

        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus hs) {
                ActivityManager.getInstance().dismissDialog();
                if (hs.success) {
                    try {
                        String json = hs.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                        if (orderModel != null) {
                            // The desk is looked up by table id. When it is not stored locally,
                            // the order is still saved and published, and only the desk amount
                            // update is skipped.
                            DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(beforeOrderModel.getTableTalvatiaId());
                            orderModel.setJson(json);
                            SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                            if (deskInfoModel != null) {
                                deskInfoModel.setOrderAmt(orderModel.getCashierDisAmt());
                                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                            }
                            DeskStateManager.getInstance().updateOrderModel(orderModel); // 刷新订单
                            OrderManager.getInstance().notifyOrder(orderModel);
                        }
                        // If parsing returned null, the listener receives null as hs.obj while
                        // hs.success stays true.
                        hs.obj = orderModel;
                    } catch (Exception e) {

                    }
                }
                if (listener != null) {
                    listener.callBack(hs);
                }
            }

        });
    }

    public void updateErrorOrderAmt(long orderAmt, final OrderModel orderModel, final OnDataListener listener) {

        HttpParams httpParams = HttpUtils.getHttpParams();
        // Appending "" turns the order number into the string the signed parameter takes.
        httpParams.putSignParam("orderNo", orderModel.getOrderNo() + "");//订单号
        httpParams.put("cashierDisAmt", orderAmt);//异常订单金额

        HttpUtils.asyncWithUri(HttpUri.REFRESH_ERROR_ORDER_AMT, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                ActivityManager.getInstance().dismissDialog();

                if (hs.success) {
                    DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(orderModel.getTableTalvatiaId());
                    // When the desk is not stored locally, this returns before the listener is
                    // called, so the caller gets no callback.
                    if (deskInfoModel == null) {
                        return;
                    }
                    // With auto clear on, the desk is reset and its pending heavy products
                    // cleared. Otherwise only its state is set to "04".
                    if (LoginCtrl.getInstance().getUserModel().isAutoClearDesk()) {
                        deskInfoModel.reset();
                        CartHelps.clearPeedingHeavyProducts(deskInfoModel);
                    } else {
                        deskInfoModel.setTableState("04");
                    }
                    SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                    DeskStateManager.getInstance().notifyDeskInfoEvent(deskInfoModel);
                }
                // The listener is called without a null check, so callers must pass one.
                listener.callBack(hs);
            }
        });
    }

    public void customInvoice(OrderInvoiceParams params, final OnDataListener listener) {

        HttpParams httpParams = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), params);

        HttpUtils.asyncWithUri(HttpUri.CUSTOM_DRAW_INVOICE, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (hs.success) {
                    try {
                        // A body that is not JSON, or has no "invoiceUrl" key, makes getString or
                        // the constructor throw JSONException. The call is then reported as
                        // failed.
                        JSONObject jsonObject = new JSONObject(hs.obj.toString());
                        String invoiceUrl = jsonObject.getString("invoiceUrl");
                        hs.obj = invoiceUrl;
                    } catch (JSONException e) {
                        hs.success = false;
                    }
                }
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }


    public void getInvoinceTypeList(OrderModel orderModel, final OnDataListener listener) {

        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderModel.getOrderNo() + "");
        HttpUtils.asyncWithUri(HttpUri.GET_INVOICE_TYPE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (hs.success) {
                    hs.obj = ObjectJsonMapper.parseJsonList(hs.obj.toString(), new TypeToken<List<InvoinceTypeModel>>() {
                    });
                }
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }

    public void getChargeInvoiceType(final OnDataListener listener) {

        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.GET_INVOICE_CONFIG, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus hs) {
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }

    public void getMerRule(MemberInfoModel memberInfoModel, final OnDataListener<List<RechargeRuleModel>> listener) {
        HttpUri uri = HttpUri.GET_MER_RULE;
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.packageMemberParams(params, memberInfoModel, false);

        HttpUtils.asyncWithUri(uri, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                ActivityManager.getInstance().dismissDialog();
                if (hs.success) {
                    // 排序：其他规则在前，比例规则只保留一条，手动规则只保留一条并排在最后
                    List<RechargeRuleModel> listStart = ObjectJsonMapper.parseJsonList(hs.obj.toString(), new TypeToken<List<RechargeRuleModel>>() {
                    });
                    // Result order: every other supported rule first, then at most one ratio rule,
                    // then at most one manual rule last. Unsupported types are dropped, and later
                    // duplicates of ratio or manual rules are ignored.
                    List<RechargeRuleModel> listData = new LinkedList<>();
                    boolean hasAddBili = false; // 是否已添加比例规则
                    boolean hasAddRule = false; // 是否已添加手动规则
                    for (RechargeRuleModel item : listStart) {
                        if (item.isSupportRuleType()) {
                            if (item.isBiLiType()) {
                                if (!hasAddBili) {
                                    if (hasAddRule) {
                                        // 插到手动规则之前
                                        listData.add(listData.size() - 1, item);
                                    } else {
                                        listData.add(item);
                                    }
                                    hasAddBili = true;
                                }
                            } else if (item.isManualType()) {
                                if (!hasAddRule) {
                                    listData.add(item);
                                    hasAddRule = true;
                                }
                            } else {
                                // 其他规则插到最前边
                                listData.add(0, item);
                            }
                        }
                    }

                    hs.obj = listData;
                }
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }

    public void getRechargePayRule(MemberInfoModel memberInfoModel, final OnDataListener<List<RechargeRuleModel>> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.packageMemberParams(httpParams, memberInfoModel, false);
        HttpUtils.asyncWithUri(HttpUri.GET_RECHARGE_PAY_RULE, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                ActivityManager.getInstance().dismissDialog();
                if (hs.success) {
                    // A success with no body passes hs.obj through as null instead of parsing.
                    if (hs.obj != null) {
                        hs.obj = ObjectJsonMapper.parseJsonList(hs.obj.toString(), new TypeToken<List<RechargeRuleModel>>() {
                        });
                    }
                }
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }

    public void findNewPwd(FindVipPwdParams params, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), params);
        HttpUtils.asyncWithUri(HttpUri.FIND_NEW_VIP_PWD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }

    public void getUserConmeList(MemberQueryParams memberQueryParams, final OnDataListener<List<UserConsumeModel>> listener) {
        HttpUri uri = HttpUri.GET_USER_CONSUME_LIST;
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("openId", memberQueryParams.openId);
        // The consume list is always queried with showType "0". The caller's pageIndex is sent as
        // pageNum.
        params.putSignParam("showType", "0");
        params.put("pageSize", memberQueryParams.pageSize); // 每页条数
        params.put("pageNum", memberQueryParams.pageIndex); // 页码
        params.put("beginTimeStr", memberQueryParams.beginTime); // 开始时间
        params.put("endTimeStr", memberQueryParams.endTime); // 结束时间
        HttpUtils.asyncWithUri(uri, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                ActivityManager.getInstance().dismissDialog();
                if (hs.success) {
                    try {
                        hs.obj = ObjectJsonMapper.parseJsonList(hs.obj.toString(), new TypeToken<List<UserConsumeModel>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }

    public void goBuyCard(BaseVipChargeParams.VipBuyCardParams vipBuyCardParams, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.packageMemberParams(httpParams, vipBuyCardParams, true);

        // Optional fields are sent only when set. An empty payType or barCode, or a cardAmt of 0
        // or less, leaves the key out.
        if (!TextUtils.isEmpty(vipBuyCardParams.payType)) {
            httpParams.put("payType", vipBuyCardParams.payType);
        }
        if (!TextUtils.isEmpty(vipBuyCardParams.barCode)) {
            httpParams.put("barCode", vipBuyCardParams.barCode);
        }

        if (vipBuyCardParams.cardAmt > 0) {
            httpParams.put("cardAmt", vipBuyCardParams.cardAmt);
        }

        httpParams.putSignParam("mchntOrderNo", vipBuyCardParams.mchntOrderNo);
        httpParams.putSignParam("timesCardId", vipBuyCardParams.timesCardId + "");
        httpParams.put("userCardId", vipBuyCardParams.userCardId);
        httpParams.put("chargeRuleId", vipBuyCardParams.chargeRuleId);

        httpParams.put("promoterNo", vipBuyCardParams.promoterNo);
        httpParams.put("selectMerType", vipBuyCardParams.selectMerType);

        HttpUtils.asyncWithUri(HttpUri.GO_BUY_CARD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(hs);
                }
            }
        });
    }

    public void queryByShortPhone(String shortPhone, OnDataListener onDataListener) {
        // The short form queries by phone with no query type and an empty user type.
        queryByShortPhone(shortPhone, null, "", onDataListener);
    }


    public void queryByShortPhone(String shortPhone, String queryType, String qryUserType, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // A switch on a null String throws NullPointerException, so null is mapped to "" and takes
        // the default branch.
        if (queryType == null) {
            queryType = "";
        }
        switch (queryType) {
            // Type "03" adds the by-name flag. Both branches sign shortPhone the same way.
            case "03":
                httpParams.put("queryByName", "1"); // 根据姓名查
                httpParams.putSignParam("shortPhone", shortPhone);
                break;
            default:
                httpParams.putSignParam("shortPhone", shortPhone);
                break;
        }

        // 版本号控制
        httpParams.put("morePhoneVer", "2");
        httpParams.put("qryUserType", qryUserType);

        // This overload shows the dialog itself; the response always dismisses it.
        ActivityManager.getInstance().showDialog();
        HttpUtils.asyncWithUri(HttpUri.QUERY_BY_SHORYT_PHONE, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                ActivityManager.getInstance().dismissDialog();
                if (hs.success) {
                    hs.obj = ObjectJsonMapper.parseJsonList(hs.obj.toString(), new TypeToken<List<QueryShortPhoneVipInfoModel>>() {
                    });
                }
                if (onDataListener != null) {
                    onDataListener.callBack(hs);
                }
            }
        });
    }

    public void buyCardQuery(BaseVipChargeParams.VipBuyCardParams queryParams, OnDataListener onDataListener) {
        // A null params object returns at once and the listener is never called.
        if (queryParams == null) {
            return;
        }
        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.packageMemberParams(httpParams, queryParams, true);

        // Main-scan purchases are queried by the main-scan order number, others by the merchant
        // order number.
        httpParams.putSignParam("mchntOrderNo", queryParams.isUseMainScan ? queryParams.mainScanOrderNo : queryParams.mchntOrderNo); // 商户订单号
        httpParams.putSignParam("timesCardId", queryParams.timesCardId + "");
        HttpUtils.asyncWithUri(HttpUri.BUY_CARD_QUERY, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (onDataListener != null) {
                    onDataListener.callBack(hs);
                }
            }
        });
    }

    public void getUserCardList(String orderNo, String openId, OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderNo);
        httpParams.putSignParam("openId", openId);

        HttpUtils.asyncWithUri(HttpUri.GET_USER_CARD_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (hs.success) {
                    UserCardModel userCardModel = null;
                    try {
                        // A parse failure leaves hs.obj as null while hs.success stays true.
                        userCardModel = ObjectJsonMapper.parseJsonObject(hs.obj.toString(), UserCardModel.class);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    hs.obj = userCardModel;
                }
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }

    public void getGasCardList(MemberInfoModel queryParams, OnDataListener listener) {
        getMerCardList("01", queryParams, listener);
    }

    public void queryGasCardInfo(String timesCardId, MemberInfoModel memberInfoModel, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();

        httpParams.putSignParam("timesCardId", timesCardId);
        HttpUtils.packageMemberParams(httpParams, memberInfoModel, true);

        HttpUtils.asyncWithUri(HttpUri.QUERY_OIL_CARD_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (hs.success) {
                    try {
                        // A parse failure leaves hs.obj as the raw response, with hs.success still
                        // true. The same holds for the level list and shop member info below.
                        GasTimeCardInfoModel timeCardInfoModel = ObjectJsonMapper.parseJsonObject(hs.obj.toString(), GasTimeCardInfoModel.class);
                        hs.obj = timeCardInfoModel;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(hs);
                }
            }
        });
    }

    public void queryMemLevelInfoList(OnDataListener onDataListener) {

        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.asyncWithUri(HttpUri.QUERT_MEMLEVEL_INFO_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (hs.success) {
                    try {
                        hs.obj.toString();
                        hs.obj = ObjectJsonMapper.parseJsonList(hs.obj.toString(), new TypeToken<List<MemberLevelInfo>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (onDataListener != null) {
                    onDataListener.callBack(hs);
                }
            }
        });
    }

    public void loadShopMemberInfo(final OnDataListener onDataListener) {

        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.asyncWithUri(HttpUri.GET_SHOP_MEMBER_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (hs.success) {
                    try {
                        ShopVipInfoModel shopVipInfoModel = ObjectJsonMapper.parseJsonObject(hs.obj.toString(), ShopVipInfoModel.class);
                        hs.obj = shopVipInfoModel;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(hs);
                }
            }
        });
    }


}
