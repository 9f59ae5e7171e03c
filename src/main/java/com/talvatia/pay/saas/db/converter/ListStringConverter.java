/*
 * Converts between a List<String> entity property and a JSON array string column, mapping null to
 * null in both directions.
 */
package com.talvatia.pay.saas.db.converter;

import com.google.gson.reflect.TypeToken;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;

import java.util.List;

import io.objectbox.converter.PropertyConverter;

/**
 * 字符串列表以 JSON 数组存入数据库的一列
 */
public class ListStringConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // A null column gives a null list rather than an empty one.
        if (databaseValue == null) {
            return null;
        }
        return ObjectJsonMapper.parseJsonList(databaseValue, new TypeToken<List<String>>() {
        });
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        // A null list is stored as a null column, while an empty list is stored as its JSON, so
        // the two stay distinguishable.
        return entityProperty == null ? null : ObjectJsonMapper.toJson(entityProperty);
    }
}
