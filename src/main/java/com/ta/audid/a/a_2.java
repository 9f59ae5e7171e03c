package com.ta.audid.a;

import android.content.Context;
import android.os.Process;

import com.ta.audid.g.l;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    public static Map<String, String> a(Context context) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("", com.ta.audid.a_2.a().getAppkey());
        hashMap.put("", com.ta.audid.g.a_2.t(context));
        hashMap.put("", "" + com.ta.audid.g.a_2.b(context));
        hashMap.put("", com.ta.audid.d.d.h(context) ? "1" : "0");
        hashMap.put("", com.ta.audid.d.d.i(context) ? "1" : "0");
        hashMap.put("", com.ta.audid.d.d.j(context) ? "1" : "0");
        hashMap.put("", Process.myPid() + "");
        hashMap.put("", com.ta.audid.g.a_2.getCurProcessName(context));
        hashMap.put("", com.ta.audid.g.a_2.s(context));
        hashMap.put("", System.currentTimeMillis() + "");
        hashMap.put("", com.ta.audid.a_2.a().a_7());
        hashMap.put("", l.V());
        hashMap.put("", l.W());
        hashMap.put("", "2.1.1");
        return hashMap;
    }
}
