/*
 * Holds one shop's configuration as a flat, mutable bean: display details, which payment methods
 * are offered, discount and rounding settings, currency formatting, and licence dates. Most
 * members are plain field accessors, and many yes/no settings are kept as strings rather than
 * booleans, so callers compare text. The only method that computes anything is showLogo, which
 * prefers the shop logo and falls back to the merchant logo. Several fields have only a getter, so
 * this class offers no way to change them after they are filled. No call order is needed; any
 * accessor may be used at any time.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.PayTypeNameModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * Nothing is validated: each setter stores its argument exactly as given, including null. Each
 * getter returns the stored value, or for lists and nested models the stored reference itself
 * rather than a copy, so changes a caller makes to a returned list are seen by every other reader
 * of this instance.
 */
public class ShopDataModel extends BaseModel {

    /**
     * 门店名称
     */
    private String shopName;
    /**
     * 自动零头处理
     */
    private String autoZeroWipingType;

    /**
     * 账单排序
     */
    private String dishTicketSort;

    /**
     * The class has getters and setters for phone, but phoneQueryFlag has only a getter.
     */
    private String phone;
    private String phoneQueryFlag;
    /**
     * termId and defaultTermId are separate fields. Nothing in this class copies one into the
     * other or uses one when the other is empty.
     */
    private String termId;
    private String defaultTermId;
    /**
     * Starts as "0" instead of null, so callers reading it before any set get a comparable string.
     * Calling setIsOpenKdsReport(null) still replaces it with null.
     */
    private String isOpenKdsReport = "0";
    //营业开始时间
    private String openHoursBegin = "";
    //营业结束时间
    private String openHoursEnd = "";
    //堂食开始时间
    private String eatInOpenTime = "";
    //外卖开始时间
    private String takeOutOpenTime = "";

    /**
     * 抹零开关
     */
    private String mantissaSwitch;

    /**
     * 抹零内容
     */
    private String mantissaContent;


    /**
     * 是否支持扫码支付
     */
    private boolean isSupportScanPay = true;

    /**
     * 是否支持现金支付
     */
    private boolean isSupportCashPay = true;

    /**
     * 是否支持POS支付
     */
    private boolean isSupportPosPay = true;

    /**
     * 是否支持k付
     */
    private boolean isSupportKPay;
    /**
     * 是否支持余额支付
     */
    private boolean isSupportAccountPay;
    /**
     * 是否支持发票
     */
    private boolean isSupportInvoice;

    /**
     * Both start as the empty string, so their getters return "" rather than null until a setter
     * runs. An explicit null passed to a setter is stored as null.
     */
    private String gitu = "";
    private String titu = "";

    /**
     * 店铺默认密码
     */
    private String shopPwd = "";
    /**
     * 是否开启会员
     */
    private boolean openedCrm;
    /**
     * 门店信息
     */
    private String merLogo;
    /**
     * Only a getter is declared for shopLogo. showLogo checks it before merLogo, so a non-empty
     * value here hides the merchant logo.
     */
    private String shopLogo;
    private String address;
    /**
     * receiptAdUrl and receiptLogo are independent strings with no defaults, so each stays null
     * until its setter runs.
     */
    private String receiptAdUrl;
    private String receiptLogo;
    private String qrcodeUrl;
    /**
     * Kept as an opaque string; this class applies no allowed-value check to it.
     */
    private String clearTableModel;

    /**
     * A primitive int, so it reads 0, not null, when never set. Callers cannot tell "unset" apart
     * from an explicit 0.
     */
    private int productTimePerOrder;
    private String expressCompany;
    //是否使用第三方会员
    private String useThirdMember;
    /**
     * 是否开启会员打折
     */
    private String isMemberDiscount = "";
    /**
     * The field keeps its "is" prefix, but the accessors follow bean style for a boolean:
     * isCustomMealCode() and setCustomMealCode(boolean). It defaults to false.
     */
    private boolean isCustomMealCode;

