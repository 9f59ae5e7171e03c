/*
 * Shop-level settings group whose fields cover pickup, deposit, commission, wipe-zero, voice,
 * ticket language and auto-order options. BaseConfig.setData fills each field by its exact name,
 * turning stored numbers into booleans as non-zero and JSON array text into lists such as
 * depositList. A few coded fields are read through derived checks instead of raw getters:
 * mealFoodMode through isAutoMealFoodType, isInputMealFoodType and isLightSelectTable;
 * commissionMode through isSelectCashierNone, isSelectCashierList and isSelectShopGuide;
 * depositType through isOneDeposit and isDepositListAmt; and zeroWipingMethod through
 * noZeroWiping.
 */
package com.talvatia.pay.saas.setting.model;

import android.text.TextUtils;
import com.talvatia.pay.saas.setting.ext.DepositListModel;
import com.talvatia.pay.saas.setting.ext.ExtBindProductModel;
import java.util.ArrayList;
import java.util.List;

public class ShopConfig extends BaseConfig {
    private String productSubLanguage;
    private boolean productShowMultiLanguage;
    private String retailBusiModel;
    private boolean enableLightDeposit;
    private boolean depositHeavyAdd;
    private boolean lightCouponVerifyDone;
    private boolean orderInputPeopleNumber;
    private boolean selectCashierPwd;
    private boolean showCartMemberLogin;
    private boolean indexShowHotProduct;
    private boolean indexShowNoBarcodeProduct;
    private boolean indexShowVerifyCoupon;
    private boolean indexShowSellout;
    private boolean indexShowCallNum;
    private boolean indexShowScanPay;
    private boolean indexShowAccountName;
    private boolean enableHeavyLightBusi;
    private boolean printDepositTicket;
    /**
     * A String code that getDefaultMemberDisType returns unchanged; this class gives its values no
     * meaning.
     */
    private String defaultMemberDisType;
    private boolean fastMemberPay;
    private boolean depositAmtRefundTicket;
    /**
     * Int counts such as this one, voiceBroadcastNum and customerCallNum read 0 until stored, and
     * a stored value Gson cannot read as an int leaves the old value, since setData catches the
     * failure.
     */
    private int autoCallNum;
    private boolean autoOutFood;
    /**
     * payZeroWiping, cashZeroWiping, autoZeroWiping and zeroWipingMethod are independent fields,
     * and only zeroWipingMethod feeds noZeroWiping.
     */
    private boolean payZeroWiping;
    /**
     * Null, "" and "00" mean no rule as far as noZeroWiping is concerned, and getZeroWipingMethod
     * returns any other code unchanged.
     */
    private String zeroWipingMethod;
    private boolean taxWipeType;
    private boolean autoCalcGuestsByStandard;
    private boolean lightTable;
    /**
     * isEnableShopGuide combines this flag with commissionMode and needs both the flag and the
     * "02" shopping-guide mode.
     */
    private boolean enableSelectCashier;
    /** Employee commission (员工提成): "" none, "01" the cashier list, "02" the shopping guides. */
    private String commissionMode;
    private boolean btnShowPoint;
    private boolean cartClearMember;
    private boolean cartPrePrint;
    private boolean cashZeroWiping;
    private boolean peedingInputRemark;
    private boolean foodNoInput;
    private boolean showMemberDiscountPage;
    private boolean couponMerge;
    private boolean fetchGoodsNeedSms;
    private boolean newOrderVoicePlay;
    private boolean padOrderVoicePlay;
    private boolean moneyVoicePlay;
    private boolean tkOrderVoicePlay;
    private int voiceBroadcastNum;
    private boolean noProductCall;
    /**
     * Null until stored, and getAutoCallMsg returns it unchanged, null included.
     */
    private String autoCallMsg;
    private boolean autoCallPrefix;
    private int customerCallNum;
    private boolean noNetworkVoicePlay;
    private boolean scanShowBarCodeVoice;
    private String soundType;
    /**
     * Starts as an empty list, so getExtBindProductList is non-null until setData stores a parsed
     * JSON array or a null.
     */
    private List<ExtBindProductModel> extBindProductList = new ArrayList<>();
    private boolean mealCodeTypeRandom;
    private boolean mealCodeNumRandom;
    private boolean backTicketShowMultiLanguage;
    private boolean customerTicketShowMultiLanguage;
    private boolean ticketShowMultiLanguage;
    private boolean btnShowCellInvoice;
    private boolean btnShowOrderInvoice;
    private boolean cashierAutoComplete;
    /**
     * takeOut has a setter but no getter here, so it can be written but not read through
     * ShopConfig's methods, and autoOrder below is the same.
     */
    private boolean takeOut;
    private boolean autoComplete;
    private boolean autoOrder;
    private boolean thirdAomiAutoOrder;
    private boolean thirdMtuanAutoOrder;
    private boolean thirdMtsgAutoOrder;
    private boolean thirdEleRetailAutoOrder;
    private boolean thirdJingdongAutoOrder;
    private String autoZeroWiping;
    /**
     * getMealCodePrefix and getMealPrefix both return this same field.
     */
    private String mealPrefix;
    private int mealCodeEnd;
    /**
     * Unlike extBindProductList this starts null, so getDepositList returns null until a deposit
     * list is stored; setData parses JSON array text into DepositListModel items.
     */
    private List<DepositListModel> depositList;
    private boolean enableAddExtProduct;
    private boolean moreExtProductAdd;
    private String addExtProductName;
    private long addExtProductAmt;
    private boolean addExtFixedPrice;
    private boolean moreExtProductCount;
    /**
     * Pairs with isOneDeposit (depositType 0), while depositList pairs with isDepositListAmt
     * (depositType 1).
     */
    private long oneDepositAmt;
    private boolean offlineCashPay;
    private boolean autoOrderWXMiNi;
    /**
     * thirdEleAutoOrder through thirdDeliverectAutoOrder have getters only, unlike the five
     * third-party auto-order flags above, which also have setters.
     */
    private boolean thirdEleAutoOrder;
    private boolean thirdDouyinAutoOrder;
    private boolean thirdDouyinHourAutoOrder;
    private boolean thirdGrabAutoOrder;
    private boolean thirdKtAutoOrder;
    private boolean thirdDeliverectAutoOrder;
    /**
     * Each ticket kind has a main and a sub language string, both null until stored, alongside its
     * own ShowMultiLanguage flag.
     */
    private String backTicketLanguage;
    private String backTicketSubLanguage;
    private String customerTicketLanguage;
    private String customerTicketSubLanguage;
    private String ticketLanguage;
    private String ticketSubLanguage;
    /**
     * mealCodeStart, mealCodeEnd and the two space ints are plain values with no range checks
     * here, and a group that was never filled reads them all as 0.
     */
    private int mealCodeStart;
    private int mealCodeRandomSpace;
    private int mealCodeSpace;
    /** Pickup mode (取餐模式): 0 meal numbers made by the till, 1 typed by the cashier, 3 the table's number. */
    private int mealFoodMode;
    /** Deposit option (设置押金选项): 0 one fixed amount, 1 an amount from the shop's list. */
    private int depositType;

