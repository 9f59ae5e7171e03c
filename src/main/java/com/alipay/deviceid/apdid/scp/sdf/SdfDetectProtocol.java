/*
 * Parses the JSON properties of a detection reply into a SdfDetectResult, whose error stays 0
 * unless a step fails. Each failure sets its own fixed code and returns early. The end field
 * drives the outcome: 0 is an error, 1 returns as is, and 2 requires a detail object with a
 * non-empty detailPrs map. Any other end value returns with error 0. SdfRequest carries a
 * request's protocol, properties, external bytes and timeout.
 */
package com.alipay.deviceid.apdid.scp.sdf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.deviceid.tool.logger.Logger;

import java.util.Map;

public final class SdfDetectProtocol {
    private static final String TAG = "SdfDetectProtocol";

    public static SdfDetectResult parseDetectResult(String properties) {
        SdfDetectResult detectResult = new SdfDetectResult();
        detectResult.error = 0;
        try {
            JSONObject joProp = JSONObject.parseObject(properties);
            // A null, blank or empty object gets the same code; fastjson returns null for empty
            // text.
            if (null == joProp || joProp.size() == 0) {
                Logger.e(TAG, "sdf return properties is blank");
                detectResult.error = 0x800C0605;
                return detectResult;
            }
            if (!joProp.containsKey("end")) {
                Logger.e(TAG, "sdf return properties no end");
                detectResult.error = 0x800C0606;
                return detectResult;
            }
            // getIntValue gives 0 for a null end, so "end":null falls into the end == 0 branch.
            detectResult.end = joProp.getIntValue("end");
            if (detectResult.end == 0) {
                detectResult.error = 0x800C0401;
                return detectResult;
            } else if (detectResult.end == 1) {
                return detectResult;
            } else if (detectResult.end == 2) {
                JSONObject joDetail = joProp.getJSONObject("detail");
                if (null == joDetail) {
                    Logger.e(TAG, "sdf return detail is null");
                    detectResult.error = 0x800C0607;
                    return detectResult;
                }
                // detail is serialized and parsed again to bind it to SdfDetail.
                String detail = joDetail.toJSONString();
                detectResult.detail = JSON.parseObject(detail, SdfDetectResult.SdfDetail.class);
                if (null == detectResult.detail) {
                    Logger.e(TAG, "sdf return detail parse error");
                    detectResult.error = 0x800C0607;
                } else {
                    // A bound detail with an empty map is still kept on the result alongside the
                    // error.
                    if(detectResult.detail.detailPrs == null || detectResult.detail.detailPrs.size() == 0) {
                        Logger.e(TAG, "sdf return detail_prs is null");
                        detectResult.error = 0x800C0604;
                    }
                }
                return detectResult;
            }
            return detectResult;
        } catch (Exception e) {
            Logger.e(TAG, "sdf parse json string to object error" + e);
            // Any exception, such as invalid JSON text, replaces whatever error was set with this
            // code.
            detectResult.error = 0x800C0603;
        }
        return detectResult;
    }

    public final static class SdfRequest {
        public String protocol = "e1aa8da691da943b";
        public byte[] external;
        public String properties;
        public int timeout;

        @Override
        public final String toString() {
            JSONObject jo = new JSONObject();
            jo.put("protocol", protocol);
            jo.put("properties", properties);
            jo.put("external", external.length);
            jo.put("timeout", timeout);
            return jo.toJSONString();
        }
    }

    public final static class SdfDetectResult {
        public int error;
        public int end;
        public SdfDetail detail;

        public SdfDetectResult() {
            // detail starts as an empty SdfDetail, so it stays non-null unless the end == 2 path
            // replaces it.
            detail = new SdfDetail();
        }

        @Override
        public final String toString() {
            JSONObject jo = new JSONObject();
            jo.put("end", end);
            jo.put("detail", detail);
            jo.put("error", error);
            return jo.toJSONString();
        }

        public static class SdfDetail {
            public Map<String, String> detailPrs;
        }
    }
}
