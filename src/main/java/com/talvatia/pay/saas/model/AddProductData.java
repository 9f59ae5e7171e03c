/*
 * Serializable holder for a product being added, grouping goods details, cashier display info,
 * unit conversion, pricing, stock and tax fields. updatePic pushes one picture into both nested
 * info objects. reqBefourData walks the spec lists of both goodsInfo and cashierInfo through
 * handleData, clearing template links and sell-out state. Each step checks its nested object for
 * null, so partly filled data is accepted.
 */
package com.talvatia.pay.saas.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class AddProductData implements Serializable {

    public Integer counterId;

    public List<TScteGoodsAlias> goodsAliasList;

    public GoodsUnitConversion goodsUnitConversion;

    public long menuId;
    public long goodsId;
    public String shopId;
    public String goodsName;
    public String goodsNameEn;
    public String goodsNameFullEn;
    public String typeId;
    public String goodsBrand;
    public String goodsCount;
    public String goodsDesc;
    public String goodsPluCode;
    public String supportCashier;
    public String markPrint;
    public int goodsSn;
    public String code;
    public String barCode;
    public String multiBarCode;
    public List<String> barCodeList;
    public String isFixedPriceGoods;
    public String financeTypeId;
    public BigDecimal costPrice;
    public BigDecimal purchasePrice;
    public long price;
    public long discountPrice;
    public GoodsInfo goodsInfo;
    public CashierInfo cashierInfo;
    public BigDecimal lunchBoxFee;
    public String supportOrdering;
    public List<Long> stallIdList;
    public String isChangePrice;
    public String sellState;
    public String stockType;
    public BigDecimal initStockNum;
    public String multiMemberPoints;
    public String memberPrices;
    public String wholesalePrices;
    public String isWeighGoods;
    public String stockUnit;
    public String mchntCd;
    public String formulaSpec;
    public BigDecimal grossRate;
    public String suppliers;
    public String termFlag;
    public String isOwnPurchase;
    public BigDecimal warehouseGrossRate;
    public String commissionType;
    public BigDecimal salesCommission;
    public String goodsPurchaseUnit;
    public String isShelfLife;
    public BigDecimal shelfLife;
    public List<String> goodsDetailPics;
    public String overSold;
    public String goodsLogoList;
    public String articleNumber;
    public BigDecimal lyRebate;
    public String sellMethod;
    public String unionPayCouponId;
    public String producer;
    public String goodsType;
    public String goodsTaxRate;
    public String inTaxRate;
    public List<String> printerList;

    /**
     * Sets the tiny cashier picture and the goods logo to the same value, skipping whichever
     * holder is null; goodsPicture is then reassigned from getRealGoodsPicture after the logo
     * changes.
     */
    public void updatePic(String pic) {
        if (cashierInfo != null) {
            cashierInfo.goodsPicTiny = pic;
        }
        if (goodsInfo != null) {
            goodsInfo.goodsLogo = pic;
            // Must come after the goodsLogo assignment so the recomputed picture is taken once the
            // new logo is in place.
            goodsInfo.goodsPicture = goodsInfo.getRealGoodsPicture();
        }
    }

    /**
     * True only for the exact string "01"; null, "1" or any other value gives false.
     */
    public boolean isSupportOrder() {
        return "01".equals(supportOrdering);
    }

    /**
     * Conversion figures for one goods item across purchase, ordering, stock, inventory, formula
     * and cost units, with warehouse and shop purchase prices.
     */
    public static class GoodsUnitConversion implements Serializable {
        public long goodsId;
        public String purchaseUnit;
        public BigDecimal purchaseCount;
        public BigDecimal purchaseConvertCount;
        public String orderingUnit;

        public BigDecimal warehousePurPrice;
        public BigDecimal shopPurPrice;
        public String stockUnit;
        public BigDecimal inventoryCount;
        public String inventoryUnit;
        public BigDecimal inventoryConvertCount;
        public BigDecimal formulaCount;
        public String formulaUnit;
        public BigDecimal formulaConvertCount;
        public String costUnit;
        public String mchntCd;
    }


    /**
     * 清除规格及规格明细关联的模板ID和售罄状态
     */
    public void reqBefourData() {
        // The goods spec list and the cashier spec list are handled separately, so both copies end
        // up cleared when both are present.
        if (goodsInfo != null) {
            handleData(goodsInfo.specInfoList);
        }
        if (cashierInfo != null) {
            handleData(cashierInfo.specInfoList);
        }
    }

    /**
     * For every spec, sets the template link to 0; for each detail item, sets its template link to
     * 0 and its sell state and sell-out flag to null.
     */
    private void handleData(List<ShopSpecModel> specInfoList) {
        // A null or empty list is skipped, so calling this with no specs changes nothing.
        if (specInfoList != null && !specInfoList.isEmpty()) {
            for (ShopSpecModel spec : specInfoList) {
                // 这里需要清零
                spec.setRelateSpecTempId(0L);
                // Specs without detail items only have their own template link reset.
                if (spec.getDetailList() != null && !spec.getDetailList().isEmpty()) {
                    for (ShopSpecItemModel item : spec.getDetailList()) {
                        // 这里需要清零
                        item.setRelateDetailTempId(0L);
                        // Null rather than a default value, so the sell state and sell-out flag
                        // are left unset instead of being marked as not sold out.
                        item.setSellState(null);
                        item.setIsSellOut(null);
                    }
                }
            }
        }
    }
}
