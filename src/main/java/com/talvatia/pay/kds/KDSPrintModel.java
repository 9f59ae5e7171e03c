/*
 * Describes a kitchen print job: the finished dishes, the order numbers, the printer, the copy
 * count and the scene that triggered it.
 */
package com.talvatia.pay.kds;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class KDSPrintModel {
    public List<KDSFinshDishModel> kdsFinshDishModels = new ArrayList<>();
    public String thridOrderNo;
    public String orderNo;
    public String printerId;
    public boolean canKDSPrint;
    public String deskNmOrMealCode;
    public int printCount;
    public String kdsSSn;
    /**
     * Any other scene code, or null, makes both isPei and isMake false.
     */
    public String operateSceneType;

    /** Scene "01": the garnish (pei) step. */
    public boolean isPei() {
        return "01".equals(operateSceneType);
    }

    /** Scene "02": the cooking (make) step. */
    public boolean isMake() {
        return "02".equals(operateSceneType);
    }
}
