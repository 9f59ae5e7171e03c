package com.talvatia.pay.saas.cart;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.jarmodel.DetailBillItemModel;
import com.talvatia.pay.saas.jarmodel.OrderBillPayModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.OrderBillManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderAccountModel;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.params.DiscountParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.GroupPayDetail;
import com.talvatia.saas.order.client.data.GroupPayDisInfo;
import com.talvatia.saas.order.client.data.req.CashierDisRequireData;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.order.FullOrderDisData;
import com.talvatia.saas.order.client.surcharge.model.SurchargeInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CartHelps {

    /**
     *
     * 打包下单数据
     * @param isPartPay 是否混合收款
     * @param payType 当前下单支付方式
     * @param accountModel 挂账信息
     * @param memberInfo 会员信息
     * @param orderParams 已存在的数据
     */
    public static OrderParams packageOrderParams(boolean isPartPay, PayTypeModel payType, OrderAccountModel accountModel,
                                                 MemberInfoModel memberInfo, DeskInfoModel deskInfoModel, OrderModel orderModel, OrderDisCalcRspData calcRspData,
                                                 OrderParams orderParams) throws Exception {
        // Without a calculation result nothing can be priced, so the caller gets a retry message.
        if (calcRspData == null) {
            throw new Exception(I18nUtils.getString(R.string.qing_shao_hou_zai_shi));
        }
        // The caller's params object is reused, so fields set only under a condition keep their
        // earlier values when that condition fails.
        orderParams = orderParams == null ? new OrderParams() : orderParams;
        orderParams.showProgress = false;
        // 在线支付下单。
        orderParams.mustOnline = false;
        orderParams.setPartPay(isPartPay ? "1" : "0");
        // This runs even when payType is null.
        LoginCtrl.getInstance().getUserModel().updateQrPayType(payType);
        if (payType != null) {
            orderParams.setPayType(payType.getPayId());
            orderParams.setPayChannel(payType.getPayChannel());
            orderParams.mustOnline = payType.isPosPay() || payType.isScanListPay();
        }

        orderParams.setHeavy(LMAppConfig.isDeskBusi);
        orderParams.setPreOrder(false);

        boolean isTax = false;
        // 判断税率
        if (calcRspData.getTaxList() != null && !calcRspData.getTaxList().isEmpty()) {
            isTax = true;
        }
        // 是否初始税率信息
        if (isTax) {
            orderParams.setOrderTaxInfoList(CopyBeanUtils.copyOrderTaxList(calcRspData.getTaxList()));
        }

        if (orderModel != null) {
            orderParams.offlineOrderVersion = orderModel.getOfflineOrderVersion();
            // The order's own heavy flag overrides the app-wide setting from above.
            orderParams.setHeavy(orderModel.isHeavyOrder());
            if (!orderParams.isOrderModelFixed()) {
                orderParams.setOrderModel(orderModel.getOrderModel());
            }
            orderParams.setOrderNo(orderModel.getOrderNo());
            orderParams.setThirdOrderNo(orderModel.getThirdOrderNo());
            if (orderModel.getTicketInfo() != null) {
                orderParams.setTicketInfo(new OrderTicketModel(orderModel.getTicketInfo().toJSONObject()));
            }
            orderParams.setTableTalvatiaId(orderModel.getTableTalvatiaId());
            orderParams.setTableTermName(orderModel.getTableTermName());
            orderParams.setUserMemo(AppViewManager.getInstance().getCartRemarkText());
            if (orderParams.isPrintConfirmTicket()) {
                orderParams.setIsPrintSettleList(orderModel.isHeavyOrder() ? "2" : "1");
            }

            if (orderModel.hasBefourPayProduct()) {
                orderParams.setVerType("01");
            }
            // Any multi-pay amount already on the order forces part pay, whatever isPartPay was.
            if (orderModel.getMultiTotalPayAmt() > 0) {
                // 混合支付
                orderParams.setPartPay("1");
            }
            // 当前混合收款流水列表
            if (orderModel.currentPayBillModel != null) {
                // This gives a one-element, fixed-size list.
                orderParams.setBillPayList(Arrays.asList(orderModel.currentPayBillModel));
            }
        }
        // 增加套餐付
        if (payType != null && payType.isMealAssistPay()) {
            // 混合支付
            orderParams.setPartPay("1");
            orderParams.setPartPayAmt(calcRspData.getOrderPayAmt());
        }

        if (deskInfoModel != null) {
            orderParams.setTableTalvatiaId(deskInfoModel.getTermId());
            orderParams.setTableTermName(deskInfoModel.getTableNm());
        }
        // Part pay is flagged but no amount is set, so the whole order pay amount counts as part
        // pay, and shouldPayAmt below becomes 0.
        if (orderParams.getPartPayAmt() == 0 && "1".equals(orderParams.getPartPay())) {
            // 混合支付
            orderParams.setPartPayAmt(calcRspData.getOrderPayAmt());
        }
        // The part-pay amount comes off the order pay amount, and negatives are clamped to 0. For
        // example, 1000 - 300 gives 700, and 1000 - 1000 gives 0.
        long orderPayAmt = calcRspData.getOrderPayAmt() - orderParams.getPartPayAmt();
        /** 实收金额，不传负数。 */
        long shouldPayAmt = orderPayAmt <= 0 ? 0 : orderPayAmt;

        orderParams.setOrderDisAmt(calcRspData.getOrderOriginalAmt() + calcRspData.getTotalExtraTax());

        orderParams.setShouldPayAmt(shouldPayAmt);
        // This takes the calculation's shouldPayAmt, not the clamped local value set just above.
        orderParams.setCashierDisAmt(calcRspData.getShouldPayAmt());
        orderParams.setCashierDiscount(calcRspData.getWholeOrderDisData().getDiscount());
        // 不参加任何优惠和金额
        orderParams.setNotInDiscountAmt(calcRspData.getFixedPriceTotalAmt());

        // The cart list is copied into a new LinkedList before conversion. Any failure is logged
        // and rethrown as a user-facing retry message.
        if (orderParams.isHeavy()) {
            // 重单
            try {

                // 商品详细数据。
                OrderParams.ProductParam mainProductParam = null;

                orderProductToParams(false, true, mainProductParam, orderModel, new LinkedList<>(ShopCartManager.getInstance().getOrderProductList()), orderParams);
            } catch (Exception e) {
                XLog.e("处理订单请求参数异常", e);
                throw new Exception(I18nUtils.getString(R.string.qing_zhong_xin_dian_ji_zhuo_tai_zai_shi_i));
            }

        } else {
            // Cell products mark the light order as takeout.
            if (ShopCartManager.getInstance().isCellProduct) {
                orderParams.setTakeoutFlag("1");
            }

            // 轻单
            // 实际请求数据
            orderProductToParams(ShopCartManager.getInstance().getNewProductList(), orderParams);
            orderParams.refundGoods = ShopCartManager.getInstance().isRefundMode();

            if (AppCalcManager.getInstance().getOldWeakUserInfoData() != null
                    && AppCalcManager.getInstance().getOldWeakUserInfoData().hasUserInfo()) {
                orderParams.setGuestsCount(AppCalcManager.getInstance().getOldWeakUserInfoData().getGuestCount());
            }
        }

        // Only rows present at this point get the tax rate strings: the cart products. Tip,
        // surcharge and tax rows are appended after this loop.
        if (isTax && !orderParams.detailList.isEmpty()) {
            for (OrderParams.ProductParam detail : orderParams.detailList) {
                // 返回可以参与含税税率的商品下单阶梯
                detail.setInvolvedTaxRateStr(ArrayUtils.arrayToString(ProductUtils.getTaxGoodsIdList(detail.goodsId, calcRspData.getTaxList())));

                String freeTaxRateStr = AppCalcUtils.calcFreeTaxRateStr(detail.getThirdDetailNo(), AppCalcManager.getInstance().getFreeTaxData());
                if (freeTaxRateStr != null) {
                    // 返回需要抵免的标准税率值
                    detail.setFreeTaxRateStr(freeTaxRateStr);
                }
            }
        }
        // This maps a surcharge's tmp goods id, or a tax type id, to the thirdDetailNo of the fee
        // row generated for it. The tax detail lines below use it to point at those rows.
        Map<Long, String> revertThirdFeeNoMap = new HashMap<>();
        if (calcRspData.getTipAmt() > 0) {
            // 小费
            OrderParams.ProductParam detail = new OrderParams.ProductParam();
            detail.updatePriceByTaxFee(calcRspData.getTipAmt());

            // Tip row: goods id 0, quantity 1, no cashier discount (100), and fixed price, so it
            // is kept out of discounts.
            detail.goodsId = 0L;
            detail.setServiceChargeId(AppCalcManager.getInstance().getShopTipConfigModel().getServiceId() + "");
            detail.goodsNumber = 1D;
            detail.goodsName = SettingConst.ProductConstName.PRODUCT_TIP_FEE;
            detail.goodsCashierDiscount = 100d;
            detail.setDetailType("GOODS_SERVICE_TIP");
            detail.setIsFixedPriceGoods("1");
            detail.setThirdDetailNo(newThirdDetailNo(I18nUtils.getString(R.string.xiao_fei_shang_pin)));

            // 小费
            final Map<String, OrderBillManager.BillFeeShare> tipRatioMap = OrderBillManager.getInstance().getBillTipRatioMap();
            // Each bill's tip share goes on the row only when a split exists.
            if (!tipRatioMap.isEmpty()) {
                List<DetailBillItemModel> billItemModels = new ArrayList<>();
                Set<Map.Entry<String, OrderBillManager.BillFeeShare>> entrySet = tipRatioMap.entrySet();
                for (Map.Entry<String, OrderBillManager.BillFeeShare> entry : entrySet) {
                    DetailBillItemModel e = new DetailBillItemModel(entry.getKey(), entry.getValue().ratio.doubleValue(), entry.getValue().amt);
                    billItemModels.add(e);
                }
                detail.setBillItemList(billItemModels);
            }
            orderParams.detailList.add(detail);
            orderParams.setOrderChange(true);
        }

        // 附加费
        if (calcRspData.getSurchargeList() != null && !calcRspData.getSurchargeList().isEmpty()) {
            // The per-product surcharge fill runs before the surcharge rows are appended, so it
            // sees only product rows.
            AppCalcUtils.fillProductSurchargeFee(orderParams.detailList, calcRspData.getSurchargeList());
            for (SurchargeInfo fee : calcRspData.getSurchargeList()) {
                OrderParams.ProductParam detail = new OrderParams.ProductParam();
                detail.updatePriceByTaxFee(fee.getTotalAmt());
                detail.setServiceChargeId(fee.getSurchargeId() + "");
                detail.goodsId = 0L;
                detail.goodsNumber = 1D;
                detail.goodsName = fee.getSurchargeName();
                detail.goodsCashierDiscount = 100d;
                detail.setDetailType(fee.getSurchargeType());
                // A surcharge is discountable only when allowDiscount is "01". Any other value
                // makes it fixed price.
                if ("01".equals(fee.getAllowDiscount())) {
                    detail.setIsFixedPriceGoods("0");
                } else {
                    detail.setIsFixedPriceGoods("1");
                }
                detail.setThirdDetailNo(newThirdDetailNo("附加费商品"));
                detail.setIsIncludeIncome(fee.getIsIncludeIncome());

                final Map<String, OrderBillManager.BillFeeShare> surRatioMap = OrderBillManager.getInstance().getBillSurchargeRatioMap().get(fee.getSurchargeId());
                if (surRatioMap != null && !surRatioMap.isEmpty()) {
                    List<DetailBillItemModel> billItemModels = new ArrayList<>();
                    Set<Map.Entry<String, OrderBillManager.BillFeeShare>> entrySet = surRatioMap.entrySet();
                    for (Map.Entry<String, OrderBillManager.BillFeeShare> entry : entrySet) {
                        DetailBillItemModel e = new DetailBillItemModel(entry.getKey(), entry.getValue().ratio.doubleValue(), entry.getValue().amt);
                        billItemModels.add(e);
                    }
                    detail.setBillItemList(billItemModels);
                }

                orderParams.detailList.add(detail);
                // This is keyed by the surcharge's tmp goods id, for matching tax detail lines
                // later.
                revertThirdFeeNoMap.put(fee.getTmpGoodsId(), detail.getThirdDetailNo());
            }
            orderParams.setOrderChange(true);
        }

        // 加外税及内含免税商品
        if (orderParams.getOrderTaxInfoList() != null && !orderParams.getOrderTaxInfoList().isEmpty()) {
            OrderParams.ProductParam lastDetailFree = null;
            long totalIncTaxFree = 0L;
            for (OrderTaxInfoModel taxInfo : orderParams.getOrderTaxInfoList()) {
                if (taxInfo.isTaxOut()) {
                    OrderParams.ProductParam param = new OrderParams.ProductParam(taxInfo);
                    param.setServiceChargeId(taxInfo.getTaxTypeId() + "");
                    param.setThirdDetailNo(newThirdDetailNo(I18nUtils.getString(R.string.jia_wai_shui_shang_pin)));
                    // Redirects out-tax detail lines of this tax type to this row.
                    revertThirdFeeNoMap.put(taxInfo.getTaxTypeId(), param.getThirdDetailNo());

                    String freeTaxRateStr = AppCalcUtils.calcTaxOutFreeTaxRateStr(taxInfo, orderParams.getOrderTaxInfoList());
                    if (freeTaxRateStr != null) {
                        // 返回需要抵免的标准税率值
                        param.setFreeTaxRateStr(freeTaxRateStr);
                    }
                    if (taxInfo.isCollectTax()) {
                        param.setInvolvedTaxRateStr(ArrayUtils.arrayToString(ProductUtils.getTaxGoodsIdList(taxInfo.getTaxTypeId(), calcRspData.getTaxList())));
                    }

                    // 加外税
                    final Map<String, OrderBillManager.BillFeeShare> surRatioMap = OrderBillManager.getInstance().getBillTaxRatioMap().get(taxInfo.getTaxTypeId());
                    if (surRatioMap != null && !surRatioMap.isEmpty()) {
                        List<DetailBillItemModel> billItemModels = new ArrayList<>();
                        Set<Map.Entry<String, OrderBillManager.BillFeeShare>> entrySet = surRatioMap.entrySet();
                        for (Map.Entry<String, OrderBillManager.BillFeeShare> entry : entrySet) {
                            DetailBillItemModel e = new DetailBillItemModel(entry.getKey(), entry.getValue().ratio.doubleValue(), entry.getValue().amt);
                            billItemModels.add(e);
                        }
                        param.setBillItemList(billItemModels);
                    }

                    orderParams.detailList.add(param);
                    orderParams.setOrderChange(true);
                } else {
                    if (taxInfo.getTaxDetailInfoList() != null) {
                        long freeTax = 0;
                        for (OrderTaxInfoModel.TaxDetailInfoModel detail : taxInfo.getTaxDetailInfoList()) {
                            // Only detail lines with a free type add to the free-tax amount.
                            if (TextUtils.isEmpty(detail.getFreeType())) {

                            } else {
                                freeTax += detail.getFreeTaxAmount();
                            }
                        }
                        // A negative row is added only when some inclusive tax is actually waived.
                        if (freeTax > 0) {
                            OrderParams.ProductParam param = new OrderParams.ProductParam(taxInfo, freeTax);
                            lastDetailFree = param;
                            param.setServiceChargeId(taxInfo.getTaxTypeId() + "");
                            // The sum uses the positive cashierDisPrice, before the row is flipped
                            // to a negative count and pay amount. It is compared with
                            // getTotalFreeIncTaxAmt below.
                            totalIncTaxFree += param.cashierDisPrice;
                            /** 所有免税均用负数抵免。*/
                            param.setThirdDetailNo(newThirdDetailNo(I18nUtils.getString(R.string.jia_nei_shui_mian_shui_shang_pin)));
                            // Quantity -1 and a negated pay amount make this row reduce the order
                            // total.
                            param.goodsNumber = -1d;
                            // 负数计算。
                            param.setPreCalculatedGoodsPayAmt(-param.getPreCalculatedGoodsPayAmt());
                            revertThirdFeeNoMap.put(taxInfo.getTaxTypeId(), param.getThirdDetailNo());
                            orderParams.detailList.add(param);
                            orderParams.setOrderChange(true);
                        }
                    }
                }
            }

            // 修正 内含免税商品的差额。
            if (lastDetailFree != null && totalIncTaxFree != calcRspData.getTotalFreeIncTaxAmt()) {
                lastDetailFree.updatePriceByTaxFee(lastDetailFree.cashierDisPrice + calcRspData.getTotalFreeIncTaxAmt() - totalIncTaxFree);
                // 负数计算。
                lastDetailFree.setPreCalculatedGoodsPayAmt(-lastDetailFree.getPreCalculatedGoodsPayAmt());
            }

            // 放全局ID
            for (OrderTaxInfoModel taxInfo : orderParams.getOrderTaxInfoList()) {
                if (taxInfo.getTaxDetailInfoList() == null) {
                    continue;
                }
                for (OrderTaxInfoModel.TaxDetailInfoModel detail : taxInfo.getTaxDetailInfoList()) {

                    // The cart product's detail number is used when it exists, otherwise 0.
                    CartProductModel cartModel = ShopCartManager.getInstance().getCartProductByThirdDetailNo(detail.getThirdDetailNo());
                    if (cartModel != null && cartModel.getOrderProductModel() != null) {
                        detail.setDetailNo(cartModel.getOrderProductModel().getDetailNo());
                    } else {
                        detail.setDetailNo(0L);
                    }
                    // Tax detail lines with a positive tax type id are redirected to the out-tax
                    // or inclusive-free row built for that type. If a type has both, the later put
                    // wins.
                    if (detail.getTaxTypeId() !=null && detail.getTaxTypeId() > 0 && revertThirdFeeNoMap.containsKey(detail.getTaxTypeId())) {
                        detail.setThirdDetailNo(revertThirdFeeNoMap.get(detail.getTaxTypeId()));
                    }
                    // Only negative goods ids are looked up here, which matches the surcharge tmp
                    // ids. Once redirected, the goods id becomes 0, like the surcharge rows
                    // themselves.
                    if (detail.getGoodsId() < 0 && revertThirdFeeNoMap.containsKey(detail.getGoodsId())) {
                        detail.setThirdDetailNo(revertThirdFeeNoMap.get(detail.getGoodsId()));
                        detail.setGoodsId(0L);
                    }
                }
            }
        }

        // 用户自定义金额
        long wholeOrderDisAmt = calcRspData.getWholeOrderDisData().getWholeOrderDisAmt();
        // A non-zero whole-order discount produces the custom entry only when the require data is
        // present. Full-order entries are processed either way.
        if (calcRspData.getWholeOrderDisData() != null && wholeOrderDisAmt != 0) {
            CashierDisRequireData model = calcRspData.getWholeOrderDisData().getCashierDisRequireData();
            if (model != null) {
                // A blank discount name falls back to the default custom discount label.
                DiscountParams param = new DiscountParams(0L, TextUtils.isEmpty(model.getDisName()) ? I18nUtils.getString(R.string.payview_order_diy_discount) : model.getDisName());
                param.setCashierDiscountAmt(wholeOrderDisAmt);
                param.setCashierDiscountType(3);
                orderParams.getCashierDisList().add(param);
            }
            if (calcRspData.getWholeOrderDisData().getFullOrderDisList() != null && calcRspData.getWholeOrderDisData().getFullOrderDisList().size() > 0) {
                for (FullOrderDisData data : calcRspData.getWholeOrderDisData().getFullOrderDisList()) {
                    // Zero or negative key discounts are logged and dropped.
                    if (data.getDisAmt() <= 0) {
                        XLog.i("【折扣键位抵扣0元，过滤不处理】name=" + data.getDisName() + " id=" + data.getDisId() + " num" + data.getDisNum());
                        continue;
                    }
                    DiscountParams param = new DiscountParams(data.getDisId(), data.getDisName());
                    param.setCashierDiscountAmt(data.getDisAmt());
                    param.setCashierDiscountNum(data.getDisNum());
                    param.setIsPartGoodsDiscount(data.getIsPartGoodsDiscount());
                    param.setCashierDiscountType(data.getCashierDiscountType());
                    orderParams.getCashierDisList().add(param);
                    // 部分商品零头需要单独处理
                    if (data.getLastDisAmt() > 0) {
                        param.setCashierDiscountNum(param.getCashierDiscountNum() - 1);
                        DiscountParams lastParam = CopyBeanUtils.copyDisCountParam(param);
                        lastParam.setCashierDiscountNum(1L);
                        param.setCashierDiscountAmt(data.getLastDisAmt());
                        lastParam.setCashierDiscountAmt(data.getLastDisAmt());
                        orderParams.getCashierDisList().add(lastParam);
                        // 剩余订单折扣
                        long remainderAmt = data.getDisAmt() - data.getLastDisAmt();
                        if (remainderAmt >= 0) {
                            param.setCashierDiscountAmt(remainderAmt);
                        }
                    }
                }
            }
        }

        if (AppCalcManager.getInstance().getOldWeakUserInfoData() != null
                && AppCalcManager.getInstance().getOldWeakUserInfoData().hasUserInfo()) {
            orderParams.setDinerList(AppCalcManager.getInstance().getOldWeakUserInfoData().getUserInfoList());
        }
        // 特殊折扣
        if (calcRspData.getSpecialWholeDisData() != null
                && calcRspData.getSpecialWholeDisData().getWholeOrderDisAmt() > 0
                && calcRspData.getSpecialWholeDisData().getTypeDisAmtMap() != null) {
            // 注册折扣金额记到第一个非外税的税信息上
            if (calcRspData.getSpecialWholeDisData().getRegDiscTransAmt() > 0 && orderParams.getOrderTaxInfoList() != null) {
                for (OrderTaxInfoModel model : orderParams.getOrderTaxInfoList()) {
                    if (!model.isTaxOut()) {
                        model.setRegDiscTransAmt(calcRspData.getSpecialWholeDisData().getRegDiscTransAmt());
                        break;
                    }
                }
            }

            for (Map.Entry<String, Long> entry : calcRspData.getSpecialWholeDisData().getTypeDisAmtMap().entrySet()) {
                String disKey = entry.getKey();
                Long disAmt = entry.getValue();
                if (TextUtils.isEmpty(disKey) || disAmt == null || disAmt <= 0) {
                    continue;
                }
                // Blank keys and missing, zero or negative amounts were skipped above. Each
                // remaining key becomes its own type-3 entry.
                DiscountParams param = new DiscountParams(0L, getSpecialDiscountName(disKey));
                param.setCashierDiscountAmt(disAmt);
                param.setCashierDiscountType(3);
                param.setCustomDiscountType(getSpecialDiscountType(disKey));
                orderParams.getCashierDisList().add(param);
            }
            // The elder discount rate is sent only when a special discount applies.
            orderParams.setElderDiscountRate(LoginCtrl.getInstance().getUserModel().getOldWeakDis().toPlainString());
        }

        // 抹零优惠
        if (calcRspData.getWipeZeroDisAmt() != 0) {
            DiscountParams param = new DiscountParams(0L, I18nUtils.getString(R.string.payview_disp_zero_amt));
            param.setCashierDiscountAmt(calcRspData.getWipeZeroDisAmt());
            param.setCashierDiscountType(2);
            orderParams.getCashierDisList().add(param);
            // 是否进流水统计。
            if (LoginCtrl.getInstance().getUserModel().isOrderWipeZeroSplit()) {
                orderParams.setWipeZeroAmt(calcRspData.getWipeZeroDisAmt());
            }
        }

        // 套餐优惠
        if (calcRspData.getGroupPayDisData() != null && calcRspData.getGroupPayDisData().getGroupDisAmt() > 0) {
            for (GroupPayDisInfo groupPayDisInfo : calcRspData.getGroupPayDisData().getGroupPayDisList()) {
                if (groupPayDisInfo.getGroupPayDetailList() == null || groupPayDisInfo.getGroupPayDetailList().isEmpty()) {
                    continue;
                }
                // The group pay request is created once, with the first non-empty group's pay
                // type. Later groups only add their discounts to the same list.
                if (orderParams.getGroupPayReqData() == null) {
                    OrderParams.GroupPayReqData data = new OrderParams.GroupPayReqData(groupPayDisInfo.getGroupPayType(), false);
                    List<DiscountParams> groupParamList = new ArrayList<>();
                    data.setCashierDisList(groupParamList);
                    orderParams.setGroupPayReqData(data);
                }
                for (GroupPayDetail detail : groupPayDisInfo.getGroupPayDetailList()) {
                    DiscountParams param = getDiscountParams(groupPayDisInfo, detail);
                    orderParams.getGroupPayReqData().getCashierDisList().add(param);
                }
            }
        }

        if (memberInfo != null) {
            orderParams.setOpenId(memberInfo.getOpenId());
            orderParams.setAppOpenId(memberInfo.getOpenId());
            orderParams.setPreCardNo(memberInfo.getPreCardNo());
            orderParams.setExtMemberChannel(memberInfo.getSource());
            orderParams.setExtMemberNo(memberInfo.getThirdMemberId());

            OrderParams.OrderMemberDisReqData data = new OrderParams.OrderMemberDisReqData();
            orderParams.setPlaceOrderMemberDisReqData(data);

            data.setVipPriceLevel(memberInfo.getVipPriceLevel());
            data.setAppOpenId(memberInfo.getOpenId());
            data.setMemberOpenId(memberInfo.getOpenId());
            // 上送会员优惠
            if (calcRspData.getMemberDisData() != null && calcRspData.getMemberDisData().getMemberDisAmt() > 0) {
                data.setMemberDayDisAmt(calcRspData.getMemberDisData().getMemberDayDisAmt());
                data.setMemberLevelDisAmt(calcRspData.getMemberDisData().getMemberLevelDisAmt());
                data.setMemberPriceDisAmt(calcRspData.getMemberDisData().getMemberPriceDisAmt());
                data.setMemberPoints(calcRspData.getMemberDisData().getGoodsMemberPoints());
            }
            // 优惠券总优惠额为 0 不用赋值。
            if (calcRspData.getCouponDisData() != null && calcRspData.getCouponDisData().getCouponTotalDisAmt() > 0) {
                data.payWithCoupon(calcRspData.getCouponDisData());
            }
            // 有抵扣积分才执行
            if (calcRspData.getIntegralDisData() != null && calcRspData.getIntegralDisData().getIntegralDisAmt() > 0) {
                data.setIntegral(calcRspData.getIntegralDisData().getIntegralDisItg());
                data.setIntegralDeductionAmt(calcRspData.getIntegralDisData().getIntegralDisAmt());
            }
            // 有会员价优惠时，上送对应的商品json数据
            {
                // memberPriceDisAmt is only filled above when the total member discount is
                // positive.
                if (data.getMemberPriceDisAmt() > 0) {
                    // 是否提交多会员价格模式标志
                    if (LMAppConfig.isMoreMemberPrice) {
                        JSONArray array = new JSONArray();
                        // Cart products without goods detail JSON are skipped.
                        for (CartProductModel cartProductModel : ShopCartManager.getInstance().getNewProductList()) {
                            JSONObject goodsDet = cartProductModel.getGoodsDetailJSON();
                            if (goodsDet == null) {
                                continue;
                            }
                            array.put(goodsDet);
                        }
                        data.setGoodsDetailJSON(array.toString());
                    }
                }
            }
            // 是否次卡支付参与收款
            if (AppCalcUtils.isTimeCardPay(calcRspData)) {
                data.payWithTimeCard(memberInfo, calcRspData.getTimesCardDisData());
                // A time card that does not cover the whole order turns the order into part pay.
                if (calcRspData.getOrderPayAmt() > 0) {
                    orderParams.setPartPay("1");
                }
            }
            // This runs after all member, coupon, integral and time-card fields are set.
            data.updateDiscountType();
        }

        // Remarks are cleared to null when there is no account, so earlier values are not kept.
        orderParams.setAccountRemarks(accountModel != null ? accountModel.getRemark() : null);
        if (accountModel != null) {
            // 是否是挂帐支付
            orderParams.isCreditPay = true;
            orderParams.setAccountMemo(accountModel.getAccountMemo());
            // The account id is sent only when it is positive.
            if (accountModel.getId() > 0) {
                orderParams.setAccountId(accountModel.getId() + "");
            }
        }

        // Free pay applies only when the order is not part pay. It replaces every discount with
        // one entry for the after-member-discount amount, and zeroes the other cashier amounts and
        // the group pay data.
        if (payType != null && payType.isFreePayType() && !"1".equals(orderParams.getPartPay())) {
            // 免单：清掉其他优惠，整单以免单方式优惠
            orderParams.getCashierDisList().clear();
            orderParams.setWipeZeroAmt(0L);

            DiscountParams param = new DiscountParams(0L, payType.getPayName());
            param.setCashierDiscountAmt(calcRspData.getAfterMemberDisAmt());
            param.setCashierDiscountType(3);
            orderParams.getCashierDisList().add(param);


            orderParams.setCashierDisAmt(0L);
            orderParams.setCashierDiscount(0D);
            orderParams.setWipeZeroAmt(0L);
            orderParams.setCashReceivedAmt(0L);
            orderParams.setNotInDiscountAmt(0L);
            orderParams.setGroupPayReqData(null);

        }
        return orderParams;
    }
}