    public String getProductSubLanguage() {
        return productSubLanguage;
    }

    public boolean isProductShowMultiLanguage() {
        return productShowMultiLanguage;
    }

    public String getRetailBusiModel() {
        return retailBusiModel;
    }

    public boolean isEnableLightDeposit() {
        return enableLightDeposit;
    }

    public boolean isDepositHeavyAdd() {
        return depositHeavyAdd;
    }

    public boolean isLightCouponVerifyDone() {
        return lightCouponVerifyDone;
    }

    /**
     * True only for mealFoodMode 1; a mode such as 2 makes this, isAutoMealFoodType and
     * isLightSelectTable all false.
     */
    public boolean isInputMealFoodType() {
        return mealFoodMode == 1;
    }

    public boolean isOrderInputPeopleNumber() {
        return orderInputPeopleNumber;
    }

    public boolean isSelectCashierPwd() {
        return selectCashierPwd;
    }

    public boolean isShowCartMemberLogin() {
        return showCartMemberLogin;
    }

    public boolean isIndexShowHotProduct() {
        return indexShowHotProduct;
    }

    public boolean isIndexShowNoBarcodeProduct() {
        return indexShowNoBarcodeProduct;
    }

    public boolean isIndexShowVerifyCoupon() {
        return indexShowVerifyCoupon;
    }

