package com.talvatia.pay.saas.cart;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.OrderPayGroupModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.model.refund.RefundProductModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealOrderSpecModel;
import com.talvatia.pay.server.model.OrderMealCodeModel;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that turn server orders into order params and spec selections into spec params.
 * They also group paid products by pay batch, keep per-table deposit keys and pick discounts.
 */
public final class CartHelps {

    /**
     * 由服务端数据创建本地参数
     */
    public static void mealOrderInfoToParams(MealOrderInfoModel mealOrderInfoModel, OrderParams params) {

        params.setOrderNo(mealOrderInfoModel.getOrderNo());
        params.setThirdOrderNo(mealOrderInfoModel.getThirdOrderNo());
        params.setWorkCashierId(mealOrderInfoModel.getOpenCashierId());      // 多人独立开台，收款人可能是开台人
        if (mealOrderInfoModel.getTicketInfo() != null) {
            // A new OrderTicketModel is built from the JSON form, so params does not hold the
            // server's ticket object.
            params.setTicketInfo(new OrderTicketModel(mealOrderInfoModel.getTicketInfo().toJSONObject()));// 优惠券信息
        }
        params.setParentOrderNo(mealOrderInfoModel.getParentOrderNo()); // 上级订单号，子订单
        params.setCashierDisAmt(mealOrderInfoModel.getCashierDisAmt()); // 整单优惠金额
        params.setCashierDiscount(mealOrderInfoModel.getCashierDiscount());  // 整单优惠折扣
        params.setUserMemo(mealOrderInfoModel.getUserMemo());
        params.setMealCode(mealOrderInfoModel.getMealCode());
        params.setOrderModel(mealOrderInfoModel.getOrderModel());
        params.setOrderCancelType(mealOrderInfoModel.getOrderCancelType()); // 订单取消类型，有值，表明是部分作废订单
        params.setCashPledgeOrderNo(mealOrderInfoModel.getCashPledgeOrderNo()); // 押金关联的开台单号
        params.setPartPay(mealOrderInfoModel.getIsMainOrder());     // 也叫分单模式
        params.setBuffetStartTimeLimit(mealOrderInfoModel.getBuffetStartTimeLimit());
        params.setBuffetEndTimeLimit(mealOrderInfoModel.getBuffetEndTimeLimit());
        params.setTakeoutFlag(mealOrderInfoModel.getTakeoutFlag());
        // 是否含有自助餐标准的数据
        params.setHasNormalStandard(mealOrderInfoModel.getHasNormalStandard());
        // Must stay after setUserMemo above, or the server memo would replace the tag. Example:
        // "少辣" becomes "少辣,外带", and an empty memo becomes "外带".
        if ("1".equals(params.getTakeoutFlag())) {
            params.setUserMemo((TextUtils.isEmpty(params.getUserMemo()) ? "" : params.getUserMemo() + ",") + "外带");// 外带
        }
        params.setCommissionCalcList(CopyBeanUtils.copyCommionCalcListWithList(mealOrderInfoModel.getCommissionCalcList()));

        List<MealOrderProductModel> productList = mealOrderInfoModel.getDetailList();
        // When the server sends no details, params.detailList is left as it was rather than
        // cleared.
        if (productList != null && productList.size() > 0) {
            List<OrderParams.ProductParam> list = params.detailList = new ArrayList<>(productList.size());
            OrderParams.ProductParam orderParam;
            for (MealOrderProductModel productModel : productList) {
                // Tax, new tax fee, service tip and surcharge rows never become product params, so
                // the list may be shorter than productList.
                if (productModel.isTaxNewFeeProduct() || productModel.isTaxFeeProduct() || productModel.isServiceTip() || productModel.isSurchargeProduct()) {
                    continue;
                }
                orderParam = new OrderParams.ProductParam();
                list.add(orderParam);

                orderParam.setDetailNo(productModel.getDetailNo());          // 订单明细ID
                orderParam.setThirdDetailNo(productModel.getThirdDetailNo()); // 订单明细的第三方业务号
                orderParam.setDetailModel(productModel.getDetailModel()); // 菜品的交付方式
                orderParam.setScteCartNo(productModel.getScteCartNo()); // 套餐对应的购物车编号
                orderParam.setGoodsId(productModel.getGoodsId());

                orderParam.setFreeTaxRateStr(productModel.getFreeTaxRateStr());
                orderParam.goodsNumber = productModel.getGoodsNumber();         // 商品数量
                orderParam.goodsName = productModel.getGoodsName();
                orderParam.goodsUnit = productModel.getGoodsUnit();
                orderParam.goodsPrice = productModel.getGoodsPrice();            // 商品单价
                orderParam.isGoodsDiscount = productModel.isGoodsDiscount();    // 会员商品折扣标记 0-不享受会员折扣 1-享受会员折扣
                orderParam.cashierDisPrice = productModel.getCashierDisPrice(); // 收银员定义的优惠金额
                orderParam.goodsMemberPrice = productModel.getGoodsMemberPrice();// 会员价
                orderParam.goodsMemberPoints = productModel.getGoodsMemberPoints();// 会员积分或成长值
                orderParam.goodsCashierDiscount = productModel.getGoodsCashierDiscount(); // 收银员定义的折扣
                // Only onlyUpdateType 20 sets the flag; any other value leaves it false.
                orderParam.onlyUpdateThirdDetailNo = productModel.getOnlyUpdateType() == 20; // 仅用于更新第三方明细编号
                orderParam.dishCashierId = productModel.getDishCashierId(); // 菜品收银员号
                orderParam.setDisDiscountReason(productModel.getDisDiscountReason()); // 商品优惠回收

                orderParam.setDishState(productModel.getDishState());  // 菜品出品状态
                orderParam.setDishTalvatiaId(productModel.getDishTalvatiaId());   // 菜品在富友的ID
                orderParam.setDishCrtTm(productModel.getDishCrtTm());    // 菜品下单时间
                orderParam.setDetailCallTm(productModel.getDetailCallTm());
                orderParam.setDishServedTm(productModel.getDishServedTm());  // 联单之后的 上菜时间
                orderParam.setDishTransferTm(productModel.getDishTransferTm());
                orderParam.setDishHurriedTm(productModel.getDishHurriedTm());
                orderParam.setDishRefundTm(productModel.getDishRefundTm());
                orderParam.setDetailMemo(productModel.getDetailMemo());
                orderParam.setDetailPayDate(productModel.getDetailPayDate());
                orderParam.setDishUpdTm(productModel.getDishUpdTm());
                orderParam.setDishUserMemo(productModel.getDishUserMemo());
                orderParam.setDishCashierMemo(productModel.getDishCashierMemo());
                orderParam.setDishCancelReason(productModel.getDishCancelReason());

                // Concatenating with "" means the setter always gets a String, never null.
                orderParam.setPromotionId("" + productModel.getPromotionId()); // 促销关联的ID
                orderParam.setGoodsPromotionWay(productModel.getGoodsPromotionWay());
                orderParam.setDishHasHurried(productModel.getDishHasHurried());
                orderParam.setKitchenPrint(productModel.getKitchenPrint());
                orderParam.setDishHasFinish(productModel.getDishHasFinish());
                orderParam.setDishPrintState(productModel.getDishPrintState()); // 出菜通知打印状态
                orderParam.setCalcModel(productModel.getCalcModel()); // 计算模式
                orderParam.setPrePackageedAmt(productModel.getPrePackageedAmt()); // 预连单金额
                orderParam.setPrintSerialNo(productModel.getPrintSerialNo());     // 打印流水号
                orderParam.setGoodsEmployeeCommission(productModel.getGoodsEmployeeCommission()); // 员工提成

                orderParam.isWeighGoods = productModel.getIsWeighGoods();
                orderParam.goodsBasket = productModel.getGoodsBasket();
                orderParam.setIsOprByPad(productModel.getIsOprByPad()); // 是否由平板操作

                orderParam.setDetailVersion(productModel.getDetailVersion()); // 明细版本
                orderParam.setIsDishConfirm(productModel.getIsDishConfirm()); // 是否需要确认

                orderParam.setGoodsExtraPrice(productModel.getGoodsExtraPrice());
                orderParam.setGoodsExtraDisPrice(productModel.getGoodsExtraDisPrice());

                orderParam.setIsFixedPriceGoods(productModel.getIsFixedPriceGoods());
                orderParam.setDetailModel(productModel.getDetailModel());
                orderParam.setDishPayState(productModel.getDishPayState());
                orderParam.setDishHasPackage(productModel.getDishHasPackage());
                orderParam.setDetailStandardData(productModel.getDetailStandardData());
                orderParam.setPreCalculatedGoodsPayAmt(productModel.getPreCalculatedGoodsPayAmt());

                // Temp packages get "1"; for other products the field is left untouched.
                if (productModel.isTempPackage()) {
                    // 标记临时套餐的标识,套餐且是临时套餐
                    orderParam.setCustomPackage("1");
                }
                orderParam.setDetailType(productModel.getDetailType());        // 明细类型
                orderParam.setCancelMinCostFlag(productModel.getCancelMinCostFlag()); // 是否是最低消费退菜

                orderParam.setExtraFee(productModel.getExtraFee());
                orderParam.setPackFee(productModel.getPackFee());
                orderParam.setServiceFee(productModel.getServiceFee());
                orderParam.setIsIncludeIncome(productModel.getIsIncludeIncome());
                unionProductList(productModel.getUnionDetailList(),orderParam);
                // A package carries its specs inside each option good, and any other product
                // carries them directly, never both.
                if (productModel.isPackage()) {

                    List<MealOrderProductModel> pkgOptionGoodsList = productModel.getPkgOptionGoodsList();
                    if(pkgOptionGoodsList != null && pkgOptionGoodsList.size() > 0 ) {
                        List<OrderParams.PkgOptionGoodsParams> pkgOptionList = new ArrayList<>(pkgOptionGoodsList.size());
                        orderParam.setPkgOptionGoodsList(pkgOptionList);    // 套餐包含的选项商品
                        OrderParams.PkgOptionGoodsParams optionGoodsParam;
                        for (MealOrderProductModel pkgOptionGoodsModel : pkgOptionGoodsList) {
                            optionGoodsParam = new OrderParams.PkgOptionGoodsParams(pkgOptionGoodsModel.getGoodsId(), pkgOptionGoodsModel.getGoodsPkgeRelateId());
                            optionGoodsParam.setPkgGoodsExtraPrice(pkgOptionGoodsModel.getPkgGoodsExtraPrice());
                            optionGoodsParam.setPkgGoodsCopies(pkgOptionGoodsModel.getPkgGoodsCopies());
                            optionGoodsParam.setThirdDetailNo(pkgOptionGoodsModel.getThirdDetailNo());
                            optionGoodsParam.setDetailNo(pkgOptionGoodsModel.getDetailNo());
                            optionGoodsParam.setPackageDishMemo(pkgOptionGoodsModel.getPackageDishMemo());
                            optionGoodsParam.setPackageNumber(pkgOptionGoodsModel.getPackageNumber());
                            optionGoodsParam.setScteCartNo(pkgOptionGoodsModel.getScteCartNo());
                            optionGoodsParam.setDetailPayDate(pkgOptionGoodsModel.getDetailPayDate());
                            optionGoodsParam.setCalcNumber(pkgOptionGoodsModel.getCalcNumber());
                            // For temp packages the option's name is copied, and its goods number
                            // is taken from packageNumber.
                            if (productModel.isTempPackage()) {
                                optionGoodsParam.setGoodsName(pkgOptionGoodsModel.getGoodsName());
                                optionGoodsParam.setGoodsNumber(pkgOptionGoodsModel.getPackageNumber());
                            }
                            pkgOptionList.add(optionGoodsParam);

                            List<MealOrderSpecModel> specList = pkgOptionGoodsModel.getOptionSpecList(); // 选项商品的规格
                            if (specList != null && specList.size() > 0) {
                                List<OrderParams.PkgOptionSpecParams> optionSpecList = new ArrayList<>(specList.size());
                                optionGoodsParam.setOptionSpecList(optionSpecList);

                                OrderParams.PkgOptionSpecParams optionSpecParams;
                                for (MealOrderSpecModel specModel : specList) {
                                    optionSpecParams = new OrderParams.PkgOptionSpecParams();
                                    setSpecParam(optionSpecParams, specModel);
                                    // detailName is filled only for option specs, not for plain
                                    // product specs.
                                    optionSpecParams.detailName = specModel.getDetailName();
                                    optionSpecList.add(optionSpecParams);
                                }
                            }
                        }
                    }
                }else{
                    if(productModel.getSpecList() != null && productModel.getSpecList().size() > 0 ){
                        List<OrderParams.ProductSpecParam> specParamList = new ArrayList<>(productModel.getSpecList().size());
                        orderParam.setSpecList(specParamList);
                        OrderParams.ProductSpecParam specParam;
                        for (MealOrderSpecModel orderSpecModel : productModel.getSpecList()) {
                            specParam = setSpecParam(null, orderSpecModel);
                            specParamList.add(specParam);
                        }
                    }
                }
            }
        }
    }


