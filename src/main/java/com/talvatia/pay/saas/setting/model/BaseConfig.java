package com.talvatia.pay.saas.setting.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of the settings groups that the settings screen stores by key. A setting's key is the name
 * of its field in the group.
 */
public class BaseConfig implements Serializable {

    /**
     * The value of the setting with the given key, or null when the group has no such setting.
     */
    public Object getData(String key) {
        Field field = findField(key);
        if (field == null) {
            return null;
        }
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores a setting's value. A value of another type (a number or a JSON array read from the
     * stored settings) is converted to the field's type; a number stands for a boolean as not 0.
     * A key the group does not have, or a value that cannot be converted, leaves the group
     * unchanged.
     */
    public void setData(String key, Object value) {
        Field field = findField(key);
        if (field == null) {
            return;
        }
        try {
            if (value != null && !field.getType().isPrimitive() && !field.getType().isInstance(value)
                    || value instanceof Number && field.getType().isPrimitive()) {
                value = value instanceof Number && field.getType() == boolean.class
                        ? ((Number) value).doubleValue() != 0
                        : new Gson().fromJson(String.valueOf(value), field.getGenericType());
            }
            field.set(this, value);
        } catch (IllegalAccessException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private Field findField(String key) {
        if (key == null) {
            return null;
        }
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(key);
                if (Modifier.isStatic(field.getModifiers())) {
                    return null;
                }
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // Looked up in the superclass next.
            }
        }
        return null;
    }
}
