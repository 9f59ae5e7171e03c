package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.saas.order.client.data.GoodsPromotionData;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;

public class ProductModel extends DBBaseModel {
    private String productSpecName;
    public DetailStandardModel standardModel;
    private String packageDishMemo;
    private String selectSpecItems;
    private long goodsId;
    private boolean fixedPriceGoods;
    private boolean waitCall;
    private String goodsNameMainLanguage;
    private boolean printDone;
    private String disDiscountReason;
    private long goodsSpecsPrice;
    private long cashierDisAmt;
    private boolean preAmt;
    private long memberPrice;
    private boolean canChangePromotion;
    private boolean promptionCashier;
    private boolean boxProduct;
    private String promotionMemo;
    private boolean giftedGoods;
    private String dishCashierMemo;
    private boolean depositProduct;
    private GoodsPromotionData promotionModel;
    private String specMakeNames;
    private long goodsExtraDisPrice;
    private boolean dishPackage;
    private String packageGoodsDesc;
    private boolean promotionDiscount;
    private boolean gasCanChangePromotion;
    private String stockUnitMainLanguage;
    private boolean gasProduct;
    private double goodsCount;
    private String barCode;
    private long preTotalAmt;
    private long preTotalDisAmt;
    private double cashierDiscount;
    private boolean noMainSpcProduct;
    private boolean sellCount;
    private String saleCopiesLimit;
    private String tmpUnit;
    private String tmpGoodsSn;
    private String pgUnit;
    private long promotionId;
    private long tmpGoodsAmt;
    private boolean weighGoods;
    private long memberPoints;
    private long discountPrice;
    private String uuid;
    private String thirdDetailNo;
    private boolean parentProduct;
    private ProductModel selectChindModel;
    private String memberPrices;
    private String multiMemberPoints;
    private long goodsExtraPrice;
    private long goodsSpecsAmt;
    private Map<String,String> goodsAliasMap;
    private long parentGoodsId;
    private long goodsSn;
    private long relateGoodsId;
    private long[] typeIdArray;
    private String confSpecGoods;
    private String plateId;
    private String goodsPluCode;
    private String goodsName;
    private String updateTime;
    private String takeOut;
    private String sellState;
    private String isSellOut;
    private String requiredAttr;
    private String isAgeLimit;
    private String goodsDesc;
    private String goodsPicTiny;
    private String formulaType;
    private String tempGoods;
    private String eatInState;
    private String markPrint;
    private String stockType;
    private String stockUnit;
    private String isSellGoods;
    private String isFormulaGoods;
    private String goodsNameEn;
    private String goodsNameFullEn;
    private String isOwnPurchase;
    private String isPackageGoods;
    private String isShelfLife;
    private String isChangePrice;
    private String hasSplitFormula;
    private String hasFormula;
    private String specialGoodsType;
    private String isFirstOrder;
    private String instantInput;
    private List<String> barCodeList;
    private List<String> stallsList;
    private String json;
    private String typeId;
    public String payRecordPayState;
    private String otherInfJson;
    private int hotLevel;
    private boolean hasSpecRelate;
    private boolean isfinancialGroup;
    private long specRelateCount;
    private long memberSpecsAmt;
    public String cartID;
    public boolean isDelete;
    private boolean pckVerityCount;
    public boolean isPayDone;
    private long purchasePrice;
    private String goodsPurchaseUnit;
    private long goodsConvertScale;
    private String stockZhUnit;
    public List<OrderCommissionModel> commissionCalcList;
    private List<ProductSpecModel> specList;
    private boolean pkgItemProduct;
    private boolean notSell;
    private String jsonNoParse;
    private String printId;
    private boolean fixTmpProduct;
    private String dishHasHurried;
    private String dishHasPackage;
    private double pgUnitConvertCount;
    private long serviceDuration;
    private String formulaSpec;
    private double shelfLife;
    private boolean notJoinPromotion;
    public String isParseJson;
    private boolean childProduct;
    private boolean labelPrint;
    private boolean tempGood;
    private boolean tempPackage;
    public List<String> plateUUIDList;
    private int startSellCopies;
    private boolean changePriceProduct;
    private boolean validityPeriod;
    private long totalItemAmt;
    private String goodsNameBySubLanguage;
    private String id;
    private String posColor;
    private boolean takeSelfSpec;
    private String stockLimit;
    private String pgStockCount;
    private String tmpStockCount;
    private boolean supportWholesale;
    private long wholesalePrice;
    private String batchNumber;
    private double saleCopiesLimitNum;
    private long price;
    private double specStockConvert;
    private long mainSpecGoodsId;
    private JSONArray collisionGoodsRuleJsonArray;
    private int limitedCopies;
    private boolean exchangeBuyGoods;
    private long prePackageedAmt;
    private String befourCalcModel;
    private String calcModel;
    public int fromType;
    private String articleNumber;
    private String goodsPromotionWay;
    private long orderPrice;
    private long costPrice;
    private boolean overSold;
    private boolean takeSelf;
    private String detailType;
    private String dishPrintState;
    private boolean useWeightNum;
    private String goodsDisName;
    private long productPrice;
    public String goodsBasket;
    private boolean preDiscountAmt;
    private boolean collisionDiscount;
    private long sellProductCount;
    private double addSaleNum;
    private boolean formulaStockType;
    private boolean pckOption;
    private long lunchBoxFee;
    private boolean useCoupon;
    private boolean startSellPrice;
    private long extraProductPrice;
    private long extraProductDisPrice;
    private String specNames;
    public String producer;
    private String jsonData;
    private long taxBefourPrice;
    private long taxAfterPrice;
    private boolean mustSelectSpec;
    private long avgPurchasePrice;
    private String commissionType;
    private String salesCommission;
    private long tmpPrice;
    private boolean isPackage;
    private String goodsNameWithAlias;
    private boolean cartSplitGoods;