    /**
     * singleShareDiscount is one of several separate discount-sharing strings, along with
     * memberShareDiscount and the balance pair further down. This class never combines or
     * reconciles them.
     */
    private String singleShareDiscount;
    /**
     * 员工提成是否开启
     */
    private String employeeCommission = "";
    /**
     * 是否开启提货
     */
    private String checkType = "0";
    /**
     * 是否开启多功能收银
     */
    private String isOpenMultiPay;
    /**
     * 是否更新商品库存
     */
    private String updateGoodsStock;
    /**
     * 店铺类型
     */
    private String merType;
    /**
     * 使用地区默认商品
     */
    private String useAreaDefGoods;
    /**
     * 是否是连锁
     */
    private String chainFlag ;
    /**
     * A primitive double that defaults to 0.0. Binary floating point cannot represent many decimal
     * fractions exactly, so values such as 0.1 are approximate.
     */
    private double amtMaskValue;
    //黑名单数组
    private List<BlackAppModel> processBlacklists;

    /**
     * A primitive int with only a getter declared, so it reads 0 unless something writes the field
     * directly.
     */
    private int resetCounterNo;

    /**
     * Starts as the two-character string "00" rather than null or empty. Its getter returns that
     * literal until setQrScanPayFlag replaces it.
     */
    private String qrScanPayFlag = "00";
    /**
     * 是否开启退款审核
     */
    private String isRefundAudit;

    /**
     * payTypeList, shopPayTypeList, realPosPayType, selectPosPayType and quickPayBtnConfig are
     * five independent lists with three element types. Setting one leaves the others as they were.
     */
    private List<PayTypeModel> payTypeList;
    private String openCrmState;
    private String rechargeFlag;
    /**
     * A primitive int, so it is 0 until setPurchaseSortType is called.
     */
    private int purchaseSortType;

    public int getPurchaseSortType() {
        return purchaseSortType;
    }

    public void setPurchaseSortType(int purchaseSortType) {
        this.purchaseSortType = purchaseSortType;
    }

    /**
     * The accessors come before the field they use, which is declared further down. Java allows
     * that, because field order inside a class does not limit method bodies.
     */
    public String getIsMultiTierBuffetOrder() {
        return isMultiTierBuffetOrder;
    }

    public void setIsMultiTierBuffetOrder(String isMultiTierBuffetOrder) {
        this.isMultiTierBuffetOrder = isMultiTierBuffetOrder;
    }

    /**
     * No default, so getIsMultiTierBuffetOrder returns null until the setter runs.
     */
    private String isMultiTierBuffetOrder;

    public String getEmployeeCommission() {
        return employeeCommission;
    }

    public void setEmployeeCommission(String employeeCommission) {
        this.employeeCommission = employeeCommission;
    }

    /**
     * checkType starts as "0". The setter can overwrite it with any string, including null.
     */
    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    /**
     * The getter returns the primitive directly, so it is 0.0 when never set.
     */
    public double getAmtMaskValue() {
        return amtMaskValue;
    }

    public void setAmtMaskValue(double amtMaskValue) {
        this.amtMaskValue = amtMaskValue;
    }

    /**
     * The getter returns null until setProcessBlacklists runs. After that it returns the very list
     * that was passed in.
     */
    public List<BlackAppModel> getProcessBlacklists() {
        return processBlacklists;
    }

