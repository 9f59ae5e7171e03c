/*
 * Stores one order line as an ObjectBox entity: a dish, a package, a dish inside a package, a tax
 * line, a surcharge or another typed row. Flag methods read its string codes. Union details,
 * standard data and bill items travel in extJson. packageExtJson writes them before a put unless
 * useLastExtJson asks to keep the stored text, and parseExtJson restores them and clears that
 * flag. addVersion raises offlineVersion, stamps dishUpdTm and can save the row at once through
 * ServerDBManager. The amount helpers derive totals from cashierDisPrice, goodsNumber and
 * goodsCashierDiscount.
 */
package com.talvatia.pay.server.model;

import android.text.TextUtils;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.jarmodel.DetailBillItemModel;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import java.util.Collections;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MealOrderProductModel extends SBaseModel {
    /**
     * A value above 100 is a cloud number; isSameModel compares lines by it only when both numbers
     * are above 100.
     */
    public long detailNo;
    /**
     * The fallback identity in isSameModel when either line has no cloud detailNo.
     */
    public String thirdDetailNo;
    public String dishTalvatiaId;
    public String dishCrtTm;
    public String dishUpdTm;
    /**
     * "1" marks a package and "2" a dish inside one; withTaxIfno sets "0".
     */
    public String isPackageGoods;
    public List<MealOrderSpecModel> pkgSpecList;
    public long goodsDisPrice;
    public double packageNumber;
    /**
     * A double, so weighed lines can hold fractions; for a weighed dish, 0 or less means the
     * weight is not yet entered.
     */
    public double goodsNumber;
    public double pkgGoodsCopies;
    public String goodsName;
    /**
     * The unit price that getTotalDisAmt and getTotalCashierAmt multiply by goodsNumber.
     */
    public long cashierDisPrice;
    public List<MealOrderProductModel> packageDetailList;
    public List<MealOrderSpecModel> specList;
    public long goodsBasePrice;
    public long specExtraPrice;
    /**
     * Lombok does not generate a getter here because getTotalDisAmt is written below, so that
     * getter returns a computed value and not this field.
     */
    public long totalDisAmt;
    /**
     * Likewise, getTotalCashierAmt computes its value instead of returning this field.
     */
    public long totalCashierAmt;
    /**
     * "0" is a deleted line; withTaxIfno sets "1".
     */
    public String dishState;
    public String dishRefundTm;
    public String dishPrintState;
    public String dishPayState;
    public double preTaxAmt;
    public double freeCalcTaxAmt;
    public long freeInTaxAmount;
    public String detailCallTm;
    public String dishHasHurried;
    public String dishHurriedTm;
    public String dishHasFinish;
    public String dishServedTm;
    public String dishCashierId;
    public long goodsExtraPrice;
    public long goodsExtraDisPrice;
    /**
     * The ObjectBox id: 0 marks a new row, and a put assigns the next id.
     */
    @Id public long tableId;
    public List<OrderUnionDetailModel> unionDetailList;
    public double goodsCashierDiscount;
    public long goodsPrice;
    public String detailPayDate;
    public String addDishChannel;
    public String detailMemo;
    public String dishTransferTm;
    public long goodsId;
    // A line the cashier adds is confirmed, as the app's own order line (OrderParams) is.
    public String isDishConfirm = "1";
    public String thirdOrderNo;
    /**
     * While this is true, packageExtJson leaves extJson untouched; only parseExtJson sets it back
     * to false.
     */
    public boolean useLastExtJson;
    public List<MealOrderProductModel> pkgOptionGoodsList;
    public List<MealOrderSpecModel> optionSpecList;
    public String scteCartNo;
    /**
     * Decides the row kind: CUS_DEPOSIT, STANDARD_GOODS, GOODS_SERVICE_TIP, the tax and
     * minimum-cost codes, or the surcharge types in ProductConst.
     */
    public String detailType;
    public String dishUserMemo;
    public String dishCashierMemo;
    public String dishCancelReason;
    public String packageDishMemo;
    public String goodsUnit;
    public String stockZhUnit;
    public String kdsSpecInfo;
    public String isWeighGoods;
    public String dishHasPackage;
    public String isTempGoods;
    public String printSerialNo;
    public String kitchenPrint;
    public DetailStandardModel detailStandardData;
    public String crtTm;
    public String isFixedPriceGoods;
    public String detailModel;
    public String goodsDisType;
    public String isChangePrice;
    public boolean goodsDiscount;
    public String goodsPromotionType;
    public long promotionId;
    public String goodsPromotionWay;
    public String isOprByPad;
    public long goodsIndex;
    public long goodsMemberPrice;
    public long goodsPayAmt;
    public int onlyUpdateType;
    public String mealStdDelFlag;
    public int detailVersion;
    public long preCalculatedGoodsPayAmt;
    public String commissionType;
    public String salesCommissionRate;
    public String goodsEmployeeCommission;
    public String detailPayState;
    public String detailPaySsn;
    public long prePackageedAmt;
    public String disDiscountReason;
    public long goodsMemberPoints;
    public String calcModel;
    public String freeTaxRateStr;
    public String goodsBasket;
    public String cancelMinCostFlag;
    public long extraFee;
    public long packFee;
    public long serviceFee;
    public String isIncludeIncome;
    public long goodsPkgeRelateId;
    public long pkgGoodsExtraPrice;
    public double calcNumber;
    public List<DetailBillItemModel> billItemList;
    public long jarDetailNo;
    public String markPrint;
    public String goodsBarCode;
    public long purchasePrice;
    public long avgPurchasePrice;
    public String specialGoodsType;
    public String shopId;
    public String involvedTaxRateStr;
    public String serviceChargeId;
    /**
     * Raised by one on every addVersion call.
     */
    public long offlineVersion;
    /**
     * JSON text of Ext; it is rebuilt on each packageExtJson call unless useLastExtJson is set.
     */
    public String extJson;
    /** 套餐子菜所属套餐名、套餐明细号（KDS 用，不入库） */
    public String packageName;
    public String pkgDetailThridDetailNo;

    /** The fields kept in extJson. */
    private static class Ext {
        /**
         * Saved extJson is read back into these fields, so a rename or type change here affects
         * rows already stored.
         */
        List<OrderUnionDetailModel> unionDetailList;
        DetailStandardModel detailStandardData;
        List<DetailBillItemModel> billItemList;
    }

    /** A row read without its ext fields keeps the stored extJson as it is when put again. */
    @Override
    public void packageExtJson() {
        // Rebuilding from fields that were never parsed would overwrite the stored values, so the
        // stored text is written back as it is.
        if (useLastExtJson) {
            return;
        }
        Ext ext = new Ext();
        ext.unionDetailList = unionDetailList;
        ext.detailStandardData = detailStandardData;
        ext.billItemList = billItemList;
        extJson = ObjectJsonMapper.toJson(ext);
    }

    @Override
    public void parseExtJson() {
        // With null or empty extJson, or a null parse result, the three fields keep their current
        // values.
        Ext ext = TextUtils.isEmpty(extJson) ? null : ObjectJsonMapper.parseJsonObject(extJson, Ext.class);
        if (ext != null) {
            unionDetailList = ext.unionDetailList;
            detailStandardData = ext.detailStandardData;
            billItemList = ext.billItemList;
        }
        // This is cleared even when nothing was parsed, so the next packageExtJson rebuilds
        // extJson from the fields.
        useLastExtJson = false;
    }

    public void parseExtJsonForKDS() {
        // Behaves exactly like parseExtJson, including clearing useLastExtJson.
        parseExtJson();
    }

    public void addVersion(String updateTime) {
        // Only raises the version and stamps the time; saving is left to the caller.
        addVersion(false, updateTime);
    }

    /** Counts one version up and stamps the update time; intoDatabase saves the row at once. */
    public void addVersion(boolean intoDatabase, String updateTime) {
        offlineVersion++;
        if (!TextUtils.isEmpty(updateTime)) {
            dishUpdTm = updateTime;
        }
        // The save comes after the bump, so the stored row carries the new version and time; it
        // goes through the ServerDBManager singleton as a one-element list.
        if (intoDatabase) {
            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(Collections.singletonList(this));
        }
    }

    /** 菜名加规格，例如 "Noodles(Large/Spicy)" */
    public String getGoodsNameWithSpec() {
        StringBuilder sb = new StringBuilder();
        // Specs that are not normal or have no description are skipped; if none remain, goodsName
        // comes back bare, even when it is null.
        if (specList != null) {
            for (MealOrderSpecModel spec : specList) {
                if (spec.isSpecNormal() && !TextUtils.isEmpty(spec.getSpecDetailDesc())) {
                    // A slash goes before every part except the first, which gives "Large/Spicy".
                    sb.append(sb.length() > 0 ? "/" : "").append(spec.getSpecDetailDesc());
                }
            }
        }
        return sb.length() > 0 ? goodsName + "(" + sb + ")" : goodsName;
    }

    /** The line's amount at its price, before the cashier's discount on it. */
    public long getTotalDisAmt() {
        // The product is a double and Math.round rounds half up to a long; for example, 1333 at
        // 1.5 gives 1999.5, which rounds to 2000.
        return Math.round(cashierDisPrice * goodsNumber);
    }

    /** The line's amount after the cashier's discount rate on it (goodsCashierDiscount, in percent). */
    public long getTotalCashierAmt() {
        // The unit price is discounted and rounded first, then multiplied by the quantity and
        // rounded again. For example, 1999 at 85 gives 1699.15, which rounds to 1699, and 2 units
        // give 3398.
        return Math.round(Math.round(cashierDisPrice * goodsCashierDiscount / 100) * goodsNumber);
    }

    public boolean isPackage() {
        return "1".equals(isPackageGoods);
    }

    /** A dish inside a package; its thirdOrderNo is the package's thirdDetailNo. */
    public boolean isPackageChind() {
        return "2".equals(isPackageGoods);
    }

    public boolean isTempPackage() {
        return isPackage() && "1".equals(isTempGoods);
    }

    public boolean isDelete() {
        // Only "0" means deleted; null or any other value counts as a live line.
        return "0".equals(dishState);
    }

    public boolean isDepositProduct() {
        return "CUS_DEPOSIT".equals(detailType);
    }

    public boolean isFinshStateDish() {
        return "1".equals(dishHasFinish);
    }

    /** "2": the dish waits until it is called to the kitchen. */
    public boolean isWaitCallDish() {
        return "2".equals(dishHasHurried);
    }

    public boolean isBefourPay() {
        return "1".equals(detailModel);
    }

    public boolean isDishPay() {
        return "1".equals(dishPayState);
    }

    public boolean isTableLevel() {
        return "STANDARD_GOODS".equals(detailType);
    }

    public boolean isServiceTip() {
        return "GOODS_SERVICE_TIP".equals(detailType);
    }

    public boolean isSurchargeProduct() {
        // Membership in ProductConst's surcharge type list decides this.
        return ProductConst.ALL_PRODUCT_GOODS_SURCHARGE.contains(detailType);
    }

    public boolean isTaxFeeProduct() {
        return "CUS_TAXFEE".equals(detailType);
    }

    public boolean isTaxNewFeeProduct() {
        return "CUS_NEW_TAXFEE".equals(detailType);
    }

    public boolean isTaxType() {
        // Three tax row types count here, but withTaxIfno only ever sets CUS_TAXFEE.
        return isTaxFeeProduct() || isTaxNewFeeProduct() || "CUS_NAFREE_TAXFEE".equals(detailType);
    }

    public boolean isMinFeeProduct() {
        return "CUS_MINCOST".equals(detailType);
    }

    public boolean isMinCostCanceled() {
        return isMinFeeProduct() && "1".equals(cancelMinCostFlag);
    }

    public boolean isMiniAppNotPay() {
        // A mini-app line that must be paid before (detailModel "1") but does not yet have
        // dishPayState "1".
        return DataConstants.ChannelType.FyMinApp.contains(addDishChannel) && isBefourPay() && !isDishPay();
    }

    /** Rows added from the mini-app count only once the shop has confirmed them. */
    public boolean wxDishConfirm() {
        // Lines from other channels always pass. Because isDishConfirm defaults to "1", a mini-app
        // line fails only when that field was set to something else.
        return !DataConstants.ChannelType.FyMinApp.contains(addDishChannel) || "1".equals(isDishConfirm);
    }

    /** "9" is the conflict value of goodsPromotionWay. */
    public boolean isCollisionDiscount() {
        return "9".equals(goodsPromotionWay);
    }

    public boolean isFixedPriceGoods() {
        return "1".equals(isFixedPriceGoods);
    }

    /** Priced by a pre-estimated amount (the calc models of PRE_AMT_LIST). */
    public boolean isPrePackageGoods() {
        return DataConstants.ProductAmtCalc.PRE_AMT_LIST.contains(calcModel);
    }

    public boolean hasMealStdDelFlag() {
        return "1".equals(mealStdDelFlag);
    }

    /** The same dish: the same cloud detail number, or else the same third-party detail number. */
    public boolean isSameModel(MealOrderProductModel other) {
        // A null line never matches.
        if (other == null) {
            return false;
        }
        // When both lines have cloud numbers, only those are compared, even if the third numbers
        // agree; for example, 501 and 502 do not match.
        if (detailNo > 100 && other.detailNo > 100) {
            return detailNo == other.detailNo;
        }
        // An empty or null thirdDetailNo on this line never matches anything.
        return !TextUtils.isEmpty(thirdDetailNo) && thirdDetailNo.equals(other.thirdDetailNo);
    }

    /** Makes this row the order's tax line for the given tax. */
    public void withTaxIfno(OrderTaxInfoModel taxInfoModel) {
        // taxInfoModel must not be null. Only the fields set below change; goodsId, extJson and
        // the rest keep their values.
        detailType = "CUS_TAXFEE";
        goodsName = taxInfoModel.getTaxTypeName();
        goodsNumber = 1;
        // All three amounts take the tax amount, so with a quantity of 1 the line totals exactly
        // that tax.
        goodsPrice = taxInfoModel.getTaxAmount();
        goodsBasePrice = taxInfoModel.getTaxAmount();
        goodsPayAmt = taxInfoModel.getTaxAmount();
        preTaxAmt = taxInfoModel.getPreTaxAmt();
        dishState = "1";
        isPackageGoods = "0";
    }

    /** A weighed dish whose weight is not entered yet (no positive quantity). */
    public boolean isWeighNoConfirm() {
        // For example, a weighed line at 0.35 counts as entered, while 0 does not.
        return "1".equals(isWeighGoods) && goodsNumber <= 0;
    }
}
