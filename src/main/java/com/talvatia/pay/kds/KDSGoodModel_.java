/*
 * Describes the KDSGoodModel entity to ObjectBox: its names, its numeric entity id, its twenty
 * properties, which one is the key, how to read the key and how to make cursors. The static fields
 * build on one another, so their textual order matters. __INSTANCE must exist before the Property
 * constants that take it as their owner. The cursor class also reads property ids and the id
 * getter from here when it loads. The interface methods only return these static values.
 */
package com.talvatia.pay.kds;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class KDSGoodModel_ implements EntityInfo<KDSGoodModel> {

    /**
     * The database name and the entity name are the same string; getDbName returns this one and
     * getEntityName returns the next.
     */
    public static final String __DB_NAME = "KDSGoodModel";

    /**
     * Model id returned by getEntityId; it must match the id the store's model holds for this
     * entity.
     */
    public static final int __ENTITY_ID = 74;

    public static final String __ENTITY_NAME = "KDSGoodModel";

    public static final Class<KDSGoodModel> __ENTITY_CLASS = KDSGoodModel.class;

    public static final CursorFactory<KDSGoodModel> __CURSOR_FACTORY = new KDSGoodModelCursor.Factory();

    /**
     * Package-private so KDSGoodModelCursor can reuse this same instance in its getId.
     */
    static final KDSGoodModelIdGetter __ID_GETTER = new KDSGoodModelIdGetter();

    /**
     * Created before the Property fields below, which pass it as their owner. Moving it below them
     * would hand them null, since static fields are initialised in textual order.
     */
    public static final KDSGoodModel_ __INSTANCE = new KDSGoodModel_();

    /**
     * Arguments are owner, ordinal (the position in __ALL_PROPERTIES), property id, type and name;
     * the extra true and name mark goodsId as the id property. Ids need not follow ordinals:
     * relateGoodsId has ordinal 2 but id 20, and the cursor writes by id.
     */
    public static final Property<KDSGoodModel> goodsId = new Property<>(__INSTANCE, 0, 1, long.class, "goodsId", true, "goodsId");

    public static final Property<KDSGoodModel> parentGoodsId = new Property<>(__INSTANCE, 1, 2, long.class, "parentGoodsId");

    public static final Property<KDSGoodModel> relateGoodsId = new Property<>(__INSTANCE, 2, 20, long.class, "relateGoodsId");

    public static final Property<KDSGoodModel> goodsName = new Property<>(__INSTANCE, 3, 3, String.class, "goodsName");

    public static final Property<KDSGoodModel> goodsSn = new Property<>(__INSTANCE, 4, 4, long.class, "goodsSn");

    public static final Property<KDSGoodModel> stockZhUnit = new Property<>(__INSTANCE, 5, 5, String.class, "stockZhUnit");

    public static final Property<KDSGoodModel> typeId = new Property<>(__INSTANCE, 6, 7, String.class, "typeId");

    /**
     * barCode has id 16 while its neighbours have 7 and 9. Each id here must match the store's
     * model and the id the cursor caches for the same field.
     */
    public static final Property<KDSGoodModel> barCode = new Property<>(__INSTANCE, 7, 16, String.class, "barCode");

    public static final Property<KDSGoodModel> goodsNameEn = new Property<>(__INSTANCE, 8, 9, String.class, "goodsNameEn");

    public static final Property<KDSGoodModel> kitchenAlias = new Property<>(__INSTANCE, 9, 21, String.class, "kitchenAlias");

    public static final Property<KDSGoodModel> posAlias = new Property<>(__INSTANCE, 10, 22, String.class, "posAlias");

    public static final Property<KDSGoodModel> goodsNameFullEn = new Property<>(__INSTANCE, 11, 10, String.class, "goodsNameFullEn");

    public static final Property<KDSGoodModel> saleCopiesLimit = new Property<>(__INSTANCE, 12, 11, long.class, "saleCopiesLimit");

    /**
     * goodsCount is the entity's only double; the cursor sends it in the double slot of
     * collect313311.
     */
    public static final Property<KDSGoodModel> goodsCount = new Property<>(__INSTANCE, 13, 12, double.class, "goodsCount");

    public static final Property<KDSGoodModel> confSpecGoods = new Property<>(__INSTANCE, 14, 13, String.class, "confSpecGoods");

    public static final Property<KDSGoodModel> isPackageGoods = new Property<>(__INSTANCE, 15, 14, String.class, "isPackageGoods");

    public static final Property<KDSGoodModel> weighGoods = new Property<>(__INSTANCE, 16, 17, String.class, "weighGoods");

    public static final Property<KDSGoodModel> isSellOut = new Property<>(__INSTANCE, 17, 15, String.class, "isSellOut");

    public static final Property<KDSGoodModel> goodsNameMainLanguage = new Property<>(__INSTANCE, 18, 18, String.class, "goodsNameMainLanguage");

    public static final Property<KDSGoodModel> stockUnitMainLanguage = new Property<>(__INSTANCE, 19, 19, String.class, "stockUnitMainLanguage");

    /**
     * The entries are listed in ordinal order, 0 to 19, so each property's ordinal equals its
     * index in this array.
     */
    public static final Property<KDSGoodModel>[] __ALL_PROPERTIES = new Property[]{
            goodsId,
            parentGoodsId,
            relateGoodsId,
            goodsName,
            goodsSn,
            stockZhUnit,
            typeId,
            barCode,
            goodsNameEn,
            kitchenAlias,
            posAlias,
            goodsNameFullEn,
            saleCopiesLimit,
            goodsCount,
            confSpecGoods,
            isPackageGoods,
            weighGoods,
            isSellOut,
            goodsNameMainLanguage,
            stockUnitMainLanguage
    };

    /**
     * The same object as goodsId, so getIdProperty and the id getter refer to one field.
     */
    public static final Property<KDSGoodModel> __ID_PROPERTY = goodsId;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<KDSGoodModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<KDSGoodModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<KDSGoodModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<KDSGoodModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<KDSGoodModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the goodsId field directly. A value of 0 is what the cursor's put treats as an object
     * not yet stored.
     */
    static final class KDSGoodModelIdGetter implements IdGetter<KDSGoodModel> {
        @Override
        public long getId(KDSGoodModel object) {
            return object.goodsId;
        }
    }
}
