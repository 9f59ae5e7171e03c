/*
 * Reads MetaInfo classes named in the app's manifest meta-data and sorts the services they declare
 * into eager and lazy groups. getMetaDataList creates an instance for each valid "metainfo" entry,
 * and its output is the input to getServiceDescriptionList. getServiceDescriptionList collects
 * every service, drops invalid ones, puts lazy ones into a map keyed by interface name, and puts
 * the rest into a list. Both methods fill collections owned by the caller instead of returning
 * values.
 */
package com.alipay.iotsdk.main.framework.biz;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iotsdk.main.framework.api.logger.IoTLogger;
import com.alipay.iotsdk.main.framework.api.service.MetaInfo;
import com.alipay.iotsdk.main.framework.api.service.ServiceDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 负责处理应用中声明的元数据
 */
public class MetaDataProcess {

    public static final String TAG = "MetaDataProcess";

    public static final String META_INFO_PREFIX = "metainfo";

    public static final String VALVE_PREFIX = "valve";

    /**
     * metaInfoList is cleared only once meta-data has been found. If the lookup fails or the
     * bundle is empty, the caller's old contents stay in place.
     */
    public static void getMetaDataList(Context context, List<MetaInfo> metaInfoList) {
        IoTLogger.d(TAG, "getMetaDataList()...");

        if (context == null || metaInfoList == null) {
            return;
        }

        Bundle data = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
            data = appInfo.metaData;
        } catch (Exception e) {
            IoTLogger.e(TAG, e.toString());
        }

        Set<String> keySet = data != null ? data.keySet() : null;
        if (keySet == null || keySet.isEmpty()) {
            IoTLogger.e(TAG, "empty meta info");
            return;
        }

        metaInfoList.clear();
        for (String metaName : keySet) {
            // For example, "metainfo:core:1" splits into three parts and is accepted, while
            // "metainfo:core" has only two and is skipped. Only the first part is checked after
            // this.
            String[] splitKey = metaName != null ? metaName.split(":") : null;
            if (splitKey == null || splitKey.length < 3) {
                IoTLogger.e(TAG, "invalid meta-data:" + metaName);
                continue;
            }

            // Bundle.getString returns null when the value is not a String, so such entries are
            // skipped by the empty check below.
            String metaValue = data.getString(metaName);
            if (TextUtils.isEmpty(metaValue)) {
                IoTLogger.e(TAG, "invalid meta-data:" + metaName);
                continue;
            }

            try {
                if (META_INFO_PREFIX.equals(splitKey[0])) {
                    // The value must be a class name with a public no-argument constructor. A
                    // class that fails to load or create is logged and skipped, and the loop keeps
                    // going.
                    Class<?> metaDataClazz = Class.forName(metaValue);
                    MetaInfo metaInfo = (MetaInfo) metaDataClazz.newInstance();
                    if (metaInfo != null) {
                        metaInfoList.add(metaInfo);
                    }
                }
            } catch (Exception e) {
                IoTLogger.e(TAG, e.toString());
            }
        }

        IoTLogger.d(TAG, "getMetaDataList()...metainfo size:" + metaInfoList.size());
    }

    /**
     * Returns without touching either output when metaInfoList is null or empty.
     */
    public static void getServiceDescriptionList(List<MetaInfo> metaInfoList,
                                                 List<ServiceDescription> serviceDescriptionList,
                                                 ConcurrentHashMap<String, ServiceDescription> lazyServiceList) {
        IoTLogger.d(TAG, "getServiceDescriptionList()...");

        if (metaInfoList == null || metaInfoList.isEmpty() ||
                serviceDescriptionList == null ||
                lazyServiceList == null) {
            return;
        }
        List<ServiceDescription> tempServiceDescriptionList = new ArrayList<>(32);
        for (MetaInfo metaInfo : metaInfoList) {
            List<ServiceDescription> serviceList = metaInfo != null ? metaInfo.getServices() : null;
            if (serviceList == null || serviceList.isEmpty()) {
                continue;
            }

            tempServiceDescriptionList.addAll(serviceList);
        }

        List<ServiceDescription> directServiceList = new ArrayList<>(
                tempServiceDescriptionList.size());
        for (ServiceDescription serviceDescription : tempServiceDescriptionList) {
            // A service is kept only if it has a non-empty interface name and a class.
            if (serviceDescription == null ||
                    TextUtils.isEmpty(serviceDescription.getInterfaceName()) ||
                    serviceDescription.getClazz() == null) {
                IoTLogger.e(TAG, "Invalid service:" + serviceDescription);
                continue;
            }

            if (serviceDescription.isLazy()) {
                // If two services share an interface name, the later one overwrites the earlier
                // one in the map.
                lazyServiceList.put(serviceDescription.getInterfaceName(), serviceDescription);
            } else {
                directServiceList.add(serviceDescription);
            }
        }

        // The caller's list is replaced only when at least one direct service was found. Otherwise
        // its old contents stay, and the lazy map is only ever added to, never cleared.
        if (!directServiceList.isEmpty()) {
            serviceDescriptionList.clear();
            serviceDescriptionList.addAll(directServiceList);
        }


        IoTLogger.d(TAG, "getServiceDescriptionList()...end, list:" + serviceDescriptionList.size());
    }
}
