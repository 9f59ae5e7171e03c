/*
 * Writes KDSGoodModel objects into ObjectBox through a native cursor. put reads each field and
 * streams it to the native side in a chain of collect calls. The first call is flagged
 * PUT_FLAG_FIRST and the last PUT_FLAG_COMPLETE, which returns the stored id. Property ids are
 * read from the KDSGoodModel_ metadata class when this class loads, so the two classes must agree
 * on them. ObjectBox gets instances through the nested Factory, which KDSGoodModel_ hands out as
 * its cursor factory.
 */
package com.talvatia.pay.kds;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class KDSGoodModelCursor extends Cursor<KDSGoodModel> {
    /**
     * Shared getter that reads goodsId. getId delegates to it, so the cursor and the entity info
     * agree on which field is the key.
     */
    private static final KDSGoodModel_.KDSGoodModelIdGetter ID_GETTER = KDSGoodModel_.__ID_GETTER;

    /**
     * These cache property ids, not ordinals: the second number in each Property in KDSGoodModel_.
     * Every collect call tags each value with one of these ids.
     */
    private static final int __ID_parentGoodsId = com.talvatia.pay.kds.KDSGoodModel_.parentGoodsId.id;
    private static final int __ID_relateGoodsId = com.talvatia.pay.kds.KDSGoodModel_.relateGoodsId.id;
    private static final int __ID_goodsName = com.talvatia.pay.kds.KDSGoodModel_.goodsName.id;
    private static final int __ID_goodsSn = com.talvatia.pay.kds.KDSGoodModel_.goodsSn.id;
    private static final int __ID_stockZhUnit = com.talvatia.pay.kds.KDSGoodModel_.stockZhUnit.id;
    private static final int __ID_typeId = com.talvatia.pay.kds.KDSGoodModel_.typeId.id;
    private static final int __ID_barCode = com.talvatia.pay.kds.KDSGoodModel_.barCode.id;
    private static final int __ID_goodsNameEn = com.talvatia.pay.kds.KDSGoodModel_.goodsNameEn.id;
    private static final int __ID_kitchenAlias = com.talvatia.pay.kds.KDSGoodModel_.kitchenAlias.id;
    private static final int __ID_posAlias = com.talvatia.pay.kds.KDSGoodModel_.posAlias.id;
    private static final int __ID_goodsNameFullEn = com.talvatia.pay.kds.KDSGoodModel_.goodsNameFullEn.id;
    private static final int __ID_saleCopiesLimit = com.talvatia.pay.kds.KDSGoodModel_.saleCopiesLimit.id;
    private static final int __ID_goodsCount = com.talvatia.pay.kds.KDSGoodModel_.goodsCount.id;
    private static final int __ID_confSpecGoods = com.talvatia.pay.kds.KDSGoodModel_.confSpecGoods.id;
    private static final int __ID_isPackageGoods = com.talvatia.pay.kds.KDSGoodModel_.isPackageGoods.id;
    private static final int __ID_weighGoods = com.talvatia.pay.kds.KDSGoodModel_.weighGoods.id;
    private static final int __ID_isSellOut = com.talvatia.pay.kds.KDSGoodModel_.isSellOut.id;
    private static final int __ID_goodsNameMainLanguage = com.talvatia.pay.kds.KDSGoodModel_.goodsNameMainLanguage.id;
    private static final int __ID_stockUnitMainLanguage = com.talvatia.pay.kds.KDSGoodModel_.stockUnitMainLanguage.id;

    /**
     * The base Cursor owns the transaction and the native cursor handle. This subclass only adds
     * the entity-specific id lookup and put.
     */
    public KDSGoodModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, com.talvatia.pay.kds.KDSGoodModel_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(KDSGoodModel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(KDSGoodModel entity) {
        // A null string gets property id 0, which makes the collect call skip that slot, so the
        // field is not written. For example, goodsName null gives __id3 = 0.
        String goodsName = entity.goodsName;
        int __id3 = goodsName != null ? __ID_goodsName : 0;
        String stockZhUnit = entity.stockZhUnit;
        int __id5 = stockZhUnit != null ? __ID_stockZhUnit : 0;
        String typeId = entity.typeId;
        int __id7 = typeId != null ? __ID_typeId : 0;
        String barCode = entity.barCode;
        int __id16 = barCode != null ? __ID_barCode : 0;

        // collect400000 takes at most four strings, so the fourteen string fields need four calls.
        // This one opens the put with PUT_FLAG_FIRST and passes 0 as the id, because only the
        // closing call carries the real id.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id3, goodsName, __id5, stockZhUnit, __id7, typeId, __id16, barCode);

        String goodsNameEn = entity.goodsNameEn;
        int __id9 = goodsNameEn != null ? __ID_goodsNameEn : 0;
        String kitchenAlias = entity.kitchenAlias;
        int __id21 = kitchenAlias != null ? __ID_kitchenAlias : 0;
        String posAlias = entity.posAlias;
        int __id22 = posAlias != null ? __ID_posAlias : 0;
        String goodsNameFullEn = entity.goodsNameFullEn;
        int __id10 = goodsNameFullEn != null ? __ID_goodsNameFullEn : 0;

        // Middle calls use flag 0, so they add to the open put without starting or finishing it.
        collect400000(cursor, 0, 0,
                __id9, goodsNameEn, __id21, kitchenAlias, __id22, posAlias, __id10, goodsNameFullEn);

        String confSpecGoods = entity.confSpecGoods;
        int __id13 = confSpecGoods != null ? __ID_confSpecGoods : 0;
        String isPackageGoods = entity.isPackageGoods;
        int __id14 = isPackageGoods != null ? __ID_isPackageGoods : 0;
        String weighGoods = entity.weighGoods;
        int __id17 = weighGoods != null ? __ID_weighGoods : 0;
        String isSellOut = entity.isSellOut;
        int __id15 = isSellOut != null ? __ID_isSellOut : 0;

        collect400000(cursor, 0, 0,
                __id13, confSpecGoods, __id14, isPackageGoods, __id17, weighGoods, __id15, isSellOut);

        String goodsNameMainLanguage = entity.getGoodsNameMainLanguage();
        int __id18 = goodsNameMainLanguage != null ? __ID_goodsNameMainLanguage : 0;
        String stockUnitMainLanguage = entity.getStockUnitMainLanguage();
        int __id19 = stockUnitMainLanguage != null ? __ID_stockUnitMainLanguage : 0;

        // collect313311 takes three strings, one byte array, three longs, three ints, a float and
        // a double, and slots given id 0 are unused. The three longs and goodsCount are always
        // tagged with their real ids, so a value of 0 is still written, unlike a null string.
        collect313311(cursor, 0, 0,
                __id18, goodsNameMainLanguage, __id19, stockUnitMainLanguage, 0, null,
                0, null,
                __ID_parentGoodsId, entity.getParentGoodsId(), __ID_relateGoodsId, entity.getRelateGoodsId(), __ID_goodsSn, entity.goodsSn,
                0, 0, 0, 0,
                0, 0, 0, 0.0f,
                __ID_goodsCount, entity.goodsCount);

        // The closing call: PUT_FLAG_COMPLETE finishes the object and returns its id. A goodsId of
        // 0 asks the store to assign a new id; a nonzero goodsId writes over the object with that
        // id.
        long id2 = collect004000(cursor, entity.goodsId, PUT_FLAG_COMPLETE,
                __ID_saleCopiesLimit, entity.saleCopiesLimit,
                0, 0, 0, 0,
                0, 0);
        // The returned id is written back to the entity, so a later put of the same instance
        // updates it instead of inserting a new one.
        entity.goodsId = id2;
        return id2;
    }

    /**
     * Stateless factory that ObjectBox reaches through KDSGoodModel_.__CURSOR_FACTORY. It wraps
     * each native cursor handle it is given in a new KDSGoodModelCursor.
     */
    static final class Factory implements CursorFactory<KDSGoodModel> {
        @Override
        public Cursor<KDSGoodModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new KDSGoodModelCursor(tx, cursor, boxStore);
        }
    }
}
