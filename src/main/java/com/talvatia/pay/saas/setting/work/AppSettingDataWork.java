/*
 * Builds and holds the app's settings as a tree of items made from every SettingKey constant, and
 * keeps each item's value in step with a BaseConfig object chosen by the key's keyClassName.
 * getUiDataList builds everything on its first call: it fills configMap, creates items, indexes
 * them by uuid, and links children to parents. After that, the putData overloads write a value
 * into an item and into its config. setSettingData and setLocalSettingData load JSON into items by
 * looking them up by uuid. getSettingJson and getDefaultConfig write the state back out as JSON.
 * All state is static and shared, so the lookups and putData only have an effect once
 * getUiDataList has run.
 */
package com.talvatia.pay.saas.setting.work;

import android.content.res.Resources;

import com.talvatia.pay.saas.config.R;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.setting.item.ProgressItem;
import com.talvatia.pay.saas.setting.item.SelectItem;
import com.talvatia.pay.saas.setting.item.TextItem;
import com.talvatia.pay.saas.setting.model.BaseConfig;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置数据处理
 */
public class AppSettingDataWork {
    /**
     * Top-level items (level 0) in enum declaration order, each holding its child tree; a
     * non-empty list is what marks initialization as done.
     */
    private static List<TextItem> uiDataList = new LinkedList<>();//ui数据
    /**
     * Every created item, including nested and hidden ones, keyed by its key's uuid; a repeated
     * uuid keeps the later item.
     */
    private static HashMap<String, TextItem> uuidHashMap = new HashMap<>();//uuid与设置项的映射
    /**
     * Items reach these objects through item.settingKey.keyClassName, so an item whose class name
     * is not one of the keys put in initConfigMap is skipped by putData and gets a null default.
     */
    private static HashMap<String, BaseConfig> configMap = new HashMap<>();//配置存储容器
    /**
     * Keys left out entirely when SettingConst.isRetailApp is true; otherwise mealHideList is used
     * instead.
     */
    private static List<SettingKey> retailHideList = Arrays.asList(
            SettingKey.L2_YJSZ,
            SettingKey.L2_ZTSZ,
            SettingKey.L2_QXSZ,
            SettingKey.L2_HCDYSZ,
            SettingKey.L2_KDDYSZ,
            SettingKey.L2_YYSZ_1,
            SettingKey.L3_JYMS,
            SettingKey.L3_KQZCMSQHQCGN,
            SettingKey.L3_KQQCZZCGN,
            SettingKey.L3_ZCYJHSPYQF,
            SettingKey.L3_XSD,
            SettingKey.L3_SRGKRS,
            SettingKey.L3_KQXCXTS,
            SettingKey.L3_KQXCXWM,
            SettingKey.L3_ELMWMZDWC,
            SettingKey.L3_MTWMZDJD,
            SettingKey.L3_JDWMZDJD,
            SettingKey.L3_DYWMZDJD,
            SettingKey.L3_XCXXDDYYBB,
            SettingKey.L3_DCBPBDCXDDYYBB,
            SettingKey.L3_WMZDQRCC,
            SettingKey.L3_WMDDLDYJ,
            SettingKey.L3_WMXPDYJ,
            SettingKey.L3_WDXPDYJ,
            SettingKey.L3_KDSDYBQ,
            SettingKey.L3_JHBSZ,
            SettingKey.L3_KDSGL);
    /**
     * 餐饮版本隐藏的设置项
     */
    private static List<SettingKey> mealHideList = Arrays.asList(
            SettingKey.L3_JYMS_R);

    public static List<TextItem> getUiDataList() {
        // If initData adds no top-level item, the list stays empty and every call runs
        // initialization again, re-filling both maps and notifying again.
        if (uiDataList.size() == 0) {
            initConfigMap();
            initData();
        }
        return uiDataList;
    }

