/*
 * Keeps per-area table canvas layouts in an in-memory map and in key-value storage, converts them
 * to and from JSON, and syncs them with a server-side config of type TABLE_CANVAS. Reads go memory
 * first, then storage, then a built default, and every read result is cached. Writes go through
 * saveTableJson, which updates storage and memory together. Uploads pack the given layouts plus
 * the custom-layout switch into one config. Downloads are skipped when an MQTT configId equals
 * lastConfigId; otherwise every parsed layout is written through saveTableJson and a CONFIG_CHANGE
 * message is posted.
 */
package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.talvatia.pay.baselibrary.util.JSONCacheUtils;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.model.CashierConfigModel;
import com.talvatia.pay.saas.model.TableCanvasLayoutModel;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:台桌可视化布局缓存管理器（区域 → JSON 布局 + 云端持久化 + MQTT 联动更新）
 *
 */
public class TableCanvasManager {

    private static final String TAG = "TableCanvasManager";
    /**
     * Created lazily by the first getInstance call and reused afterwards, so the constructor's
     * storage reads run once per process.
     */
    private static TableCanvasManager instance;

    /**
     * 台桌布局配置类型标识
     */
    public static final String CONFIG_TYPE_TABLE_CANVAS = "TABLE_CANVAS";

    /**
     * 台桌布局配置名称
     */
    public static final String CONFIG_NAME_TABLE_CANVAS = I18nUtils.getString(R.string.zhuo_tai_bu_ju);

    /**
     * 本地缓存：key = areaId(long), value = TableCanvasLayoutModel
     */
    private final Map<Long, TableCanvasLayoutModel> cacheMap = new HashMap<>();

    /**
     * 自定义布局开关（true=使用自定义布局，false=使用默认布局）
     */
    private boolean enableCustomLayout = false;

    /**
     * 本地保存的上次应用的 MQTT configId（用于判断是否需要更新布局）
     */
    private String lastConfigId;

    private TableCanvasManager() {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing key
        // (defaulted to "false") or any other stored text leaves the switch off.
        enableCustomLayout = Boolean.parseBoolean(JSONCacheUtils.get(SP_KEY_ENABLE_CUSTOM_LAYOUT, "false"));
        // An empty id never equals a non-empty MQTT configId, so the first notification after
        // install or clearCanvas always triggers a server query.
        lastConfigId = JSONCacheUtils.get(SP_KEY_LAST_CONFIG_ID, "");
    }

    /**
     * SP 存储前缀：key = table_canvas_layout_{areaId}
     */
    private static final String SP_KEY_PREFIX = "table_canvas_layout_";

    /**
     * SP 存储自定义布局开关的 key
     */
    private static final String SP_KEY_ENABLE_CUSTOM_LAYOUT = "table_canvas_enable_custom_layout";

    /**
     * SP 存储上次应用的 MQTT configId 的 key
     */
    private static final String SP_KEY_LAST_CONFIG_ID = "table_canvas_last_config_id";

    public static TableCanvasManager getInstance() {
        if (instance == null) {
            instance = new TableCanvasManager();
        }
        return instance;
    }

    // ========================== 自定义布局开关 ==========================

    /**
     * 是否启用自定义布局
     * @return true=使用自定义布局，false=使用默认布局
     */
    public boolean isEnableCustomLayout() {
        return enableCustomLayout;
    }

    /**
     * 设置是否启用自定义布局
     * @param enableCustomLayout true=使用自定义布局，false=使用默认布局
     */
    public void setEnableCustomLayout(boolean enableCustomLayout) {
        this.enableCustomLayout = enableCustomLayout;
        // Stored as the text "true" or "false" so the constructor can parse it back;
        // parseServerConfigList also calls this, so a downloaded switch is persisted the same way.
        JSONCacheUtils.put(SP_KEY_ENABLE_CUSTOM_LAYOUT, String.valueOf(enableCustomLayout));
    }

    /**
     * 清空本地台桌配置
     * 清空内存缓存、SP 缓存、重置自定义布局开关
     */
    public void clearCanvas() {
        cacheMap.clear();
        enableCustomLayout = false;
        // Resetting to empty means the next MQTT notification with any id fetches the layouts
        // again.
        lastConfigId = "";

        // 清空所有 areaId 的台桌布局缓存
        JSONCacheUtils.removeByKeyStartsWith(SP_KEY_PREFIX);
        // Together with the prefix removal above, this leaves no table canvas key in storage, so a
        // new instance would start from defaults.
        JSONCacheUtils.remove(SP_KEY_ENABLE_CUSTOM_LAYOUT);
        JSONCacheUtils.remove(SP_KEY_LAST_CONFIG_ID);

        Log.d(TAG, "clearCanvas: cleared all table canvas layouts");
    }

