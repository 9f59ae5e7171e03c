/*
 * Keeps one process-wide list of phone area codes fetched from the server and uses it to find the
 * area code for the logged-in user's country. loadCloudAreaCodeList requests the list through
 * DataManager, keeps only entries whose trimmed code parses as a positive integer, and marks them
 * fromCloud. It then publishes the entries as a new cloudList and refreshes the stored default
 * area code. Lookups read the volatile cloudList reference once and fall back to DEFAULT_AREA_CODE
 * when nothing matches or nothing has loaded. The isLoaded and isLoading flags decide whether a
 * call starts a request, answers at once, or does nothing.
 */
package com.talvatia.pay.saas.data;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.AreaCodeModel;
import com.talvatia.pay.saas.utils.CountryPhoneUtils;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 国际电话区号配置，优先使用云端区号列表。
 */
public final class AreaCodeConfigHelper {
    public static final String DEFAULT_AREA_CODE = "86";

    private static final String TAG = "AreaCodeConfigHelper";
    /**
     * Only assigned a freshly built list, so readers that copy the reference once can iterate it;
     * getCloudList hands out a copy so callers cannot change the shared list.
     */
    private static volatile List<AreaCodeModel> cloudList;
    /**
     * Only ever set to true, so after one good load a later failed forced reload keeps the earlier
     * list and still reports success.
     */
    private static volatile boolean isLoaded;
    private static volatile boolean isLoading;

    private AreaCodeConfigHelper() {
    }

    public interface OnAreaCodeLoadListener {
        void onLoadResult(boolean success);
    }

    public static List<AreaCodeModel> getCloudList() {
        List<AreaCodeModel> list = cloudList;
        return list == null ? null : new ArrayList<>(list);
    }

    public static boolean isLoaded() {
        return isLoaded;
    }

    public static void loadCloudAreaCodeList() {
        loadCloudAreaCodeList(false, null);
    }

    public static synchronized void loadCloudAreaCodeList(boolean force, OnAreaCodeLoadListener listener) {
        // A call made while a request is in flight is answered at once with the current isLoaded
        // value; it is not told when that request finishes.
        if (isLoading) {
            if (listener != null) {
                listener.onLoadResult(isLoaded);
            }
            return;
        }
        // An unforced call after a successful load skips the request.
        if (!isLoaded || force) {
            isLoading = true;
            DataManager.getInstance().getAreaCodeList(new OnDataListener<List<AreaCodeModel>>() {
                @Override
                public void callBack(HttpStatus<List<AreaCodeModel>> httpStatus) {
                    // Cleared before the result is checked, so a failed load leaves isLoaded false
                    // and the next call retries.
                    isLoading = false;
                    // A failed or null status becomes an empty list here, which takes the failure
                    // branch below.
                    List<AreaCodeModel> list = filterValidList(httpStatus != null && httpStatus.success ? httpStatus.obj : null);
                    if (!list.isEmpty()) {
                        for (AreaCodeModel model : list) {
                            model.fromCloud = true;
                        }
                        // The list is published before refreshDefaultPhoneArea runs, because that
                        // method reads cloudList to find the code.
                        cloudList = list;
                        isLoaded = true;
                        refreshDefaultPhoneArea();
                    } else {
                        XLog.d(TAG + " 云端区号加载失败，回退本地 assets 区号数据");
                    }
                    if (listener != null) {
                        // Reports isLoaded, not the outcome of this fetch alone, so a failed
                        // forced reload after an earlier good load still reports true.
                        listener.onLoadResult(isLoaded);
                    }
                }
            });
        } else if (listener != null) {
            listener.onLoadResult(true);
        }
    }

    /**
     * Drops entries that are null, have an empty code, or whose trimmed code is not a positive
     * int. For example, " 44 " is kept as "44", while "0" and "abc" are dropped. A number too
     * large for int also throws and is dropped.
     */
    private static List<AreaCodeModel> filterValidList(List<AreaCodeModel> rawList) {
        if (rawList == null || rawList.isEmpty()) {
            return Collections.emptyList();
        }
        List<AreaCodeModel> result = new ArrayList<>(rawList.size());
        for (AreaCodeModel model : rawList) {
            if (model == null || TextUtils.isEmpty(model.areaCode)) {
                continue;
            }
            String code = model.areaCode.trim();
            try {
                if (Integer.parseInt(code) <= 0) {
                    continue;
                }
            } catch (Exception e) {
                continue;
            }
            model.areaCode = code;
            result.add(model);
        }
        return result;
    }

    /**
     * 根据国家查询云端电话区号。
     *
     * @param country 国家；为空或未命中时返回空字符串
     */
    public static String getPhoneAreaByCountry(String country) {
        if (TextUtils.isEmpty(country)) {
            return "";
        }
        // Both the argument and each entry's countryCode go through getCountryIsoKey before the
        // case-insensitive comparison, and the first matching entry wins.
        String key = CountryPhoneUtils.getCountryIsoKey(country);
        // Reading the volatile field once keeps the loop on one list even if a reload replaces it
        // meanwhile.
        List<AreaCodeModel> cloudAreaCodeList = cloudList;
        if (cloudAreaCodeList != null && !cloudAreaCodeList.isEmpty()) {
            for (AreaCodeModel model : cloudAreaCodeList) {
                if (model == null || TextUtils.isEmpty(model.countryCode)) {
                    continue;
                }
                if (key.equalsIgnoreCase(CountryPhoneUtils.getCountryIsoKey(model.countryCode))) {
                    return model.areaCode;
                }
            }
        }
        return "";
    }

    public static String getDefaultPhoneAreaCode() {
        String phoneArea = getPhoneAreaByCountry(getLoginCountry());
        return TextUtils.isEmpty(phoneArea) ? DEFAULT_AREA_CODE : phoneArea;
    }

    /**
     * Writes the "phone_area_default" preference only when the value changes, so repeated loads
     * with the same result cause no write or log.
     */
    private static void refreshDefaultPhoneArea() {
        String country = getLoginCountry();
        String phoneArea = getPhoneAreaByCountry(country);
        if (TextUtils.isEmpty(phoneArea)) {
            phoneArea = DEFAULT_AREA_CODE;
        }
        String oldPhoneArea = SharedPreferencesUtil.get("phone_area_default", DEFAULT_AREA_CODE);
        if (!phoneArea.equals(oldPhoneArea)) {
            SharedPreferencesUtil.put("phone_area_default", phoneArea);
            XLog.d(TAG + " 根据国家更新默认手机区号 country=" + country + " areaCode=" + phoneArea + " oldAreaCode=" + oldPhoneArea);
        }
    }

    private static String getLoginCountry() {
        return LoginCtrl.getInstance().getUserModel().getCountry();
    }
}