    /**
     * 初始化配置存储容器
     */
    private static void initConfigMap() {
        // These names also serve as the top-level JSON keys in getDefaultConfig and as the filter
        // in setLocalSettingData.
        configMap.put("baseSetInfo", SSAppConfig.getGeneralConfig());
        configMap.put("shopSetInfo", SSAppConfig.getShopConfig());
        configMap.put("goodsSetInfo", SSAppConfig.getProductConfig());
        configMap.put("markSetInfo", SSAppConfig.getLabelPrintConfig());
        configMap.put("receiptSetInfo", SSAppConfig.getTicketConfig());
        configMap.put("tableSetInfo", SSAppConfig.getTableConfig());
        configMap.put("extraSetInfo", SSAppConfig.getExtraSetConfig());
        configMap.put("deviceInfo", SSAppConfig.getDeviceConfig());
        configMap.put("cashierDis", SSAppConfig.getCashierDisConfig());
    }

    /**
     * Serializes each config object with Gson and nests it under its map key; a section that fails
     * to convert is left out, and the result is empty before initialization.
     */
    public static JSONObject getDefaultConfig() {
        Gson gson = new GsonBuilder().create();
        JSONObject defaultConfig = new JSONObject();
        for (String key : configMap.keySet()) {
            BaseConfig baseConfig = configMap.get(key);
            String configStr = gson.toJson(baseConfig);
            try {
                defaultConfig.put(key, new JSONObject(configStr));
            } catch (Exception e) {

            }

        }
        return defaultConfig;

    }

    public static TextItem getItemByUuid(String uuid) {
        return uuidHashMap.get(uuid);
    }

    public static Collection<TextItem> getAllItem() {
        // Returns the map's live view, not a snapshot.
        return uuidHashMap.values();
    }

    /**
     * Walks the keys in declaration order and skips hidden ones. It picks the item type by
     * dataType: 10 to 12 give a SelectItem, 13 a ProgressItem, and anything else a TextItem. For
     * example, dataType 12 gives a SelectItem that is also queued for notification, while 14 gives
     * a plain TextItem.
     */
    private static void initData() {
        List<TextItem> childItemList = new LinkedList<>();
        List<TextItem> selectItemList = new LinkedList<>();
        SettingKey[] keys = SettingKey.values();
        for (SettingKey key : keys) {
            boolean isHideOption = SettingConst.isRetailApp
                    ? retailHideList.contains(key)
                    : mealHideList.contains(key);
            if (!isHideOption) {
                TextItem item;
                updateSettingName(key);
                if (key.dataType >= 10 && key.dataType <= 12) {
                    item = new SelectItem(key);
                    selectItemList.add(item);
                } else if (key.dataType == 13) {
                    item = new ProgressItem(key);
                } else {
                    item = new TextItem(key);
                }
                uuidHashMap.put(key.uuid, item);
                if (key.level == 0) {
                    // Top-level items always get a list, while children get one only when a child
                    // is attached; a null list is what ends the recursion in initGroupList.
                    item.childList = new ArrayList<>(10);
                    uiDataList.add(item);
                } else {
                    childItemList.add(item);
                }
            }
        }
        initGroupList(uiDataList, childItemList);
        //数据加载完毕，通知处理其他额外数据
        AppSettingConfig.getInstance().notifyInitDataList(selectItemList);
    }

    /***
     * 递归加载设置项
     * @param parentList 未初始化子列表的父项
     * @param childList 全部子项容器
     */
    private static void initGroupList(List<TextItem> parentList, List<TextItem> childList) {
        if (parentList == null || childList == null) {
            return;
        }
        if (parentList.isEmpty() || childList.isEmpty()) {
            return;
        }
        for (TextItem parentItem : parentList) {
            for (TextItem childItem : childList) {
                // Every non-hidden child must have a non-null parentKey, or equals throws.
                if (!childItem.settingKey.hide && childItem.settingKey.parentKey.equals(parentItem.settingKey.key)) {
                    if (parentItem.childList == null) {
                        parentItem.childList = new ArrayList<>(10);
                    }
                    parentItem.childList.add(childItem);
                }
            }
        }
        //加载子item
        for (TextItem parentItem : parentList) {
            initGroupList(parentItem.childList, childList);
        }
    }

