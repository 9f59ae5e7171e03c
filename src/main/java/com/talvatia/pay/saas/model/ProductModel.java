/*
 * Models a product both as catalogue data and as a cart line. Specs come from the product's JSON
 * through parseWithJSON, or through parsePckJSON for a package and parseChildProducts for a parent
 * product; each can replace specList. The spec-based methods read specList: getSelectSpecItems
 * fills any spec not yet picked with its default items, getTotalItemAmt sums the picked items, and
 * the unit price is discountPrice plus that sum. refreshUUID turns the goods id and picks into a
 * cart line key. Many flags are strings in which only "1" means yes.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.saas.order.client.data.GoodsPromotionData;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品：本地库（ObjectBox，见 ProductModel_）与服务端商品 JSON；json 保存原文，parseWithJSON 由它解析规格与分类
 */
public class ProductModel extends DBBaseModel {
    /**
     * When empty, getProductSpecName builds the name from the main-language name and specNames
     * instead.
     */
    private String productSpecName;
    public DetailStandardModel standardModel;
    private String packageDishMemo;
    /**
     * Picked items per spec id, kept in insertion order; a parent product's child spec uses
     * goodsId as its key. getSelectSpecItems adds missing specs to this map, so reading it through
     * the getter can change it.
     */
    private LinkedHashMap<Long, List<SpecItemModel>> selectSpecItems = new LinkedHashMap<>();
    /**
     * Also serves as this product's id (see getId) and as the spec id that parseChildProducts
     * gives the child spec.
     */
    private long goodsId;
    /**
     * Only "1" makes isFixedPriceGoods true.
     */
    private String fixedPriceGoods;
    private boolean waitCall;
    /**
     * An empty or null value falls back to goodsName in the getter.
     */
    private String goodsNameMainLanguage;
    private boolean printDone;
    private String disDiscountReason;
    /**
     * Unit price after the cashier's discount, returned by getProductPrice. parseWithJSON resets
     * it to the spec price.
     */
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
    /**
     * resetPromotion clears this together with promotionId, promotionDiscount and promotionMemo.
     */
    private GoodsPromotionData promotionModel;
    /**
     * Stored names, returned by getSpecMakeNames only when the picks give no text.
     */
    private String specMakeNames;
    /**
     * Derived value: updateGoodsExtraDisPrice sets it from goodsExtraPrice and cashierDiscount.
     */
    private long goodsExtraDisPrice;
    private boolean dishPackage;
    /**
     * Written by refreshPackageChildNames.
     */
    private String packageGoodsDesc;
    private boolean promotionDiscount;
    private boolean gasCanChangePromotion;
    private String stockUnitMainLanguage;
    private boolean gasProduct;
    private double goodsCount;
    private String barCode;
    private long preTotalAmt;
    private long preTotalDisAmt;
    /**
     * A percentage: 100 means no discount, and 85 means 85% of the price is charged.
     */
    private double cashierDiscount;
    private boolean noMainSpcProduct;
    /**
     * When true, isSellCount is true whatever the sold-out fields say.
     */
    private boolean sellCount;
    /**
     * A number kept as text, parsed by isSellCount.
     */
    private String saleCopiesLimit;
    /**
     * An empty value falls back to stockUnit in getTmpUnit.
     */
    private String tmpUnit;
    private String tmpGoodsSn;
    private String pgUnit;
    private long promotionId;
    private long tmpGoodsAmt;
    private long memberPoints;
    /**
     * The product's own unit price without spec items. getGoodsSpecsPrice adds the items' amounts
     * to it.
     */
    private long discountPrice;
    /**
     * Cart line key, null until refreshUUID builds it.
     */
    private String uuid;
    private String thirdDetailNo;
    private boolean parentProduct;
    /**
     * The child picked by updateChildSpecItems. When set, cartGoodsId, and so the cart key, use
     * its goods id.
     */
    private ProductModel selectChindModel;
    private String memberPrices;
    private String multiMemberPoints;
    /**
     * Input to updateGoodsExtraDisPrice.
     */
    private long goodsExtraPrice;
    /**
     * Maps alias type to alias text for getGoodsNameWithAlias; it may be null.
     */
    private Map<String, String> goodsAliasMap;
    private long parentGoodsId;
    private long goodsSn;
    private long relateGoodsId;
    /**
     * Filled from "typeIdArr" by parseWithJSON. PrintDeviceModel matches type-bound printers
     * against it.
     */
    private long[] typeIdArray;
    private String confSpecGoods;
    private String plateId;
    private String goodsPluCode;
    private String goodsName;
    private String updateTime;
    private String takeOut;
    private String sellState;
    /**
     * Only "1" means sold out. isSellCount and isNotSell then tell a limited sale from no sale at
     * all.
     */
    private String isSellOut;
    private String requiredAttr;
    private String isAgeLimit;
    private String goodsDesc;
    private String goodsPicTiny;
    private String formulaType;
    /**
     * Only "1" marks a temporary product, whose name and cashier price then go into the cart key.
     */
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
    /**
     * Only "1" makes isPackage true, which stops getSpecMakeNames from listing the picks.
     */
    private String isPackageGoods;
    /**
     * Only "1" makes hasShelfLife true.
     */
    private String isShelfLife;
    private String isChangePrice;
    private String hasSplitFormula;
    private String hasFormula;
    private String specialGoodsType;
    private String isFirstOrder;
    private String instantInput;
    private List<String> barCodeList;
    /**
     * Matched against a printer's stalls by PrintDeviceModel.isUseStalls.
     */
    private List<String> stallsList;
    /**
     * Raw product JSON read by parseWithJSON and parsePckJSON. When it is empty, both return
     * without changing anything.
     */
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
    /**
     * Divisor for purchase units in getCanInStockNum. hasGoodsPurchaseUnit requires it to be above
     * 0, which keeps that division away from zero.
     */
    private long goodsConvertScale;
    private String stockZhUnit;
    public List<OrderCommissionModel> commissionCalcList;
    /**
     * Starts empty. Each parser that runs can swap in a new list, and the spec-based methods read
     * whichever list is current.
     */
    private List<ProductSpecModel> specList = new ArrayList<>();
    private boolean pkgItemProduct;
    /**
     * When true, isNotSell is true whatever the sold-out fields say.
     */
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
    public boolean isParseJson;
    private boolean childProduct;
    private boolean labelPrint;
    private boolean tempPackage;
    /**
     * A non-empty list makes fromPlate true.
     */
    public List<String> plateUUIDList;
    private int startSellCopies;
    private boolean changePriceProduct;
    private boolean validityPeriod;
    /**
     * Second-language name. getGoodsNameBySubLanguage hides it when it is empty or equal to the
     * main name.
     */
    private String goodsNameBySubLanguage;
    private String posColor;
    private boolean takeSelfSpec;
    /**
     * Only "1" makes hasStockLimit true.
     */
    private String stockLimit;
    private double pgStockCount;
    private double tmpStockCount;
    private boolean supportWholesale;
    private long wholesalePrice;
    private String batchNumber;
    private double saleCopiesLimitNum;
    private long price;
    /**
     * Divisor in caulNoMainSpcProdcuCount; a value of 0 or below leaves the count unchanged.
     */
    private double specStockConvert;
    private long mainSpecGoodsId;
    /**
     * Transient, so Java serialization and Gson's default settings leave it out. parseWithJSON
     * sets it again from the JSON.
     */
    private transient JSONArray collisionGoodsRuleJsonArray;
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
    public String goodsBasket;
    private boolean preDiscountAmt;
    private boolean collisionDiscount;
    private long sellProductCount;
    /**
     * A value of 0 or below means a step of 1 in getAddSaleNum.
     */
    private double addSaleNum;
    private boolean formulaStockType;
    private boolean pckOption;
    private long lunchBoxFee;
    private boolean useCoupon;
    /**
     * Lowest price the product may sell at; a value of 0 or below means no limit.
     */
    private long startSellPrice;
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
    /**
     * A price typed in for a stock line. Above 0, it wins in getTmpStockPrice.
     */
    private long tmpPrice;
    private String goodsNameWithAlias;
    private boolean cartSplitGoods;
    private long tmpStockPrice;
    private boolean isWeighGoods;
    /**
     * Starts empty. parseChildProducts replaces it, using an empty list when the store returns
     * null.
     */
    private List<ProductModel> childProductList = new ArrayList<>();

