/*
 * Defines the type "101" template, which groups the goods name column with wine unit,
 * unit-or-remaining and goods number. Before the standard load, it patches the JSON detail list so
 * that the validity-period and wine-unit entries exist. Each entry is inserted only when absent.
 */
package com.talvatia.pay.saas.print.template;

import com.talvatia.pay.saas.constants.FieldKey;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateGetWine extends BaseTemplate {

    @Override
    protected void init() {
        columnMap.put(FieldKey.goodsName, Arrays.asList(FieldKey.goodsName, FieldKey.wineUnit, FieldKey.wineUnitOrRemaining, FieldKey.goodsNumber));
    }

    @Override
    public void loadTemplate(JSONObject templateJson) {
        // A template without a detail list is passed to the base loader unchanged. JSON errors are
        // rethrown unchecked.
        JSONArray detailArray = templateJson.optJSONArray("invoiceDetailList");
        if (detailArray != null) {
            try {
                addFieldIfMissing(detailArray, FieldKey.wineValidityPeriod, "01", FieldKey.expirationTime);
                addFieldIfMissing(detailArray, FieldKey.wineUnit, "", FieldKey.wineUnitOrRemaining);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        super.loadTemplate(templateJson);
    }

    /**
     * Returns early if any entry already has this fieldId. Otherwise it inserts after the last
     * entry matching afterField, or appends if none matches. Null entries are skipped. Example:
     * [A, expirationTime, B] gives insertIndex 2, and the result is [A, expirationTime, new, B].
     */
    private void addFieldIfMissing(JSONArray array, FieldKey field, String fieldSize, FieldKey afterField) throws JSONException {
        int insertIndex = array.length();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String fieldId = item.optString("fieldId");
            if (field.key.equals(fieldId)) {
                return;
            }
            if (afterField.key.equals(fieldId)) {
                insertIndex = i + 1;
            }
        }

        // Shifts entries one slot right, starting from the end; put at index length appends, so
        // the array grows by one before the new entry is written.
        for (int i = array.length(); i > insertIndex; i--) {
            array.put(i, array.get(i - 1));
        }
        array.put(insertIndex, new JSONObject()
                .put("fieldId", field.key)
                .put("fieldSize", fieldSize)
                .put("alignmentMode", "01"));
    }

    @Override
    public String getType() {
        return "101";
    }
}
