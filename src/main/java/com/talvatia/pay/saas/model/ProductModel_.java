/*
 * Describes the ProductModel entity to the ObjectBox store: its entity name and numeric id, one
 * Property per persisted field, which field is the key, how to read that key from an object, and
 * the factory for the cursors that read and write rows. The store and query code reach all of this
 * through the EntityInfo getters at the bottom, and each getter returns one of the static
 * constants. The static fields rely on Java initializing them in textual order. __INSTANCE is
 * built before the properties that receive it, and __ALL_PROPERTIES and __ID_PROPERTY come after
 * the properties they collect.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.db.converter.ListStringConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

/**
 * ProductModel entity - 商品
 */
public final class ProductModel_ implements EntityInfo<ProductModel> {

    /**
     * Name used for the entity inside the database; it equals the entity name, so either value
     * identifies the same entity.
     */
    public static final String __DB_NAME = "ProductModel";

    /**
     * Numeric id of this entity in the store's model; it ties this class to that model entry
     * rather than to the class name.
     */
    public static final int __ENTITY_ID = 58;

    public static final String __ENTITY_NAME = "ProductModel";

    public static final Class<ProductModel> __ENTITY_CLASS = ProductModel.class;

    /**
     * Supplies the ProductModelCursor instances through which the store puts and gets ProductModel
     * rows; one shared factory serves every cursor request.
     */
    public static final CursorFactory<ProductModel> __CURSOR_FACTORY = new ProductModelCursor.Factory();

    /**
     * Package-private because only getIdGetter hands it out; one stateless instance is reused for
     * every lookup.
     */
    static final ProductModelIdGetter __ID_GETTER = new ProductModelIdGetter();

    /**
     * Must stay above the Property fields: each property receives this instance while the class
     * initializes, and moving it below them would pass null.
     */
    public final static ProductModel_ __INSTANCE = new ProductModel_();

    /**
     * The second argument is the ordinal, the property's index in __ALL_PROPERTIES, and the third
     * is the property id in the store's model. Only this property passes true, which marks it as
     * the id property, and the last argument is its column name. The key is a primitive long.
     */
    public final static Property<ProductModel> goodsId =
        new Property<>(__INSTANCE, 0, 1, long.class, "goodsId", true, "goodsId");

    public final static Property<ProductModel> parentGoodsId =
        new Property<>(__INSTANCE, 1, 2, long.class, "parentGoodsId");

    public final static Property<ProductModel> confSpecGoods =
        new Property<>(__INSTANCE, 2, 3, String.class, "confSpecGoods");

    public final static Property<ProductModel> relateGoodsId =
        new Property<>(__INSTANCE, 3, 4, long.class, "relateGoodsId");

    public final static Property<ProductModel> plateId =
        new Property<>(__INSTANCE, 4, 5, String.class, "plateId");

    public final static Property<ProductModel> barCode =
        new Property<>(__INSTANCE, 5, 6, String.class, "barCode");

    public final static Property<ProductModel> goodsPluCode =
        new Property<>(__INSTANCE, 6, 7, String.class, "goodsPluCode");

    public final static Property<ProductModel> goodsName =
        new Property<>(__INSTANCE, 7, 8, String.class, "goodsName");

    public final static Property<ProductModel> updateTime =
        new Property<>(__INSTANCE, 8, 9, String.class, "updateTime");

    public final static Property<ProductModel> takeOut =
        new Property<>(__INSTANCE, 9, 10, String.class, "takeOut");

    public final static Property<ProductModel> sellState =
        new Property<>(__INSTANCE, 10, 11, String.class, "sellState");

    public final static Property<ProductModel> isSellOut =
        new Property<>(__INSTANCE, 11, 12, String.class, "isSellOut");

    public final static Property<ProductModel> requiredAttr =
        new Property<>(__INSTANCE, 12, 13, String.class, "requiredAttr");

    /**
     * Ordinals and ids are independent: isAgeLimit sits at ordinal 13 but has id 57, and
     * discountPrice at ordinal 14 has id 49. Reordering lines shifts ordinals only, while the id
     * is what links the field to stored data.
     */
    public final static Property<ProductModel> isAgeLimit =
        new Property<>(__INSTANCE, 13, 57, String.class, "isAgeLimit");

