package com.talvatia.pay.saas.setting.model;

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
     * Stores a setting's value, already converted to the field's type. A key the group does not
     * have, or a value of another type, leaves the group unchanged.
     */
    public void setData(String key, Object value) {
        Field field = findField(key);
        if (field == null) {
            return;
        }
        try {
            field.set(this, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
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