    // ========================== 本地 JSON 存取 ==========================

    /**
     * 加载区域布局（优先内存缓存 → SP 缓存 → 默认布局）
     *
     * @param areaId 区域 ID
     * @return TableCanvasLayoutModel
     */
    public TableCanvasLayoutModel loadTableJson(long areaId) {
        // 1. 内存缓存
        TableCanvasLayoutModel cached = cacheMap.get(areaId);
        // The cached object itself is returned, so a caller that edits it changes what later loads
        // see, but storage is updated only by saveTableJson.
        if (cached != null) {
            return cached;
        }

        // 2. SP 缓存解析
        String jsonStr = JSONCacheUtils.get(SP_KEY_PREFIX + areaId, "");
        if (TextUtils.isEmpty(jsonStr)) {
            // 返回默认空白布局
            TableCanvasLayoutModel defaultModel = createDefaultLayout(areaId);
            // Defaults are cached in memory but never written to SP. hasLayout reads SP only, so
            // it stays false for the area until a layout is persisted.
            cacheMap.put(areaId, defaultModel);
            return defaultModel;
        }

        // If the stored text is malformed JSON, parseFromJson throws and control falls to the
        // default below. The bad text stays in storage, so hasLayout still returns true for the
        // area.
        try {
            // An areaId inside the JSON wins over the requested one; the argument is used only
            // when the JSON has no areaId.
            TableCanvasLayoutModel model = parseFromJson(jsonStr, areaId);
            if (model != null) {
                cacheMap.put(areaId, model);
                return model;
            }
        } catch (Exception e) {
            Log.e(TAG, "loadTableJson parse error: " + e.getMessage());
        }

        TableCanvasLayoutModel defaultModel = createDefaultLayout(areaId);
        // Caching the default means a broken stored string is not parsed again until clearCache or
        // clearAllCache drops the entry.
        cacheMap.put(areaId, defaultModel);
        return defaultModel;
    }

    /**
     * 保存布局到本地（SP 缓存 + 内存缓存）
     *
     * @param model TableCanvasLayoutModel
     */
    public void saveTableJson(TableCanvasLayoutModel model) {
        // A null model is ignored without a log entry.
        if (model == null) {
            return;
        }
        long areaId = model.getAreaId();
        try {
            // Serialization runs before both writes, so if it throws, neither storage nor memory
            // changes and the two stay consistent.
            String jsonStr = toJsonString(model);
            JSONCacheUtils.put(SP_KEY_PREFIX + areaId, jsonStr);
            // The caller's object is cached as is, not a copy made here.
            cacheMap.put(areaId, model);
        } catch (Exception e) {
            Log.e(TAG, "saveTableJson error: " + e.getMessage());
        }
    }

    /**
     * 清除指定区域的缓存
     *
     * @param areaId 区域 ID
     */
    public void clearCache(long areaId) {
        // Only memory is cleared, so the next loadTableJson parses the stored JSON again.
        cacheMap.remove(areaId);
    }

    /**
     * 清除所有缓存
     */
    public void clearAllCache() {
        cacheMap.clear();
    }

    /**
     * 删除指定区域的布局
     *
     * @param areaId 区域 ID
     */
    public void removeLayout(long areaId) {
        // Both copies are removed, so hasLayout turns false and the next load builds a default
        // layout.
        cacheMap.remove(areaId);
        JSONCacheUtils.remove(SP_KEY_PREFIX + areaId);
    }

    /**
     * 判断某区域是否有已保存的布局
     *
     * @param areaId 区域 ID
     * @return true=有布局
     */
    public boolean hasLayout(long areaId) {
        // Checks storage only, so defaults cached by loadTableJson do not count as saved layouts.
        String jsonStr = JSONCacheUtils.get(SP_KEY_PREFIX + areaId, "");
        return !TextUtils.isEmpty(jsonStr);
    }

    // ========================== 云端持久化 ==========================

