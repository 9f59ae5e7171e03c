/*
 * Loads, shows, saves and backs up the app's settings. `init` registers a listener and builds the
 * setting items in AppSettingConfig, then reads the stored local JSON, or defaults when none is
 * stored, and restores the last server JSON snapshot. Each save on the single-thread executor
 * writes the local JSON first. When a server snapshot exists, it also merges the current values
 * into that snapshot, uploads it and sends a remote backup. The backup carries the local settings
 * plus third-party pay rows and scale settings, and only one backup request is in flight at a
 * time. Static helpers turn setting items into display text and drop child items from a settings
 * group based on business mode and shop config.
 */
package com.talvatia.pay.saas.setting;

import android.content.Context;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.balance.WeightManager;
import com.talvatia.pay.device.constants.BalanceDeviceType;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.plate.FyPlateManager;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.CashierConfigModel;
import com.talvatia.pay.saas.model.DepositConfigModel;
import com.talvatia.pay.saas.model.PosSettingModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.setting.ext.ExtBindProductModel;
import com.talvatia.pay.saas.setting.ext.TableTimeModel;
import com.talvatia.pay.saas.setting.item.ProgressItem;
import com.talvatia.pay.saas.setting.item.SelectItem;
import com.talvatia.pay.saas.setting.item.TextItem;
import com.talvatia.pay.saas.setting.model.ExtraSetConfig;
import com.talvatia.pay.saas.setting.work.AppSettingDataWork;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 应用配置管理
 */

public class AppSettingManager {

    /**
     * Preferences key for the marker that `updateDefaultValue` compares, so its one-time default
     * runs once per marker value.
     */
    public static final String TAG_VERSION = "appSetVersion";
    /**
     * Preferences key for the full local settings JSON. `saveLocalSetting` writes it and
     * `loadLocalSetting` reads it back at startup.
     */
    public static final String TAG = "appSetting";
    /**
     * Preferences key for the raw server settings JSON from `serverSettingNotify`, so
     * `loadLocalSetting` can rebuild `serverJsonObject` after a restart without waiting for the
     * server.
     */
    public static final String SERVER_TAG = "serverSetting";
    /**
     * Config type used both when the backup is saved in `backupLocalSetting` and when it is
     * queried in `loadBackupLocalSetting`, so both sides must use the same value for a restore to
     * find anything.
     */
    public static final String POS_LOCAL_SETTING = "POS_LOCAL_SETTING";

    /**
     * Created eagerly, so every caller shares this one instance and its fields: the listener, the
     * server snapshot and the backup queue state.
     */
    private static AppSettingManager instance = new AppSettingManager();
    /**
     * Set only in `init`. While it is null, `updateListData` returns without doing anything.
     */
    private SettingInterfaceImpl settingInterface;
    /**
     * Last known server settings. It stays null until `serverSettingNotify` runs or
     * `loadLocalSetting` restores it from SERVER_TAG. While it is null, `saveSetting` only saves
     * locally and sends no upload or backup.
     */
    private JSONObject serverJsonObject;


    public static AppSettingManager getInstance() {
        return instance;
    }

    /**
     * Returns BIG on every call, whatever the settings hold.
     */
    public static ProductConst.ProductPicType getProductPicType() {
        return ProductConst.ProductPicType.BIG;
    }

    /**
     * One worker thread, so queued `saveSetting` runs happen one after another in submission order
     * and never mutate `serverJsonObject` at the same time.
     */
    ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * 初始化设置
     *
     * @param context
     */
    public void init(Context context) {
        // The order matters: the listener is set first, then AppSettingConfig is initialised and
        // its UI list built, and only then are stored values read into the built items by
        // `loadLocalSetting`.
        settingInterface = new SettingInterfaceImpl();
        AppSettingConfig.getInstance().setSettingListener(settingInterface);
        AppSettingConfig.getInstance().init(context);
        AppSettingConfig.getUIDataList();
        //读取配置
        loadLocalSetting();
    }


    public void updateDefaultValue() {
        // A missing marker reads as 0, so the first call with a different stored marker enters the
        // block. The marker is written afterwards whatever the merchant, so later calls skip the
        // block even when the merchant check failed.
        if (2026112701 != SharedPreferencesUtil.get(TAG_VERSION, 0)) {
            // 指定商户默认开启
            if ("0005510F5656740".equals(LMAppConfig.mchntCd)) {
                // The value is written into the in-memory settings. The following
                // `saveLocalSetting` persists it and posts CONFIG_CHANGE.
                AppSettingDataWork.putData(SettingKey.L3_TCSXJLZNXZ, true);
                saveLocalSetting();
            }
            SharedPreferencesUtil.put(TAG_VERSION, 2026112701);
        }
    }


    /**
     * Gathers five fixed items by key, in this order, and passes them to the listener installed by
     * `init`.
     */
    public void updateListData() {
        if (settingInterface == null) {
            return;
        }
        List<TextItem> selectList = new ArrayList<>();
        selectList.add(AppSettingConfig.getItemByUuid(SettingKey.L3_ZYQTZF));
        selectList.add(AppSettingConfig.getItemByUuid(SettingKey.L3_TGECQRZFFS));
        selectList.add(AppSettingConfig.getItemByUuid(SettingKey.L3_QYYC));
        selectList.add(AppSettingConfig.getItemByUuid(SettingKey.L3_ZZCBXPDYJ));
        selectList.add(AppSettingConfig.getItemByUuid(SettingKey.L3_MLSZ));
        settingInterface.onSettingInitSelectList(selectList);
    }

