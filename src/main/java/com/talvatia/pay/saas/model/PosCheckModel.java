/*
 * Mutable record of a check's time, type, count, date, person, card, device, shop and attendance
 * ids; Lombok generates accessors, equals, hashCode and toString.
 */
package com.talvatia.pay.saas.model;

import lombok.Data;

@Data
public class PosCheckModel extends BaseModel {
    /**
     * Strings start empty, so unset fields read as "" rather than null.
     */
    private String checkTime = "";
    private String checkType = "";
    /**
     * Numeric fields default to zero until set.
     */
    private int checkCount;
    private String recordDate = "";
    private String personId = "";
    private String personType = "";
    private String cardNo = "";
    private String deviceSn = "";
    private long shopId;
    private long attendanceId;
}
