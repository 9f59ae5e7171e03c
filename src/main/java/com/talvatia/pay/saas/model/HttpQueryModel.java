package com.talvatia.pay.saas.model;

import android.net.Uri;
import java.util.HashMap;
import java.util.Map;

public class HttpQueryModel extends BaseModel {
    private Map<String, Object> params = new HashMap<>();

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Reads the query string of a scanned link (or a bare query string) into its parameters.
     */
    public HttpQueryModel(String url) {
        if (url == null) {
            return;
        }
        int start = url.indexOf('?');
        String query = start >= 0 ? url.substring(start + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
        }
    }
}
