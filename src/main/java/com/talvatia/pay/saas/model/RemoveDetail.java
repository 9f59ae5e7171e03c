/*
 * One order detail to take back: its detail number and a quantity held as a double, so fractional
 * amounts are allowed.
 */
package com.talvatia.pay.saas.model;

public class RemoveDetail extends BaseModel {
    public long detailNo;
    public double backNumber;

    public RemoveDetail() {
    }

    public RemoveDetail(long detailNo, double backNumber) {
        this.detailNo = detailNo;
        this.backNumber = backNumber;
    }
}
