/*
 * A plain holder of public fields with no methods. Only notices starts as an empty list, so every
 * other field, kdsConfigs included, is null until a caller fills it.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.kds.KDSConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 主收银机回给 KDS 的服务信息
 */
public class KDSInfoModel extends BaseModel {
    public List<String> notices = new ArrayList<>();
    public String deviceInfo;
    public String busiModel;
    public String workModel;
    public String serverTermId;
    public String serverAppSn;
    public String shopId;
    public String mchntCd;
    public List<KDSConfig> kdsConfigs;
    public String kdsName;
    public String kdsSn;
    public String saasUrl;
    public String serverIp;
}
