package com.ta.audid.a;

import android.content.Context;

import com.ta.audid.g.m;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class b {
    public static JSONObject a(Context context) {
        if (m.isDebug()) {
            long currentTimeMillis = System.currentTimeMillis();
            JSONObject json = new JSONObject(com.ta.utdid2.a.a.e.a(b(context)));
            m.a_5(json.toString());
            m.a_5("getFPInfo time:" + (System.currentTimeMillis() - currentTimeMillis));
            return json;
        }
        return new JSONObject(b(context));
    }

    public static Map<String, String> b(Context context) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("", "1.0");
        hashMap.putAll(d.c(context));
        hashMap.putAll(g.d(context));
        hashMap.putAll(a_2.a(context));
        return hashMap;
    }
}