    /**
     * Each slider gets an offset (`defaultAdd`) and a span (`scaleValue`), mostly written as upper
     * bound minus offset. For example, L3_GWCKDBFB gets offset 20 and span 60 - 20 = 40. Each cast
     * throws ClassCastException if the item for that key is not a ProgressItem.
     */
    public void updateValue() {
        ProgressItem progressItem = (ProgressItem) AppSettingConfig.getItemByUuid(SettingKey.L3_GWCKDBFB);
        progressItem.defaultAdd = 20;
        progressItem.scaleValue = 60 - progressItem.defaultAdd;
        progressItem = (ProgressItem) AppSettingConfig.getItemByUuid(SettingKey.L3_CYMSSPXQKDBFB);
        progressItem.defaultAdd = 60;
        progressItem.scaleValue = 150 - progressItem.defaultAdd;
        progressItem = (ProgressItem) AppSettingConfig.getItemByUuid(SettingKey.L3_SPZTSZ);
        progressItem.defaultAdd = 12;
        progressItem.scaleValue = 26 - progressItem.defaultAdd;
        // The unit label comes from a localized string resource, so it follows the current app
        // language.
        progressItem.unit = I18nUtils.getString(R.string.hao);
        progressItem = (ProgressItem) AppSettingConfig.getItemByUuid(SettingKey.L3_SPFZZTSZ);
        progressItem.defaultAdd = 12;
        progressItem.scaleValue = 22 - progressItem.defaultAdd;
        progressItem.unit = I18nUtils.getString(R.string.hao);
        progressItem = (ProgressItem) AppSettingConfig.getItemByUuid(SettingKey.L3_SPKCZTSZ);
        progressItem.defaultAdd = 12;
        progressItem.scaleValue = 20 - progressItem.defaultAdd;
        progressItem.unit = I18nUtils.getString(R.string.hao);
        progressItem = (ProgressItem) AppSettingConfig.getItemByUuid(SettingKey.L3_FPGWCZTDX);
        progressItem.defaultAdd = 12;
        progressItem.scaleValue = 20 - progressItem.defaultAdd;
        progressItem.unit = I18nUtils.getString(R.string.hao);
        progressItem = (ProgressItem) AppSettingConfig.getItemByUuid(SettingKey.L3_ZTZTFDBS);
        progressItem.defaultAdd = 12;
        progressItem.scaleValue = 26 - progressItem.defaultAdd;
        progressItem.unit = I18nUtils.getString(R.string.hao);
        progressItem = (ProgressItem) AppSettingConfig.getItemByUuid(SettingKey.L3_GGSD);
        progressItem.defaultAdd = 2;
        progressItem.scaleValue = 10 - progressItem.defaultAdd;
        progressItem.unit = I18nUtils.getString(R.string.second);
        progressItem = (ProgressItem) AppSettingConfig.getItemByUuid(SettingKey.L3_FPGWCBL);
        progressItem.defaultAdd = 30;
        // Unlike the neighbouring sliders, the span here is the absolute value 50. With offset 30,
        // the upper-bound-minus-offset pattern would put the top at 80.
        progressItem.scaleValue = 50;
        progressItem = (ProgressItem) AppSettingConfig.getItemByUuid(SettingKey.L3_SPSSYCSJ);
        progressItem.defaultAdd = 30;
        progressItem.scaleValue = 500 - progressItem.defaultAdd;
        progressItem.unit = I18nUtils.getString(R.string.hao_miao_1);
        progressItem = (ProgressItem) AppSettingConfig.getItemByUuid(SettingKey.L3_SMJGSJ);
        progressItem.defaultAdd = 50;
        // The span is set directly to 930. With offset 50, the same pattern gives a top of 980.
        progressItem.scaleValue = 930;
        progressItem.unit = I18nUtils.getString(R.string.hao_miao_1);
    }


    /**
     * 异步保存设置
     */
    public void asyncSaveSetting() {
        //同步一次语音
        VoiceSpeaker.getInstance().setPkgName(SSAppConfig.getShopConfig().getSoundType());
        // The voice package is synced on the caller's thread before the save is queued. The save
        // itself runs later on the executor thread.
        executorService.execute(new Runnable() {

            @Override
            public void run() {
                saveSetting();
            }
        });
    }

    /**
     * @param key
     * @param value
     * @category 更新Key和保存
     */
    public void putData(SettingKey key, Object value, boolean needsync) {
        // With `needsync` false, the value lives only in memory until some later call to
        // `saveLocalSetting` or `asyncSaveSetting` persists it.
        AppSettingDataWork.putData(key, value);
        if (needsync) {
            saveLocalSetting();
        }
    }

    public void saveLocalSetting() {
        // Uses the `getSettingJson(false)` snapshot. `backupLocalSetting` starts from the same
        // variant, while the server merge in `saveSetting` uses `getSettingJson(true)`.
        String save = AppSettingConfig.getSettingJson(false).toString();
        XLog.d("储存本地配置：\n" + save);
        SharedPreferencesUtil.putBigValue(TAG, save, true);
        // Every path that persists local settings posts CONFIG_CHANGE here, including server
        // notifications and backup restores, so listeners refresh after each write.
        EventBusHelp.post(new BaseMessage(MessageType.CONFIG_CHANGE));
    }

    private void saveSetting() {
        // 本地设置改变 先进行本地保存
        saveLocalSetting();
        // Without a server snapshot, the local save above is the only effect: no upload and no
        // remote backup.
        if (serverJsonObject == null) {
            return;
        }

        //1.获取当前修改的setting
        JSONObject settingJson = AppSettingConfig.getSettingJson(true);
        //2.遍历自身的JsonObject
        for (Iterator<String> iter = serverJsonObject.keys(); iter.hasNext(); ) {
            String key = iter.next();
            //取出json
            JSONObject jsonObject = serverJsonObject.optJSONObject(key);
            //新数据赋值给json
            ObjectJsonMapper.copyJSONObject(settingJson.optJSONObject(key), jsonObject);
        }
        //增加时间
        try {
            // `configVersion` is set to the current time in milliseconds on every save, and
            // `autoCashierType` becomes the string "1" or "0". Any exception here is swallowed so
            // the upload below still runs.
            serverJsonObject.put("configVersion", System.currentTimeMillis());
            serverJsonObject.put("autoCashierType", SSAppConfig.getGeneralConfig().isOpenCashier() ? "1" : "0");
        } catch (Exception e) {

        }
        // Passes a null listener, so this method does not observe the upload result. The backup
        // below follows whether or not the upload succeeds.
        DataManager.getInstance().settingConfigSave(serverJsonObject, null);
        //备份本地配置
        backupLocalSetting();
    }

