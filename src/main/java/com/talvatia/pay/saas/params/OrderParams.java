/*
 * Carries the state of one order as a mutable parameter object: header fields such as order type,
 * table, amounts and memos, the line items in detailList, the cashier discount list, tax and
 * bill-pay lists, and a member discount request. Most access goes through accessors that Lombok
 * @Data generates. A few hand-written helpers map boolean flags onto the stored string codes.
 * ProductParam models one line with its spec list and package option goods, and its constructors
 * also build fixed-price lines from a tax entry or from a type and a price. OrderMemberDisReqData
 * collects member discount amounts and then derives discount type codes from them, so its amounts
 * must be filled before updateDiscountType runs.
 */
package com.talvatia.pay.saas.params;

import android.text.TextUtils;

import com.talvatia.pay.offline.request.GroupCouponCodeReqData;
import com.talvatia.pay.offline.request.OrderCommissionCalcData;
import com.talvatia.pay.offline.request.UnionDetailReq;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.jarmodel.DetailBillItemModel;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.OrderBillPayModel;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisData;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisDetailData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisData;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates getters, setters, toString, equals and hashCode for every field here, public
 * ones included. It skips a setter whose name is already written by hand, such as setMealCode.
 * callSuper = false means equals and hashCode ignore the fields of BaseParams.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class OrderParams extends BaseParams {

    public String logMsg;


    public boolean mustOnline = false;
    public boolean multiOrderDone = false;
    public boolean showProgress = true;

    public boolean refundGoods = false;

    //当前离线单的版本号 0为线上单
    public long offlineOrderVersion = 0;

    /**
     * 购物车当前操作类型
     */
    private String cartActionType;

    /**
     * 订单类型
     */
    private String orderType = "03";
    /**
     * 订单模式 经营模式标识
     */
    private String orderModel = "00";
    /**
     * 是否固定订单模式 默认否
     */
    private boolean orderModelFixed = false;

    private String verType = "";


    /**
     * 应付金额（扣除抹零后的金额 实收金额）
     */
    private long shouldPayAmt = 0;
    private long partPayAmt = 0;

    /**
     * 是否押金订单
     */
    private String cashPledgeOrder = "";
    /**
     * 是否支持押金 开台时支持的押金业务 1表示支持
     */
    private String supportDeposit = null;
    /**
     * 押金退还时 填充此字段
     */
    private long cashPledgeOrderNo = 0;


    //备注信息
    private String userMemo = "";

    private String accountMemo = "";

    private String accountRemarks;

    private String accountId;

    private String thirdOrderNo = "";

    private OrderTicketModel ticketInfo;

    private String parentOrderNo = "";


    //收款金额、找零
    private long cashierDisAmt = 0l;
    private long cashReceivedAmt = 0;

    /**
     * Starts at 100, the same value the fixed-price lines built in ProductParam give to
     * goodsCashierDiscount.
     */
    private double cashierDiscount = 100;
    private long notInDiscountAmt;

    private long orderDisAmt = 0l;

    /**
     * Read from the logged-in user model once, when the object is constructed, so a later change
     * to the login state does not reach an instance that already exists. Construction calls
     * LoginCtrl.getInstance().getUserModel(), so a user model must be available at that point.
     */
    private String specialMchntType = LoginCtrl.getInstance().getUserModel().getSpecialMchntType();

    private String workCashierId = "";

    private String openCashierId = "";

    private String payType = "";
    private String payChannel = "";

    private boolean orderChange;
    private String payTypeExtra = "";
    private long payAmtExtra = 0l;
    /**
     * 打印新旧小票切换兼容
     */
    private String cloudPrintVer = SettingConst.getUseNewCloudPrint();


    /**
     * 购物车当前营销信息
     */
    private List<DiscountParams> cashierDisList = new ArrayList<DiscountParams>();
    /**
     * 下单 - 提佣完毕 条件下 下单请求
     */
    private List<OrderCommissionCalcData> commissionCalcList;


    //跨单结算
    private List<String> tableTaskIdList;

    /**
     * Stays null until set. It holds the pay type, the group-pay flag and a separate discount list
     * for a group payment.
     */
    private GroupPayReqData groupPayReqData;


    //下单单独模块 支付无关
    /**
     * t_dinner_order.t_dinner_detail
     */
    public List<ProductParam> detailList = new ArrayList<>();
    public GroupCouponCodeReqData.GroupCouponInfoReq groupCouponCodeReq;


    public boolean isPrintBackTicket = true;
    public boolean isPrintCustomerTicket = true;
    public boolean isCreditPay = false;


    public boolean scanChangeAmt = false;
    /**
     * t_dinner_order.t_order
     */
    private long orderNo = 0;
    /**
     * Because this boolean field starts with "is", Lombok names its accessors isPreOrder() and
     * setPreOrder(boolean) rather than repeating the prefix.
     */
    private boolean isPreOrder = false;

    private String tableTalvatiaId = "";
    private String tableTermName = "";

    private long guestsCount = 0;

    private String tableState = "";

    private String tableRemarks = "";

    private String seatingNo = "";

    private String reserveNo;

    /**
     * Holds "1" or "0" when written through setHeavy. isHeavy treats only "1" as true, so any
     * other value, including null passed to the generated setter, reads as false.
     */
    private String isMealOrder = "0";

    private String isOrderLocked = "";

    private String isPrintSettleList = "";

    /**
     * Writes go through the hand-written setMealCode, so a value stored through it is never null
     * and has no leading or trailing whitespace.
     */
    private String mealCode = "";


    //瞬时记录 赋值结束瞬时清零
    private long wipeZeroAmt = 0l;

    private boolean printConfirmTicket = false;
    private boolean payDonePrintTicket = false;

    public boolean isPrintInvoice = false;
    public boolean isPrintTicket = true;

    private String appOpenId = "";
    private String openId = "";

    /**
     * Null by default and set back to null by resetMember, so readers must check for null before
     * using it.
     */
    private OrderMemberDisReqData placeOrderMemberDisReqData;

    private String preCalGoodsPayAmtSwitch = "1";

    private String extMemberChannel = "";

    private String extMemberNo;

    private String preCardNo;


    //合单单独模块
    private String partPay = "";


    /**
     * Null rather than an empty list by default, unlike detailList and billPayList.
     */
    public List<String> orderNos = null;

    private String unionTable;
    private String unionTableName;
    private List<String> unionTableList;
    private List<String> cancelUnionTableList;


    //限定消费
    private String buffetStartTimeLimit = "";
    private String buffetEndTimeLimit = "";

    private String supportOrderTax = "1";
    /**
     * The 6 is only the starting capacity of the ArrayList; the list grows past it as entries are
     * added.
     */
    private List<OrderTaxInfoModel> orderTaxInfoList = new ArrayList<>(6);

    private List<OrderBillPayModel> billPayList = new ArrayList<>();

    private String orderCancelType = "";
    /**
     * A non-empty value here is what makes isFastPay return true.
     */
    private String barCode;

    private List<OldWeakInfoModel.OldWeakUserInfoModel> dinerList;
    private String elderDiscountRate;
    private String takeoutFlag;
    private String hasNormalStandard;

    /**
     * True only when barCode is non-null and non-empty, since TextUtils.isEmpty treats both null
     * and "" as empty.
     */
    public boolean isFastPay() {
        return !TextUtils.isEmpty(barCode);
    }

    /**
     * Same test as isFastPay but on partPay: any non-empty partPay string, whatever its content,
     * makes this true.
     */
    public boolean isNewConfirmOrder() {
        return !TextUtils.isEmpty(partPay);
    }

    /**
     * Writes the boolean as the string code kept in isMealOrder: true gives "1", false gives "0".
     */
    public void setHeavy(boolean heavy) {
        this.isMealOrder = heavy ? "1" : "0";
    }

    /**
     * The constant sits on the left, so a null isMealOrder yields false instead of throwing.
     */
    public boolean isHeavy() {
        return "1".equals(this.isMealOrder);
    }

    /**
     * Trims the given value and turns null into "". For example, " A12 " is stored as "A12" and
     * null as "".
     */
    public void setMealCode(String mealCode) {
        if (mealCode == null) {
            this.mealCode = "";
        } else {
            this.mealCode = mealCode.trim();
        }
    }


    /**
     * True only when orderModel equals "02"; the default "00" and null both give false.
     */
    public boolean isAllBefourPay() {
        return "02".equals(orderModel);
    }

    /**
     * Clears only the two member identity fields and drops the member discount request.
     * extMemberChannel, extMemberNo, preCardNo and the cashier discount list keep their values.
     */
    public void resetMember() {

        openId = "";
        appOpenId = "";

        placeOrderMemberDisReqData = null;

    }


    public static class PkgOptionSpecParams extends ProductSpecParam {
        public String detailName;

    }


    @Data
    public static class PkgOptionGoodsParams {

        public long goodsId;

        public long goodsPkgeRelateId;

        //套餐加价
        public long pkgGoodsExtraPrice;

        //默认为1
        public double pkgGoodsCopies = 1;

        private String thirdDetailNo = "";

        private long detailNo = 0l;

        private String detailPayDate = "";

        private String scteCartNo;

        //规格
        public List<PkgOptionSpecParams> optionSpecList = new ArrayList<>();

        //点单个数
        private double goodsNumber;

        private double packageNumber;

        private double calcNumber;

        //商品名称
        private String goodsName;

        //菜品备注
        private String packageDishMemo;

        //规格都没改变时 或者只改变一个规格且价格是单规格价格时 切换规格需要
        private long changedSpecDetailId;

        private long specDetailOtherId;

        /**
         * Leaves every field at its declared default, e.g. pkgGoodsCopies 1, detailNo 0 and an
         * empty optionSpecList.
         */
        public PkgOptionGoodsParams() {

        }

        /**
         * Sets only the two ids; all other fields keep their declared defaults.
         */
        public PkgOptionGoodsParams(long goodsId, long goodsPkgeRelateId) {
            this.goodsId = goodsId;
            this.goodsPkgeRelateId = goodsPkgeRelateId;
        }
    }

    /**
     * One chosen spec of a line or of a package option; PkgOptionSpecParams extends it and reuses
     * its generated accessors.
     */
    @Data
    public static class ProductSpecParam {

        //菜品属性ID
        public long specId;

        public long specDetailId;

        //菜品属性名称
        public String specName;
        //菜品属性描述
        public String specDetailDesc;
        //菜品类别
        public String specType;

        public long detailTempId = 0l;
        public long detailExtraPrice;
        public long specAddPrice;

        //是否每份上加价
        public String isUpPackagePrice = "1";

        public String markupType;

        //每份规格数量 用于一份规格或多份规格 详见 isOneSpecPrice（）
        public int count = 1;

        public ProductSpecParam() {

        }

        public ProductSpecParam(long specId, long specDetailId) {
            this.specId = specId;
            this.specDetailId = specDetailId;
        }


        /**
         * True only when markupType equals "02"; a null markupType gives false. This is the check
         * that the comment on count refers to.
         */
        public boolean isOneSpecPrice() {
            return "02".equals(markupType);
        }


    }

    /**
     * One order line, used as the element type of detailList. It carries no Lombok annotation, so
     * its accessors are written out by hand. Many fields are public and can be set directly, which
     * bypasses the flag update done in setCashierDisPrice.
     */
    public static class ProductParam {
        //菜品数量
        public double goodsNumber;
        public String isWeighGoods;
        public String stockZhUnit;
        public String goodsUnit;

        public String calcModel = "0";

        //属性 -- 总部信息
        public long goodsId = 0;

        public long parendId = 0;

        //菜品名称
        public String goodsName;

        //点单员工id
        public String dishCashierId = "";

        //菜品提佣设置
        public String goodsEmployeeCommission = "";

        //打印序列号" + 分割 代表同一组 用于外卖聚合打印 点单厨打排序 无商品序列号则为1
        private String printSerialNo = "";
        //存内部
        public long prePackageedAmt = 0;

        public int fromType = 0;

        public long goodsExtraPrice = 0;

        public long goodsExtraDisPrice = 0;

        public long goodsPrice = 0l;

        public long cashierDisPrice = 0l;

        public long goodsMemberPrice;

        public long goodsMemberPoints;

        /**
         * The fixed-price constructors below set this to 100, while the no-argument constructor
         * leaves it at 0.
         */
        public double goodsCashierDiscount = 0;

        /**
         * Derived flag: setCashierDisPrice recomputes it, but direct writes to the public price
         * fields and setGoodsPrice do not, so after those it may no longer match the prices.
         */
        public boolean isGoodsDiscount = false;

        public boolean onlyUpdateThirdDetailNo = false;

        /**
         * Together with thirdDetailNo, this forms the line's action id; see getActionId for which
         * one wins.
         */
        public long detailNo = 0l;

        public String thirdDetailNo = "";

        public String scteCartNo = "";

        public long detailVersion = 0l;

        /**
         * Starts empty rather than null; setSpecList replaces it with whatever list the caller
         * passes.
         */
        public List<ProductSpecParam> specList = new ArrayList<>();

        /**
         * Starts empty; each entry is one option goods of this line and carries its own
         * optionSpecList.
         */
        public List<PkgOptionGoodsParams> pkgOptionGoodsList = new ArrayList<PkgOptionGoodsParams>();

        private String promotionId = "0";

        private String goodsPromotionWay = "2";

        private String isFixedPriceGoods = "";

        private String detailModel = "0";

        private String dishPayState = "";

        private String dishHasPackage;

        private DetailStandardModel detailStandardData;

        private String dishState = "1";

        private String dishUserMemo = "";

        private String dishCashierMemo = "";

        private String disDiscountReason = "";

        private String dishCancelReason = "";

        public String kitchenPrint = "1";

        public String dishPrintState = "0";

        public String dishHasHurried = "0";

        public String dishHasFinish = "";

        public boolean confirmZero = false;

        public String goodsBasket = "";

        private String customPackage;
        private String cancelMinCostFlag;

        private String detailType = "";

        private String detailMemo = "";

        private String detailPayDate = "";

        /**
         * The fixed-price constructors and updatePriceByTaxFee keep this equal to goodsPrice.
         */
        private long preCalculatedGoodsPayAmt;

        private String isDishConfirm = "1";

        private String dishTalvatiaId = "";

        private String dishCrtTm = "";

        private String detailCallTm = "";

        private String dishHurriedTm;

        private String dishServedTm;

        private String dishTransferTm;

        private String dishRefundTm;

        private String dishUpdTm = "";

        private String isOprByPad = "";
        private String involvedTaxRateStr;
        private String freeTaxRateStr;

        private String serviceChargeId;
        /**
         * Per-line value, separate from the order-level wipeZeroAmt on OrderParams; the tax-entry
         * constructor copies it from the model.
         */
        private long wipeZeroAmt;

        private String goodsBarCode;
        private long extraFee;
        private long packFee;
        private long serviceFee;
        /**
         * Left null by default, unlike most string fields of this class, which start as "".
         */
        private String isIncludeIncome = null;
        private List<DetailBillItemModel> billItemList = new ArrayList<>();
        private String supCusHideSpec = "1";
        private List<UnionDetailReq> unionDetailList;

        /**
         * Leaves all fields at their declared defaults; callers fill the line afterwards.
         */
        public ProductParam() {
        }

        /**
         * Compares against the goodsPrice held at call time, so set goodsPrice first. With
         * goodsPrice 1000, setCashierDisPrice(800) sets isGoodsDiscount to true and
         * setCashierDisPrice(1000) sets it to false. A later setGoodsPrice does not recompute the
         * flag.
         */
        public void setCashierDisPrice(long cashierDisPrice) {
            this.cashierDisPrice = cashierDisPrice;
            isGoodsDiscount = cashierDisPrice != goodsPrice;
        }

        /**
         * 加收/减收
         */
        public ProductParam(OrderTaxInfoModel model, long goodsMemberPrice) {
            // Builds a one-unit fixed-price line for a tax entry: a temporary goods id from
            // SqliteProductManager, the entry's type name, and goodsMemberPrice copied into
            // cashierDisPrice, goodsPrice and preCalculatedGoodsPayAmt. Prices are assigned
            // directly rather than through setCashierDisPrice, so isGoodsDiscount stays false,
            // which agrees with the equal prices.
            this.goodsId = SqliteProductManager.getInstance().getTempGoodsId();
            this.goodsNumber = 1;
            this.goodsName = model.getTaxTypeName();
            this.goodsMemberPrice = goodsMemberPrice;
            this.cashierDisPrice = this.goodsMemberPrice;
            this.goodsPrice = this.goodsMemberPrice;
            this.preCalculatedGoodsPayAmt = this.goodsMemberPrice;
            this.goodsCashierDiscount = 100;
            // This literal detail type is fixed for every line built from a tax entry; the
            // two-argument constructor takes its type from the caller instead.
            this.detailType = "CUS_NEW_TAXFEE";
            this.isFixedPriceGoods = "1";
            this.wipeZeroAmt = model.getWipeZeroAmt();
            // Concatenating with "" stores the tax type id in its string form.
            this.serviceChargeId = "" + model.getTaxTypeId();
        }

        /**
         * Same one-unit fixed-price setup as the tax-entry constructor, but with a caller-given
         * detailType and price, and no name, wipe-zero amount or service charge id. For example, a
         * price of 500 yields a line whose four price fields are all 500.
         */
        public ProductParam(String type, long detailPrice) {
            this.goodsId = SqliteProductManager.getInstance().getTempGoodsId();
            this.goodsNumber = 1;
            this.goodsMemberPrice = detailPrice;
            this.cashierDisPrice = this.goodsMemberPrice;
            this.goodsPrice = this.goodsMemberPrice;
            this.preCalculatedGoodsPayAmt = this.goodsMemberPrice;
            this.goodsCashierDiscount = 100;
            this.detailType = type;
            this.isFixedPriceGoods = "1";
        }

        /**
         * 服务费
         */
        public ProductParam(OrderTaxInfoModel model) {
            // Uses the entry's own tax amount as the price, so all four price fields of the line
            // equal model.getTaxAmount().
            this(model, model.getTaxAmount());
        }

        /**
         * Rewrites all four price fields to one value so a tax-fee line stays internally equal
         * after its amount changes. isGoodsDiscount and the rest of the line are left alone.
         */
        public void updatePriceByTaxFee(long price) {
            this.goodsMemberPrice = price;
            this.cashierDisPrice = this.goodsMemberPrice;
            this.goodsPrice = this.goodsMemberPrice;
            this.preCalculatedGoodsPayAmt = this.goodsMemberPrice;
        }


        public long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public long getParendId() {
            return parendId;
        }

        public void setParendId(long parendId) {
            this.parendId = parendId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getDishCashierId() {
            return dishCashierId;
        }

        public void setDishCashierId(String dishCashierId) {
            this.dishCashierId = dishCashierId;
        }

        public String getGoodsEmployeeCommission() {
            return goodsEmployeeCommission;
        }

        public void setGoodsEmployeeCommission(String goodsEmployeeCommission) {
            this.goodsEmployeeCommission = goodsEmployeeCommission;
        }

        public String getPrintSerialNo() {
            return printSerialNo;
        }

        public void setPrintSerialNo(String printSerialNo) {
            this.printSerialNo = printSerialNo;
        }

        public double getGoodsNumber() {
            return goodsNumber;
        }

        public void setGoodsNumber(double goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public String getIsWeighGoods() {
            return isWeighGoods;
        }

        public void setIsWeighGoods(String isWeighGoods) {
            this.isWeighGoods = isWeighGoods;
        }

        public String getStockZhUnit() {
            return stockZhUnit;
        }

        public void setStockZhUnit(String stockZhUnit) {
            this.stockZhUnit = stockZhUnit;
        }

        public String getGoodsUnit() {
            return goodsUnit;
        }

        public void setGoodsUnit(String goodsUnit) {
            this.goodsUnit = goodsUnit;
        }

        public String getCalcModel() {
            return calcModel;
        }

        public void setCalcModel(String calcModel) {
            this.calcModel = calcModel;
        }

        public long getPrePackageedAmt() {
            return prePackageedAmt;
        }

        public void setPrePackageedAmt(long prePackageedAmt) {
            this.prePackageedAmt = prePackageedAmt;
        }

        public int getFromType() {
            return fromType;
        }

        public void setFromType(int fromType) {
            this.fromType = fromType;
        }

        public long getGoodsPrice() {
            return goodsPrice;
        }

        /**
         * Does not touch isGoodsDiscount; call setCashierDisPrice afterwards if the flag must
         * reflect the new price.
         */
        public void setGoodsPrice(long goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public long getCashierDisPrice() {
            return cashierDisPrice;
        }

        public long getGoodsMemberPrice() {
            return goodsMemberPrice;
        }

        public void setGoodsMemberPrice(long goodsMemberPrice) {
            this.goodsMemberPrice = goodsMemberPrice;
        }

        /**
         * Prefers thirdDetailNo when it is non-empty, otherwise returns detailNo as a string. With
         * thirdDetailNo "" and detailNo 42 the result is "42", and a fresh line with neither set
         * gives "0".
         */
        public String getActionId() {
            if (!TextUtils.isEmpty(thirdDetailNo)) return thirdDetailNo;
            return "" + detailNo;
        }

        public long getGoodsMemberPoints() {
            return goodsMemberPoints;
        }

        public void setGoodsMemberPoints(long goodsMemberPoints) {
            this.goodsMemberPoints = goodsMemberPoints;
        }

        public double getGoodsCashierDiscount() {
            return goodsCashierDiscount;
        }

        public void setGoodsCashierDiscount(double goodsCashierDiscount) {
            this.goodsCashierDiscount = goodsCashierDiscount;
        }

        public boolean isGoodsDiscount() {
            return isGoodsDiscount;
        }

        /**
         * Overrides the flag that setCashierDisPrice derives; any later setCashierDisPrice call
         * replaces this value again.
         */
        public void setGoodsDiscount(boolean goodsDiscount) {
            isGoodsDiscount = goodsDiscount;
        }

        public boolean isOnlyUpdateThirdDetailNo() {
            return onlyUpdateThirdDetailNo;
        }

        public void setOnlyUpdateThirdDetailNo(boolean onlyUpdateThirdDetailNo) {
            this.onlyUpdateThirdDetailNo = onlyUpdateThirdDetailNo;
        }

        public long getDetailNo() {
            return detailNo;
        }

        public void setDetailNo(long detailNo) {
            this.detailNo = detailNo;
        }

        public String getThirdDetailNo() {
            return thirdDetailNo;
        }

        public void setThirdDetailNo(String thirdDetailNo) {
            this.thirdDetailNo = thirdDetailNo;
        }

        public String getScteCartNo() {
            return scteCartNo;
        }

        public void setScteCartNo(String scteCartNo) {
            this.scteCartNo = scteCartNo;
        }

        public long getDetailVersion() {
            return detailVersion;
        }

        public void setDetailVersion(long detailVersion) {
            this.detailVersion = detailVersion;
        }

        public List<ProductSpecParam> getSpecList() {
            return specList;
        }

        public void setSpecList(List<ProductSpecParam> specList) {
            this.specList = specList;
        }

        public List<PkgOptionGoodsParams> getPkgOptionGoodsList() {
            return pkgOptionGoodsList;
        }

        public void setPkgOptionGoodsList(List<PkgOptionGoodsParams> pkgOptionGoodsList) {
            this.pkgOptionGoodsList = pkgOptionGoodsList;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public String getGoodsPromotionWay() {
            return goodsPromotionWay;
        }

        public void setGoodsPromotionWay(String goodsPromotionWay) {
            this.goodsPromotionWay = goodsPromotionWay;
        }

        public long getGoodsExtraPrice() {
            return goodsExtraPrice;
        }

        public void setGoodsExtraPrice(long goodsExtraPrice) {
            this.goodsExtraPrice = goodsExtraPrice;
        }

        public long getGoodsExtraDisPrice() {
            return goodsExtraDisPrice;
        }

        public void setGoodsExtraDisPrice(long goodsExtraDisPrice) {
            this.goodsExtraDisPrice = goodsExtraDisPrice;
        }

        public String getIsFixedPriceGoods() {
            return isFixedPriceGoods;
        }

        public void setIsFixedPriceGoods(String isFixedPriceGoods) {
            this.isFixedPriceGoods = isFixedPriceGoods;
        }

        public String getDetailModel() {
            return detailModel;
        }

        public void setDetailModel(String detailModel) {
            this.detailModel = detailModel;
        }

        public String getDishPayState() {
            return dishPayState;
        }

        public void setDishPayState(String dishPayState) {
            this.dishPayState = dishPayState;
        }

        public String getDishHasPackage() {
            return dishHasPackage;
        }

        public void setDishHasPackage(String dishHasPackage) {
            this.dishHasPackage = dishHasPackage;
        }

        public DetailStandardModel getDetailStandardData() {
            return detailStandardData;
        }

        public void setDetailStandardData(DetailStandardModel detailStandardData) {
            this.detailStandardData = detailStandardData;
        }

        public String getDishState() {
            return dishState;
        }

        public void setDishState(String dishState) {
            this.dishState = dishState;
        }

        public String getDishUserMemo() {
            return dishUserMemo;
        }

        public void setDishUserMemo(String dishUserMemo) {
            this.dishUserMemo = dishUserMemo;
        }

        public String getDishCashierMemo() {
            return dishCashierMemo;
        }

        public void setDishCashierMemo(String dishCashierMemo) {
            this.dishCashierMemo = dishCashierMemo;
        }

        public String getDisDiscountReason() {
            return disDiscountReason;
        }

        public void setDisDiscountReason(String disDiscountReason) {
            this.disDiscountReason = disDiscountReason;
        }

        public String getDishCancelReason() {
            return dishCancelReason;
        }

        public void setDishCancelReason(String dishCancelReason) {
            this.dishCancelReason = dishCancelReason;
        }

        public String getKitchenPrint() {
            return kitchenPrint;
        }

        public void setKitchenPrint(String kitchenPrint) {
            this.kitchenPrint = kitchenPrint;
        }

        public String getDishPrintState() {
            return dishPrintState;
        }

        public void setDishPrintState(String dishPrintState) {
            this.dishPrintState = dishPrintState;
        }

        public String getDishHasHurried() {
            return dishHasHurried;
        }

        public void setDishHasHurried(String dishHasHurried) {
            this.dishHasHurried = dishHasHurried;
        }

        public String getDishHasFinish() {
            return dishHasFinish;
        }

        public void setDishHasFinish(String dishHasFinish) {
            this.dishHasFinish = dishHasFinish;
        }

        public boolean isConfirmZero() {
            return confirmZero;
        }

        public void setConfirmZero(boolean confirmZero) {
            this.confirmZero = confirmZero;
        }

        public String getGoodsBasket() {
            return goodsBasket;
        }

        public void setGoodsBasket(String goodsBasket) {
            this.goodsBasket = goodsBasket;
        }

        public String getCustomPackage() {
            return customPackage;
        }

        public void setCustomPackage(String customPackage) {
            this.customPackage = customPackage;
        }

        public String getCancelMinCostFlag() {
            return cancelMinCostFlag;
        }

        public void setCancelMinCostFlag(String cancelMinCostFlag) {
            this.cancelMinCostFlag = cancelMinCostFlag;
        }

        public String getDetailType() {
            return detailType;
        }

        public void setDetailType(String detailType) {
            this.detailType = detailType;
        }

        public String getDetailMemo() {
            return detailMemo;
        }

        public void setDetailMemo(String detailMemo) {
            this.detailMemo = detailMemo;
        }

        public String getDetailPayDate() {
            return detailPayDate;
        }

        public void setDetailPayDate(String detailPayDate) {
            this.detailPayDate = detailPayDate;
        }

        public long getPreCalculatedGoodsPayAmt() {
            return preCalculatedGoodsPayAmt;
        }

        public void setPreCalculatedGoodsPayAmt(long preCalculatedGoodsPayAmt) {
            this.preCalculatedGoodsPayAmt = preCalculatedGoodsPayAmt;
        }

        public String getIsDishConfirm() {
            return isDishConfirm;
        }

        public void setIsDishConfirm(String isDishConfirm) {
            this.isDishConfirm = isDishConfirm;
        }

        public String getDishTalvatiaId() {
            return dishTalvatiaId;
        }

        public void setDishTalvatiaId(String dishTalvatiaId) {
            this.dishTalvatiaId = dishTalvatiaId;
        }

        public String getDishCrtTm() {
            return dishCrtTm;
        }

        public void setDishCrtTm(String dishCrtTm) {
            this.dishCrtTm = dishCrtTm;
        }

        public String getDetailCallTm() {
            return detailCallTm;
        }

        public void setDetailCallTm(String detailCallTm) {
            this.detailCallTm = detailCallTm;
        }

        public String getDishHurriedTm() {
            return dishHurriedTm;
        }

        public void setDishHurriedTm(String dishHurriedTm) {
            this.dishHurriedTm = dishHurriedTm;
        }

        public String getDishServedTm() {
            return dishServedTm;
        }

        public void setDishServedTm(String dishServedTm) {
            this.dishServedTm = dishServedTm;
        }

        public String getDishTransferTm() {
            return dishTransferTm;
        }

        public void setDishTransferTm(String dishTransferTm) {
            this.dishTransferTm = dishTransferTm;
        }

        public String getDishRefundTm() {
            return dishRefundTm;
        }

        public void setDishRefundTm(String dishRefundTm) {
            this.dishRefundTm = dishRefundTm;
        }

        public String getDishUpdTm() {
            return dishUpdTm;
        }

        public void setDishUpdTm(String dishUpdTm) {
            this.dishUpdTm = dishUpdTm;
        }

        public String getIsOprByPad() {
            return isOprByPad;
        }

        public void setIsOprByPad(String isOprByPad) {
            this.isOprByPad = isOprByPad;
        }

        public String getInvolvedTaxRateStr() {
            return involvedTaxRateStr;
        }

        public void setInvolvedTaxRateStr(String involvedTaxRateStr) {
            this.involvedTaxRateStr = involvedTaxRateStr;
        }

        public String getFreeTaxRateStr() {
            return freeTaxRateStr;
        }

        public void setFreeTaxRateStr(String freeTaxRateStr) {
            this.freeTaxRateStr = freeTaxRateStr;
        }

        public String getServiceChargeId() {
            return serviceChargeId;
        }

        public void setServiceChargeId(String serviceChargeId) {
            this.serviceChargeId = serviceChargeId;
        }

        public long getWipeZeroAmt() {
            return wipeZeroAmt;
        }

        public void setWipeZeroAmt(long wipeZeroAmt) {
            this.wipeZeroAmt = wipeZeroAmt;
        }

        public List<UnionDetailReq> getUnionDetailList() {
            return unionDetailList;
        }

        public void setUnionDetailList(List<UnionDetailReq> unionDetailList) {
            this.unionDetailList = unionDetailList;
        }

        public String getGoodsBarCode() {
            return goodsBarCode;
        }

        public void setGoodsBarCode(String goodsBarCode) {
            this.goodsBarCode = goodsBarCode;
        }

        public long getExtraFee() {
            return extraFee;
        }

        public void setExtraFee(long extraFee) {
            this.extraFee = extraFee;
        }

        public long getPackFee() {
            return packFee;
        }

        public void setPackFee(long packFee) {
            this.packFee = packFee;
        }

        public long getServiceFee() {
            return serviceFee;
        }

        public void setServiceFee(long serviceFee) {
            this.serviceFee = serviceFee;
        }

        public String getIsIncludeIncome() {
            return isIncludeIncome;
        }

        public void setIsIncludeIncome(String isIncludeIncome) {
            this.isIncludeIncome = isIncludeIncome;
        }

        public List<DetailBillItemModel> getBillItemList() {
            return billItemList;
        }

        public void setBillItemList(List<DetailBillItemModel> billItemList) {
            this.billItemList = billItemList;
        }
    }


    /**
     * Because an explicit constructor exists, Lombok adds no no-argument constructor here, so
     * payType and groupPayInExtra must always be given.
     */
    @Data
    public static class GroupPayReqData {

        public String payType;
        public boolean groupPayInExtra;
        /**
         * Null until set; the constructor does not create it.
         */
        public List<DiscountParams> cashierDisList;
        public long groupFaceTotalAmt;

        public GroupPayReqData(String payType, boolean groupPayInExtra) {
            this.payType = payType;
            this.groupPayInExtra = groupPayInExtra;
        }
    }

    /**
     * One selected coupon as serialized into manyCouponJSON by payWithCoupon. It extends BaseModel
     * and exposes public fields only.
     */
    public static class CouponParam extends BaseModel {
        public String couponId;
        public String couponName;
        public long couponFee;
        public long mchntCouponId;
        public long disSum;

        /**
         * The last argument is stored in disSum. payWithCoupon passes the detail's disSum here,
         * together with an empty couponId.
         */
        public CouponParam(String couponId, String couponName, long couponFee, long mchntCouponId, long count) {
            this.couponId = couponId;
            this.couponName = couponName;
            this.couponFee = couponFee;
            this.mchntCouponId = mchntCouponId;
            this.disSum = count;
        }
    }


    /**
     * Member discount request built in two steps: the pay methods and setters fill amounts and
     * JSON payloads, then updateDiscountType turns the amounts into the discountType and
     * discountTypeExtra codes.
     */
    @Data
    public static class OrderMemberDisReqData {

        //现金券 立减金 N折/打折 还需要设置此 t_goods_coupons_detail
        private String discountType;
        //积分抵扣 优惠券
        private String discountTypeExtra;

        /**
         * Not cleared by reset, like the member amount fields below and userPw.
         */
        private long integral;
        private long integralDeductionAmt;
        private long couponAmt;

        private String appOpenId;
        private String memberOpenId;
        private long memberLevelDisAmt;
        private long memberPriceDisAmt;
        private long memberDayDisAmt;
        /**
         * A positive value does three things in updateDiscountType: it selects "04" as the primary
         * code, forces the secondary code to "00", and zeroes integralDeductionAmt and couponAmt.
         */
        private long memberPoints;
        private int vipPriceLevel;
        /**
         * JSON array of CouponParam written by payWithCoupon; reset sets it to "".
         */
        private String manyCouponJSON;

        /**
         * Set by payWithTimeCard and cleared by reset and resetTimeCard. Any positive value makes
         * updateDiscountType leave both codes at "00".
         */
        private long timesCardsAmt;
        private String cardsGoodsJson;
        private String userPw;
        private String goodsDetailJSON;

        /**
         * Runs reset so the string payloads start as "" and both type codes as "00", instead of
         * null.
         */
        public OrderMemberDisReqData() {
            reset();
        }

        /**
         * Clears the payloads, the coupon and times-card amounts and both type codes. integral,
         * integralDeductionAmt, memberLevelDisAmt, memberPriceDisAmt, memberDayDisAmt,
         * memberPoints, vipPriceLevel and userPw keep their values.
         */
        public void reset() {
            memberOpenId = "";
            appOpenId = "";
            manyCouponJSON = "";
            cardsGoodsJson = "";
            // The chained assignment gives both codes the same "00".
            discountType = discountTypeExtra = "00";
            timesCardsAmt = 0;
            couponAmt = 0;
            goodsDetailJSON = "";
        }

        public void payWithCoupon(CouponDisData data) {
            // The coupon amount comes straight from the total in the source data, not from summing
            // the selected details below.
            couponAmt = data.getCouponTotalDisAmt();
            List<CouponParam> list = new ArrayList<>();
            for (CouponDisDetailData detail : data.getDetailList()) {
                // Keeps only details marked "1" as selected that also have a positive disSum; a
                // selected detail with disSum 0 is dropped. An empty result is still serialized.
                if ("1".equals(detail.getHasSelected()) && detail.getDisSum() > 0) {
                    // couponId is left as ""; each entry carries mchntCouponId instead.
                    list.add(new CouponParam("", detail.getCouponName(), detail.getCouponDisAmt(), detail.getMchntCouponId(), detail.getDisSum()));
                }
            }
            // Replaces any earlier coupon payload rather than adding to it.
            manyCouponJSON = ObjectJsonMapper.toJson(list);
        }

        public void payWithTimeCard(MemberInfoModel memberInfo, TimesCardDisData data) {
            // With null data the method returns early and keeps the earlier timesCardsAmt and
            // cardsGoodsJson; use resetTimeCard to clear them.
            if (data == null) return;
            timesCardsAmt = data.getTimesCardDisGoodsAmt();
            // CartHelps builds the payload from both the member info and the times-card data.
            cardsGoodsJson = CartHelps.getTimeCardJson(memberInfo, data);
        }

        /**
         * Clears only the times-card part, leaving coupon and member amounts as they were.
         */
        public void resetTimeCard() {
            timesCardsAmt = 0;
            cardsGoodsJson = "";
        }


        //以下判断选取折扣方式
        public void updateDiscountType() {
            // Starts both codes from "00" so the result depends only on the current amounts, not
            // on a previous call.
            discountTypeExtra = discountType = "00";

            // A positive times-card amount ends the method here. Both codes stay "00", and the
            // later checks, including the zeroing of the integral and coupon amounts, are skipped.
            if (timesCardsAmt > 0) {
                //商品次卡方式 折扣金额全商品
                return;
            }


            // The three primary checks run in order, and each later match overwrites the earlier
            // one, so "04" wins over "03", which wins over "05". With memberDayDisAmt 500 and
            // memberLevelDisAmt 300, discountType ends as "03".
            if (memberDayDisAmt > 0) {
                //会员日优惠
                discountType = "05";
            }
            // Overrides a "05" set just above whenever a level discount is also present.
            if (memberLevelDisAmt > 0) {
                //会员等级条件下 优惠
                discountType = "03";
            }
            // Either a positive member price discount or positive memberPoints selects "04".
            if (memberPriceDisAmt > 0 || memberPoints > 0) {
                //会员价
                discountType = "04";
            }

            // The secondary code follows the same last-match-wins order, so a positive coupon
            // amount overrides integral deduction.
            if (integralDeductionAmt > 0) {
                //积分抵扣
                discountTypeExtra = "01";
            }
            // For example, with integralDeductionAmt 100 and couponAmt 200, discountTypeExtra ends
            // as "02".
            if (couponAmt > 0) {
                //电子券抵减
                discountTypeExtra = "02";

            }
            //获取积分时 不再使用积分抵扣和电子券
            if (memberPoints > 0) {
                // Positive memberPoints also zeroes the two amounts, so the request no longer
                // carries them. With memberPoints 10 and couponAmt 200, the result is discountType
                // "04", discountTypeExtra "00" and couponAmt 0.
                discountTypeExtra = "00";
                //清除积分抵扣之前设置过的数据
                integralDeductionAmt = 0;
                couponAmt = 0;
            }


            //无主折扣类型时 积分抵扣/电子券放到同等级上
            if ("00".equals(discountType) && !"00".equals(discountTypeExtra)) {
                // Moves the secondary code into the primary slot when no primary discount applied.
                // With only integralDeductionAmt 100 set, the codes end as "01" and "00".
                discountType = discountTypeExtra;
                discountTypeExtra = "00";
            }
        }
    }


}
