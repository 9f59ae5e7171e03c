/*
 * Fetches the terminal's payment-button configuration from the server, keeps the latest parsed
 * copy in memory, caches it in shared preferences under an owner string built from merchant, shop
 * and terminal, and answers queries that filter its routes. On login, requestAfterLogin restores
 * the cache first and then fetches unless the login is offline; refresh only fetches. Every fetch,
 * login and clear increments a generation counter, so only the response of the newest request is
 * applied. An applied response replaces the in-memory config, is persisted, and triggers a
 * pay-type reload on the main thread. The query methods read the config once and return empty
 * results or the caller's fallback when it is absent or its userFlag is off.
 */
package com.talvatia.pay.saas.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.PayTypeNameModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.thirdPay.model.PayButtonGroupModel;
import com.talvatia.pay.saas.thirdPay.model.PayMethodGroup;
import com.talvatia.pay.saas.thirdPay.model.PayRouteModel;
import com.talvatia.pay.saas.thirdPay.model.RealPayTypeModel;
import com.talvatia.pay.saas.thirdPay.model.ThirdPayButtonConfigModel;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Process-wide singleton; callers reach it through getInstance.
 */
public final class ThirdPayButtonManager {
    /**
     * Button-type codes that callers pass to getRoutes and the other queries, where they are
     * matched against each group's payButtonType after trimming and upper-casing.
     */
    public static final String BUTTON_TYPE_SCAN = "1";
    public static final String BUTTON_TYPE_CLOUD_MIS = "2";
    public static final String BUTTON_TYPE_LOCAL_MIS = "3";
    public static final String BUTTON_TYPE_SERIAL = "4";
    public static final String BUTTON_TYPE_NATIVE = "5";

    private static final String TAG = "ThirdPayButtonManager";
    /**
     * Sent as the payLink parameter on every configuration request.
     */
    private static final String PAY_LINK_ALL = "02";
    /**
     * Shared-preferences key whose value is a JSON object with an "owner" string and the raw
     * "config" object, or an empty string once cleared.
     */
    private static final String CACHE_CONFIG_KEY = "ThirdPayButtonConfig";
    private static final ThirdPayButtonManager INSTANCE = new ThirdPayButtonManager();

    private final Handler mainHandler;
    /**
     * Incremented by every request, login and clear; a response is applied only while its captured
     * generation still equals the current value.
     */
    private final AtomicLong requestGeneration;
    /**
     * Volatile because callbacks write it and queries may read it from other threads; queries copy
     * it to a local so one call sees a single config.
     */
    private volatile ThirdPayButtonConfigModel lastConfigModel;

