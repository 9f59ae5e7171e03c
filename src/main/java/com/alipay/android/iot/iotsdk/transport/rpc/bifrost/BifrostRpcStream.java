/*
 * Sends one BifrostRpcRequest as an HTTP POST to the url in the TransportContext and turns the
 * reply into a BifrostRpcResponse. sendRequest takes its timeout from the request's TIMEOUT
 * transport parameter, copies the flat header pairs onto the connection, writes the body and reads
 * the reply. Failures become BifrostRpcException codes: a missing url is BAD_REQUEST, a status of
 * 400 or more is GATEWAY_ERROR, a refused connection or failed host lookup is UNREACHABLE, and any
 * other I/O failure is IO_ERROR.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.bifrost;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.rpc.jni.BifrostRpcRequest;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.BifrostRpcResponse;
import com.alipay.mobile.common.transport.context.TransportContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends one rpc request to the gateway at the context's url as an HTTP POST with the request's
 * headers, and reads back the response.
 */
public class BifrostRpcStream {
    public static final int DEFAULT_TIMEOUT_MS = 30000;

    private final BifrostRpcRequest request;
    private final TransportContext context;

    public BifrostRpcStream(BifrostRpcRequest request, TransportContext context) {
        this.request = request;
        this.context = context;
    }

    /**
     * Looks name up in a flat name, value array. The loop stops before a trailing name that has no
     * value, so {"TIMEOUT"} alone yields null, as does a null array.
     */
    private static String param(String[] pairs, String name) {
        for (int i = 0; pairs != null && i + 1 < pairs.length; i += 2) {
            if (name.equals(pairs[i])) {
                return pairs[i + 1];
            }
        }
        return null;
    }

    public BifrostRpcResponse sendRequest() throws BifrostRpcException, IOException {
        if (context == null || TextUtils.isEmpty(context.url)) {
            throw new BifrostRpcException(BifrostRpcException.BAD_REQUEST, "no gateway url", null);
        }
        int timeout = DEFAULT_TIMEOUT_MS;
        String timeoutParam = param(request.extParams, ExtParamsConst.KEY_DATA_TIMEOUT);
        if (timeoutParam != null) {
            // The value is parsed as a long and capped at Integer.MAX_VALUE so that large values
            // don't wrap; "5000" gives 5000 ms for both the connect and the read timeout. A
            // non-numeric value throws NumberFormatException out of sendRequest before any
            // connection is opened.
            timeout = (int) Math.min(Integer.MAX_VALUE, Long.parseLong(timeoutParam));
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(context.url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            // Uses the same pairing rule as param; addRequestProperty keeps earlier headers of the
            // same name rather than replacing them.
            for (int i = 0; request.headersStrings != null && i + 1 < request.headersStrings.length; i += 2) {
                connection.addRequestProperty(request.headersStrings[i], request.headersStrings[i + 1]);
            }
            byte[] body = request.body == null ? new byte[0] : request.body;
            // Fixed-length streaming sends a Content-Length of the body size, and a null body goes
            // out as zero bytes.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            // This is checked before the body is read, because getInputStream throws for error
            // statuses. The exception is not an IOException, so it passes the catches below
            // unchanged while finally still disconnects.
            if (status >= 400) {
                throw new BifrostRpcException(BifrostRpcException.GATEWAY_ERROR, "gateway answered " + status, null);
            }
            Map<String, String> headers = new HashMap<>();
            // Only the first value of each header is kept, and the null key that HttpURLConnection
            // uses for the status line is skipped.
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                    headers.put(entry.getKey(), entry.getValue().get(0));
                }
            }
            return new BifrostRpcResponse(true, headers, readAll(connection.getInputStream()));
        } catch (ConnectException | UnknownHostException e) {
            throw new BifrostRpcException(BifrostRpcException.UNREACHABLE, String.valueOf(e.getMessage()), e);
        } catch (IOException e) {
            throw new BifrostRpcException(BifrostRpcException.IO_ERROR, String.valueOf(e.getMessage()), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads in to its end in 4096-byte chunks and closes it.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
