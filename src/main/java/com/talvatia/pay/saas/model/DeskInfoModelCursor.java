/*
 * Writes a DeskInfoModel into an ObjectBox store through the native cursor that ObjectBox hands to
 * the factory. put reads each property from the entity and streams it to the cursor in fixed-size
 * batches, strings first and then longs. The first call opens the record with PUT_FLAG_FIRST, and
 * the last closes it with PUT_FLAG_COMPLETE, carries the key and returns the stored id. Property
 * ids are read once from DeskInfoModel_ into static ints, and the id getter is the one
 * DeskInfoModel_ defines, so both classes must agree on the same property metadata. The nested
 * factory is how a cursor of this class is built for a transaction.
 */
package com.talvatia.pay.saas.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DeskInfoModelCursor extends Cursor<DeskInfoModel> {
    /**
     * Shared getter that reads tableId from an entity; getId delegates to it, so the key comes
     * from the same place DeskInfoModel_ reports it.
     */
    private static final DeskInfoModel_.DeskInfoModelIdGetter ID_GETTER = DeskInfoModel_.__ID_GETTER;


    /**
     * Each constant is the property's model id, the third Property constructor argument, not its
     * ordinal: parentTermId, for example, resolves to 19 while its ordinal is 2. They are cached
     * once so put does no metadata lookups per call.
     */
    private static final int __ID_termId = DeskInfoModel_.termId.id;
    private static final int __ID_parentTermId = DeskInfoModel_.parentTermId.id;
    private static final int __ID_tableNm = DeskInfoModel_.tableNm.id;
    private static final int __ID_tableSn = DeskInfoModel_.tableSn.id;
    private static final int __ID_areaId = DeskInfoModel_.areaId.id;
    private static final int __ID_seatNum = DeskInfoModel_.seatNum.id;
    private static final int __ID_tableState = DeskInfoModel_.tableState.id;
    private static final int __ID_eatingModel = DeskInfoModel_.eatingModel.id;
    private static final int __ID_recUpdTm = DeskInfoModel_.recUpdTm.id;
    private static final int __ID_qrCodeUrl = DeskInfoModel_.qrCodeUrl.id;
    private static final int __ID_tableQrCodeUrl = DeskInfoModel_.tableQrCodeUrl.id;
    private static final int __ID_redirectQrCodeUrl = DeskInfoModel_.redirectQrCodeUrl.id;
    private static final int __ID_redirectOemQrCodeUrl = DeskInfoModel_.redirectOemQrCodeUrl.id;
    private static final int __ID_qrCodeH5Url = DeskInfoModel_.qrCodeH5Url.id;
    private static final int __ID_seatingNo = DeskInfoModel_.seatingNo.id;
    private static final int __ID_json = DeskInfoModel_.json.id;
    private static final int __ID_serviceChargeListJson = DeskInfoModel_.serviceChargeListJson.id;
    private static final int __ID_orderAmt = DeskInfoModel_.orderAmt.id;
    private static final int __ID_depositAmt = DeskInfoModel_.depositAmt.id;
    private static final int __ID_curSeatNum = DeskInfoModel_.curSeatNum.id;
    private static final int __ID_orderNo = DeskInfoModel_.orderNo.id;
    private static final int __ID_thirdOrderNo = DeskInfoModel_.thirdOrderNo.id;
    private static final int __ID_totalGoodsNum = DeskInfoModel_.totalGoodsNum.id;
    private static final int __ID_openTm = DeskInfoModel_.openTm.id;
    private static final int __ID_openCashierId = DeskInfoModel_.openCashierId.id;
    private static final int __ID_tableRemarks = DeskInfoModel_.tableRemarks.id;
    private static final int __ID_eatEndTime = DeskInfoModel_.eatEndTime.id;
    private static final int __ID_isOrderLocked = DeskInfoModel_.isOrderLocked.id;
    private static final int __ID_isPrintSettleList = DeskInfoModel_.isPrintSettleList.id;
    private static final int __ID_hasUnion = DeskInfoModel_.hasUnion.id;
    private static final int __ID_unionTableName = DeskInfoModel_.unionTableName.id;
    private static final int __ID_mainTermId = DeskInfoModel_.mainTermId.id;
    private static final int __ID_mainOrderNo = DeskInfoModel_.mainOrderNo.id;
    private static final int __ID_thirdMainOrderNo = DeskInfoModel_.thirdMainOrderNo.id;

    /**
     * Passes DeskInfoModel_.__INSTANCE to the base cursor so it works with this entity's metadata;
     * the transaction and native cursor handle come from the caller, here the Factory below.
     */
    public DeskInfoModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DeskInfoModel_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(DeskInfoModel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(DeskInfoModel entity) {
        String termId = entity.getTermId();
        // A null string gets property id 0, which makes the collect call skip that slot, so a null
        // field is not written at all.
        int __id1 = termId != null ? __ID_termId : 0;
        String parentTermId = entity.getParentTermId();
        int __id2 = parentTermId != null ? __ID_parentTermId : 0;
        String tableNm = entity.getTableNm();
        int __id3 = tableNm != null ? __ID_tableNm : 0;
        String tableState = entity.getTableState();
        int __id7 = tableState != null ? __ID_tableState : 0;
        // The key argument is 0 here because the real key is passed only on the completing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, termId, __id2, parentTermId, __id3, tableNm, __id7, tableState);

        String eatingModel = entity.getEatingModel();
        int __id8 = eatingModel != null ? __ID_eatingModel : 0;
        String recUpdTm = entity.getRecUpdTm();
        int __id9 = recUpdTm != null ? __ID_recUpdTm : 0;
        String qrCodeUrl = entity.getQrCodeUrl();
        int __id10 = qrCodeUrl != null ? __ID_qrCodeUrl : 0;
        String tableQrCodeUrl = entity.getTableQrCodeUrl();
        int __id11 = tableQrCodeUrl != null ? __ID_tableQrCodeUrl : 0;
        collect400000(cursor, 0, 0, __id8, eatingModel, __id9, recUpdTm, __id10, qrCodeUrl, __id11, tableQrCodeUrl);

        String redirectQrCodeUrl = entity.getRedirectQrCodeUrl();
        int __id12 = redirectQrCodeUrl != null ? __ID_redirectQrCodeUrl : 0;
        String redirectOemQrCodeUrl = entity.getRedirectOemQrCodeUrl();
        int __id13 = redirectOemQrCodeUrl != null ? __ID_redirectOemQrCodeUrl : 0;
        String qrCodeH5Url = entity.getQrCodeH5Url();
        int __id14 = qrCodeH5Url != null ? __ID_qrCodeH5Url : 0;
        String seatingNo = entity.getSeatingNo();
        int __id16 = seatingNo != null ? __ID_seatingNo : 0;
        collect400000(cursor, 0, 0, __id12, redirectQrCodeUrl, __id13, redirectOemQrCodeUrl, __id14, qrCodeH5Url, __id16, seatingNo);

        String json = entity.getJson();
        int __id17 = json != null ? __ID_json : 0;
        String serviceChargeListJson = entity.getServiceChargeListJson();
        int __id18 = serviceChargeListJson != null ? __ID_serviceChargeListJson : 0;
        String thirdOrderNo = entity.getThirdOrderNo();
        int __id21 = thirdOrderNo != null ? __ID_thirdOrderNo : 0;
        String openTm = entity.getOpenTm();
        int __id22 = openTm != null ? __ID_openTm : 0;
        collect400000(cursor, 0, 0, __id17, json, __id18, serviceChargeListJson, __id21, thirdOrderNo, __id22, openTm);

        // openCashierId is read straight from the entity's field, while the other properties go
        // through getters.
        String openCashierId = entity.openCashierId;
        int __id24 = openCashierId != null ? __ID_openCashierId : 0;
        String tableRemarks = entity.getTableRemarks();
        int __id25 = tableRemarks != null ? __ID_tableRemarks : 0;
        String isOrderLocked = entity.getIsOrderLocked();
        int __id27 = isOrderLocked != null ? __ID_isOrderLocked : 0;
        String isPrintSettleList = entity.getIsPrintSettleList();
        int __id28 = isPrintSettleList != null ? __ID_isPrintSettleList : 0;
        collect400000(cursor, 0, 0, __id24, openCashierId, __id25, tableRemarks, __id27, isOrderLocked, __id28, isPrintSettleList);

        String hasUnion = entity.getHasUnion();
        int __id29 = hasUnion != null ? __ID_hasUnion : 0;
        String unionTableName = entity.getUnionTableName();
        int __id30 = unionTableName != null ? __ID_unionTableName : 0;
        String mainTermId = entity.getMainTermId();
        int __id31 = mainTermId != null ? __ID_mainTermId : 0;
        String thirdMainOrderNo = entity.getThirdMainOrderNo();
        int __id33 = thirdMainOrderNo != null ? __ID_thirdMainOrderNo : 0;
        collect400000(cursor, 0, 0, __id29, hasUnion, __id30, unionTableName, __id31, mainTermId, __id33, thirdMainOrderNo);

        // This variant takes three strings, one byte array, three longs, three ints, a float and a
        // double. Only the three long slots are used, for tableSn, areaId and seatNum; every other
        // slot has id 0 and is skipped.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __ID_tableSn, entity.getTableSn(), __ID_areaId, entity.getAreaId(), __ID_seatNum, entity.getSeatNum(),
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0);
        // Four long slots per call; these are passed with their real property ids, so they are
        // written whatever their value, including 0.
        collect004000(cursor, 0, 0,
                __ID_orderAmt, entity.getOrderAmt(), __ID_depositAmt, entity.getDepositAmt(),
                __ID_curSeatNum, entity.getCurSeatNum(), __ID_orderNo, entity.getOrderNo());
        // The completing call passes the entity's current tableId as key; in ObjectBox a key of 0
        // asks for a new id. The return value is the id the record was stored under, and the
        // unused fourth slot is id 0.
        long __id34 = collect004000(cursor, entity.getTableId(), PUT_FLAG_COMPLETE,
                __ID_totalGoodsNum, entity.getTotalGoodsNum(), __ID_eatEndTime, entity.getEatEndTime(), __ID_mainOrderNo, entity.getMainOrderNo(),
                0, 0);
        // Writing the id back makes a later put of the same object update this record instead of
        // adding another.
        entity.setTableId(__id34);
        return __id34;
    }

    /**
     * Returned by DeskInfoModel_.getCursorFactory, so a native cursor handle for a transaction is
     * wrapped in this class.
     */
    static final class Factory implements CursorFactory<DeskInfoModel> {
        @Override
        public Cursor<DeskInfoModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DeskInfoModelCursor(tx, cursor, boxStore);
        }
    }
}
