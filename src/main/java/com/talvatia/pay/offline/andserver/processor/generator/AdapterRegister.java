/*
 * Builds a tag-to-adapter table once in the constructor, then hands adapters to AndServer's
 * Register when onRegister is called for a tag. Only the "default" key is ever filled, with four
 * controller adapters. Any tag therefore ends up registering those same four adapters, once each,
 * plus any list stored under its own key.
 */
package com.talvatia.pay.offline.andserver.processor.generator;

import android.content.Context;

import com.talvatia.pay.offline.controller.KDSDataControllerAdapter;
import com.talvatia.pay.offline.controller.MealOrderControllerAdapter;
import com.talvatia.pay.offline.controller.PhoneMsgControllerAdapter;
import com.talvatia.pay.offline.controller.TableControllerAdapter;
import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册处理器适配器
 */
public final class AdapterRegister implements OnRegister {

    private Map<String, List<HandlerAdapter>> mMap = new HashMap<>();
    public AdapterRegister() {
        List<HandlerAdapter> defaultList = new ArrayList<>();
        defaultList.add(new MealOrderControllerAdapter());
        defaultList.add(new KDSDataControllerAdapter());
        defaultList.add(new PhoneMsgControllerAdapter());
        defaultList.add(new TableControllerAdapter());

        mMap.put("default", defaultList);
    }
    @Override
    public void onRegister(Context context, String tag, Register register) {
        // A tag with no entry gets a fresh list; an existing one is copied, so the addAll below
        // never grows the list stored in mMap across repeated onRegister calls.
        List<HandlerAdapter> adapterList = mMap.get(tag);
        if (adapterList == null) {
            adapterList = new ArrayList<>();
        } else {
            adapterList = new ArrayList<>(adapterList);
        }

        // 公共的适配器
        List<HandlerAdapter> adapterDefaultList = mMap.get("default");
        // Skipped for the "default" tag itself, because its copy already holds these adapters and
        // adding them again would register each one twice.
        if ( !"default".equals(tag) && adapterDefaultList != null && !adapterDefaultList.isEmpty() ) {
            adapterList.addAll(adapterDefaultList);
        }

        if ( adapterList == null || adapterList.isEmpty() ) {
            return;
        }

        for (HandlerAdapter adapter : adapterList) {
            register.addAdapter(adapter);
        }
    }
}
