/*
 * Describes the DeskInfoModel entity to ObjectBox: its name, its entity id 53, one Property per
 * stored field, which property is the key, how to read the key and how to make a cursor. Each
 * Property pairs an ordinal, its position in __ALL_PROPERTIES, with a separate model id that
 * DeskInfoModelCursor uses when writing, and the two numbers differ for most fields. The
 * EntityInfo methods only return these static values. The shared __INSTANCE is what every Property
 * and the cursor refer back to.
 */
package com.talvatia.pay.saas.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DeskInfoModel_ implements EntityInfo<DeskInfoModel> {

    /**
     * Name reported by getDbName; kept equal to __ENTITY_NAME.
     */
    public static final String __DB_NAME = "DeskInfoModel";
    /**
     * Returned by getEntityId as this entity's number in the store model.
     */
    public static final int __ENTITY_ID = 53;
    public static final String __ENTITY_NAME = "DeskInfoModel";

    public static final Class<DeskInfoModel> __ENTITY_CLASS = DeskInfoModel.class;

    /**
     * One factory instance, shared by every cursor of this entity.
     */
    public static final CursorFactory<DeskInfoModel> __CURSOR_FACTORY = new DeskInfoModelCursor.Factory();

    /**
     * Package-private so DeskInfoModelCursor can reuse the same getter instance as its ID_GETTER.
     */
    static final DeskInfoModelIdGetter __ID_GETTER = new DeskInfoModelIdGetter();

    /**
     * Must stay above the Property fields: static fields initialise in textual order, and each
     * Property below is built with __INSTANCE, which would still be null if this line came later.
     */
    public final static DeskInfoModel_ __INSTANCE = new DeskInfoModel_();

    /**
     * Arguments are owner, ordinal, model id, Java type, name, then for the key the id flag and
     * the stored name. tableId is ordinal 0 with model id 6, and it is the only property passed
     * the id flag.
     */
    public final static io.objectbox.Property<DeskInfoModel> tableId = new io.objectbox.Property<>(__INSTANCE, 0, 6, long.class, "tableId", true, "tableId");
    public final static io.objectbox.Property<DeskInfoModel> termId = new io.objectbox.Property<>(__INSTANCE, 1, 1, String.class, "termId");
    /**
     * Shows the usual case where ordinal and model id differ: ordinal 2, model id 19, and the
     * cursor writes this field under 19. Only termId (1 and 1) and eatEndTime (27 and 27) use the
     * same number for both.
     */
    public final static io.objectbox.Property<DeskInfoModel> parentTermId = new io.objectbox.Property<>(__INSTANCE, 2, 19, String.class, "parentTermId");
    public final static io.objectbox.Property<DeskInfoModel> tableNm = new io.objectbox.Property<>(__INSTANCE, 3, 2, String.class, "tableNm");
    /**
     * Properties typed long.class, such as this one, are written by the cursor's numeric collect
     * calls and String ones by its string calls, so changing a property's type means changing both
     * classes.
     */
    public final static io.objectbox.Property<DeskInfoModel> tableSn = new io.objectbox.Property<>(__INSTANCE, 4, 5, long.class, "tableSn");
    public final static io.objectbox.Property<DeskInfoModel> areaId = new io.objectbox.Property<>(__INSTANCE, 5, 7, long.class, "areaId");
    public final static io.objectbox.Property<DeskInfoModel> seatNum = new io.objectbox.Property<>(__INSTANCE, 6, 8, long.class, "seatNum");
    public final static io.objectbox.Property<DeskInfoModel> tableState = new io.objectbox.Property<>(__INSTANCE, 7, 9, String.class, "tableState");
    public final static io.objectbox.Property<DeskInfoModel> eatingModel = new io.objectbox.Property<>(__INSTANCE, 8, 21, String.class, "eatingModel");
    public final static io.objectbox.Property<DeskInfoModel> recUpdTm = new io.objectbox.Property<>(__INSTANCE, 9, 22, String.class, "recUpdTm");
    public final static io.objectbox.Property<DeskInfoModel> qrCodeUrl = new io.objectbox.Property<>(__INSTANCE, 10, 24, String.class, "qrCodeUrl");
    public final static io.objectbox.Property<DeskInfoModel> tableQrCodeUrl = new io.objectbox.Property<>(__INSTANCE, 11, 35, String.class, "tableQrCodeUrl");
    public final static io.objectbox.Property<DeskInfoModel> redirectQrCodeUrl = new io.objectbox.Property<>(__INSTANCE, 12, 25, String.class, "redirectQrCodeUrl");
    public final static io.objectbox.Property<DeskInfoModel> redirectOemQrCodeUrl = new io.objectbox.Property<>(__INSTANCE, 13, 38, String.class, "redirectOemQrCodeUrl");
    public final static io.objectbox.Property<DeskInfoModel> qrCodeH5Url = new io.objectbox.Property<>(__INSTANCE, 14, 36, String.class, "qrCodeH5Url");
    public final static io.objectbox.Property<DeskInfoModel> seatingNo = new io.objectbox.Property<>(__INSTANCE, 15, 34, String.class, "seatingNo");
    public final static io.objectbox.Property<DeskInfoModel> json = new io.objectbox.Property<>(__INSTANCE, 16, 39, String.class, "json");
    public final static io.objectbox.Property<DeskInfoModel> serviceChargeListJson = new io.objectbox.Property<>(__INSTANCE, 17, 20, String.class, "serviceChargeListJson");
    public final static io.objectbox.Property<DeskInfoModel> orderAmt = new io.objectbox.Property<>(__INSTANCE, 18, 10, long.class, "orderAmt");
    public final static io.objectbox.Property<DeskInfoModel> depositAmt = new io.objectbox.Property<>(__INSTANCE, 19, 23, long.class, "depositAmt");
    public final static io.objectbox.Property<DeskInfoModel> curSeatNum = new io.objectbox.Property<>(__INSTANCE, 20, 11, long.class, "curSeatNum");
    public final static io.objectbox.Property<DeskInfoModel> orderNo = new io.objectbox.Property<>(__INSTANCE, 21, 12, long.class, "orderNo");
    public final static io.objectbox.Property<DeskInfoModel> thirdOrderNo = new io.objectbox.Property<>(__INSTANCE, 22, 13, String.class, "thirdOrderNo");
    public final static io.objectbox.Property<DeskInfoModel> totalGoodsNum = new io.objectbox.Property<>(__INSTANCE, 23, 15, long.class, "totalGoodsNum");
    public final static io.objectbox.Property<DeskInfoModel> openTm = new io.objectbox.Property<>(__INSTANCE, 24, 16, String.class, "openTm");
    public final static io.objectbox.Property<DeskInfoModel> openCashierId = new io.objectbox.Property<>(__INSTANCE, 25, 33, String.class, "openCashierId");
    public final static io.objectbox.Property<DeskInfoModel> tableRemarks = new io.objectbox.Property<>(__INSTANCE, 26, 37, String.class, "tableRemarks");
    public final static io.objectbox.Property<DeskInfoModel> eatEndTime = new io.objectbox.Property<>(__INSTANCE, 27, 27, long.class, "eatEndTime");
    public final static io.objectbox.Property<DeskInfoModel> isOrderLocked = new io.objectbox.Property<>(__INSTANCE, 28, 17, String.class, "isOrderLocked");
    public final static io.objectbox.Property<DeskInfoModel> isPrintSettleList = new io.objectbox.Property<>(__INSTANCE, 29, 18, String.class, "isPrintSettleList");
    public final static io.objectbox.Property<DeskInfoModel> hasUnion = new io.objectbox.Property<>(__INSTANCE, 30, 28, String.class, "hasUnion");
    public final static io.objectbox.Property<DeskInfoModel> unionTableName = new io.objectbox.Property<>(__INSTANCE, 31, 29, String.class, "unionTableName");
    public final static io.objectbox.Property<DeskInfoModel> mainTermId = new io.objectbox.Property<>(__INSTANCE, 32, 30, String.class, "mainTermId");
    public final static io.objectbox.Property<DeskInfoModel> mainOrderNo = new io.objectbox.Property<>(__INSTANCE, 33, 31, long.class, "mainOrderNo");
    public final static io.objectbox.Property<DeskInfoModel> thirdMainOrderNo = new io.objectbox.Property<>(__INSTANCE, 34, 32, String.class, "thirdMainOrderNo");

    /**
     * Indexed by ordinal: each entry's position equals the ordinal given in its constructor, from
     * tableId at 0 to thirdMainOrderNo at 34, 35 entries in all. The unchecked suppression is
     * needed because Java cannot create a generic array directly.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<DeskInfoModel>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            tableId,
            termId,
            parentTermId,
            tableNm,
            tableSn,
            areaId,
            seatNum,
            tableState,
            eatingModel,
            recUpdTm,
            qrCodeUrl,
            tableQrCodeUrl,
            redirectQrCodeUrl,
            redirectOemQrCodeUrl,
            qrCodeH5Url,
            seatingNo,
            json,
            serviceChargeListJson,
            orderAmt,
            depositAmt,
            curSeatNum,
            orderNo,
            thirdOrderNo,
            totalGoodsNum,
            openTm,
            openCashierId,
            tableRemarks,
            eatEndTime,
            isOrderLocked,
            isPrintSettleList,
            hasUnion,
            unionTableName,
            mainTermId,
            mainOrderNo,
            thirdMainOrderNo
    };

    /**
     * The key property; the same object as tableId.
     */
    public final static io.objectbox.Property<DeskInfoModel> __ID_PROPERTY = tableId;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<DeskInfoModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<DeskInfoModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DeskInfoModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DeskInfoModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DeskInfoModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the key through getTableId; DeskInfoModelCursor.getId reaches it through ID_GETTER.
     */
    static final class DeskInfoModelIdGetter implements io.objectbox.internal.IdGetter<DeskInfoModel> {
        @Override
        public long getId(DeskInfoModel object) {
            return object.getTableId();
        }
    }
}
