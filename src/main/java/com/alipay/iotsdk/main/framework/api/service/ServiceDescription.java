package com.alipay.iotsdk.main.framework.api.service;

/**
 * A service of the SDK: the interface it is found by, its class, and whether it is made on first use.
 */
public class ServiceDescription {
    private final String interfaceName;
    private final Class<? extends LocalService> clazz;
    private final boolean lazy;

    public ServiceDescription(String interfaceName, Class<? extends LocalService> clazz, boolean lazy) {
        this.interfaceName = interfaceName;
        this.clazz = clazz;
        this.lazy = lazy;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public Class<? extends LocalService> getClazz() {
        return clazz;
    }

    public boolean isLazy() {
        return lazy;
    }

    @Override
    public String toString() {
        return "ServiceDescription{interfaceName=" + interfaceName + ", clazz=" + clazz + ", lazy=" + lazy + "}";
    }
}
