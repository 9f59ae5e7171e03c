package com.talvatia.pay.saas.calc;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.saas.order.client.data.DisTimesCardInfo;
import com.talvatia.saas.order.client.data.OrderPayData;
import com.talvatia.saas.order.client.data.config.ScteDiscountInfo;
import com.talvatia.saas.order.client.data.req.CashierDisRequireData;
import com.talvatia.saas.order.client.data.req.FullOrderDisRequireData;
import com.talvatia.saas.order.client.data.req.GroupPayRequireData;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.CheckPayTypeRsp;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.service.OrderDisService;
import com.talvatia.saas.order.client.tax.model.ManualModifyTaxData;
import com.talvatia.saas.order.client.tip.model.TipConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppCalcManager implements AppCalcInterface {
    private OrderDisReqData tableOrderDisReqData;
    SaasLogWriter logWriter;
    OrderDisService tableOrderDisService = new OrderDisService();


    TipConfigModel shopTipConfigModel = null;
    TipConfigModel currentTipConfig;
    CashierDisRequireData cashierDisRequireData;
    HashMap<Long, ScteDiscountInfo> allDiscountItemMap = new HashMap<>();
    /**
     * 会员优惠类型
     */
    List<String> selectMemberDisTypeList = new ArrayList<>(4);
    /**
     * 储存 优惠券 key=活动id value=数量
     */
    HashMap<Long, Long> selectCouponMap = new HashMap<>();
    /**
     * 储存选择的 分次卡明细
     */
    HashMap<Long, DisTimesCardInfo> selectTimeMap = new HashMap<>();
    /**
     * 积分抵扣的值
     */
    long memberPointValue = -1l;

    LinkedHashMap<Long, FullOrderDisRequireData> selectDiscountListMap = new LinkedHashMap<>();
    /** 储存团购券信息 */
    LinkedHashMap<String, GroupPayRequireData> groupPayListMap = new LinkedHashMap<>();

    HashMap<Long, List<String>> freeTaxData = new HashMap<>();
    HashMap<Long, ManualModifyTaxData> manualModifyTaxData = new HashMap<>();
    OldWeakInfoModel oldWeakUserInfoData = null;
    HashMap<Long, Long> manualSurchargeData = new HashMap<>();

    OrderDisService orderDisService;
    private OrderDisReqData orderDisReqData;
    OrderDisCalcRspData orderDisCalcRspData;
    List<FullOrderDisRequireData> selectOrderDisList;

    @Override
    public CheckPayTypeRsp checkPay(PayTypeModel payTypeModel) {
        // Returns null when there is no pay type or no previous calculation result. When nothing
        // remains to pay, it returns an empty response and leaves payInfo and the service
        // untouched.
        if (payTypeModel != null && orderDisCalcRspData != null) {
            if (orderDisCalcRspData.getOrderPayAmt() <= 0) {
                return new CheckPayTypeRsp();
            } else {
                // Balance is checked before hasDiscount, so a balance pay type with a discount is
                // still sent as "YFK".
                if (payTypeModel.isBalance()) {
                    orderDisReqData.getPayInfo().setPayType("YFK");
                } else if (payTypeModel.hasDiscount()) {
                    orderDisReqData.getPayInfo().setPayType("GROUP_PAY");
                } else {
                    orderDisReqData.getPayInfo().setPayType("OTHER_PAY");
                }
                orderDisReqData.getPayInfo().setPayName(payTypeModel.getPayName());
                // These flags come from the last stored calculation, so it must be current before
                // checkPay runs.
                orderDisReqData.getPayInfo().setHasCouponDis(orderDisCalcRspData.getCouponDisData().getCouponTotalDisAmt() > 0);
                orderDisReqData.getPayInfo().setHasIntegerDis(orderDisCalcRspData.getIntegralDisData().getIntegralDisAmt() > 0);
                orderDisReqData.getPayInfo().setHasMemberDayDis(orderDisCalcRspData.getMemberDisData().getMemberDayDisAmt() > 0);
                orderDisReqData.getPayInfo().setHasMemberLevelDis(orderDisCalcRspData.getMemberDisData().getMemberLevelDisAmt() > 0);
                orderDisReqData.getPayInfo().setHasMemberPriceDis(orderDisCalcRspData.getMemberDisData().getMemberPriceDisAmt() > 0);
                orderDisReqData.getPayInfo().setHasFullOrderDis(orderDisCalcRspData.getWholeOrderDisData().getWholeOrderDisAmt() > 0);
                orderDisReqData.getPayInfo().setHasTimesCardDis(orderDisCalcRspData.getTimesCardDisData().getTimesCardDisGoodsAmt() > 0);
                CheckPayTypeRsp rsp = orderDisService.checkPay(orderDisReqData);
                XLog.d(" checkPay payTypeModel=" + payTypeModel + " \nreq=" + orderDisReqData.getPayInfo() + " \nrsp" + rsp);
                return rsp;
            }
        }
        return null;
    }

    public OrderDisCalcRspData tableOrderCalc(OrderModel orderModel) {
        return tableOrderCalc(orderModel, null, null, null, null);
    }

    public OrderDisCalcRspData tableOrderCalcWithCurrentCacheData(OrderModel orderModel) {
        return tableOrderCalc(orderModel, manualModifyTaxData, freeTaxData, oldWeakUserInfoData, manualSurchargeData);
    }

    public OrderDisCalcRspData tableOrderCalc(OrderModel orderModel, HashMap<Long, ManualModifyTaxData> mmtd, HashMap<Long, List<String>> ftd, OldWeakInfoModel oldWeakUserInfoModel, HashMap<Long, Long> manualSurchargeTemData) {
        // Returns null until the request data has been set.
        if (tableOrderDisReqData == null || tableOrderDisService == null) {
            return null;
        }
        if (orderModel == null) {
            return null;
        }

        boolean lastShowLog = logWriter.isShowLog();
        logWriter.setShowLog(false);
        StringBuffer logBuffer = new StringBuffer();
        long currentThreadTimeMillis = System.currentTimeMillis();

        DeviceLogUtils.packageLogStart(logBuffer, "(桌台更新支付金额)calcOrderDis 计算整单金额 refreshFullOrderDis=" + false + " firstOrderCalc=" + false);
        DeviceLogUtils.packageLog(logBuffer, "订单信息=" + orderModel);

        //不重新刷新整单优惠
        tableOrderDisReqData.setReFreshFullOrderDis(false);
        //关闭管理整单优惠自动选择
        tableOrderDisReqData.setNotAutoSelectFullOrderDis(true);
        tableOrderDisReqData.setNeedAutoSelectMemberDis(false);
        //订单信息
        List<ItemDisDetailData> itemDisDetailDataList = orderToItemDisData(orderModel);
        if (itemDisDetailDataList.isEmpty()) {
            DeviceLogUtils.packageLog(logBuffer, "警告：商品列表信息为空！");
        }

        tableOrderDisReqData.setIsMealOrder(orderModel.getIsMealOrder());
        tableOrderDisReqData.setDetailDataList(itemDisDetailDataList);
        //抹零方式
        String wipeZeroType = SSAppConfig.getShopConfig().getZeroWipingMethod();
        // Falls back to "07" for a split-bill payment, when no wiping method is configured, or
        // when auto wiping is not "1".
        if (orderModel.isBillSplitPay() || TextUtils.isEmpty(wipeZeroType) || !"1".equals(SSAppConfig.getShopConfig().getAutoZeroWiping())) {
            wipeZeroType = "07";
        }
        DeviceLogUtils.packageLog(logBuffer, "抹零方式：" + wipeZeroType);
        //已支付信息
        tableOrderDisReqData.getUserRequireDisData().getOrderPayList().clear();
        if (!orderModel.getPayRecordList().isEmpty()) {
            // Iterates over a copy of the pay record list, not the order's own list.
            List<OrderPayModel> orderPayModelsTem = new ArrayList<OrderPayModel>(orderModel.getPayRecordList());
            for (OrderPayModel opms : orderPayModelsTem) {
                OrderPayData dt = CopyBeanUtils.copyOrderPayModel(opms);
                // Only deposit records get the supportDeposit flag.
                if (opms.isDeposit()) {
                    dt.setSupportDeposit(opms.isDepositDisPayAmt());
                }
                tableOrderDisReqData.getUserRequireDisData().getOrderPayList().add(dt);
            }
        }
        //团购券
        tableOrderDisReqData.getUserRequireDisData().getGroupPayList().clear();
        LinkedHashMap<String, GroupPayRequireData> groupPayMapTem = new LinkedHashMap<>();
        packageGroupMap(orderModel.getGroupPayMap(), groupPayMapTem);
        tableOrderDisReqData.getUserRequireDisData().getGroupPayList().addAll(groupPayMapTem.values());
        DeviceLogUtils.packageLog(logBuffer, "团购券数量：" + tableOrderDisReqData.getUserRequireDisData().getGroupPayList().size());
        DeviceLogUtils.packageLog(logBuffer, "已支付数量：" + tableOrderDisReqData.getUserRequireDisData().getOrderPayList().size());

        tableOrderDisReqData.getUserRequireDisData().setWipeZeroType(wipeZeroType);

        // A bill-level wipe overrides the type chosen above with "09" and the bill amount, and
        // turns the mantissa switch off with "0". Otherwise the wipe amount is reset to 0.
        if (orderModel.shouldUseBillWipeZero()) {
            tableOrderDisReqData.getUserRequireDisData().setWipeZeroType("09");
            tableOrderDisReqData.getUserRequireDisData().setWipeZeroAmt(orderModel.getBillWipeZeroAmt());
            tableOrderDisReqData.getUserRequireDisData().setMantissaSwitch("0");
        } else {
            tableOrderDisReqData.getUserRequireDisData().setWipeZeroAmt(0);
            //支付尾数配置
            tableOrderDisReqData.getUserRequireDisData().setMantissaSwitch(LoginCtrl.getInstance().getUserModel().getMantissaSwitch());
        }
        //税抹零方式
        tableOrderDisReqData.getUserRequireDisData().setTaxWipeType(SSAppConfig.getShopConfig().isTaxWipeType() ? "00" : "01");
        tableOrderDisReqData.getUserRequireDisData().getFullOrderDisReq().setFullOrderDisList(selectOrderDisList);
        tableOrderDisReqData.getUserRequireDisData().getFullOrderDisReq().setCashierDisRequireData(cashierDisRequireData);
        // Promotions are reset to an empty list on every table calculation.
        tableOrderDisReqData.setPromotionList(new ArrayList<>(0));
        packageDiscountInfo(logBuffer, tableOrderDisReqData, orderModel);
        // "01" when the order has a cell package or a memo cell, else "00". The same value goes to
        // both tax and surcharge packaging.
        String taxChange = "00";
        if (orderModel.isHasCellPackage() || orderModel.isUserMemoCell()) {
            taxChange = "01";
        }
        packageTaxList(tableOrderDisReqData, mmtd, ftd, oldWeakUserInfoModel, taxChange);
        packageSurchargeList(orderModel, tableOrderDisReqData, manualSurchargeTemData, taxChange);

        // Tips are configured only when a shop tip config exists and there is at least one item.
        // The pay-type flag is set on the converted TipConfig, not on shopTipConfigModel.
        if (shopTipConfigModel != null && tableOrderDisReqData.getDetailDataList() != null && !tableOrderDisReqData.getDetailDataList().isEmpty()) {
            TipConfig config = CopyBeanUtils.copyTipConfig(shopTipConfigModel);
            // 点餐，默认全部支付方式都能小费
            config.setTipPayTypeAllowed(true);
            tableOrderDisReqData.setTipConfig(config);
        } else {
            tableOrderDisReqData.setTipConfig(null);
        }

        // Runs after every request field is filled, just before the calculation.
        refreshSelectedDiscountGoodsList(tableOrderDisReqData, false);

        // This local shadows the field of the same name, so the field that checkPay reads is not
        // updated by a table recalculation.
        OrderDisCalcRspData orderDisCalcRspData = tableOrderDisService.calcOrderDis(tableOrderDisReqData);
        DeviceLogUtils.packageLog(logBuffer, orderDisCalcRspData.getOrderNo() + " 订单剩余待支付金额：" + orderDisCalcRspData.getOrderPayAmt());
        DeviceLogUtils.packageLog(logBuffer, "计算整单耗时：" + (System.currentTimeMillis() - currentThreadTimeMillis));
        DeviceLogUtils.packageLogEnd(logBuffer);

        logWriter.setShowLog(lastShowLog);
        return orderDisCalcRspData;
    }

    public void packageDiscount(TableCacheModel tableCacheModel) throws Exception {
        if (tableCacheModel == null) {
            return;
        }
        // Saves the current selections into the cache; parseDiscount restores them from the same
        // keys.
        tableCacheModel.updateData(selectCouponMap, CopyBeanUtils.copyTimeCardJson(selectTimeMap), selectMemberDisTypeList, cashierDisRequireData, selectDiscountListMap, groupPayListMap, freeTaxData, oldWeakUserInfoData, currentTipConfig, manualModifyTaxData, manualSurchargeData);
    }

    public void parseDiscount(TableCacheModel tableCacheModel, boolean parseGrounPay) {
        // Runs before the null check, so it happens even when there is nothing to parse.
        clearAllDiscount(true);
        if (tableCacheModel == null || tableCacheModel.getJsonObject() == null) {
            return;
        }
        JSONObject jsonObject = tableCacheModel.getJsonObject();
        // optString yields "" for a missing key, which the isEmpty check skips.
        String cashierDis = jsonObject.optString("cashierDisRequireData");
        if (!TextUtils.isEmpty(cashierDis)) {
            cashierDisRequireData = ObjectJsonMapper.parseJsonObject(cashierDis, CashierDisRequireData.class);
        }
        //selectMemberDisTypeList
        JSONArray disTypeArray = jsonObject.optJSONArray("selectMemberDisTypeList");
        if (disTypeArray != null && disTypeArray.length() > 0) {
            for (int i = 0; i < disTypeArray.length(); i++) {
                selectMemberDisTypeList.add(disTypeArray.optString(i));
            }
        }
        //memberPointValue
        memberPointValue = jsonObject.optInt("selectMemberDisTypeList", -1);
        //selectCouponList
        JSONArray couponArray = jsonObject.optJSONArray("selectCouponList");
        if (couponArray != null && couponArray.length() > 0) {
            for (int i = 0; i < couponArray.length(); i++) {
                JSONObject object = couponArray.optJSONObject(i);
                // Keyed by coupon id, so a repeated id keeps only the last count. A missing id or
                // num reads as 0.
                selectCouponMap.put(object.optLong("id"), object.optLong("num"));
            }
        }
        //selectTimeCardList
        JSONArray timeCardArray = jsonObject.optJSONArray("selectTimeCardList");
        if (timeCardArray != null && timeCardArray.length() > 0) {
            for (int i = 0; i < timeCardArray.length(); i++) {
                DisTimesCardInfo disTimesCardInfo = CopyBeanUtils.copyTimeCardDis(timeCardArray.optJSONObject(i));
                selectTimeMap.put(disTimesCardInfo.getTimesCardId(), disTimesCardInfo);
            }
        }
        //selectDiscountList
        JSONArray discountArray = jsonObject.optJSONArray("selectDiscountList");
        if (discountArray != null && discountArray.length() > 0) {
            for (int i = 0; i < discountArray.length(); i++) {
                JSONObject object = discountArray.optJSONObject(i);
                long item = object.optLong("id");
                int num = object.optInt("num");
                // Only discounts found in allDiscountItemMap are restored, so that map has to be
                // loaded before parsing. A repeated id keeps its first position but takes the
                // later count.
                ScteDiscountInfo discountItemInfo = allDiscountItemMap.get(item);
                if (discountItemInfo != null) {
                    FullOrderDisRequireData fullOrderDisRequireData = CopyBeanUtils.copyDiscountInfo(discountItemInfo);
                    fullOrderDisRequireData.setDisNum(num);
                    selectDiscountListMap.put(item, fullOrderDisRequireData);
                }
            }
            // Passes the restored discounts in their stored order.
            setOrderDiscountParam(new ArrayList<>(selectDiscountListMap.values()), null);
        }
        //groupPayList
        JSONArray groupPayArray = jsonObject.optJSONArray("groupPayList");
        // Group-pay entries are restored only when parseGrounPay is true. They are grouped by
        // getGroupPayType before being handed on.
        if (parseGrounPay && groupPayArray != null && groupPayArray.length() > 0) {
            HashMap<String, List<GroupPayModel>> tem = new HashMap<>();
            for (int i = 0; i < groupPayArray.length(); i++) {
                JSONObject object = groupPayArray.optJSONObject(i);
                GroupPayModel discountInfo = new GroupPayModel();
                discountInfo.parseWithJSON(object);
                List<GroupPayModel> payModels = tem.get(discountInfo.getGroupPayType());
                if (payModels == null) {
                    payModels = new ArrayList<>(6);
                    tem.put(discountInfo.getGroupPayType(), payModels);
                }
                payModels.add(discountInfo);

            }
            parseGroupData(tem, null);
        }
        //freeTaxData包单数据
        if (jsonObject.has("freeTaxData")) {
            try {
                // Read as a string and parsed again. optString also turns a nested object into its
                // JSON text, so both stored forms are accepted. Keys must be numeric to become
                // Long ids.
                JSONObject taxJsonObject = new JSONObject(jsonObject.optString("freeTaxData"));
                Iterator<String> ii = taxJsonObject.keys();
                while (ii.hasNext()) {
                    String key = ii.next();
                    JSONArray array = taxJsonObject.optJSONArray(key);
                    List<String> vale = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        vale.add(array.optString(i));
                    }
                    freeTaxData.put(Long.valueOf(key), vale);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //manualModifyTaxData手工改税
        if (jsonObject.has("manualModifyTaxData")) {
            try {
                JSONObject taxJsonObject = jsonObject.optJSONObject("manualModifyTaxData");
                if (taxJsonObject != null) {
                    Iterator<String> ii = taxJsonObject.keys();
                    while (ii.hasNext()) {
                        String key = ii.next();
                        // A value that is not an object is passed as "". Only non-null results are
                        // stored.
                        ManualModifyTaxData manualModifyTaxData = ObjectJsonMapper.parseJsonObject(taxJsonObject.optJSONObject(key) != null ? taxJsonObject.optJSONObject(key).toString() : "", ManualModifyTaxData.class);
                        if (manualModifyTaxData != null) {
                            this.manualModifyTaxData.put(Long.valueOf(key), manualModifyTaxData);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //手动修改的附加费信息
        if (jsonObject.has("manualSurchargeData")) {
            try {
                JSONObject taxJsonObject = jsonObject.optJSONObject("manualSurchargeData");
                if (taxJsonObject != null) {
                    Iterator<String> ii = taxJsonObject.keys();
                    while (ii.hasNext()) {
                        String key = ii.next();
                        // A non-numeric value is stored as 0.
                        this.manualSurchargeData.put(Long.valueOf(key), taxJsonObject.optLong(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //oldWeakUserInfoData
        String oldWeakUserInfoModel = jsonObject.optString("oldWeakUserInfoData");
        if (!TextUtils.isEmpty(oldWeakUserInfoModel)) {
            OldWeakInfoModel oldWeakUserInfoModelTem = ObjectJsonMapper.parseJsonObject(oldWeakUserInfoModel, OldWeakInfoModel.class);
            // A parse result of null leaves the previous value in place.
            if (oldWeakUserInfoModelTem != null) {
                oldWeakUserInfoData = oldWeakUserInfoModelTem;
            }
        }

        // currentTipConfig
        String currentTipConfigStr = jsonObject.optString("currentTipConfig");
        if (!TextUtils.isEmpty(currentTipConfigStr)) {
            TipConfigModel currentTipConfigTem = ObjectJsonMapper.parseJsonObject(currentTipConfigStr, TipConfigModel.class);
            if (currentTipConfigTem != null) {
                currentTipConfig = currentTipConfigTem;
                // Unlike tableOrderCalc, which always allows tips for every pay type, a restored
                // config allows them only when the shop config says all pay types are used.
                currentTipConfig.setTipPayTypeAllowed(shopTipConfigModel != null && shopTipConfigModel.isAllPayTypeUsed());
            }
        }
        XLog.d("解析完成 selectMemberDisTypeList=" + selectMemberDisTypeList + " selectCouponMap=" + selectCouponMap + " selectTimeMap=" + selectTimeMap.keySet() + " cashierDisRequireData=" + cashierDisRequireData + " selectDiscountListMap=" + selectDiscountListMap.size() + " groupPayListMap=" + groupPayListMap.size() + " freeTaxData=" + freeTaxData.size() + " manualModifyTaxList=" + manualModifyTaxData.size() + " oldWeakUserInfoData=" + (oldWeakUserInfoData == null ? "null" : oldWeakUserInfoData.hasUserInfo()) + " currentTipConfig=" + (currentTipConfig != null ? currentTipConfig.toString() : "null") + " manualSurchargeData=" + manualSurchargeData.size());
    }
}