    /**
     * 未单独设置时为“名称”或“名称/规格”
     */
    public String getProductSpecName() {
        // With productSpecName empty, goods "Tea" with specNames "Large" gives "Tea/Large", and
        // with no specNames just "Tea".
        if (TextUtils.isEmpty(productSpecName)) {
            return TextUtils.isEmpty(specNames) ? getGoodsNameMainLanguage() : getGoodsNameMainLanguage() + "/" + specNames;
        }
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

    /**
     * Each spec of the product has its list of picked items; a spec not picked yet starts with its
     * default items.
     */
    public LinkedHashMap<Long, List<SpecItemModel>> getSelectSpecItems() {
        // Only adds entries: a spec already in the map keeps its picks, even an empty list. A null
        // map is returned as null.
        if (selectSpecItems != null && specList != null) {
            for (ProductSpecModel spec : specList) {
                if (!selectSpecItems.containsKey(spec.getSpecId())) {
                    // Copies the spec's default items, so later edits to this pick list leave the
                    // spec's own list alone.
                    selectSpecItems.put(spec.getSpecId(), new ArrayList<>(spec.getBestSelectSpecItems()));
                }
            }
        }
        return selectSpecItems;
    }

    public void setSelectSpecItems(LinkedHashMap<Long, List<SpecItemModel>> selectSpecItems) {
        this.selectSpecItems = selectSpecItems;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getFixedPriceGoods() {
        return fixedPriceGoods;
    }

    public void setFixedPriceGoods(String fixedPriceGoods) {
        this.fixedPriceGoods = fixedPriceGoods;
    }

    public boolean isWaitCall() {
        return waitCall;
    }

    public String getGoodsNameMainLanguage() {
        return TextUtils.isEmpty(goodsNameMainLanguage) ? goodsName : goodsNameMainLanguage;
    }

    public void setGoodsNameMainLanguage(String goodsNameMainLanguage) {
        this.goodsNameMainLanguage = goodsNameMainLanguage;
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

    /**
     * The unit price with the picked spec items: the product's price plus the items' prices.
     */
    public long getGoodsSpecsPrice() {
        // getTotalItemAmt first fills unpicked specs with their defaults, so the price includes
        // default items: 1200 plus items worth 300 gives 1500.
        return discountPrice + getTotalItemAmt();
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

    /**
     * The picked spec items by name, as a cart line shows them under the product ("Large,Less sugar"); a
     * package's items and a parent product's child show as lines and names of their own.
     */
    public String getSpecMakeNames() {
        StringBuilder names = new StringBuilder();
        // A package's picks are named by refreshPackageChildNames instead, so for a package this
        // returns specMakeNames.
        if (selectSpecItems != null && !isPackage()) {
            for (Map.Entry<Long, List<SpecItemModel>> entry : selectSpecItems.entrySet()) {
                // The key equal to goodsId is the child spec that parseChildProducts builds. The
                // Long key is unboxed for this comparison.
                if (entry.getKey() == goodsId) {
                    continue;
                }
                for (SpecItemModel item : entry.getValue()) {
                    names.append(names.length() > 0 ? "," : "").append(item.getDetailDesc());
                }
            }
        }
        // When no names are built (nothing picked, only the child spec, or a package), the stored
        // specMakeNames is returned, which may be null.
        return names.length() > 0 ? names.toString() : specMakeNames;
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
        // An empty main-language unit falls back to stockUnit.
        return TextUtils.isEmpty(stockUnitMainLanguage) ? stockUnit : stockUnitMainLanguage;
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

    /**
     * Sold out (isSellOut "1") with copies left to sell (saleCopiesLimit above 0): a limited sale.
     */
    public boolean isSellCount() {
        try {
            // && binds tighter than ||, so parsing happens only when sellCount is false and
            // isSellOut is "1". A limit of "5" gives true and "0" gives false. A null or
            // non-numeric limit throws inside parseDouble, and the catch turns that into false.
            return sellCount || "1".equals(isSellOut) && Double.parseDouble(saleCopiesLimit) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public String getSaleCopiesLimit() {
        return saleCopiesLimit;
    }

    public void setSaleCopiesLimit(String saleCopiesLimit) {
        this.saleCopiesLimit = saleCopiesLimit;
    }

    public String getTmpUnit() {
        return TextUtils.isEmpty(tmpUnit) ? stockUnit : tmpUnit;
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

    public void setUuid(String uuid) {
        this.uuid = uuid;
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
        return getGoodsSpecsPrice();
    }

    /**
     * Sets the unit price with the picked spec items; the product's own price is what the items
     * leave.
     */
    public void setGoodsSpecsAmt(long goodsSpecsAmt) {
        // The reverse of getGoodsSpecsPrice: with items worth 300, setting 1500 stores 1200, and
        // reading it back gives 1500. Set the picks before calling, because the item total is
        // taken now; later pick changes move the price read back, not discountPrice.
        this.discountPrice = goodsSpecsAmt - getTotalItemAmt();
    }

    public Map<String, String> getGoodsAliasMap() {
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

    /**
     * Sold out (isSellOut "1") with no copies left to sell.
     */
    public boolean isNotSell() {
        // With isSellOut "1", a saleCopiesLimit of "0" means not sellable and "5" means sellable.
        // With isSellOut "0", the product is sellable unless notSell is set.
        return notSell || "1".equals(isSellOut) && !isSellCount();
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
        return "1".equals(tempGoods);
    }

    public boolean isTempPackage() {
        return tempPackage;
    }

    public void setTempPackage(boolean tempPackage) {
        this.tempPackage = tempPackage;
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

    /**
     * The picked spec items' prices, each times its count.
     */
    public long getTotalItemAmt() {
        long total = 0;
        // Called for its side effect of adding default picks. The loop then reads the same map
        // through the field.
        if (getSelectSpecItems() != null) {
            for (List<SpecItemModel> items : selectSpecItems.values()) {
                for (SpecItemModel item : items) {
                    total += AmtHelps.goodsTotalAmt(item.getPrice(), item.count);
                }
            }
        }
        // Nothing picked, or a null map, gives 0.
        return total;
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

    public double getPgStockCount() {
        return pgStockCount;
    }

    public double getTmpStockCount() {
        return tmpStockCount;
    }

    public void setTmpStockCount(double tmpStockCount) {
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

    /**
     * The unit price a line sells at, the cashier's discount taken (an order line's cashierDisPrice: it differs from
     * goodsPrice when the line is discounted, and CartHelps.getCartModelByProductParam rebuilds the line with it).
     */
    public long getProductPrice() {
        return cashierDisAmt;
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

    /**
     * The step a cart line's count goes up or down by: the product's own, else 1.
     */
    public double getAddSaleNum() {
        return addSaleNum > 0 ? addSaleNum : 1;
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

    public long getStartSellPrice() {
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

    public String getGoodsNameWithAlias() {
        return goodsNameWithAlias;
    }

    public void setCartSplitGoods(boolean cartSplitGoods) {
        this.cartSplitGoods = cartSplitGoods;
    }

    public long getTmpStockPrice() {
        return tmpStockPrice;
    }

    public void setTmpStockPrice(long tmpStockPrice) {
        this.tmpStockPrice = tmpStockPrice;
    }

    public boolean isWeighGoods() {
        return isWeighGoods;
    }

    public List<ProductModel> getChildProductList() {
        return childProductList;
    }

    /**
     * Returns goodsId, so two instances of the same goods share an id even when their picks
     * differ.
     */
    @Override
    public long getId() {
        return goodsId;
    }

    public boolean isFixedPriceGoods() {
        return "1".equals(fixedPriceGoods);
    }

    public boolean isPackage() {
        return "1".equals(isPackageGoods);
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Reads the specs and the types from the product's JSON. The cashier price starts at the spec
     * price, with no cashier discount (100).
     */
    @Override
    public void parseWithJSON() {
        // Empty JSON leaves every field, including the cashier price, unchanged.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // A missing "typeIdArr" keeps the old typeIdArray. optLong gives 0 for an entry that
            // is not a number.
            JSONArray types = obj.optJSONArray("typeIdArr");
            if (types != null) {
                typeIdArray = new long[types.length()];
                for (int i = 0; i < types.length(); i++) {
                    typeIdArray[i] = types.optLong(i);
                }
            }
            JSONArray specs = obj.optJSONArray("specInfoList");
            // specList is replaced only when "specInfoList" is present. Each spec gets the goods
            // id and its own JSON text for ProductSpecModel to read.
            if (specs != null) {
                specList = new ArrayList<>();
                for (int i = 0; i < specs.length(); i++) {
                    ProductSpecModel spec = new ProductSpecModel();
                    spec.setGoodsId(goodsId);
                    spec.setJson(specs.optJSONObject(i).toString());
                    specList.add(spec);
                }
            }
            // optJSONArray gives null when the key is missing, so a product without rules clears
            // any earlier array.
            collisionGoodsRuleJsonArray = obj.optJSONArray("collisionGoodsRuleList");
        } catch (JSONException e) {
            // Values set before the failure stay. If the text is not JSON at all, nothing above
            // changes.
            e.printStackTrace();
        }
        // These lines run after the catch as well, and after specList is set, so the cashier price
        // includes the default items of the new specs: a 1200 product with a 300 default item
        // starts at 1500.
        cashierDiscount = 100;
        cashierDisAmt = getGoodsSpecsPrice();
    }

    public void parsePckJSON() {
        parsePckJSON(true);
    }

    /**
     * Reads a package's option groups from the product's JSON; each is a spec of the package.
     */
    public void parsePckJSON(boolean isSKUType) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // Invalid JSON throws here, before specList is touched, so the old list stays.
            JSONArray options = new JSONObject(json).optJSONArray("packageOptionList");
            // Reset before the null check, so without "packageOptionList" the package ends up with
            // no specs.
            specList = new ArrayList<>();
            if (options == null) {
                return;
            }
            for (int i = 0; i < options.length(); i++) {
                ProductSpecModel spec = new ProductSpecModel();
                spec.setGoodsId(goodsId);
                // Each option object and the isSKUType flag are handed to ProductSpecModel, which
                // reads them.
                spec.parseWithPckJSON(options.optJSONObject(i), isSKUType);
                specList.add(spec);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A parent product's children make one spec of it, whose id is the parent's goods id and whose
     * items are the children.
     */
    public void parseChildProducts() {
        // Needs goodsId to be set. A null answer from SqliteProductManager becomes an empty list,
        // and a parent with no children still gets a spec, with no items.
        List<ProductModel> children = SqliteProductManager.getInstance().findChildProducts(goodsId);
        childProductList = children == null ? new ArrayList<>() : children;
        List<SpecItemModel> items = new ArrayList<>();
        for (ProductModel child : childProductList) {
            SpecItemModel item = new SpecItemModel();
            // The spec id is the parent's goodsId and the detail id is the child's goodsId, which
            // is what updateChildSpecItems matches on.
            item.setSpecId(goodsId);
            item.setSpecDetailId(child.getGoodsId());
            item.loadPkgProductModel(child);
            items.add(item);
        }
        ProductSpecModel spec = new ProductSpecModel();
        spec.setSpecId(goodsId);
        spec.setGoodsId(goodsId);
        spec.setSpecName(goodsName);
        spec.setSpecItemList(items);
        // Replaces specList, so specs read earlier by parseWithJSON are dropped.
        specList = new ArrayList<>();
        specList.add(spec);
    }

    /**
     * Picks the child product with the given goods id in the parent's child spec.
     */
    public void updateChildSpecItems(long childGoodsId) {
        // goodsId is a long, so this calls the long overload. The result is null until
        // parseChildProducts has built the child spec.
        ProductSpecModel spec = findSpecModel(goodsId);
        if (spec == null) {
            return;
        }
        for (SpecItemModel item : spec.getSpecItemList()) {
            // The first child whose goods id matches wins.
            if (item.getSpecDetailId() == childGoodsId) {
                List<SpecItemModel> list = new ArrayList<>();
                list.add(item);
                // Replaces the whole pick of the child spec with this one item. With no match, the
                // picks and selectChindModel stay as they were.
                selectSpecItems.put(goodsId, list);
                selectChindModel = item.productModel;
                return;
            }
        }
    }

    /**
     * The goods a cart line is counted under: the chosen child, or the product itself.
     */
    public long cartGoodsId() {
        return selectChindModel != null ? selectChindModel.getGoodsId() : goodsId;
    }

    public ProductSpecModel findSpecModel(Long specId) {
        // A null Long returns null instead of failing on unboxing.
        return specId == null ? null : findSpecModel(specId.longValue());
    }

    public ProductSpecModel findSpecModel(long specId) {
        if (specList == null) {
            return null;
        }
        for (ProductSpecModel spec : specList) {
            if (spec.getSpecId() == specId) {
                return spec;
            }
        }
        return null;
    }

    /**
     * Puts the picked spec items in the order of the product's specs.
     */
    public void sortSelectSpec() {
        if (selectSpecItems == null || specList == null) {
            return;
        }
        // Specs [A, B] with picks {B, X, A} become {A, B, X}: spec order first, then keys without
        // a spec in their old order.
        LinkedHashMap<Long, List<SpecItemModel>> sorted = new LinkedHashMap<>();
        for (ProductSpecModel spec : specList) {
            List<SpecItemModel> items = selectSpecItems.get(spec.getSpecId());
            if (items != null) {
                sorted.put(spec.getSpecId(), items);
            }
        }
        for (Map.Entry<Long, List<SpecItemModel>> entry : selectSpecItems.entrySet()) {
            if (!sorted.containsKey(entry.getKey())) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        selectSpecItems = sorted;
    }

    public void refreshUUID(int cartIndex) {
        refreshUUID(String.valueOf(cartIndex));
    }

    /**
     * A cart line's key: the goods (a temporary one with its name and price), its picked spec items and its place in
     * the cart.
     */
    public void refreshUUID(String cartIndex) {
        // Goods 12, or its chosen child, with one item of detail 5 and cart index 3 gives "12_5x"
        // + count + "#3". A temporary product also adds its name and cashier price, for example
        // "12_Teax1500".
        StringBuilder sb = new StringBuilder().append(cartGoodsId());
        if (isTempGood()) {
            sb.append('_').append(goodsName).append('x').append(cashierDisAmt);
        }
        // Walks the picks in map order, so the same picks in another order give a different key
        // unless sortSelectSpec ran first.
        if (selectSpecItems != null) {
            for (List<SpecItemModel> items : selectSpecItems.values()) {
                for (SpecItemModel item : items) {
                    sb.append('_').append(item.getSpecDetailId()).append('x').append(item.count);
                }
            }
        }
        // The index keeps two cart lines with identical picks apart.
        uuid = sb.append('#').append(cartIndex).toString();
    }

    /**
     * Names the picked items of a package, each with its count for the given number of packages.
     */
    public void refreshPackageChildNames(double count) {
        StringBuilder sb = new StringBuilder();
        if (selectSpecItems != null) {
            for (List<SpecItemModel> items : selectSpecItems.values()) {
                for (SpecItemModel item : items) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    // The count shown is the item's count times the number of packages: 1 per
                    // package for 3 packages shows 3, formatted by StringHelp.formatDoubleCount.
                    sb.append(item.getDetailDescMainLanguage()).append("x").append(StringHelp.formatDoubleCount(item.count * count));
                }
            }
        }
        // No picks give an empty string, not null.
        packageGoodsDesc = sb.toString();
    }

    /**
     * 使用称重的重量作为数量
     */
    public void useWeightNum() {
        useWeightNum = true;
    }

    public void useWeightNum(boolean useWeightNum) {
        this.useWeightNum = useWeightNum;
    }

    public void useBoxProduct(boolean boxProduct) {
        this.boxProduct = boxProduct;
    }

    /**
     * The line was added from a recognised plate.
     */
    public boolean fromPlate() {
        return plateUUIDList != null && !plateUUIDList.isEmpty();
    }

    public boolean showPreAmt() {
        // Both the flag and a positive total are needed: preAmt true with preTotalAmt 0 shows
        // nothing.
        return preAmt && preTotalAmt > 0;
    }

    public boolean hasShelfLife() {
        return "1".equals(isShelfLife);
    }

    public boolean hasStockLimit() {
        return "1".equals(stockLimit);
    }

    public boolean hasGoodsPurchaseUnit() {
        // Both a unit name and a scale above 0 are needed; only then does getCanInStockNum divide
        // by the scale.
        return !TextUtils.isEmpty(goodsPurchaseUnit) && goodsConvertScale > 0;
    }

    public boolean hasMemberPrice() {
        return memberPrice > 0;
    }

    public boolean hasMemberPoint() {
        return memberPoints > 0;
    }

    /**
     * The price a stock line is valued at: the price typed in, else the selling price when the
     * warehouse syncs prices, else the purchase price.
     */
    public long getTmpStockPrice(boolean synPrice, long scenesType) {
        // tmpPrice 0, synPrice true and discountPrice 800 give 800; with synPrice false,
        // purchasePrice is returned instead.
        if (tmpPrice > 0) {
            return tmpPrice;
        }
        return synPrice ? discountPrice : purchasePrice;
    }

    public double getCanInStockNum(int scenesType) {
        return getCanInStockNum(scenesType, false);
    }

    /**
     * The stock on hand, in purchase units when asked and the product has them.
     */
    public double getCanInStockNum(int scenesType, boolean purchaseUnit) {
        if (purchaseUnit && hasGoodsPurchaseUnit()) {
            // goodsCount 24 with a scale of 12 gives 2.0 purchase units. Without the flag or a
            // purchase unit, the result is 24.
            return goodsCount / goodsConvertScale;
        }
        return goodsCount;
    }

    /**
     * How many of this non-main spec product a stock count of the main product makes.
     */
    public double caulNoMainSpcProdcuCount(String curCount) {
        double count;
        try {
            // Null, empty or non-numeric text counts as 0.
            count = TextUtils.isEmpty(curCount) ? 0 : Double.parseDouble(curCount);
        } catch (NumberFormatException e) {
            count = 0;
        }
        // "10" with specStockConvert 2.5 gives 4.0. A convert of 0 or below returns 10 unchanged.
        return specStockConvert > 0 ? count / specStockConvert : count;
    }

    public void resetPromotion() {
        // Clears only the promotion itself; canChangePromotion and the price fields stay as they
        // are.
        promotionId = 0;
        promotionModel = null;
        promotionDiscount = false;
        promotionMemo = null;
    }

    /**
     * The extra charge after the cashier's discount (cashierDiscount is a percentage).
     */
    public void updateGoodsExtraDisPrice() {
        // goodsExtraPrice 250 at cashierDiscount 85 gives 250 × 85 / 100 = 212.5, rounded half up
        // to 213. The result is not kept current, so call this again after either input changes.
        goodsExtraDisPrice = BigDecimal.valueOf(goodsExtraPrice).multiply(BigDecimal.valueOf(cashierDiscount))
                .divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP).longValue();
    }

    public String getGoodsNameBySubLanguage() {
        return getGoodsNameBySubLanguage(false);
    }

    /**
     * The name in the second language, when the shop shows one; with brackets it is wrapped in them.
     */
    public String getGoodsNameBySubLanguage(boolean brackets) {
        // Null when there is no second-language name or it equals the main name, so the same text
        // is not shown twice.
        if (TextUtils.isEmpty(goodsNameBySubLanguage) || goodsNameBySubLanguage.equals(getGoodsNameMainLanguage())) {
            return null;
        }
        return brackets ? "(" + goodsNameBySubLanguage + ")" : goodsNameBySubLanguage;
    }

    public String getProductSpecNameSubLanguage(boolean brackets) {
        StringBuilder sb = new StringBuilder();
        if (selectSpecItems != null) {
            for (List<SpecItemModel> items : selectSpecItems.values()) {
                for (SpecItemModel item : items) {
                    // Items without a second-language description are skipped rather than left as
                    // empty slots.
                    if (!TextUtils.isEmpty(item.getDetailDescBySubLanguage())) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(item.getDetailDescBySubLanguage());
                    }
                }
            }
        }
        // Null when no item has one. With brackets, "Large,Less" becomes "(Large,Less)".
        if (sb.length() == 0) {
            return null;
        }
        return brackets ? "(" + sb + ")" : sb.toString();
    }

    public String getGoodsNameAndSubName(boolean brackets) {
        String sub = getGoodsNameBySubLanguage(brackets);
        String main = getGoodsNameMainLanguage();
        // Main name "Tea" with sub name "Cha": brackets give "Tea(Cha)" with no space; otherwise
        // "Tea" and "Cha" appear on two lines. With no sub name, the result is just "Tea".
        return TextUtils.isEmpty(sub) ? main : main + (brackets ? sub : "\n" + sub);
    }

    /**
     * The product's alias of a kind ("01" for the kitchen), or the given name when it has none.
     */
    public String getGoodsNameWithAlias(String aliasType, String defName) {
        // A null map, a missing type or an empty alias all return defName.
        String alias = goodsAliasMap == null ? null : goodsAliasMap.get(aliasType);
        return TextUtils.isEmpty(alias) ? defName : alias;
    }

    public void setWeighGoods(boolean weighGoods) {
        this.isWeighGoods = weighGoods;
    }

    /**
     * The product may be sold for its current price: no starting price is set, or the price is not
     * below it.
     */
    public boolean isStartSellPrice() {
        // startSellPrice 500 with discountPrice 450 gives false; with a start price of 0 or below,
        // any price passes. Only discountPrice is compared, not the price with spec items.
        return startSellPrice <= 0 || discountPrice >= startSellPrice;
    }
}
