/*
 * Wraps the native IoTExport.scpSendEvent call. sendScpEvent decodes its byte reply into a
 * ScpFrameworkResult, and the two resource helpers build or pass JSON properties, send them under
 * fixed protocol identifiers and turn the reply's "result" field into a return value. Failures are
 * logged, and many are also reported through IoTMdap.reportScpResult.
 */
package com.alipay.deviceid.apdid.scp;

import com.alipay.deviceid.apdid.javani.IoTExport;
import com.alipay.deviceid.apdid.javani.IoTMdap;
import com.alipay.deviceid.tool.logger.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.json.JSONObject;

public final class ScpFrameworkEvents {
    private static final String TAG = "ScpFrameworkEvents";

    /**
     * Return codes of scpResourceUpdate: -1 for a missing reply or missing result field, and -2
     * for a thrown exception.
     */
    public static int ERROR_CODE = -1;
    public static int EXCEPTION_CODE = -2;

    public static int scpResourceUpdate(String app, String type, String salt, String option, String currentVersion,
                                        byte[] external, int timeoutMs)
    {
        // Starts as ERROR_CODE, so a null reply returns -1 without another assignment.
        int rc = ERROR_CODE;
        String protocol = "c48bb1a4a76c38ba";
        try {
            JSONObject jaProp = new JSONObject();
            jaProp.put("app", app);
            jaProp.put("type", type);
            jaProp.put("salt", salt);
            jaProp.put("option", option);
            jaProp.put("version", currentVersion);
            // config is always sent as 0 alongside the caller's fields.
            jaProp.put("config", 0);
            ScpFrameworkResult result = sendScpEvent(protocol, jaProp.toString(), external, timeoutMs);
            String msgFmt = "scpResourceUpdate called. protocol=%s, properties=%s, result=%s";
            Logger.d(TAG, String.format(msgFmt, protocol, jaProp.toString(), result));
            if (null == result) {
                msgFmt = "scpResourceUpdate. scpSendEvent result is null.";
                Logger.e(TAG, msgFmt);
            } else if (result.error != 0) {
                rc = result.error;
                IoTMdap.getInstance().reportScpResult("sendEvent", protocol, String.valueOf(result.error));
                Logger.e(TAG, "resource update error: " + String.valueOf(result.error));
            } else {
                // org.json throws if properties is null or not an object, and the catch turns that
                // into EXCEPTION_CODE. Properties is null when the reply carried no body.
                JSONObject props = new JSONObject(result.properties);
                if (props.has("result")) {
                    rc = props.getInt("result");
                    Logger.d(TAG, "scpResourceUpdate return code=" + rc);
                } else {
                    rc = ERROR_CODE;
                    Logger.e(TAG, "resource update error, found no result in properties");
                }
            }
        } catch (Exception e) {
            rc = EXCEPTION_CODE;
            IoTMdap.getInstance().reportScpResult("sendEvent", protocol, "resource update exception: " + e.getMessage());
            Logger.e(TAG, "resource update exception. e=" + e.getMessage());
        }
        return rc;
    }

    public static ScpFrameworkResult sendScpEvent(String protocol, String properties, byte[] external, int timeoutMs) {
        ScpFrameworkResult result = null;
        // The reply is read big-endian, ByteBuffer's default order. It starts with a 4-byte error
        // code. When that code is 0, a 4-byte properties length follows, then that many bytes of
        // properties text, and any remaining bytes become external.
        byte[] data = IoTExport.scpSendEvent(protocol, properties, external, timeoutMs);
        // Fewer than 4 bytes cannot hold the error code, so the caller gets null.
        if (null == data || data.length < 4) {
            IoTMdap.getInstance().reportScpResult("sendEvent", protocol, "invalid result");
            Logger.e(TAG, "send event protocol[" + protocol + "], invalid result");
        } else {
            result = new ScpFrameworkResult();
            ByteBuffer bb = ByteBuffer.wrap(data, 0, 4);
            bb.asIntBuffer();
            result.error = bb.getInt();
            // Only a successful reply longer than 8 bytes is decoded further; exactly 8 bytes
            // leaves properties and external null.
            if (result.error == 0 && data.length > 8) {
                byte[] intBytes;
                ByteBuffer bbTmp = ByteBuffer.wrap(data, 4, 4);
                bbTmp.asIntBuffer();
                int size = bbTmp.getInt();
                // The length must fit inside the array. For example, 30 bytes with size 20 copies
                // bytes 8 to 27. A length that does not fit leaves properties null.
                if (size > 0 && size + 8 <= data.length) {
                    intBytes = new byte[size];
                    System.arraycopy(data, 8, intBytes, 0, size);
                    // Decoded with the platform default charset.
                    result.properties = new String(intBytes);
                }
                // Whatever follows the properties becomes external. With 30 bytes and size 20,
                // offset 28 leaves 2 external bytes.
                int offset = size + 8;
                if (offset < data.length) {
                    int extSize = data.length - offset;
                    result.external = new byte[extSize];
                    System.arraycopy(data, offset, result.external, 0, extSize);
                }
            }
            // Logs the request properties and external bytes together with the decoded result.
            Logger.d(TAG, "scpSendEvent. protocol=" + protocol + ", properties=" + properties + ", external=" + Arrays
                    .toString(external) + ", result=" + result);
        }
        return result;
    }

    public static JSONObject scpResourceCheckUpdate(String properties, int timeoutMs) {
        String protocol = "20ef0d1d25517dfa";
        ScpFrameworkResult result = sendScpEvent(protocol, properties, null, timeoutMs);
        Logger.d(TAG, "scpResourceCheckUpdate called. protocol=" + protocol + ", properties=" + properties + ", " +
                "result=" + result);
        // Returns null on a transport failure, a framework error, a missing or nonzero result
        // code, a parse failure, or a reply that holds only the result code.
        if (null == result) {
            Logger.e(TAG, "scpResourceCheckUpdate error: result is null.");
            return null;
        } else if (result.error != 0) {
            IoTMdap.getInstance().reportScpResult("sendEvent", protocol, String.valueOf(result.error));
            Logger.e(TAG, "scpResourceCheckUpdate error: " + String.valueOf(result.error));
            return null;
        } else {
            try {
                JSONObject props = new JSONObject(result.properties);
                if (!props.has("result")) {
                    IoTMdap.getInstance().reportScpResult("sendEvent", protocol, "no result code");
                    Logger.e(TAG, "resource check update error: no result code");
                    return null;
                } else {
                    int rc = props.getInt("result");
                    if (0 != rc) {
                        IoTMdap.getInstance().reportScpResult("sendEvent", protocol, String.valueOf(rc));
                        Logger.e(TAG, "resource check update error: " + String.valueOf(rc));
                        return null;
                    } else {
                        // result is removed so the caller gets only the remaining fields. For
                        // example, {"result":0,"v":"2"} returns {"v":"2"}, while {"result":0}
                        // alone returns null.
                        props.remove("result");
                        if (props.length() > 0) {
                            Logger.d(TAG, "scpResourceCheckUpdate return localResourceInfo.");
                            return props;
                        }
                    }
                }
            } catch (Exception e) {
                IoTMdap.getInstance().reportScpResult("sendEvent", protocol, e.getMessage());
                Logger.e(TAG, "sdf txt is detect event exception. e=" + e.getMessage());
            }
        }
        Logger.d(TAG, "scpResourceCheckUpdate return null.");
        return null;
    }
}
