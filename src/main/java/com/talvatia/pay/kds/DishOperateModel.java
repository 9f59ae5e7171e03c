package com.talvatia.pay.kds;

import lombok.Getter;
import lombok.Setter;

/**
 * One dish operation a KDS reports: its counts per stage and the stage time limit.
 */
@Getter
@Setter
public class DishOperateModel {
    public long detailNo;
    public String thirdDetailNo;
    public boolean isSupportPrint;
    public double dishCompleteCount;
    public double dishStartCount;
    public double dishWaitMakeCount;
    public double dishPeiCount;
    public double dishWaitTranferCount;
    public int overTimeSeconds;
    public boolean isZengDish;
    public double currentChangeCount;
    public double currentRemainingCount;

    public boolean isSupportPrint() {
        return isSupportPrint;
    }

    public boolean isZengDish() {
        return isZengDish;
    }
}