    public final static Property<ProductModel> discountPrice =
        new Property<>(__INSTANCE, 14, 49, long.class, "discountPrice");

    public final static Property<ProductModel> memberPoints =
        new Property<>(__INSTANCE, 15, 50, long.class, "memberPoints");

    public final static Property<ProductModel> memberPrice =
        new Property<>(__INSTANCE, 16, 51, long.class, "memberPrice");

    public final static Property<ProductModel> goodsDesc =
        new Property<>(__INSTANCE, 17, 14, String.class, "goodsDesc");

    public final static Property<ProductModel> goodsPicTiny =
        new Property<>(__INSTANCE, 18, 52, String.class, "goodsPicTiny");

    public final static Property<ProductModel> saleCopiesLimit =
        new Property<>(__INSTANCE, 19, 45, String.class, "saleCopiesLimit");

    public final static Property<ProductModel> formulaType =
        new Property<>(__INSTANCE, 20, 15, String.class, "formulaType");

    public final static Property<ProductModel> tempGoods =
        new Property<>(__INSTANCE, 21, 16, String.class, "tempGoods");

    /**
     * The only double-typed property, so goodsCount is the one field here that can hold fractional
     * quantities.
     */
    public final static Property<ProductModel> goodsCount =
        new Property<>(__INSTANCE, 22, 17, double.class, "goodsCount");

    public final static Property<ProductModel> specRelateCount =
        new Property<>(__INSTANCE, 23, 18, long.class, "specRelateCount");

    public final static Property<ProductModel> hasSpecRelate =
        new Property<>(__INSTANCE, 24, 19, boolean.class, "hasSpecRelate");

    public final static Property<ProductModel> isfinancialGroup =
        new Property<>(__INSTANCE, 25, 44, boolean.class, "isfinancialGroup");

    public final static Property<ProductModel> eatInState =
        new Property<>(__INSTANCE, 26, 20, String.class, "eatInState");

    public final static Property<ProductModel> markPrint =
        new Property<>(__INSTANCE, 27, 21, String.class, "markPrint");

    public final static Property<ProductModel> goodsSn =
        new Property<>(__INSTANCE, 28, 22, long.class, "goodsSn");

    public final static Property<ProductModel> stockType =
        new Property<>(__INSTANCE, 29, 23, String.class, "stockType");

    public final static Property<ProductModel> stockUnit =
        new Property<>(__INSTANCE, 30, 24, String.class, "stockUnit");

    public final static Property<ProductModel> isSellGoods =
        new Property<>(__INSTANCE, 31, 25, String.class, "isSellGoods");

    public final static Property<ProductModel> isFormulaGoods =
        new Property<>(__INSTANCE, 32, 26, String.class, "isFormulaGoods");

    public final static Property<ProductModel> goodsNameEn =
        new Property<>(__INSTANCE, 33, 27, String.class, "goodsNameEn");

    public final static Property<ProductModel> goodsNameFullEn =
        new Property<>(__INSTANCE, 34, 28, String.class, "goodsNameFullEn");

    public final static Property<ProductModel> isOwnPurchase =
        new Property<>(__INSTANCE, 35, 29, String.class, "isOwnPurchase");

    public final static Property<ProductModel> isPackageGoods =
        new Property<>(__INSTANCE, 36, 30, String.class, "isPackageGoods");

    public final static Property<ProductModel> isShelfLife =
        new Property<>(__INSTANCE, 37, 31, String.class, "isShelfLife");

    public final static Property<ProductModel> isChangePrice =
        new Property<>(__INSTANCE, 38, 32, String.class, "isChangePrice");

    public final static Property<ProductModel> hasSplitFormula =
        new Property<>(__INSTANCE, 39, 33, String.class, "hasSplitFormula");

    public final static Property<ProductModel> hasFormula =
        new Property<>(__INSTANCE, 40, 34, String.class, "hasFormula");

    public final static Property<ProductModel> specialGoodsType =
        new Property<>(__INSTANCE, 41, 35, String.class, "specialGoodsType");

    public final static Property<ProductModel> fixedPriceGoods =
        new Property<>(__INSTANCE, 42, 36, String.class, "fixedPriceGoods");

    public final static Property<ProductModel> isFirstOrder =
        new Property<>(__INSTANCE, 43, 42, String.class, "isFirstOrder");

    public final static Property<ProductModel> instantInput =
        new Property<>(__INSTANCE, 44, 43, String.class, "instantInput");

