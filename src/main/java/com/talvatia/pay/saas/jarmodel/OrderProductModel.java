/*
 * Models one order line (a dish, a fee or a package child) and its prices, built from order JSON
 * through either org.json or fastjson2. parseWithJSON reads the full line and runs updateData to
 * derive the subtotal, the discounted subtotal and the discount ratio. It then rebuilds the spec,
 * package-child, union, practice, standard and bill-item data. The two parseWithJSONForKDS
 * variants read a kitchen-display subset and build the KDS spec strings without touching totals.
 * Each parse keeps the raw JSON text so resetApplyOrderProduct can re-parse it later, and display
 * names come from language rows and alias maps looked up through SqliteProductManager and cached
 * on the object.
 */
package com.talvatia.pay.saas.jarmodel;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.db.R;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.LanguageInfoModel;
import com.talvatia.pay.saas.model.OrderSpecModel;
import com.talvatia.pay.saas.model.PriceModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.params.SfOrderGoodsPracticeParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.server.model.OrderUnionDetailModel;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Natural ordering puts lines without a linked productModell first, then linked lines by
 * descending goodsSn. Equality instead uses detailNo, thirdDetailNo and scteCartNo, so a compareTo
 * result of 0 does not imply equals. getType reports 1 to the PriceModel base.
 */
public class OrderProductModel extends PriceModel implements Comparable<OrderProductModel> {

    //订单id
    private long orderNo = 0;

    /**
     * Read as a string from "secondOrderNo" by every parser and passed to the discount record in
     * loadItemDisData; it stays "" until a parse runs.
     */
    private String secondOrderNo = "";

    /**
     * 菜品id
     */
    private long detailNo = 0;
    /**
     * 第三方菜品id
     */
    private String thirdDetailNo = "";

    /**
     * One of the three identity fields in equals and hashCode. The "" default matters because
     * equals calls equals on it directly.
     */
    private String scteCartNo = "";
    //商品ID
    private long goodsId;
    /**
     * 商品名称
     */
    private String goodsName = "";
    /**
     * 主要语言商品名
     */
    private String goodsNameMainLanguage = "";
    /**
     * 副语言商品名
     */
    private String goodsNameSubLanguage = "";
    /**
     * 菜品条形码
     */
    private String goodsBarCode = "";
    /**
     * 明细类型
     */
    private String detailType = "";
    /**
     * 菜品数量
     */
    private double goodsNumber = 0;
    /**
     * 套餐商品份数
     */
    private double pkgGoodsCopies = 0;
    /**
     * 套餐商品加价
     */
    private long pkgGoodsExtraPrice = 0;
    /**
     * 打印序列号，逗号分割
     */
    private String printSerialNo = "";
    /**
     * 商品单价
     */
    private long goodsPrice;
    /**
     * Discounted unit price. caleTotalGoodsAmt combines it with quantity for the discounted
     * subtotal, and getGoodsDisPrice returns it only while isGoodsDiscount holds. Any difference
     * from goodsPrice makes loadItemDisData record a discount.
     */
    private long cashierDisPrice;
    /**
     * 实收金额
     */
    private long goodsPayAmt;

    /**
     * "1" marks the line paid, "9" refunded, and empty or "0" unpaid, as read by isProductPaySuc,
     * isProductRefund and isProductNotPay.
     */
    private String detailPayState = "";
    /**
     * "1" means paid for isDishPay, which decides printing and the mini-app check for pre-pay
     * lines.
     */
    private String dishPayState = "";
    /**
     * "1" makes isBefourPay true, the pre-pay mode checked by isCanPrint and isMiniAppNotPay.
     */
    private String detailModel = "";
    private String payRecordPayState = "";
    private String detailPaySsn = "";

    /**
     * 是否打过特价
     */
    private boolean isGoodsDiscount = false;

    /**
     * Line discount ratio in percent, read from the JSON key "goodsCashierDiscount". updateData
     * treats any value other than exactly 100 as a discounted line, and customPrintChangeJson
     * writes it back under the same key.
     */
    private double cashierDiscount;
    /**
     * 标记打印
     */
    private String markPrint;

    /**
     * 是否变价
     */
    private String isChangePrice;
    /**
     * 是否称重商品
     */
    @Expose(deserialize = false, serialize = false)
    private boolean isWeighGoods;
    /**
     * 规格加料
     */
    private List<OrderSpecModel> specList;
    /**
     * 合并相同规格后的列表，count 为数量
     */
    private List<OrderSpecModel> countSpecList;
    /**
     * 多规格合一列表
     */
    private List<OrderSpecModel> moreToOneSpecList = new ArrayList<OrderSpecModel>(3);
    /**
     * 加料规格列表
     */
    private List<OrderSpecModel> specCutList = new ArrayList<>();
    /**
     * 规格显示名称，/ 分割
     */
    private String specNames = "";
    /**
     * 规格显示名称 主要语言
     */
    private String specNamesMainLanguage = "";
    /**
     * 加料名称，制表符分割
     */
    private String specMakeNames;

    /**
     * 套餐子菜品名称，换行分割
     */
    private String packageChildNames;

    /**
     * 加料总金额
     */
    private long totalSpecAmt = 0;

    /**
     * Amount already refunded on this line; getCanRefundAmt subtracts it from whichever base it
     * uses.
     */
    private long goodsTotalRefundAmt = 0;

    /**
     * 规格名称（不含加料），逗号分割
     */
    private String onlySpecNameNewLine = "";
    /**
     * 规格名称（不含加料），/ 分割
     */
    private String onlySpecNameApply = "";
    /**
     * 规格名称（不含加料） 主要语言
     */
    private String onlySpecNameApplyMainLanguage = "";
    /**
     * 规格名称（不含加料） 副语言
     */
    private String onlySpecNameApplySubLanguage = "";

    /**
     * 菜品小计
     */
    @Expose(deserialize = false, serialize = false)
    private long totalAmt = 0;
    /**
     * 是否厨房打印
     */
    @Expose(deserialize = false, serialize = false)
    private boolean kitchenPrint = true;
    /**
     * 是否打印客单
     */
    @Expose(deserialize = false, serialize = false)
    private boolean printCustomer = true;
    /**
     * 打折后小计，未打折等于小计
     */
    @Expose(deserialize = false, serialize = false)
    private long totalDisAmt = 0;
    /**
     * 折扣率
     */
    @Expose(deserialize = false, serialize = false)
    private double totalDiscount = 100f;
    /**
     * 营业员
     */
    private String dishCashierId = "";
    /**
     * 服务人员
     */
    private String dishUserId = "";
    /**
     * 员工id
     */
    private long employeeId;
    /**
     * 员工fuiouId
     */
    private String dishTalvatiaId;
    /**
     * 是否打印
     */
    @Expose(deserialize = false, serialize = false)
    private String dishPrintState = "";
    /**
     * 套餐数据
     */
    @Expose(deserialize = false, serialize = false)
    private List<OrderProductModel> packageDetailList = new ArrayList<>();
    /**
     * 联赠数据
     */
    @Expose(deserialize = false, serialize = false)
    private List<OrderUnionDetailModel> unionDetailList = new ArrayList<>();
    /**
     * 计价方式，见 DataConstants.ProductAmtCalc；3 为仅优惠金额
     */
    private String calcModel = "0";
    /**
     * 整单预估数值
     */
    private long prePackageedAmt = 0;
    /**
     * 商品加料金额
     */
    private long goodsExtraPrice = 0;
    /**
     * 商品加料优惠金额
     */
    @Expose(deserialize = false, serialize = false)
    private long goodsExtraDisPrice = 0;
    /**
     * 菜品备注
     */
    @Expose(deserialize = false, serialize = false)
    private String dishUserMemo;
    /**
     * 菜品取消原因
     */
    @Expose(deserialize = false, serialize = false)
    private String dishCancelReason;
    /**
     * 收银员备注
     */
    @Expose(deserialize = false, serialize = false)
    private String dishCashierMemo;
    /**
     * 明细备注
     */
    @Expose(deserialize = false, serialize = false)
    private String detailMemo;
    /**
     * 创建标识
     */
    @Expose(deserialize = false, serialize = false)
    private String uuid = "";
    @Expose(deserialize = false, serialize = false)
    public int unBindReason = 0;
    /**
     * 加菜渠道
     * 01 : pad
     */
    @Expose(deserialize = false, serialize = false)
    private String addDishChannel = "01";

    /**
     * 创建时间
     */
    @Expose(deserialize = false, serialize = false)
    private String dishCrtTm = "";
    /**
     * 叫起时间，为空时取创建时间
     */
    @Expose(deserialize = false, serialize = false)
    private String detailCallTm;
    /**
     * 更新时间
     */
    @Expose(deserialize = false, serialize = false)
    private String dishUpdTm = "";
    /**
     * 支付时间
     */
    @Expose(deserialize = false, serialize = false)
    private String detailPayDate;
    @Expose(deserialize = false, serialize = false)
    private String dishTransferTm;
    @Expose(deserialize = false, serialize = false)
    private String dishServedTm;
    @Expose(deserialize = false, serialize = false)
    private String dishRefundTm;
    @Expose(deserialize = false, serialize = false)
    private String dishHurriedTm;

    /**
     * 是否催单  0:默认 1:催单 2:等餐中 4:上菜完成
     */
    @Expose(deserialize = false, serialize = false)
    private String dishHasHurried;

    /**
     * "0" means deleted for isDelete, which makes getCanRefundAmt return 0. Both
     * resetApplyOrderProduct overloads put back a saved value after re-parsing.
     */
    @Expose(deserialize = false, serialize = false)
    private String dishState;

    /**
     * 是否套餐商品
     */
    @Expose(deserialize = false, serialize = false)
    private String isPackageGoods;

    /**
     * 是否为套餐子菜品
     */
    @Expose(deserialize = false, serialize = false)
    private boolean isPckProduct;

    /**
     * 菜品完成状态【0：未完成，1：完成】
     */
    @Expose(deserialize = false, serialize = false)
    private String dishHasFinish;
    /**
     * 款台
     */
    @Expose(deserialize = false, serialize = false)
    private String goodsBasket;
    /**
     * 赠送积分
     */
    private long goodsMemberPoints;
    /**
     * 商品基础价
     */
    private Long goodsBasePrice;
    /**
     * 规格加价
     */
    private Long specExtraPrice;
    /**
     * 是否是赠菜
     */
    private String dishHasPackage;
    /**
     * 会员价
     */
    @Expose(deserialize = false, serialize = false)
    private long goodsMemberPrice;
    /**
     * 是否支付完成
     */
    private boolean isPayDone;
    /**
     * 营销类别
     */
    @Expose(deserialize = false, serialize = false)
    private int goodsDisType;
    /**
     * 是否定价商品 是1 否0
     */
    private String isFixedPriceGoods = "0";
    /**
     * 服务费id
     */
    private String serviceChargeId;
    /**
     * 预计算实收
     */
    @Expose(deserialize = false, serialize = false)
    private long preCalculatedGoodsPayAmt;
    /**
     * Parsed with Double.parseDouble from the string form, defaulting to "0" when the key is
     * missing. A non-numeric value throws NumberFormatException out of parseWithJSON.
     */
    @Expose(deserialize = false, serialize = false)
    public double freeCalcTaxAmt;
    /**
     * 含税税率：例：十分之一 传 0.1
     */
    private String involvedTaxRateStr;
    /**
     * 不含税税率：例：十分之一 传 0.1
     */
    private String freeTaxRateStr;
    /**
     * 含税金额
     */
    private long includedTaxAmount;
    /**
     * 不含税金额
     */
    private long excludedTaxAmount;
    /**
     * 免税金额
     */
    private long freeInTaxAmount;

    /**
     * Read the same way as freeCalcTaxAmt: from the string form, with a "0" default.
     */
    @Expose(deserialize = false, serialize = false)
    public double preTaxAmt;

    /**
     * 是否临时商品  1:是 0:否
     */
    @Expose(deserialize = false, serialize = false)
    private String isTempGoods;
    /**
     * 促销活动id
     */
    @Expose(deserialize = false, serialize = false)
    private long promotionId = 0;
    /**
     * 促销计价方式 0=按菜品折后金额均摊，1=按品牌折后金额均摊，2=独立计价,9=冲突
     */
    @Expose(deserialize = false, serialize = false)
    private String goodsPromotionWay = "2";
    /**
     * 折扣原因
     */
    @Expose(deserialize = false, serialize = false)
    private String disDiscountReason;

    /**
     * 是否确认删除
     */
    @Expose(deserialize = false, serialize = false)
    public boolean isConfirmDelete;

    /**
     * 是否被选中
     */
    @Expose(deserialize = false, serialize = false)
    public boolean select;

    @Expose(deserialize = false, serialize = false)
    public String remakeProductOrderOne = null;

    /**
     * 套餐子菜品商品id
     */
    @Expose(deserialize = false, serialize = false)
    public List<String> packageGoodsIdList = new ArrayList<>();
    /**
     * 套餐子菜品分类id
     */
    @Expose(deserialize = false, serialize = false)
    public List<Long> packageGoodsTypeIdList = new ArrayList<>();

