/*
 * Holds the signed-in merchant, shop and cashier profile as one mutable bean. It also turns the
 * many short string codes it stores into boolean checks used across the app. setShopDataModel is
 * the bulk refresh path: it copies a ShopDataModel snapshot field by field, then rebuilds derived
 * state in a fixed order: the goods-id map, the merged permission menu ids and the per-type
 * special-discount goods rules. Several getters replace a null field with "" or an empty list and
 * store it, so callers get a non-null value and share the stored list. All business-mode checks go
 * through getBusiModel, which can rewrite the stored mode before comparing it.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.factory.MealAssistFactory;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.PayTypeNameModel;
import com.talvatia.pay.saas.mqtt.MqttMakeupManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Most String fields hold short codes compared with equals in the predicates below. A null code
 * therefore makes those checks false, except where the check is negated, as in needLogoutShift and
 * isCanAddPoint, which return true for null.
 */
public class UserModel extends BaseModel {

    private String mchntCd;
    private String mchntName;
    private String merLogo;

    private String merType;//商户类型
    /**
     * Starts as "" so isFMA, isABCMerType and canUseFMAVip return false until a value is set;
     * setShopDataModel does not copy this field.
     */
    private String specialMchntType="";//商户类型 01-FMA 04-ABC
    private String shopId;
    private String shopCode, shopName, address, phone, openHoursBegin = "", openHoursEnd = "", receiptLogo, shopLogo, qrcodeUrl, receiptAdUrl;
    /**
     * Default "0" keeps canUseKDSReport false until setShopDataModel copies the shop's value.
     */
    private String isOpenKdsReport = "0";//是否开通kds报表 0-否 1-是
    /**
     * Empty defaults make openHours and openTakeoutHours return the localized all-day text until
     * real opening times arrive.
     */
    private String eatInOpenTime = "";
    private String takeOutOpenTime = "";
    private String gitu = "";
    private String titu = "";
    private String autoReceiptTimeUnit;
    private String appSn;
    private String defaultVersion;
    private String cashierId;
    private String shopPwd = "";//总台密码
    /**
     * Starts as an ArrayList; initPermissionMenuList only creates a LinkedList when this is null,
     * and dataHandler may swap in a new ArrayList after merging menu ids.
     */
    private List<String> permissionMenuList = new ArrayList<>();
    private List<PayTypeModel> payTypeList;
    /**
     * Cash, scan and POS payment count as supported until setShopDataModel copies the shop flags,
     * while KPay and account payment default to false.
     */
    private boolean isSupportCashPay = true;

    private boolean isSupportScanPay = true;
    private boolean isSupportPosPay = true;
    private boolean isSupportKPay;
    private String useThirdMember;
    private String isMemberMobileFuzzy;// 00-不支持 01-支持
    private String rechargeFlag;
    private String termId;
    private String openCrmState;//02-未开通crm  00-已开通crm 01-跟随主商户
    private String chainFlag; //连锁标识：00-总部，01-分店 02-单店
    private boolean openedCrm;
    private String defaultTermId;
    private String isMemberDiscount = "";
    private List<String> orderRemarkList;
    private String ticket;
    /**
     * Replaced wholesale by setShopDataModel, which then calls initDefMap so the id lookup map
     * matches the new list.
     */
    private List<DefGoodsInfo> defGoodsList = new ArrayList<>();
    private List<String> shopSecondAdvertList;
    private List<String> shopMinSecondAdvertList;
    private boolean isCustomMealCode;
    private boolean isSupportInvoice;
    private String isOpenMultiPay;//是否开通多种支付方式买单
    private List<JHBAdModel> jhbAdvertList;
    private List<Long> goodsTypeIdList;//商户品类id列表
    private String busiModel;
    private List<BusiTypeModel> supportBusiModelList;

    /**
     * Defaults to true and is recomputed in setShopDataModel from the business mode and the shop's
     * clear-table model.
     */
    private boolean isAutoClearDesk = true;
    private boolean storeHouse;
    /**
     * Holds module codes; isNewPoint, isMoreBalance, isOldManEat, isShowReserveCellOrder and
     * isSupplyChain2 each test for one fixed code here, and a null list makes all of them false.
     */
    private List<String> whiteListTypes;//白名单开通的模块 扫码点单：01 返利：23  新零售:29
    private String regNo;
    private String regName;
    private String credentialNo;//身份证
    private String taxNumber;
    private int resetCounterNo;

    public List<JHBAdModel> getJhbAdvertList() {
        return jhbAdvertList;
    }

    private String updateGoodsStock;
    private int purchaseSortType;//进货单排序 1：新增时间 2:商品顺序
    private String showOriGoodsName; // 是否显示商户原菜品名称 1 是显示
    private List<PaySupportModel> shopPayTypeList;
    private List<String> alipayFilterDeviceTypeList;//支付宝过滤 类型 云音响 6081 轻喇叭 6080
    private BirCompanyInf birCompanyInf;
    private String shopAuthPermanent;//电子签章 1、商户经营地址是否长期有效 0：无(默认)、1：是
    private String shopAuthExpireDate;//电子签章 2、经营地址过期时间(yyyyMMdd)
    private String country;
    private CurrencyModel currency;
    private long lastLeaveImprestAmt;

    private String amtFormat; //00  和现在代码逻辑一致
    private String currencyPosition;//币种符号：00-左  币种符号在前  01-右 币种符号在后

    public List<PayTypeNameModel> getRealPosPayType() {
        return realPosPayType;
    }

    public List<PayTypeNameModel> getSelectPosPayType() {
        return selectPosPayType;
    }

    /**
     * Both POS pay-type lists are only filled by setShopDataModel and have no setters.
     */
    private List<PayTypeNameModel> realPosPayType;
    private List<PayTypeNameModel> selectPosPayType;

    public List<PayTypeNameModel> getQuickPayBtnConfig() {
        return quickPayBtnConfig;
    }

    public void setQuickPayBtnConfig(List<PayTypeNameModel> quickPayBtnConfig) {
        this.quickPayBtnConfig = quickPayBtnConfig;
    }

    private List<PayTypeNameModel> quickPayBtnConfig;

    private String phoneQueryFlag;


    public int getPurchaseSortType() {
        return purchaseSortType;
    }

    public void setPurchaseSortType(int purchaseSortType) {
        this.purchaseSortType = purchaseSortType;
    }

    private String employeeCommission = "";//员工提成(薪酬设置,00:关，01:开)

    public String getEmployeeCommission() {
        return employeeCommission;
    }

    public void setEmployeeCommission(String employeeCommission) {
        this.employeeCommission = employeeCommission;
    }


    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public String getMerLogo() {
        return merLogo;
    }

    public void setMerLogo(String merLogo) {
        this.merLogo = merLogo;
    }

    public String getMchntName() {
        return mchntName;
    }

    /**
     * Returns true for null or any value other than "1", so only an explicit "1" in
     * needShiftLogout turns this off.
     */
    public boolean needLogoutShift() {
        return !"1".equals(needShiftLogout);
    }

    private String needShiftLogout;
    private String autoZeroWipingType;

    public void setNeedShiftLogout(String needShiftLogout) {
        this.needShiftLogout = needShiftLogout;
    }

