/*
 * Holds one barcode search result, with its name, price and unit, and copies it onto a
 * ProductModel; the barcode itself is set separately through setBarcode.
 */
package com.talvatia.pay.saas.model;

public class SearchBarcodeProductModel extends BaseModel {
    private String barcode;
    private String goodsName;
    private long price;
    private String unit;

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Fills a temporary product from the barcode library's entry.
     */
    public void copyToProductModel(ProductModel model) {
        model.setBarCode(barcode);
        model.setGoodsName(goodsName);
        // The main-language name gets the same text, so it cannot differ from goodsName on the new
        // product.
        model.setGoodsNameMainLanguage(goodsName);
        // The result's price becomes the product's discount price.
        model.setDiscountPrice(price);
        model.setStockUnit(unit);
    }
}