    private ThirdPayButtonManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        requestGeneration = new AtomicLong();
    }

    public static ThirdPayButtonManager getInstance() {
        return INSTANCE;
    }

    /**
     * The generation is taken before the cache restore, so any response still in flight from an
     * earlier user is discarded. The restore runs even for offline or null users; a null user
     * yields an empty owner and clears the in-memory config.
     */
    public void requestAfterLogin(UserModel userModel, boolean offlineLogin) {
        long generation = requestGeneration.incrementAndGet();
        restoreForUser(userModel);
        if (offlineLogin) {
            XLog.i(TAG + " skip request: offline login, cached=" + (lastConfigModel != null));
            return;
        }
        if (userModel == null) {
            XLog.w(TAG + " skip: userModel is null");
            return;
        }
        request(userModel, generation, "login");
    }

    /**
     * Does not touch the cache, so the current config stays in use until the new response arrives.
     */
    public void refresh(UserModel userModel) {
        if (userModel == null) {
            XLog.w(TAG + " refresh skipped: userModel is null");
            return;
        }
        long generation = requestGeneration.incrementAndGet();
        request(userModel, generation, "mqtt");
    }

    /**
     * The reason string only labels the log line.
     */
    private void request(UserModel userModel, long generation, String reason) {
        String country = userModel.getCountry();
        // For example " cn " is sent as "CN"; a null or empty country is sent as "".
        String normalizedCountry = TextUtils.isEmpty(country) ? "" : country.trim().toUpperCase(Locale.US);

        HttpParams params = HttpUtils.getHttpParams();
        params.put("payLink", PAY_LINK_ALL);
        params.put("termId", userModel.getTermId());
        params.put("language", I18nUtils.getLanguageStr());
        params.put("country", normalizedCountry);

        XLog.i(TAG + " request: source=" + reason
                + ", mchntCd=" + userModel.getMchntCd()
                + ", shopId=" + userModel.getShopId()
                + ", termId=" + userModel.getTermId()
                + ", country=" + country
                + ", language=" + I18nUtils.getLanguageStr()
                + ", payLink=" + PAY_LINK_ALL);

        // onParseRspData turns the body into a config model before onResponse runs, so onResponse
        // sees either a success carrying the model or a failure.
        HttpUtils.asyncWithUri(HttpUri.GET_THIRD_PAY_BUTTONS, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (!httpStatus.success) {
                    return;
                }
                try {
                    JSONObject jsonObject;
                    // The body may arrive already parsed or as a JSON string; anything else is
                    // turned into a parse failure.
                    if (httpStatus.obj instanceof JSONObject) {
                        jsonObject = (JSONObject) httpStatus.obj;
                    } else if (httpStatus.obj instanceof String) {
                        jsonObject = new JSONObject(httpStatus.obj.toString());
                    } else {
                        throw new IllegalArgumentException("data is not JSONObject: "
                                + (httpStatus.obj == null ? "null" : httpStatus.obj.getClass().getName()));
                    }

                    ThirdPayButtonConfigModel configModel = ThirdPayButtonConfigModel.parseWithJSON(jsonObject);
                    if (configModel == null) {
                        throw new IllegalArgumentException("parsed config is null");
                    }
                    // Replacing obj with the model is what onResponse checks for with instanceof.
                    httpStatus.obj = configModel;
                } catch (Exception e) {
                    XLog.e(TAG + " parse error", e);
                    // Any parse problem becomes a failed status with code "-3" and a translated
                    // message followed by the exception text.
                    httpStatus.success = false;
                    httpStatus.code = "-3";
                    httpStatus.msg = I18nUtils.getString(R.string.zhi_fu_an_niu_pei_zhi_jie_xi_shi_bai_b) + e.getMessage();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                // A newer request, login or clear has superseded this one
                if (generation != requestGeneration.get()) {
                    XLog.i(TAG + " ignore stale response");
                    return;
                }
                // On failure the previous config, restored or fetched, is kept, and pay types are
                // still reloaded.
                if (httpStatus.success && httpStatus.obj instanceof ThirdPayButtonConfigModel) {
                    ThirdPayButtonConfigModel configModel = (ThirdPayButtonConfigModel) httpStatus.obj;
                    lastConfigModel = configModel;
                    // The cache owner comes from the userModel captured when the request was made.
                    persistForUser(userModel, configModel);
                    logParsedConfig(configModel);
                    reloadPayTypes();
                } else {
                    XLog.w(TAG + " request failed: code=" + httpStatus.code + ", msg=" + httpStatus.msg);
                    reloadPayTypes();
                }
            }
        });
    }

    /**
     * The cached config is used only when its owner string equals this user's; for example a cache
     * for "M1|S1|T1" is rejected for owner "M1|S1|". A mismatch, an empty owner or cache, or any
     * parse error sets the in-memory config to null.
     */
    public void restoreForUser(UserModel userModel) {
        String owner = buildOwner(userModel);
        String cache = SharedPreferencesUtil.getBigValue(CACHE_CONFIG_KEY, "");
        if (TextUtils.isEmpty(owner) || TextUtils.isEmpty(cache)) {
            lastConfigModel = null;
            XLog.i(TAG + " cache not restored: empty owner or config");
            return;
        }
        try {
            JSONObject cacheObj = new JSONObject(cache);
            if (TextUtils.equals(owner, cacheObj.optString("owner"))) {
                JSONObject configObj = cacheObj.optJSONObject("config");
                if (configObj == null) {
                    throw new IllegalArgumentException("cached config is null");
                }
                ThirdPayButtonConfigModel configModel = ThirdPayButtonConfigModel.parseWithJSON(configObj);
                if (configModel == null) {
                    throw new IllegalArgumentException("parsed config is null");
                }
                lastConfigModel = configModel;
                XLog.i(TAG + " cache restored: " + configModel);
            } else {
                lastConfigModel = null;
                XLog.i(TAG + " cache not restored: owner mismatch");
            }
        } catch (Exception e) {
            lastConfigModel = null;
            XLog.e(TAG + " restore cache error", e);
        }
    }

    /**
     * Bumping the generation makes any outstanding response stale; the empty string written here
     * is what restoreForUser treats as no cache.
     */
    public void clear() {
        requestGeneration.incrementAndGet();
        lastConfigModel = null;
        SharedPreferencesUtil.putBigValue(CACHE_CONFIG_KEY, "", true);
        XLog.i(TAG + " cache cleared");
    }

    public ThirdPayButtonConfigModel getLastConfigModel() {
        return lastConfigModel;
    }

    /**
     * The server-side userFlag switches the new button flow on; with no config the flow is off.
     */
    public boolean useNewPayButtons() {
        ThirdPayButtonConfigModel configModel = lastConfigModel;
        return configModel != null && configModel.userFlag;
    }

    /**
     * Maps each route of the matching groups, in group then route order, to a name model; routes
     * without a payType are skipped and duplicates are kept.
     */
    public List<PayTypeNameModel> getPayTypeNames(String payButtonType) {
        if (!useNewPayButtons()) {
            return Collections.emptyList();
        }

        List<PayTypeNameModel> result = new ArrayList<>();
        for (PayRouteModel route : getRoutes(payButtonType)) {
            if (route == null || TextUtils.isEmpty(route.payType)) {
                continue;
            }
            PayTypeNameModel model = new PayTypeNameModel();
            model.payType = route.payType;
            model.payName = route.payName;
            model.payChannel = route.payChannel;
            model.payTypeIcon = route.payTypeIcon;
            model.qrScanPayFlag = route.qrScanPayFlag;
            model.mScanPayFlag = route.mScanPayFlag;
            result.add(model);
        }
        return result;
    }

    /**
     * The top-level payRealTypes list is preferred; only when it is missing or empty are the real
     * types of every route in every group collected.
     */
    public List<PayTypeNameModel> getRealPayTypeNames() {
        if (!useNewPayButtons()) {
            return Collections.emptyList();
        }

        ThirdPayButtonConfigModel configModel = lastConfigModel;
        List<RealPayTypeModel> realPayTypes = new ArrayList<>();

        if (configModel != null && configModel.payRealTypes != null && !configModel.payRealTypes.isEmpty()) {
            realPayTypes.addAll(configModel.payRealTypes);
        } else {
            for (PayRouteModel route : getRoutes(null)) {
                if (route != null && route.payRealTypes != null) {
                    realPayTypes.addAll(route.payRealTypes);
                }
            }
        }

        // Keyed by the trimmed, upper-cased payType so the first occurrence wins: "wx" followed by
        // " WX " yields one entry with payType "wx".
        Map<String, PayTypeNameModel> result = new LinkedHashMap<>();
        for (RealPayTypeModel realPayType : realPayTypes) {
            if (realPayType == null || TextUtils.isEmpty(realPayType.payType)) {
                continue;
            }

            String key = normalize(realPayType.payType);
            if (result.containsKey(key)) {
                continue;
            }

            PayTypeNameModel model = new PayTypeNameModel();
            model.payType = realPayType.payType.trim();
            // The name falls back from displayName to payName to the payType itself.
            model.payName = firstNonEmpty(realPayType.displayName, realPayType.payName, model.payType);
            result.put(key, model);
        }

        return new ArrayList<>(result.values());
    }

    public List<PayRouteModel> getRoutes(String payButtonType) {
        return getRoutes(payButtonType, null, null);
    }

    /**
     * A null or empty payButtonType matches every group; the channel and type filters are applied
     * per route by matchesRoute.
     */
    public List<PayRouteModel> getRoutes(String payButtonType, Collection<String> allowedPayChannels,
                                         Collection<String> allowedPayTypes) {
        ThirdPayButtonConfigModel configModel = lastConfigModel;
        if (configModel == null || !configModel.userFlag) {
            return Collections.emptyList();
        }

        List<PayRouteModel> result = new ArrayList<>();
        for (PayButtonGroupModel group : configModel.payButtonGroups) {
            if (group == null) {
                continue;
            }
            if (!TextUtils.isEmpty(payButtonType) && !sameValue(payButtonType, group.payButtonType)) {
                continue;
            }
            if (group.payRouteList == null) {
                continue;
            }
            for (PayRouteModel route : group.payRouteList) {
                if (matchesRoute(route, allowedPayChannels, allowedPayTypes)) {
                    result.add(route);
                }
            }
        }
        return result;
    }

    /**
     * With the new flow off the result is a copy of the fallback, or an empty list for a null
     * fallback. With it on the fallback is ignored, and a null mapper gives an empty list.
     */
    public List<PayMethodGroup> resolvePayMethodGroups(String payButtonType, Collection<String> allowedPayChannels,
                                                       Collection<String> allowedPayTypes, List<PayMethodGroup> fallback,
                                                       PayMethodGroupMapper mapper) {
        if (!useNewPayButtons()) {
            return fallback == null ? Collections.emptyList() : new ArrayList<>(fallback);
        }

        List<PayMethodGroup> result = new ArrayList<>();
        if (mapper == null) {
            return result;
        }
        for (PayRouteModel route : getRoutes(payButtonType, allowedPayChannels, allowedPayTypes)) {
            if (route == null || TextUtils.isEmpty(route.payType)) {
                continue;
            }
            // A mapper returning null drops that route from the result.
            PayMethodGroup group = mapper.map(route);
            if (group != null) {
                result.add(group);
            }
        }
        return result;
    }

    /**
     * With neither filter given every non-null route passes. Otherwise a route passes when its
     * payChannel is in the channel list or its payChannelType is in the type list; for example
     * channels ["ALIPAY"] with no types accepts a route whose payChannel is "alipay".
     */
    private boolean matchesRoute(PayRouteModel route, Collection<String> allowedPayChannels,
                                 Collection<String> allowedPayTypes) {
        if (route == null) {
            return false;
        }
        boolean payChannelInput = hasValues(allowedPayChannels);
        boolean payTypeInput = hasValues(allowedPayTypes);
        if (!payChannelInput && !payTypeInput) {
            return true;
        }
        return containsValue(allowedPayChannels, route.payChannel)
                || containsValue(allowedPayTypes, route.payChannelType);
    }

    /**
     * Only a value with non-blank content counts, so a list holding just " " behaves as no filter.
     */
    private boolean hasValues(Collection<String> values) {
        if (values == null) {
            return false;
        }
        for (String value : values) {
            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())) {
                return true;
            }
        }
        return false;
    }

    private boolean containsValue(Collection<String> values, String value) {
        if (values == null || TextUtils.isEmpty(value)) {
            return false;
        }
        for (String item : values) {
            if (sameValue(item, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty or null value on either side never matches, so two empty values are not equal.
     */
    private boolean sameValue(String left, String right) {
        return !TextUtils.isEmpty(left) && !TextUtils.isEmpty(right) && normalize(left).equals(normalize(right));
    }

    private String normalize(String value) {
        return value == null ? "" : value.trim().toUpperCase(Locale.US);
    }

    /**
     * Returns the trimmed form of the first value with any length, or "" when none has one.
     */
    private String firstNonEmpty(String... values) {
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value.trim();
            }
        }
        return "";
    }

    /**
     * Posted to the main looper so the reload runs there whatever thread the callback used;
     * exceptions are logged so they do not escape on that thread.
     */
    private void reloadPayTypes() {
        mainHandler.post(() -> {
            try {
                DataManager.getInstance().reloadPayTypes();
            } catch (Exception e) {
                XLog.e(TAG + " reload pay types error", e);
            }
        });
    }

    /**
     * The raw server JSON is stored rather than the model, so restoreForUser can parse it again
     * with the same parser; without a source string or owner nothing is written and the old cache
     * stays.
     */
    private void persistForUser(UserModel userModel, ThirdPayButtonConfigModel configModel) {
        String owner = buildOwner(userModel);
        if (TextUtils.isEmpty(owner) || configModel == null || TextUtils.isEmpty(configModel.sourceJson)) {
            XLog.w(TAG + " skip persist: invalid owner or config");
            return;
        }
        try {
            JSONObject root = new JSONObject();
            root.put("owner", owner);
            root.put("config", new JSONObject(configModel.sourceJson));
            SharedPreferencesUtil.putBigValue(CACHE_CONFIG_KEY, root.toString(), true);
            XLog.i(TAG + " cache persisted: " + configModel);
        } catch (Exception e) {
            XLog.e(TAG + " persist cache error", e);
        }
    }

    /**
     * For merchant "M1", shop "S1" and a null terminal id this gives "M1|S1|"; a missing merchant
     * or shop gives "", which disables both caching and restoring.
     */
    private String buildOwner(UserModel userModel) {
        if (userModel == null || TextUtils.isEmpty(userModel.getMchntCd()) || TextUtils.isEmpty(userModel.getShopId())) {
            return "";
        }
        return userModel.getMchntCd() + "|" + userModel.getShopId() + "|" + safeValue(userModel.getTermId());
    }

    private String safeValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * Logs every group and route with their indices after a successful fetch.
     */
    private void logParsedConfig(ThirdPayButtonConfigModel configModel) {
        XLog.i(TAG + " parsed: " + configModel);
        for (int i = 0; i < configModel.payButtonGroups.size(); i++) {
            PayButtonGroupModel group = configModel.payButtonGroups.get(i);
            XLog.i(TAG + " group[" + i + "]: type=" + group.payButtonType
                    + ", name=" + group.payButtonTypeName
                    + ", routeCount=" + group.payRouteList.size());
            for (int j = 0; j < group.payRouteList.size(); j++) {
                PayRouteModel route = group.payRouteList.get(j);
                XLog.i(TAG + " group[" + i + "].route[" + j + "]: " + route);
            }
        }
        XLog.i(TAG + " top-level payRealTypes: " + configModel.payRealTypes);
    }

    /**
     * Supplied by callers of resolvePayMethodGroups to turn each matching route into a UI group.
     */
    public interface PayMethodGroupMapper {
        PayMethodGroup map(PayRouteModel route);
    }
}