    public boolean isIndexShowSellout() {
        return indexShowSellout;
    }

    public boolean isIndexShowCallNum() {
        return indexShowCallNum;
    }

    public boolean isIndexShowScanPay() {
        return indexShowScanPay;
    }

    public boolean isIndexShowAccountName() {
        return indexShowAccountName;
    }

    public boolean isEnableHeavyLightBusi() {
        return enableHeavyLightBusi;
    }

    public boolean isPrintDepositTicket() {
        return printDepositTicket;
    }

    /**
     * This is an exact string match, so "2" or " 02" does not count as the shopping-guide mode.
     */
    public boolean isSelectShopGuide() {
        return "02".equals(commissionMode);
    }

    public String getDefaultMemberDisType() {
        return defaultMemberDisType;
    }

    public boolean isSelectCashierList() {
        return "01".equals(commissionMode);
    }

    public boolean isFastMemberPay() {
        return fastMemberPay;
    }

    /**
     * Both must hold, so commissionMode "01" with enableSelectCashier on still gives false.
     */
    public boolean isEnableShopGuide() {
        return isSelectShopGuide() && enableSelectCashier;
    }

    /**
     * depositType defaults to 0, so a group that was never filled is in fixed-amount mode, and
     * only exactly 1 selects the list.
     */
    public boolean isDepositListAmt() {
        return depositType == 1;
    }

    public boolean isDepositAmtRefundTicket() {
        return depositAmtRefundTicket;
    }

    public String getMealCodePrefix() {
        return mealPrefix;
    }

    public int getAutoCallNum() {
        return autoCallNum;
    }

    public boolean isAutoOutFood() {
        return autoOutFood;
    }

    public boolean isPayZeroWiping() {
        return payZeroWiping;
    }

    public String getZeroWipingMethod() {
        return zeroWipingMethod;
    }

    public boolean isTaxWipeType() {
        return taxWipeType;
    }

    public boolean isAutoCalcGuestsByStandard() {
        return autoCalcGuestsByStandard;
    }

    /**
     * Setters like this one write the field directly, without BaseConfig.setData's type
     * conversion.
     */
    public void setAutoCalcGuestsByStandard(boolean autoCalcGuestsByStandard) {
        this.autoCalcGuestsByStandard = autoCalcGuestsByStandard;
    }

    /**
     * lightTable is a flag of its own, separate from isLightSelectTable, which reads mealFoodMode
     * 3.
     */
    public boolean isLightTable() {
        return lightTable;
    }