    /**
     * 统一保存所有台桌布局到服务端
     * 以 JSONArray 格式将所有区域布局 + enableCustomLayout 开关上传
     *
     * @param layoutMap 所有区域的布局数据 Map（key=areaId, value=TableCanvasLayoutModel）
     * @param listener  保存结果回调
     */
    public void saveAllTableConfigToServer(Map<Long, TableCanvasLayoutModel> layoutMap, OnDataListener listener) {
        // A null map is reported as a failed status. An empty map still uploads the switch.
        if (layoutMap == null) {
            if (listener != null) {
                // The callback receives a status built from "-1" and no request is sent.
                listener.callBack(new HttpStatus<>("-1"));
            }
            return;
        }
        try {
            // 构建 JSONArray 格式：每个区域一个对象，包含 areaId + layout(JSON字符串)
            JSONArray layoutsArray = new JSONArray();
            // The order of the uploaded array follows the map's iteration order, which a HashMap
            // does not fix.
            for (Map.Entry<Long, TableCanvasLayoutModel> entry : layoutMap.entrySet()) {
                JSONObject obj = new JSONObject();
                obj.put("areaId", entry.getKey());
                // The layout is nested as a JSON string inside the object, not as an object;
                // parseServerConfigList reads it back with optString and then parseFromJson.
                obj.put("layout", toJsonString(entry.getValue()));
                layoutsArray.put(obj);
            }

            // 组装最终 JSON：{ layouts: [...], enableCustomLayout: true/false }
            JSONObject finalObj = new JSONObject();
            finalObj.put("layouts", layoutsArray);
            // The switch comes from this manager's field, not from the map, so call
            // setEnableCustomLayout before uploading if it should change.
            finalObj.put("enableCustomLayout", enableCustomLayout);

            String content = finalObj.toString();

            CashierConfigModel configModel = new CashierConfigModel();
            configModel.setConfigType(CONFIG_TYPE_TABLE_CANVAS);
            configModel.setConfigName(CONFIG_NAME_TABLE_CANVAS);
            configModel.setConfigContent(content);
            configModel.setShouldSendConfig(true);

            AppWorkManager.getInstance().saveConfig(configModel, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    // lastConfigId changes only when the request succeeded and configModel holds a
                    // non-empty configId when the callback runs; a later MQTT notification
                    // carrying that id is then skipped.
                    if (httpStatus.success && !TextUtils.isEmpty(configModel.getConfigId())) {
                        // 保存成功时记录 configId，用于 MQTT 对比
                        lastConfigId = configModel.getConfigId();
                        JSONCacheUtils.put(SP_KEY_LAST_CONFIG_ID, lastConfigId);
                    }
                    if (listener != null) {
                        // The status is passed on unchanged, also when the save failed.
                        listener.callBack(httpStatus);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building the JSON or the request are logged and reported as a "-1"
            // status.
            Log.e(TAG, "saveAllTableConfigToServer error: " + e.getMessage());
            if (listener != null) {
                listener.callBack(new HttpStatus<>("-1"));
            }
        }
    }

    /**
     * 从服务端加载所有台桌布局
     * 解析 JSONArray 中的每个区域布局，更新到本地 SP 缓存
     *
     * @param listener 加载结果回调
     */
    public void loadTableConfigFromServer(OnDataListener listener) {
        // A null id never matches lastConfigId, so this overload always queries the server.
        loadTableConfigFromServer(null, listener);
    }

    /**
     * 从服务端加载所有台桌布局
     * 当 mqttConfigId 与上次保存的 configId 不同时，自动从云端拉取最新配置
     * 判断台桌布局配置是否变化的唯一依据：MQTT 通知中的 configId
     *
     * @param mqttConfigId MQTT 通知中的 configId
     * @param listener     加载结果回调
     */
    public void loadTableConfigFromServer(String mqttConfigId, OnDataListener listener) {
        // 判断台桌布局配置是否变化：仅以 mqttConfigId 与上次 configId 是否相同为依据
        if (!TextUtils.isEmpty(mqttConfigId) && mqttConfigId.equals(lastConfigId)) {
            // Example: lastConfigId "A" and MQTT id "A" skips with a "0" status; MQTT id "B",
            // empty or null queries the server.
            Log.d(TAG, "桌台布局配置未变化(mqtt configId=" + mqttConfigId + ")，跳过更新");
            if (listener != null) {
                listener.callBack(new HttpStatus<>("0"));
            }
            return;
        }

        CashierConfigModel.ConfigQueryRequest queryRequest = new CashierConfigModel.ConfigQueryRequest();
        queryRequest.setConfigType(CONFIG_TYPE_TABLE_CANVAS);
        AppWorkManager.getInstance().queryConfig(queryRequest, new OnDataListener<List<CashierConfigModel>>() {
            @Override
            public void callBack(HttpStatus<List<CashierConfigModel>> httpStatus) {
                if (httpStatus.success && httpStatus.obj instanceof List) {
                    try {
                        // success is overwritten with the parse result, so a successful response
                        // with no usable content is reported as failure. If parsing throws,
                        // success keeps the HTTP value, although some layouts may already have
                        // been saved.
                        httpStatus.success = parseServerConfigList(httpStatus.obj, mqttConfigId);
                    } catch (Exception e) {
                        Log.e(TAG, "loadTableConfigFromServer parse error: " + e.getMessage());
                    }
                }
                if (listener != null) {
                    listener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 解析服务端返回的台桌布局配置列表，更新本地 SP 缓存
     * JSON 格式：{ layouts: [{ areaId, layout }, ...], enableCustomLayout }
     *
     * @param configList   服务端返回的配置列表
     * @param lastConfigId MQTT 通知中的 configId，应用成功后保存到本地
     * @return 是否有有效配置被解析并应用
     */
    private boolean parseServerConfigList(List<CashierConfigModel> configList, String lastConfigId) throws Exception {
        // The parameter lastConfigId shadows the field; this.lastConfigId is the stored value and
        // is only assigned below.
        if (configList == null || configList.isEmpty()) {
            return false;
        }
        boolean hasValidConfig = false;
        for (CashierConfigModel config : configList) {
            // A config with empty content is skipped and does not count as valid.
            if (TextUtils.isEmpty(config.getConfigContent())) {
                continue;
            }

            Log.d(TAG, "桌台布局配置发生变化，开始更新本地缓存 mqttConfigId=" + lastConfigId + " 本地configId=" + this.lastConfigId);

            // Malformed content throws here, which stops the remaining configs, leaves the stored
            // configId unchanged and posts no event.
            JSONObject jsonObj = new JSONObject(config.getConfigContent());
            // 解析 enableCustomLayout
            setEnableCustomLayout(jsonObj.optBoolean("enableCustomLayout", false));

            // 解析 layouts JSONArray
            JSONArray layoutsArray = jsonObj.optJSONArray("layouts");
            // The switch has already been applied and persisted before this check, even though a
            // config without a layouts array does not count as valid.
            if (layoutsArray == null) {
                continue;
            }

            // 遍历每个区域布局，更新本地缓存
            for (int i = 0; i < layoutsArray.length(); i++) {
                JSONObject layoutObj = layoutsArray.optJSONObject(i);
                if (layoutObj == null) {
                    continue;
                }
                // A missing areaId defaults to 0, so entries without a positive areaId or with an
                // empty layout string are skipped.
                long areaId = layoutObj.optLong("areaId", 0L);
                String layoutJson = layoutObj.optString("layout");
                if (areaId > 0 && !TextUtils.isEmpty(layoutJson)) {
                    // The inner JSON's areaId can override the outer one, and saveTableJson stores
                    // under the model's areaId.
                    TableCanvasLayoutModel model = parseFromJson(layoutJson, areaId);
                    if (model != null) {
                        // Areas absent from the server list keep their stored layouts; nothing is
                        // removed here.
                        saveTableJson(model);
                        Log.d(TAG, "桌台布局已更新 areaId=" + areaId);
                    }
                }
            }
            // A config counts as valid once it has a layouts array, even if every entry in it was
            // skipped.
            hasValidConfig = true;
        }
        if (hasValidConfig) {
            // 更新保存的 configId
            if (!TextUtils.isEmpty(lastConfigId)) {
                // With a null or empty id, as from the one-argument overload, the stored configId
                // stays unchanged while the layouts are still updated.
                this.lastConfigId = lastConfigId;
                JSONCacheUtils.put(SP_KEY_LAST_CONFIG_ID, lastConfigId);
            }

            // 通知刷新台桌布局
            EventBusHelp.post(new BaseMessage(MessageType.CONFIG_CHANGE));
        }
        // When several configs are returned, each one in turn sets the switch and overwrites the
        // layouts of the same areas, so the last config in the list wins.
        return hasValidConfig;
    }

    // ========================== 内部工具 ==========================

    /**
     * 创建默认空白布局
     */
    private TableCanvasLayoutModel createDefaultLayout(long areaId) {
        TableCanvasLayoutModel model = new TableCanvasLayoutModel();
        model.setAreaId(areaId);
        // A 10 by 8 grid with snapping and no desks; parseFromJson uses the same fallbacks for
        // missing fields.
        model.setGridColumns(10);
        model.setGridRows(8);
        model.setSnapToGrid(true);
        model.setDeskItems(new ArrayList<>());
        return model;
    }

    /**
     * 转为 JSON 字符串
     */
    private String toJsonString(TableCanvasLayoutModel model) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("areaId", model.getAreaId());
        obj.put("gridColumns", model.getGridColumns());
        obj.put("gridRows", model.getGridRows());
        obj.put("snapToGrid", model.isSnapToGrid());
        // aspectRatio is read back with a default of 0 when missing.
        obj.put("aspectRatio", model.getAspectRatio());

        // 背景颜色/图片/缩放方式序列化
        obj.put("bgColor", model.getBgColor());
        // If the URL is null, org.json drops the key, and parsing later returns "" for it.
        obj.put("bgImageUrl", model.getBgImageUrl());
        obj.put("bgImageScaleType", model.getBgImageScaleType());

        JSONArray itemsArray = new JSONArray();
        // A null desk list is written as an empty array.
        if (model.getDeskItems() != null) {
            for (TableCanvasLayoutModel.DeskLayoutItem item : model.getDeskItems()) {
                JSONObject itemObj = new JSONObject();
                itemObj.put("termId", item.getTermId());
                itemObj.put("shape", item.getShape());
                itemObj.put("size", item.getSize());
                itemObj.put("x", item.getX());
                itemObj.put("y", item.getY());
                itemObj.put("widthRatio", item.getWidthRatio());
                itemObj.put("heightRatio", item.getHeightRatio());
                itemsArray.put(itemObj);
            }
        }
        obj.put("deskItems", itemsArray);
        return obj.toString();
    }

    /**
     * 从 JSON 字符串解析为布局数据
     */
    private TableCanvasLayoutModel parseFromJson(String jsonStr, long defaultAreaId) throws Exception {
        // Throws on malformed JSON; every missing field below falls back to a default instead of
        // throwing.
        JSONObject obj = new JSONObject(jsonStr);
        TableCanvasLayoutModel model = new TableCanvasLayoutModel();
        model.setAreaId(obj.optLong("areaId", defaultAreaId));
        model.setGridColumns(obj.optInt("gridColumns", 10));
        model.setGridRows(obj.optInt("gridRows", 8));
        model.setSnapToGrid(obj.optBoolean("snapToGrid", true));
        // optDouble also returns the default when the value is not numeric; the result is narrowed
        // to float.
        model.setAspectRatio((float) obj.optDouble("aspectRatio", 0));

        // 背景颜色/图片/缩放方式反序列化
        model.setBgColor(obj.optInt("bgColor", 0));
        model.setBgImageUrl(obj.optString("bgImageUrl", ""));
        model.setBgImageScaleType(obj.optString("bgImageScaleType", "CENTER_CROP"));

        List<TableCanvasLayoutModel.DeskLayoutItem> items = new ArrayList<>();
        JSONArray itemsArray = obj.optJSONArray("deskItems");
        if (itemsArray != null) {
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject itemObj = itemsArray.optJSONObject(i);
                if (itemObj == null) continue;
                TableCanvasLayoutModel.DeskLayoutItem item = new TableCanvasLayoutModel.DeskLayoutItem();
                item.setTermId(itemObj.optString("termId", ""));
                item.setShape(itemObj.optString("shape", "SQUARE"));
                item.setSize(itemObj.optString("size", "MEDIUM"));
                item.setX((float) itemObj.optDouble("x", 0));
                item.setY((float) itemObj.optDouble("y", 0));
                // The defaults 0.1 and 0.125 equal 1/10 and 1/8, one cell of the default 10 by 8
                // grid.
                item.setWidthRatio((float) itemObj.optDouble("widthRatio", 0.1));
                item.setHeightRatio((float) itemObj.optDouble("heightRatio", 0.125f));
                // Desks without a termId are dropped, so such items disappear after a save and
                // load round trip.
                if (!TextUtils.isEmpty(item.getTermId())) {
                    items.add(item);
                }
            }
        }
        // The returned model is never null; bad input surfaces only as an exception.
        model.setDeskItems(items);
        return model;
    }

}