    public void setMchntName(String mchntName) {
        this.mchntName = mchntName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public long getSysCurrentTimestamp() {
        return sysCurrentTimestamp;
    }

    public void setSysCurrentTimestamp(long sysCurrentTimestamp) {
        this.sysCurrentTimestamp = sysCurrentTimestamp;
    }

    private long sysCurrentTimestamp;

    private String dishTicketSort;
    private String isMultiTierBuffetOrder;
    private String mlTjType;//打印机抹零统计方式 0：每单独自统计，1：订单汇总统计

    public String getMlTjType() {
        return mlTjType;
    }

    public void setMlTjType(String mlTjType) {
        this.mlTjType = mlTjType;
    }

    public String getIsMultiTierBuffetOrder() {
        return isMultiTierBuffetOrder;
    }

    public void setIsMultiTierBuffetOrder(String isMultiTierBuffetOrder) {
        this.isMultiTierBuffetOrder = isMultiTierBuffetOrder;
    }

    public String getAutoReceiptTimeUnit() {
        return autoReceiptTimeUnit;
    }

    public void setAutoReceiptTimeUnit(String autoReceiptTimeUnit) {
        this.autoReceiptTimeUnit = autoReceiptTimeUnit;
    }

    private boolean isSupportAccountPay;
    private String canAddPoint;

    public String getShopAuthPermanent() {
        return shopAuthPermanent;
    }

    public void setShopAuthPermanent(String shopAuthPermanent) {
        this.shopAuthPermanent = shopAuthPermanent;
    }

    public String getShopAuthExpireDate() {
        return shopAuthExpireDate;
    }

    public void setShopAuthExpireDate(String shopAuthExpireDate) {
        this.shopAuthExpireDate = shopAuthExpireDate;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCashierName() {
        return cashierName;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    private String cashierName;
    /**
     * Default "0" stands until setShopDataModel copies the shop's settlement type.
     */
    private String checkType = "0";//结算方式，0-T+0,1-D+1
    /**
     * 脱敏比例，模块权限id: 501118，只作用数字，如"修改菜品价格"里面的价格，和"开台"的保留开支
     * 数值为0不进行脱敏
     */
    private double amtMaskValue;

    public double getAmtMaskValue() {
        return amtMaskValue;
    }

    public void setAmtMaskValue(double amtMaskValue) {
        this.amtMaskValue = amtMaskValue;
    }

    public int getDataLimit() {
        return dataLimit;
    }

    public void setDataLimit(int dataLimit) {
        this.dataLimit = dataLimit;
    }

    /**
     * 交易和订单的查询限制
     */
    private int dataLimit;
    /**
     * 员工押金信息
     */
    private DepositConfigModel depositManagement;

    public DepositConfigModel getDepositManagement() {
        return depositManagement;
    }

    public void setDepositManagement(DepositConfigModel depositManagement) {
        this.depositManagement = depositManagement;
    }

    private String discountCalcModel;//计算模式 01-各项优惠累加 02-依次优惠计算

    public String getDiscountCalcModel() {
        return discountCalcModel;
    }

    public void setDiscountCalcModel(String discountCalcModel) {
        this.discountCalcModel = discountCalcModel;
    }

    private List<BlackAppModel> processBlacklists;//进程黑名单，受限制的app进程

    public List<BlackAppModel> getProcessBlacklists() {
        return processBlacklists;
    }

    public void setProcessBlacklists(List<BlackAppModel> processBlacklists) {
        this.processBlacklists = processBlacklists;
    }

    public String getRegNo() {
        return regNo;
    }

    private String enableManualLinkPermission;//是否开启允许其他授权码复用权限 00 1

    private String isRefundAudit;//是否是订单退款审核

    public List<String> getHolidays() {
        return holidays;
    }

    public void setHolidays(List<String> holidays) {
        this.holidays = holidays;
    }

    List<String> holidays;

    public CashierDis getCashierDis() {
        return cashierDis;
    }

    public void setCashierDis(CashierDis cashierDis) {
        this.cashierDis = cashierDis;
    }

    /**
     * 收银折扣
     */
    private CashierDis cashierDis;

    public ScteAgentInfoModel getAgentInfo() {
        return agentInfo;
    }

    public void setAgentInfo(ScteAgentInfoModel agentInfo) {
        this.agentInfo = agentInfo;
    }

    /**
     * 代理商信息
     */
    private ScteAgentInfoModel agentInfo;

    public BirCompanyInf getBirCompanyInf() {
        return birCompanyInf;
    }

    public void setBirCompanyInf(BirCompanyInf birCompanyInf) {
        this.birCompanyInf = birCompanyInf;
    }

    /**
     * Stores "" in place of null, so later reads of the field through this getter also see "".
     */
    public String getAddress() {
        if (address == null) {
            address = "";
        }
        return address;
    }

    /**
     * Returns the mode list shown to the user, editing the stored list in place. Retail-app builds
     * get a fixed list from retailAppList instead. A null list becomes an empty list and is
     * stored. Otherwise the loop drops zero-icon entries, notes any type "1" entry and removes
     * types found in OTHERLIGHT_BUSI_LIST. If it removed one and no type "1" remains, a
     * synthesized type "1" entry is put first. Example: [type "3" icon 5, listed type icon 7]
     * becomes [new type "1", type "3"].
     */
    public List<BusiTypeModel> getSupportBusiModelList() {
        if (SettingConst.isRetailApp) {
            return retailAppList();
        }
        if (supportBusiModelList == null) {
            supportBusiModelList = new ArrayList<>();
        } else {
            Iterator<BusiTypeModel> iterator = supportBusiModelList.iterator();
            boolean needQC = false;
            BusiTypeModel qingModel = null;
            while (iterator.hasNext()) {
                BusiTypeModel item = iterator.next();
                // The icon check runs first, so a type "1" entry with an icon below 1 is removed
                // and does not count as qingModel.
                if (item.getIcon() < 1) {
                    iterator.remove();
                    continue;
                }
                if ("1".equals(item.getBusiModelType())) {
                    qingModel = item;
                    // Clearing needQC when a type "1" entry is seen does not change the outcome,
                    // because a non-null qingModel already blocks the insert below.
                    needQC = false;
                    continue;
                }
                if (AppConst.BusiModel.OTHERLIGHT_BUSI_LIST.contains(item.getBusiModelType())) {
                    needQC = true;
                    iterator.remove();
                    continue;
                }

            }
            // Inserting at index 0 puts the synthesized light-meal mode first; it uses the
            // localized label and the light-meal icon.
            if (needQC && qingModel == null) {
                BusiTypeModel item = new BusiTypeModel(I18nUtils.getString(R.string.xian_jie_zhang_hou_yong_can), "1");
                item.setIcon(R.mipmap.busi_model_qingcan);
                supportBusiModelList.add(0, item);
            }
        }
        return supportBusiModelList;
    }

    /**
     * 零售单机模式定制
     *
     * @return
     */
    private List<BusiTypeModel> retailAppList() {
        // Discards whatever list the server sent by clearing the stored one. It always leaves
        // exactly two entries, type "5" then type "9", each with a local icon and a localized
        // label.
        if (supportBusiModelList == null) {
            supportBusiModelList = new ArrayList<>(5);
        } else {
            supportBusiModelList.clear();
        }
        BusiTypeModel item = new BusiTypeModel(I18nUtils.getString(R.string.gou_wu_che_mo_shi), "5");
        item.setIcon(R.mipmap.busi_model_lingshou);
        supportBusiModelList.add(item);
        item = new BusiTypeModel(I18nUtils.getString(R.string.shang_pin_mo_shi), "9");
        item.setIcon(R.mipmap.busi_model_meiye);
        supportBusiModelList.add(item);
        return supportBusiModelList;
    }

    public void setSupportBusiModelList(List<BusiTypeModel> supportBusiModelList) {
        this.supportBusiModelList = supportBusiModelList;
    }

    public void setChainFlag(String chainFlag) {
        this.chainFlag = chainFlag;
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

    public String getGitu() {
        // Does not store the result; null reads as "0" and other values are trimmed on each call.
        // getTitu follows the same rule.
        return gitu == null ? "0" : gitu.trim();
    }

    public void setGitu(String gitu) {
        this.gitu = gitu;
    }

    public String getTitu() {
        return titu == null ? "0" : titu.trim();
    }

    public void setTitu(String titu) {
        this.titu = titu;
    }

    public String getAppSn() {
        return appSn;
    }

    public void setAppSn(String appSn) {
        this.appSn = appSn;
    }

    public String getDefaultVersion() {
        return defaultVersion;
    }

    public void setDefaultVersion(String defaultVersion) {
        this.defaultVersion = defaultVersion;
    }

    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public String getTermId() {
        // Storing "" for null lets isDefaultDevice call endsWith without a null check.
        // getDefaultTermId does the same for defaultTermId.
        if (termId == null) {
            termId = "";
        }
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public boolean isOpenedCrm() {
        return openedCrm;
    }

    public void setOpenedCrm(boolean openedCrm) {
        this.openedCrm = openedCrm;
    }

    public List<PayTypeModel> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<PayTypeModel> payTypeList) {
        this.payTypeList = payTypeList;
    }

    public String getReceiptLogo() {
        if (receiptLogo == null) {
            receiptLogo = "";
        }
        return receiptLogo;
    }

    public void setReceiptLogo(String receiptLogo) {
        this.receiptLogo = receiptLogo;
    }


    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public boolean isSupportKPay() {
        return isSupportKPay;
    }

    public String getPhone() {
        if (phone == null) {
            phone = "";
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMerType() {
        return merType;
    }

    public void setMerType(String merType) {
        this.merType = merType;
    }

    public String getQrcodeUrl() {
        if (qrcodeUrl == null) {
            qrcodeUrl = "";
        }
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public String getReceiptAdUrl() {
        if (receiptAdUrl == null) {
            receiptAdUrl = "";
        }
        return receiptAdUrl;
    }

    public void setReceiptAdUrl(String receiptAdUrl) {
        this.receiptAdUrl = receiptAdUrl;
    }

    /**
     * 营业时间
     * 有值时返回  否则是全天营业
     *
     * @return
     */
    public String openHours() {
        // Only eatInOpenTime is consulted here; openHoursBegin and openHoursEnd are not used by
        // this method.
        if (TextUtils.isEmpty(eatInOpenTime)) {
            return I18nUtils.getString(R.string.quan_tian_ying_ye);
        }
        return eatInOpenTime;
    }

    public String openTakeoutHours() {
        if (TextUtils.isEmpty(takeOutOpenTime)) {
            return I18nUtils.getString(R.string.quan_tian_ying_ye);
        }
        return takeOutOpenTime;
    }

    public List<String> getPermissionMenuList() {
        // Lazily creates and stores an empty list, so setShopDataModel can clear and refill the
        // same list instance.
        if (permissionMenuList == null) {
            permissionMenuList = new ArrayList<>();
        }
        return permissionMenuList;
    }

    public void setPermissionMenuList(List<String> permissionMenuList) {
        this.permissionMenuList = permissionMenuList;
    }

    public String getOpenCrmState() {
        return openCrmState;
    }

    public void setOpenCrmState(String openCrmState) {
        this.openCrmState = openCrmState;
    }

    public String getRechargeFlag() {
        return rechargeFlag;
    }

    public void setRechargeFlag(String rechargeFlag) {
        this.rechargeFlag = rechargeFlag;
    }

    public boolean hasShopLogo() {
        // Tests receiptLogo, not shopLogo; any non-empty receipt logo string makes it true.
        return receiptLogo != null && receiptLogo.length() > 0;
    }

    public boolean isOpenVipCard() {
        // openCrmState "00" makes isOpenVipCard true and "01" makes isSubMnOpenCRM true; "02" or
        // null makes both false.
        return "00".equals(openCrmState);
    }

    public boolean isOpenRecharge() {
        return "00".equals(rechargeFlag);
    }

    public boolean isSubMnOpenCRM() {
        return "01".equals(openCrmState);
    }

    public String getBusiModel() {
        // In retail-app builds every call overwrites the stored busiModel with the shop config's
        // retail mode, so a value from setBusiModel is not kept there. A stored "13" is rewritten
        // to "2" and saved. Example: busiModel "13" makes isHeavyBusi true and isDeskBusi true.
        if (SettingConst.isRetailApp) {
            busiModel = SSAppConfig.getShopConfig().getRetailBusiModel();
        }
        if ("13".equals(busiModel)) {
            busiModel = "2";
        }
        return busiModel;
    }

    public void setBusiModel(String busiModel) {
        this.busiModel = busiModel;
    }

    public String getShopPwd() {
        // Null is normalized to "" and stored, so callers never receive null.
        if (TextUtils.isEmpty(shopPwd)) {
            shopPwd = "";
        }
        return shopPwd;
    }

    public String getSpecialMchntType() {
        return specialMchntType;
    }

    public void setShopPwd(String shopPwd) {
        this.shopPwd = shopPwd;
    }

    public boolean isSupportCashPay() {
        return isSupportCashPay;
    }

    public void setSupportCashPay(boolean supportCashPay) {
        isSupportCashPay = supportCashPay;
    }

    public boolean isSupportScanPay() {
        return isSupportScanPay;
    }

    public void setSupportScanPay(boolean supportScanPay) {
        isSupportScanPay = supportScanPay;
    }

    public boolean isSupportPosPay() {
        return isSupportPosPay;
    }

    public void setSupportPosPay(boolean supportPosPay) {
        isSupportPosPay = supportPosPay;
    }

    public String getDefaultTermId() {
        if (defaultTermId == null) {
            defaultTermId = "";
        }
        return defaultTermId;
    }

    public void setDefaultTermId(String defaultTermId) {
        this.defaultTermId = defaultTermId;
    }

    /**
     * 是否配送
     */
    private String expressCompany;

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

    public List<String> getOrderRemarkList() {
        return orderRemarkList;
    }

    public void setOrderRemarkList(List<String> orderRemarkList) {
        this.orderRemarkList = orderRemarkList;
    }

    public boolean isCustomMealCode() {
        return isCustomMealCode;
    }

    public boolean isSupportInvoice() {
        return isSupportInvoice;
    }

    public String getIsOpenMultiPay() {
        return isOpenMultiPay;
    }

    public void setIsOpenMultiPay(String isOpenMultiPay) {
        this.isOpenMultiPay = isOpenMultiPay;
    }

    public void setSupportInvoice(boolean supportInvoice) {
        isSupportInvoice = supportInvoice;
    }

    public List<String> getShopSecondAdvertList() {
        if (shopSecondAdvertList == null) {
            shopSecondAdvertList = new ArrayList<>();
        }
        return shopSecondAdvertList;
    }

    public List<String> getShopMinSecondAdvertList() {
        if (shopMinSecondAdvertList == null) {
            shopMinSecondAdvertList = new ArrayList<>();
        }
        return shopMinSecondAdvertList;
    }

    public List<DefGoodsInfo> getDefGoodsList() {
        return defGoodsList;
    }

    private void initDefMap() {
        // Maps each goods id to its default-goods entry; if two entries share an id, the later one
        // wins. A null or empty list gives an empty map. The map is only rebuilt here, so later
        // edits to defGoodsList are not reflected until the next rebuild.
        if (defGoodsList != null && !defGoodsList.isEmpty()) {
            defGoodsLMap = new HashMap<>(defGoodsList.size());
            for (DefGoodsInfo d : defGoodsList) {
                defGoodsLMap.put(d.getGoodsId(), d);
            }
        } else {
            defGoodsLMap = new HashMap<>(0);
        }
    }

    public HashMap<Long, DefGoodsInfo> getDefGoodsLMap() {
        // Built lazily on first access, which covers instances whose map was never set by
        // setShopDataModel.
        if (defGoodsLMap == null) {
            initDefMap();
        }
        return defGoodsLMap;
    }

    private HashMap<Long, DefGoodsInfo> defGoodsLMap;

    public List<PaySupportModel> getShopPayTypeList() {
        return shopPayTypeList;
    }

    public String getDishTicketSort() {
        return dishTicketSort;
    }

    public String getUseAreaDefGoods() {
        return useAreaDefGoods;
    }

    public void setUseAreaDefGoods(String useAreaDefGoods) {
        this.useAreaDefGoods = useAreaDefGoods;
    }

    private String useAreaDefGoods; // 开启餐区特有商品

    public boolean isStoreHouse() {
        return storeHouse;
    }

    public boolean isSupportAccountPay() {
        return isSupportAccountPay;
    }

    public void setStoreHouse(boolean storeHouse) {
        this.storeHouse = storeHouse;
    }

    public List<VerifyMenuModel> getShopMenuList() {
        // Created lazily with capacity 10 and stored, so setShopDataModel can clear and refill it
        // in place.
        if (shopMenuList == null) {
            shopMenuList = new ArrayList<>(10);
        }
        return shopMenuList;
    }

    public void setShopMenuList(List<VerifyMenuModel> shopMenuList) {
        this.shopMenuList = shopMenuList;
    }

    public List<VerifyMenuModel> getShopMenuFilterList() {
        return shopMenuFilterList;
    }

    public void setShopMenuFilterList(List<VerifyMenuModel> shopMenuFilterList) {
        this.shopMenuFilterList = shopMenuFilterList;
    }

    private List<VerifyMenuModel> shopMenuList;
    private List<VerifyMenuModel> shopMenuFilterList;

    public int getProductTimePerOrder() {
        return productTimePerOrder;
    }

    public void setProductTimePerOrder(int productTimePerOrder) {
        this.productTimePerOrder = productTimePerOrder;
    }

    private int productTimePerOrder;

    public String getShopLogo() {
        return shopLogo;
    }


    public String getIsRefundAudit() {
        return isRefundAudit;
    }

    public void setIsRefundAudit(String isRefundAudit) {
        this.isRefundAudit = isRefundAudit;
    }

    public String getMemberShareDiscount() {
        return memberShareDiscount;
    }

    public String getShopIsMemberDiscount() {
        return shopIsMemberDiscount;
    }

    public String getExclusiveLevelDiscount() {
        return exclusiveLevelDiscount;
    }

    public String getBalanceShareDiscount() {
        return balanceShareDiscount;
    }

    public String getBalanceSingleDiscount() {
        return balanceSingleDiscount;
    }

    private String memberShareDiscount, singleShareDiscount, shopIsMemberDiscount, exclusiveLevelDiscount, balanceShareDiscount, balanceSingleDiscount;

    public AppExtraKeyModel getExtraKeyInfo() {
        return extraKeyInfo;
    }

    public void setExtraKeyInfo(AppExtraKeyModel extraKeyInfo) {
        this.extraKeyInfo = extraKeyInfo;
    }

    /**
     * 应用额外信息
     */
    private AppExtraKeyModel extraKeyInfo;

    public List<String> getAlipayFilterDeviceTypeList() {
        return alipayFilterDeviceTypeList;
    }

    public String getCurrencySign() {
        return currencySign;
    }

    public void setCurrencySign(String currencySign) {
        this.currencySign = currencySign;
    }

    private String currencySign;//币种符号

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public CurrencyModel getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyModel currency) {
        this.currency = currency;
    }

    public long getLastLeaveImprestAmt() {
        return lastLeaveImprestAmt;
    }

    public void setLastLeaveImprestAmt(long lastLeaveImprestAmt) {
        this.lastLeaveImprestAmt = lastLeaveImprestAmt;
    }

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
     * 是否配送
     *
     * @return
     */
    public boolean isSelfDistribution() {
        // expressCompany "02" alone means true; null or any other code gives false.
        return "02".equals(expressCompany);
    }

    /**
     * 是否是默认终端，点菜打印使用
     *
     * @return
     */
    public boolean isDefaultDevice() {
        // Suffix match on terminal ids: termId "ABC0012" with defaultTermId "0012" gives true.
        return getTermId().endsWith(getDefaultTermId());
    }

    /**
     * 全能台模式
     *
     * @return true 全能台模式
     */
    public boolean isHeavyBusi() {
        // Each mode check below compares the normalized value from getBusiModel with one fixed
        // code: "2", "1", "10", "9", "3", "4", "5", "6" or "11".
        return "2".equals(getBusiModel());
    }

    /**
     * 是否是快餐单选轻餐模式
     * 暂时用于区别其它轻餐 排面管理--面 需要使用
     *
     * @return true 快餐单选轻餐模式
     */
    public boolean isSingleLightBusi() {
        return "1".equals(getBusiModel());
    }

    /**
     * 是否是多功能的轻餐商户
     *
     * @return true 轻餐商户 快餐 烧烤 简餐 使用扫码点单，
     */
    public boolean isLightBusi() {
        // Counts modes "1", "10" and "9" as light modes; "2" and "3" are excluded.
        return isSingleLightBusi() || isChaYinBusi() || isShengXianBusi();
    }

    /**
     * 是否是主页模式
     *
     * @return
     */
    public boolean isChaYinBusi() {
        return "10".equals(getBusiModel());
    }

    /**
     * 是否是赏品模式
     *
     * @return true 赏品模式
     */
    public boolean isShengXianBusi() {
        return "9".equals(getBusiModel());
    }

    /**
     * 是否是吧台
     *
     * @return true 吧台模式
     */
    public boolean isBarBusi() {
        return "3".equals(getBusiModel());
    }

    public boolean isZiZhuBusi() {
        // Light modes depend only on the light-deposit switch. Mode "2" also accepts the
        // heavy-deposit add switch. Every other mode returns false.
        if (isLightBusi()) return SSAppConfig.getShopConfig().isEnableLightDeposit();
        return isHeavyBusi() && (SSAppConfig.getShopConfig().isEnableLightDeposit() || SSAppConfig.getShopConfig().isDepositHeavyAdd());
    }

    public boolean isProductMultiPay() {
        // The same isOpenMultiPay "1" flag drives two checks: this one is true only in bar mode
        // "3", and isPayTypeMultiPay only in mode "2".
        if (!isBarBusi()) return false;
        return "1".equals(isOpenMultiPay);
    }

    public boolean isPayTypeMultiPay() {
        return isHeavyBusi() && "1".equals(isOpenMultiPay);
    }

    /**
     * 是否是有桌商户
     *
     * @return true 是    餐饮商户（全能台商户）和吧台需要点餐台，其他都以排队的形式
     */
    public boolean isDeskBusi() {
        // Modes "2" and "3" count as table-based; setShopDataModel uses this to decide
        // isAutoClearDesk.
        return isHeavyBusi() || isBarBusi();
    }

    /**
     * 是否是多功能餐饮
     *
     * @return
     */
    public boolean isCanteenBusi() {
        return "4".equals(getBusiModel());
    }

    public boolean isRetailBusi() {
        return isRetailBusi(true);
    }

    public boolean isRetailBusi(boolean isSingle) {
        // True for mode "5", for gas modes "6" and "11", or in a retail-app build when isSingle is
        // true. The no-argument overload passes true.
        return "5".equals(getBusiModel()) || isBusiGas() || (isSingle && SettingConst.isRetailApp);
    }


    public boolean isRetailGoodsList() {
        // True for every mode except "5", including a null mode.
        return !"5".equals(getBusiModel());
    }

    public boolean isBusiGas() {
        return "6".equals(getBusiModel()) || isBusiNewGas();
    }

    public boolean isBusiNewGas() {
        return "11".equals(getBusiModel());
    }

    /**
     * 是否是CRM累计积分模式
     *
     * @return
     */
    public boolean isCustomerBusi() {
        // Requires both a mode code listed in CUSTOM_PAY_LIST and the general config's retail
        // auto-pay switch.
        return AppConst.BusiModel.CUSTOM_PAY_LIST.contains(busiModel) && SSAppConfig.getGeneralConfig().isRetailAutoPay();
    }

    public boolean isHeavyCashier() {
        // Mode "2" only counts here when the general config also enables cashier auto-pay.
        return "2".equals(busiModel) && SSAppConfig.getGeneralConfig().isCashierAutoPay();
    }

    public boolean isShowMemberPrice() {
        return "1".equals(isMemberDiscount);
    }

    /**
     * Synchronized so two refreshes cannot interleave their field copies. Derived state is rebuilt
     * only after its inputs are copied: initDefMap follows defGoodsList, and dataHandler follows
     * both menu lists. The final parseSpecialDisGoodsConfig follows the special-discount fields.
     * busiModel is not copied here, so isDeskBusi below uses the mode this instance already holds.
     */
    public synchronized void setShopDataModel(ShopDataModel userModel) {
        merLogo = userModel.getMerLogo();
        setPhone(userModel.getPhone());//更新总台的电话号码
        setShopName(userModel.getShopName());
        setAddress(userModel.getAddress());
        setOpenHoursBegin(userModel.getOpenHoursBegin());
        setOpenHoursEnd(userModel.getOpenHoursEnd());
        setTakeOutOpenTime(userModel.getTakeOutOpenTime());
        setEatInOpenTime(userModel.getEatInOpenTime());
        setQrcodeUrl(userModel.getQrcodeUrl());
        setMerLogo(userModel.getMerLogo());
        setReceiptLogo(userModel.getReceiptLogo());
        setShopLogo(userModel.getShopLogo());
        setReceiptAdUrl(userModel.getReceiptAdUrl());
        setPayTypeList(userModel.getPayTypeList());
        setOpenCrmState(userModel.getOpenCrmState());
        setIsOpenKdsReport(userModel.getIsOpenKdsReport());
        setRechargeFlag(userModel.getRechargeFlag());
        setOpenedCrm(userModel.isOpenedCrm());
        setDefaultTermId(userModel.getDefaultTermId());
        setMerType(userModel.getMerType());
        setProductTimePerOrder(userModel.getProductTimePerOrder());
        setShopPwd(userModel.getShopPwd());
        setChainFlag(userModel.getChainFlag());
        selectPosPayType = userModel.getSelectPosPayType();
        quickPayBtnConfig = userModel.getQuickPayBtnConfig();
        realPosPayType = userModel.getRealPosPayType();
        whiteListTypes = userModel.getWhiteListTypes();
        isRefundAudit = userModel.getIsRefundAudit();
        useAreaDefGoods = userModel.getUseAreaDefGoods();
        phoneQueryFlag = userModel.getPhoneQueryFlag();
        setEmployeeCommission(userModel.getEmployeeCommission());
        //设置需要上送的字段
        isSupportCashPay = userModel.isSupportCashPay();
        isMemberMobileFuzzy = userModel.getIsMemberMobileFuzzy();
        isSupportScanPay = userModel.isSupportScanPay();
        isSupportPosPay = userModel.isSupportPosPay();
        isSupportKPay = userModel.isSupportKPay();
        useThirdMember = userModel.getUseThirdMember();
        expressCompany = userModel.getExpressCompany();
        isMemberDiscount = userModel.getIsMemberDiscount();
        orderRemarkList = userModel.getOrderRemarkList();
        isCustomMealCode = userModel.isCustomMealCode();
        shopSecondAdvertList = userModel.getShopSecondAdvertList();
        shopMinSecondAdvertList = userModel.getShopMinSecondAdvertList();
        isSupportInvoice = userModel.isSupportInvoice();
        defGoodsList = userModel.getDefGoodsList();
        canAddPoint = userModel.getCanAddPoint();
        // Must run after defGoodsList is replaced, otherwise getDefGoodsLMap would keep serving
        // the previous goods.
        initDefMap();
        shopPayTypeList = userModel.getShopPayTypeList();
        supportBusiModelList = userModel.getSupportBusiModelList();
        isOpenMultiPay = userModel.getIsOpenMultiPay();
        qrScanPayFlag = userModel.getQrScanPayFlag();
        //餐饮职业打开点餐不能自动清台
        isAutoClearDesk = !isDeskBusi() || !"2".equals(userModel.getClearTableModel());
        needShiftLogout = userModel.getNeedShiftLogout();
        autoZeroWipingType = userModel.getAutoZeroWipingType();
        dishTicketSort = userModel.getDishTicketSort();
        isSupportAccountPay = userModel.isSupportAccountPay();
        updateGoodsStock = userModel.getUpdateGoodsStock();
        memberShareDiscount = userModel.getMemberShareDiscount();
        singleShareDiscount = userModel.getSingleShareDiscount();
        shopIsMemberDiscount = userModel.getShopIsMemberDiscount();
        exclusiveLevelDiscount = userModel.getExclusiveLevelDiscount();
        balanceShareDiscount = userModel.getBalanceShareDiscount();
        balanceSingleDiscount = userModel.getBalanceSingleDiscount();
        depositManagement = userModel.getDepositManagement();
        openDeccaCloudPay = userModel.getOpenDeccaCloudPay();
        supportDeccaCloudPay = userModel.getSupportDeccaCloudPay();
        discountCalcModel = userModel.getDiscountCalcModel();
        jhbAdvertList = userModel.getJhbAdvertList();
        checkType = userModel.getCheckType();
        amtMaskValue = userModel.getAmtMaskValue();
        processBlacklists = userModel.getProcessBlacklists();
        holidays = userModel.getHolidays();
        purchaseSortType = userModel.getPurchaseSortType();
        showOriGoodsName = userModel.getShowOriGoodsName();
        country = userModel.getCountry();
        currency = userModel.getCurrency();
        currencySign = userModel.getCurrencySign();
        ecodeConfigJson = userModel.getEcodeConfigJson();
        goodsTypeIdList = userModel.getGoodsTypeIdList();
        extraKeyInfo = userModel.getExtraKeyInfo();
        birCompanyInf = userModel.getBirCompanyInf();
        alipayFilterDeviceTypeList = userModel.getAlipayFilterDeviceTypeList();
        contactUsUrl = userModel.getContactUsUrl();

        // Clears and refills the stored list instead of assigning it, so callers holding the list
        // see the new ids; a null source leaves it empty.
        getPermissionMenuList().clear();
        if (userModel.getPermissionMenuList() != null) {
            getPermissionMenuList().addAll(userModel.getPermissionMenuList());
        }
        //权限菜单 key
        getShopMenuList().clear();
        if (userModel.getShopMenuList() != null) {
            getShopMenuList().addAll(userModel.getShopMenuList());
        }
        // The parseSpecialDisGoodsConfig run inside dataHandler still sees the old select types
        // and relate list. The explicit call after they are copied below rebuilds the map with the
        // new values.
        dataHandler();//权限菜单都有了 手动调用下数据处理
        timeZoneVal = userModel.getTimeZoneVal();
        isOldWeakDis = userModel.getIsOldWeakDis();
        enableManualLinkPermission = userModel.getEnableManualLinkPermission();
        oldWeakDis = userModel.getOldWeakDis();
        isSingleParentDis = userModel.getIsSingleParentDis();
        singleParentDis = userModel.getSingleParentDis();
        oldGoodsSelectType = userModel.getOldGoodsSelectType();
        singleGoodsSelectType = userModel.getSingleGoodsSelectType();
        specialDisGoodsTypeRelateList = userModel.getSpecialDisGoodsTypeRelateList();
        // This second parse is the one that reflects the freshly copied select types and relate
        // list.
        parseSpecialDisGoodsConfig();
        mantissaSwitch = userModel.getMantissaSwitch();
        mantissaContent = userModel.getMantissaContent();
        exchangeRateConfigList = userModel.getExchangeRateConfigList();
        qrJumpType = userModel.getQrJumpType();
        mlTjType = userModel.getMlTjType();
        isMultiTierBuffetOrder = userModel.getIsMultiTierBuffetOrder();
        amtFormat = userModel.getAmtFormat();
        resetCounterNo = userModel.getResetCounterNo();
        regName = userModel.getRegName();
        regNo = userModel.getRegNo();
        taxNumber = userModel.getTaxNumber();
        currencyPosition = userModel.getCurrencyPosition();
        // These three fields keep their previous value when the incoming one is null or empty,
        // unlike the plain assignments above.
        if(!TextUtils.isEmpty(userModel.getAutoReceiptTimeUnit()))
            autoReceiptTimeUnit = userModel.getAutoReceiptTimeUnit();
        if(!TextUtils.isEmpty(userModel.getShopAuthPermanent()))
            shopAuthPermanent =userModel.getShopAuthPermanent();
        if(!TextUtils.isEmpty(userModel.getShopAuthExpireDate()))
            shopAuthExpireDate = userModel.getShopAuthExpireDate();

        // Runs last, after every field is updated, so the MQTT makeup check sees the refreshed
        // profile.
        MqttMakeupManager.getInstance().notifyCheckTime();
    }

    /**
     * Adjusts the menu-id list in place. Single shops (chainFlag "02") get two extra ids appended.
     * If neither 501103 nor 501125 is present, 501125 is added; if only 501103 is present, its
     * first occurrence is removed. Example: ["501103"] becomes [] for a chain branch.
     */
    private void initPermissionMenuList() {
        if (permissionMenuList == null) {
            permissionMenuList = new LinkedList<>();
        }

        if (isSingleShop()) {
            permissionMenuList.add("501106");// APP 收银-畅打码支付
            permissionMenuList.add("501124");//  iso-qrcode-pay 快捷kpay码收款 --仅单店用
        }

        if (!permissionMenuList.contains("501103") && !permissionMenuList.contains("501125")) {//全能版或轻餐版
            permissionMenuList.add("501125");// ISO-印花赠送
        } else if (permissionMenuList.contains("501103") && !permissionMenuList.contains("501125")) {
            permissionMenuList.remove("501103");// ISO-退款退货
        }
    }

    public boolean isPhoneQueryFlag() {
        return "1".equals(phoneQueryFlag);
    }

    public boolean isAutoClearDesk() {
        return isAutoClearDesk;
    }

    public boolean isDishTicketSortByGoods() {
        return "01".equals(dishTicketSort);
    }

    /**
     * Third-party members are only usable for FMA merchants (specialMchntType "01") with
     * useThirdMember "01".
     */
    public boolean canUseFMAVip() {
        return isFMA() && "01".equals(useThirdMember);
    }


    public boolean isFMA() {
        return "01".equals(specialMchntType);
    }

    public boolean isABCMerType() {
        return "04".equals(specialMchntType);
    }

    public boolean isAomiType() {
        return "mot".equals(merType);
    }

    public boolean isSingleShop() { // 单店
        return "02".equals(chainFlag);
    }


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

    public String getSingleShareDiscount() {
        return singleShareDiscount;
    }

    public void setSingleShareDiscount(String singleShareDiscount) {
        this.singleShareDiscount = singleShareDiscount;
    }

    public String getUpdateGoodsStock() {
        return updateGoodsStock;
    }

    public void setUpdateGoodsStock(String updateGoodsStock) {
        this.updateGoodsStock = updateGoodsStock;
    }

    public String getShowOriGoodsName() {
        return showOriGoodsName;
    }


    public List<Long> getGoodsTypeIdList() {
        return goodsTypeIdList;
    }

    public boolean isPHRegistVat() {
        if (birCompanyInf == null) return false;
        return birCompanyInf.isRegistVat();
    }

    public void setGoodsTypeIdList(List<Long> goodsTypeIdList) {
        this.goodsTypeIdList = goodsTypeIdList;
    }

    /**
     * 餐饮火锅和烧烤开的餐饮，开启手机号模糊查询时，
     * 查询只出现一个会员的时候自动选择，当有两个或者两个以上会员的时候，不自动选择
     *
     * @return
     */
    public boolean isMemberMobileFuzzy() {
        // Fuzzy phone lookup is turned off whenever third-party members are in use, whatever
        // isMemberMobileFuzzy holds.
        if (canUseFMAVip()) {
            return false;
        }
        return "01".equals(isMemberMobileFuzzy);
    }

    /**
     * 是否显示商品库存
     *
     * @return
     */
    public boolean isShowStore() {
        return "1".equals(updateGoodsStock);
    }

    /**
     * 异常单审核 或 取消单审核
     *
     * @return
     */
    public boolean isOrderRefundAudit() {
        return "1".equals(isRefundAudit);
    }

    /**
     * Prefers the cashier name and falls back to cashierId, which may itself be null.
     */
    public String getLoginName() {
        if (!TextUtils.isEmpty(cashierName)) {
            return cashierName;
        }
        return cashierId;
    }

    /**
     * When non-empty, this per-pay-type flag overrides the shop-wide qrScanPayFlag in the barcode
     * checks below.
     */
    private String ptQrScanPayFlag;//二维码是否可以扫付 00：显示，公共这个字段是一个可空的字段，不设置默认显示,01：显示可以主扫，02不显示

    private String qrScanPayFlag = "00";// 全局的二维码是否可以扫付 00：显示，公共这个字段是一个可空的字段，不设置默认显示,01：显示可以主扫，02不显示

    public boolean isShowRechargeBarcode() {
        // Example: ptQrScanPayFlag "" and qrScanPayFlag "01" make isCreatePayBarcode true;
        // ptQrScanPayFlag "02" makes isNotPayBarcode true whatever the shop flag holds.
        if (!TextUtils.isEmpty(ptQrScanPayFlag)) {
            return "00".equals(ptQrScanPayFlag);
        }
        return "00".equals(qrScanPayFlag);
    }

    public boolean isNotPayBarcode() {
        if (!TextUtils.isEmpty(ptQrScanPayFlag)) {
            return "02".equals(ptQrScanPayFlag);
        }
        return "02".equals(qrScanPayFlag);
    }

    public boolean isCreatePayBarcode() {
        if (!TextUtils.isEmpty(ptQrScanPayFlag)) {
            return "01".equals(ptQrScanPayFlag);
        }
        return "01".equals(qrScanPayFlag);
    }

    public boolean isOrderLocalQr() {
        // True when the effective flag is neither "01" nor "02". That covers "00", an unknown code
        // or a null shop flag, while isShowRechargeBarcode needs exactly "00".
        return !isNotPayBarcode() && !isCreatePayBarcode();
    }


    public void resetPayTypeQrScanPayFlag() {
        // Setting "" hands control back to the shop-wide qrScanPayFlag.
        this.ptQrScanPayFlag = "";
    }

    public void updateQrPayType(PayTypeModel model) {
        // A null model clears the override, while a model whose flag is null or empty also falls
        // back to the shop-wide value.
        if (model == null) {
            this.ptQrScanPayFlag = "";
        } else {
            this.ptQrScanPayFlag = model.getQrScanPayFlag();
        }
    }

    public void hideOrderPayQr() {
        // Forces the effective flag to "02" until the override is reset or replaced.
        this.ptQrScanPayFlag = "02";
    }

    /**
     * 是否是lc商户 ，新零售APP拉起插件不一样
     */
    public boolean isMerTypeLc() {
        return "lc".equals(merType);
    }

    /**
     * 是否是psbc商户 台牌
     *
     * @return
     */
    public boolean isMerTypeHzg() {
        return "psbc".equals(merType);
    }

    /**
     * 是否是ccb商户
     */
    public boolean isMerTypeCCB() {
        return "ccb".equals(merType);
    }

    public boolean isMerTypeCGB() {
        return "cgb".equals(merType);
    }

    public boolean isMerTypeChase() {
        return "chase".equals(merType);
    }

    public boolean isCanSingleShareDiscount() {
        return "1".equals(singleShareDiscount);
    }

    public boolean isCashAutoZeroWiping() {
        // autoZeroWipingType "2" enables cash-only wiping and "1" enables full auto wiping; any
        // other value leaves both off.
        return "2".equals(autoZeroWipingType);
    }

    public boolean canUseKDSReport() {
        return "1".equals(isOpenKdsReport);
    }

    /**
     * autoZeroWipingType=1 开启后系统自动处理现金抹零和电子抹零
     *
     * @return true 订单支付完，自动把现金抹零和电子抹零
     */
    public boolean isAutoZeroWiping() {
        return "1".equals(autoZeroWipingType);
    }


    /**
     * 权限菜单都有了，手动调用下数据处理
     */
    public void dataHandler() {
        // Runs initPermissionMenuList first, then merges the filter menu ids in through a HashSet.
        // That removes duplicates but does not keep the list order, and replaces the list with a
        // new ArrayList. The merge is skipped when the filter list is null or empty. The
        // special-discount map is always rebuilt.
        initPermissionMenuList();
        if (shopMenuFilterList != null && shopMenuFilterList.size() > 0) {
            Set<String> stringSet = new HashSet<>(getPermissionMenuList());
            for (VerifyMenuModel menuModel : shopMenuFilterList) {
                stringSet.add(menuModel.getMenuId());
            }
            this.permissionMenuList = new ArrayList<>(stringSet);
        }
        // 处理餐台折扣和非餐台折扣
        parseSpecialDisGoodsConfig();
    }

    /**
     * 转到规则model下
     */
    private void parseSpecialDisGoodsConfig() {
        //oldGoodsSelectType  singleGoodsSelectType
        specialDisGoodsConfigMap = new HashMap<>(2);
        specialDisGoodsConfigMap.put("OLD", createSpecialDisGoodsConfig(oldGoodsSelectType));
        specialDisGoodsConfigMap.put("SINGLE", createSpecialDisGoodsConfig(singleGoodsSelectType));
        if (specialDisGoodsTypeRelateList == null) return;
        for (SpecialDisGoodsTypeRelateModel model : specialDisGoodsTypeRelateList) {
            // Models without an apply-id list are skipped before their type id is read.
            if (model == null || model.getApplyIdList() == null) {
                continue;
            }
            String type = (shopId + "_");
            String disType = model.getDisTypeId().replace(type, "");
            ServiceChargeModel config = specialDisGoodsConfigMap.get(disType);
            if (config == null) {
                continue;
            }
            // Any matched model switches scope to "01", even when applyType is not "1", "2" or "3"
            // and no ids are added.
            config.setGoodsScope("01");//指定商品 指定品类 指定商品例外
            if ("1".equals(model.getApplyType())) {//指定商品？
                config.getChargeGoodsList().addAll(model.getApplyIdList());
            } else if ("2".equals(model.getApplyType())) {//指定品类？
                config.getChargeTypeList().addAll(model.getApplyIdList());
            } else if ("3".equals(model.getApplyType())) {//指定商品例外
                config.setHasBlackGoods("1");
                config.getChargeBlackGoodsList().addAll(model.getApplyIdList());
            }
        }
    }

    private ServiceChargeModel createSpecialDisGoodsConfig(String selectType) {
        // Default rule: all goods (scope "00") and no excluded goods ("0"), so a type with no
        // relate entries applies to everything.
        ServiceChargeModel changeFee = new ServiceChargeModel();
        changeFee.setGoodsSelectType(selectType);
        changeFee.setGoodsScope("00");
        changeFee.setHasBlackGoods("0");
        return changeFee;
    }

    public ServiceChargeModel getSpecialDisGoodsConfig(String disType) {
        // Rebuilds lazily when the transient map is null or empty, for example after the instance
        // is restored from serialized fields. Returns null for any key other than "OLD" or
        // "SINGLE".
        if (specialDisGoodsConfigMap == null || specialDisGoodsConfigMap.isEmpty()) {
            parseSpecialDisGoodsConfig();
        }
        return specialDisGoodsConfigMap.get(disType);
    }

    /**
     * 点餐 TPAY 支付是否开启
     * 1-开通   0-不开通
     */
    private String openDeccaCloudPay = "";

    /**
     * openDeccaCloudPay defaults to "" and is set only by setShopDataModel, so this stays false
     * until "1" arrives.
     */
    public boolean isCanOrderTpay() {
        return "1".equals(openDeccaCloudPay);
    }

    public boolean isOriginalName() {
        return "1".equals(showOriGoodsName);
    }

    private String supportDeccaCloudPay = "";

    public String getShopType() {
        return shopType;
    }

    private String shopType;

    /**
     * 是否有积分功能
     *
     * @return
     */
    public boolean isNewPoint() {
        // Requires module code "09" in whiteListTypes; a null list gives false.
        if (null != whiteListTypes && whiteListTypes.contains("09")) {
            return true;
        }
        return false;
    }

    /**
     * 是否可以多扫余额
     *
     * @return
     */
    public boolean isMoreBalance() {
        if (null != whiteListTypes && whiteListTypes.contains("62")) {
            return true;
        }
        return false;
    }

    public boolean isOldManEat() {
        // Needs module code "48" and an available MealAssistFactory component; either missing
        // gives false.
        if (null != whiteListTypes && whiteListTypes.contains("48") && MealAssistFactory.get().isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * 点餐开启这个权限才展示一卡通选项
     */
    public boolean isShowReserveCellOrder() {
        if (null != whiteListTypes && whiteListTypes.contains("69")) {
            return true;
        }
        return false;
    }

    /**
     * 供应链2.0
     */
    public boolean isSupplyChain2() {
        if (null != whiteListTypes && whiteListTypes.contains("65")) {
            return true;
        }
        return false;
    }

    /**
     * 是否是网易宝pos
     *
     * @return
     */
    public boolean isWangYiPos() {
        // Compares the static LMAppConfig.mchntCd, not this instance's mchntCd, with one fixed
        // merchant code.
        if ("0002900FA994108".equals(LMAppConfig.mchntCd)) return true;
        return false;
    }

    private String contactUsUrl;


    public String getContactUsQrCode() {
        // Read from the agent's online help URL, not from contactUsUrl; returns "" when no agent
        // info is set.
        return agentInfo != null ? agentInfo.getOnlineHelpUrl() : "";
    }

    public String getContactUsUrl() {
        return contactUsUrl;
    }

    public void setContactUsUrl(String contactUsUrl) {
        this.contactUsUrl = contactUsUrl;
    }

    public String getTimeZoneVal() {
        return timeZoneVal;
    }

    private String timeZoneVal;//时区值

    public String getCredentialNo() {
        return credentialNo;
    }

    public String getRegName() {
        return regName;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public int getResetCounterNo() {
        return resetCounterNo;
    }

    public void setCredentialNo(String credentialNo) {
        this.credentialNo = credentialNo;
    }

    /**
     * 订单结束前多少分钟推送顾客服务
     */
    public long getBefDiningEnd() {
        // Falls back to 10 minutes when there is no deposit configuration; getDiningTime below
        // falls back to 0.
        return (null != depositManagement) ? depositManagement.getBefDiningEnd() : 10;
    }

    /**
     * 预设用餐时间(分钟) 预设用餐时间
     */
    public long getDiningTime() {
        return (null != depositManagement) ? depositManagement.getDiningTime() : 0;
    }

    public boolean isCanAddPoint() {
        // True for null and every value except "0", so points are allowed unless explicitly turned
        // off.
        return !"0".equals(canAddPoint);
    }

    public boolean isH5TableUrl() {
        // Only qrJumpType "02" selects the H5 table URL; null or other codes give false.
        return "02".equals(qrJumpType);
    }

    /**
     * 是否开启序号弱权限
     */
    public boolean isOldWeakDis() {
        return "1".equals(isOldWeakDis);
    }

    private String isOldWeakDis;

    public String getIsOldWeakDis() {
        return isOldWeakDis;
    }

    /**
     * 是否允许输入其他授权码，授权码是否为复用类型
     */
    public boolean isEnableManualLinkPermission() {
        return "1".equals(enableManualLinkPermission);
    }


    /**
     * 序号打折
     */
    public BigDecimal getOldWeakDis() {
        return oldWeakDis;
    }

    private BigDecimal oldWeakDis;//序号弱券折扣

    /**
     * 是否开启制定商品订单减免
     */
    public boolean isSingleParentDis() {
        return "1".equals(isSingleParentDis);
    }

    public String getIsSingleParentDis() {
        return isSingleParentDis;
    }

    /**
     * 制定减免设置
     */
    public BigDecimal getSingleParentDis() {
        return singleParentDis;
    }

    private String isSingleParentDis;
    private BigDecimal singleParentDis;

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

    private String mantissaSwitch;//尾数切换 00 01:开启
    private String mantissaContent;

    private List<ExchangeRateConfig> exchangeRateConfigList;


    public List<ExchangeRateConfig> getExchangeRateConfigList() {
        return exchangeRateConfigList;
    }

    public void setExchangeRateConfigList(List<ExchangeRateConfig> exchangeRateConfigList) {
        this.exchangeRateConfigList = exchangeRateConfigList;
    }

    private String oldGoodsSelectType;
    private String singleGoodsSelectType;
    private List<SpecialDisGoodsTypeRelateModel> specialDisGoodsTypeRelateList;

    public String getEcodeConfigJson() {
        return ecodeConfigJson;
    }

    public void setEcodeConfigJson(String ecodeConfigJson) {
        this.ecodeConfigJson = ecodeConfigJson;
    }

    /**
     * 二维码配置
     * {"paypwdNeed":"1","settleIdcardNeed":"1","settleAccManNeed":"1"}
     */

    private String ecodeConfigJson;

    /**
     * Transient, so serializers that honour the modifier skip this derived map;
     * getSpecialDisGoodsConfig rebuilds it when it is empty.
     */
    private transient HashMap<String, ServiceChargeModel> specialDisGoodsConfigMap = new HashMap<>(2);

    public String showLogo() {
        // Prefers shopLogo and falls back to merLogo, which may be null when neither is set.
        if (!TextUtils.isEmpty(shopLogo)) {
            return shopLogo;
        }
        return merLogo;
    }

    public String getQrJumpType() {
        return qrJumpType;
    }

    public void setQrJumpType(String qrJumpType) {
        this.qrJumpType = qrJumpType;
    }

    private String qrJumpType;

    /**
     * 按桌统计  ？
     * 0：每单独自统计，
     * 1：订单汇总统计
     *
     * @return
     */
    public boolean isOrderWipeZeroSplit() {
        // Null, empty or "0" means per-order statistics; "1" or any other code gives false.
        return TextUtils.isEmpty(mlTjType) || "0".equals(mlTjType);
    }

    public boolean isTableMultipleStandrad() {
        return "1".equals(isMultiTierBuffetOrder);
    }

    public boolean isZhCountry() {
        // An unset country counts as CN; otherwise the value must equal "CN" exactly, case
        // included.
        if (TextUtils.isEmpty(country)) return true;
        return "CN".equals(country);
    }
}
