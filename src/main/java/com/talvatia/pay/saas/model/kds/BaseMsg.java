package com.talvatia.pay.saas.model.kds;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * 推送给 KDS 的消息（web socket 广播）。type 2 的消息保留到 KDS 用 msgId 确认为止。
 */
public class BaseMsg {
    public String msgId = UUID.randomUUID().toString();
    public int type;
    /** 创建时间 ms */
    public long time = System.currentTimeMillis();

    public BaseMsg(int type) {
        this.type = type;
    }

    /**
     * 写入消息字段，返回 json 文本
     */
    public String toJson(JSONObject json) {
        try {
            json.put("msgId", msgId);
            json.put("type", type);
            json.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