    public boolean isEnableSelectCashier() {
        return enableSelectCashier;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an unset commissionMode counts as none, while
     * an unknown code makes all three commission checks false.
     */
    public boolean isSelectCashierNone() {
        return TextUtils.isEmpty(commissionMode);
    }

    public boolean isBtnShowPoint() {
        return btnShowPoint;
    }

    public void setBtnShowPoint(boolean btnShowPoint) {
        this.btnShowPoint = btnShowPoint;
    }

    public boolean isCartClearMember() {
        return cartClearMember;
    }

    public boolean isCartPrePrint() {
        return cartPrePrint;
    }

    public boolean isLightSelectTable() {
        return mealFoodMode == 3;
    }

    public boolean isCashZeroWiping() {
        return cashZeroWiping;
    }

    /**
     * mealFoodMode defaults to 0, so a group whose mode was never stored reports automatic meal
     * numbers.
     */
    public boolean isAutoMealFoodType() {
        return mealFoodMode == 0;
    }

    public boolean isPeedingInputRemark() {
        return peedingInputRemark;
    }

    public boolean isFoodNoInput() {
        return foodNoInput;
    }

    public boolean isShowMemberDiscountPage() {
        return showMemberDiscountPage;
    }

    public void setShowMemberDiscountPage(boolean showMemberDiscountPage) {
        this.showMemberDiscountPage = showMemberDiscountPage;
    }

    public boolean isCouponMerge() {
        return couponMerge;
    }

    public boolean isFetchGoodsNeedSms() {
        return fetchGoodsNeedSms;
    }

    public boolean isNewOrderVoicePlay() {
        return newOrderVoicePlay;
    }

    public boolean isPadOrderVoicePlay() {
        return padOrderVoicePlay;
    }

    public boolean isMoneyVoicePlay() {
        return moneyVoicePlay;
    }

    public boolean isTkOrderVoicePlay() {
        return tkOrderVoicePlay;
    }

    public int getVoiceBroadcastNum() {
        return voiceBroadcastNum;
    }

    public boolean isNoProductCall() {
        return noProductCall;
    }

    public String getAutoCallMsg() {
        return autoCallMsg;
    }

    public boolean isAutoCallPrefix() {
        return autoCallPrefix;
    }

    public int getCustomerCallNum() {
        return customerCallNum;
    }

    public boolean isNoNetworkVoicePlay() {
        return noNetworkVoicePlay;
    }

    public void setNoNetworkVoicePlay(boolean noNetworkVoicePlay) {
        this.noNetworkVoicePlay = noNetworkVoicePlay;
    }

    public boolean isScanShowBarCodeVoice() {
        return scanShowBarCodeVoice;
    }

    public String getSoundType() {
        return soundType;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this config.
     */
    public List<ExtBindProductModel> getExtBindProductList() {
        return extBindProductList;
    }

    /**
     * Only exactly 0 counts, so a depositType such as 2 makes both isOneDeposit and
     * isDepositListAmt false.
     */
    public boolean isOneDeposit() {
        return depositType == 0;
    }

    public boolean isMealCodeTypeRandom() {
        return mealCodeTypeRandom;
    }

    public boolean isMealCodeNumRandom() {
        return mealCodeNumRandom;
    }

    public boolean isBackTicketShowMultiLanguage() {
        return backTicketShowMultiLanguage;
    }

    public boolean isCustomerTicketShowMultiLanguage() {
        return customerTicketShowMultiLanguage;
    }

    public boolean isTicketShowMultiLanguage() {
        return ticketShowMultiLanguage;
    }

    public boolean isBtnShowCellInvoice() {
        return btnShowCellInvoice;
    }

    public void setBtnShowCellInvoice(boolean btnShowCellInvoice) {
        this.btnShowCellInvoice = btnShowCellInvoice;
    }

    public boolean isBtnShowOrderInvoice() {
        return btnShowOrderInvoice;
    }

    public void setBtnShowOrderInvoice(boolean btnShowOrderInvoice) {
        this.btnShowOrderInvoice = btnShowOrderInvoice;
    }

    public boolean isCashierAutoComplete() {
        return cashierAutoComplete;
    }

    public void setCashierAutoComplete(boolean cashierAutoComplete) {
        this.cashierAutoComplete = cashierAutoComplete;
    }

    public void setTakeOut(boolean takeOut) {
        this.takeOut = takeOut;
    }

    public boolean isAutoComplete() {
        return autoComplete;
    }

    public void setAutoComplete(boolean autoComplete) {
        this.autoComplete = autoComplete;
    }

    public void setAutoOrder(boolean autoOrder) {
        this.autoOrder = autoOrder;
    }

    public boolean isThirdAomiAutoOrder() {
        return thirdAomiAutoOrder;
    }

    public void setThirdAomiAutoOrder(boolean thirdAomiAutoOrder) {
        this.thirdAomiAutoOrder = thirdAomiAutoOrder;
    }

    public boolean isThirdMtuanAutoOrder() {
        return thirdMtuanAutoOrder;
    }

    public void setThirdMtuanAutoOrder(boolean thirdMtuanAutoOrder) {
        this.thirdMtuanAutoOrder = thirdMtuanAutoOrder;
    }

    public boolean isThirdMtsgAutoOrder() {
        return thirdMtsgAutoOrder;
    }

    public void setThirdMtsgAutoOrder(boolean thirdMtsgAutoOrder) {
        this.thirdMtsgAutoOrder = thirdMtsgAutoOrder;
    }

    public boolean isThirdEleRetailAutoOrder() {
        return thirdEleRetailAutoOrder;
    }

    public void setThirdEleRetailAutoOrder(boolean thirdEleRetailAutoOrder) {
        this.thirdEleRetailAutoOrder = thirdEleRetailAutoOrder;
    }

    public boolean isThirdJingdongAutoOrder() {
        return thirdJingdongAutoOrder;
    }

    public void setThirdJingdongAutoOrder(boolean thirdJingdongAutoOrder) {
        this.thirdJingdongAutoOrder = thirdJingdongAutoOrder;
    }

    public String getAutoZeroWiping() {
        return autoZeroWiping;
    }

    public String getMealPrefix() {
        return mealPrefix;
    }

    public int getMealCodeEnd() {
        return mealCodeEnd;
    }

    /**
     * Returns the stored list itself, or null before a deposit list is stored.
     */
    public List<DepositListModel> getDepositList() {
        return depositList;
    }

    public boolean isEnableAddExtProduct() {
        return enableAddExtProduct;
    }

    public boolean isMoreExtProductAdd() {
        return moreExtProductAdd;
    }

    public String getAddExtProductName() {
        return addExtProductName;
    }

    public long getAddExtProductAmt() {
        return addExtProductAmt;
    }

    public boolean isAddExtFixedPrice() {
        return addExtFixedPrice;
    }

    public boolean isMoreExtProductCount() {
        return moreExtProductCount;
    }

    public long getOneDepositAmt() {
        return oneDepositAmt;
    }

    public boolean isOfflineCashPay() {
        return offlineCashPay;
    }

    public boolean isAutoOrderWXMiNi() {
        return autoOrderWXMiNi;
    }

    public boolean isThirdEleAutoOrder() {
        return thirdEleAutoOrder;
    }

    public boolean isThirdDouyinAutoOrder() {
        return thirdDouyinAutoOrder;
    }

    public boolean isThirdDouyinHourAutoOrder() {
        return thirdDouyinHourAutoOrder;
    }

    public boolean isThirdGrabAutoOrder() {
        return thirdGrabAutoOrder;
    }

    public boolean isThirdKtAutoOrder() {
        return thirdKtAutoOrder;
    }

    public boolean isThirdDeliverectAutoOrder() {
        return thirdDeliverectAutoOrder;
    }

    public String getBackTicketLanguage() {
        return backTicketLanguage;
    }

    public String getBackTicketSubLanguage() {
        return backTicketSubLanguage;
    }

    public String getCustomerTicketLanguage() {
        return customerTicketLanguage;
    }

    public String getCustomerTicketSubLanguage() {
        return customerTicketSubLanguage;
    }

    public String getTicketLanguage() {
        return ticketLanguage;
    }

    public String getTicketSubLanguage() {
        return ticketSubLanguage;
    }

    public int getMealCodeStart() {
        return mealCodeStart;
    }

    public int getMealCodeRandomSpace() {
        return mealCodeRandomSpace;
    }

    public int getMealCodeSpace() {
        return mealCodeSpace;
    }

    /**
     * No wipe-zero rule is set for the shop.
     */
    public boolean noZeroWiping() {
        // The check is exact, so "0" or "000" counts as a rule being set.
        return TextUtils.isEmpty(zeroWipingMethod) || "00".equals(zeroWipingMethod);
    }
}
