package com.talvatia.pay.offline.config;

import lombok.Getter;
import lombok.Setter;

/**
 * What the offline server knows about the shop and this till: set at login, read by the server,
 * its services and the KDS link. Kotlin reads the public fields.
 */
@Getter
@Setter
public class OfflineConfig {
    public String termId;
    public String appSn;
    public String shopId;
    public String mchntCd;
    public String busiModel;
    public String appVersion;
    public String saasUrl;
    public String kdsWorkModels;
    /** The till that serves this one when it is a terminal, from the cloud's answer. */
    public String hostAppSn;
    public String hostTermId;
    public boolean autoClearDesk;
    public boolean canUseKDSReport;
    public OnOfflineDataCallback onOfflineDataCallback;
    private Object onMqttListener;

    public boolean isCanUseKDSReport() {
        return canUseKDSReport;
    }

    public OnOfflineDataCallback getOnOfflineDataCallback() {
        return onOfflineDataCallback;
    }
}
