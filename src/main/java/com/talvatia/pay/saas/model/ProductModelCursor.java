/*
 * Writes a ProductModel into an ObjectBox store by streaming its property values through the base
 * Cursor's native collect calls, and reads back its id. Each property has a numeric id cached once
 * from the ProductModel_ metadata, and put pairs every value with that id, in batches of fixed
 * slot shapes. The first batch carries PUT_FLAG_FIRST and the last carries PUT_FLAG_COMPLETE with
 * the entity key, so the batches in between must run in one uninterrupted sequence on the same
 * cursor. The id the store returns is written back into the entity's goodsId. The nested Factory
 * builds one such cursor for a given transaction and native cursor handle.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.db.converter.ListStringConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class ProductModelCursor extends Cursor<ProductModel> {
    
    /**
     * Shared id reader from the metadata class; getId delegates to it so callers get the key
     * without knowing which field holds it.
     */
    private static final ProductModel_.ProductModelIdGetter ID_GETTER = ProductModel_.__ID_GETTER;
    /**
     * Each __ID_ constant caches the store's numeric id for one property, so put can tag values
     * without a metadata lookup per write.
     */
    private static final int __ID_parentGoodsId = ProductModel_.parentGoodsId.id;
    private static final int __ID_confSpecGoods = ProductModel_.confSpecGoods.id;
    private static final int __ID_relateGoodsId = ProductModel_.relateGoodsId.id;
    private static final int __ID_plateId = ProductModel_.plateId.id;
    private static final int __ID_barCode = ProductModel_.barCode.id;
    private static final int __ID_goodsPluCode = ProductModel_.goodsPluCode.id;
    private static final int __ID_goodsName = ProductModel_.goodsName.id;
    private static final int __ID_updateTime = ProductModel_.updateTime.id;
    private static final int __ID_takeOut = ProductModel_.takeOut.id;
    private static final int __ID_sellState = ProductModel_.sellState.id;
    private static final int __ID_isSellOut = ProductModel_.isSellOut.id;
    private static final int __ID_requiredAttr = ProductModel_.requiredAttr.id;
    private static final int __ID_isAgeLimit = ProductModel_.isAgeLimit.id;
    private static final int __ID_discountPrice = ProductModel_.discountPrice.id;
    private static final int __ID_memberPoints = ProductModel_.memberPoints.id;
    private static final int __ID_memberPrice = ProductModel_.memberPrice.id;
    private static final int __ID_goodsDesc = ProductModel_.goodsDesc.id;
    private static final int __ID_goodsPicTiny = ProductModel_.goodsPicTiny.id;
    private static final int __ID_saleCopiesLimit = ProductModel_.saleCopiesLimit.id;
    private static final int __ID_formulaType = ProductModel_.formulaType.id;
    private static final int __ID_tempGoods = ProductModel_.tempGoods.id;
    private static final int __ID_goodsCount = ProductModel_.goodsCount.id;
    private static final int __ID_specRelateCount = ProductModel_.specRelateCount.id;
    private static final int __ID_hasSpecRelate = ProductModel_.hasSpecRelate.id;
    private static final int __ID_isfinancialGroup = ProductModel_.isfinancialGroup.id;
    private static final int __ID_eatInState = ProductModel_.eatInState.id;
    private static final int __ID_markPrint = ProductModel_.markPrint.id;
    private static final int __ID_goodsSn = ProductModel_.goodsSn.id;
    private static final int __ID_stockType = ProductModel_.stockType.id;
    private static final int __ID_stockUnit = ProductModel_.stockUnit.id;
    private static final int __ID_isSellGoods = ProductModel_.isSellGoods.id;
    private static final int __ID_isFormulaGoods = ProductModel_.isFormulaGoods.id;
    private static final int __ID_goodsNameEn = ProductModel_.goodsNameEn.id;
    private static final int __ID_goodsNameFullEn = ProductModel_.goodsNameFullEn.id;
    private static final int __ID_isOwnPurchase = ProductModel_.isOwnPurchase.id;
    private static final int __ID_isPackageGoods = ProductModel_.isPackageGoods.id;
    private static final int __ID_isShelfLife = ProductModel_.isShelfLife.id;
    private static final int __ID_isChangePrice = ProductModel_.isChangePrice.id;
    private static final int __ID_hasSplitFormula = ProductModel_.hasSplitFormula.id;
    private static final int __ID_hasFormula = ProductModel_.hasFormula.id;
    private static final int __ID_specialGoodsType = ProductModel_.specialGoodsType.id;
    private static final int __ID_fixedPriceGoods = ProductModel_.fixedPriceGoods.id;
    private static final int __ID_isFirstOrder = ProductModel_.isFirstOrder.id;
    private static final int __ID_instantInput = ProductModel_.instantInput.id;
    private static final int __ID_hotLevel = ProductModel_.hotLevel.id;
    private static final int __ID_barCodeList = ProductModel_.barCodeList.id;
    private static final int __ID_stallsList = ProductModel_.stallsList.id;
    private static final int __ID_json = ProductModel_.json.id;
    private static final int __ID_typeId = ProductModel_.typeId.id;
    private static final int __ID_cashierDisAmt = ProductModel_.cashierDisAmt.id;
    private static final int __ID_memberSpecsAmt = ProductModel_.memberSpecsAmt.id;
    private static final int __ID_isWeighGoods = ProductModel_.isWeighGoods.id;
    private static final int __ID_payRecordPayState = ProductModel_.payRecordPayState.id;
    private static final int __ID_otherInfJson = ProductModel_.otherInfJson.id;

    /**
     * Turns the barCodeList list into a single database value, since the store takes that slot as
     * one value rather than a List; held per cursor and used only inside put.
     */
    private final ListStringConverter barCodeListConverter = new ListStringConverter();

    /**
     * Same conversion for stallsList, kept as a separate instance from the barCodeList one.
     */
    private final ListStringConverter stallsListConverter = new ListStringConverter();

    /**
     * Binds the cursor to its transaction and native handle, and passes ProductModel_.__INSTANCE
     * so the base class knows the entity's property layout.
     */
    public ProductModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProductModel_.__INSTANCE, boxStore);
    }

    /**
     * Returns whatever key the entity currently holds, 0 included; this method does not consult
     * the store.
     */
    @Override
    public long getId(ProductModel entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Sends all properties in ten collect calls and returns the stored id. Each call also takes
     * the entity's key, but only the final call passes the real key; the others pass 0.
     */
    @Override
    public long put(ProductModel entity) {
        String confSpecGoods = entity.getConfSpecGoods();
        // A property id of 0 marks the slot as empty, so a null string is left out of this write
        // rather than stored. For example, a null plateId makes __id20 equal 0 and the plateId
        // value is skipped.
        int __id17 = confSpecGoods != null ? __ID_confSpecGoods : 0;
        String plateId = entity.getPlateId();
        int __id20 = plateId != null ? __ID_plateId : 0;
        String barCode = entity.getBarCode();
        int __id26 = barCode != null ? __ID_barCode : 0;
        String goodsPluCode = entity.getGoodsPluCode();
        int __id3 = goodsPluCode != null ? __ID_goodsPluCode : 0;
        // The first batch must carry PUT_FLAG_FIRST so the store starts a new object. Each
        // collect400000 call fills four string slots, each given as a property id followed by its
        // value.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id17, confSpecGoods, __id20, plateId, __id26, barCode, __id3, goodsPluCode);

        String goodsName = entity.getGoodsName();
        int __id29 = goodsName != null ? __ID_goodsName : 0;
        String updateTime = entity.getUpdateTime();
        int __id36 = updateTime != null ? __ID_updateTime : 0;
        String takeOut = entity.getTakeOut();
        int __id37 = takeOut != null ? __ID_takeOut : 0;
        String sellState = entity.getSellState();
        int __id35 = sellState != null ? __ID_sellState : 0;
        // Middle batches pass 0 as flags because they only add values to the object already
        // started.
        collect400000(cursor, 0, 0,
                __id29, goodsName, __id36, updateTime, __id37, takeOut, __id35, sellState);

        String isSellOut = entity.getIsSellOut();
        int __id18 = isSellOut != null ? __ID_isSellOut : 0;
        String requiredAttr = entity.getRequiredAttr();
        int __id16 = requiredAttr != null ? __ID_requiredAttr : 0;
        String isAgeLimit = entity.getIsAgeLimit();
        int __id23 = isAgeLimit != null ? __ID_isAgeLimit : 0;
        String goodsDesc = entity.getGoodsDesc();
        int __id13 = goodsDesc != null ? __ID_goodsDesc : 0;
        collect400000(cursor, 0, 0,
                __id18, isSellOut, __id16, requiredAttr, __id23, isAgeLimit, __id13, goodsDesc);

        String goodsPicTiny = entity.getGoodsPicTiny();
        int __id14 = goodsPicTiny != null ? __ID_goodsPicTiny : 0;
        String saleCopiesLimit = entity.getSaleCopiesLimit();
        int __id34 = saleCopiesLimit != null ? __ID_saleCopiesLimit : 0;
        String formulaType = entity.getFormulaType();
        int __id24 = formulaType != null ? __ID_formulaType : 0;
        String tempGoods = entity.getTempGoods();
        int __id33 = tempGoods != null ? __ID_tempGoods : 0;
        collect400000(cursor, 0, 0,
                __id14, goodsPicTiny, __id34, saleCopiesLimit, __id24, formulaType, __id33, tempGoods);

        String eatInState = entity.getEatInState();
        int __id21 = eatInState != null ? __ID_eatInState : 0;
        String markPrint = entity.getMarkPrint();
        int __id28 = markPrint != null ? __ID_markPrint : 0;
        String stockType = entity.getStockType();
        int __id39 = stockType != null ? __ID_stockType : 0;
        String stockUnit = entity.getStockUnit();
        int __id40 = stockUnit != null ? __ID_stockUnit : 0;
        collect400000(cursor, 0, 0,
                __id21, eatInState, __id28, markPrint, __id39, stockType, __id40, stockUnit);

        String isSellGoods = entity.getIsSellGoods();
        int __id41 = isSellGoods != null ? __ID_isSellGoods : 0;
        String isFormulaGoods = entity.getIsFormulaGoods();
        int __id42 = isFormulaGoods != null ? __ID_isFormulaGoods : 0;
        String goodsNameEn = entity.getGoodsNameEn();
        int __id43 = goodsNameEn != null ? __ID_goodsNameEn : 0;
        String goodsNameFullEn = entity.getGoodsNameFullEn();
        int __id44 = goodsNameFullEn != null ? __ID_goodsNameFullEn : 0;
        collect400000(cursor, 0, 0,
                __id41, isSellGoods, __id42, isFormulaGoods, __id43, goodsNameEn, __id44, goodsNameFullEn);

        String isOwnPurchase = entity.getIsOwnPurchase();
        int __id45 = isOwnPurchase != null ? __ID_isOwnPurchase : 0;
        String isPackageGoods = entity.getIsPackageGoods();
        int __id46 = isPackageGoods != null ? __ID_isPackageGoods : 0;
        String isShelfLife = entity.getIsShelfLife();
        int __id47 = isShelfLife != null ? __ID_isShelfLife : 0;
        String isChangePrice = entity.getIsChangePrice();
        int __id48 = isChangePrice != null ? __ID_isChangePrice : 0;
        collect400000(cursor, 0, 0,
                __id45, isOwnPurchase, __id46, isPackageGoods, __id47, isShelfLife, __id48, isChangePrice);

        String hasSplitFormula = entity.getHasSplitFormula();
        int __id49 = hasSplitFormula != null ? __ID_hasSplitFormula : 0;
        String hasFormula = entity.getHasFormula();
        int __id50 = hasFormula != null ? __ID_hasFormula : 0;
        String specialGoodsType = entity.getSpecialGoodsType();
        int __id51 = specialGoodsType != null ? __ID_specialGoodsType : 0;
        String fixedPriceGoods = entity.getFixedPriceGoods();
        int __id52 = fixedPriceGoods != null ? __ID_fixedPriceGoods : 0;
        collect400000(cursor, 0, 0,
                __id49, hasSplitFormula, __id50, hasFormula, __id51, specialGoodsType, __id52, fixedPriceGoods);

        String isFirstOrder = entity.getIsFirstOrder();
        int __id53 = isFirstOrder != null ? __ID_isFirstOrder : 0;
        String instantInput = entity.getInstantInput();
        int __id54 = instantInput != null ? __ID_instantInput : 0;
        // List properties follow the same null rule: a null list gives id 0 and is not converted
        // at all.
        List<String> barCodeList = entity.getBarCodeList();
        int __id55 = barCodeList != null ? __ID_barCodeList : 0;
        List<String> stallsList = entity.getStallsList();
        int __id56 = stallsList != null ? __ID_stallsList : 0;
        // The converter runs only when the id is non-zero, so a null list never reaches
        // convertToDatabaseValue and its slot receives null with id 0.
        collect400000(cursor, 0, 0,
                __id53, isFirstOrder, __id54, instantInput, __id55, __id55 != 0 ? barCodeListConverter.convertToDatabaseValue(barCodeList) : null, __id56, __id56 != 0 ? stallsListConverter.convertToDatabaseValue(stallsList) : null);

        String json = entity.getJson();
        int __id57 = json != null ? __ID_json : 0;
        String typeId = entity.getTypeId();
        int __id58 = typeId != null ? __ID_typeId : 0;
        // Read straight from the public field rather than through a getter, unlike the other
        // properties.
        String payRecordPayState = entity.payRecordPayState;
        int __id59 = payRecordPayState != null ? __ID_payRecordPayState : 0;
        String otherInfJson = entity.getOtherInfJson();
        int __id1 = otherInfJson != null ? __ID_otherInfJson : 0;
        collect400000(cursor, 0, 0,
                __id57, json, __id58, typeId, __id59, payRecordPayState, __id1, otherInfJson);

        // The leading four (0, null) pairs leave this call's string and byte-array slots unused,
        // since all strings were already sent. The (0, 0.0F) pair likewise leaves a float slot
        // empty. Booleans are stored as numbers, so hasSpecRelate true becomes 1 and false becomes
        // 0.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_parentGoodsId, entity.getParentGoodsId(),
                __ID_relateGoodsId, entity.getRelateGoodsId(),
                __ID_discountPrice, entity.getDiscountPrice(),
                __ID_hotLevel, entity.getHotLevel(),
                __ID_hasSpecRelate, entity.isHasSpecRelate() ? 1 : 0,
                __ID_isfinancialGroup, entity.isIsfinancialGroup() ? 1 : 0,
                0, 0.0F,
                __ID_goodsCount, entity.getGoodsCount());
        // Four numeric properties sent through long slots, each value paired with its property id.
        // The flags stay 0 because the object is still being built.
        collect004000(cursor, 0, 0,
                __ID_memberPoints, entity.getMemberPoints(),
                __ID_memberPrice, entity.getMemberPrice(),
                __ID_specRelateCount, entity.getSpecRelateCount(),
                __ID_goodsSn, entity.getGoodsSn());

        // The last call passes the entity's current goodsId as the key together with
        // PUT_FLAG_COMPLETE, which ends the object and makes the store write it. In ObjectBox a
        // key of 0 makes the store assign a new id, and a non-zero key addresses that id. The
        // trailing (0, 0) pair is an unused long slot, and isWeighGoods is stored as 1 or 0.
        long __assignedId = collect004000(cursor, entity.getGoodsId(), PUT_FLAG_COMPLETE,
                __ID_cashierDisAmt, entity.getCashierDisAmt(),
                __ID_memberSpecsAmt, entity.getMemberSpecsAmt(),
                __ID_isWeighGoods, entity.isWeighGoods() ? 1 : 0,
                0, 0);
        // Writes the assigned id back into the entity, so a later put of the same object updates
        // that record instead of creating another; for example, a new entity with goodsId 0 that
        // the store assigns 42 now holds 42.
        entity.setGoodsId(__assignedId);
        return __assignedId;
    }
    /**
     * Lets the store create a ProductModelCursor for each transaction and native cursor handle
     * without knowing the concrete class; it keeps no state of its own.
     */
    static final class Factory implements CursorFactory<ProductModel> {
        @Override
        public Cursor<ProductModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ProductModelCursor(tx, cursor, boxStore);
        }
    }
}