    /**
     * 获取设置项，此json为一级设置分类
     *
     * @return 设置项
     */
    public static JSONObject getSettingJson(boolean onlyNetwork) {
        Map<String, Map<String, Object>> root;
        List<TextItem> items = new ArrayList<>(uuidHashMap.values());
        root = new HashMap<>(8);
        for (TextItem item : items) {
            if (onlyNetwork && !item.settingKey.saveNetwork) {
                continue;
            }
            Map<String, Object> children = root.get(item.settingKey.keyClassName);
            if (children == null) {
                children = new HashMap<>(12);
                root.put(item.settingKey.keyClassName, children);
            }
            //默认值处理，避免不要手动赋值
            if (item.value == null) {
                // Writes the default into the item itself, so later calls treat it as already set.
                item.value = getDefaultVal(null, item);
            }
            if (item.settingKey.dataType == 3) {
                if (item.settingKey.valDouble) {
                    children.put(item.settingKey.key, AppSettingConfig.valueToBool(item)
                            ? "01" : "00");
                } else {
                    children.put(item.settingKey.key, AppSettingConfig.valueToBool(item)
                            ? "1" : "0");
                }
            } else {
                // A null value is left out, but its group map was already created, so the group
                // can appear as an empty object.
                if (item.value != null) {
                    children.put(item.settingKey.key, item.value);
                }
            }
        }
        return new JSONObject(root);
    }

