/*
 * Holds the list of split outputs for a product; the list may be null.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class SplitProductModel extends BaseModel {
    private List<SplitFormulaModel> formulaList;

    public List<SplitFormulaModel> getFormulaList() {
        return formulaList;
    }
}
