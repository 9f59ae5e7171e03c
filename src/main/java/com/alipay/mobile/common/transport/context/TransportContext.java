package com.alipay.mobile.common.transport.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What goes with one request through the transport: the gateway url, its trace id and the
 * monitor data it collects.
 */
public class TransportContext {
    public String url;
    public String rpcUUID;
    private final DataContainer dataContainer = new DataContainer();

    public DataContainer getCurrentDataContainer() {
        return dataContainer;
    }

    /**
     * Monitor data of a request, by name.
     */
    public static class DataContainer {
        private final Map<String, String> items = new ConcurrentHashMap<>();

        public void putDataItem(String key, String value) {
            items.put(key, value);
        }
    }
}