    /**
     * 设置本地配置项
     * 只处理不保存到网络的设置项
     *
     * @param jsonObject 本地配置的json
     */
    public static void setLocalSettingData(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String name = iterator.next();
            if (!configMap.containsKey(name)) {
                continue;
            }
            Object obj = jsonObject.opt(name);
            if (obj != null && obj instanceof JSONObject) {
                setLocalSettingData(name, (JSONObject) obj);
            }
        }
    }

    /**
     * 设置本地配置项
     *
     * @param name       设置项的key
     * @param jsonObject 设置项的json
     */
    private static void setLocalSettingData(String name, JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String valueName = iterator.next();
            Object value = jsonObject.opt(valueName);
            // The uuid is the section name joined directly to the field name, so an item matches
            // only if its uuid equals that concatenation; items that save to the network are not
            // touched here.
            String uuid = name + valueName;
            TextItem item = uuidHashMap.get(uuid);
            if (item != null && !item.settingKey.saveNetwork) {
                putData(item, value);
            }
        }
    }

    /***
     * 设置保存到服务器的配置信息
     *
     * @param uuid       uuid 前缀
     * @param jsonObject 需要保存的设置数据
     */
    public static void setSettingData(String uuid, JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        Object value;
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String name = iterator.next();
            value = jsonObject.opt(name);
            if (value != null && value instanceof JSONObject) {
                setSettingData(name, (JSONObject) value);
            } else {
                putData(uuid + name, value);
            }
        }
    }

    /**
     * !!!此方法只能在设置项已经加载到哈希表中时使用
     * !!!和数据与ui相关联时使用 否则无法做处理
     *
     * @param key   设置项的uuid
     * @param value value
     */
    public static void putData(String key, Object value) {
        putData(uuidHashMap.get(key), value);
    }

    /**
     * @param settingKey 键值
     * @param value      值
     */
    public static void putData(SettingKey settingKey, Object value) {
        putData(uuidHashMap.get(settingKey.uuid), value);
    }

    /**
     * Stores the raw value on the item, then converts a copy by dataType before writing it to the
     * config. Type 3 becomes a boolean, 6 a double, 5 and 12 an int, and 7 a long; other types
     * pass unchanged.
     */
    public static void putData(TextItem item, Object value) {
        if (item == null) {
            return;
        }
        Object object = value;
        BaseConfig baseConfig = configMap.get(item.settingKey.keyClassName);
        if (baseConfig == null) {
            return;
        }
        if (object == null) {
            // A null value is replaced by the config's current value, which for type 3 is the
            // "1"/"0" string form.
            object = getDefaultVal(baseConfig, item);
        }
        item.value = object;
        switch (item.settingKey.dataType) {
            case 3:
                object = AppSettingConfig.valueToBool(item);
                break;
            case 6:
                object = AppSettingConfig.valueToDouble(item);
                break;
            case 12:
            case 5:
                object = AppSettingConfig.valueToInt(item);
                break;
            case 7:
                object = AppSettingConfig.valueToLong(item);
                break;
            default:
                break;
        }
        baseConfig.setData(item.settingKey.key, object);
    }

    /***
     * 获取默认数据
     * @param config 默认存储容器
     * @param item 设置实体
     * @return 默认值
     */
    public static Object getDefaultVal(BaseConfig config, TextItem item) {
        if (config == null) {
            config = configMap.get(item.settingKey.keyClassName);
        }
        if (config == null) {
            return null;
        }
        Object dataValue = config.getData(item.settingKey.key);
        if (item.settingKey.dataType == 3) {
            boolean valueInner = false;
            try {
                // Unboxing a null or casting a non-Boolean throws, which is caught, so any such
                // value counts as false.
                valueInner = (boolean) dataValue;
            } catch (Exception ignored) {

            }
            if (item.settingKey.valDouble) {
                dataValue = valueInner ? "01" : "00";
            } else {
                dataValue = valueInner ? "1" : "0";
            }
        }
        return dataValue;
    }

    /**
     * Sets the localized title on the enum constant itself, so the change is visible everywhere
     * the key is used; keys not listed keep their title.
     */
    public static void updateSettingName(SettingKey key) {
        switch (key) {
            case L2_CQJSZ:
                key.title = I18nUtils.getString(R.string.ji_cun_she_zhi);
                break;
            case L3_CJQWXYYZM:
                key.title = I18nUtils.getString(R.string.qu_wu_xu_yao_mi_ma);
                break;
            case L3_TS:
                key.title = I18nUtils
                        .getString(SettingConst.isRetailApp ? R.string.dao_dian : R.string.tang_shi);
                break;
            case L3_XCXTS:
                key.title = I18nUtils.getString(SettingConst.isRetailApp
                        ? R.string.xiao_cheng_xu_dao_dian : R.string.xiao_cheng_xu_tang_shi);
                break;
        }
    }

    /**
     * 按当前语言更新订单标签
     */
    public static void resetTicketText() {
        // Uses the app's chosen locale if there is one, falling back to the system locale.
        Locale currentLanguage = I18nUtils.getSettingLocale();
        if (currentLanguage == null) {
            currentLanguage = Resources.getSystem().getConfiguration().locale;
        }
        // Each write is a no-op for a key that has no item registered yet, such as before
        // getUiDataList has run.
        AppSettingDataWork.putData(SettingKey.L3_WD,
                I18nUtils.getString(R.string.base_to_go, currentLanguage));
        AppSettingDataWork.putData(SettingKey.L3_TS,
                I18nUtils.getString(SettingConst.isRetailApp
                        ? R.string.dao_dian : R.string.tang_shi, currentLanguage));
        AppSettingDataWork.putData(SettingKey.L3_XCXTS,
                I18nUtils.getString(
                        SettingConst.isRetailApp ? R.string.xiao_cheng_xu_dao_dian
                                : R.string.xiao_cheng_xu_tang_shi, currentLanguage));
        AppSettingDataWork.putData(SettingKey.L3_XCXWM,
                I18nUtils.getString(R.string.xiao_cheng_xu_wai_mai, currentLanguage));
        AppSettingDataWork.putData(SettingKey.L3_XCXWD,
                I18nUtils.getString(R.string.xiao_cheng_xu_wai_dai, currentLanguage));
    }

    public static void configSetData() {
    }

}
