/*
 * A reservation count; reset and resetReserve both just set it to zero.
 */
package com.talvatia.pay.saas.model;

public class DeskStatisData extends BaseModel {
    public int reserveCount;

    public void reset() {
        reserveCount = 0;
    }

    public void resetReserve() {
        reserveCount = 0;
    }
}
