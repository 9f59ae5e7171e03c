package com.talvatia.pay.saas.cart;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.model.PrintOrderTimeModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisDetailData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardInfo;
import com.talvatia.saas.order.client.tax.model.TaxDetailInfo;
import com.talvatia.saas.order.client.tax.model.TaxInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CartHelps {


    /**
     * Returns a readable list of goods the coupon does not cover. An explicit goods list is used
     * when present. Otherwise, only for code "01", the fixed-price goods in the cart or order are
     * listed. Falls back to a "no usable goods" message when nothing is listed.
     */
    public static String getCashCouponCannotUseInfo(int modifyOrderDiscount, boolean isOrder, DiscountItemModel itemModel) {
        StringBuilder result = new StringBuilder();
        if (!itemModel.getUnDiscountGoodsIdList().isEmpty()) {
            for (Long goodsId : itemModel.getUnDiscountGoodsIdList()) {
                ProductModel productModel = SqliteProductManager.getInstance().findProductTable(goodsId);
                if (productModel == null) continue;
                // Goods missing from the local product table are skipped, not reported.
                result.append(productModel.getGoodsNameMainLanguage()).append("、");
            }
            if (result.length() > 0) {
                // Drops the trailing "、" separator before the prefix is inserted.
                result.delete(result.length() - 1, result.length());
                switch (itemModel.getIsExcludeFixGoods()) {
                    case "02":
                        result.insert(0, I18nUtils.getString(R.string.jin_shi_yong_yu_yi_xia_shang_pin_bn));
                        break;
                    case "03":
                        result.insert(0, I18nUtils.getString(R.string.bu_shi_yong_yu_yi_xia_shang_pin_bn));
                        break;
                }
            }
        } else {
            if ("01".equals(itemModel.getIsExcludeFixGoods())) { // 排除固定价商品
                ShopCartManager instance = ShopCartManager.getInstance();
                List<CartProductModel> productList;
                if (isOrder) {
                    productList = instance.getOrderProductList();
                } else {
                    productList = instance.getNewProductList();
                }
                // Iterates over a copy so changes to the cart list during the loop do not affect
                // this pass.
                List<CartProductModel> cartProductModelList = new ArrayList<>(productList);
                for (CartProductModel cartProductModel : cartProductModelList) {
                    // In order mode this skip also keeps the getOrderProductModel() calls below
                    // from running on null.
                    if (isOrder && (cartProductModel.getOrderProductModel() == null || cartProductModel.getOrderProductModel().isDelete())) {
                        continue;
                    }
                    if (isOrder) {
                        if (cartProductModel.getOrderProductModel().isFixedPriceGoods()) {
                            result.append(cartProductModel.getOrderProductModel().getGoodsNameMainLanguage()).append("、");
                        }
                    } else {
                        if (cartProductModel.getProductModel().isFixedPriceGoods()) {
                            result.append(cartProductModel.getProductModel().getGoodsNameMainLanguage()).append("、");
                        }
                    }
                }
                if (result.length() > 0) {
                    result.delete(result.length() - 1, result.length());
                    if ("01".equals(itemModel.getIsExcludeFixGoods())) {
                        result.insert(0, I18nUtils.getString(R.string.bu_shi_yong_yu_yi_xia_shang_pin_bn));
                    }
                }
            }
        }
        if (result.length() <= 0) {
            result.append(I18nUtils.getString(R.string.mei_you_ke_shi_yong_de_shang_pin_i));
        }
        return result.toString();
    }

    /**
     * Records the selected times cards for printing, but only when the member has a card list.
     * Cards whose id is not among the member's cards are skipped. The card goods JSON is returned
     * either way.
     */
    public static String getTimeCardJson(MemberInfoModel userModel, TimesCardDisData data) {
        HashMap<Object, TimesCardInfo> allTimesCardInfoMap = new HashMap<>();
        if (userModel.getUserTimesCardList() != null) {
            for (TimesCardInfo info : userModel.getUserTimesCardList()) {
                allTimesCardInfoMap.put(info.getTimesCardId(), info);
            }
            PrintOrderTimeModel printOrderTimeModel = new PrintOrderTimeModel();
            printOrderTimeModel.setOpenId(userModel.getOpenId());
            printOrderTimeModel.setCardNo(userModel.getOfflineCardNo());
            for (TimesCardDisDetailData detailData : data.getTimesCardList()) {
                if (!"1".equals(detailData.getHasSelected())) {
                    continue;
                }
                TimesCardInfo card = allTimesCardInfoMap.get(detailData.getTimesCardId());
                if (card == null) {
                    continue;
                }
                PrintOrderTimeModel.PrintCardInfoModel cardItem = new PrintOrderTimeModel.PrintCardInfoModel(card, detailData);
                printOrderTimeModel.getPrintList().add(cardItem);
            }
            SqliteProductManager.getInstance().saveOrUpdatePrintTimeModel(printOrderTimeModel);
        }
        return ObjectJsonMapper.toJson(data.getCardGoodsJsonList());
    }

    /**
     * 预订单开台处理
     */

    public static void deskListReserveProductList(OrderModel order, List<DeskInfoModel> freeTables) {
        XLog.i("预订订单 " + order + "开台的信息=" + freeTables);
        List<OrderParams.ProductParam> detailList = new ArrayList<>();
        for (OrderProductModel op : order.getDetailList()) {
            if (op.isDelete()) continue;
            OrderParams.ProductParam pp = cartProductToParam(op);
            ProductModel tempDisModel = SqliteProductManager.getInstance().findTempProduct();
            if (tempDisModel != null && tempDisModel.getGoodsId() == op.getGoodsId()) {
                pp.goodsName = op.getGoodsName();
            }
            // Clearing the third detail number and zeroing the detail number makes these lines
            // count as new, not as lines of the reservation order.
            pp.setThirdDetailNo("");
            pp.setDetailNo(0L);
            // Inserting at index 0 stores the reservation lines in reverse of the order's detail
            // order.
            detailList.add(0, pp);
        }

        for (DeskInfoModel table : freeTables) {
            OrderParams ps = new OrderParams();

            List<CartProductModel> defProductList = getDeskDefProductList(table);
            if (defProductList != null && !defProductList.isEmpty()) {
                orderProductToParams(true, defProductList, ps);
            }
            ps.detailList.addAll(detailList);
            ps.setUserMemo(order.getUserMemo());

            DBOrderModel productList = new DBOrderModel();
            productList.setTableTermId(table.getTermId());
            // The size counts only the reservation lines, not the table default products added
            // above.
            productList.setProductSize(detailList.size());
            productList.setTimeCrt(System.currentTimeMillis());
            productList.setCashier(LoginCtrl.getInstance().getUserModel().getCashierId());
            productList.setJson(ObjectJsonMapper.getGson().toJson(ps));

            SqliteProductManager.getInstance().removePendingOrder(table.getTermId());
            SqliteProductManager.getInstance().saveOrUpdatePendingOrder(productList);
        }
    }

    /**
     * 将预订单中的商品加载到购物车
     */
    public static void loadReserveProductList(OrderModel order) {
        List<OrderParams.ProductParam> productList = new ArrayList<>(order.getDetailList().size());
        for (OrderProductModel op : order.getDetailList()) {
            if (op.isDelete() || op.isFreeProduct()) continue;
            OrderParams.ProductParam pp = cartProductToParam(op);
            ProductModel tempDisModel = SqliteProductManager.getInstance().findTempProduct();
            if (tempDisModel != null && tempDisModel.getGoodsId() == op.getGoodsId()) {
                pp.goodsName = op.getGoodsName();
            }
            pp.setThirdDetailNo("");
            pp.setDetailNo(0L);
            pp.setIsFixedPriceGoods("1");
            productList.add(pp);
        }
        AppViewManager.getInstance().setCartRemarkText(order.getUserMemo());

        ShopCartManager.getInstance().clearProducts(false);
        try {
            List<CartProductModel> cartProductList = new ArrayList<>(productList.size());
            for (OrderParams.ProductParam pp : productList) {
                CartProductModel cpm = getCartModelByProductParam(pp);
                if (cpm == null) continue;
                ProductModel productModel = cpm.getProductModel();
                // A promotion id longer than one character resets the product's promotion before
                // it enters the cart.
                if (!TextUtils.isEmpty(pp.getPromotionId()) && pp.getPromotionId().length() > 1) {
                    productModel.resetPromotion();
                }
                if (productModel.isWeighGoods()) {
                    productModel.useWeightNum();
                }
                cartProductList.add(cpm);
                ShopCartManager.getInstance().addProduct(cpm);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ShopCartManager.getInstance().notifyChange();
    }

    public static ProductModel getTempProductModel() {
        return getTempProductModel(I18nUtils.getString(R.string.huo_qu_lin_shi_shang_pin));
    }

    /**
     * Returns null after closing any dialog and showing an alert when no temporary product is
     * configured, so callers must handle null. Each successful call assigns a fresh third detail
     * number.
     */
    public static ProductModel getTempProductModel(String addProductName) {
        ProductModel productModel = SqliteProductManager.getInstance().findTempProduct();
        if (productModel == null) {
            ActivityManager.getInstance().dismissDialog();
            DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(),
                    LanguageUtils.getString(R.string.prompt_add_temp_product_msg, I18nUtils.getString(R.string.lin_shi_shang_pin)), null);
            return null;
        }
        productModel.setThirdDetailNo(newThirdDetailNo(addProductName));
        return productModel;
    }

    /**
     * 检查已下单商品中是否已含桌台默认商品，若含有则从购物车中移除重复的默认商品并提示
     *
     * @param pushProducts
     * @param addedProducts
     */
    public static void checkDefaultProduct(List<OrderProductModel> pushProducts, List<CartProductModel> addedProducts, boolean removeDefault, boolean earseCart) {
        if (addedProducts.isEmpty() || pushProducts.isEmpty()) {
            return;
        }
        Map<Long, Double> defProductMap = getDefProductMap(false, DeskStateManager.getInstance().getListenerDeskInfo());
        if (defProductMap == null || defProductMap.isEmpty()) return;
        List<Long> goodsIds = new ArrayList<>();
        StringBuffer defbSB = new StringBuffer();
        for (OrderProductModel p : pushProducts) {
            if (!defProductMap.containsKey(p.getGoodsId())) continue;
            goodsIds.add(p.getGoodsId());
            defbSB.append(p.getGoodsNameMainLanguage()).append("x").append(StringHelp.formatDoubleCount(Double.valueOf(p.getGoodsNumber()))).append("，");
        }
        if (goodsIds.isEmpty()) {
            return;
        }
        StringBuffer pushedSB = new StringBuffer();
        for (Iterator<CartProductModel> it = addedProducts.iterator(); it.hasNext(); ) {
            CartProductModel p = it.next();
            // This matches any desk default, not only the goods ids found among the pushed
            // products.
            if (!defProductMap.containsKey(p.getGoodsId())) continue;
            if (removeDefault) {
                ShopCartManager.getInstance().removeProduct(p.getUuid(), false);
            }
            pushedSB.append(p.getProductModel().getGoodsNameMainLanguage())
                    .append("x").append(StringHelp.formatDoubleCount(Double.valueOf(p.getCount()))).append("，");
            it.remove();
        }
        if (pushedSB.length() == 0) {
            return;
        }
        if (earseCart) {
            ShopCartManager.getInstance().notifyChange();
        }
        // Both buffers end with a full-width comma here: pushedSB is non-empty by the check above,
        // and defbSB got at least one entry because goodsIds is non-empty.
        pushedSB.deleteCharAt(pushedSB.length() - 1);
        defbSB.deleteCharAt(defbSB.length() - 1);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(I18nUtils.getString(R.string.yi_xia_shang_pin_yi_xia_dan_b) + "\n");
        StringHelp.hignStr(ssb, defbSB.toString(), Color.GRAY);
        ssb.append("\n\n");
        ssb.append(I18nUtils.getString(R.string.yi_xia_shang_pin_bei_shan_chu_b) + "\n");
        StringHelp.hignStr(ssb, pushedSB.toString(), Color.GRAY);


        DialogUtils.showAlert(ActivityManager.getInstance().getCurrentActivity(), I18nUtils.getString(R.string.gou_wu_che_yi_geng_xin_dqing_cha_kan), ssb, null, null);
    }

    /**
     * A child desk uses its parent's QR address, or its own if the parent is not found. The seat
     * number always comes from the given desk. The H5 address wins when the user setting is on and
     * the desk has one. Returns null if no address is available.
     */
    public static String getQrCodeUrl(DeskInfoModel model) {
        DeskInfoModel tem = model;
        if (model.isChildDeskModel()) {
            tem = SqliteProductManager.getInstance().findDeskInfo(model.getParentTermId());
            if (tem == null) tem = model;
        }
        /**
         * 开启h5桌台码时展示h5的导流码
         */
        String url = tem.getTableQrCodeUrl();
        boolean isH5Url = false;
        if (LoginCtrl.getInstance().getUserModel().isH5TableUrl() && !TextUtils.isEmpty(tem.getQrCodeH5Url())) {
            url = tem.getQrCodeH5Url();
            isH5Url = true;
        }
        if (TextUtils.isEmpty(url)) return null;
        StringBuilder sb = new StringBuilder(url);
        // Picks the separator so the query string stays valid. For example, "base" becomes
        // "base?shopId=…&type=13&seatNo=…" and "base?a=1" becomes "base?a=1&shopId=…".
        if (!url.contains("?")) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        sb.append("shopId=").append(LMAppConfig.shopId)
                .append("&type=13")
                .append("&seatNo=").append(model.getSeatingNo());
        url = sb.toString();
        XLog.d("【点餐二维码】table=" + model + " isH5Url=" + isH5Url + " url=" + url);
        return url;
    }

    /**
     * 判断是否存在免税等级优惠
     */
    public static boolean hasTaxFreeLevelDiscount(TaxInfo taxInfo, String... freeReason) {
        if (taxInfo == null || taxInfo.getTaxDetailInfoList() == null)
            return false;
        if (freeReason == null || freeReason.length == 0) {
            freeReason = new String[]{"01", "02", "03"};
        }
        boolean result = false;
        for (TaxDetailInfo detailInfo : taxInfo.getTaxDetailInfoList()) {
            if (detailInfo == null) continue;
            if (TextUtils.isEmpty(detailInfo.getFreeReason())) continue;
            for (String tr : freeReason) {
                if (detailInfo.getFreeReason().contains(tr)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 排序税费数据
     */
    public static void sortTaxFeeData(List<TaxInfo> taxFeeData) {
        Collections.sort(taxFeeData, new Comparator<TaxInfo>() {
            @Override
            public int compare(TaxInfo o1, TaxInfo o2) {
                int result = o2.getTaxType().compareTo(o1.getTaxType());
                if (result != 0) {
                    return result;
                }
                if (o1.getTaxAmount() <= 0) {  // 如果没有税金就放在后边
                    return 1;
                } else if (o2.getTaxAmount() <= 0) {
                    return -1;
                }
                return Long.compare(o1.getTaxTypeId(), o2.getTaxTypeId());
            }
        });
    }

    /**
     * 轻订单是否改变
     */
    public static boolean isLightOrderChange(OrderModel order, OrderDisCalcRspData newDisData) {
        if (order == null || order.isHeavyOrder() || newDisData == null) return false;
        if (order.getCashierDisAmt() != newDisData.getShouldPayAmt()) return true;
        if (ShopCartManager.getInstance().isPreCalculatedGoodsPayAmtChanged()) {
            ShopCartManager.getInstance().setPreCalculatedGoodsPayAmtChanged(false);
            return true;
        }
        return false;
    }

    /**
     * 检查是否可以收款
     */
    public static boolean checkScanPayOrder(OrderModel order, boolean isShowToast) {
        if (order == null) {
            if (isShowToast) {
                AppInfoUtils.toast(R.string.ding_dan_bu_cun_zai);
            }
            return false;
        }
        if (order.isCancelOrder()) {
            if (isShowToast) {
                AppInfoUtils.toast(R.string.ding_dan_yi_qu_xiao_i);
            }
            return false;
        }
        if (order.isRefundOrder()) {
            if (isShowToast) {
                AppInfoUtils.toast(R.string.ding_dan_yi_tui_kuan_i);
            }
            return false;
        }
        if (!order.isCanPay()) {
            if (isShowToast) {
                AppInfoUtils.toast(R.string.ding_dan_yi_zhi_fu_huo_yi_qu_xiao);
            }
            return false;
        }
        return true;
    }

    /**
     * 按商品的明细号筛选税费明细，并重新汇总各税种的金额
     */
    public static List<OrderTaxInfoModel> filterTaxDataByProduct(List<OrderTaxInfoModel> taxInfoModoList, List<OrderProductModel> productList) {
        List<OrderTaxInfoModel> result = new ArrayList<>();
        if (taxInfoModoList == null || taxInfoModoList.isEmpty() ||
                productList == null || productList.isEmpty()) {
            return result;
        }
        Set<String> thirdDetailNoSet = new HashSet<>();
        for (OrderProductModel p : productList) {
            String thirdId = p.getThirdDetailNo();
            if (!TextUtils.isEmpty(thirdId)) {
                thirdDetailNoSet.add(thirdId);
            }
        }
        for (OrderTaxInfoModel taxInfoModel : taxInfoModoList) {
            List<OrderTaxInfoModel.TaxDetailInfoModel> oriList = taxInfoModel.getTaxDetailInfoList();
            if (oriList == null || oriList.isEmpty()) {
                continue;
            }
            List<OrderTaxInfoModel.TaxDetailInfoModel> tempList = new ArrayList<>();
            for (OrderTaxInfoModel.TaxDetailInfoModel m : oriList) {
                if (TextUtils.isEmpty(m.getThirdDetailNo())) continue;
                if (thirdDetailNoSet.contains(m.getThirdDetailNo())) {
                    tempList.add(m);
                }
            }
            if (tempList.isEmpty()) {
                continue;
            }
            long preTaxTotal = 0;
            long taxAmoutTotal = 0;
            long taxTotal = 0;

            for (OrderTaxInfoModel.TaxDetailInfoModel m : tempList) {
                preTaxTotal += m.getPreTaxAmt();
                taxAmoutTotal += m.getTaxAmount();
            }
            // Tax-exclusive totals add the tax on top; tax-inclusive ones keep the pre-tax sum.
            // For example, pre-tax 1000 and tax 60 give 1060 when taxed outside and 1000
            // otherwise.
            if (taxInfoModel.isTaxOut()) {
                taxTotal = preTaxTotal + taxAmoutTotal;
            } else {
                taxTotal = preTaxTotal;
            }

            OrderTaxInfoModel orderTaxInfoModel = new OrderTaxInfoModel();
            orderTaxInfoModel.setTaxTypeId(taxInfoModel.getTaxTypeId());
            orderTaxInfoModel.setTaxType(taxInfoModel.getTaxType());
            orderTaxInfoModel.setTaxTypeName(taxInfoModel.getTaxTypeName());
            orderTaxInfoModel.setTaxRateCode(taxInfoModel.getTaxRateCode());
            orderTaxInfoModel.setTaxRate(taxInfoModel.getTaxRate());
            orderTaxInfoModel.setIsCollTax(taxInfoModel.getIsCollTax());
            orderTaxInfoModel.setSubTxnType(taxInfoModel.getSubTxnType());
            orderTaxInfoModel.setWipeZeroAmt(taxInfoModel.getWipeZeroAmt());

            orderTaxInfoModel.setPreTaxAmt(preTaxTotal);
            orderTaxInfoModel.setTaxAmount(taxAmoutTotal);
            orderTaxInfoModel.setAfterTaxAmt(taxTotal);

            orderTaxInfoModel.setTaxDetailInfoList(tempList);
            result.add(orderTaxInfoModel);
        }
        return result;
    }

    /**
     * Does nothing if either argument is null. Otherwise it stores the pay type on the user and
     * copies the channel and type onto the order.
     */
    public static void orderPayPreWork(PayTypeModel payType, OrderModel orderModel) {
        if (payType == null || orderModel == null) return;
        LoginCtrl.getInstance().getUserModel().updateQrPayType(payType);
        orderModel.payChannel = payType.getPayChannel();
        orderModel.setPayType(payType.getPayType());
    }

    /**
     * Prefix, current millis, then terminal id, cut to at most 30 characters. The cut removes the
     * terminal id's tail first: with a one-character prefix and 13-digit millis, 16 characters of
     * the terminal id remain.
     */
    public static String generateMemberOrderNo(String prex) {
        String orderNo = prex + System.currentTimeMillis() + LoginCtrl.getInstance().getUserModel().getTermId();
        if (orderNo.length() > 30) {
            orderNo = orderNo.substring(0, 30);
        }
        return orderNo;
    }

    /**
     * Builds the negative refund view of an order. If any line is still active, only lines with
     * dishState "0" are kept, with their amounts and quantities negated. If every line is deleted,
     * the whole order is parsed and negated through setNegativeAmt. A null source returns null.
     */
    public static OrderModel getRefundDishModel(OrderModel src) {
        if (src == null) return src;
        boolean isAllDeleted = true;
        for (OrderProductModel op : src.getDetailList()) {
            if (!op.isDelete()) {
                isAllDeleted = false;
                break;
            }
        }
        if (!isAllDeleted) {
            try {
                JSONObject refundOrderObj = new JSONObject(src.getJson());
                JSONArray productList = refundOrderObj.optJSONArray("detailList");
                JSONArray newProductList = new JSONArray();
                long totalDisAmount = 0;
                // A missing detailList throws inside the try, so the caller gets the original
                // order back unchanged.
                for (int j = 0; j < productList.length(); j++) {
                    JSONObject item = productList.optJSONObject(j);
                    if ("0".equals(item.optString("dishState"))) { // 正常菜
                        // 数量与金额取负
                        double goodsNumber = -item.optDouble("goodsNumber");
                        long goodsPrice = -item.optLong("goodsPrice");
                        long preDevExtraPrice = -item.optLong("goodsExtraPrice");
                        item.put("goodsPayAmt", -item.optLong("goodsPayAmt"));
                        item.put("goodsNumber", goodsNumber);
                        item.put("preTaxAmt", -item.optLong("preTaxAmt"));
                        item.put("freeCalcTaxAmt", -item.optLong("freeCalcTaxAmt"));
                        item.put("freeInTaxAmount", -item.optLong("freeInTaxAmount"));
                        long goodsTotal = AmtHelps.goodsTotalAmt(goodsPrice, goodsNumber);
                        totalDisAmount += goodsTotal + preDevExtraPrice;
                        newProductList.put(item);
                    }
                }
                refundOrderObj.put("detailList", newProductList);
                JSONArray takJsonArray = refundOrderObj.optJSONArray("orderTaxInfoList");
                if (takJsonArray != null) {
                    JSONArray newTaxJsonArray = new JSONArray();
                    for (int k = 0; k < takJsonArray.length(); k++) {
                        JSONObject obj = takJsonArray.optJSONObject(k);
                        if (obj != null) {
                            obj.put("taxAmount", -obj.optLong("taxAmount"));
                            obj.put("taxRefundAmt", -obj.optLong("taxRefundAmt"));
                            obj.put("preTaxAmt", -obj.optLong("preTaxAmt"));
                            obj.put("afterTaxAmt", -obj.optLong("afterTaxAmt"));
                            obj.put("freeTaxAmount", -obj.optLong("freeTaxAmount"));
                            obj.put("regDiscTransAmt", -obj.optLong("regDiscTransAmt"));
                        }
                        newTaxJsonArray.put(obj);
                    }
                    refundOrderObj.put("orderTaxInfoList", newTaxJsonArray);
                }
                // orderDisAmt and refundAmt are rewritten only when the source has a non-zero
                // refund amount.
                long refundAmt = src.getRefundAmt();
                if (refundAmt != 0) {
                    refundOrderObj.put("orderDisAmt", -totalDisAmount);
                    refundOrderObj.put("refundAmt", -refundAmt);
                }

                // For multi-pay orders the payment list is blanked, so the refund view carries no
                // per-channel payments.
                if (src.isPayTypeMultiPay()) {
                    refundOrderObj.put("orderPayList", "");
                }
                String json = refundOrderObj.toString();

                XLog.d("RefundOrderModel json=\n" + json);
                OrderModel refundOrderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                refundOrderModel.setJson(json);
                if (refundOrderModel != null) {
                    src = refundOrderModel;
                }
            } catch (Exception ex) {
                XLog.e("getRefundDishModel error", ex);
                ex.printStackTrace();
            }
        } else {
            OrderModel refundOrderModel = ObjectJsonMapper.parseJsonObject(src.getJson(), OrderModel.class);
            refundOrderModel.setJson(src.getJson());
            refundOrderModel.setNegativeAmt();
            src = refundOrderModel;
        }
        return src;
    }
}
