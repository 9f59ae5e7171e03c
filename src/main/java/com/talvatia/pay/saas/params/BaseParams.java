package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseParams extends BaseModel {

    private Map<String, String> attachMap;

    /**
     * Extra values sent beside the params' own fields, as the request's text parameters.
     */
    public Map<String, String> getAttachMap() {
        return attachMap;
    }

    public void put(String key, Object value) {
        if (attachMap == null) {
            attachMap = new LinkedHashMap<>();
        }
        attachMap.put(key, value == null ? null : String.valueOf(value));
    }
}