    /**
     * Linked catalogue product. compareTo orders by its goodsSn, getGoodsAliasMap reads aliases
     * from it before querying the database, and resetApplyOrderProduct(model) copies it across.
     */
    @Expose(deserialize = false, serialize = false)
    public ProductModel productModell;

    /**
     * 简单商品信息，用于优惠计算
     */
    @Expose(deserialize = false, serialize = false)
    public ProductModel simpleProductModel;

    /**
     * 包含该菜品的 父菜品
     */
    @Expose(deserialize = false, serialize = false)
    public OrderProductModel packageProductModel;
    /**
     * 第三方sku id
     */
    private String thirdSkuId;


    /**
     * 标准件
     */
    @Expose(deserialize = false, serialize = false)
    public DetailStandardModel standardModel;
    /**
     * Set only on package children by the KDS parsers: the parent's detailNo followed by its
     * thirdDetailNo, e.g. 1203 and "A7" give "1203A7".
     */
    @Expose(deserialize = false, serialize = false)
    private String pkgDetailThridDetailNo;
    /**
     * Bare addon names for the KDS. The KDS parsers set it only when there is at least one
     * behavior spec, so otherwise it keeps any earlier value.
     */
    @Expose(deserialize = false, serialize = false)
    public String kdsAddonName;
    /**
     * Bare attribute names for the KDS, assigned under the same rule as kdsAddonName but from
     * normal specs.
     */
    @Expose(deserialize = false, serialize = false)
    public String kdsAttributeName;
    /**
     * 菜品账单明细
     */
    @Expose(deserialize = false, serialize = false)
    private List<DetailBillItemModel> billItemList = new ArrayList<>();
    /**
     * 菜品做法
     */
    private List<SfOrderGoodsPracticeParams> goodsPracticeList = null;
    /**
     * 取消最低收费
     */
    private String cancelMinCostFlag;

    /**
     * Used by the parsers for package children; every field keeps its declared default until a
     * parse runs.
     */
    public OrderProductModel() {
    }

    /**
     * Sets only the id and the name. thirdDetailNo and scteCartNo keep their "" defaults, so
     * equals and hashCode still work on such a line.
     */
    public OrderProductModel(long detailNo, String goodsName) {
        this.goodsName = goodsName;
        this.detailNo = detailNo;
    }

    public List<DetailBillItemModel> getBillItemList() {
        return billItemList;
    }