    /**
     * 将选择的规格参数转换
     *
     * @param productModel 页面的数据Model
     * @param single_product_param 订单商品参数
     */
    public static void addProductSpec(boolean isOneClone, ProductModel productModel, OrderParams.ProductParam single_product_param) {

        ProductSpecModel specModel;
        // Products without spec relations get nothing added.
        if (productModel.isHasSpecRelate()) {
            for (Long specId : productModel.getSelectSpecItems().keySet()) {
                specModel = productModel.findSpecModel(specId);
                for (SpecItemModel itemModel : (List<SpecItemModel>) (List) productModel.getSelectSpecItems().get(specId)) {
                    // single_product_param must already hold a spec list, since entries are
                    // appended to it.
                    addListSpecParam(isOneClone, single_product_param.getSpecList(), null, specModel, itemModel);
                }
            }
        }
    }

    public static void addListSpecParam(boolean isOneClone, List<OrderParams.ProductSpecParam> list, OrderParams.ProductSpecParam orderParam, ProductSpecModel specModel, SpecItemModel specItemModel) {

        OrderParams.ProductSpecParam specParam = setSpecParam(orderParam, specModel, specItemModel);

        int count = 1;
        if (specItemModel.count > 1) {
            // Counts below 2 are treated as 1, and larger counts are truncated by the int cast.
            count = (int) specItemModel.count;
        }
        // 如果需要克隆第一个 或者 单个
        if (isOneClone || count == 1) {
            specParam.count = count;// 参数会根据数量算好，不用复制了
            list.add(specParam);
        } else {
            int temp = 0;
            while (temp < count) {
                // The same specParam instance is added count times, so a change to one entry shows
                // in every one, and its count field is not set here. Example: count 3 gives three
                // references, while isOneClone gives one entry with count 3.
                list.add(specParam);
                temp++;
            }
        }
    }