    /**
     * Sets a single field inside one server section without saving. A later `asyncSaveSetting` is
     * needed to upload it. A missing section, or a null snapshot, raises a NullPointerException
     * that is caught and printed.
     */
    public void saveJsonData(String key, String jsonKey, Object value) {
        try {
            serverJsonObject.optJSONObject(key).put(jsonKey, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取后台设置
     */
    public void loadNetSetting(OnDataListener listener) {
        // Only starts the request. The caller's listener receives the outcome, and this class does
        // not change any state here.
        DataManager.getInstance().settingConfigLoad(null, listener);
    }

    /**
     * 后台设置通知
     *
     * @param json
     */
    public void serverSettingNotify(JSONObject json) {
        // A null payload is ignored, so the previous server snapshot and stored copy stay as they
        // were.
        if (json == null) {
            return;
        }
        // Applies the server JSON to the in-memory config, keeps it as the snapshot, stores the
        // raw text under SERVER_TAG, then rewrites the local JSON so the local store reflects the
        // server values.
        AppSettingConfig.setSettingData("", json);
        serverJsonObject = json;
        //保存商户
        SharedPreferencesUtil.putBigValue(SERVER_TAG, json.toString(), true);
        saveLocalSetting();
    }

    /**
     * 加载设置
     */
    public void loadLocalSetting() {
        try {
            JSONObject data;
            // An empty stored string, as on first run, switches to the default config and marks
            // tip signature as not configured.
            String setting = SharedPreferencesUtil.getBigValue(TAG, "");
            if (!TextUtils.isEmpty(setting)) {
                data = new JSONObject(setting);
                // 是否已配置小费签名
                JSONObject extraSetInfo = data.optJSONObject("extraSetInfo");
                // True only when the stored `extraSetInfo` object exists and contains the
                // `enableTipSelect` key; the key's value is not read.
                SSAppConfig.setTipSignatureConfigured(extraSetInfo != null && extraSetInfo.has("enableTipSelect"));
            } else {
                SSAppConfig.setTipSignatureConfigured(false);
                data = AppSettingDataWork.getDefaultConfig();
            }
            // Stored data and defaults both go through this one call with the same empty first
            // argument.
            AppSettingConfig.setSettingData("", data);
            // 未设置或为默认名称时，使用当前语言的默认名称
            if (SettingConst.isRetailApp) {
                JSONObject receiptSet = data.optJSONObject("receiptSetInfo");
                List<SettingKey> keys = Arrays.asList(SettingKey.L3_TS, SettingKey.L3_XCXTS);
                for (SettingKey settingKey : keys) {
                    String oldValue = null;
                    if (receiptSet != null) {
                        // The null fallback keeps an absent label distinguishable from an empty
                        // one, so only a truly missing label takes the null branch.
                        oldValue = receiptSet.optString(settingKey.key, null);
                    }
                    // Picks the default-text resource for whichever of the two keys is being
                    // checked.
                    int resId = settingKey == SettingKey.L3_TS ? R.string.tang_shi : R.string.xiao_cheng_xu_tang_shi;
                    if (oldValue == null 
                            || oldValue.equals(I18nUtils.getString(resId, Locale.SIMPLIFIED_CHINESE))
                            || oldValue.equals(I18nUtils.getString(resId, Locale.TRADITIONAL_CHINESE))
                            || oldValue.equals(I18nUtils.getString(resId, Locale.ENGLISH))) {
                        oldValue = settingKey.title;
                        // Changes only the in-memory config. The label is written to storage on
                        // the next local save.
                        AppSettingConfig.putData(settingKey, oldValue);
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged. The server snapshot and bound-goods list below are
            // still loaded because they sit outside this try.
            XLog.e("appSetting 解析数据异常", e);
        }

        try {
            // Rebuilds the snapshot so `saveSetting` can upload after a restart. An empty or
            // unparsable stored string leaves the field as it was.
            String serverSettingStr = SharedPreferencesUtil.getBigValue(SERVER_TAG, "");
            if (!TextUtils.isEmpty(serverSettingStr)) {
                serverJsonObject = new JSONObject(serverSettingStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every local load, so the bound-goods id list tracks the current shop config.
        initExtBindGoodsIdList();
    }

    private void initExtBindGoodsIdList() {
        // Cleared first so that repeated loads replace the list rather than append to it.
        SettingConst.extBindGoodsIdList.clear();
        List<ExtBindProductModel> datas = SSAppConfig.getShopConfig().getExtBindProductList();
        // Adds one goods id per bound product, in list order. Repeated ids are kept.
        for (ExtBindProductModel model : datas) {
            SettingConst.extBindGoodsIdList.add(model.goodsId);
        }
    }

    /**
     * Builds the dining-time options for tables and marks the one matching the deposit settings.
     */
    public static List<TableTimeModel> getTableTimeList() {

        /**
         * 1. 优先取服务器的时间列表
         * 2. 如果本地存在选中的时间  服务器时间无或者不匹配 那么会添加进去并且标记选中状态
         */
        List<TableTimeModel> timeList = TableTimeModel.getTableTimeList(
                SSAppConfig.getTableConfig() != null ?
                        SSAppConfig.getTableConfig().getTableTimeList() : null);
        // Server times take priority. Only when they produce nothing is the built-in time map
        // used, in the map's own iteration order.
        if (timeList.isEmpty()) {// 初始化数据
            Iterator i = DataConstants.TableTimeType.timeMap.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<Long, String> entity = (Map.Entry<Long, String>) i.next();
                TableTimeModel model = new TableTimeModel(entity.getKey(), entity.getValue());
                timeList.add(model);
            }
        }
        DepositConfigModel depositModel = LoginCtrl.getInstance().getUserModel().getDepositManagement();
        // With no deposit config, or a dining time of 0 or less, no `selected` flags are touched
        // and the list is returned as built.
        if (depositModel != null && depositModel.getDiningTime() > 0) {
            // Minutes are converted to milliseconds to match `timeValue`. For example, 90 minutes
            // becomes 5,400,000.
            long depositValue = depositModel.getDiningTime() * 60000L;
            boolean has = false;
            for (TableTimeModel model : timeList) {
                // Every entry's flag is reset here, so only entries equal to the deposit time stay
                // selected.
                model.selected = model.timeValue == depositValue;
                if (model.selected) {
                    has = true;
                }
            }
            // When no entry matched, a new preselected entry named by `minutesToName` is put at
            // the front. For example, 45 minutes with only 30 and 60 listed puts 45 first.
            if (!has) {
                TableTimeModel model = new TableTimeModel(depositValue
                        , TableTimeModel.minutesToName(depositModel.getDiningTime()));
                model.selected = true;
                timeList.add(0, model);
            }
        }
        return timeList;
    }

    /**
     * 获取显示值
     *
     * @param item
     * @return
     */
    public static String getShowText(SelectItem item) {
        // The switch fills `value` only for three keys. Any key that still has an empty value
        // afterwards falls through to the generic lookup at the end.
        String value = "";
        switch (item.settingKey) {
            case L3_DKQSQ:
                // Returns text only when NFC card-id mode is on. Otherwise the generic lookup
                // below decides.
                if (SSAppConfig.getDeviceConfig().isNfcCardId()) {
                    value = I18nUtils.getString(R.string.du_qu_ka_id);
                }
                break;
            case L3_ZYQTZF:
                // Each selected pay code is mapped to its display name. Codes missing from
                // `dataArray` are skipped, and an empty or null selection leaves `value` empty for
                // the fallback.
                List<String> payList = item.getValueList();
                if (payList != null && !payList.isEmpty()) {
                    List<String> payStrList = new ArrayList<>(payList.size());
                    for (String payTypeStr : payList) {
                        String payName = item.dataArray.get(payTypeStr);
                        if (payName == null) {
                            continue;
                        }
                        payStrList.add(payName);
                    }
                    value = ArrayUtils.arrayToString(payStrList);
                }
                break;
            case L3_KDSDYBQ:
                // Code "00" and codes without a label are skipped. If nothing is left, the fixed
                // text "不打印" is shown instead of a joined list.
                List<String> list = item.getValueList();
                List<String> values = new ArrayList<>(list.size());
                for (String key : list) {
                    String v = item.dataArray.get(key);
                    if (v == null || "00".equals(key)) {
                        continue;
                    }
                    values.add(v);
                }
                if (values.isEmpty()) {
                    value = "不打印";
                } else {
                    value = ArrayUtils.arrayToString(values);
                }
                break;
        }

        // Items with dataType 11 use `getShowValue`. Other items look up their label by the string
        // form of `value`; for example, value 2 uses key "2". A missing label yields null.
        if (TextUtils.isEmpty(value)) {
            value = item.settingKey.dataType == 11 ? AppSettingConfig.getShowValue(item) : item.dataArray.get(String.valueOf(item.value));
        }
        return value;
    }


    /**
     * 多值显示
     *
     * @param item
     * @return
     */
    public static String getShowText(TextItem item) {
        // For printers and other devices, the stored connection type picks which sub-key's status
        // is shown. Keys not listed fall back to the raw string value.
        String value = "";
        switch (item.settingKey) {
            case L3_XPDYJ://小票打印机
                // Anything other than built-in, USB or Bluetooth is treated as a network printer,
                // including unset or unknown types.
                int deviceType = AppSettingConfig.valueToInt(item);
                if (deviceType == DeviceConnectType.IN_DEVICE.getValue()) {
                    value = DeviceConnectType.IN_DEVICE.getTitle() + I18nUtils.getString(R.string.da_yin_ji);
                } else if (deviceType == DeviceConnectType.USB.getValue()) {
                    value = checkUsbInfo(SettingKey.L3_USBDYJ);
                } else if (deviceType == DeviceConnectType.BLTTOCH.getValue()) {
                    value = checkBLInfo(SettingKey.L3_BLDYJ);
                } else {
                    value = checkNetInfo(SettingKey.L3_WLDYJ);
                }
                break;
            // Unlike the receipt printer, this printer has no Bluetooth branch, so a Bluetooth
            // type shows the network sub-key.
            case L3_WMXPDYJ://外卖外部小票打印机
                int deviceTypeWm = AppSettingConfig.valueToInt(item);
                if (deviceTypeWm == DeviceConnectType.IN_DEVICE.getValue()) {
                    value = DeviceConnectType.IN_DEVICE.getTitle() + I18nUtils.getString(R.string.da_yin_ji);
                } else if (deviceTypeWm == DeviceConnectType.USB.getValue()) {
                    value = checkUsbInfo(SettingKey.L3_WMUSBDYJ);
                } else {
                    value = checkNetInfo(SettingKey.L3_WMWLDYJ);
                }
                break;
            case L3_WDXPDYJ:
                int deviceWdType = AppSettingConfig.valueToInt(item);
                if (deviceWdType == DeviceConnectType.IN_DEVICE.getValue()) {
                    value = DeviceConnectType.IN_DEVICE.getTitle() + I18nUtils.getString(R.string.da_yin_ji);
                } else if (deviceWdType == DeviceConnectType.USB.getValue()) {
                    value = checkUsbInfo(SettingKey.L3_WDUSBDYJ);
                } else {
                    value = checkNetInfo(SettingKey.L3_WDWLDYJ);
                }
                break;
            // The USB branch reads L3_USBDYJ, the same sub-key as the main receipt printer, so
            // both show the same USB status.
            case L3_PDDXPDYJ:
                int deviceTypeLX = AppSettingConfig.valueToInt(item);
                if (deviceTypeLX == DeviceConnectType.USB.getValue()) {
                    value = checkUsbInfo(SettingKey.L3_USBDYJ);
                } else {
                    value = checkNetInfo(SettingKey.L3_PDDWLDYJ);
                }
                break;
            case L3_BQDYJ:
                int deviceBQType = AppSettingConfig.valueToInt(item);
                if (deviceBQType == DeviceConnectType.USB.getValue()) {
                    value = checkUsbInfo(SettingKey.L3_USBBQJ);
                } else if (deviceBQType == DeviceConnectType.BLTTOCH.getValue()) {
                    value = checkBLInfo(SettingKey.L3_BLBQJ);
                } else {
                    value = checkNetInfo(SettingKey.L3_WLBQJ);
                }
                break;
            case L3_JPDYJ:
                value = checkUsbInfo(SettingKey.L3_USBJQDYJ);
                break;
            case L3_ZNCP:
                value = checkUsbInfo(SettingKey.L3_USBZNCP);
                break;
            case L3_KXP:
                value = checkUsbInfo(SettingKey.L3_KXPDK);
                break;
            case L3_AISBSP:
                value = checkUsbInfo(SettingKey.L3_AISBSP);
                break;
            case L3_DZC:
                value = checkUsbInfo(SettingKey.L3_USBDZC);
                break;
            case L3_TMC:
                value = checkNetInfo(SettingKey.L3_WLTMC);
                break;
            case L3_JHBSZ:
                // A frequency of 0 or less shows "not enabled". Otherwise the text is the order
                // scope, then the seconds, then one phrase per enabled flag. For example, 5 with
                // dine-in on and the others off gives the dine-in text plus " 5" and the seconds
                // unit.
                int timePeriod = AppSettingConfig.valueToInt(AppSettingConfig.getItemByUuid(SettingKey.L3_JHBPL));
                if (timePeriod <= 0) {
                    value = I18nUtils.getString(R.string.wei_kai_qi);
                } else {
                    TextItem tsItem = AppSettingConfig.getItemByUuid(SettingKey.L3_JHBTS);
                    TextItem sypItem = AppSettingConfig.getItemByUuid(SettingKey.L3_JHBSYY);
                    TextItem sczdItem = AppSettingConfig.getItemByUuid(SettingKey.L3_JHBSCD);
                    TextItem appModelItem = AppSettingConfig.getItemByUuid(SettingKey.L3_JHBJRMS);
                    value = I18nUtils.getString(AppSettingConfig.valueToBool(tsItem) ? R.string.tang_shi_tang_shi : R.string.quan_bu_ding_dan);
                    value = value + " " + timePeriod + I18nUtils.getString(R.string.second);
                    if (AppSettingConfig.valueToBool(sypItem)) {
                        value = value + " " + I18nUtils.getString(R.string.jin_xian_tong_yi_shou_yin_yuan_ding_dan);
                    }
                    if (AppSettingConfig.valueToBool(sczdItem)) {
                        value = value + " " + I18nUtils.getString(R.string.bao_han_song_can_dan);
                    }
                    if (AppSettingConfig.valueToBool(appModelItem)) {
                        value = value + " " + I18nUtils.getString(R.string.jian_rong_mo_shi);
                    }
                }
                break;
            case L3_YYSZ:
                // A null setting locale means "follow system". A locale not among the supported
                // languages yields an empty string.
                Locale settingLocale = I18nUtils.getSettingLocale();
                if (settingLocale != null) {
                    boolean hasLan = false;
                    // 在已有语言中选一个
                    for (I18nUtils.LanguageConfigItem item1 : I18nUtils.LanguageConfigItem.values()) {
                        if (item1.isSame(settingLocale)) {
                            value = item1.languageName;
                            hasLan = true;
                            break;
                        }
                    }
                    if (!hasLan) {
                        value = "";
                    }
                } else {
                    value = I18nUtils.getString(R.string.gen_sui_xi_tong);
                }
                break;
            case L3_JYMS:
            case L3_JYMS_R:
                /**
                 * 经营方式:当餐饮经营方式为 重餐饮 *增加标识（手动清台/自动清台）
                 */
                value = ConstHelps.getBusiStr(LoginCtrl.getInstance().getUserModel().getBusiModel());
                // For heavy-dining merchants, a full-width-parenthesised suffix says whether
                // tables are cleared automatically or manually.
                if (LoginCtrl.getInstance().getUserModel().isHeavyBusi()) {//重餐饮
                    value += "（" + I18nUtils.getString(LoginCtrl.getInstance().getUserModel().isAutoClearDesk() ? R.string.zi_dong_qing_tai : R.string.shou_dong_qing_tai) + "）";
                }
                break;
            case L3_ZFSB:
                // The payment device comes from the device config. An unknown id yields "not
                // enabled".
                ThirdPayEnum payEnum = ThirdPayEnum.getThirdPayEnum(SSAppConfig.getDeviceConfig().getPosDevice());
                if (payEnum != null) {
                    value = payEnum.name;
                } else {
                    value = I18nUtils.getString(R.string.wei_kai_qi);
                }
                break;
            case L3_BDSP:
                // Shows the number of bound products between two localized fragments.
                value = I18nUtils.getString(R.string.yi_bang_ding_2) + SSAppConfig.getShopConfig().getExtBindProductList().size() + I18nUtils.getString(R.string.ge_shang_pin);
                break;
            case L3_JCSCGL:
                value = I18nUtils.getString(R.string.setting);
                break;
            default:
                // Any key without special handling shows its stored value as a string.
                value = AppSettingConfig.valueToString(item);
                break;
        }
        return value;
    }


    /**
     * 即时更新
     */
    private static String checkUsbInfo(SettingKey settingKey) {
        // An empty stored value shows "not set". Otherwise a live check picks "normal" or the
        // offline text. Keys without a case in the switch, such as L3_AISBSP, keep `isCanTask`
        // false and so always show offline once set.
        TextItem item = AppSettingConfig.getItemByUuid(settingKey);
        String value;
        String devicVlue = AppSettingConfig.valueToString(item);
        if (TextUtils.isEmpty(devicVlue)) {
            value = I18nUtils.getString(R.string.wei_she_zhi);
        } else {
            boolean isCanTask = false;
            switch (item.settingKey) {
                case L3_USBDYJ:
                    isCanTask = SSDeviceManager.getInstance().getUsbTicketAction().isCanTask();
                    break;
                case L3_USBBQJ:
                    isCanTask = SSDeviceManager.getInstance().getUSBLabelAction().isCanTask();
                    break;
                case L3_USBJQDYJ:
                    isCanTask = SSDeviceManager.getInstance().getTsplLabelAction().isCanTask();
                    break;
                case L3_USBZNCP:
                    isCanTask = SSDeviceManager.getInstance().isCanAiMatchWork();
                    break;
                case L3_KXPDK:
                    isCanTask = SSDeviceManager.getInstance().hasLCDUsbDevice();
                    break;
                case L3_USBDZC:
                    isCanTask = WeightManager.getInstance().isCanWork();
                    break;
                case L3_USBZZS:
                    isCanTask = FyPlateManager.getInstance().isConnect();
                    break;
            }
            value = I18nUtils.getString(isCanTask ? R.string.normal : R.string.yi_tian_jia_li_xian);
        }
        return value;
    }

    /**
     * 蓝牙信息
     */
    private static String checkBLInfo(SettingKey settingKey) {
        // Same flow as the USB check, but status comes from the Bluetooth connection state and the
        // key's title is put in front of the status text.
        TextItem item = AppSettingConfig.getItemByUuid(settingKey);
        String value;
        String devicVlue = AppSettingConfig.valueToString(item);
        if (TextUtils.isEmpty(devicVlue)) {
            value = I18nUtils.getString(R.string.wei_she_zhi);
        } else {
            boolean isCanTask = false;
            switch (item.settingKey) {
                case L3_BLDYJ:
                    isCanTask = SSDeviceManager.getInstance().getBluetoothTicketAction().isConnected();
                    break;
                case L3_BLBQJ:
                    isCanTask = SSDeviceManager.getInstance().getBluetoothLabelAction().isConnected();
                    break;
            }
            value = settingKey.title + I18nUtils.getString(isCanTask ? R.string.normal : R.string.yi_tian_jia_li_xian);
        }
        return value;
    }

    /**
     * 更新即时更新
     */
    private static String checkNetInfo(SettingKey settingKey) {
        // Network devices get no live check. The stored value itself is shown, or "not set" when
        // it is empty.
        TextItem item = AppSettingConfig.getItemByUuid(settingKey);
        String value = AppSettingConfig.valueToString(item);
        String destValue = value;
        if (TextUtils.isEmpty(value)) {
            destValue = I18nUtils.getString(R.string.wei_she_zhi);
        }
        return destValue;
    }


    public List<TextItem> filterShowList(TextItem boxItem) {
        // These flags are read before the null check below. The group's own key decides which of
        // them matter.
        boolean autoConstraint = LoginCtrl.getInstance().getUserModel().isDeskBusi();
        boolean isXiNongXie = LoginCtrl.getInstance().getUserModel().isLightBusi();
        boolean isCanTing = LoginCtrl.getInstance().getUserModel().isCanteenBusi();
        boolean isChaYin = LoginCtrl.getInstance().getUserModel().isChaYinBusi();
        LoginCtrl.getInstance().getUserModel().isShengXianBusi();
        boolean isZiZhu = LoginCtrl.getInstance().getUserModel().isZiZhuBusi();
        boolean isRetailBusi = LoginCtrl.getInstance().getUserModel().isRetailBusi();
        // A missing group or child list yields an empty list rather than null.
        if (boxItem == null || boxItem.childList == null) {
            return new ArrayList<>(0);
        }
        // Filtering works on a copy, so the group's own `childList` is never changed.
        List<TextItem> showList = new ArrayList<>(boxItem.childList);
        List<SettingKey> removeKey = new ArrayList<>();
        switch (boxItem.settingKey) {
            // The tip-signature entry is shown only while tip selection is enabled.
            case L2_XFSZ://消费功能设置 小费签名不显示
                if (!SSAppConfig.getExtraSetConfig().isEnableTipSelect()) {
                    removeKey.add(SettingKey.L3_XFQMQM);
                }
                break;
            case L2_GNSZ:
                // Retail merchants always lose L3_SYXSJH and lose the two goods-list keys only in
                // goods-list mode. Non-retail merchants always lose those two keys.
                if(isRetailBusi){
                    // 批零商户不显示
                    removeKey.add(SettingKey.L3_SYXSJH);
                    if (LoginCtrl.getInstance().getUserModel().isRetailGoodsList()){
                        removeKey.add(SettingKey.L3_ZYRXSP);
                        removeKey.add(SettingKey.L3_ZYWWMSP);
                    }
                }else {
                    removeKey.add(SettingKey.L3_ZYRXSP);
                    removeKey.add(SettingKey.L3_ZYWWMSP);
                }
                break;
            case L2_KSJZSZ://快速记账 只有中文支持语言设置
                if (!SettingConst.isChangeLanguage) {
                    removeKey.add(SettingKey.L3_ZYSMZF);
                }
                break;
            case L2_XPXXSZ://小票打印宽度不为7.6cm和7.2cm时隐藏
                // Print widths other than 76 and 72 hide the type option.
                if (SSAppConfig.getTicketConfig().getPrintWidth() != 76 && SSAppConfig.getTicketConfig().getPrintWidth()
                        != 72) {
                    removeKey.add(SettingKey.L3_XPDYJLX);
                }
                if (!SSAppConfig.getTicketConfig().isPrintPreTicketAfterAddDish()) {
                    removeKey.add(SettingKey.L3_MRGXDYYJD);
                }
                if (!SSAppConfig.getDeviceConfig().isEnableCellTicket()){
                    removeKey.add(SettingKey.L3_WMDYZZKD);
                }
                if (!SettingConst.isChangeLanguage) {
                    removeKey.add(SettingKey.L3_DYQCXP);
                }
                if (!SSAppConfig.getTicketConfig().isPrintPackageDetail()) {
                    removeKey.add(SettingKey.L3_JZDDYTCWZMC);
                    // Besides hiding the option, this forces its value to true in memory each time
                    // the group is filtered. It is not persisted here.
                    AppSettingDataWork.putData(SettingKey.L3_JZDDYTCWZMC, true);
                }
                break;
            case L2_DYJ:
                //没有外卖配置时，小票打印机不显示外卖外部小票打印机
                if (!SSAppConfig.getDeviceConfig().isEnableCellTicket()) {
                    removeKey.add(SettingKey.L3_WMXPDYJ);
                }
                // L3_SMJBNZDYJ is shown only when DEVICE_COMPANY equals the literal compared here.
                if (!"SUNMI".equals(SSDeviceManager.DEVICE_COMPANY)) {
                    removeKey.add(SettingKey.L3_SMJBNZDYJ);
                }
                break;
            case L2_JYMSSZ:
                if (!SettingConst.isChangeLanguage) {
                    removeKey.add(SettingKey.L3_JJBKQXJPD);
                }
                //非轻餐饮且非桌台模式时不显示
                if (!isXiNongXie && !autoConstraint) {
                    removeKey.add(SettingKey.L3_KQQCZZCGN);
                }
                if (!autoConstraint) {
                    //取消模式切清台显示取桌牌提示
                    removeKey.add(SettingKey.L3_KQZCMSQHQCGN);
                    removeKey.add(SettingKey.L3_ZCYJHSPYQF);
                }
                //非中文支持多语言设置
                if (!autoConstraint || !SettingConst.isChangeLanguage) {
                    removeKey.add(SettingKey.L3_FWYMS);
                }
                //非自定义支付涉及的商户不显示开启扫码界面显示支付方式
                if (!AppConst.BusiModel.CUSTOM_PAY_LIST.contains(SettingConst.busiModel)) {
                    removeKey.add(SettingKey.L3_KQGKZZSY);
                }
                break;
            case L2_YJSZ:
                // Exactly one deposit input is hidden depending on the deposit mode. When neither
                // mode applies, both are shown.
                if (SSAppConfig.getShopConfig().isOneDeposit()) {//留存
                    removeKey.add(SettingKey.L3_ZDYJY);
                } else if (SSAppConfig.getShopConfig().isDepositListAmt()) {//列表显示
                    removeKey.add(SettingKey.L3_GDYJJE);
                }
                break;
            case L2_YGTCSZ:
                // With no cashier selection, both the selector and the password entry are hidden.
                // In shop-guide mode only the password entry is hidden.
                if (SSAppConfig.getShopConfig().isSelectCashierNone()) {
                    removeKey.add(SettingKey.L3_XDXZTCR);
                    //收银员不需要设置
                    removeKey.add(SettingKey.L3_XDXSRMM);
                } else if (SSAppConfig.getShopConfig().isSelectShopGuide()) {
                    removeKey.add(SettingKey.L3_XDXSRMM);
                }
                break;
            // The same key-based removal works on level-two groups inside a level-one page.
            case L1_DDSZ:
                //非自助不显示
                if (!isZiZhu) {
                    removeKey.add(SettingKey.L2_YJSZ);
                }
                //非食堂不显示
                if (!isCanTing) {
                    removeKey.add(SettingKey.L2_JSSPSZ);
                }
                //非桌台模式不显示自助售餐
                if (!autoConstraint) {
                    removeKey.add(SettingKey.L2_ZZCSC);
                }
                break;
            case L2_GWCSZ:
                //非食堂不显示
                if (!isCanTing) {
                    removeKey.add(SettingKey.L3_DPMSKSCZ);
                }
                if (!isChaYin) {
                    removeKey.add(SettingKey.L3_CYMSSPXQKDBFB);
                }
                if (!SettingConst.isChangeLanguage) {
                    removeKey.add(SettingKey.L3_SJSPJGMRW0);
                }

                break;
            case L2_MLSZ:
                //去零方式为07时隐藏相关
                if ("07".equals(SSAppConfig.getShopConfig().getZeroWipingMethod())) {
                    removeKey.addAll(Arrays.asList(SettingKey.L3_ZDML, SettingKey.L3_XJZDML, SettingKey.L3_SFSFCYML));
                }
                break;
            case L2_BYJ:
                if (!SSAppConfig.getGeneralConfig().isPrettyCashMark()) {
                    removeKey.addAll(Arrays.asList(SettingKey.L3_BYJZDKQX));
                }
                break;
            case L2_MDJDSZ:
                if (!LoginCtrl.getInstance().getUserModel().isAomiType()) {
                    removeKey.addAll(Arrays.asList(SettingKey.L3_AMWMZDJD));
                }
                // Here the keys are removed when language switching is on, the opposite of the
                // other groups.
                if (SettingConst.isChangeLanguage) {
                    removeKey.addAll(Arrays.asList(SettingKey.L3_ELELSZDJD,
                            SettingKey.L3_MTWMZDJD, SettingKey.L3_MTSGZDJD,
                            SettingKey.L3_JDWMZDJD, SettingKey.L3_DYWMZDJD));
                }
                break;
            case L1_SYJSZ:
                if (!SettingConst.isChangeLanguage) {
                    removeKey.addAll(Arrays.asList(SettingKey.L2_YYSZ_1));
                }
                break;
            case L2_QCMSSZ:
                // 自动式 不支持制定的取号规则
                if (SSAppConfig.getShopConfig().isAutoMealFoodType()) {
                    removeKey.addAll(Arrays.asList(SettingKey.L3_SDPHYXTG));
                    if (SSAppConfig.getShopConfig().isMealCodeTypeRandom()) {// 随机数只有随机数字排序分类 和 随机数字
                        removeKey.addAll(Arrays.asList(SettingKey.L3_PHSCGZ, SettingKey.L3_SJJGS, SettingKey.L3_GDJGS));
                    } else if (SSAppConfig.getShopConfig().isMealCodeNumRandom()) {// 固定叫号 并且 随机数字 有 固定隔数
                        removeKey.addAll(Arrays.asList(SettingKey.L3_GDJGS));
                    } else {// 只有固定隔数
                        removeKey.addAll(Arrays.asList(SettingKey.L3_SJJGS));
                    }
                } else {// 隐藏
                    removeKey.addAll(Arrays.asList(SettingKey.L3_PHSCGZ, SettingKey.L3_SJJGS, SettingKey.L3_GDJGS));
                    removeKey.addAll(Arrays.asList(SettingKey.L3_PHQZ, SettingKey.L3_PHFWQ, SettingKey.L3_PHFWZ
                            , SettingKey.L3_PHSCFS));
                    if (!SSAppConfig.getShopConfig().isInputMealFoodType()) {
                        removeKey.addAll(Arrays.asList(SettingKey.L3_SDPHYXTG));
                    }
                }
                break;
            case L2_YYSZ_1:
                if (!SSAppConfig.getShopConfig().isProductShowMultiLanguage()) {
                    removeKey.addAll(Arrays.asList(SettingKey.L3_SPFYYSZ));
                }
                if (!SSAppConfig.getShopConfig().isBackTicketShowMultiLanguage()) {
                    removeKey.addAll(Arrays.asList(SettingKey.L3_HCFYYSZ));
                }
                if (!SSAppConfig.getShopConfig().isCustomerTicketShowMultiLanguage()) {
                    removeKey.addAll(Arrays.asList(SettingKey.L3_KDFYYSZ));
                }
                if (!SSAppConfig.getShopConfig().isTicketShowMultiLanguage()) {
                    removeKey.addAll(Arrays.asList(SettingKey.L3_XPFYYSZ));
                }
                break;
            case L2_SPXSSZ:
                // When a fixed temporary product exists, both temporary-dish display options are
                // hidden.
                if (SettingConst.hasFixedTempProduct) {
                    // 有固定临时菜时移除列表显示
                    removeKey.addAll(Arrays.asList(SettingKey.L3_SPLBXSLSC, SettingKey.L3_MGFZDXSLSC));
                }
                break;
            case L2_FPSZ:
                // 顾显配置
                ExtraSetConfig extraConfig = SSAppConfig.getExtraSetConfig();
                // With the screen disabled, only the enable switch remains. Full-ad-only mode also
                // keeps the ad option. Cart-only mode removes the ratio option, and both modes can
                // apply together.
                if (!extraConfig.isEnableScreen()) {
                    for (TextItem it : boxItem.childList) {
                        if (it.settingKey != SettingKey.L3_KQFPXS) {
                            removeKey.add(it.settingKey);
                        }
                    }
                } else {
                    if (extraConfig.isOnlyShowFullAd()) {
                        for (TextItem it : boxItem.childList) {
                            if (it.settingKey != SettingKey.L3_KQFPXS && it.settingKey != SettingKey.L3_FPGGCX) {
                                removeKey.add(it.settingKey);
                            }
                        }
                    }
                    // 仅显示购物车
                    if (extraConfig.isOnlyShowCartList()) {
                        removeKey.add(SettingKey.L3_FPGWCBL);
                    }
                }
                break;
        }
        // Removal is by key membership, so each listed key drops every child with that key.
        if (!removeKey.isEmpty()) {
            Iterator<TextItem> iterator = showList.iterator();
            while (iterator.hasNext()) {
                if (removeKey.contains(iterator.next().settingKey)) {
                    iterator.remove();
                }
            }
        }
        return showList;
    }


    /**
     * Only heavy-dining merchants get the background image. Other merchants are left unchanged.
     */
    public void firstAppSetting() {
        if (SettingConst.isHeavyBusi) {
            SSAppConfig.updateImage("main_bg_01.jpg");
        }
    }

    /**
     * 恢复本地配置
     */
    public void loadBackupLocalSetting() {
        // Queries backups by config type and this device's serial. Only the first result is
        // restored, and a failed or empty query leaves the settings unchanged.
        CashierConfigModel.ConfigQueryRequest request = new CashierConfigModel.ConfigQueryRequest();
        request.setConfigType(POS_LOCAL_SETTING);
        request.setQueryAppSn(LMAppConfig.appSn);
        AppWorkManager.getInstance().queryConfig(request, new OnDataListener<List<CashierConfigModel>>() {
            @Override
            public void callBack(HttpStatus<List<CashierConfigModel>> status) {
                if (status.success && status.obj != null && !status.obj.isEmpty()) {
                    CashierConfigModel model = status.obj.get(0);
                    loadBackupJSON(model.getConfigContent());
                }
            }
        });
    }

    private void loadBackupJSON(String configContent) {
        // Restores in this order: config, local save with CONFIG_CHANGE, pay rows, then scale. An
        // exception aborts the remaining steps, but earlier steps stay applied.
        XLog.d("appSetting 恢复本地配置: " + configContent);
        if (TextUtils.isEmpty(configContent)) {
            return;
        }
        try {
            JSONObject localSetting = new JSONObject(configContent);
            // 写入配置
            AppSettingConfig.setLocalSettingData(localSetting);
            // 保存到本地
            saveLocalSetting();
            // 针对备份的第三方支付信息 恢复到本地数据库
            ThirdPayEnum[] thirdEnums = {ThirdPayEnum.THIRD_ADYEN, ThirdPayEnum.THIRD_STRIPE, ThirdPayEnum.THIRD_SOOBEY};
            for (ThirdPayEnum thirdPayEnum : thirdEnums) {
                if (localSetting.has(thirdPayEnum.payId)) {
                    Object configObj = localSetting.opt(thirdPayEnum.payId);
                    if (configObj != null && configObj instanceof JSONObject) {
                        // 转换实体类
                        PosSettingModel posSetting = ObjectJsonMapper.parseJsonObject(configObj.toString(),
                                PosSettingModel.class);
                        if (posSetting != null) {
                            // The row id from the backup is replaced with 0 before saving, so the
                            // restored row does not carry the source device's id.
                            posSetting.id = 0L;
                            // 写入本地
                            SqliteProductManager.getInstance().savePosSetting(posSetting);
                        }
                    }
                }
            }
            // 恢复电子秤配置数据
            restoreBalanceConfig(localSetting);
            XLog.d("appSetting 恢复本地配置成功");
        } catch (Exception e) {
            XLog.e("appSetting 恢复本地配置异常", e);
        }
    }

    /**
     * 备份本地配置
     */
    public void backupLocalSetting() {
        try {
            // The backup payload is the local settings JSON plus one pay-row object per stored
            // third-party type and a "balance" section.
            JSONObject save = AppSettingConfig.getSettingJson(false);
            ThirdPayEnum[] thirdEnums = {ThirdPayEnum.THIRD_ADYEN, ThirdPayEnum.THIRD_STRIPE, ThirdPayEnum.THIRD_SOOBEY};
            for (ThirdPayEnum thirdPayEnum : thirdEnums) {
                PosSettingModel posSetting = SqliteProductManager.getInstance().getPosSettingWithThird(thirdPayEnum.payId);
                if (posSetting != null) {
                    String posSettingJson = ObjectJsonMapper.toJson(posSetting);
                    JSONObject thirdPay = new JSONObject(posSettingJson);
                    // Pay types with no stored row are left out of the backup.
                    save.put(thirdPayEnum.payId, thirdPay);
                }
            }
            // 备份电子秤本地配置
            backupBalanceConfig(save);
            CashierConfigModel configModel = new CashierConfigModel();
            configModel.setConfigType(POS_LOCAL_SETTING);
            configModel.setConfigName(I18nUtils.getString(R.string.ben_di_pei_zhi_xin_xi));
            // The source is this device's serial, which `loadBackupLocalSetting` queries by, so a
            // restore returns this device's own backup.
            configModel.setSource(LMAppConfig.appSn);
            configModel.setConfigContent(save.toString());
            XLog.d("appSetting 备份本地配置: " + configModel.getConfigContent());
            // 保存备份数据
            saveLocalSettingBackup(configModel);
        } catch (Exception ex) {
            XLog.e("appSetting 备份本地配置异常", ex);
        }
    }

    /**
     * True from submission until the callback, or until a submission exception clears it.
     */
    private boolean localSettingBackupInFlight;
    /**
     * Holds only the newest backup waiting behind an in-flight request. Any older waiting one is
     * overwritten and never sent.
     */
    private CashierConfigModel pendingLocalSettingBackup;

    /**
     * 同一时间只提交一个备份请求，请求中再次提交的只保留最新一份，完成后再提交
     */
    private synchronized void saveLocalSettingBackup(CashierConfigModel configModel) {
        // For example, if backups A, B and C arrive quickly, A is sent, B waits, and C replaces B.
        // When A's callback runs, C is sent and B is never sent.
        if (localSettingBackupInFlight) {
            pendingLocalSettingBackup = configModel;
            return;
        }
        localSettingBackupInFlight = true;
        try {
            AppWorkManager.getInstance().saveConfig(configModel, new OnDataListener() {
                @Override
                public void callBack(HttpStatus status) {
                    // The callback locks the same monitor as this method. The nested call below
                    // re-enters that lock on the same thread.
                    synchronized (AppSettingManager.this) {
                        localSettingBackupInFlight = false;
                        if (status.success) {
                            XLog.d("appSetting 备份本地配置成功");
                        } else {
                            XLog.e("appSetting 备份本地配置失败");
                        }
                        CashierConfigModel pending = pendingLocalSettingBackup;
                        pendingLocalSettingBackup = null;
                        // The waiting backup is sent after both success and failure.
                        if (pending != null) {
                            saveLocalSettingBackup(pending);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous exception clears the flag so the next call can submit. Any waiting
            // model stays until a later callback sends it.
            localSettingBackupInFlight = false;
            XLog.e("appSetting 提交备份请求异常", e);
        }
    }

    /**
     * 备份电子秤配置数据
     */
    private void backupBalanceConfig(JSONObject saveData) {
        try {
            // Collects five scale fields. Any exception here, including a null device type, leaves
            // the "balance" section out entirely.
            JSONObject balanceJson = new JSONObject();
            WeightManager weightManager = WeightManager.getInstance();
            balanceJson.put("deviceType", weightManager.getWeightDeviceType().getTypeStr());
            balanceJson.put("deviceSerial", weightManager.getWeightDeviceSerial());
            balanceJson.put("deviceRate", weightManager.getWeightDeviceRate());
            balanceJson.put("daHuaType", weightManager.getDaHuaBalanceType());
            balanceJson.put("scaleConnectType", weightManager.getSerialConncetScale());
            saveData.put("balance", balanceJson);
            XLog.d("appSetting 备份电子秤配置: " + balanceJson);
        } catch (Exception ex) {
            XLog.e("appSetting 备份电子秤配置异常", ex);
        }
    }

    /**
     * 恢复电子秤配置数据
     */
    private void restoreBalanceConfig(JSONObject localSetting) {
        // A missing or non-object "balance" value is logged and skipped, with no reload or
        // reconnect.
        if (!localSetting.has("balance")) {
            XLog.d("appSetting 恢复电子秤配置: 无 balance 数据");
            return;
        }
        Object balanceObj = localSetting.opt("balance");
        if (balanceObj == null || !(balanceObj instanceof JSONObject)) {
            XLog.d("appSetting 恢复电子秤配置: balance 数据格式异常");
            return;
        }
        try {
            JSONObject balanceJson = (JSONObject) balanceObj;
            XLog.d("appSetting 恢复电子秤配置: " + balanceJson);
            WeightManager weightManager = WeightManager.getInstance();
            // 恢复设备类型
            String deviceType = balanceJson.optString("deviceType");
            if (!TextUtils.isEmpty(deviceType)) {
                weightManager.setWeightDeviceType(BalanceDeviceType.getBalanceDeviceType(deviceType));
            }
            // 恢复设备 SN
            String deviceSerial = balanceJson.optString("deviceSerial");
            if (!TextUtils.isEmpty(deviceSerial)) {
                weightManager.setWeightDeviceSerial(deviceSerial);
            }
            // 恢复设备倍率
            String deviceRate = balanceJson.optString("deviceRate");
            if (!TextUtils.isEmpty(deviceRate)) {
                weightManager.setWeightDeviceRate(deviceRate);
            }
            // 恢复大华电子秤型号
            int daHuaType = balanceJson.optInt("daHuaType", -1);
            if (daHuaType != -1) {
                weightManager.setDaHuaBalanceType(daHuaType);
            }
            // 恢复串口连接类型
            int scaleConnectType = balanceJson.optInt("scaleConnectType", -1);
            if (scaleConnectType != -1) {
                weightManager.setSerialConncetScale(scaleConnectType);
            }
            // 重新加载电子秤配置，触发连接
            weightManager.loadBalanceWeight();
            SSDeviceManager.getInstance().checkBalanceConnect(true);
            XLog.d("appSetting 恢复电子秤配置成功");
        } catch (Exception ex) {
            XLog.e("appSetting 恢复电子秤配置异常", ex);
        }
    }

    public static float getTextSize(int value) {
        // Divides by ten as a float. For example, 125 becomes 12.5f.
        return value / 10f;
    }

}
