package com.alipay.iotsdk.main.framework.api.service;

import java.util.List;

/**
 * A set of services that a module declares through its application meta-data.
 */
public interface MetaInfo {
    List<ServiceDescription> getServices();
}