    /**
     * 根据选择规格的模型转参数
     */
    public static OrderParams.ProductSpecParam setSpecParam(OrderParams.ProductSpecParam orderParam, ProductSpecModel specModel, SpecItemModel specItemModel) {
        // A passed-in param is overwritten field by field and returned; null makes a fresh one.
        if(orderParam == null)orderParam = new OrderParams.ProductSpecParam();

        orderParam.specId = specItemModel.getSpecId();             // 规格Id
        orderParam.specDetailId = specItemModel.getSpecDetailId();        // 规格行ID
        orderParam.detailExtraPrice = specItemModel.getBasePrice();

        orderParam.detailTempId = specItemModel.getDetailTempId();      // 规格明细的模板ID
        orderParam.isUpPackagePrice = specItemModel.getIsUpPackagePrice(); // 是否加套餐价
        orderParam.specName = specModel.getSpecName();
        orderParam.specDetailDesc = specItemModel.getDetailDesc(); //规格明细描述
        orderParam.specType = specModel.getSpecType();             //规格类型
        orderParam.markupType = specModel.getMarkupType();         // 加价方式
        // Must stay after the other assignments, so isOneSpecPrice reads this item's values and
        // not those left in a passed-in param.
        orderParam.specAddPrice = orderParam.isOneSpecPrice() ? orderParam.detailExtraPrice : 0;        // 规格金额，单规格价格时取规格加价，否则为 0
        return orderParam;
    }

