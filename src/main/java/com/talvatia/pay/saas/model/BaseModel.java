package com.talvatia.pay.saas.model;

import com.google.gson.Gson;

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
     * The same for any model, also one outside this hierarchy.
     */
    public static void fillWithJSON(Object target, JSONObject json) {
        if (json == null) {
            return;
        }
        Object parsed = new Gson().fromJson(json.toString(), target.getClass());
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, field.get(parsed));
                } catch (IllegalAccessException e) {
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