    public String getProductSpecName() {
        return productSpecName;
    }

    public void setProductSpecName(String productSpecName) {
        this.productSpecName = productSpecName;
    }

    public String getPackageDishMemo() {
        return packageDishMemo;
    }

    public void setPackageDishMemo(String packageDishMemo) {
        this.packageDishMemo = packageDishMemo;
    }

    public String getSelectSpecItems() {
        return selectSpecItems;
    }

    public void setSelectSpecItems(String selectSpecItems) {
        this.selectSpecItems = selectSpecItems;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public boolean getFixedPriceGoods() {
        return fixedPriceGoods;
    }

    public boolean isFixedPriceGoods() {
        return fixedPriceGoods;
    }

    public void setFixedPriceGoods(boolean fixedPriceGoods) {
        this.fixedPriceGoods = fixedPriceGoods;
    }

    public boolean isWaitCall() {
        return waitCall;
    }

    public String getGoodsNameMainLanguage() {
        return goodsNameMainLanguage;
    }

    public boolean isPrintDone() {
        return printDone;
    }

    public String getDisDiscountReason() {
        return disDiscountReason;
    }

    public void setDisDiscountReason(String disDiscountReason) {
        this.disDiscountReason = disDiscountReason;
    }

    public long getGoodsSpecsPrice() {
        return goodsSpecsPrice;
    }

    public long getCashierDisAmt() {
        return cashierDisAmt;
    }

    public void setCashierDisAmt(long cashierDisAmt) {
        this.cashierDisAmt = cashierDisAmt;
    }

    public boolean isPreAmt() {
        return preAmt;
    }

    public long getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(long memberPrice) {
        this.memberPrice = memberPrice;
    }

    public boolean isCanChangePromotion() {
        return canChangePromotion;
    }

    public void setCanChangePromotion(boolean canChangePromotion) {
        this.canChangePromotion = canChangePromotion;
    }

    public boolean isPromptionCashier() {
        return promptionCashier;
    }

    public boolean isBoxProduct() {
        return boxProduct;
    }

    public String getPromotionMemo() {
        return promotionMemo;
    }

    public boolean isGiftedGoods() {
        return giftedGoods;
    }

    public void setGiftedGoods(boolean giftedGoods) {
        this.giftedGoods = giftedGoods;
    }

    public String getDishCashierMemo() {
        return dishCashierMemo;
    }

    public void setDishCashierMemo(String dishCashierMemo) {
        this.dishCashierMemo = dishCashierMemo;
    }

    public boolean isDepositProduct() {
        return depositProduct;
    }

    public GoodsPromotionData getPromotionModel() {
        return promotionModel;
    }

    public void setPromotionModel(GoodsPromotionData promotionModel) {
        this.promotionModel = promotionModel;
    }

    public String getSpecMakeNames() {
        return specMakeNames;
    }

    public long getGoodsExtraDisPrice() {
        return goodsExtraDisPrice;
    }

    public boolean isDishPackage() {
        return dishPackage;
    }

    public String getPackageGoodsDesc() {
        return packageGoodsDesc;
    }

    public boolean isPromotionDiscount() {
        return promotionDiscount;
    }

    public boolean isGasCanChangePromotion() {
        return gasCanChangePromotion;
    }

    public String getStockUnitMainLanguage() {
        return stockUnitMainLanguage;
    }

    public boolean isGasProduct() {
        return gasProduct;
    }

    public double getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(double goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public long getPreTotalAmt() {
        return preTotalAmt;
    }

    public void setPreTotalAmt(long preTotalAmt) {
        this.preTotalAmt = preTotalAmt;
    }

    public long getPreTotalDisAmt() {
        return preTotalDisAmt;
    }

    public void setPreTotalDisAmt(long preTotalDisAmt) {
        this.preTotalDisAmt = preTotalDisAmt;
    }

    public double getCashierDiscount() {
        return cashierDiscount;
    }

    public void setCashierDiscount(double cashierDiscount) {
        this.cashierDiscount = cashierDiscount;
    }

    public boolean isNoMainSpcProduct() {
        return noMainSpcProduct;
    }

    public boolean isSellCount() {
        return sellCount;
    }

    public String getSaleCopiesLimit() {
        return saleCopiesLimit;
    }

    public void setSaleCopiesLimit(String saleCopiesLimit) {
        this.saleCopiesLimit = saleCopiesLimit;
    }

    public String getTmpUnit() {
        return tmpUnit;
    }

    public String getTmpGoodsSn() {
        return tmpGoodsSn;
    }

    public void setTmpGoodsSn(String tmpGoodsSn) {
        this.tmpGoodsSn = tmpGoodsSn;
    }

    public String getPgUnit() {
        return pgUnit;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public long getTmpGoodsAmt() {
        return tmpGoodsAmt;
    }

    public boolean isWeighGoods() {
        return weighGoods;
    }

    public void setWeighGoods(boolean weighGoods) {
        this.weighGoods = weighGoods;
    }

    public long getMemberPoints() {
        return memberPoints;
    }

    public void setMemberPoints(long memberPoints) {
        this.memberPoints = memberPoints;
    }

    public long getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(long discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getUuid() {
        return uuid;
    }

    public String getThirdDetailNo() {
        return thirdDetailNo;
    }

    public void setThirdDetailNo(String thirdDetailNo) {
        this.thirdDetailNo = thirdDetailNo;
    }

    public boolean isParentProduct() {
        return parentProduct;
    }

    public ProductModel getSelectChindModel() {
        return selectChindModel;
    }

    public String getMemberPrices() {
        return memberPrices;
    }

    public String getMultiMemberPoints() {
        return multiMemberPoints;
    }

    public long getGoodsExtraPrice() {
        return goodsExtraPrice;
    }

    public long getGoodsSpecsAmt() {
        return goodsSpecsAmt;
    }

    public void setGoodsSpecsAmt(long goodsSpecsAmt) {
        this.goodsSpecsAmt = goodsSpecsAmt;
    }

    public Map<String,String> getGoodsAliasMap() {
        return goodsAliasMap;
    }

    public long getParentGoodsId() {
        return parentGoodsId;
    }

    public long getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(long goodsSn) {
        this.goodsSn = goodsSn;
    }

    public long getRelateGoodsId() {
        return relateGoodsId;
    }

    public void setRelateGoodsId(long relateGoodsId) {
        this.relateGoodsId = relateGoodsId;
    }

    public long[] getTypeIdArray() {
        return typeIdArray;
    }

    public void setTypeIdArray(long[] typeIdArray) {
        this.typeIdArray = typeIdArray;
    }

    public String getConfSpecGoods() {
        return confSpecGoods;
    }

    public String getPlateId() {
        return plateId;
    }

    public String getGoodsPluCode() {
        return goodsPluCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getTakeOut() {
        return takeOut;
    }

    public String getSellState() {
        return sellState;
    }

    public void setSellState(String sellState) {
        this.sellState = sellState;
    }

    public String getIsSellOut() {
        return isSellOut;
    }

    public void setIsSellOut(String isSellOut) {
        this.isSellOut = isSellOut;
    }

    public String getRequiredAttr() {
        return requiredAttr;
    }

    public void setRequiredAttr(String requiredAttr) {
        this.requiredAttr = requiredAttr;
    }

    public String getIsAgeLimit() {
        return isAgeLimit;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsPicTiny() {
        return goodsPicTiny;
    }

    public String getFormulaType() {
        return formulaType;
    }

    public String getTempGoods() {
        return tempGoods;
    }

    public void setTempGoods(String tempGoods) {
        this.tempGoods = tempGoods;
    }

    public String getEatInState() {
        return eatInState;
    }

    public String getMarkPrint() {
        return markPrint;
    }

    public String getStockType() {
        return stockType;
    }

    public String getStockUnit() {
        return stockUnit;
    }

    public void setStockUnit(String stockUnit) {
        this.stockUnit = stockUnit;
    }

    public String getIsSellGoods() {
        return isSellGoods;
    }

    public String getIsFormulaGoods() {
        return isFormulaGoods;
    }

    public String getGoodsNameEn() {
        return goodsNameEn;
    }

    public String getGoodsNameFullEn() {
        return goodsNameFullEn;
    }

    public String getIsOwnPurchase() {
        return isOwnPurchase;
    }

    public String getIsPackageGoods() {
        return isPackageGoods;
    }

    public void setIsPackageGoods(String isPackageGoods) {
        this.isPackageGoods = isPackageGoods;
    }

    public String getIsShelfLife() {
        return isShelfLife;
    }

    public String getIsChangePrice() {
        return isChangePrice;
    }

    public String getHasSplitFormula() {
        return hasSplitFormula;
    }

    public String getHasFormula() {
        return hasFormula;
    }

    public String getSpecialGoodsType() {
        return specialGoodsType;
    }

    public String getIsFirstOrder() {
        return isFirstOrder;
    }

    public String getInstantInput() {
        return instantInput;
    }

    public List<String> getBarCodeList() {
        return barCodeList;
    }

    public List<String> getStallsList() {
        return stallsList;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getOtherInfJson() {
        return otherInfJson;
    }

    public int getHotLevel() {
        return hotLevel;
    }

    public boolean isHasSpecRelate() {
        return hasSpecRelate;
    }

    public boolean isIsfinancialGroup() {
        return isfinancialGroup;
    }

    public long getSpecRelateCount() {
        return specRelateCount;
    }

    public long getMemberSpecsAmt() {
        return memberSpecsAmt;
    }

    public void setPckVerityCount(boolean pckVerityCount) {
        this.pckVerityCount = pckVerityCount;
    }

    public long getPurchasePrice() {
        return purchasePrice;
    }

    public String getGoodsPurchaseUnit() {
        return goodsPurchaseUnit;
    }

    public long getGoodsConvertScale() {
        return goodsConvertScale;
    }

    public String getStockZhUnit() {
        return stockZhUnit;
    }

    public void setStockZhUnit(String stockZhUnit) {
        this.stockZhUnit = stockZhUnit;
    }

    public List<ProductSpecModel> getSpecList() {
        return specList;
    }

    public void setSpecList(List<ProductSpecModel> specList) {
        this.specList = specList;
    }

    public boolean isPkgItemProduct() {
        return pkgItemProduct;
    }

    public boolean isNotSell() {
        return notSell;
    }

    public void setJsonNoParse(String jsonNoParse) {
        this.jsonNoParse = jsonNoParse;
    }

    public String getPrintId() {
        return printId;
    }

    public void setPrintId(String printId) {
        this.printId = printId;
    }

    public boolean isFixTmpProduct() {
        return fixTmpProduct;
    }

    public String getDishHasHurried() {
        return dishHasHurried;
    }

    public void setDishHasHurried(String dishHasHurried) {
        this.dishHasHurried = dishHasHurried;
    }

    public String getDishHasPackage() {
        return dishHasPackage;
    }

    public void setDishHasPackage(String dishHasPackage) {
        this.dishHasPackage = dishHasPackage;
    }

    public double getPgUnitConvertCount() {
        return pgUnitConvertCount;
    }

    public long getServiceDuration() {
        return serviceDuration;
    }

    public String getFormulaSpec() {
        return formulaSpec;
    }

    public double getShelfLife() {
        return shelfLife;
    }

    public void setNotJoinPromotion(boolean notJoinPromotion) {
        this.notJoinPromotion = notJoinPromotion;
    }

    public boolean isChildProduct() {
        return childProduct;
    }

    public boolean isLabelPrint() {
        return labelPrint;
    }

    public boolean isTempGood() {
        return tempGood;
    }

    public boolean isTempPackage() {
        return tempPackage;
    }

    public int getStartSellCopies() {
        return startSellCopies;
    }

    public boolean isChangePriceProduct() {
        return changePriceProduct;
    }

    public boolean isValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(boolean validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public long getTotalItemAmt() {
        return totalItemAmt;
    }

    public String getGoodsNameBySubLanguage() {
        return goodsNameBySubLanguage;
    }

    public String getId() {
        return id;
    }

    public String getPosColor() {
        return posColor;
    }

    public boolean isTakeSelfSpec() {
        return takeSelfSpec;
    }

    public String getStockLimit() {
        return stockLimit;
    }

    public String getPgStockCount() {
        return pgStockCount;
    }

    public String getTmpStockCount() {
        return tmpStockCount;
    }

    public void setTmpStockCount(String tmpStockCount) {
        this.tmpStockCount = tmpStockCount;
    }

    public boolean isSupportWholesale() {
        return supportWholesale;
    }

    public long getWholesalePrice() {
        return wholesalePrice;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public double getSaleCopiesLimitNum() {
        return saleCopiesLimitNum;
    }

    public long getPrice() {
        return price;
    }

    public double getSpecStockConvert() {
        return specStockConvert;
    }

    public long getMainSpecGoodsId() {
        return mainSpecGoodsId;
    }

    public JSONArray getCollisionGoodsRuleJsonArray() {
        return collisionGoodsRuleJsonArray;
    }

    public int getLimitedCopies() {
        return limitedCopies;
    }

    public boolean isExchangeBuyGoods() {
        return exchangeBuyGoods;
    }

    public void setExchangeBuyGoods(boolean exchangeBuyGoods) {
        this.exchangeBuyGoods = exchangeBuyGoods;
    }

    public long getPrePackageedAmt() {
        return prePackageedAmt;
    }

    public void setPrePackageedAmt(long prePackageedAmt) {
        this.prePackageedAmt = prePackageedAmt;
    }

    public String getBefourCalcModel() {
        return befourCalcModel;
    }

    public void setBefourCalcModel(String befourCalcModel) {
        this.befourCalcModel = befourCalcModel;
    }

    public String getCalcModel() {
        return calcModel;
    }

    public void setCalcModel(String calcModel) {
        this.calcModel = calcModel;
    }

    public String getArticleNumber() {
        return articleNumber;
    }

    public String getGoodsPromotionWay() {
        return goodsPromotionWay;
    }

    public void setGoodsPromotionWay(String goodsPromotionWay) {
        this.goodsPromotionWay = goodsPromotionWay;
    }

    public long getOrderPrice() {
        return orderPrice;
    }

    public long getCostPrice() {
        return costPrice;
    }

    public boolean isOverSold() {
        return overSold;
    }

    public boolean isTakeSelf() {
        return takeSelf;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getDishPrintState() {
        return dishPrintState;
    }

    public void setDishPrintState(String dishPrintState) {
        this.dishPrintState = dishPrintState;
    }

    public boolean isUseWeightNum() {
        return useWeightNum;
    }

    public String getGoodsDisName() {
        return goodsDisName;
    }

    public void setGoodsDisName(String goodsDisName) {
        this.goodsDisName = goodsDisName;
    }

    public long getProductPrice() {
        return productPrice;
    }

    public boolean isPreDiscountAmt() {
        return preDiscountAmt;
    }

    public boolean isCollisionDiscount() {
        return collisionDiscount;
    }

    public long getSellProductCount() {
        return sellProductCount;
    }

    public double getAddSaleNum() {
        return addSaleNum;
    }

    public boolean isFormulaStockType() {
        return formulaStockType;
    }

    public boolean isPckOption() {
        return pckOption;
    }

    public long getLunchBoxFee() {
        return lunchBoxFee;
    }

    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    public boolean getStartSellPrice() {
        return startSellPrice;
    }

    public boolean isStartSellPrice() {
        return startSellPrice;
    }

    public long getExtraProductPrice() {
        return extraProductPrice;
    }

    public long getExtraProductDisPrice() {
        return extraProductDisPrice;
    }

    public String getSpecNames() {
        return specNames;
    }

    public String getJsonData() {
        return jsonData;
    }

    public long getTaxBefourPrice() {
        return taxBefourPrice;
    }

    public void setTaxBefourPrice(long taxBefourPrice) {
        this.taxBefourPrice = taxBefourPrice;
    }

    public long getTaxAfterPrice() {
        return taxAfterPrice;
    }

    public void setTaxAfterPrice(long taxAfterPrice) {
        this.taxAfterPrice = taxAfterPrice;
    }

    public boolean isMustSelectSpec() {
        return mustSelectSpec;
    }

    public long getAvgPurchasePrice() {
        return avgPurchasePrice;
    }

    public String getCommissionType() {
        return commissionType;
    }

    public String getSalesCommission() {
        return salesCommission;
    }

    public long getTmpPrice() {
        return tmpPrice;
    }

    public void setTmpPrice(long tmpPrice) {
        this.tmpPrice = tmpPrice;
    }

    public boolean isPackage() {
        return isPackage;
    }

    public String getGoodsNameWithAlias() {
        return goodsNameWithAlias;
    }

    public void setCartSplitGoods(boolean cartSplitGoods) {
        this.cartSplitGoods = cartSplitGoods;
    }
}
