package com.alipay.mobile.common.transport.http;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request to the gateway: its url, body, headers and tags, whether it may be retried or
 * compressed, and its timeout in ms (0 for none).
 */
public class HttpUrlRequest {
    public final String url;
    private final byte[] reqData;
    private final List<Header> headers;
    private final Map<String, Object> tags = new HashMap<>();
    public boolean allowRetry = true;
    public long mTimeout;
    private Boolean compress;

    public HttpUrlRequest(String url, byte[] reqData, List<Header> headers) {
        this.url = url;
        this.reqData = reqData == null ? new byte[0] : reqData;
        this.headers = headers == null ? new ArrayList<Header>() : headers;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public byte[] getReqData() {
        return reqData;
    }

    public Object getTag(String key) {
        return tags.get(key);
    }

    public void setTag(String key, Object value) {
        tags.put(key, value);
    }

    public Boolean isCompress() {
        return compress;
    }

    public void setCompress(Boolean compress) {
        this.compress = compress;
    }
}
