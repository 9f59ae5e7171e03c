/*
 * Carries a tip update as a message: its code, a tip data string, a custom amount, and whether
 * confirmation should follow the change, which the three-argument constructor sets to false.
 */
package com.talvatia.pay.saas.message;

public class PresentationTipMessage extends BaseMessage {

    public final String tipData;
    public final long customAmt;
    public final boolean confirmAfterChange;


    public PresentationTipMessage(int what, String tipData, long customAmt) {
        this(what, tipData, customAmt, false);
    }

    public PresentationTipMessage(int what, String tipData, long customAmt, boolean confirmAfterChange) {
        super(what);
        this.tipData = tipData;
        this.customAmt = customAmt;
        this.confirmAfterChange = confirmAfterChange;
    }
}