    public void setBillItemList(List<DetailBillItemModel> billItemList) {
        this.billItemList = billItemList;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getCancelMinCostFlag() {
        return cancelMinCostFlag;
    }

    public void setCancelMinCostFlag(String cancelMinCostFlag) {
        this.cancelMinCostFlag = cancelMinCostFlag;
    }

    /**
     * 最低收费取消标志
     * @return 是否取消
     */
    public boolean isMinCostCanceled(){
        // True only for a minimum-cost line (detailType CUS_MINCOST) whose flag is "1". The
        // parsers leave the flag null when the key is missing, which reads as not cancelled.
        return this.isMinFeeProduct() && "1".equals(cancelMinCostFlag);
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public Long getSpecExtraPrice() {
        return specExtraPrice;
    }

    public void setSpecExtraPrice(Long specExtraPrice) {
        this.specExtraPrice = specExtraPrice;
    }

    public Long getGoodsBasePrice() {
        return goodsBasePrice;
    }

    public void setGoodsBasePrice(Long goodsBasePrice) {
        this.goodsBasePrice = goodsBasePrice;
    }

    public double getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(double goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public List<OrderSpecModel> getSpecList() {
        return specList;
    }

    public void setSpecList(List<OrderSpecModel> specList) {
        this.specList = specList;
    }

    public long getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(long goodsPrice) {
        this.goodsPrice = goodsPrice;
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

    public String getGoodsName() {
        // A null name is replaced by "" and stored, so later direct reads of the field also see
        // "".
        if (goodsName == null) {
            return goodsName = "";
        }
        return goodsName;
    }

    public String getGoodsNameMainLanguage() {
        // Falls back to goodsName while loadLanguageToField has produced no main-language name or
        // an empty one.
        return TextUtils.isEmpty(goodsNameMainLanguage) ? goodsName : goodsNameMainLanguage;
    }

    public void setGoodsNameMainLanguage(String goodsNameMainLanguage) {
        this.goodsNameMainLanguage = goodsNameMainLanguage;
    }

    public String getGoodsBarCode() {
        return goodsBarCode;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMarkPrint() {
        return markPrint;
    }

    public void setMarkPrint(String markPrint) {
        this.markPrint = markPrint;
    }

    public long getTotalAmt() {
        return totalAmt;
    }

    public long getCashierDisPrice() {
        return cashierDisPrice;
    }

    public void setCashierDisPrice(long cashierDisPrice) {
        this.cashierDisPrice = cashierDisPrice;
    }

    public double getCashierDiscount() {
        return cashierDiscount;
    }

    public long getTotalDisAmt() {
        return totalDisAmt;
    }

    public boolean isGoodsDiscount() {
        return isGoodsDiscount;
    }

    public String getDishCrtTm() {
        return dishCrtTm;
    }

    public String getDetailCallTm() {
        // When no call time was recorded, the creation time stands in.
        if (TextUtils.isEmpty(detailCallTm)) {
            return dishCrtTm;
        }
        return detailCallTm;
    }

    public void setDetailCallTm(String detailCallTm) {
        this.detailCallTm = detailCallTm;
    }

    /**
     * 菜品创建时间的 HH:mm 部分
     *
     * @return
     */
    public String showDishTm() {
        // Takes the five characters that end three before the end, which are the hours and minutes
        // of a trailing "HH:mm:ss". For "08:15:30" (length 8) that is substring(0, 5) = "08:15". A
        // value of five characters or fewer gives "".
        if (!TextUtils.isEmpty(dishCrtTm) && dishCrtTm.length() > 5) {
            return dishCrtTm.substring(dishCrtTm.length() - 8, dishCrtTm.length() - 3);
        }
        return "";
    }

    public String getDishUpdTm() {
        // An empty update time falls back to the creation time.
        if (TextUtils.isEmpty(dishUpdTm)) {
            return dishCrtTm;
        }
        return dishUpdTm;
    }

    public String getDetailPayDate() {
        return detailPayDate;
    }

    public String getDishHasHurried() {
        return dishHasHurried;
    }

    public List<OrderUnionDetailModel> getUnionDetailList() {
        return unionDetailList;
    }

    public void setUnionDetailList(List<OrderUnionDetailModel> unionDetailList) {
        this.unionDetailList = unionDetailList;
    }

    public boolean isDishHurried() {
        return "1".equals(this.dishHasHurried);
    }

    public boolean isDishWaitTime() {
        return "2".equals(this.dishHasHurried);
    }

    public boolean isDisMakeUp() {
        return "4".equals(this.dishHasHurried);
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

    public long getGoodsMemberPrice() {
        return goodsMemberPrice;
    }

    public boolean isPayDone() {
        return isPayDone;
    }

    public void setPayDone(boolean payDone) {
        isPayDone = payDone;
    }

    public int getGoodsDisType() {
        return goodsDisType;
    }

    public void setGoodsDisType(int goodsDisType) {
        this.goodsDisType = goodsDisType;
    }

    public String getIsPackageGoods() {
        return isPackageGoods;
    }

    public void setIsPackageGoods(String isPackageGoods) {
        this.isPackageGoods = isPackageGoods;
    }

    public List<OrderProductModel> getPackageDetailList() {
        return packageDetailList;
    }

    public void setPackageDetailList(List<OrderProductModel> packageDetailList) {
        this.packageDetailList = packageDetailList;
    }

    public boolean isPckProduct() {
        return isPckProduct;
    }

    public void setPckProduct(boolean pckProduct) {
        isPckProduct = pckProduct;
    }

    public long getGoodsPayAmt() {
        return goodsPayAmt;
    }

    public long getExcludedTaxAmount() {
        return excludedTaxAmount;
    }

    public void setGoodsPayAmt(long goodsPayAmt) {
        this.goodsPayAmt = goodsPayAmt;
    }

    public String getGoodsBasket() {
        return goodsBasket;
    }

    public String getDetailPaySsn() {
        return detailPaySsn;
    }

    public void setDetailPaySsn(String detailPaySsn) {
        this.detailPaySsn = detailPaySsn;
    }

    public String getDetailMemo() {
        return detailMemo;
    }

    public void setDetailMemo(String detailMemo) {
        this.detailMemo = detailMemo;
    }

    public String getPayRecordPayState() {
        return payRecordPayState;
    }

    public void setPayRecordPayState(String payRecordPayState) {
        this.payRecordPayState = payRecordPayState;
    }

    public String getDisDiscountReason() {
        return disDiscountReason;
    }

    public boolean isKitchenPrint() {
        return kitchenPrint;
    }

    public boolean isPrintCustomer() {
        return printCustomer;
    }

    public String getPrintSerialNo() {
        return printSerialNo;
    }

    public long getGoodsExtraPrice() {
        return goodsExtraPrice;
    }

    public long getGoodsExtraDisPrice() {
        return goodsExtraDisPrice;
    }

    /**
     * 打印序列号，不含 KDS
     */
    private List<String> printSerialNoList;

    public List<String> getPrintSerialNoList() {
        // Returns null, not an empty list, when printSerialNo is empty. Otherwise it splits on
        // commas and drops entries starting with "KDS", e.g. "P1,KDS2,P3" yields [P1, P3]. The
        // list is built on the first non-empty call and reused afterwards; it is not rebuilt when
        // printSerialNo changes.
        if (TextUtils.isEmpty(printSerialNo)) {
            return null;
        }
        if (printSerialNoList == null) {
            String[] list = printSerialNo.split(",");
            printSerialNoList = new ArrayList<>();
            for (String s : list) {
                if (!s.startsWith("KDS")) {
                    printSerialNoList.add(s);
                }
            }
        }
        return printSerialNoList;
    }

    /**
     * Name of the package this line belongs to. Children receive the parent's goodsName, and the
     * KDS parsers also copy a parent's own goodsName here when it has children.
     */
    private String packageName = "";

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getGoodsMemberPoints() {
        return goodsMemberPoints;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public String getGoodsBasketName() {
        // An empty basket yields a localized default label. A one-character value such as "3" gets
        // a localized suffix appended, and anything longer is returned unchanged.
        String goodsBasketName = goodsBasket;
        if (TextUtils.isEmpty(goodsBasketName)) {
            return goodsBasketName = I18nUtils.getString(R.string.mo_ren_kou_dai);
        } else if (goodsBasketName.length() < 2) {
            return goodsBasketName + I18nUtils.getString(R.string.hao_kou_dai);
        }
        return goodsBasketName;
    }

    public void setFreeCalcTaxAmt(double freeCalcTaxAmt) {
        this.freeCalcTaxAmt = freeCalcTaxAmt;
    }

    /**
     * Name, gift flag and barcode are read first because later steps copy goodsName into
     * packageName and the language fields. When SettingConst.isShowOriginalName is on and
     * goodsOriginalName is non-empty, that original name replaces goodsName.
     */
    private void parseOtherData(JSONObject otherObj) {
        goodsName = otherObj.optString("goodsName");
        dishHasPackage = otherObj.optString("dishHasPackage");
        goodsBarCode = otherObj.optString("goodsBarCode");
        String goodsOriginalName = otherObj.optString("goodsOriginalName");
        //如果设置显示菜品原名,且原菜品名称不为空
        if (SettingConst.isShowOriginalName) {
            if (!TextUtils.isEmpty(goodsOriginalName)) {
                goodsName = goodsOriginalName;
            }
        }
    }

    /**
     * fastjson2 counterpart of the method above; fstr turns missing keys into "" the way optString
     * does.
     */
    private void parseOtherData(com.alibaba.fastjson2.JSONObject otherObj) {
        goodsName = fstr(otherObj, "goodsName");
        dishHasPackage = fstr(otherObj, "dishHasPackage");
        goodsBarCode = fstr(otherObj, "goodsBarCode");
        String goodsOriginalName = fstr(otherObj, "goodsOriginalName");
        //如果设置显示菜品原名,且原菜品名称不为空
        if (SettingConst.isShowOriginalName) {
            if (!TextUtils.isEmpty(goodsOriginalName)) {
                goodsName = goodsOriginalName;
            }
        }
    }

    private static String fstr(com.alibaba.fastjson2.JSONObject otherObj, String key) {
        // Maps a missing or null value to "", so callers can call string methods on the result
        // without null checks.
        String val = otherObj.getString(key);
        return val == null ? "" : val;
    }


    /**
     * KDS 数据解析
     *
     * @param dishObj
     */
    public void parseWithJSONForKDS(com.alibaba.fastjson2.JSONObject dishObj) {
        // Kitchen-display parse from fastjson2. It reads identity, state, time, memo and unit
        // fields but no totals, and it never calls updateData, so the subtotal, discounted
        // subtotal and ratio keep their previous values. isPckProduct must already be set when
        // this runs, since it chooses the spec key and whether the hurry state is read.
        optJSONObjectJSON = dishObj.toJSONString();
        parseOtherData(dishObj);
        detailNo = dishObj.getLongValue("detailNo");
        secondOrderNo = fstr(dishObj, "secondOrderNo");
        orderNo = dishObj.getLongValue("orderNo");
        thirdDetailNo = fstr(dishObj, "thirdDetailNo");
        thirdSkuId = fstr(dishObj, "thirdSkuId");
        goodsId = dishObj.getLongValue("goodsId");
        goodsPrice = dishObj.getLongValue("goodsPrice");
        cashierDisPrice = dishObj.getLongValue("cashierDisPrice");
        dishState = fstr(dishObj, "dishState");
        dishUserMemo = fstr(dishObj, "dishUserMemo");
        dishCancelReason = fstr(dishObj, "dishCancelReason");
        dishCashierMemo = fstr(dishObj, "dishCashierMemo");
        addDishChannel = fstr(dishObj, "addDishChannel");
        detailMemo = fstr(dishObj, "detailMemo");
        detailType = fstr(dishObj, "detailType");
        // Read with getString rather than fstr, so a missing key leaves null, matching the null
        // default of the org.json parsers.
        cancelMinCostFlag = dishObj.getString("cancelMinCostFlag");
        detailPayDate = fstr(dishObj, "detailPayDate");

        dishCrtTm = fstr(dishObj, "dishCrtTm");
        detailCallTm = fstr(dishObj, "detailCallTm");
        dishTransferTm = fstr(dishObj, "dishTransferTm");
        dishServedTm = fstr(dishObj, "dishServedTm");
        dishRefundTm = fstr(dishObj, "dishRefundTm");
        dishHurriedTm = fstr(dishObj, "dishHurriedTm");
        printSerialNo = fstr(dishObj, "printSerialNo");
        dishUpdTm = fstr(dishObj, "dishUpdTm");
        goodsUnit = fstr(dishObj, "goodsUnit");

        dishHasFinish = fstr(dishObj, "dishHasFinish");
        detailPayState = fstr(dishObj, "detailPayState");
        dishPayState = fstr(dishObj, "dishPayState");
        detailModel = fstr(dishObj, "detailModel");
        goodsNumber = dishObj.getDoubleValue("goodsNumber");

        isTempGoods = fstr(dishObj, "isTempGoods");

        // A user memo identical to the cashier memo is blanked, so the same text is not shown
        // twice.
        if (!TextUtils.isEmpty(dishCashierMemo) && dishCashierMemo.equals(dishUserMemo)) {
            dishUserMemo = "";
        }
        packageDishMemo = fstr(dishObj, "packageDishMemo");


        // goodsUnit is never null here because fstr returns "". A weight unit of g or kg, in any
        // case, becomes the stock unit directly; any other unit takes stockZhUnit from the JSON.
        if (goodsUnit.equalsIgnoreCase("g") || goodsUnit.equalsIgnoreCase("kg")) {
            stockZhUnit = goodsUnit;
        } else {
            stockZhUnit = fstr(dishObj, "stockZhUnit");
        }

        isWeighGoods = "1".equals(fstr(dishObj, "isWeighGoods"));

        //套餐子菜品不读取催单状态
        if (!isPckProduct) {
            // Children get the parent's hurry state copied in after their own parse, inside the
            // package loop below.
            this.dishHasHurried = fstr(dishObj, "dishHasHurried");
        }

        dishPrintState = fstr(dishObj, "dishPrintState");

        // Only "1" gives true, so a missing key turns both print flags off even though their field
        // defaults are true.
        kitchenPrint = "1".equals(fstr(dishObj, "kitchenPrint"));
        printCustomer = "1".equals(fstr(dishObj, "printCustomer"));


        isPackageGoods = fstr(dishObj, "isPackageGoods");

        scteCartNo = fstr(dishObj, "scteCartNo");

        //规格数组
        com.alibaba.fastjson2.JSONArray specArray;
        // Package children read their specs from "pkgSpecList", other lines from "specList".
        if (isPckProduct) {
            specArray = dishObj.getJSONArray("pkgSpecList");
        } else {
            specArray = dishObj.getJSONArray("specList");
        }
        // When the spec array is missing or empty, the existing specList is kept as it was rather
        // than cleared.
        if (specArray != null && specArray.size() > 0) {
            if (specList == null) {
                specList = new ArrayList<>();
            } else {
                specList.clear();
            }
            for (int i = 0; i < specArray.size(); i++) {
                com.alibaba.fastjson2.JSONObject item = specArray.getJSONObject(i);

                OrderSpecModel model = new OrderSpecModel();
                model.parseWithJSONForKDS(item);
                specList.add(model);
            }
        }

        // Runs after the specs are built so every spec also gets its main-language text, which the
        // KDS strings below read.
        loadLanguageToField(LanguageInfoModel.getSystemLanguageType());

        //套餐数据
        packageDetailList.clear();
        // packageDetailList is cleared on every parse, so a line whose new JSON has no children
        // ends with an empty list.
        com.alibaba.fastjson2.JSONArray packageArray = dishObj.getJSONArray("packageDetailList");
        if (packageArray != null && packageArray.size() > 0) {
            // packageName is set on the parent only when it has children.
            packageName = goodsName;
            for (int i = 0; i < packageArray.size(); i++) {
                com.alibaba.fastjson2.JSONObject tem = packageArray.getJSONObject(i);
                OrderProductModel item = new OrderProductModel();
                // The child flag is set before parsing so the child reads "pkgSpecList" and skips
                // its own hurry state.
                item.isPckProduct = true;
                item.parseWithJSONForKDS(tem);


                item.setIsPackageGoods(this.isPackageGoods);
                // A long plus a String concatenates as text, e.g. 1203 and "A7" give "1203A7";
                // with no third-party id the result is just "1203".
                item.pkgDetailThridDetailNo = this.detailNo + this.getThirdDetailNo();
                item.dishHasHurried = this.dishHasHurried;
                item.packageName = this.goodsName;
                item.goodsNameMainLanguage = goodsNameMainLanguage;

                // Every child of one parent gets the parent's action id as its uuid: the parent's
                // thirdDetailNo when present, otherwise its detailNo.
                item.uuid = getActionId();

                // 子菜品没有收银员备注时沿用父菜品的
                if (TextUtils.isEmpty(item.dishCashierMemo)) {
                    item.dishCashierMemo = this.dishCashierMemo;
                }
                packageDetailList.add(item);
            }
        }
        // parseSpecNames returns at once when countSpecList is already built. Re-parsing the same
        // object therefore keeps its first spec names, while kdsSpecInfo is rebuilt from them.
        kdsSpecInfo = "";
        //规格详情拼接
        parseSpecNames(fstr(dishObj, "specDescList"));
        if (countSpecList != null) {
            StringBuilder kdsSpecInfoAttrbute = new StringBuilder();
            StringBuilder kdsSpecInfoAdditions = new StringBuilder();
            // Normal specs are collected into the attribute text and behavior specs into the
            // additions text. Each text starts with its own localized prefix, and later entries
            // are joined by commas. For markup type "02" the plain description replaces the
            // counted one. A spec that passes both tests lands in both texts.
            for (OrderSpecModel countSpecModel : countSpecList) {
                String specDetailDesc = countSpecModel.getCountSpecDetailDescMainLanguage();
                if (countSpecModel.isSpecNormal()) {
                    if ("02".equals(countSpecModel.getMarkupType())) {
                        specDetailDesc = countSpecModel.getSpecDetailDescMainLanguage();
                    }

                    if (!TextUtils.isEmpty(kdsSpecInfoAttrbute.toString())) {
                        kdsSpecInfoAttrbute.append(",");
                        kdsSpecInfoAttrbute.append(specDetailDesc);
                    } else {
                        kdsSpecInfoAttrbute.append(I18nUtils.getString(R.string.shu_xing_b));
                        kdsSpecInfoAttrbute.append(specDetailDesc);
                    }
                }
                if (countSpecModel.isSpecBehavior()) {
                    if (!TextUtils.isEmpty(kdsSpecInfoAdditions.toString())) {
                        kdsSpecInfoAdditions.append(",");
                        kdsSpecInfoAdditions.append(specDetailDesc);
                    } else {
                        kdsSpecInfoAdditions.append(I18nUtils.getString(R.string.jia_liao_b));
                        kdsSpecInfoAdditions.append(specDetailDesc);
                    }
                }
            }


            if (!TextUtils.isEmpty(kdsSpecInfoAttrbute.toString())) {
                // Removing the prefix leaves only the names, e.g. attributes "Large" and "Hot"
                // give "Large,Hot".
                kdsAttributeName = kdsSpecInfoAttrbute.toString().replace(I18nUtils.getString(R.string.shu_xing_b), "");
            }

            if (!TextUtils.isEmpty(kdsSpecInfoAdditions.toString())) {
                kdsAddonName = kdsSpecInfoAdditions.toString().replace(I18nUtils.getString(R.string.jia_liao_b), "");
            }

            // With both texts present the result is the attributes, ";" and the additions. With
            // one present it is that text plus a trailing ";", and with none it is "". For
            // "Large", "Hot" and "Egg" this gives the attribute prefix + "Large,Hot;" + the
            // additions prefix + "Egg".
            if (!TextUtils.isEmpty(kdsSpecInfoAttrbute.toString()) && !TextUtils.isEmpty(kdsSpecInfoAdditions.toString())) {
                kdsSpecInfo = kdsSpecInfoAttrbute.append(";").toString() + kdsSpecInfoAdditions.toString();
            } else if (!TextUtils.isEmpty(kdsSpecInfoAttrbute.toString())) {
                kdsSpecInfo = kdsSpecInfoAttrbute.append(";").toString();
            } else if (!TextUtils.isEmpty(kdsSpecInfoAdditions.toString())) {
                kdsSpecInfo = kdsSpecInfoAdditions.append(";").toString();
            } else {
                kdsSpecInfo = "";
            }

        }

    }

    /**
     * 仅保存原始json，不解析
     *
     * @param dishObj
     */
    public void setJsonNoParse(JSONObject dishObj) {
        // Stores the JSON text without setting any field, so a later resetApplyOrderProduct can
        // parse it.
        optJSONObjectJSON = dishObj.toString();
    }


    /**
     * Raw JSON text from the last parse or from setJsonNoParse. Both resetApplyOrderProduct
     * overloads parse it, and customPrintChangeJson edits it in place.
     */
    @Expose(deserialize = false, serialize = false)
    private String optJSONObjectJSON;

    /**
     * org.json version of the KDS parse, with the same steps and rules. It differs in that specs
     * go through OrderSpecModel.parseWithJSON and missing strings come back as "" from optString.
     */
    public void parseWithJSONForKDS(JSONObject dishObj) {
        optJSONObjectJSON = dishObj.toString();
        parseOtherData(dishObj);
        detailNo = dishObj.optLong("detailNo");
        secondOrderNo = dishObj.optString("secondOrderNo");
        orderNo = dishObj.optLong("orderNo");
        thirdDetailNo = dishObj.optString("thirdDetailNo");
        thirdSkuId = dishObj.optString("thirdSkuId");
        goodsId = dishObj.optLong("goodsId");
        goodsPrice = dishObj.optLong("goodsPrice");
        cashierDisPrice = dishObj.optLong("cashierDisPrice");
        dishState = dishObj.optString("dishState");
        dishUserMemo = dishObj.optString("dishUserMemo");
        dishCancelReason = dishObj.optString("dishCancelReason");
        dishCashierMemo = dishObj.optString("dishCashierMemo");
        addDishChannel = dishObj.optString("addDishChannel");
        detailMemo = dishObj.optString("detailMemo");
        detailType = dishObj.optString("detailType");
        cancelMinCostFlag = dishObj.optString("cancelMinCostFlag", null);
        detailPayDate = dishObj.optString("detailPayDate");

        dishCrtTm = dishObj.optString("dishCrtTm");
        detailCallTm = dishObj.optString("detailCallTm");
        dishTransferTm = dishObj.optString("dishTransferTm");
        dishServedTm = dishObj.optString("dishServedTm");
        dishRefundTm = dishObj.optString("dishRefundTm");
        dishHurriedTm = dishObj.optString("dishHurriedTm");
        printSerialNo = dishObj.optString("printSerialNo");
        dishUpdTm = dishObj.optString("dishUpdTm");
        goodsUnit = dishObj.optString("goodsUnit");

        dishHasFinish = dishObj.optString("dishHasFinish");
        detailPayState = dishObj.optString("detailPayState");
        dishPayState = dishObj.optString("dishPayState");
        detailModel = dishObj.optString("detailModel");
        // optDouble yields NaN when the key is missing or not numeric.
        goodsNumber = dishObj.optDouble("goodsNumber");

        isTempGoods = dishObj.optString("isTempGoods");

        if (!TextUtils.isEmpty(dishCashierMemo) && dishCashierMemo.equals(dishUserMemo)) {
            dishUserMemo = "";
        }
        packageDishMemo = dishObj.optString("packageDishMemo");


        if (goodsUnit.equalsIgnoreCase("g") || goodsUnit.equalsIgnoreCase("kg")) {
            stockZhUnit = goodsUnit;
        } else {
            stockZhUnit = dishObj.optString("stockZhUnit");
        }

        isWeighGoods = "1".equals(dishObj.optString("isWeighGoods"));

        //套餐子菜品不读取催单状态
        if (!isPckProduct) {
            this.dishHasHurried = dishObj.optString("dishHasHurried");
        }

        dishPrintState = dishObj.optString("dishPrintState");

        kitchenPrint = "1".equals(dishObj.optString("kitchenPrint"));
        printCustomer = "1".equals(dishObj.optString("printCustomer"));


        isPackageGoods = dishObj.optString("isPackageGoods");

        scteCartNo = dishObj.optString("scteCartNo");

        //规格数组
        JSONArray specArray;
        // Same key choice as in the fastjson2 version, so isPckProduct must be set before the
        // call.
        if (isPckProduct) {
            specArray = dishObj.optJSONArray("pkgSpecList");
        } else {
            specArray = dishObj.optJSONArray("specList");
        }
        if (specArray != null && specArray.length() > 0) {
            if (specList == null) {
                specList = new ArrayList<>();
            } else {
                specList.clear();
            }
            for (int i = 0; i < specArray.length(); i++) {
                JSONObject item = specArray.optJSONObject(i);

                OrderSpecModel model = new OrderSpecModel();
                model.parseWithJSON(item);
                specList.add(model);
            }
        }

        // Placed after spec parsing for the same reason as in the fastjson2 version.
        loadLanguageToField(LanguageInfoModel.getSystemLanguageType());

        //套餐数据
        packageDetailList.clear();
        JSONArray packageArray = dishObj.optJSONArray("packageDetailList");
        if (packageArray != null && packageArray.length() > 0) {
            packageName = goodsName;
            for (int i = 0; i < packageArray.length(); i++) {
                JSONObject tem = packageArray.optJSONObject(i);
                OrderProductModel item = new OrderProductModel();
                item.isPckProduct = true;
                item.parseWithJSONForKDS(tem);


                item.setIsPackageGoods(this.isPackageGoods);
                // Same concatenation as the fastjson2 version: the parent's detailNo followed by
                // its thirdDetailNo.
                item.pkgDetailThridDetailNo = this.detailNo + this.getThirdDetailNo();
                item.dishHasHurried = this.dishHasHurried;
                item.packageName = this.goodsName;
                item.goodsNameMainLanguage = goodsNameMainLanguage;

                // All children share the parent's action id as their uuid.
                item.uuid = getActionId();

                // 子菜品没有收银员备注时沿用父菜品的
                if (TextUtils.isEmpty(item.dishCashierMemo)) {
                    item.dishCashierMemo = this.dishCashierMemo;
                }
                packageDetailList.add(item);
            }
        }
        // kdsSpecInfo is rebuilt from countSpecList, which parseSpecNames leaves unchanged once it
        // exists.
        kdsSpecInfo = "";
        //规格详情拼接
        parseSpecNames(dishObj.optString("specDescList"));
        // Same attribute and additions assembly as in the fastjson2 version; see the worked
        // example there.
        if (countSpecList != null) {
            StringBuilder kdsSpecInfoAttrbute = new StringBuilder();
            StringBuilder kdsSpecInfoAdditions = new StringBuilder();
            for (OrderSpecModel countSpecModel : countSpecList) {
                String specDetailDesc = countSpecModel.getCountSpecDetailDescMainLanguage();
                if (countSpecModel.isSpecNormal()) {
                    if ("02".equals(countSpecModel.getMarkupType())) {
                        specDetailDesc = countSpecModel.getSpecDetailDescMainLanguage();
                    }

                    if (!TextUtils.isEmpty(kdsSpecInfoAttrbute.toString())) {
                        kdsSpecInfoAttrbute.append(",");
                        kdsSpecInfoAttrbute.append(specDetailDesc);
                    } else {
                        kdsSpecInfoAttrbute.append(I18nUtils.getString(R.string.shu_xing_b));
                        kdsSpecInfoAttrbute.append(specDetailDesc);
                    }
                }
                if (countSpecModel.isSpecBehavior()) {
                    if (!TextUtils.isEmpty(kdsSpecInfoAdditions.toString())) {
                        kdsSpecInfoAdditions.append(",");
                        kdsSpecInfoAdditions.append(specDetailDesc);
                    } else {
                        kdsSpecInfoAdditions.append(I18nUtils.getString(R.string.jia_liao_b));
                        kdsSpecInfoAdditions.append(specDetailDesc);
                    }
                }
            }


            if (!TextUtils.isEmpty(kdsSpecInfoAttrbute.toString())) {
                kdsAttributeName = kdsSpecInfoAttrbute.toString().replace(I18nUtils.getString(R.string.shu_xing_b), "");
            }

            if (!TextUtils.isEmpty(kdsSpecInfoAdditions.toString())) {
                kdsAddonName = kdsSpecInfoAdditions.toString().replace(I18nUtils.getString(R.string.jia_liao_b), "");
            }

            if (!TextUtils.isEmpty(kdsSpecInfoAttrbute.toString()) && !TextUtils.isEmpty(kdsSpecInfoAdditions.toString())) {
                kdsSpecInfo = kdsSpecInfoAttrbute.append(";").toString() + kdsSpecInfoAdditions.toString();
            } else if (!TextUtils.isEmpty(kdsSpecInfoAttrbute.toString())) {
                kdsSpecInfo = kdsSpecInfoAttrbute.append(";").toString();
            } else if (!TextUtils.isEmpty(kdsSpecInfoAdditions.toString())) {
                kdsSpecInfo = kdsSpecInfoAdditions.append(";").toString();
            } else {
                kdsSpecInfo = "";
            }
        }

    }


    /**
     * Full parse. Scalar fields are read first. Then updateData derives totalAmt, totalDisAmt and
     * totalDiscount from price, quantity, extras, calcModel, prePackageedAmt, goodsPayAmt and
     * cashierDiscount. Only after that are specs, package children, unions, language, spec names,
     * practices, the standard part and bill items rebuilt. isPckProduct must already be set
     * because it picks the spec key, and children are parsed recursively through this same method.
     */
    public void parseWithJSON(JSONObject dishObj) {

        optJSONObjectJSON = dishObj.toString();
        parseOtherData(dishObj);

        orderNo = dishObj.optLong("orderNo");
        detailNo = dishObj.optLong("detailNo");
        secondOrderNo = dishObj.optString("secondOrderNo");
        thirdDetailNo = dishObj.optString("thirdDetailNo");
        thirdSkuId = dishObj.optString("thirdSkuId");
        scteCartNo = dishObj.optString("scteCartNo");
        involvedTaxRateStr = dishObj.optString("involvedTaxRateStr");
        freeTaxRateStr = dishObj.optString("freeTaxRateStr");
        serviceChargeId = dishObj.optString("serviceChargeId");
        goodsId = dishObj.optLong("goodsId");
        goodsPayAmt = dishObj.optLong("goodsPayAmt");
        // Tax amounts default to 0 when absent; getCanRefundAmt adds excludedTaxAmount and
        // subtracts freeInTaxAmount.
        includedTaxAmount = dishObj.optLong("includedTaxAmount", 0);
        excludedTaxAmount = dishObj.optLong("excludedTaxAmount", 0);
        freeInTaxAmount = dishObj.optLong("freeInTaxAmount", 0);
        // optLong returns 0 for a missing key, so after this parse the boxed specExtraPrice and
        // goodsBasePrice are never null.
        specExtraPrice = dishObj.optLong("specExtraPrice");
        goodsMemberPoints = dishObj.optLong("goodsMemberPoints");
        // Defaults to "0" when absent; isPreAmt and isPreDiscountAmt read it inside updateData.
        calcModel = dishObj.optString("calcModel", "0");
        prePackageedAmt = dishObj.optLong("prePackageedAmt");

        goodsBasePrice = dishObj.optLong("goodsBasePrice");
        detailType = dishObj.optString("detailType");
        cancelMinCostFlag = dishObj.optString("cancelMinCostFlag", null);
        goodsNumber = dishObj.optDouble("goodsNumber");

        pkgGoodsCopies = dishObj.optDouble("pkgGoodsCopies");
        pkgGoodsExtraPrice = dishObj.optLong("pkgGoodsExtraPrice");
        goodsPrice = dishObj.optLong("goodsPrice");
        cashierDisPrice = dishObj.optLong("cashierDisPrice");
        markPrint = dishObj.optString("markPrint");
        isChangePrice = dishObj.optString("isChangePrice");
        isWeighGoods = "1".equals(dishObj.optString("isWeighGoods"));
        isGoodsDiscount = dishObj.optBoolean("isGoodsDiscount");
        // The JSON key here is "goodsCashierDiscount", not the field name.
        cashierDiscount = dishObj.optDouble("goodsCashierDiscount");
        dishState = dishObj.optString("dishState");
        dishUserMemo = dishObj.optString("dishUserMemo");
        dishCancelReason = dishObj.optString("dishCancelReason");
        dishCashierMemo = dishObj.optString("dishCashierMemo");
        detailMemo = dishObj.optString("detailMemo");
        addDishChannel = dishObj.optString("addDishChannel");
        dishTalvatiaId = dishObj.optString("dishTalvatiaId");
        printSerialNo = dishObj.optString("printSerialNo");
        dishCashierId = dishObj.optString("dishCashierId");

        dishCrtTm = dishObj.optString("dishCrtTm");
        detailCallTm = dishObj.optString("detailCallTm");
        dishTransferTm = dishObj.optString("dishTransferTm");
        dishServedTm = dishObj.optString("dishServedTm");
        dishRefundTm = dishObj.optString("dishRefundTm");
        dishHurriedTm = dishObj.optString("dishHurriedTm");
        // Becomes "" when the key is missing, which isFixedPriceGoods() reads as not fixed.
        isFixedPriceGoods = dishObj.optString("isFixedPriceGoods");

        goodsDisType = dishObj.optInt("goodsDisType");
        dishHasFinish = dishObj.optString("dishHasFinish");

        promotionId = dishObj.optLong("promotionId");
        // Becomes "" when absent, replacing the "2" default; "9" marks a conflict for
        // isCollisionDiscount.
        goodsPromotionWay = dishObj.optString("goodsPromotionWay");
        goodsMemberPrice = dishObj.optLong("goodsMemberPrice");
        detailPayState = dishObj.optString("detailPayState");
        dishPayState = dishObj.optString("dishPayState");
        detailModel = dishObj.optString("detailModel");
        goodsUnit = dishObj.optString("goodsUnit");

        goodsTotalRefundAmt = dishObj.optLong("goodsTotalRefundAmt");

        goodsExtraPrice = dishObj.optLong("goodsExtraPrice");
        goodsExtraDisPrice = dishObj.optLong("goodsExtraDisPrice");
        disDiscountReason = dishObj.optString("disDiscountReason");
        preCalculatedGoodsPayAmt = dishObj.optLong("preCalculatedGoodsPayAmt");
        // A malformed number here stops the parse partway, leaving every later field from the
        // previous state. resetApplyOrderProduct catches that exception.
        freeCalcTaxAmt = Double.parseDouble(dishObj.optString("freeCalcTaxAmt", "0"));
        preTaxAmt = Double.parseDouble(dishObj.optString("preTaxAmt", "0"));

        if (goodsUnit.equalsIgnoreCase("g") || goodsUnit.equalsIgnoreCase("kg")) {
            stockZhUnit = goodsUnit;
        } else {
            stockZhUnit = dishObj.optString("stockZhUnit");
        }
        isPackageGoods = dishObj.optString("isPackageGoods");

        goodsBasket = dishObj.optString("goodsBasket");

        dishPrintState = dishObj.optString("dishPrintState");
        // The confirm flag and the pad flag are set only by this parser; the KDS parsers leave
        // them untouched.
        isDishConfirm = "1".equals(dishObj.optString("isDishConfirm"));
        isOprByPad = "1".equals(dishObj.optString("isOprByPad"));
        kitchenPrint = "1".equals(dishObj.optString("kitchenPrint"));
        // Unlike kitchenPrint, a missing key counts as "1", so customer printing stays on by
        // default.
        printCustomer = "1".equals(dishObj.optString("printCustomer", "1"));

        this.detailPayState = dishObj.optString("detailPayState");
        // The pay serial number is read only by this parser.
        this.detailPaySsn = dishObj.optString("detailPaySsn");

        // Unlike the KDS parsers, children read their own hurry state here; the parent's value
        // fills it only when the child's is empty.
        this.dishHasHurried = dishObj.optString("dishHasHurried");

        if (!TextUtils.isEmpty(dishCashierMemo) && dishCashierMemo.equals(dishUserMemo)) {
            dishUserMemo = "";
        }
        packageDishMemo = dishObj.optString("packageDishMemo");

        //更新
        updateData();
        //规格数组
        JSONArray specArray;
        // The spec key follows isPckProduct, as in the KDS parsers.
        if (isPckProduct) {
            specArray = dishObj.optJSONArray("pkgSpecList");
        } else {
            specArray = dishObj.optJSONArray("specList");
        }

        boolean isUseDisCount = specArray != null && specArray.length() > 0;

        // Reset before summing, so a re-parse does not add to the old total. Specs not priced as a
        // single spec add their extra price, e.g. extras of 200 and 300 give 500. loadItemDisData
        // and getCouponFaceValue subtract this total from unit prices.
        totalSpecAmt = 0;
        if (isUseDisCount) {
            if (specList == null) {
                specList = new ArrayList<>();
            } else {
                specList.clear();
            }
            for (int i = 0; i < specArray.length(); i++) {
                JSONObject tem = specArray.optJSONObject(i);

                OrderSpecModel item = new OrderSpecModel();
                item.parseWithJSON(tem);
                specList.add(item);
                if (!item.isOneSpecPrice()) {
                    totalSpecAmt += item.getDetailExtraPrice();
                }
            }
        }

        // 包含子商品
        packageDetailList.clear();
        // Rebuilt with the child goodsIds as strings; packageGoodsTypeIdList is not touched here.
        packageGoodsIdList.clear();
        JSONArray packageArray = dishObj.optJSONArray("packageDetailList");
        if (packageArray != null && packageArray.length() > 0) {
            // One line per child: "name/spec", two tabs, "*" and the quantity, joined by newlines
            // with the last newline removed. Children "Tea" x1 and "Cake/Large" x2 give
            // "Tea\t\t*1.0\nCake/Large\t\t*2.0". The quantity is a double, hence "1.0".
            StringBuffer names = new StringBuffer();
            for (int i = 0; i < packageArray.length(); i++) {
                JSONObject tem = packageArray.optJSONObject(i);
                OrderProductModel item = new OrderProductModel();
                item.isPckProduct = true;
                item.parseWithJSON(tem);

                if (TextUtils.isEmpty(item.dishHasHurried)) {
                    item.dishHasHurried = this.dishHasHurried;
                }

                // Unlike in the KDS parsers, the child here does not inherit the parent's
                // main-language name or cashier memo.
                item.packageName = this.goodsName;
                item.uuid = getActionId();
                packageDetailList.add(item);
                packageGoodsIdList.add("" + item.goodsId);

                names.append(item.getProductSpecNameMainLanguage()).append("\t\t*" + item.goodsNumber).append("\n");
            }
            if (names.length() > 0) {
                names.delete(names.length() - 1, names.length());
            }
            packageChildNames = names.toString();
        }
        // A line flagged "1" as a package but with no children is demoted to "0" and logged, so
        // isPackage() is false afterwards.
        if ("1".equals(isPackageGoods) && packageDetailList.isEmpty()) {
            //空壳套餐
            isPackageGoods = "0";
            XLog.e("空壳套餐  goodsName：" + goodsName + ",goodsId" + goodsId);
        }


        // 联赠数据
        unionDetailList.clear();
        // Union data is cleared and rebuilt from the JSON on every parse.
        JSONArray unionArray = dishObj.optJSONArray("unionDetailList");
        if (unionArray != null && unionArray.length() > 0) {

            for (int i = 0; i < unionArray.length(); i++) {

                JSONObject union = unionArray.optJSONObject(i);
                OrderUnionDetailModel item = new OrderUnionDetailModel();
                item.parseWithJSON(union);

                unionDetailList.add(item);
            }
        }


        // Must come after spec parsing and before parseSpecNames, which reads each spec's
        // main-language description.
        loadLanguageToField(LanguageInfoModel.getSystemLanguageType());

        //规格详情拼接
        parseSpecNames(dishObj.optString("specDescList"));

        //菜品做法列表
        parseGoodsPracticeList(dishObj.optJSONArray("goodsPracticeList"));

        // 详情 标准件 菜品
        JSONObject standObj = dishObj.optJSONObject("detailStandardData");
        //仅处理标准件
        if (isTableLevel() && standObj != null) {
            // Built only for STANDARD_GOODS lines that carry "detailStandardData"; otherwise any
            // earlier standardModel is left as it was.
            standardModel = new DetailStandardModel();
            standardModel.parseWithJSON(standObj);
        }

        // Bill items are cleared and rebuilt on every parse.
        billItemList.clear();
        JSONArray billItemArray = dishObj.optJSONArray("billItemList");
        if (billItemArray != null && billItemArray.length() > 0) {

            for (int i = 0; i < billItemArray.length(); i++) {
                JSONObject billItem = billItemArray.optJSONObject(i);

                DetailBillItemModel item = new DetailBillItemModel();
                item.parseWithJSON(billItem);
                billItemList.add(item);
            }
        }


    }


    /**
     * Builds the practice list only once: an existing list is kept, and a missing or empty array
     * leaves the field unchanged. Each item receives specCutList, which parseWithJSON fills in
     * parseSpecNames just before calling this, so that order must be kept.
     */
    private void parseGoodsPracticeList(JSONArray goodsPracticeArray) {
        if (goodsPracticeArray != null && goodsPracticeArray.length() > 0) {
            if (goodsPracticeList != null) {
                return;
            }
            int len = goodsPracticeArray.length();
            goodsPracticeList = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                JSONObject obj = goodsPracticeArray.optJSONObject(i);
                SfOrderGoodsPracticeParams item = new SfOrderGoodsPracticeParams("");
                item.parseWithJSON(obj);
                item.addPrintSpec(specCutList);
                goodsPracticeList.add(item);
            }
        }
    }


    public void updateData() {
        // Any ratio other than exactly 100 counts as discounted, so a value set through
        // setGoodsDiscount is overwritten on the next call.
        isGoodsDiscount = cashierDiscount != 100;
        // A pre-amount line takes prePackageedAmt as its subtotal when it is undiscounted or uses
        // calcModel "3". A discounted pre-amount line in any other mode falls through to the
        // price-and-quantity formula.
        if (this.isPreAmt() && (!this.isGoodsDiscount || this.isPreDiscountAmt())) {
            //预估计价，小计取预估金额
            totalAmt = prePackageedAmt;
        } else {
            // AmtHelps.goodsTotalAmt combines unit price and quantity, and the extra price is
            // added on top. calcTotalDiscount below reads the totalAmt set here, so the order of
            // these steps matters.
            totalAmt = AmtHelps.goodsTotalAmt(goodsPrice, goodsNumber) + goodsExtraPrice;
        }
        caleTotalGoodsAmt();
        calcTotalDiscount();
    }

    /**
     * 规格详情拼接
     */
    public void parseSpecNames(String disNames) {
        // Runs only once per object: once countSpecList exists it returns at once. To reflect a
        // changed specList a fresh model is needed, which is what getSpecNames(Locale) uses.
        if (countSpecList != null) {
            return;
        }

        StringBuilder specNameApply = new StringBuilder("");
        StringBuilder specDetailDescMain = new StringBuilder("");
        StringBuilder specDetailDescSub = new StringBuilder("");
        StringBuffer sbSpecNames = new StringBuffer();
        StringBuffer sbSpecNamesMain = new StringBuffer();
        StringBuffer stringBuffer = new StringBuffer();
        countSpecList = new ArrayList<>();
        specCutList = new ArrayList<>();


        if (specList != null && specList.size() > 0) {
            for (OrderSpecModel specModel : specList) {
                // Every spec starts at a count of 1; merging below increments the first matching
                // entry.
                specModel.count = 1;
            }

            //相同规格合并，累计数量
            for (OrderSpecModel specModel : specList) {
                // Specs whose description is in NO_SPEC_NAME_LIST are left out of every name and
                // list.
                if (DataConstants.Texts.NO_SPEC_NAME_LIST.contains(specModel.getSpecDetailDesc())) {
                    continue;
                }
                // Matching uses OrderSpecModel.equals. A repeat increments the first entry's count
                // and is not added itself, e.g. [Egg, Egg, Large] gives [Egg x2, Large x1].
                int index = countSpecList.indexOf(specModel);
                if (index >= 0) {
                    countSpecList.get(index).count += 1;
                    continue;
                }
                countSpecList.add(specModel);
            }

            //规格详情拼接
            for (OrderSpecModel specModel : countSpecList) {
                String specDetailDesc = specModel.getDetailDescBySubLanguage();
                // Behavior specs go to specCutList and the tab-joined specMakeNames; other specs
                // go to the slash-joined spec-only names. Both kinds go into specNames.
                if (specModel.isSpecBehavior()) {
                    specCutList.add(specModel);
                    stringBuffer.append(specModel.getCountSpecDetailDescMainLanguage() + "\t");
                } else {
                    specNameApply.append(specModel.getCountSpecDetailDesc());
                    specNameApply.append("/");
                    specDetailDescMain.append(specModel.getCountSpecDetailDescMainLanguage());
                    specDetailDescMain.append("/");
                    // Sub-language text is added only when non-empty, so that list can hold fewer
                    // entries than the main one.
                    if (!TextUtils.isEmpty(specDetailDesc)) {
                        specDetailDescSub.append(specDetailDesc);
                        specDetailDescSub.append("/");
                    }
                }
                sbSpecNames.append(specModel.getCountSpecDetailDesc() + "/");

                String countSpecDetailDescMainLanguage = specModel.getCountSpecDetailDescMainLanguage();
                // Empty main-language texts are likewise skipped in specNamesMainLanguage.
                if (!TextUtils.isEmpty(countSpecDetailDescMainLanguage)) {
                    sbSpecNamesMain.append(countSpecDetailDescMainLanguage + "/");
                }
            }

            // Each builder ends with one extra separator, which these steps remove.
            if (sbSpecNames.length() > 0) {
                sbSpecNames.delete(sbSpecNames.length() - 1, sbSpecNames.length());
            }
            if (sbSpecNamesMain.length() > 0) {
                sbSpecNamesMain.delete(sbSpecNamesMain.length() - 1, sbSpecNamesMain.length());
            }
            if (specNameApply.length() > 0) {
                specNameApply.delete(specNameApply.length() - 1, specNameApply.length());
            }
            if (specDetailDescMain.length() > 0) {
                specDetailDescMain.delete(specDetailDescMain.length() - 1, specDetailDescMain.length());
            }
            if (specDetailDescSub.length() > 0) {
                specDetailDescSub.delete(specDetailDescSub.length() - 1, specDetailDescSub.length());
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
            }
        }

        specMakeNames = stringBuffer.toString();
        specNames = sbSpecNames.toString();
        specNamesMainLanguage = sbSpecNamesMain.toString();
        onlySpecNameApply = specNameApply.toString();
        onlySpecNameApplyMainLanguage = specDetailDescMain.toString();
        onlySpecNameApplySubLanguage = specDetailDescSub.toString();
        // E.g. "Large/Hot" becomes "Large,Hot".
        onlySpecNameNewLine = onlySpecNameApply.replace("/", ",");
        // A package child with no spec names of its own takes the passed spec description for
        // three fields; the main- and sub-language variants stay empty.
        if (specNames.length() == 0 && isPckProduct) {
            onlySpecNameNewLine = disNames;
            onlySpecNameApply = disNames;
            specNames = disNames;

        }

    }

    public String getSpecMakeNames() {
        return specMakeNames;
    }

    public String getPackageChildNames() {
        return packageChildNames;
    }

    public List<OrderSpecModel> getCountSpecList() {
        return countSpecList;
    }

    public List<OrderSpecModel> getMoreToOneSpecList() {
        return moreToOneSpecList;
    }

    public List<OrderSpecModel> getSpecCutList() {
        return specCutList;
    }

    public void caleTotalGoodsAmt() {
        //预估计价（非仅优惠金额）时取预估金额，否则按折后单价计算
        if (isPreAmt() && !isPreDiscountAmt()) {
            // With calcModel "3" the else branch runs, so only the other pre-amount modes use
            // prePackageedAmt here.
            totalDisAmt = prePackageedAmt;
        } else {
            // Same formula as totalAmt, but with the discounted unit price and the discounted
            // extra price.
            totalDisAmt = AmtHelps.goodsTotalAmt(cashierDisPrice, goodsNumber) + goodsExtraDisPrice;
        }
    }

    public boolean isFreeProduct() {
        // Also true before any parse or updateData, since totalDisAmt starts at 0.
        return totalDisAmt == 0;
    }

    public List<SfOrderGoodsPracticeParams> getGoodsPracticeList() {
        return goodsPracticeList;
    }

    private void calcTotalDiscount() {
        // Pre-amount lines outside mode "3" keep their previous ratio, 100 by default.
        if (isPreAmt() && !isPreDiscountAmt()) {
            //预估计价不计算折扣率
            return;
        }
        // Ratio of payment to subtotal in percent: 800 paid on 1000 gives 80.0, and 1200 paid on
        // 1000 gives 120.0. Equal values or a zero subtotal give 100, and a zero payment gives 0.
        // The division is done in float, so large amounts can carry small rounding.
        if (totalAmt == goodsPayAmt || totalAmt == 0) {
            totalDiscount = 100;
        } else {
            if (goodsPayAmt == 0) {
                totalDiscount = 0;
            } else {
                totalDiscount = ((float) goodsPayAmt / (float) totalAmt) * 100.0;
            }
        }
    }

    /**
     * 是否会员价
     *
     * @return
     */
    public boolean isMemberPrice() {
        // Member price applies only to undiscounted lines with discount type 2.
        return !isGoodsDiscount && 2 == goodsDisType;
    }

    /***
     * 是否单品优惠
     * @return true 为商品优惠
     */
    public boolean isOnlyProductDis() {
        return 1 == goodsDisType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 折后单价，未打特价时为原单价
     *
     * @return
     */
    public long getGoodsDisPrice() {
        // Returns the discounted price only while isGoodsDiscount holds, and updateData ties that
        // flag to cashierDiscount.
        if (this.isGoodsDiscount) {
            return this.cashierDisPrice;
        }
        return this.goodsPrice;
    }

    public long getPkgGoodsExtraPrice() {
        return pkgGoodsExtraPrice;
    }

    public long getDetailNo() {
        return detailNo;
    }

    public String getSecondOrderNo() {
        return secondOrderNo;
    }

    public String getDishState() {
        return dishState;
    }

    public void setDishState(String dishState) {
        this.dishState = dishState;
    }

    public void setDishPrintState(String dishPrintState) {
        this.dishPrintState = dishPrintState;
    }

    public String getDishUserMemo() {
        if (dishUserMemo == null) {
            dishUserMemo = "";
        }
        return dishUserMemo;
    }

    public String getDishCancelReason() {
        return dishCancelReason;
    }

    public String getDishCashierMemo() {
        if (dishCashierMemo == null) {
            dishCashierMemo = "";
        }
        return dishCashierMemo;
    }

    public void setDishCashierMemo(String dishCashierMemo) {
        this.dishCashierMemo = dishCashierMemo;
    }

    public String getAddDishChannel() {
        return addDishChannel;
    }

    public void setAddDishChannel(String addDishChannel) {
        this.addDishChannel = addDishChannel;
    }

    public String getDishTalvatiaId() {
        if (dishTalvatiaId == null) {
            dishTalvatiaId = "";
        }
        return dishTalvatiaId;
    }

    public void setDetailPayState(String detailPayState) {
        this.detailPayState = detailPayState;
    }

    public String getDetailPayState() {
        return detailPayState;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public String getGoodsPromotionWay() {
        return goodsPromotionWay;
    }

    public void setGoodsPromotionWay(String goodsPromotionWay) {
        this.goodsPromotionWay = goodsPromotionWay;
    }

    public long getPrePackageedAmt() {
        return prePackageedAmt;
    }

    /**
     * Built only by the KDS parsers; parseWithJSON leaves it unchanged.
     */
    @Expose(deserialize = false, serialize = false)
    private String kdsSpecInfo;

    /**
     * KDS 规格描述
     */
    public String getKdsSpecInfo() {

        return kdsSpecInfo;
    }

    /**
     * Parsed from "goodsUnit"; the values g and kg also become the stock unit.
     */
    @Expose(deserialize = false, serialize = false)
    private String goodsUnit = "";

    public String getGoodsUnit() {
        return goodsUnit;
    }


    public String getStockZhUnit() {
        // A null value is replaced by "" and stored.
        if (stockZhUnit == null) stockZhUnit = "";
        return stockZhUnit;
    }

    /**
     * Translation depends on stockUnitLanguageInfo having been loaded earlier by loadLanguageInfo.
     * Without it, or without a locale, the plain stock unit is returned.
     */
    public String getStockUnitByLocale(Locale locale) {
        if (this.stockUnitLanguageInfo != null && locale != null) {
            return this.stockUnitLanguageInfo.getLanguage(locale, stockZhUnit);
        }
        return stockZhUnit;
    }

    public String getStockZhUnitMainLanguage() {
        // Falls back to the plain stock unit until loadLanguageToField fills in the main-language
        // unit.
        return TextUtils.isEmpty(stockZhUnitMainLanguage) ? stockZhUnit : stockZhUnitMainLanguage;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public double getPkgGoodsCopies() {
        return pkgGoodsCopies;
    }

    public String getDishCashierId() {
        return dishCashierId;
    }

    public String getDishPrintState() {
        return dishPrintState;
    }

    public void setDetailNo(long detailNo) {
        this.detailNo = detailNo;
    }

    public void setPkgGoodsCopies(double pkgGoodsCopies) {
        this.pkgGoodsCopies = pkgGoodsCopies;
    }

    public void setPkgGoodsExtraPrice(long pkgGoodsExtraPrice) {
        this.pkgGoodsExtraPrice = pkgGoodsExtraPrice;
    }

    public void setCashierDiscount(double cashierDiscount) {
        this.cashierDiscount = cashierDiscount;
    }

    public void setPrintSerialNo(String printSerialNo) {
        this.printSerialNo = printSerialNo;
    }

    public void setDishUserMemo(String dishUserMemo) {
        this.dishUserMemo = dishUserMemo;
    }

    public void setDishPayState(String dishPayState) {
        this.dishPayState = dishPayState;
    }

    public void setDetailModel(String detailModel) {
        this.detailModel = detailModel;
    }

    public void setGoodsDiscount(boolean goodsDiscount) {
        isGoodsDiscount = goodsDiscount;
    }

    public void setDishTalvatiaId(String dishTalvatiaId) {
        this.dishTalvatiaId = dishTalvatiaId;
    }

    public void setDishCashierId(String dishCashierId) {
        this.dishCashierId = dishCashierId;
    }

    /***
     * 库存单位
     */
    @Expose(deserialize = false, serialize = false)
    private String stockZhUnit;
    public void setGoodsMemberPrice(long goodsMemberPrice) {
        this.goodsMemberPrice = goodsMemberPrice;
    }

    public void setGoodsMemberPoints(long goodsMemberPoints) {
        this.goodsMemberPoints = goodsMemberPoints;
    }

    public String getDishHasPackage() {
        return dishHasPackage;
    }

    public void setDishHasPackage(String dishHasPackage) {
        this.dishHasPackage = dishHasPackage;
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

    public void setCalcModel(String calcModel) {
        this.calcModel = calcModel;
    }

    public void setPrePackageedAmt(long prePackageedAmt) {
        this.prePackageedAmt = prePackageedAmt;
    }

    public void setGoodsExtraPrice(long goodsExtraPrice) {
        this.goodsExtraPrice = goodsExtraPrice;
    }

    public void setGoodsExtraDisPrice(long goodsExtraDisPrice) {
        this.goodsExtraDisPrice = goodsExtraDisPrice;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setStockZhUnit(String stockZhUnit) {
        this.stockZhUnit = stockZhUnit;
    }

    public void setIsFixedPriceGoods(String isFixedPriceGoods) {
        this.isFixedPriceGoods = isFixedPriceGoods;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public String getDishTransferTm() {
        return dishTransferTm;
    }

    public void setDishTransferTm(String dishTransferTm) {
        this.dishTransferTm = dishTransferTm;
    }

    public String getDishServedTm() {
        return dishServedTm;
    }

    public void setDishServedTm(String dishServedTm) {
        this.dishServedTm = dishServedTm;
    }

    public String getDishRefundTm() {
        return dishRefundTm;
    }

    public void setDishRefundTm(String dishRefundTm) {
        this.dishRefundTm = dishRefundTm;
    }

    public String getDishHurriedTm() {
        return dishHurriedTm;
    }

    public void setDishHurriedTm(String dishHurriedTm) {
        this.dishHurriedTm = dishHurriedTm;
    }

    public void setWeighGoods(boolean weighGoods) {
        isWeighGoods = weighGoods;
    }

    public void setKitchenPrint(boolean kitchenPrint) {
        this.kitchenPrint = kitchenPrint;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public boolean isTotalDiscount() {
        // totalDiscount starts at 100, so this is false until a ratio below 100 is computed or
        // set.
        return totalDiscount < 100;
    }


    /***
     * 多规格显示 例:粥口2口1;例如:加口2口1(+3)
     * @return
     */
    public String getSpecNames() {
        return specNames;
    }

    public String getSpecNamesMainLanguage() {
        // Falls back to the plain specNames when no main-language text was collected.
        return TextUtils.isEmpty(specNamesMainLanguage) ? getSpecNames() : specNamesMainLanguage;
    }

    /***
     * 多规格显示 例:粥口2口1;例如:加口2口1(+3)
     * @param language 语言
     * @return
     */
    public String getSpecNames(Locale language) {
        // Builds a temporary model holding language-adjusted copies of the specs and runs
        // parseSpecNames on it, so this object's cached names are left alone. A null locale uses
        // an empty language type.
        loadLanguageInfo();
        OrderProductModel tmpModel = new OrderProductModel();
        tmpModel.specList = new ArrayList<>();
        String showType = language == null ? "" : LanguageInfoModel.getLanguageTypeByName(language.toString());
        if (this.specList != null) {
            for (OrderSpecModel specModel : this.specList) {
                OrderSpecModel tmpSpec = specModel.copyForNameFormatting();
                tmpSpec.loadLanguageToMainField(showType);
                tmpModel.specList.add(tmpSpec);
            }
        }
        tmpModel.parseSpecNames("");

        return tmpModel.getSpecNamesMainLanguage();
    }

    /***
     * 多规格显示 例:毛桃乌龙茶/粥口2口1;例如:毛桃乌龙茶/加口2口1(+3)
     * @return
     */
    public String getProductSpecName() {
        // E.g. "Tea" with specs "Large/Hot" gives "Tea/Large/Hot"; without specs it is just "Tea".
        return TextUtils.isEmpty(specNames) ? goodsName : goodsName + "/" + specNames;
    }

    public String getProductSpecNameMainLanguage() {
        // Same format as getProductSpecName, but built from the main-language names and their
        // fallbacks.
        return TextUtils.isEmpty(getSpecNamesMainLanguage()) ? getGoodsNameMainLanguage() : getGoodsNameMainLanguage() + "/" + getSpecNamesMainLanguage();
    }

    /***
     * 获取主语言名称
     * @return
     */
    public String getPrintProductSpecNameMainLanguage() {
        // Uses the spec-only text, which leaves out behavior specs, so a line with an addon still
        // prints as "Tea/Large".
        return TextUtils.isEmpty(onlySpecNameApplyMainLanguage) ? getGoodsNameMainLanguage() : getGoodsNameMainLanguage() + "/" + onlySpecNameApplyMainLanguage;
    }

    /***
     * 获取副语言名称
     * @return
     */
    public String getPrintProductSpecNameSubLanguage(boolean isHasSoec) {
        // Sub-language goods name joined with "/" to the sub-language spec names, or the name
        // alone when there are none.
        return TextUtils.isEmpty(onlySpecNameApplySubLanguage) ? goodsNameSubLanguage : goodsNameSubLanguage + "/" + onlySpecNameApplySubLanguage;
    }


    /***
     * 多规格显示 例:毛桃乌龙茶/粥口2口1;例如:毛桃乌龙茶/加口2口1(+3)
     * @return
     */
    public String getProductSpecName(Locale language) {
        // Spec names are rendered in the requested language through getSpecNames(Locale), then
        // joined with "/" to the language name.
        String tmpSpecName = this.getSpecNames(language);
        return TextUtils.isEmpty(tmpSpecName) ? getPrintProductName(language) : getPrintProductName(language) + "/" + tmpSpecName;
    }
    //获取商品自定义名称,无别名时取按语言商品名
    public String getGoodsNameWithAlias(String mapKey,Locale locale)
    {
        // Tries the alias for mapKey, then the name for the locale, then the plain goodsName, and
        // returns the first non-empty one.
        String outName = null;
        outName = getGoodsAliasName(mapKey);
        if (!TextUtils.isEmpty(outName)) {
            return outName;
        } else {
            outName = getGoodsNameByLocale(locale);
            if (!TextUtils.isEmpty(outName)) {
                return outName;
            } else {
                return getGoodsName();
            }
        }
    }

    //获取打印用商品名，有别名时用别名替换商品名部分
    public String getPrintGoodsNameWithAlias(String mapKey,Locale locale,boolean isNoSpec)
    {
        String outName = null;
        // Starts from the printed name, with or without specs. An alias replaces only the leading
        // goods-name part: printed "Tea[Hot]/Large", locale name "Tea" and alias "House Tea" give
        // "House Tea[Hot]/Large". If the printed name does not start with the goods name, the bare
        // alias is returned.
        if(isNoSpec)
            outName = getPrintProductName(locale);
        else
            outName = getProductSpecName(locale);
        String aliasName = getGoodsAliasName(mapKey);
        if (TextUtils.isEmpty(aliasName)) {
            return outName;
        } else {
            String goodsName = getGoodsNameByLocale(locale);
            if (TextUtils.isEmpty(goodsName)||!outName.startsWith(goodsName)) {
                return aliasName;
            } else {
                return aliasName+outName.substring(goodsName.length());
            }
        }
    }

    //获取商品别名，不存在时返回空串
    public String getGoodsAliasName(String language)
    {
        // An empty key, a missing map or a missing entry each gives "", never null.
        if(TextUtils.isEmpty(language))
            return "";
        Map<String, String> map = getGoodsAliasMap();
        String outStr = "";
        if(map!=null&&!map.isEmpty()) {
            outStr = map.get(language);
            if (TextUtils.isEmpty(outStr)) {
                outStr = "";
            }
        }
        return outStr;
    }
    //获取商品别名表，本商品没有时取父商品的
    private Map<String,String> getGoodsAliasMap()
    {
        // Resolved once and cached. The linked productModell is used if set; otherwise the product
        // is looked up by goodsId. When that product's map is empty and it has a parent, the
        // parent's map is taken. A null result is stored as an empty map so the lookup is not
        // repeated. With goodsId 0 or less nothing is cached and null is returned, which
        // getGoodsAliasName handles.
        if (goodsAliasMap == null&&goodsId>0) {
            ProductModel product = productModell;
            if(product==null) {
                product = SqliteProductManager.getInstance().findProductSimple(goodsId);
            }
            Map<String, String> tmp = null;
            if (product != null) {
                tmp = product.getGoodsAliasMap();
            }
            if ((tmp == null || tmp.isEmpty()) && product!=null&&product.getParentGoodsId()>0) {
                product = SqliteProductManager.getInstance().findProductSimple(product.getParentGoodsId());
                tmp = product != null ? product.getGoodsAliasMap() : null;
            }
            if (tmp == null) {
                goodsAliasMap = Collections.emptyMap();
            } else {
                goodsAliasMap = tmp;
            }
        }
        return goodsAliasMap;
    }
    //获取按语言商品名
    public String getGoodsNameByLocale(Locale locale) {
        // A null locale gives the plain name. Otherwise the language rows are loaded and the name
        // is translated, falling back to goodsName.
        if(locale==null)
            return getGoodsName();
        loadLanguageInfo();
        String goodsCommonName = this.getGoodsName();
        if (this.goodsNameLanguageInfo == null) {
            return goodsCommonName;
        } else{
            goodsCommonName = this.goodsNameLanguageInfo.getLanguage(locale, goodsCommonName);
        }
        return goodsCommonName;
    }
    /***
     * 获取按语言商品名
     * @param language
     * @return
     */
    public String getPrintProductName(Locale language) {
        String goodsCommonName = getGoodsNameByLocale(language);

        // The spec-language text is appended in brackets when present, e.g. "Tea" becomes
        // "Tea[Hot]".
        if (language != null && this.goodsNameLanguageInfo != null && this.specNameLanguageInfo != null) {
            String mian = this.specNameLanguageInfo.getLanguage(language, null);
            if (!TextUtils.isEmpty(mian)) {
                goodsCommonName = goodsCommonName + "[" + mian + "]";
            }
        }
        return goodsCommonName;
    }

    public String getOnlySpecNameNewLine() {
        return onlySpecNameNewLine;
    }

    public boolean isLabelPrint() {
        return "1".equals(markPrint);
    }

    public String getThirdSkuId() {
        return thirdSkuId;
    }

    public String getPkgDetailThridDetailNo() {
        return pkgDetailThridDetailNo;
    }

    public void setPkgDetailThridDetailNo(String pkgDetailThridDetailNo) {
        this.pkgDetailThridDetailNo = pkgDetailThridDetailNo;
    }

    public boolean isPromotion() {
        return promotionId > 0;
    }

    public boolean isDelete() {
        return "0".equals(dishState);
    }

    public boolean isPackage() {
        return "1".equals(isPackageGoods);
    }

    public boolean isDishPrintState() {
        return "1".equals(dishPrintState);
    }

    /**
     * 是否点菜去进行提交过了
     *
     * @return
     */
    public boolean isViewConfirm() {
        // True when the line was confirmed or when dishPayState marks the dish paid.
        return isDishConfirm() || isDishPay() || isDishConfirm();
    }

    /**
     * Set only by parseWithJSON, when "isDishConfirm" is "1".
     */
    @Expose(deserialize = false, serialize = false)
    private boolean isDishConfirm;

    /**
     * 是否已经点菜确认过
     *
     * @return
     */
    public boolean isDishConfirm() {
        return isDishConfirm;
    }


    public boolean isWeighGoods() {
        return isWeighGoods;
    }

    public boolean isFinshStateDish() {
        return "1".equals(dishHasFinish);
    }

    /**
     * 重量秤称重未获取重量前不允许确认
     *
     * @return
     */
    public boolean isWeighNoConfirm() {
        // A weighed line with zero or negative quantity has no weight yet.
        return isWeighGoods && goodsNumber <= 0;
    }

    /**
     * Set only by parseWithJSON, when "isOprByPad" is "1".
     */
    @Expose(deserialize = false, serialize = false)
    private boolean isOprByPad;

    public boolean isOprByPad() {
        return isOprByPad;
    }

    public boolean isPreAmt() {
        // calcModel is matched against PRE_AMT_LIST; with the default "0" the result depends on
        // that list.
        return DataConstants.ProductAmtCalc.PRE_AMT_LIST.contains(calcModel);
    }

    public long getPreCalculatedGoodsPayAmt() {
        return preCalculatedGoodsPayAmt;
    }

    /**
     * 是否定价商品
     *
     * @return
     */
    public boolean isFixedPriceGoods() {
        return "1".equals(isFixedPriceGoods);
    }

    public String getIsFixedPriceGoods() {
        return isFixedPriceGoods;
    }

    public String getDishPayState() {
        return dishPayState;
    }

    public String getDetailModel() {
        return detailModel;
    }


    public boolean isPreDiscountAmt() {
        return "3".equals(calcModel);
    }

    public String getCalcModel() {
        return calcModel;
    }

    /**
     * 按原始json重新解析，保留菜品状态
     */
    public void resetApplyOrderProduct() {
        // Re-parses the saved JSON, which resets every parsed field to its JSON value, then
        // restores the dish state held before. A missing JSON or a parse failure is only logged,
        // and the state is restored after both success and a caught failure. Spec names and the
        // practice list are cached, so they are not rebuilt.
        String dishState = this.dishState;
        try {
            if (!TextUtils.isEmpty(optJSONObjectJSON)) {
                JSONObject dishJson = new JSONObject(optJSONObjectJSON);
                parseWithJSON(dishJson);
            } else {
                XLog.e("预打客单： json is null this=" + this);
            }
        } catch (Exception e) {
            XLog.e("解析数据异常", e);
        }
        this.dishState = dishState;
    }

    /**
     * 将自定义打印修改的金额写回原始json
     */
    public void customPrintChangeJson() {
        // Writes the current price, discounted price, quantity, ratio and name into the saved
        // JSON, so a later resetApplyOrderProduct keeps these values. On any exception the stack
        // trace is printed and the saved text stays unchanged.
        try {
            JSONObject json = new JSONObject(optJSONObjectJSON);
            json.put("cashierDisPrice", cashierDisPrice);
            json.put("goodsPrice", goodsPrice);
            json.put("goodsNumber", goodsNumber);
            json.put("goodsCashierDiscount", cashierDiscount);
            json.put("goodsName", goodsName);
            optJSONObjectJSON = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按传入菜品的原始json重新解析，沿用其菜品状态
     */
    public void resetApplyOrderProduct(OrderProductModel model) {
        // Parses the other model's saved JSON into this object, then takes that model's dish
        // state, pay flag and linked product whether or not the parse succeeded.
        String dishState = model.dishState;
        try {
            if (!TextUtils.isEmpty(model.optJSONObjectJSON)) {
                JSONObject dishJson = new JSONObject(model.optJSONObjectJSON);
                parseWithJSON(dishJson);
            } else {
                XLog.e(" json is null source=" + model);
            }
        } catch (Exception e) {
            XLog.e("解析数据异常", e);
        }
        this.dishState = dishState;
        isPayDone = model.isPayDone;
        productModell = model.productModell;
    }

    /**
     * 累加菜品数量、小计与实收
     *
     * @param orderProductModel
     */
    public void applyOrderProductModel(OrderProductModel orderProductModel) {
        // Adds another line's quantity and amounts to this one and recomputes the ratio. For
        // example, 1 x 1000 paid 800 plus 2 x 2000 paid 1600 gives 3, 3000 and 2400, a ratio of
        // 80.0. Unit prices and ids stay unchanged.
        goodsNumber += orderProductModel.getGoodsNumber();
        totalAmt += orderProductModel.getTotalAmt();
        totalDisAmt += orderProductModel.getTotalDisAmt();
        goodsPayAmt += orderProductModel.getGoodsPayAmt();
        calcTotalDiscount();
    }

    /**
     * 应用分单拆分数据
     *
     * @param goodsNumber
     * @param totalAmt
     * @param totalDisAmt
     */
    public void applyBillSplitData(double goodsNumber, long totalAmt, long totalDisAmt) {
        // Overwrites the quantity and both subtotals but keeps goodsPayAmt, so the ratio compares
        // the old payment with the new subtotal.
        this.goodsNumber = goodsNumber;
        this.totalAmt = totalAmt;
        this.totalDisAmt = totalDisAmt;
        this.calcTotalDiscount();
    }


    @Override
    public int compareTo(OrderProductModel replyModel) {

        // A line without a product sorts before one with a product; two such lines compare equal.
        if (productModell == null) {
            return replyModel.productModell == null ? 0 : -1;
        }

        if (replyModel.productModell == null) {
            return 1;
        }

        // A higher goodsSn sorts first: goodsSn 5 against 9 returns 1, placing 5 after 9.
        if (productModell.getGoodsSn() < replyModel.productModell.getGoodsSn()) {
            return 1;
        } else if (productModell.getGoodsSn() == replyModel.productModell.getGoodsSn()) {
            return 0;
        }
        return -1;
    }

    /**
     * 标签打印份数，称重商品为1
     *
     * @return
     */
    public int getLabelCount() {
        // Quantity is rounded up, e.g. 2.5 gives 3 labels. Weighed goods get 1 whatever the
        // weight, and a quantity of 0 gives 0.
        return isWeighGoods() ? 1 : (int) Math.ceil(getGoodsNumber());
    }


    public String getActionId() {
        // The third-party id is used when present; otherwise detailNo as text, e.g. "1203".
        if (!TextUtils.isEmpty(thirdDetailNo)) {
            return thirdDetailNo;
        }
        return "" + detailNo;
    }

    /**
     * 是否是打包费
     */
    public boolean isCellPackagePrice() {
        // A packing-fee line is recognised either by detailType CUS_PACKFEE or by a name equal to
        // the configured packing product name.
        return "CUS_PACKFEE".equals(
                detailType) || (!TextUtils.isEmpty(goodsName) && goodsName.equals(SettingConst.ProductConstName.PRODUCT_PACKAGE_NAME)

        );
    }

    /**
     * 会员价时取原价小计，否则取折后小计
     *
     * @return
     */
    public long getBefourPayTotalAmt() {
        // Member-priced lines use the undiscounted subtotal; all others use the discounted one.
        return isMemberPrice() ? getTotalAmt() : getTotalDisAmt();
    }

    /**
     * 是否为配送费
     */
    public boolean isExpressPrice() {
        // Recognised only by an exact name match against a fixed text.
        return !TextUtils.isEmpty(goodsName) && goodsName.equals("配送费");
    }

    /**
     * 最低消费
     * @return
     */
    public boolean isMinFeeProduct(){
        return "CUS_MINCOST".equals(detailType);
    }

    /**
     * 平台服务费
     *
     * @return
     */
    public boolean isPtFeeProduct() {
        return "CUS_PLATFORM".equals(
                detailType);
    }


    /**
     * 是否为定金
     */
    public boolean isDepositProduct() {
        return "CUS_DEPOSIT".equals(
                detailType);
    }

    public boolean isServiceFeeProduct() {
        return "CUS_SERFEE".equals(
                detailType);
    }


    /**
     * 税费
     *
     * @return
     */
    public boolean isTaxFeeProduct() {
        return "CUS_TAXFEE".equals(
                detailType);
    }

    /**
     * 新税费
     *
     * @return
     */
    public boolean isTaxNewFeeProduct() {
        return "CUS_NEW_TAXFEE".equals(
                detailType);
    }

    /**
     * 免税税费
     *
     * @return
     */
    public boolean isNaFreeTaxFeeProduct() {
        return "CUS_NAFREE_TAXFEE".equals(
                detailType);
    }

    /**
     * 标准件 详细见 DetailStandardModel
     *
     * @return
     */
    public boolean isTableLevel() {
        return "STANDARD_GOODS".equals(
                detailType);
    }

    /**
     * 服务小费
     *
     * @return
     */
    public boolean isServiceTip() {
        return "GOODS_SERVICE_TIP".equals(
                detailType);
    }

    /**
     * 订单附加商品
     *
     * @return
     */
    public boolean isSurchargeProduct() {
        return ProductConst.ALL_PRODUCT_GOODS_SURCHARGE.contains(detailType);
    }

    /**
     * 是否为不参与购物车金额计算
     *
     * @return
     */
    public boolean isExtFreeProduct() {
        return !TextUtils.isEmpty(detailType) && ProductConst.PRODUCT_NO_CART_AMT_LIST.contains(detailType);
    }

    /**
     * 菜品支付成功
     *
     * @return
     */
    public boolean isProductPaySuc() {
        return "1".equals(detailPayState);
    }


    /**
     * 菜品已经退款
     *
     * @return
     */
    public boolean isProductRefund() {
        return "9".equals(detailPayState);
    }

    /**
     * 订单菜品未支付
     *
     * @return
     */
    public boolean isProductNotPay() {
        // An empty pay state counts as unpaid, as does "0".
        return TextUtils.isEmpty(detailPayState) || "0".equals(detailPayState);
    }

    /**
     * 菜品是否已付款
     *
     * @return
     */
    public boolean isDishPay() {
        return "1".equals(dishPayState);
    }

    public boolean isBefourPay() {
        return "1".equals(detailModel);
    }

    /**
     * 菜品是否可以打印
     */
    public boolean isCanPrint() {
        //只有 先付的 且 未付款的 才不可以打印
        if (isBefourPay()) {
            // For pre-pay lines the result is the paid flag; every other line can print.
            return isDishPay();
        }
        return true;
    }

    /**
     * 是否为赠菜
     *
     * @return
     */
    public boolean isDishPackage() {
        return "1".equals(dishHasPackage);
    }

    /**
     * 小程序 订单 是否未付款
     *
     * @return
     */
    public boolean isMiniAppNotPay() {
        // True for a line added through a channel listed in FyMinApp that is in pre-pay mode and
        // not yet paid.
        return isWxAddChannel() && isBefourPay() && !isDishPay();
    }

    public boolean isWxAddChannel() {
        return DataConstants.ChannelType.FyMinApp.contains(addDishChannel);

    }

    /**
     * 是否是同一个商品
     *
     * @param o
     * @return
     */
    @Override
    public boolean equals(Object o) {

        // Only the same class can match. Equality means the same detailNo, thirdDetailNo and
        // scteCartNo, matching hashCode below; price, quantity and specs do not matter.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OrderProductModel that = (OrderProductModel) o;

        return detailNo == that.detailNo && thirdDetailNo.
                equals(that.
                        thirdDetailNo) && scteCartNo.equals(that.
                scteCartNo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(detailNo, thirdDetailNo, scteCartNo);
    }

    /**
     * 订单明细 是否在list内
     *
     * @param dishNos
     * @param thirdIds
     * @return
     */
    public boolean isContainsId(List<Long> dishNos, List<String> thirdIds) {
        // A detailNo of 100 or less is never matched by number, e.g. 57 is not found even if the
        // list holds 57; the third-party id is then tried.
        if (dishNos != null && (detailNo > 100 && dishNos.contains(detailNo))) {
            return true;
        }
        return thirdIds != null && !TextUtils.isEmpty(thirdDetailNo) && thirdIds.contains(thirdDetailNo);
    }

    /**
     * 菜品id或第三方id是否在list内
     *
     * @param thirdIds
     * @return
     */
    public boolean isContainsId(List<String> thirdIds) {
        if (thirdIds == null) {
            return false;
        }
        // This variant compares detailNo as text against the same list, with the same 100
        // threshold.
        if (detailNo > 100 && thirdIds.contains("" + detailNo)) {
            return true;
        }

        return !TextUtils.isEmpty(thirdDetailNo) && thirdIds.contains(thirdDetailNo);
    }

    @Override
    public String toString() {
        // Package children are prefixed with a localized marker.
        return (this.isPckProduct ? I18nUtils.getString(R.string.tao) : "") + goodsName + "(" + detailNo + "," + thirdDetailNo + ")";
    }

    /**
     * 应用 itemDis model数据
     */
    public void loadItemDisData(ItemDisDetailData itemDisData) {

        // Fills the discount-calculation record from this line. Unit prices are passed net of
        // totalSpecAmt, e.g. goodsPrice 1800, cashierDisPrice 1500 and a spec total of 300 give
        // 1500 and 1200, with 300 as the spec extra. Both pre-amount fields receive totalDisAmt,
        // not prePackageedAmt, and the current pay amount starts at 0.
        itemDisData.setDetailNo(detailNo);
        itemDisData.setSecondOrderNo(secondOrderNo);
        itemDisData.setThirdDetailNo(thirdDetailNo);
        itemDisData.setGoodsType(detailType);
        itemDisData.setCurrentGoodsPayAmt(0);
        itemDisData.setGoodsNumber(goodsNumber);
        itemDisData.setPromotionId(promotionId);
        itemDisData.setGoodsCashierDiscount(cashierDiscount);
        itemDisData.setDiscounted(isGoodsDiscount);
        itemDisData.setGoodsId(goodsId);
        itemDisData.setRelateGoodsId(goodsId);

        // The simple product is looked up once and cached. When it is found, it supplies the
        // related goods id and the type ids; otherwise goodsId stays as the related id.
        if (this.simpleProductModel == null) {
            this.simpleProductModel = SqliteProductManager.getInstance().findProductNoPares(goodsId);
        }
        if (this.simpleProductModel != null) {
            itemDisData.setRelateGoodsId(this.simpleProductModel.getRelateGoodsId());
            itemDisData.setGoodsTypeList(ArrayUtils.arrayToList(this.simpleProductModel.getTypeIdArray()));
        }
        itemDisData.setGoodsName(goodsName);
        itemDisData.setGoodsPrice(goodsPrice - totalSpecAmt);
        itemDisData.setGoodsDisPrice(cashierDisPrice - totalSpecAmt);
        itemDisData.setItemActivityPrice(cashierDisPrice - totalSpecAmt);
        itemDisData.setGoodsMemberPrice(goodsMemberPrice - totalSpecAmt);
        itemDisData.setSpecExtraPrice(totalSpecAmt);
        itemDisData.setOriginalSpecPrice(totalSpecAmt);
        itemDisData.setGoodsMemberPoints(goodsMemberPoints);
        itemDisData.setFixedPriceGoods(isFixedPriceGoods());
        itemDisData.setIsPackageGoods(isPackageGoods);

        itemDisData.setCalcModel(calcModel);
        itemDisData.setPrePackageedAmt(totalDisAmt);
        itemDisData.setPreDisPackageedAmt(totalDisAmt);
        itemDisData.setGoodsExtraPrice(goodsExtraPrice);
        itemDisData.setGoodsExtraDisPrice(goodsExtraDisPrice);
        //附加商品不使用优惠券
        if (ProductConst.PRODUCT_EXT_AMT_LIST.contains(detailType)) {
            itemDisData.setUseCoupon(false);
        } else {
            itemDisData.setUseCoupon(true);
        }

        //有促销活动 或者 有折扣 记录
        if (goodsPrice != cashierDisPrice) {
            // Any gap between original and discounted price records a discount with this line's
            // discount type, using 1 when that type is 0.
            itemDisData.setDiscountType(goodsDisType);
            if (itemDisData.getDiscountType() == 0) {

                itemDisData.setDiscountType(1);
            }
            itemDisData.setPromotionId(promotionId);
            itemDisData.setPromotionName("");
            itemDisData.setDiscounted(true);
        }

        // Runs last, so pre-amount lines always end with discount type 4 and partial discount set,
        // overriding the branch above.
        if (isPreAmt()) {
            itemDisData.setPartDiscount(true);
            itemDisData.setDiscounted(true);
            itemDisData.setDiscountType(4);
        }

    }

    /**
     * 服务人员
     *
     * @return
     */
    public String getDishUserId() {
        return dishUserId;
    }

    public void setDishUserId(String dishUserId) {
        this.dishUserId = dishUserId;
    }

    /**
     * 收银员备注与传入备注合并，去重
     *
     * @param dishUserMemo
     * @return
     */
    public String getFullMemo(String dishUserMemo) {
        // Merges comma-separated memos into the cashier memo, skipping parts already present. "No
        // ice" plus "No ice,Less sugar" gives "No ice,Less sugar". The presence test is a
        // substring search over all text so far, so a part such as "ice" that already appears
        // inside an earlier entry is also skipped.
        String[] userMemos = null;
        if (!TextUtils.isEmpty(dishUserMemo)) {
            userMemos = dishUserMemo.split(",");
        }
        StringBuilder sb = new StringBuilder(getDishCashierMemo());
        if (userMemos != null) {
            for (String userMemo : userMemos
            ) {
                if (!sb.toString().contains(userMemo)) {
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb.append(",");
                    }
                    sb.append(userMemo);
                }
            }
        }


        return sb.toString();

    }

    /**
     * 购物车用商品的面值 用于优惠券计算
     *
     * @return
     */
    public long getCouponFaceValue() {
        // Original unit price without the spec extras, e.g. 1800 - 300 = 1500.
        return goodsPrice - totalSpecAmt;
    }

    /**
     * 是否为临时商品
     *
     * @return
     */
    public boolean isTempProduct() {
        return "1".equals(isTempGoods);
    }

    /**
     * 是否为变价
     * @return
     */
    public boolean isChangePriceProduct() {
        return "1".equals(isChangePrice);
    }
    /**
     * 菜品已退款总金额
     *
     * @return
     */
    public long getGoodsTotalRefundAmt() {
        return goodsTotalRefundAmt;
    }

    public long getCanRefundAmt() {
        return getCanRefundAmt(false);
    }


    /**
     * isTableAmt 使用totalDisAmt 否则使用实收加税额计算
     * @param isTableAmt
     * @return
     */
    public long getCanRefundAmt(boolean isTableAmt) {

        // Deleted lines cannot be refunded. On the table base the amount is the discounted
        // subtotal minus refunds. Otherwise it is payment minus refunds plus excluded tax minus
        // the tax-free amount, e.g. 1000 - 200 + 100 - 50 = 850. Negative results become 0.
        if (isDelete()) {
            //已经删除了
            return 0;
        }
        long amt = 0;
        if(isTableAmt)
        {
            amt = totalDisAmt - goodsTotalRefundAmt;
        }else {
            amt = goodsPayAmt - goodsTotalRefundAmt + excludedTaxAmount - freeInTaxAmount;
        }
        return amt >= 0 ? amt : 0;
    }

    public long getFreeInTaxAmount() {
        return freeInTaxAmount;
    }

    public void setFreeInTaxAmount(long freeInTaxAmount) {
        this.freeInTaxAmount = freeInTaxAmount;
    }

    /**
     * 预估计价商品不能修改数量
     *
     * @return
     */
    public boolean isCanSelectCount() {
        return !isPreAmt();
    }

    /**
     * 套餐用
     */
    @Expose(deserialize = false, serialize = false)
    protected String packageDishMemo;

    public String getPackageDishMemo() {
        return packageDishMemo;
    }

    public void setPackageDishMemo(String packageDishMemo) {
        this.packageDishMemo = packageDishMemo;
    }

    public String getServiceChargeId() {
        return serviceChargeId;
    }

    /**
     * 商品多语言名称 商品名称
     */
    private LanguageInfoModel goodsNameLanguageInfo;
    /**
     * 商品多语言名称 规格名称
     */
    private LanguageInfoModel specNameLanguageInfo;

    /**
     * 商品多语言名称 库存单位名称
     */
    private LanguageInfoModel stockUnitLanguageInfo;

    /**
     * 加载商品、规格、单位及加料的多语言信息
     */
    public void loadLanguageInfo() {
        // Each language row is loaded only while its field is null, so a lookup that finds nothing
        // is repeated on the next call. Each spec's own loadLanguageInfo is called every time.
        if (goodsNameLanguageInfo == null) {
            //商品名称
            goodsNameLanguageInfo = SqliteProductManager.getInstance().getLanguageInfo(2, goodsId, 0);
        }
        if (specNameLanguageInfo == null) {
            //规格名称
            specNameLanguageInfo = SqliteProductManager.getInstance().getLanguageInfo(3, goodsId, 0);
        }
        if (stockUnitLanguageInfo == null) {
            //库存单位名称
            stockUnitLanguageInfo = SqliteProductManager.getInstance().getLanguageInfo(5, goodsId, 0);
        }

        //加料多语言
        if (specList != null && !specList.isEmpty()) {
            for (OrderSpecModel item : specList) {
                item.loadLanguageInfo();
            }
        }
    }

    /***
     * 加载多语言更新到显示详情
     */
    public void loadLanguageToField(String showType) {
        // Fills the display fields for language type showType. The main name falls back to
        // goodsName and gets the spec-language text in brackets, e.g. "Tea[Hot]". The sub name
        // uses the shop's configured product sub-language, and the stock unit and every spec also
        // get their main-language text.
        loadLanguageInfo();

        LanguageInfoModel tmpLanguge = goodsNameLanguageInfo;
        if (tmpLanguge != null) {
            goodsNameMainLanguage = tmpLanguge.getLanguage(showType, goodsName);
            goodsNameSubLanguage = this.goodsNameLanguageInfo.getLanguage(SSAppConfig.getShopConfig().getProductSubLanguage(), null);
            tmpLanguge = this.specNameLanguageInfo;
            if (tmpLanguge != null) {
                String mian = tmpLanguge.getLanguage(showType, null);
                if (!TextUtils.isEmpty(mian)) {
                    goodsNameMainLanguage = goodsNameMainLanguage + "[" + mian + "]";
                }
            }
        }

        tmpLanguge = stockUnitLanguageInfo;
        if (tmpLanguge != null) {
            stockZhUnitMainLanguage = tmpLanguge.getLanguage(showType, stockZhUnit);
        }
        //规格多语言
        if (specList != null && !specList.isEmpty()) {
            for (OrderSpecModel item : specList) {
                item.loadLanguageToMainField(showType);
            }
        }

    }

    /**
     * Main-language stock unit set by loadLanguageToField and read through
     * getStockZhUnitMainLanguage, which falls back to the plain unit.
     */
    @Expose(deserialize = false, serialize = false)
    private String stockZhUnitMainLanguage;

    /**
     * 商品别名，按 key 缓存
     */
    private transient Map<String, String> goodsAliasMap;

    /**
     * 促销计价方式是否为冲突
     *
     * @return
     */
    public boolean isCollisionDiscount() {
        return  "9".equals(goodsPromotionWay);
    }

    @Override
    public int getType() {
        // Fixed type code reported to the PriceModel base.
        return 1;
    }
}
