/*
 * Turns an HttpUrlRequest into a native RPC request and turns the native reply back into an Apache
 * HttpResponse. execute copies the headers and adds a device id when one is available. It then
 * builds a string map of extra flags from headers, request tags and settings, sends the request
 * through BifrostRpcStream, and records request and response sizes in the transport context. The
 * reply is converted by createBasicHttpResponse and handleResponse. Native error codes are
 * rethrown as HttpException, and getInstance lazily creates a shared client.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.bifrost;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.bifrost.jni.BifrostActivateNative;
import com.alipay.android.iot.iotsdk.transport.common.CommonUtil;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.BifrostRpcRequest;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.BifrostRpcResponse;
import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.context.TransportContext;
import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.RetryService;
import com.alipay.mobile.common.transport.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

public class BifrostRpcClient {
    public static final String TAG = "BifrostRpcClient";
    
    /**
     * Takes the status line and headers from createBasicHttpResponse, then adds the body as an
     * entity except for a 304 with an empty body; for example, a 200 reply with a zero-length body
     * still gets an empty entity.
     */
    private HttpResponse handleResponse(BifrostRpcResponse rpcResponse) {
        HttpResponse response = null;
        
        BasicHttpResponse basicResponse = createBasicHttpResponse(rpcResponse);
        response = basicResponse;
        
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED // not modified && no data
                && rpcResponse.body.length <= 0) {
            // Case NOT_MODIFIED. && response data is empty.
        } else {
            // The entity length is the exact body length, so the body array must be non-null here.
            ByteArrayInputStream input = new ByteArrayInputStream(rpcResponse.body);            
            InputStreamEntity httpEntity = new InputStreamEntity(input, rpcResponse.body.length);
            response.setEntity(httpEntity);
        }

        return response;
        
    }

    
    private BasicHttpResponse createBasicHttpResponse(BifrostRpcResponse rpcResponse) {
        int statusCode = HttpStatus.SC_OK;
        String statusMeaning = "OK";

        // Only a Result-Status header equal to "8001" turns the status into 304 "Not Modified";
        // any other value, or no headers at all, gives 200 "OK".
        Map<String, String> headersMap = rpcResponse.getHeadersMap();

        boolean isNotModify = false;
        String resultStatus = null;
        if (null != headersMap) {
            resultStatus = headersMap.get("Result-Status");
            if (!TextUtils.isEmpty(resultStatus)
                    && TextUtils.equals(resultStatus, "8001")) {
                isNotModify = true;
            }
        }

        if (isNotModify) {
            statusCode = HttpStatus.SC_NOT_MODIFIED;
            statusMeaning = "Not Modified";
        }
        BasicHttpResponse basicResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1,
                statusCode, statusMeaning);

        if (null != headersMap && !headersMap.isEmpty()) {
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                String headKey = entry.getKey();
                // Headers with a null or empty name are dropped; all other entries are copied with
                // their values unchanged.
                if (TextUtils.isEmpty(headKey)) {
                    continue;
                }
                basicResponse.addHeader(headKey, entry.getValue());
            }
        }

        return basicResponse;

    }
    

    /**
     * Returns the converted response or throws HttpException mapped from the native error code.
     */
    public HttpResponse execute (HttpUrlRequest request, TransportContext context) throws IOException {
        BifrostRpcResponse rpcResponse = null;
        try {
            List headers = request.getHeaders();
            
            /** Add Did */
            try {
                // Did is set only when an app-info callback is registered and returns a non-empty
                // id; any exception here is logged and the request goes on without it.
                if (null != BifrostActivateNative.bifrostAppInfoCallback) {
                    String did = BifrostActivateNative.bifrostAppInfoCallback.getDeviceId();
                    if (!TextUtils.isEmpty(did)) {
                        // The following are per request. So call each request.
                        CommonUtil.setHeaderValue(headers, "Did", did);
                        CommonUtil.setHeaderValue(headers, ExtParamsConst.KEY_JAVA_SET_DID, "1");
                    }
                }
            } catch (Throwable t) {
                LogUtil.error(TAG, "bifrost rpc get appid error " + t.toString());
            }
            
            Map<String, String> extMap = new HashMap<>();
            // The Operation-Type header decides the retry and short-link flags below, and it is
            // also passed on in extMap.
            final String operationType = CommonUtil.findHttpHeaderValue(headers, "Operation-Type");
            extMap.put(ExtParamsConst.KEY_OPERATION_TYPE, operationType);
            

            // Marks the request retryable only when RetryService allows resending for this
            // operation type together with the request's own allowRetry setting.
            boolean retryable = RetryService.getInstance().isSupportResend(operationType, request.allowRetry);
            if (retryable) {
                extMap.put(ExtParamsConst.KEY_RETRYABLE, ExtParamsConst.VALUE_TRUE);
            }
            if (TransportStrategy.isSupportShortLink(operationType)) {
                extMap.put("SUPPORTSHORTLINK", "1");
            }

            // Add traceId if needed.
            if (!TextUtils.isEmpty(context.rpcUUID)) {
                extMap.put("TRACEID", context.rpcUUID);
            }

            String contentType = CommonUtil.findHttpHeaderValue(headers, "Content-Type");
            // Only an exact "application/protobuf" content type selects the protobuf marker; any
            // other value, or a missing header, is marked as JSON.
            if (TextUtils.equals(contentType, "application/protobuf")) {
                extMap.put(ExtParamsConst.KEY_CONTENT_TYPE, ExtParamsConst.VALUE_CONTENT_TYPE_PB);
            } else {
                extMap.put(ExtParamsConst.KEY_CONTENT_TYPE, ExtParamsConst.VALUE_CONTENT_TYPE_JSON);
            }

            // The tag must be the string "true"; any other value, or no tag, leaves the sign flag
            // unset.
            String isNeedSign = (String) request.getTag("isNeedSign");

            // Mark the sign tag if needed.
            if (StringUtils.equals(isNeedSign, "true")) {
                extMap.put(ExtParamsConst.KEY_DATA_SIGN, "true");
            }


            // Only an explicit false disables compression; null leaves the native default in
            // place.
            Boolean compress = request.isCompress();
            if (compress != null && !compress) {
                LogCatUtil.info(TAG, "do not compress, disable bifrost compress");
                extMap.put(ExtParamsConst.KEY_DIS_COMPRESS, "true");
            }
            
            long timeout = request.mTimeout;
            // A zero or negative timeout is not sent, so the native default applies.
            if(timeout > 0){
                extMap.put(ExtParamsConst.KEY_DATA_TIMEOUT,String.valueOf(timeout));
            }
            
            BifrostRpcRequest rpcRequest = new BifrostRpcRequest();

            rpcRequest.body = request.getReqData();
            // The native side takes flat string arrays, so the map and header list are converted
            // here.
            rpcRequest.extParams = CommonUtil.convertHeadersMapToStrings(extMap);
            rpcRequest.headersStrings = CommonUtil.convertHttpHeaderListToStrings(headers);            
            
            // Add rpc monitor logs.
            recordMonitorLogs(context, rpcRequest);

            // Native failures surface from sendRequest as BifrostRpcException and are mapped in
            // the catch below.
            BifrostRpcStream sender = new BifrostRpcStream(rpcRequest, context);
            LogUtil.info(TAG, "[execute] Start request. requestHeaders size = " + headers.size()
                    + ", body len = " + rpcRequest.body.length
                    + ", headers: " + Arrays.toString(rpcRequest.headersStrings));
            rpcResponse = sender.sendRequest();
            
            // Add rpc monitor logs.
            recordMonitorLogs(context, rpcResponse);
            
            return handleResponse(rpcResponse);

        } catch (BifrostRpcException bre) {
            // Map native rpc error codes to HttpException codes.
            switch (bre.errorCode) {
            case BifrostRpcException.GATEWAY_ERROR:
                throw new HttpException(13, bre.errorMessage, bre);
            case BifrostRpcException.BAD_REQUEST:
                throw new HttpException(0, bre.errorMessage);
            case BifrostRpcException.UNREACHABLE:
                throw new HttpException(2, bre.errorMessage);
            case BifrostRpcException.IO_ERROR:
                throw new HttpException(4, bre.errorMessage, bre);
            default:
                throw new HttpException(4, bre.toString(), bre);
            }
        } catch (IOException e) {
            throw e;
        }
    }
    

    private void recordMonitorLogs(TransportContext threadContext, BifrostRpcRequest rpcRequest) {
        // The body length is stored as a decimal string under REQ_SIZE; nothing is recorded for a
        // null body.
        if (rpcRequest.body != null) {
            threadContext.getCurrentDataContainer().putDataItem("REQ_SIZE", Integer.toString(rpcRequest.body.length));
        }
    }

    private void recordMonitorLogs(TransportContext threadContext, BifrostRpcResponse rpcResponse) {
        // RES_SIZE is recorded only for a successful response that has a body.
        if (rpcResponse.isSuccess() && rpcResponse.body != null) {
            threadContext.getCurrentDataContainer().putDataItem("RES_SIZE", Integer.toString(rpcResponse.body.length));
        }
    }


	public static BifrostRpcClient defaultBifrostRpcClient = null;
	
	/**
	 * Double-checked lazy creation under the class lock, so concurrent first calls end up with one
	 * shared client.
	 */
	public static final BifrostRpcClient getInstance() {
		if (null != defaultBifrostRpcClient) {
			return defaultBifrostRpcClient;
		}
		
		synchronized (BifrostRpcClient.class) {
			if (null == defaultBifrostRpcClient) {
				defaultBifrostRpcClient = new BifrostRpcClient();
				return defaultBifrostRpcClient;
			} else {
				return defaultBifrostRpcClient;
			}
		}
	}

}