    public static OrderParams.ProductSpecParam setSpecParam(OrderParams.ProductSpecParam orderParam, MealOrderSpecModel specModel) {
        if(orderParam == null)orderParam = new OrderParams.ProductSpecParam();

        orderParam.specId = specModel.getSpecId();             // 规格Id
        orderParam.specDetailId = specModel.getSpecDetailId();        // 规格行ID
        orderParam.detailExtraPrice = specModel.getDetailExtraPrice();

        orderParam.detailTempId = specModel.getDetailTempId();      // 规格明细的模板ID
        orderParam.isUpPackagePrice = specModel.getIsUpPackagePrice(); // 是否加套餐价
        orderParam.specName = specModel.getSpecName();
        orderParam.specDetailDesc = specModel.getSpecDetailDesc(); //规格明细描述
        orderParam.specType = specModel.getSpecType();             //规格类型
        orderParam.markupType = specModel.getMarkupType();         // 加价方式
        orderParam.specAddPrice = orderParam.isOneSpecPrice() ? orderParam.detailExtraPrice : 0;        // 规格金额，单规格价格时取规格加价，否则为 0
        return orderParam;
    }

    /**
     * 从购物车中获取未删除且未支付的菜品
     * @param cartList 购物车中的所有菜品
     */
    public static List<CartProductModel> getWaitPayProductList(List<CartProductModel> cartList) {
        // Never returns null; an empty input gives a new empty list.
        if(cartList == null || cartList.size() < 1){
            return new ArrayList<>(1);
        }
        // Filters a copy, so the caller's cart list is left unchanged.
        List<CartProductModel> selectedList = new ArrayList<>(cartList);
        Iterator<CartProductModel> iterator = selectedList.iterator();
        CartProductModel productModel;
        while (iterator.hasNext()) {
            productModel = iterator.next();
            if(productModel.getProductModel().isDelete || productModel.getProductModel().isPayDone){
                iterator.remove();
            }
        }
        return selectedList;
    }

