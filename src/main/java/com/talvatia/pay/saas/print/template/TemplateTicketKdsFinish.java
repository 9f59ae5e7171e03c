/*
 * Defines the type "23" template, with count/unit/remaining and goods-name column groups. After
 * the base load, it turns on column titles for the count and name fields and moves the count field
 * so it sits directly before the name field.
 */
package com.talvatia.pay.saas.print.template;

import com.talvatia.pay.saas.constants.FieldKey;

import java.util.Arrays;

import org.json.JSONObject;

public class TemplateTicketKdsFinish extends BaseTemplate {
    @Override
    protected void init() {
        columnMap.put(FieldKey.kdsCurrentCount, Arrays.asList(FieldKey.kdsCurrentCount, FieldKey.kdsUnit, FieldKey.kdsRemainCount));
        columnMap.put(FieldKey.kdsGoodsName, Arrays.asList(FieldKey.kdsGoodsName));
    }

    @Override
    public void loadTemplate(JSONObject templateJson) {
        super.loadTemplate(templateJson);

        PrintField countField = getField(FieldKey.kdsCurrentCount.key);
        if (countField != null) {
            countField.showColumnTitle = true;
        }
        PrintField nameField = getField(FieldKey.kdsGoodsName.key);
        if (nameField != null) {
            nameField.showColumnTitle = true;
        }

        moveCountFieldBeforeName(countField, nameField);
    }

    /**
     * Does nothing if either field is missing or both are the same, or if count already sits
     * directly before name. Example: [name, x, count] becomes [name, x] after the removal, and
     * then [count, name, x]. If name is not found after the removal, count is appended to the end.
     */
    private void moveCountFieldBeforeName(PrintField countField, PrintField nameField) {
        if (countField == null || nameField == null || countField == nameField) {
            return;
        }
        int nameIndex = templateFields.indexOf(nameField);
        int countIndex = templateFields.indexOf(countField);
        if (nameIndex < 0 || countIndex < 0 || countIndex == nameIndex - 1) {
            return;
        }

        templateFields.remove(countField);
        int newNameIndex = templateFields.indexOf(nameField);
        if (newNameIndex < 0) {
            templateFields.add(countField);
            return;
        }
        templateFields.add(newNameIndex, countField);
    }


    @Override
    public String getType() {
        return "23";
    }
}
