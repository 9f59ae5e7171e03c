/*
 * Keeps a dining table's live state as an ObjectBox entity: its status code, the order seated
 * there, union-table links and counters. The status tests compare tableState codes. reset frees
 * the table and clears its order data, and getResponse turns the whole object into a map by way of
 * JSON.
 */
package com.talvatia.pay.server.model;

import android.text.TextUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MealTableInfoModel extends SBaseModel {
    public boolean needSync;
    public String thirdOrderNo;
    /**
     * New tables start free, so canOpen is true until a state is set.
     */
    public String tableState = "00";
    public String openCashierId;
    public String openTm;
    public String hasUnion;
    public String unionTableName;
    public String seatingNo;
    public String tableTalvatiaId;
    public String isOrderLocked;
    public String tableTalvatiaName;
    public boolean buffetTimeNeedSync;
    public long orderNo;
    public long guestsCount;
    @Id public long tableId;
    public String mainTermId;
    public long seatNum;
    public String eatingModel;
    public String tableRemarks;
    public long orderDisAmt;
    public double totalGoodsNum;
    public String isPrintSettleList;
    public String mainThirdOrderNo;
    public String parentTermId;
    public long mainOrderNo;
    public long eatEndTime;
    public long offlineUpdateTm;
    public String recUpdTm;
    public long depositAmt;
    public String extJson;

    /**
     * The codes are 00 free, 01 open, 02 order and 04 wait-clear; a null tableState passes none of
     * these tests.
     */
    public boolean isFreeStatus() {
        return "00".equals(tableState);
    }

    public boolean isOpenStatus() {
        return "01".equals(tableState);
    }

    public boolean isOrderStatus() {
        return "02".equals(tableState);
    }

    public boolean isWaitClear() {
        return "04".equals(tableState);
    }

    public boolean isUnionTable() {
        return "01".equals(hasUnion);
    }

    /** An empty mainTermId never counts. */
    public boolean isMainUnionTable() {
        return !TextUtils.isEmpty(mainTermId) && mainTermId.equals(tableTalvatiaId);
    }

    /** Only a free table can be opened. */
    public boolean canOpen() {
        return isFreeStatus();
    }

    /** Returns the table to free "00" and clears its order fields; union and static data stay. */
    public void reset() {
        tableState = "00";
        // Strings become empty rather than null, and both flags become "0". needSync, depositAmt,
        // mainOrderNo, tableTalvatiaId and the union fields are left as they are.
        thirdOrderNo = "";
        orderNo = 0;
        guestsCount = 0;
        openTm = "";
        openCashierId = "";
        seatingNo = "";
        tableRemarks = "";
        isOrderLocked = "0";
        isPrintSettleList = "0";
        orderDisAmt = 0;
        totalGoodsNum = 0;
        eatEndTime = 0;
    }

    public String toSimpleString() {
        return tableTalvatiaName + "(" + tableTalvatiaId + ")";
    }

    /** The table's values as the map that the offline server answers and messages with. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getResponse() {
        // A round trip through JSON: Gson reads numbers in an untyped Map as Double, so orderNo
        // 1234 comes back as 1234.0, and extJson is included too.
        return ObjectJsonMapper.getGson().fromJson(ObjectJsonMapper.toJson(this), Map.class);
    }
}