    /**
     * 获取订单中支付信息、分批次的支付对应的菜品
     */
    public static  Map<String, OrderPayGroupModel> getOrderPayGroupMap(OrderModel orderModel, String payBatchNo){
        // Returns null when there are no pay records, but an empty map when records exist and none
        // match. With records present, getDetailList must not be null, because the ArrayList copy
        // below throws on null.
        if(orderModel == null || orderModel.getPayRecordList() == null || orderModel.getPayRecordList().size() < 1)return null;
        // An empty batch number groups every batch; otherwise only records with that batch number
        // are kept. payBatchNo is never null where equals is called on it.
        boolean isAllPay = TextUtils.isEmpty(payBatchNo);
        // 支付流水和支付的商品分组
        Map<String, OrderPayGroupModel> payGroupModelMap = new LinkedHashMap<>(orderModel.getPayRecordList().size() );
        // 订单中的商品
        List<OrderProductModel> detailList = new ArrayList<>(orderModel.getDetailList());
        Iterator<OrderProductModel> detailIterator = detailList.iterator();
        while (detailIterator.hasNext()) {
            OrderProductModel orderProductModel = detailIterator.next();
            if(!orderProductModel.isProductPaySuc()){
                // 过滤掉未支付成功的商品
                detailIterator.remove();
            }
        }

        OrderPayGroupModel groupModel;
        for (OrderPayModel payModel : orderModel.getPayRecordList()) {
            // 可退款的支付流水，会员卡内部支付除外
            if (payModel.isCanRefund() && !"account".equals(payModel.getPayType())) {
                if (isAllPay || payBatchNo.equals(payModel.getPayBatchNo())) {
                    groupModel = payGroupModelMap.get(payModel.getPayBatchNo());
                    // 如果没有此批次的商品列表，新建
                    if (groupModel == null) {
                        groupModel = new OrderPayGroupModel();
                        groupModel.orderNo = payModel.getSecondOrderNo();
                        groupModel.payBatchNo = payModel.getPayBatchNo();
                        // The LinkedHashMap keeps groups in the order their batch first appears in
                        // the pay records.
                        payGroupModelMap.put(groupModel.payBatchNo, groupModel);
                    }
                    // 查找此批次支付的商品，加到对应的批次
                    Iterator<OrderProductModel> iterator = detailList.iterator();
                    while (iterator.hasNext()) {
                        OrderProductModel productModel = iterator.next();
                        // 商品的支付批次号，等于支付流水的支付批次号
                        if (groupModel.payBatchNo.equals(productModel.getDetailPaySsn())) {
                            RefundProductModel refundProductModel = new RefundProductModel(productModel, payModel);
                            groupModel.orderProductList.add(refundProductModel);
                            // 从商品列表中移除
                            iterator.remove();
                        }
                    }
                    // Every refundable record of the batch adds to totalPayAmt and payMap. Each
                    // paid product joins only the first record of its batch, because matched
                    // products are removed from detailList.
                    groupModel.totalPayAmt += payModel.getCanRefundAmt();
                    groupModel.payMap.put(payModel.getPaySsn(), payModel);
                }
            }
        }
        // 排序
        for (OrderPayGroupModel value : payGroupModelMap.values()) {
            value.paySort();
        }
        return payGroupModelMap;
    }