    /**
     * Stored as a 32-bit int, unlike the long-typed numeric fields around it.
     */
    public final static Property<ProductModel> hotLevel =
        new Property<>(__INSTANCE, 45, 56, int.class, "hotLevel");

    /**
     * Declared with String as its database type and List as the entity-side type.
     * ListStringConverter is named to turn one into the other, so queries on this property see the
     * stored String form.
     */
    public final static Property<ProductModel> barCodeList =
        new Property<>(__INSTANCE, 46, 48, String.class, "barCodeList",
            false, "barCodeList", ListStringConverter.class, List.class);

    /**
     * Uses the same String-to-List converter arrangement as barCodeList.
     */
    public final static Property<ProductModel> stallsList =
        new Property<>(__INSTANCE, 47, 46, String.class, "stallsList",
            false, "stallsList", ListStringConverter.class, List.class);

    public final static Property<ProductModel> json =
        new Property<>(__INSTANCE, 48, 37, String.class, "json");

    public final static Property<ProductModel> typeId =
        new Property<>(__INSTANCE, 49, 47, String.class, "typeId");

    public final static Property<ProductModel> cashierDisAmt =
        new Property<>(__INSTANCE, 50, 53, long.class, "cashierDisAmt");

    public final static Property<ProductModel> memberSpecsAmt =
        new Property<>(__INSTANCE, 51, 54, long.class, "memberSpecsAmt");

    public final static Property<ProductModel> isWeighGoods =
        new Property<>(__INSTANCE, 52, 38, boolean.class, "isWeighGoods");

    public final static Property<ProductModel> payRecordPayState =
        new Property<>(__INSTANCE, 53, 40, String.class, "payRecordPayState");

    public final static Property<ProductModel> otherInfJson =
        new Property<>(__INSTANCE, 54, 55, String.class, "otherInfJson");

    /**
     * Element i must be the property whose ordinal is i, for example hotLevel at index 45 and
     * otherInfJson at 54, which gives 55 entries. A new property therefore goes at the end with
     * ordinal 55. This array must follow every property declaration, or its slots would capture
     * null.
     */
    public final static Property<ProductModel>[] __ALL_PROPERTIES = new Property[]{
        goodsId,
        parentGoodsId,
        confSpecGoods,
        relateGoodsId,
        plateId,
        barCode,
        goodsPluCode,
        goodsName,
        updateTime,
        takeOut,
        sellState,
        isSellOut,
        requiredAttr,
        isAgeLimit,
        discountPrice,
        memberPoints,
        memberPrice,
        goodsDesc,
        goodsPicTiny,
        saleCopiesLimit,
        formulaType,
        tempGoods,
        goodsCount,
        specRelateCount,
        hasSpecRelate,
        isfinancialGroup,
        eatInState,
        markPrint,
        goodsSn,
        stockType,
        stockUnit,
        isSellGoods,
        isFormulaGoods,
        goodsNameEn,
        goodsNameFullEn,
        isOwnPurchase,
        isPackageGoods,
        isShelfLife,
        isChangePrice,
        hasSplitFormula,
        hasFormula,
        specialGoodsType,
        fixedPriceGoods,
        isFirstOrder,
        instantInput,
        hotLevel,
        barCodeList,
        stallsList,
        json,
        typeId,
        cashierDisAmt,
        memberSpecsAmt,
        isWeighGoods,
        payRecordPayState,
        otherInfJson
    };

    /**
     * Aliases goodsId rather than building a new Property, so getIdProperty and direct references
     * to goodsId yield the same object.
     */
    public final static Property<ProductModel> __ID_PROPERTY = goodsId;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ProductModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Returns the shared static array itself, so any caller that writes into it changes what every
     * later caller sees.
     */
    @Override
    public Property<ProductModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ProductModel> getIdProperty() {
        // The key property is goodsId, declared above as a long and flagged as the id.
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ProductModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ProductModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads an object's key for the store without reflection, using the entity's own accessor for
     * goodsId.
     */
    static final class ProductModelIdGetter implements IdGetter<ProductModel> {
        @Override
        public long getId(ProductModel object) {
            // Passing a null object throws NullPointerException here, because getGoodsId is called
            // on it directly.
            return object.getGoodsId();
        }
    }

}
