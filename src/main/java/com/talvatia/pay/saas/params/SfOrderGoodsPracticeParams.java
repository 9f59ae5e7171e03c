/*
 * Groups a practice name with the order specs printed under it. The constructor sets the name and
 * addPrintSpec appends specs. parseWithJSON hands a JSON object to the inherited fillWithJSON.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.OrderSpecModel;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class SfOrderGoodsPracticeParams extends BaseParams {
    private String goodsPracticeName;
    private List<OrderSpecModel> printSpecList = new ArrayList<>();

    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
    }

    public SfOrderGoodsPracticeParams(String goodsPracticeName) {
        this.goodsPracticeName = goodsPracticeName;
    }

    /**
     * Keeps the specs of this practice that are printed with it.
     */
    public void addPrintSpec(List<OrderSpecModel> specList) {
        // A null list is ignored; repeated calls append, so the same spec added twice appears
        // twice.
        if (specList != null) {
            printSpecList.addAll(specList);
        }
    }
}