    /**
     * 获取台位上的押金订单号
     *
     * @param tableNo
     * @return
     */
    public static long getTableDepositOrderNo(String tableNo) {
        // 0 means no deposit order is recorded for the table, and it is also the default when the
        // key was never saved.
        return SharedPreferencesUtil.get("depositOrderNo_" + tableNo, 0l);
    }

    public static void resetTableDepositOrderNo(String tableNo) {
        // Reset writes 0 rather than removing the key, and also drops the desk change print key
        // for the table.
        saveOrUpdateTableDeposit(tableNo, 0l);
        SharedPreferencesUtil.remove("print_key_desk_change_" + tableNo);
    }

    /**
     * @param secondOrderNo 押金订单号
     */
    public static void saveOrUpdateTableDeposit(String tableNo, long secondOrderNo) {
        SharedPreferencesUtil.put("depositOrderNo_" + tableNo, secondOrderNo);
    }


    //region 订单支付数据处理
    public static String newThirdOrderNo(String cashierID) {
        // The prefix is the ke_hu_duan string followed by the cashier id, and the terminal id
        // comes from the logged-in user.
        return ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.ke_hu_duan) + cashierID, LoginCtrl.getInstance().getUserModel().getTermId());
    }

    public static String newThirdDetailNo(String cashierID) {
        return ServerUtils.nextThirdDetailNo(I18nUtils.getString(R.string.ke_hu_duan) + cashierID, LoginCtrl.getInstance().getUserModel().getTermId());
    }


    /**
     * 是 吧台订单 拆单
     */
    public static boolean isBarOrder(OrderModel order) {
        return order.isProductMultiPay();
    }

    /**
     * 是否 dcb 点餐 app 快速订单
     */
    public static boolean isDcbFastOrder(OrderModel order) {
        // getUserMemo must not be null here, since length is called before any other check.
        return (order.getUserMemo().length() == 6 && "dcb".equals(order.getAccountMemo())) &&
                AppConst.APP_CAST_ORDER_REMARK.equals(order.getUserMemo());
    }

    /**
     * 是否更新取餐码
     */
    public static boolean isUpdatOrderMealCode(MqttOrderModel orderModel, OrderModel dbOrderModel) {
        // mqtt 推送的订单是否存在
        boolean isHuizhouVns = orderModel != null;
        // A pushed model flagged isMealOrder "1" never updates the meal code, whatever the stored
        // order says.
        if (isHuizhouVns && "1".equals(orderModel.isMealOrder)) {
            return false;
        }

        // 非富友渠道的订单不处理
        if (dbOrderModel != null && !DataConstants.ChannelType.FyChannels.contains(dbOrderModel.getChannelType())) {
            return false;
        }

        // 不需要更新取餐码
        if (orderModel != null && !orderModel.isUpdateMealCode) {
            return false;
        }

        // 小程序
        boolean isChannelSmallApp = isHuizhouVns && (DataConstants.ChannelType.FyMinApp.contains(orderModel.channelType));

        boolean isFyChannel = isHuizhouVns && (TextUtils.isEmpty(orderModel.channelType) || DataConstants.ChannelType.FyChannels.contains(orderModel.channelType));
        boolean isStatusIn01 = isHuizhouVns && "01".equals(orderModel.orderStatus);

        // 重单、押金单、子单、挂账作废单、取消单，都不做取餐码的处理
        if (dbOrderModel != null
                && (dbOrderModel.isHeavyOrder() || dbOrderModel.isDeposit() || dbOrderModel.isChildOrder() || dbOrderModel.isGroupCreditCancel() || dbOrderModel.isCancelOrder())
                ) {
            return false;
        }

        /**
         * 1. mqtt 订单是富友渠道的
         * 2. 同一终端，或者小程序订单且本机是默认终端
         * 3. 订单状态在更新取餐码的状态中
         */
        boolean isDefaultDevice = LoginCtrl.getInstance().getUserModel().isDefaultDevice();

        // Only reached when the pushed model exists, its channel is empty or a Fy channel, and its
        // status is not 01.
        if (isHuizhouVns && isFyChannel && !isStatusIn01) {
            // An empty termId counts as this terminal; otherwise it must equal the logged-in
            // terminal. Mini program orders also count when this device is the default one.
            boolean isSamePaid = (TextUtils.isEmpty(orderModel.termId) || LoginCtrl.getInstance().getUserModel().getTermId().equals(orderModel.termId));
            isSamePaid |= (isChannelSmallApp && isDefaultDevice);
            boolean isPaySuccess = !TextUtils.isEmpty(orderModel.orderStatus) && DataConstants.OrderStatus.updateMealCodeStates.contains(orderModel.orderStatus);
            if (isSamePaid && isPaySuccess) {
                // isConfigAuto starts true unless the stored order is channel 01, the shop
                // auto-assigns meal codes and the order already has one. isPaymentMinApp is true
                // only with a stored order, so getMealCode is never called on null.
                boolean isPaymentMinApp = (dbOrderModel != null && "01".equals(dbOrderModel.getChannelType()));
                // 渠道 01 的订单，配置了自动取餐码且已有取餐码时不更新
                boolean isConfigAuto = !isPaymentMinApp || !SSAppConfig.getShopConfig().isAutoMealFoodType() || TextUtils.isEmpty(dbOrderModel.getMealCode());

                //如果配置了输入取餐码，则不更新
                if (SSAppConfig.getShopConfig().isInputMealFoodType()) {
                    isConfigAuto = false;
                }
                // 光券单：核销才生成
                if (isPaymentMinApp && dbOrderModel != null && dbOrderModel.isLightCouponOrder()) {
                    isConfigAuto = false;
                }
                // 渠道 01 的订单可支付且还没有取餐码时，更新取餐码
                if (isPaymentMinApp && dbOrderModel.isCanPay() && TextUtils.isEmpty(dbOrderModel.getMealCode())) {
                    // This runs after the two false overrides above, so a payable channel 01 order
                    // without a meal code gets one. That holds even when the shop uses input meal
                    // codes or it is a light coupon order.
                    isConfigAuto = true;
                }
                // Without a stored order isPaymentMinApp is false, so the result is just the
                // input-mode check. The exception is when the server DB shows the meal code for
                // this order number already used. A non-numeric order number stays 0 and skips
                // that lookup.
                if (dbOrderModel == null) {
                    long orderNo = 0;
                    try {
                        orderNo = Long.parseLong(orderModel.orderNo);
                    } catch (Exception e) {
                    }
                    if (orderNo > 0) {
                        OrderMealCodeModel mealCodeModel = ServerDBManager.getInstance().findMealCodeByOrderNo(orderNo);
                        // 如果取餐码已绑定订单，不更新取餐码
                        if (mealCodeModel != null && mealCodeModel.isUsed()){
                            XLog.d("订单取餐码已绑定，不更新取餐码: " + orderModel.orderNo + " " + mealCodeModel.getMealCode());
                            return false;
                        }
                    }
                }
                // 更新取餐码
                return isConfigAuto;
            }
        }
        return false;

    }



    public static boolean isAutoZeroWiping(String payType) {
        // The shop-wide setting wins regardless of pay type, and the cash rule matches only the
        // exact string "CASH".
        if (LoginCtrl.getInstance().getUserModel().isAutoZeroWiping()) {
            return true;
        }
        if (TextUtils.isEmpty(payType)) {   // 空判断
            return false;
        }
        if (LoginCtrl.getInstance().getUserModel().isCashAutoZeroWiping() && "CASH".equals(payType)) { // 现金抹零
            return true;
        }
        return false;
    }


    // 检查是否需要需要生成二级订单号
    public static void checkSecondOrderNo(String where, long leftToPay, OrderModel orderModel) {
        // An existing second order number is kept, so one is generated at most once per order. It
        // is only generated while money is still owed on a multi-pay order.
        if (orderModel != null && orderModel.isPayTypeMultiPay() && TextUtils.isEmpty(orderModel.secondOrderNo) && leftToPay > 0) {// 多次支付且还有待付金额时，生成二级订单号
            orderModel.secondOrderNo = ServerUtils.nextSecondOrderNo(where);
        }
    }

    /**
     * 计算优惠的金额
     * @param itemModel 单个优惠项目的模型
     * @param orderAmount 订单匹配的应收金额
     */
    public static long calcDiscountItemAmt(long orderAmount, DiscountItemModel itemModel) {
        // A zero or negative order amount gives no discount, and any disType other than 01 to 04
        // also leaves 0. getDisType must not be null, because switching on a null string throws.
        if(orderAmount <= 0)return  0;
        long disAmount = 0;
        // 01、03 为固定金额优惠；02、04 为按比例折扣优惠
        switch (itemModel.getDisType()) {
            case "01":
            case "03":
                disAmount = itemModel.getDisAmt();// 固定减免金额
                break;
            case "04":
            case "02":// 按比例折扣
                // disPrice is the percentage still paid. It is cut to 4 decimals rounding down,
                // then longValue truncates the paid amount, so the discount rounds up. Example:
                // orderAmount 999 and disPrice 85 give 0.8500, so paid 849.15 becomes 849 and the
                // discount is 150.
                disAmount = BigDecimal.valueOf(orderAmount).multiply(itemModel.getDisPrice().divide(BigDecimal.valueOf(100), 4, BigDecimal.ROUND_DOWN)).longValue();
                disAmount = orderAmount - disAmount;
                break;
        }
        // Only negatives are clamped, such as a disPrice above 100 making paid exceed orderAmount.
        // A fixed amount larger than orderAmount is returned as it is.
        disAmount = disAmount >= 0 ? disAmount : 0;
        return disAmount;
    }

    /**
     * 自动选取优惠金额最大的优惠项
     */
    public static List<DiscountItemModel> getAutoSelectList(long usePayAmount, long originAmount, List<DiscountItemModel> models) {
        List<DiscountItemModel> selectList = new ArrayList<>(3);
        // Returns an empty list, never null, when either amount is 0.
        if (usePayAmount == 0 || originAmount == 0) {
            return selectList;
        }

        List<DiscountItemModel> selectModels = new ArrayList<>();

        for (DiscountItemModel model : models) {
            if (model.isAutoSelect()) {
                if (usePayAmount >= model.getUseInitAmt() && !model.isUnDisKey()) {
                    // The threshold is checked against usePayAmount but the discount is computed
                    // on originAmount, and the result is written back onto the caller's model.
                    selectModels.add(model);
                    // 计算优惠的金额
                    model.calcDisAmt = calcDiscountItemAmt(originAmount, model);
                }
            }
        }
        // 取优惠金额最大的一个
        if (selectModels.size() == 0) {
            return selectList;
        }
        if (selectModels.size() > 1) {
            Collections.sort(selectModels, new Comparator<DiscountItemModel>() {
                @Override
                public int compare(DiscountItemModel o1, DiscountItemModel o2) {
                    if (o1.calcDisAmt > o2.calcDisAmt) {
                        return -1;
                    }
                    return 0;
                }
            });
        }
        // 取第一个
        DiscountItemModel model = selectModels.get(0);
        model.setSelectCount(1);
        selectList.add(model);

        return selectList;
    }

    //endregion

}