    public void setProcessBlacklists(List<BlackAppModel> processBlacklists) {
        this.processBlacklists = processBlacklists;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public String getReceiptAdUrl() {
        return receiptAdUrl;
    }

    public void setReceiptAdUrl(String receiptAdUrl) {
        this.receiptAdUrl = receiptAdUrl;
    }

    public String getReceiptLogo() {
        return receiptLogo;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setReceiptLogo(String receiptLogo) {
        this.receiptLogo = receiptLogo;
    }

    public String getGitu() {
        return gitu;
    }

    public void setGitu(String gitu) {
        this.gitu = gitu;
    }

    public String getTitu() {
        return titu;
    }

    public void setTitu(String titu) {
        this.titu = titu;
    }

    /**
     * The getter hands back the list passed to setPayTypeList, so edits through it change this
     * model's state.
     */
    public List<PayTypeModel> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<PayTypeModel> payTypeList) {
        this.payTypeList = payTypeList;
    }

    public String getOpenCrmState() {
        return openCrmState;
    }

    public void setOpenCrmState(String openCrmState) {
        this.openCrmState = openCrmState;
    }

    //白名单功能
    private List<String> whiteListTypes;

    /**
     * whiteListTypes is null by default. An empty list and null are stored as given and are not
     * treated as the same.
     */
    public List<String> getWhiteListTypes() {
        return whiteListTypes;
    }

    public void setWhiteListTypes(List<String> whiteListTypes) {
        this.whiteListTypes = whiteListTypes;
    }

    public String getRechargeFlag() {
        return rechargeFlag;
    }

    public void setRechargeFlag(String rechargeFlag) {
        this.rechargeFlag = rechargeFlag;
    }

    /**
     * 店铺权限设置
     */
    private List<VerifyMenuModel> shopMenuList;

    /**
     * shopMenuList and shopMenuFilterList hold the same element type but are stored apart. Setting
     * one does not filter or update the other.
     */
    public List<VerifyMenuModel> getShopMenuList() {
        return shopMenuList;
    }

    public void setShopMenuList(List<VerifyMenuModel> shopMenuList) {
        this.shopMenuList = shopMenuList;
    }

    private List<JHBAdModel> jhbAdvertList;

    private List<String> permissionMenuList;


    /**
     * Only a getter is declared for jhbAdvertList, so callers get null unless the field is written
     * directly.
     */
    public List<JHBAdModel> getJhbAdvertList() {
        return jhbAdvertList;
    }

    /**
     * permissionMenuList likewise has only a getter, so it reads null unless written directly.
     */
    public List<String> getPermissionMenuList() {
        return permissionMenuList;
    }


    /**
     * Defaults to "" instead of null.
     */
    public String getShopPwd() {
        return shopPwd;
    }

    public void setShopPwd(String shopPwd) {
        this.shopPwd = shopPwd;
    }

    public String getDefaultTermId() {
        return defaultTermId;
    }

    public void setDefaultTermId(String defaultTermId) {
        this.defaultTermId = defaultTermId;
    }

    /**
     * Cash, scan and POS support start as true. KPay, account balance and invoice support start as
     * false. A freshly built instance therefore offers the first three methods until told
     * otherwise.
     */
    public boolean isSupportCashPay() {
        return isSupportCashPay;
    }

    /**
     * The parameter name drops the "is" prefix, so the field name alone is enough on the left of
     * the assignment, with no need for this.
     */
    public void setSupportCashPay(boolean supportCashPay) {
        isSupportCashPay = supportCashPay;
    }

    public boolean isSupportScanPay() {
        return isSupportScanPay;
    }

    public void setSupportScanPay(boolean supportScanPay) {
        isSupportScanPay = supportScanPay;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }


    public String getIsMemberDiscount() {
        return isMemberDiscount;
    }

    public void setIsMemberDiscount(String isMemberDiscount) {
        this.isMemberDiscount = isMemberDiscount;
    }




    public String getSingleShareDiscount() {
        return singleShareDiscount;
    }

    public void setSingleShareDiscount(String singleShareDiscount) {
        this.singleShareDiscount = singleShareDiscount;
    }

    /**
     * chainFlag has a getter but no setter in this class, and no default, so it reads null unless
     * written directly.
     */
    public String getChainFlag() {
        return chainFlag;
    }

    public boolean isCustomMealCode() {
        return isCustomMealCode;
    }

    public void setCustomMealCode(boolean customMealCode) {
        this.isCustomMealCode = customMealCode;
    }


    private List<String> shopSecondAdvertList;

    /**
     * shopSecondAdvertList and shopMinSecondAdvertList are two independent string lists. Nothing
     * here derives one from the other.
     */
    public List<String> getShopSecondAdvertList() {
        return shopSecondAdvertList;
    }

    public void setShopSecondAdvertList(List<String> shopSecondAdvertList) {
        this.shopSecondAdvertList = shopSecondAdvertList;
    }

    /**
     * Only a getter for resetCounterNo; as a primitive int it reads 0 by default.
     */
    public int getResetCounterNo() {
        return resetCounterNo;
    }

    /**
     * Reads orderRemarkList, which is declared just below. It returns null until
     * setOrderRemarkList runs.
     */
    public List<String> getOrderRemarkList() {
        return orderRemarkList;
    }

    public void setOrderRemarkList(List<String> orderRemarkList) {
        this.orderRemarkList = orderRemarkList;
    }

    private List<String> orderRemarkList;//下单快捷备注

    public boolean isSupportInvoice() {
        return isSupportInvoice;
    }

    public void setSupportInvoice(boolean supportInvoice) {
        isSupportInvoice = supportInvoice;
    }

    /**
     * The getter and setter come before the defGoodsList field declaration. They share the plain
     * reference with no copy.
     */
    public List<DefGoodsInfo> getDefGoodsList() {
        return defGoodsList;
    }

    public void setDefGoodsList(List<DefGoodsInfo> defGoodsList) {
        this.defGoodsList = defGoodsList;
    }

    //默认商品列表
    private List<DefGoodsInfo> defGoodsList;


    public String getClearTableModel() {
        return clearTableModel;
    }

    public void setClearTableModel(String clearTableModel) {
        this.clearTableModel = clearTableModel;
    }

    /**
     * Defaults to true, unlike most flags in this class, so POS payment counts as supported until
     * it is set to false.
     */
    public boolean isSupportPosPay() {
        return isSupportPosPay;
    }

    public void setSupportPosPay(boolean supportPosPay) {
        isSupportPosPay = supportPosPay;
    }

    /**
     * Its element type, PaySupportModel, differs from payTypeList's PayTypeModel. The two lists
     * are filled and read separately.
     */
    public List<PaySupportModel> getShopPayTypeList() {
        return shopPayTypeList;
    }

    public void setShopPayTypeList(List<PaySupportModel> shopPayTypeList) {
        this.shopPayTypeList = shopPayTypeList;
    }

    private List<PaySupportModel> shopPayTypeList;

    /**
     * autoZeroWipingType is a separate string from the mantissaSwitch and mantissaContent pair.
     * This class applies no precedence between them.
     */
    public String getAutoZeroWipingType() {
        return autoZeroWipingType;
    }

    public void setAutoZeroWipingType(String autoZeroWipingType) {
        this.autoZeroWipingType = autoZeroWipingType;
    }

    public String getDishTicketSort() {
        return dishTicketSort;
    }

    public void setDishTicketSort(String dishTicketSort) {
        this.dishTicketSort = dishTicketSort;
    }

    /**
     * Defined before its field further down. It returns null until set.
     */
    public String getMemberShareDiscount() {
        return memberShareDiscount;
    }

    public void setMemberShareDiscount(String memberShareDiscount) {
        this.memberShareDiscount = memberShareDiscount;
    }

    //会员折扣共享
    private String memberShareDiscount;


    /**
     * useThirdMember exposes only a getter here and has no default.
     */
    public String getUseThirdMember() {
        return useThirdMember;
    }

    /**
     * Account-balance support defaults to false, so it stays off until setSupportAccountPay(true)
     * is called.
     */
    public boolean isSupportAccountPay() {
        return isSupportAccountPay;
    }

    public void setSupportAccountPay(boolean supportAccountPay) {
        isSupportAccountPay = supportAccountPay;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsOpenKdsReport() {
        return isOpenKdsReport;
    }

    public void setIsOpenKdsReport(String isOpenKdsReport) {
        this.isOpenKdsReport = isOpenKdsReport;
    }

    /**
     * openHoursBegin and openHoursEnd start as "" and are stored unparsed. Nothing here checks
     * their format or that begin comes before end, so a range that crosses midnight is kept as
     * given.
     */
    public String getOpenHoursBegin() {
        return openHoursBegin;
    }

    public void setOpenHoursBegin(String openHoursBegin) {
        this.openHoursBegin = openHoursBegin;
    }

    public String getOpenHoursEnd() {
        return openHoursEnd;
    }

    public void setOpenHoursEnd(String openHoursEnd) {
        this.openHoursEnd = openHoursEnd;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * phoneQueryFlag has only a getter and no initializer.
     */
    public String getPhoneQueryFlag() {
        return phoneQueryFlag;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getMerLogo() {
        return merLogo;
    }

    public void setMerLogo(String merLogo) {
        this.merLogo = merLogo;
    }

    /**
     * openedCrm is a primitive boolean defaulting to false, while openCrmState is a separate
     * string. This class never derives one from the other.
     */
    public boolean isOpenedCrm() {
        return openedCrm;
    }

    public void setOpenedCrm(boolean openedCrm) {
        this.openedCrm = openedCrm;
    }

    public int getProductTimePerOrder() {
        return productTimePerOrder;
    }

    public void setProductTimePerOrder(int productTimePerOrder) {
        this.productTimePerOrder = productTimePerOrder;
    }

    /**
     * Returns supportBusiModelList, which is declared later in the class and is null until
     * setSupportBusiModelList runs.
     */
    public List<BusiTypeModel> getSupportBusiModelList() {

        return supportBusiModelList;
    }

    public void setSupportBusiModelList(List<BusiTypeModel> supportBusiModelList) {
        this.supportBusiModelList = supportBusiModelList;
    }

    /**
     * KPay support is false until setSupportKPay(true).
     */
    public boolean isSupportKPay() {
        return isSupportKPay;
    }

    public void setSupportKPay(boolean supportKPay) {
        this.isSupportKPay = supportKPay;
    }

    public List<String> getShopMinSecondAdvertList() {
        return shopMinSecondAdvertList;
    }

    public void setShopMinSecondAdvertList(List<String> shopMinSecondAdvertList) {
        this.shopMinSecondAdvertList = shopMinSecondAdvertList;
    }

    private List<String> shopMinSecondAdvertList;

    /**
     * Its field follows the setter. With no initializer it reads null.
     */
    public String getIsMemberMobileFuzzy() {
        return isMemberMobileFuzzy;
    }

    public void setIsMemberMobileFuzzy(String isMemberMobileFuzzy) {
        this.isMemberMobileFuzzy = isMemberMobileFuzzy;
    }

    private String isMemberMobileFuzzy;


    private List<BusiTypeModel> supportBusiModelList;

    /**
     * eatInOpenTime and takeOutOpenTime default to "" and are stored unparsed, separately from
     * openHoursBegin and openHoursEnd.
     */
    public String getEatInOpenTime() {
        return eatInOpenTime;
    }

    public void setEatInOpenTime(String eatInOpenTime) {
        this.eatInOpenTime = eatInOpenTime;
    }

    public String getTakeOutOpenTime() {
        return takeOutOpenTime;
    }

    public void setTakeOutOpenTime(String takeOutOpenTime) {
        this.takeOutOpenTime = takeOutOpenTime;
    }

    /**
     * isOpenMultiPay has no default, so it is null, not "0", before being set.
     */
    public String getIsOpenMultiPay() {
        return isOpenMultiPay;
    }

    public void setIsOpenMultiPay(String isOpenMultiPay) {
        this.isOpenMultiPay = isOpenMultiPay;
    }

    public String getUpdateGoodsStock() {
        return updateGoodsStock;
    }

    public void setUpdateGoodsStock(String updateGoodsStock) {
        this.updateGoodsStock = updateGoodsStock;
    }

    public String getIsRefundAudit() {
        return isRefundAudit;
    }

    public void setIsRefundAudit(String isRefundAudit) {
        this.isRefundAudit = isRefundAudit;
    }

    public String getMerType() {
        return merType;
    }

    public void setMerType(String merType) {
        this.merType = merType;
    }

    public String getUseAreaDefGoods() {
        return useAreaDefGoods;
    }

    public void setUseAreaDefGoods(String useAreaDefGoods) {
        this.useAreaDefGoods = useAreaDefGoods;
    }

    /**
     * Returns "00" until a setter call replaces the initial value.
     */
    public String getQrScanPayFlag() {
        return qrScanPayFlag;
    }

    public void setQrScanPayFlag(String qrScanPayFlag) {
        this.qrScanPayFlag = qrScanPayFlag;
    }

    public List<VerifyMenuModel> getShopMenuFilterList() {
        return shopMenuFilterList;
    }

    public void setShopMenuFilterList(List<VerifyMenuModel> shopMenuFilterList) {
        this.shopMenuFilterList = shopMenuFilterList;
    }

    private List<VerifyMenuModel> shopMenuFilterList;
    /**
     * No access modifier, so other classes in this package can read or replace holidays directly,
     * bypassing the setter.
     */
    List<String> holidays;

    public List<String> getHolidays() {
        return holidays;
    }

    public void setHolidays(List<String> holidays) {
        this.holidays = holidays;
    }

    /**
     * This is separate from isMemberDiscount. That one starts as "", while this one starts as
     * null.
     */
    private String shopIsMemberDiscount;

    public String getShopIsMemberDiscount() {
        return shopIsMemberDiscount;
    }

    public void setShopIsMemberDiscount(String shopIsMemberDiscount) {
        this.shopIsMemberDiscount = shopIsMemberDiscount;
    }

    /**
     * An independent string with no default and no interaction with the other discount fields in
     * this class.
     */
    private String exclusiveLevelDiscount;

    public String getExclusiveLevelDiscount() {
        return exclusiveLevelDiscount;
    }

    public void setExclusiveLevelDiscount(String exclusiveLevelDiscount) {
        this.exclusiveLevelDiscount = exclusiveLevelDiscount;
    }


    /**
     * balanceShareDiscount and balanceSingleDiscount are two independent strings, both null until
     * set.
     */
    private String balanceShareDiscount;

    public String getBalanceShareDiscount() {
        return balanceShareDiscount;
    }

    public void setBalanceShareDiscount(String balanceShareDiscount) {
        this.balanceShareDiscount = balanceShareDiscount;
    }

    private String balanceSingleDiscount;

    public String getBalanceSingleDiscount() {
        return balanceSingleDiscount;
    }

    public void setBalanceSingleDiscount(String balanceSingleDiscount) {
        this.balanceSingleDiscount = balanceSingleDiscount;
    }


    /**
     * Null until setDepositManagement runs. The getter returns the stored object itself.
     */
    private DepositConfigModel depositManagement;


    /**
     * 定金配置
     */
    public DepositConfigModel getDepositManagement() {
        return depositManagement;
    }

    public void setDepositManagement(DepositConfigModel depositManagement) {
        this.depositManagement = depositManagement;
    }


    /**
     * The support and open flags for cloud pay both default to "" rather than null, and this class
     * does not tie either one to the other.
     */
    public String getSupportDeccaCloudPay() {
        return supportDeccaCloudPay;
    }

    public void setSupportDeccaCloudPay(String supportDeccaCloudPay) {
        this.supportDeccaCloudPay = supportDeccaCloudPay;
    }

    public String getOpenDeccaCloudPay() {
        return openDeccaCloudPay;
    }

    public void setOpenDeccaCloudPay(String openDeccaCloudPay) {
        this.openDeccaCloudPay = openDeccaCloudPay;
    }

    //是否支持Decca云支付
    private String supportDeccaCloudPay = "";
    //是否开启Decca云支付
    private String openDeccaCloudPay = "";

    //是否显示原商品名称
    private String showOriGoodsName;

    /**
     * showOriGoodsName has no initializer, so it is null until set.
     */
    public String getShowOriGoodsName() {
        return showOriGoodsName;
    }

    public void setShowOriGoodsName(String showOriGoodsName) {
        this.showOriGoodsName = showOriGoodsName;
    }


    /**
     * Null until setExtraKeyInfo runs. The getter returns the same instance passed in.
     */
    private AppExtraKeyModel extraKeyInfo;

    /**
     * 附加功能模块,商品快捷键信息
     */
    public AppExtraKeyModel getExtraKeyInfo() {
        return extraKeyInfo;
    }

    public void setExtraKeyInfo(AppExtraKeyModel extraKeyInfo) {
        this.extraKeyInfo = extraKeyInfo;
    }
    /**
     * Holds boxed Long ids, so the list may contain null elements. The getter returns the list as
     * stored.
     */
    public List<Long> getGoodsTypeIdList() {
        return goodsTypeIdList;
    }
    /**
     * 要显示的商品分类主键
     */
    private List<Long> goodsTypeIdList;
    public void setGoodsTypeIdList(List<Long> goodsTypeIdList) {
        this.goodsTypeIdList = goodsTypeIdList;
    }

    //支付宝过滤的设备类型
    private List<String> alipayFilterDeviceTypeList;

    /**
     * A list of device-type strings, null until set and returned by reference.
     */
    public List<String> getAlipayFilterDeviceTypeList() {
        return alipayFilterDeviceTypeList;
    }

    public void setAlipayFilterDeviceTypeList(List<String> alipayFilterDeviceTypeList) {
        this.alipayFilterDeviceTypeList = alipayFilterDeviceTypeList;
    }
    //时区
    private String timeZoneVal;
    /**
     * The time zone is kept as raw text. This class never parses it into a zone object.
     */
    public String getTimeZoneVal() {
        return timeZoneVal;
    }

    public void setTimeZoneVal(String timeZoneVal) {
        this.timeZoneVal = timeZoneVal;
    }

    //联系我们二维码
    private String contactUsQrCode;
    //联系我们链接
    private String contactUsUrl;
    public String getContactUsQrCode() {
        return contactUsQrCode;
    }

    public void setContactUsQrCode(String contactUsQrCode) {
        this.contactUsQrCode = contactUsQrCode;
    }

    public String getContactUsUrl() {
        return contactUsUrl;
    }

    public void setContactUsUrl(String contactUsUrl) {
        this.contactUsUrl = contactUsUrl;
    }

    //实际的设备给后台
    private List<PayTypeNameModel> realPosPayType;
    //挑选支付设置的支付方式
    private List<PayTypeNameModel> selectPosPayType;

    /**
     * realPosPayType and selectPosPayType share the PayTypeNameModel element type but are stored
     * separately. Setting one leaves the other untouched.
     */
    public List<PayTypeNameModel> getRealPosPayType() {
        return realPosPayType;
    }

    public void setRealPosPayType(List<PayTypeNameModel> realPosPayType) {
        this.realPosPayType = realPosPayType;
    }

    public List<PayTypeNameModel> getSelectPosPayType() {
        return selectPosPayType;
    }

    public void setSelectPosPayType(List<PayTypeNameModel> selectPosPayType) {
        this.selectPosPayType = selectPosPayType;
    }

    private String country;

    /**
     * country is a plain string with no default or format check.
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    //是否可以积分

    private String canAddPoint;

    /**
     * canAddPoint is a string flag, null until set.
     */
    public String getCanAddPoint() {
        return canAddPoint;
    }

    public void setCanAddPoint(String canAddPoint) {
        this.canAddPoint = canAddPoint;
    }

    private String discountCalcModel;
    /**
     * Each flag string is paired with a BigDecimal amount, such as isOldWeakDis with oldWeakDis.
     * Only getters exist for these fields, so they keep their defaults (null) unless written
     * directly. The class never checks a flag against its amount.
     */
    private String isOldWeakDis;
    private BigDecimal oldWeakDis;
    private String isSingleParentDis;
    private BigDecimal singleParentDis;
    private String oldGoodsSelectType;
    private String singleGoodsSelectType;
    /**
     * No setter; the getter returns null unless the field is written directly.
     */
    private List<SpecialDisGoodsTypeRelateModel> specialDisGoodsTypeRelateList;
    /**
     * Unlike its neighbouring discount fields, birCompanyInf has both a getter and a setter.
     */
    private BirCompanyInf birCompanyInf;
    /**
     * Kept as raw text; nothing here parses ecodeConfigJson. It has only a getter.
     */
    private String ecodeConfigJson;
    private List<PayTypeNameModel> quickPayBtnConfig;

    public String getDiscountCalcModel() {
        return discountCalcModel;
    }

    public void setDiscountCalcModel(String discountCalcModel) {
        this.discountCalcModel = discountCalcModel;
    }

    public String getIsOldWeakDis() {
        return isOldWeakDis;
    }

    /**
     * These read-only getters return the stored BigDecimal references, which stay null when never
     * filled.
     */
    public BigDecimal getOldWeakDis() {
        return oldWeakDis;
    }

    public String getIsSingleParentDis() {
        return isSingleParentDis;
    }

    public BigDecimal getSingleParentDis() {
        return singleParentDis;
    }

    public String getOldGoodsSelectType() {
        return oldGoodsSelectType;
    }

    public String getSingleGoodsSelectType() {
        return singleGoodsSelectType;
    }

    public List<SpecialDisGoodsTypeRelateModel> getSpecialDisGoodsTypeRelateList() {
        return specialDisGoodsTypeRelateList;
    }

    public BirCompanyInf getBirCompanyInf() {
        return birCompanyInf;
    }

    public void setBirCompanyInf(BirCompanyInf birCompanyInf) {
        this.birCompanyInf = birCompanyInf;
    }

    /**
     * Returns the unparsed string, or null when unset.
     */
    public String getEcodeConfigJson() {
        return ecodeConfigJson;
    }

    /**
     * mantissaSwitch and mantissaContent are stored as separate strings. This class never reads
     * one when applying the other.
     */
    public String getMantissaSwitch() {
        return mantissaSwitch;
    }

    public void setMantissaSwitch(String mantissaSwitch) {
        this.mantissaSwitch = mantissaSwitch;
    }

    public String getMantissaContent() {
        return mantissaContent;
    }

    public void setMantissaContent(String mantissaContent) {
        this.mantissaContent = mantissaContent;
    }

    /**
     * Returns the stored list itself, null until setQuickPayBtnConfig runs.
     */
    public List<PayTypeNameModel> getQuickPayBtnConfig() {
        return quickPayBtnConfig;
    }

    public void setQuickPayBtnConfig(List<PayTypeNameModel> quickPayBtnConfig) {
        this.quickPayBtnConfig = quickPayBtnConfig;
    }

    /**
     * 优先显示门店logo，没有则显示商户logo
     */
    public String showLogo() {
        // TextUtils.isEmpty treats both null and "" as empty, so either sends control to the
        // merchant logo. A value that is only spaces, such as " ", counts as non-empty and is
        // returned as is.
        if (!TextUtils.isEmpty(shopLogo)) {
            return shopLogo;
        }
        // Reached when shopLogo is null or "". For example, shopLogo "" with merLogo "m.png"
        // returns "m.png". If merLogo is also null, the result is null.
        return merLogo;
    }

    //企业名称
    private String regName;
    //统一信用代码
    private String regNo;
    //税号
    private String taxNumber;
    //是否需要交班登出
    private String needShiftLogout;
    /**
     * needShiftLogout has only a getter and no default.
     */
    public String getNeedShiftLogout(){
        return needShiftLogout;
    }
    //币种模型
    private CurrencyModel currency;
    //展示的货币符号
    private String currencySign;
    //金额格式
    private String amtFormat;
    //货币符号显示在金额的前或者后面
    private String currencyPosition;

    /**
     * exchangeRateConfigList and enableManualLinkPermission both start as null.
     */
    private List<ExchangeRateConfig> exchangeRateConfigList;
    private String enableManualLinkPermission;

    public String getEnableManualLinkPermission() {
        return enableManualLinkPermission;
    }

    public void setEnableManualLinkPermission(String enableManualLinkPermission) {
        this.enableManualLinkPermission = enableManualLinkPermission;
    }
    public List<ExchangeRateConfig> getExchangeRateConfigList() {
        return exchangeRateConfigList;
    }


    public void setExchangeRateConfigList(List<ExchangeRateConfig> exchangeRateConfigList) {
        this.exchangeRateConfigList = exchangeRateConfigList;
    }

    /**
     * currency, currencySign, amtFormat and currencyPosition are stored independently. Setting a
     * CurrencyModel does not update the sign, format or position strings.
     */
    public CurrencyModel getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyModel currency) {
        this.currency = currency;
    }

    public String getCurrencySign() {
        return currencySign;
    }

    public void setCurrencySign(String currencySign) {
        this.currencySign = currencySign;
    }

    /**
     * The amount format is kept as an opaque string; this class applies no formatting with it.
     */
    public String getAmtFormat() {
        return amtFormat;
    }

    public void setAmtFormat(String amtFormat) {
        this.amtFormat = amtFormat;
    }

    public String getCurrencyPosition() {
        return currencyPosition;
    }

    public void setCurrencyPosition(String currencyPosition) {
        this.currencyPosition = currencyPosition;
    }

    /**
     * Reads qrJumpType, declared just below, which is null until set.
     */
    public String getQrJumpType() {
        return qrJumpType;
    }

    public void setQrJumpType(String qrJumpType) {
        this.qrJumpType = qrJumpType;
    }

    //二维码跳转类型
    private String qrJumpType;
    //餐饮模式
    private String mlTjType;

    /**
     * mlTjType is an opaque string with no default.
     */
    public String getMlTjType() {
        return mlTjType;
    }

    public void setMlTjType(String mlTjType) {
        this.mlTjType = mlTjType;
    }

    /**
     * regName and taxNumber have setters. regNo, declared with them, has only a getter.
     */
    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public String getRegNo() {
        return regNo;
    }

    /**
     * Returns autoReceiptTimeUnit, whose field follows the setter. It is an unparsed string.
     */
    public String getAutoReceiptTimeUnit() {
        return autoReceiptTimeUnit;
    }

    public void setAutoReceiptTimeUnit(String autoReceiptTimeUnit) {
        this.autoReceiptTimeUnit = autoReceiptTimeUnit;
    }

    private String autoReceiptTimeUnit;

    //授权有效期
    private String shopAuthExpireDate;
    /**
     * shopAuthPermanent and shopAuthExpireDate are separate strings. This class does not decide
     * which one applies when both are set.
     */
    private String shopAuthPermanent;

    public String getShopAuthPermanent() {
        return shopAuthPermanent;
    }

    public void setShopAuthPermanent(String shopAuthPermanent) {
        this.shopAuthPermanent = shopAuthPermanent;
    }

    /**
     * The expiry date is stored unparsed, so this class performs no date validation or comparison.
     */
    public String getShopAuthExpireDate() {
        return shopAuthExpireDate;
    }

    public void setShopAuthExpireDate(String shopAuthExpireDate) {
        this.shopAuthExpireDate = shopAuthExpireDate;
    }
}
