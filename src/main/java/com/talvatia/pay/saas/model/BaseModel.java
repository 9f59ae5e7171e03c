package com.talvatia.pay.saas.model;

import com.google.gson.Gson;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's models. The JSON keys are the field names, as the server, the offline server
 * and the local store write them.
 */
public class BaseModel implements Serializable {

    /**
     * Copies each key of the object that names a field of this model (or of a model class above
     * it) into that field. Keys the model does not know, and fields the object lacks, are left alone.
     */
    protected void fillWithJSON(JSONObject json) {
        fillWithJSON(this, json);
    }

    /**
     * The same for any model, also one outside this hierarchy. Each field is read on its own, so a
     * value that does not fit its field (a date in another format, say) leaves just that field
     * alone.
     */
    public static void fillWithJSON(Object target, JSONObject json) {
        if (json == null) {
            return;
        }
        Gson gson = ObjectJsonMapper.getGson();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || !json.has(field.getName())) {
                    continue;
                }
                Object value = json.opt(field.getName());
                try {
                    field.setAccessible(true);
                    if (value == null || value == JSONObject.NULL) {
                        if (!field.getType().isPrimitive()) {
                            field.set(target, null);
                        }
                        continue;
                    }
                    String text = value instanceof String ? JSONObject.quote((String) value) : value.toString();
                    field.set(target, gson.fromJson(text, field.getGenericType()));
                } catch (IllegalAccessException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public JSONObject toJSONObject() {
        try {
            return new JSONObject(new Gson().toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
