/*
 * Keeps track of which receipt print template is chosen for each template type, and loads template
 * JSON into the live BaseTemplate objects. The JSON comes from shared preferences or from bundled
 * assets picked by region, and a server is kept in step through list, upload, bind, notice and
 * delete calls. The static selectTemplateIdMap is the shared state that nearly every method reads
 * or writes. saveLocalTemplateIds stores it, loadLocalTemplateIds reads it back, and
 * bindSelectedTemplateIds sends its non-local ids to the server. getSelfTemplateIds must run first
 * to fill templateIds; outside helper mode it then calls loadTemplateAll, which refreshes content
 * and restores asset templates. The isHelper flag switches the user model, the HTTP params and
 * where per-type selections are stored.
 */
package com.talvatia.pay.saas.print;

import android.text.TextUtils;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.print.bean.PreviewTemplateBean;
import com.talvatia.pay.saas.print.bean.TemplateBean;
import com.talvatia.pay.saas.print.cloud.CloudLocalTemplateStore;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.print.template.TemplateType;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.setting.model.ShopConfig;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field and method is static, so the selection map, the bound id list and the helper flag
 * are shared by every caller in the process.
 */
public class TemplateUtils {
    private static final String FILE_END = ".json";
    /**
     * Holds the template ids the server reports as bound to this client, filled by
     * getSelfTemplateIds. It stays null until then, and the restore methods return 0 while it is
     * null or empty.
     */
    private static List<String> templateIds;
    /**
     * This is resolved once, when the class is initialised, so it keeps the language that was
     * active at that moment.
     */
    public static final String TEMPLATE_DEFAULT_NAME = I18nUtils.getString(R.string.mo_ren_mo_ban);
    /**
     * Used as the asset file base name and as a marker: loadTemplate(BaseTemplate) treats any
     * selected id that contains this text as a request for the asset default.
     */
    public static final String TEMPLATE_DEFAULT = "default";
    /**
     * Combined with a template type to form the preference key for that type's saved JSON, for
     * example "PrintTemplate" + "23" gives "PrintTemplate23".
     */
    private static final String KEY_PREFIX = "PrintTemplate";
    private static final String KEY_SELECT_ID = "PrintTemplateIds";
    /**
     * class:LinkedHashMap<String, String>
     * key:模版类型
     * value: 模版id
     */
    private static LinkedHashMap<String, String> selectTemplateIdMap = new LinkedHashMap<>();
    /**
     * Writes the whole selection map as one JSON object string, with keys in map insertion order.
     * Any exception is printed and dropped, so a failed write leaves the previous stored value in
     * place.
     */
    private static void saveLocalTemplateIds() {
        try {
            String value = new JSONObject(selectTemplateIdMap).toString();
            XLog.d("saveLocalTemplateIds=" + value);
            SharedPreferencesUtil.putBigValue(KEY_SELECT_ID, value, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list rather than a copy. restoreDefaultTemplate removes ids from this same
     * list, so callers see those changes.
     */
    public static List<String> getTemplateIds() {
        return templateIds;
    }

    /**
     * When true, getUserModel and getHttpParams use the "Sp" variants, and per-type selections are
     * also written through setLocalUserTemplate. loadTemplateType leaves the app serial out of
     * sourceList, mqttRefreshTemplate does nothing, and getSelfTemplateIds does not go on to
     * loadTemplateAll.
     */
    private static boolean isHelper = false;

    public static void setIsHelper(boolean isHelper) {
        TemplateUtils.isHelper = isHelper;
    }

    public static boolean isIsHelper() {
        return isHelper;
    }

    /**
     * With no selection for the type, this returns the localised default-template name, so the
     * result can be display text rather than an id.
     */
    public static String getTemplateId(String templateType) {
        String templateId = selectTemplateIdMap.get(templateType);
        if (TextUtils.isEmpty(templateId)) {
            return I18nUtils.getString(R.string.mo_ren_mo_ban);
        }
        return templateId;
    }

    public static LinkedHashMap<String, String> getSelectTemplateIdMap() {
        return selectTemplateIdMap;
    }

    /**
     * Replaces the in-memory map with the stored JSON. clear runs only after the conversion
     * returns, so a conversion that throws leaves the previous entries untouched.
     */
    public static void loadLocalTemplateIds() {
        try {
            String bigValue = SharedPreferencesUtil.getBigValue(KEY_SELECT_ID, "");
            XLog.d("loadLocalTemplateIds=" + bigValue);
            Map<String, String> temp = (Map) ArrayUtils.jsonObjectToMap(bigValue);
            selectTemplateIdMap.clear();
            selectTemplateIdMap.putAll(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 6 goods columns for retail businesses and 5 otherwise; the result is meant to be
     * passed to getDefaultColumnPer.
     */
    public static int getGoodsColumnLimit() {
        return TemplateUtils.getUserModel().isRetailBusi() ? 6 : 5;
    }

    /**
     * Each array gives column width percentages that add up to 100, for example 5 gives
     * 30+15+15+20+20 = 100 and 6 gives 20+15+15+15+15+20 = 100. Any other count, including 0, 1 or
     * 7, falls through to one column of 100.
     */
    public static int[] getDefaultColumnPer(int goodsColumnLimit) {
        switch (goodsColumnLimit) {
            case 2:
                return new int[]{50, 50};
            case 3:
                return new int[]{45, 25, 30};
            case 4:
                return new int[]{40, 15, 20, 25};
            case 5:
                return new int[]{30, 15, 15, 20, 20};
            case 6:
                return new int[]{20, 15, 15, 15, 15, 20};
        }
        // 默认给字段全占
        return new int[]{100};
    }

    /**
     * Decides whether the saved JSON should be ignored in favour of the asset default. That
     * happens when the type has no selection or its id contains "default". In the USA it also
     * happens for type "03" when the id names the "PrintTemplate/03/" folder, because
     * getCountryType sends "03" to folder "214" there.
     */
    public static void loadTemplate(BaseTemplate template) {
        String templateId = selectTemplateIdMap.get(template.getType());
        boolean loadDefault = TextUtils.isEmpty(templateId)
                || templateId.contains(TEMPLATE_DEFAULT)
                || (SettingConst.isCountryUSA && "03".equals(template.getType()) && templateId.startsWith("PrintTemplate/03/"));
        loadTemplate(template, loadDefault);
    }

    /**
     * When reset is false, the JSON saved under KEY_PREFIX + type is used. When reset is true, or
     * nothing was saved, the asset default for the region-mapped folder is read instead. If both
     * sources are empty the template is left exactly as it was.
     */
    public static void loadTemplate(BaseTemplate template, boolean reset) {
        if (template == null) {
            return;
        }
        String json = null;
        if (!reset) {
            json = SharedPreferencesUtil.getBigValue(KEY_PREFIX + template.getType(), "");
        }
        if (TextUtils.isEmpty(json)) {
            XLog.i(KEY_PREFIX + " " + template.getClass().getSimpleName() + "加载默认小票模版");
            try {
                // For example, type "07" on a Japan build resolves to
                // "PrintTemplate/201/default.json" through getCountryType.
                String assetPath = "PrintTemplate/" + getCountryType(template.getType()) + "/" + TEMPLATE_DEFAULT + FILE_END;
                InputStream open = CustomApplicaiton.applicaiton.getAssets().open(assetPath);
                json = FileUtils.getFileContent(open);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(json)) {
            XLog.d(KEY_PREFIX + " " + template.getClass().getSimpleName() + "加载默认小票模版json为空");
            return;
        }
        loadTemplate(template, json);
    }


    /**
     * A JSON parse failure means template.loadTemplate is never called. Any exception is logged
     * together with the raw JSON and not rethrown.
     */
    private static void loadTemplate(BaseTemplate template, String json) {
        try {
            template.loadTemplate(new JSONObject(json));
        } catch (Exception e) {
            XLog.e(KEY_PREFIX + " " + template.getClass().getSimpleName() + "加载小票模版异常,json=" + json, e);
        }
    }

    /**
     * Reads the same asset path that loadTemplate(BaseTemplate, boolean) uses. Any failure is
     * swallowed and null is returned, so callers must cope with null.
     */
    public static String getDefaultJson(String type) {
        String json = null;
        try {
            String assetPath = "PrintTemplate/" + getCountryType(type) + "/" + TEMPLATE_DEFAULT + FILE_END;
            InputStream open = CustomApplicaiton.applicaiton.getAssets().open(assetPath);
            json = FileUtils.getFileContent(open);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * 获得默认模版路径
     * PrintTemplate/01/default.json
     */
    public static String getDefaultJsonPath(String type) {
        try {
            // Builds the path from the type exactly as given, without getCountryType.
            // refreshTemplateInfo stores this path as the selected id, and because it contains
            // "default" a later loadTemplate(BaseTemplate) loads the asset default.
            return "PrintTemplate/" + type + "/" + TEMPLATE_DEFAULT + FILE_END;
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * 还原默认栏目
     */
    public static JSONObject mergeDefaultTemplate(String type, String json) {
        // Adds the fields of the type's default template that are missing from json's
        // invoiceDetailList, and returns the updated object. It returns null when nothing needs
        // adding or either JSON cannot be parsed: a null result means "keep the content as it is".
        String defaultJson = getDefaultJson(type);
        JSONObject defaultObject = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Content identical to the default needs no merge for non-label types. Label types go on
        // to the field comparison below.
        if(!TextUtils.isEmpty(json)&&json.equals(defaultJson)){
            if(!isLabel(type)){
                return null;
            }
        }

        try {
            defaultObject = new JSONObject(defaultJson);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (defaultObject == null) {
            return null;
        }
        if (jsonObject == null) {
            return null;
        }
        LinkedHashMap<String, JSONObject> defaultMap = getFiledMap(defaultObject);
        LinkedHashMap<String, JSONObject> jsonMap = getFiledMap(jsonObject);
        // Only missing default fieldIds trigger a merge. Extra fields that exist only in json are
        // kept and never removed.
        if (jsonMap.keySet().containsAll(defaultMap.keySet())) {
            return null;
        }
        List<JSONObject> jsonList = new ArrayList<>();
        // A mutable copy of the user's field order; missing default fields are inserted into it in
        // place.
        JSONArray jsonArray = jsonObject.optJSONArray("invoiceDetailList");
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonList.add(jsonArray.optJSONObject(i));
        }
        JSONObject parentField = null;
        // Walks the default fields in default order. A missing field goes right after the previous
        // default field's position, or before the first default field json already has when no
        // previous one exists yet. Example: default [A,B,C] and json [A,C,X] give B index 1, so
        // the result is [A,B,C,X]. Default [A,B] and json [B] put A at index 0.
        for (Map.Entry<String, JSONObject> entry : defaultMap.entrySet()) {
            JSONObject defaultFiled = jsonMap.get(entry.getKey());
            if (defaultFiled == null) {
                defaultFiled = entry.getValue();
                int index = jsonList.size();
                if (parentField != null) {
                    index = jsonList.indexOf(parentField) + 1;
                } else {
                    Set<String> parentKeys = defaultMap.keySet();
                    for (String key : parentKeys) {
                        JSONObject parent = jsonMap.get(key);
                        if (parent != null) {
                            index = jsonList.indexOf(parent);
                            break;
                        }
                    }
                }
                // When none of the default fields is present in json, index stays at
                // jsonList.size(), so the missing field is appended at the end.
                jsonList.add(index, defaultFiled);
            }
            // Updated for every default field, present or inserted, so the next missing field is
            // placed after the most recent one. indexOf finds it because the same object sits in
            // jsonList.
            parentField = defaultFiled;
        }
        JSONArray resultArray = new JSONArray();
        for (JSONObject field : jsonList) {
            resultArray.put(field);
        }
        try {
            // Only invoiceDetailList is replaced; all other top-level keys of the user's JSON stay
            // as they were.
            jsonObject.put("invoiceDetailList", resultArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Maps each fieldId to its field object in array order. A field with no fieldId is stored
     * under the empty key. A repeated fieldId keeps its first position but the later object.
     */
    private static LinkedHashMap<String, JSONObject> getFiledMap(JSONObject jsonObject) {
        LinkedHashMap<String, JSONObject> map = new LinkedHashMap<>();
        JSONArray jsonArray = jsonObject.optJSONArray("invoiceDetailList");
        HashMap<String, Object> hashMap = new HashMap<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject filed = jsonArray.optJSONObject(i);
            String fieldId = filed.optString("fieldId");
            map.put(fieldId, filed);
        }
        return map;
    }

    /**
     * Loads the asset default and ignores whatever JSON was saved for the type.
     */
    public static void reset(BaseTemplate template) {
        loadTemplate(template, true);
    }

    /**
     * Saves the live template's current JSON and ticket width through the same path as cloud
     * content.
     */
    public static void saveTemplate(TemplateBean bean, BaseTemplate template, OnDataListener onDataListener) {
        saveTemplateContent(bean, template.getType(), template.getJSON(), template.getTicketWidth(), onDataListener);
    }

    /**
     * The content is parsed only to read ticketWidth, which defaults to 58 when the key is absent.
     * Unparsable content reports an error status and nothing is saved or uploaded.
     */
    public static void saveCloudTemplateContent(TemplateBean bean, OnDataListener onDataListener) {
        String contentJSON = bean.getContent();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(contentJSON);
        } catch (Exception e) {
            onDataListener.callBack(HttpStatus.newErrorState(I18nUtils.getString(R.string.yi_chang_cuo_wu)));
            return;
        }
        saveTemplateContent(bean, bean.getTemplateType(), contentJSON, jsonObject.optInt("ticketWidth", 58), onDataListener);
    }

    /**
     * The content is applied to the live template and stored locally only when the bean is
     * selected for its type, or its related template id is selected. The content is uploaded in
     * every case. A null bean becomes a new TemplateBean, and an unnamed bean gets the localised
     * default name followed by the width, for example the name text plus "58".
     */
    private static void saveTemplateContent(TemplateBean bean, String type, String contentJSON, int ticketWidth, OnDataListener onDataListener) {
        if (bean != null && (isSelected(bean) || isSelectedParent(bean))) {// 如果是选中的就更新
            try {
                PrintTemplateManager.getTemplast().getTemplate(type).loadTemplate(new JSONObject(contentJSON));
            } catch (Exception e) {
                XLog.e("小票模版保存当前配置失败", e);
            }
            XLog.d(KEY_PREFIX + " id:" + bean.getId() + " type:" + type + " 保存小票模版:\n" + contentJSON);
            // Stored through keepLocalKdsNameType, so for type "23" the kdsNameType value is
            // written into the JSON before it is kept.
            SharedPreferencesUtil.putBigValue(KEY_PREFIX + type, keepLocalKdsNameType(type, contentJSON), true);
        } else if (bean != null) {
            XLog.d("saveTemplate isSelected = false", bean.getId());
        }
        if (bean == null) {
            bean = new TemplateBean();
        }
        bean.setContent(contentJSON);
        bean.setTemplateType(type);
        if (TextUtils.isEmpty(bean.getTemplateName())) {
            bean.setTemplateName(I18nUtils.getString(R.string.mo_ren_mo_ban_f) + ticketWidth);
        }
        uploadTemplateType(bean, onDataListener);
    }

    /**
     * Asset beans are read from their localPath and their content is ignored; all other beans use
     * their content. An empty result, including a failed asset read, falls back to the type's
     * asset default.
     */
    public static String getTemplateBeanJson(TemplateBean templateBean) {
        String json = templateBean.getContent();
        if (templateBean.isLocalTemplate()) {
            try {
                String assetPath = templateBean.getLocalPath();
                json = FileUtils.getFileContent(CustomApplicaiton.applicaiton.getAssets().open(assetPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(json)) {
            json = getDefaultJson(templateBean.getTemplateType());
        }
        return json;
    }

    /**
     * Loads the bean's JSON into the live template of its type and persists it under KEY_PREFIX +
     * type. It does not touch selectTemplateIdMap, so callers must record the selection
     * themselves.
     */
    public static void saveTemplate(TemplateBean templateBean) {
        try {
            String json = getTemplateBeanJson(templateBean);
            if (!TextUtils.isEmpty(json)) {
                BaseTemplate template = PrintTemplateManager.getTemplast().getTemplate(templateBean.getTemplateType());
                template.loadTemplate(new JSONObject(json));
                XLog.d(KEY_PREFIX + " " + template.getClass().getSimpleName() + " 保存小票模版:\n" + json);
                SharedPreferencesUtil.putBigValue(KEY_PREFIX + template.getType(), keepLocalKdsNameType(template.getType(), json), true);
            } else {
                XLog.d(KEY_PREFIX + " " + templateBean.getTemplateId() + " 保存小票模版失败，json=" + json);
            }
        } catch (Exception e) {
            XLog.e("小票来自服务器的小票模版失败", e);
        }
    }

    /**
     * Applies only to type "23". It copies kdsNameType from the live template's kdsGoodsName field
     * into the incoming JSON's matching field, when that field does not already carry the key.
     * Only the first matching field is checked. In every other case, including errors, the
     * original string is returned unchanged.
     */
    private static String keepLocalKdsNameType(String type, String json) {
        try {
            if (!"23".equals(type)) {
                return json;
            }
            BaseTemplate template = PrintTemplateManager.getTemplast().getTemplate(type);
            if (template == null) {
                return json;
            }
            PrintField kdsNameField = template.getField(FieldKey.kdsGoodsName.key);
            if (kdsNameField == null) {
                return json;
            }
            JSONObject object = new JSONObject(json);
            JSONArray array = object.optJSONArray("invoiceDetailList");
            if (array == null) {
                return json;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                if (!FieldKey.kdsGoodsName.key.equals(item.optString("fieldId"))) {
                    continue;
                }
                if (item.has("kdsNameType")) {
                    return json;
                }
                item.put("kdsNameType", kdsNameField.kdsNameType);
                return object.toString();
            }
        } catch (Exception e) {
            XLog.e("保留划菜单名称显示配置失败：", e);
        }
        return json;
    }

    /**
     * Starts from the base params and copies in the bean's own params, which replace any base
     * entry with the same key. Every response, success or failure, records print-template action
     * 11 for the type before reaching the listener.
     */
    public static void uploadTemplateType(final TemplateBean bean, OnDataListener onDataListener) {
        HttpParams params = getHttpParams();
        for (Map.Entry<String, Object> entry : bean.getParams().entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        HttpUtils.asyncWithUri(HttpUri.PRINT_TEMPLATE_UPLOAD_LIST, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                AppActionManager.getInstance().actionPrintTemplate(11, bean.getTemplateType());
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * Lists the region-mapped asset folder, for example "07" on a Singapore build lists
     * PrintTemplate/206. Each file becomes a bean whose localPath is folder plus file name.
     * "default.json" is named with the default template name, and other names go through
     * getTemplateLanguageStr. A listing error returns whatever beans were built before it.
     */
    public static List<TemplateBean> getAssetTemplateList(String templateType) {
        List<TemplateBean> templates = new ArrayList<>();
        try {
            String path = "PrintTemplate/" + getCountryType(templateType);
            String[] fileList = CustomApplicaiton.applicaiton.getAssets().list(path);
            if (fileList != null && fileList.length > 0) {
                for (String name : fileList) {
                    String fileName = FileUtils.getFileName(name);
                    if (!TextUtils.isEmpty(fileName)) {
                        TemplateBean newBean = new TemplateBean();
                        templates.add(newBean);
                        newBean.setTemplateType(templateType);
                        newBean.setLocalPath(path + "/" + name);
                        String templateName = fileName.replace(FILE_END, "");
                        if (TEMPLATE_DEFAULT.equals(templateName)) {
                            newBean.setTemplateName(TEMPLATE_DEFAULT_NAME);
                        } else {
                            newBean.setTemplateName(I18nUtils.getTemplateLanguageStr(templateName));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return templates;
    }


    /**
     * 可以从品牌和网点获取模版内容(含默认模版)
     */
    public static void getTemplateList(String templateType, OnDataListener<List<TemplateBean>> onDataListener) {
        // Queries by type with a show size of 10; loadTemplateType puts this type's asset and
        // cloud-local templates ahead of the server ones.
        loadTemplateType(QUERY_TYPE_FOR_TYPE, templateType, null, 10, onDataListener);
    }

    /**
     * A size of 0 leaves showSize out of the request. On success the refresh runs first and only
     * then is REFRESH_TEMPLATE posted with the type, so subscribers see the updated template.
     * Failed responses are dropped without notice.
     */
    public static void mqttRefreshTemplate(String id, String templateType, String isEnableTemplate) {
        if (isHelper) {
            Log.d("mqttRefreshTemplate", "模版助手不更新MQTT");
            return;
        }
        loadTemplateType(QUERY_TYPE_FOR_TYPE, templateType, id, 0, new OnDataListener<List<TemplateBean>>() {
            @Override
            public void callBack(HttpStatus<List<TemplateBean>> status) {
                if (!status.success) {
                    return;
                }
                refreshTemplateInfo(QUERY_TYPE_FOR_TYPE, status, templateType, isEnableTemplate, id);
                BaseMessage baseMessage = new BaseMessage(MessageType.REFRESH_TEMPLATE);
                baseMessage.obj = templateType;
                EventBusHelp.post(baseMessage);
            }
        });
    }

    /**
     * 更新模板全部
     */
    public static void loadTemplateAll(OnDataListener onDataListener) {
        // Passes ENABLE_BEFORE as isEnableTemplate so step 1 of refreshTemplateInfo is skipped.
        // Asset templates are restored afterwards because a full query returns no asset beans. The
        // listener gets the status whether or not the query succeeded.
        loadTemplateType(QUERY_TYPE_FOR_ALL, null, null, 0, new OnDataListener<List<TemplateBean>>() {
            @Override
            public void callBack(HttpStatus<List<TemplateBean>> status) {
                if (status.success) {
                    refreshTemplateInfo(QUERY_TYPE_FOR_ALL, status, "", ENABLE_BEFORE, ENABLE_BEFORE);
                    int restoredCount = restoreBoundAssetTemplates();
                    XLog.d("恢复已绑定本地内置模板，count=" + restoredCount);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * For every known type whose current selection is not already a bound id, this picks the first
     * asset template whose id appears in templateIds, saves it and selects it. The map is
     * persisted once, and only if something was restored.
     */
    private static int restoreBoundAssetTemplates() {
        if (templateIds == null || templateIds.isEmpty()) {
            return 0;
        }
        int restoredCount = 0;
        for (String type : TemplateType.templateTypeEntityMap.keySet()) {
            BaseTemplate baseTemplate = PrintTemplateManager.getTemplast().getTemplate(type);
            if (baseTemplate == null) {
                continue;
            }
            String selectedId = selectTemplateIdMap.get(type);
            if (!TextUtils.isEmpty(selectedId) && templateIds.contains(selectedId)) {
                continue;
            }
            List<TemplateBean> templateList = getAssetTemplateList(type);
            for (TemplateBean templateBean : templateList) {
                if (!templateIds.contains(templateBean.getId())) {
                    continue;
                }
                saveTemplate(templateBean);
                selectTemplateIdMap.put(type, templateBean.getId());
                restoredCount++;
                XLog.d("恢复已绑定本地内置模板，type=" + type + "，id=" + templateBean.getId());
                break;
            }
        }
        if (restoredCount > 0) {
            saveLocalTemplateIds();
        }
        return restoredCount;
    }

    /**
     * sourceList always holds "0" and the shop id, plus the app serial outside helper mode. The
     * server list is parsed in onParseRspData, which replaces httpStatus.obj with a
     * List<TemplateBean> before onResponse hands it to the listener. A parse failure leaves an
     * empty list.
     */
    public static void loadTemplateType(String queryType, String templateType, String templateId, int size, final OnDataListener<List<TemplateBean>> onDataListener) {
        HttpParams params = getHttpParams();
        List<String> sourceList = new ArrayList<>();
        sourceList.add("0");
        UserModel userModel = getUserModel();
        sourceList.add(userModel.getShopId());
        if (!TemplateUtils.isHelper) {
            sourceList.add(userModel.getAppSn());
        }
        //0 查询全部 1 查询指定模版 2 查询某一类型模版
        params.put("queryType", queryType);
        params.put("templateType", templateType);
        params.put("templateId", templateId);
        params.put("sourceList", sourceList);
        if (size > 0) {
            params.put("showSize", size);
        }
        HttpUtils.asyncWithUri(HttpUri.PRINT_TEMPLATE_GET_LIST, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    List<TemplateBean> templateList = new LinkedList<>();
                    try {
                        templateList.addAll(ObjectJsonMapper.parseJsonList(
                                ((JSONArray) httpStatus.obj).toString(),
                                new TypeToken<List<TemplateBean>>() {
                                }));
                    } catch (Exception e) {
                        XLog.d("处理模版异常了", e);
                    }
                    // For type queries the order becomes assets, then cloud-local templates, then
                    // server templates. With assets [L1], cloud [C1] and server [S1] the result is
                    // [L1, C1, S1].
                    if (QUERY_TYPE_FOR_TYPE.equals(queryType)) {
                        List<TemplateBean> localTemplates = getAssetTemplateList(templateType);
                        templateList.addAll(0, localTemplates);
                        templateList.addAll(localTemplates.size(), CloudLocalTemplateStore.getInstance().getTemplates(templateType));
                    }
                    httpStatus.obj = templateList;
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * Tells the server that this template id is now in use for the type. A failed response is only
     * logged.
     */
    public static void noticeTemplateUse(String templateType, String id) {
        HttpParams params = getHttpParams();
        params.put("isEnableTemplate", ENABLE_AFTER);
        params.put("templateType", templateType);
        params.put("templateId", id);
        HttpUtils.asyncWithUri(HttpUri.NOTICE_TEMPLATE_BIND, params, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus status) {
                if (!status.success) {
                    Log.d("noticeTemplateUse", status.msg);
                }
            }
        });
    }

    /**
     * 刷新查询到的模版
     */
    private static void refreshTemplateInfo(final String queryType, HttpStatus<List<TemplateBean>> status, String templateType, String isEnableTemplate, String id) {

        // Applies a fetched list in up to four steps. Step 1 force-enables a template by id. Step
        // 2 applies the newest forced update. Step 3 refreshes the selected templates. Step 4
        // falls back to the asset default when the selected template is missing. The first step
        // that selects something sets hasDialog, and that stops the later steps. An empty or null
        // list does nothing.
        List<TemplateBean> templateBeanList = status.obj;
        if (templateBeanList == null || templateBeanList.isEmpty()) {
            return;
        }
        boolean isAllQuery = QUERY_TYPE_FOR_ALL.equals(queryType);
        boolean isOneQuery = QUERY_TYPE_FOR_ONE.equals(queryType);
        boolean hasSelect = templateIds != null && !templateIds.isEmpty();

        List<String> types = new ArrayList<>();
        String selectId = "";
        if (!TextUtils.isEmpty(templateType)) {
            selectId = selectTemplateIdMap.get(templateType);
        }
        boolean hasDialog = false;
        // Time of the last helper-forced selection. Step 2 ignores forced templates created at or
        // before this time.
        long enableTime = SharedPreferencesUtil.get("helper_enable_time", 0l);

        // 1.查询指定id的模版
        if (ENABLE_AFTER.equals(isEnableTemplate)) {
            // Searches from the end of the list for the given id. If it is not already selected,
            // it is selected and the time is recorded. The search stops at the first match either
            // way.
            for (int i = templateBeanList.size() - 1; i >= 0; i--) {
                TemplateBean templateBean = templateBeanList.get(i);
                if (templateBean.getId().equals(id)) {
                    if (templateBean.getId().equals(selectId)) {
                        Log.d("模版助手强制模版生效", "当前模版:" + selectId + "已经被使用了");
                    } else {
                        com.talvatia.pay.device.utils.Log.d("模版助手强制模版生效", "bean: " + templateBean.getTemplateType() + ", id: " + id);
                        selectTemplate(templateBean);
                        hasDialog = true;
                        SharedPreferencesUtil.put("helper_enable_time", System.currentTimeMillis());
                        showAlertDialog(I18nUtils.getString(R.string.mo_ban_zhu_shou), templateBean, true);
                    }
                    break;
                }
            }
        }
        // 2.查询有无强制更新的模版
        if (!hasDialog && !isAllQuery) {
            // Runs only for non-full queries when step 1 selected nothing, and searches from the
            // end. The first template marked force-update that is older than enableTime, or
            // already selected, ends the search. Otherwise that template is selected, without
            // updating helper_enable_time.
            for (int i = templateBeanList.size() - 1; i >= 0; i--) {
                TemplateBean templateBean = templateBeanList.get(i);
                if (ENABLE_AFTER.equals(templateBean.getForceUpdate())) {
                    long createTime = CalendarUtils.formatWebDate(templateBean.getCreateTime());
                    if (createTime <= enableTime) {
                        // 如果此强制模版的创建时间小于替换时间,则不处理,并且结束查找
                        break;
                    } else {
                        if (templateBean.getId().equals(selectId)) {
                            Log.d("总店强制模版生效", "当前模版:" + selectId + "正在使用");
                            break;

                        } else {
                            com.talvatia.pay.device.utils.Log.d("强制模版生效", "bean: " + templateBean.getTemplateType());
                            // 保存此模版到本地
                            selectTemplate(templateBean);
                            hasDialog = true;
                            showAlertDialog(I18nUtils.getString(R.string.zong_dian), templateBean, false);
                            break;
                        }
                    }
                }
            }
        }
        // 3.遍历看有无选中的模版需要更新
        if (!hasDialog) {
            // hasDialog is reused here to mean that the selected id appeared in the list, which
            // keeps step 4 from resetting it. A full query takes only bound ids and, when any are
            // bound, records them in the map directly without a bind call. A type query refreshes
            // a bean whose own id or related id equals the selection for its type.
            for (int i = 0; i < templateBeanList.size(); i++) {
                TemplateBean templateBean = templateBeanList.get(i);
                if (!TextUtils.isEmpty(selectId) && selectId.equals(templateBean.getId())) {
                    hasDialog = true;
                }
                if (!TextUtils.isEmpty(templateBean.getContent())) {
                    if (isAllQuery) {
                        if (!templateIds.contains(templateBean.getId())) {
                            continue;
                        }
                        mergeDefaultTemplate(true, templateBean);
                        if (hasSelect) {// 更新选择的模版id
                            selectTemplateIdMap.put(templateBean.getTemplateType(), templateBean.getId());
                            saveTemplate(templateBean);
                            types.add(templateBean.getTemplateType());
                        }
                    } else {
                        String selectTemplateId = selectTemplateIdMap.get(templateBean.getTemplateType());
                        // 更新只更新选中的模版
                        if (!TextUtils.isEmpty(selectTemplateId) &&
                                (templateBean.getId().equals(selectTemplateId) || templateBean.getRelateTemplateId().equals(selectTemplateId))) {
                            Log.d("MQTT", "更新选中模板：" + selectTemplateId);
                            mergeDefaultTemplate(true, templateBean);
                            saveTemplate(templateBean);
                            // Action 10 is recorded for single-id queries and 11 for type queries.
                            int action = isOneQuery ? 10 : 11;
                            AppActionManager.getInstance().actionPrintTemplate(action, templateBean.getTemplateType());
                        }
                    }
                }
            }
        }
        // After a full query, action 9 is recorded with the types that were updated, and the
        // selection map is persisted.
        if (isAllQuery && !selectTemplateIdMap.isEmpty()) {
            AppActionManager.getInstance().actionPrintTemplate(9, ArrayUtils.listToArray(types));
            saveLocalTemplateIds();
        }
        // 4.未匹配到选中的模版，还原默认的模板
        if (!TextUtils.isEmpty(templateType) && !hasDialog && !TextUtils.isEmpty(selectId)) {
            try {
                BaseTemplate baseTemplate = PrintTemplateManager.getTemplast().getTemplate(templateType);
                loadTemplate(baseTemplate, true);
                String json = baseTemplate.getJsonNoPack();
                XLog.d(KEY_PREFIX + " " + baseTemplate.getClass().getSimpleName() + " MQTT保存默认小票模板: " + templateType);
                SharedPreferencesUtil.putBigValue(KEY_PREFIX + baseTemplate.getType(), json, true);
                String idDouhao = getDefaultJsonPath(templateType);
                selectTemplateIdMap.put(templateType, idDouhao);
            } catch (Exception e) {
                XLog.d(" MQTT保存默认小票模板异常 " + templateType);
            }
        }
    }

    /**
     * 删除模版信息
     */
    public static void deleteTemplateInfo(PreviewTemplateBean selectTemplate, PreviewTemplateBean newTemplate, OnDataListener<List<TemplateBean>> onDataListener) {
        // syncModel is set on the bean before the request, and the request sends the template id
        // and noticeSwitch. On success, a deleted bean that was selected for its type loses that
        // selection; newTemplate, if given, is then selected. The list for the type is fetched
        // again and passed to the listener. Failures go straight to the listener.
        HttpParams params = getHttpParams();
        final TemplateBean templateBean = selectTemplate.getTemplateBean();
        templateBean.setSyncModel(getTemplateMode(templateBean));
        params.put("templateId", templateBean.getTemplateId());//模版id
        params.put("noticeSwitch", templateBean.getNoticeSwitch());
        HttpUtils.asyncWithUri(HttpUri.PRINT_TEMPLATE__DELETE, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    String selectId = selectTemplateIdMap.get(templateBean.getTemplateType());
                    if (templateBean.getId().equals(selectId)) {
                        selectTemplateIdMap.remove(templateBean.getTemplateType());
                        saveLocalTemplateIds();
                        if (newTemplate != null) {
                            selectTemplate(newTemplate.getTemplateBean());
                        }
                    }
                    TemplateUtils.getTemplateList(templateBean.getTemplateType(), onDataListener);
                } else {
                    if (onDataListener != null) {
                        onDataListener.callBack(status);
                    }
                }

            }
        });
    }

    /**
     * templateIdList is a comma-separated string in which empty text or "0" means no bindings, and
     * empty pieces are skipped, so "a,,b" gives [a, b]. templateIds is replaced each time. Outside
     * helper mode the listener gets the status of the loadTemplateAll that follows.
     */
    public static void getSelfTemplateIds(OnDataListener onDataListener) {
        HttpParams params = getHttpParams();

        HttpUtils.asyncWithUri(HttpUri.PRINT_TEMPLATE_GET_SELF_LIST, params, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    JSONObject object = (JSONObject) status.obj;
                    List<String> list = new ArrayList<>();
                    String templates = object.optString("templateIdList");
                    if (!TextUtils.isEmpty(templates) && !"0".equals(templates)) {
                        String[] templateIds = templates.split(",");
                        for (String id : templateIds) {
                            if (!TextUtils.isEmpty(id)) {
                                list.add(id);
                            }
                        }
                    }
                    TemplateUtils.templateIds = list;
                    if (TemplateUtils.isHelper) {
                        if (onDataListener != null) {
                            onDataListener.callBack(status);
                        }
                    } else {
                        TemplateUtils.loadTemplateAll(onDataListener);
                    }
                } else {
                    if (onDataListener != null) {
                        onDataListener.callBack(status);
                    }
                }
            }
        });
    }

    /**
     * Records and persists the selection, then sends the whole selection set to the server.
     */
    public static void selectTemplateInfo(String type, String id, OnDataListener onDataListener) {
        selectTemplateIdMap.put(type, id);
        saveLocalTemplateIds();
        bindSelectedTemplateIds(onDataListener);
    }

    /**
     * Beans without a type or id are skipped. Each valid bean is merged, saved and selected, and
     * in helper mode also recorded per type and optionally announced. If no bean was valid, an
     * error status "-1" is reported and nothing is persisted or bound. Otherwise the map is
     * persisted and bound once for the whole batch.
     */
    public static void selectCloudTemplates(List<TemplateBean> templateBeans, boolean noticeUse, OnDataListener onDataListener) {
        if (templateBeans == null || templateBeans.isEmpty()) {
            if (onDataListener != null) {
                onDataListener.callBack(new HttpStatus("-1", I18nUtils.getString(R.string.mei_you_ke_qi_yong_de_yun_duan_mo_ban)));
            }
            return;
        }
        int effectiveCount = 0;
        for (TemplateBean templateBean : templateBeans) {
            if (templateBean == null || TextUtils.isEmpty(templateBean.getTemplateType()) || TextUtils.isEmpty(templateBean.getId())) {
                continue;
            }
            mergeDefaultTemplate(true, templateBean);
            saveTemplate(templateBean);
            selectTemplateIdMap.put(templateBean.getTemplateType(), templateBean.getId());
            if (isHelper) {
                setLocalUserTemplate(templateBean.getTemplateType(), templateBean.getId());
                if (noticeUse) {
                    noticeTemplateUse(templateBean.getTemplateType(), templateBean.getId());
                }
            }
            effectiveCount++;
            XLog.d("批量启用本地云模板 type=" + templateBean.getTemplateType() + ", id=" + templateBean.getId());
        }
        if (effectiveCount == 0) {
            if (onDataListener != null) {
                onDataListener.callBack(new HttpStatus("-1", I18nUtils.getString(R.string.yun_duan_mo_ban_xin_xi_wu_xiao)));
            }
            return;
        }
        saveLocalTemplateIds();
        XLog.d("批量启用本地云模板完成，本地生效数=" + effectiveCount);
        bindSelectedTemplateIds(onDataListener);
    }

    /**
     * Fetches all server templates and adds the asset templates of every bound type, then restores
     * each type's original id. A type whose original cannot be found is reset to its asset
     * default: passing the current id makes the id check in restoreDefaultTemplate match. The map
     * is then persisted and bound whether or not every type matched.
     */
    public static void restoreOriginalTemplateBindings(final Map<String, String> originalBindings, final OnDataListener onDataListener) {
        loadTemplateType(QUERY_TYPE_FOR_ALL, null, null, 0, new OnDataListener<List<TemplateBean>>() {
            @Override
            public void callBack(HttpStatus<List<TemplateBean>> status) {
                if (status == null || !status.success) {
                    if (onDataListener != null) {
                        onDataListener.callBack(status);
                    }
                    return;
                }
                List<TemplateBean> allTemplates = status.obj == null ? new ArrayList<TemplateBean>() : new ArrayList<>(status.obj);
                if (originalBindings != null) {
                    for (String type : originalBindings.keySet()) {
                        allTemplates.addAll(getAssetTemplateList(type));
                    }
                }
                if (originalBindings != null) {
                    for (Map.Entry<String, String> entry : originalBindings.entrySet()) {
                        String type = entry.getKey();
                        String originalId = entry.getValue();
                        TemplateBean templateBean = findTemplateForOriginalBinding(allTemplates, type, originalId);
                        if (templateBean == null) {
                            String localId = isHelper ? getLocalUserTemplate(type) : selectTemplateIdMap.get(type);
                            if (!TextUtils.isEmpty(localId)) {
                                restoreDefaultTemplate(type, localId);
                            }
                            continue;
                        }
                        mergeDefaultTemplate(true, templateBean);
                        saveTemplate(templateBean);
                        selectTemplateIdMap.put(type, originalId);
                        if (isHelper) {
                            setLocalUserTemplate(type, originalId);
                            noticeTemplateUse(type, originalId);
                        }
                        XLog.d("恢复原始模板 type=" + type + "，id=" + originalId);
                    }
                }
                saveLocalTemplateIds();
                bindSelectedTemplateIds(onDataListener);
            }
        });
    }

    /**
     * "__system_default__", an empty type or an empty id yields null, which makes the caller reset
     * the type to its default. Otherwise the first bean of the type whose id or related id matches
     * is returned; server beans come first in the list, so they win over assets.
     */
    private static TemplateBean findTemplateForOriginalBinding(List<TemplateBean> templates, String type, String originalId) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(originalId) || "__system_default__".equals(originalId)) {
            return null;
        }
        for (TemplateBean templateBean : templates) {
            if (templateBean == null || !type.equals(templateBean.getTemplateType())) {
                continue;
            }
            if (originalId.equals(templateBean.getId()) || originalId.equals(templateBean.getRelateTemplateId())) {
                return templateBean;
            }
        }
        return null;
    }

    /**
     * Cloud-local ids are removed first, so only server-known ids are sent, joined by commas. The
     * call sends the full selection set each time, not just the changed entry.
     */
    private static void bindSelectedTemplateIds(OnDataListener onDataListener) {
        List<String> ids = new ArrayList<>(selectTemplateIdMap.values());
        Iterator<String> iterator = ids.iterator();
        while (iterator.hasNext()) {
            if (CloudLocalTemplateStore.getInstance().isLocalTemplateId(iterator.next())) {
                iterator.remove();
            }
        }

        HttpParams params = getHttpParams();
        params.put("templateIdList", ArrayUtils.arrayToString(ids, ","));
        HttpUtils.asyncWithUri(HttpUri.PRINT_TEMPLATE_BIND, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * Only beans that are the current selection for their type are unbound. If none are, the
     * method returns without calling the listener. The proposed bindings are computed on a copy,
     * so the real map changes only after the server accepts the new list.
     */
    public static void removeCloudTemplateBindings(List<TemplateBean> templateBeans, OnDataListener onDataListener) {
        List<TemplateBean> selectedRemovedTemplates = new ArrayList<>();
        if (templateBeans != null) {
            for (TemplateBean templateBean : templateBeans) {
            if (templateBean == null || TextUtils.isEmpty(templateBean.getTemplateType()) || TextUtils.isEmpty(templateBean.getId())) {
                continue;
            }
                String currentTemplateId = isHelper ? getLocalUserTemplate(templateBean.getTemplateType()) : selectTemplateIdMap.get(templateBean.getTemplateType());
                if (templateBean.getId().equals(currentTemplateId)) {
                    selectedRemovedTemplates.add(templateBean);
                }
            }
        }
        if (selectedRemovedTemplates.isEmpty()) {
            return;
        }
        LinkedHashMap<String, String> nextBindings = new LinkedHashMap<>(selectTemplateIdMap);
        for (TemplateBean templateBean : selectedRemovedTemplates) {
            nextBindings.remove(templateBean.getTemplateType());
        }
        List<String> ids = new ArrayList<>(nextBindings.values());
        Iterator<String> iterator = ids.iterator();
        while (iterator.hasNext()) {
            if (CloudLocalTemplateStore.getInstance().isLocalTemplateId(iterator.next())) {
                iterator.remove();
            }
        }

        HttpParams params = getHttpParams();
        params.put("templateIdList", ArrayUtils.arrayToString(ids, ","));
        XLog.d("云模板覆盖解绑开始，count=" + selectedRemovedTemplates.size() + "，templateIdList=" + ids);
        HttpUtils.asyncWithUri(HttpUri.PRINT_TEMPLATE_BIND, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    for (TemplateBean templateBean : selectedRemovedTemplates) {
                        restoreDefaultTemplate(templateBean.getTemplateType(), templateBean.getId());
                    }
                    saveLocalTemplateIds();
                    XLog.d("云模板覆盖解绑成功，count=" + selectedRemovedTemplates.size());
                } else {
                    XLog.e("云模板覆盖解绑失败，message=" + status.msg);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * Acts only while removedTemplateId is still the current selection, so a later reselection is
     * not undone. It clears the selection, stores "-1" in helper mode and drops the id from
     * templateIds. It then reloads the asset default and stores that JSON under the type's key.
     */
    private static void restoreDefaultTemplate(String type, String removedTemplateId) {
        String currentTemplateId = isHelper ? getLocalUserTemplate(type) : selectTemplateIdMap.get(type);
        if (!removedTemplateId.equals(currentTemplateId)) {
            return;
        }
        selectTemplateIdMap.remove(type);
        if (isHelper) {
            setLocalUserTemplate(type, "-1");
        }
        if (templateIds != null) {
            templateIds.remove(removedTemplateId);
        }
        try {
            BaseTemplate baseTemplate = PrintTemplateManager.getTemplast().getTemplate(type);
            if (baseTemplate == null) {
                XLog.e("云模板恢复默认失败，未找到模板类型 type=" + type);
                return;
            }
            loadTemplate(baseTemplate, true);
            String json = baseTemplate.getJsonNoPack();
            SharedPreferencesUtil.putBigValue(KEY_PREFIX + type, json, true);
            XLog.d("云模板已恢复默认，type=" + type + "，removedId=" + removedTemplateId);
        } catch (Exception e) {
            XLog.e("云模板恢复默认异常，type=" + type + "，removedId=" + removedTemplateId, e);
        }
    }

    /**
     * Selects without announcing the choice to the server's notice endpoint.
     */
    public static void selectTemplate(TemplateBean templateBean) {
        selectTemplate(templateBean, false);
    }

    /**
     * Cloud-local templates take their own path. In helper mode only the per-type id, and
     * optionally a notice, is recorded and the live template is not loaded. Otherwise the content
     * is saved into the live template. Both paths end by recording the selection and binding it.
     */
    public static void selectTemplate(TemplateBean templateBean, boolean noticeTemplateUse) {
        if (templateBean != null && templateBean.isCloudLocalTemplate()) {
            selectCloudLocalTemplate(templateBean, noticeTemplateUse);
            return;
        }
        mergeDefaultTemplate(true, templateBean);
        if (isHelper) {
            setLocalUserTemplate(templateBean.getTemplateType(), templateBean.getId());
            if (noticeTemplateUse) {
                noticeTemplateUse(templateBean.getTemplateType(), templateBean.getId());
            }
        } else {
            saveTemplate(templateBean);
        }
        selectTemplateInfo(templateBean.getTemplateType(), templateBean.getId(), null);
    }

    /**
     * Unlike the cloud path in selectTemplate, this always saves the content into the live
     * template, helper mode included.
     */
    private static void selectCloudLocalTemplate(TemplateBean templateBean, boolean noticeTemplateUse) {
        mergeDefaultTemplate(true, templateBean);
        saveTemplate(templateBean);
        if (isHelper) {
            setLocalUserTemplate(templateBean.getTemplateType(), templateBean.getId());
            if (noticeTemplateUse) {
                noticeTemplateUse(templateBean.getTemplateType(), templateBean.getId());
            }
        }
        selectTemplateInfo(templateBean.getTemplateType(), templateBean.getId(), null);
        XLog.d("启用本地云模板 type=" + templateBean.getTemplateType() + ", id=" + templateBean.getId());
    }

    /**
     * Re-selects every given bean whose id is bound on the server. It returns how many were
     * restored, and the map is persisted only when that count is above 0.
     */
    public static int restoreBoundCloudTemplates(List<TemplateBean> templateBeans) {
        if (templateIds == null || templateIds.isEmpty() || templateBeans == null || templateBeans.isEmpty()) {
            return 0;
        }
        int restoredCount = 0;
        for (TemplateBean templateBean : templateBeans) {
            if (templateBean == null || TextUtils.isEmpty(templateBean.getId()) || !templateIds.contains(templateBean.getId())) {
                continue;
            }
            mergeDefaultTemplate(true, templateBean);
            saveTemplate(templateBean);
            selectTemplateIdMap.put(templateBean.getTemplateType(), templateBean.getId());
            restoredCount++;
            XLog.d("恢复已绑定云模板 type=" + templateBean.getTemplateType() + ", id=" + templateBean.getId());
        }
        if (restoredCount > 0) {
            saveLocalTemplateIds();
        }
        return restoredCount;
    }

    /**
     * Passes false, so server content is left unmerged and the call only logs.
     */
    public static void mergeDefaultTemplate(final TemplateBean templateBean) {
        mergeDefaultTemplate(false, templateBean);
    }

    /**
     * Only server beans with content are considered, and asset beans are never merged. When
     * isMerge is true and the default has fields the content lacks, the merged JSON replaces the
     * bean's content.
     */
    public static void mergeDefaultTemplate(boolean isMerge, final TemplateBean templateBean) {
        if (!templateBean.isLocalTemplate() && !TextUtils.isEmpty(templateBean.getContent())) {
            if (!isMerge) {
                XLog.d("模板不合并  类型: " + templateBean.getTemplateType() + "ID: " + templateBean.getId());
                return;
            }
            JSONObject jsonObject = TemplateUtils.mergeDefaultTemplate(templateBean.getTemplateType(), templateBean.getContent());
            if (jsonObject != null) {
                XLog.d("合并了模板：类型: " + templateBean.getTemplateType() + "ID: " + templateBean.getId());
                templateBean.setContent(jsonObject.toString());
            } else {
                XLog.d("不需要合并模板：类型: " + templateBean.getTemplateType() + "ID: " + templateBean.getId());
            }
        }

    }

    /**
     * Returns "1" when the bean comes from this shop, "0" when its source is "0", and "2" for
     * anything else. getGroupTemplate uses these same values as group keys.
     */
    public static String getTemplateMode(TemplateBean bean) {
        String syncModel;
        UserModel userModel = getUserModel();
        if (userModel.getShopId().equals(bean.getSource())) {
            syncModel = "1";
        } else if ("0".equals(bean.getSource())) {
            syncModel = "0";
        } else {
            syncModel = "2";
        }
        return syncModel;
    }

    /**
     * 模版按来源分组
     */
    public static LinkedHashMap<String, List<TemplateBean>> getGroupTemplate(List<TemplateBean> list) {
        // An empty or null list gives an empty map with no keys at all. Otherwise the keys "0",
        // "1" and "2" always exist in that order, even when a group is empty.
        LinkedHashMap<String, List<TemplateBean>> groupMap = new LinkedHashMap<>();
        if (list == null || list.isEmpty()) {
            return groupMap;
        }
        groupMap.put("0", new ArrayList<TemplateBean>());
        groupMap.put("1", new ArrayList<TemplateBean>());
        groupMap.put("2", new ArrayList<TemplateBean>());
        String mode;
        for (TemplateBean bean : list) {
            mode = getTemplateMode(bean);
            groupMap.get(mode).add(bean);
        }
        return groupMap;
    }

    /**
     * 刷新小票内容，并返回
     */
    public static BaseTemplate newTemplate(TemplateBean templateBean) {
        // Builds a fresh instance of the registered template's class for a preview. It copies both
        // locales and loads the bean's JSON, trying the one-String constructor whenever the class
        // declares any constructor with parameters. Any failure returns the registered template
        // itself, and an unknown type returns null.
        BaseTemplate template = PrintTemplateManager.getTemplast().getTemplate(templateBean.getTemplateType());
        if (template != null) {
            try {
                BaseTemplate newTemplate;
                if (hasParamConstructor(template.getClass())) {
                    // 带参数的构造函数,传入模版类型
                    newTemplate = (BaseTemplate) template.getClass().getDeclaredConstructor(new Class[]{String.class}).newInstance(new Object[]{templateBean.getTemplateType()});
                } else {
                    newTemplate = (BaseTemplate) template.getClass().newInstance();
                }
                newTemplate.setMainLocale(template.getMainLocale());
                newTemplate.setSecondLocale(template.getSecondLocale());
                newTemplate.loadTemplate(new JSONObject(TemplateUtils.getTemplateBeanJson(templateBean)));
                return newTemplate;
            } catch (Exception e) {
                e.printStackTrace();
                return template;
            }
        }
        return template;
    }

    private static void showAlertDialog(String title, final TemplateBean templateBean, final boolean localUpdate) {
    }

    /**
     * Helper mode reads the user model through getSpUserModel, and every shop id and app serial
     * used in this class comes from here.
     */
    public static UserModel getUserModel() {
        return isHelper ? LoginCtrl.getInstance().getSpUserModel() : LoginCtrl.getInstance().getUserModel();
    }

    /**
     * Helper mode builds params for the helper user's shop id.
     */
    private static HttpParams getHttpParams() {
        return isHelper ? HttpUtils.getSpHttpParams(TemplateUtils.getUserModel().getShopId()) : HttpUtils.getHttpParams();
    }

    /**
     * Values sent as queryType; refreshTemplateInfo compares against them to pick its steps.
     */
    private static final String QUERY_TYPE_FOR_ALL = "0";//获取全量小票
    private static final String QUERY_TYPE_FOR_ONE = "1";//单个小票id
    private static final String QUERY_TYPE_FOR_TYPE = "2";//单个小票类型

    /**
     * Sent as isEnableTemplate and compared with forceUpdate; "1" means a template should take
     * effect.
     */
    private static final String ENABLE_BEFORE = "0";//是否生效 0 未生效 1 已生效
    private static final String ENABLE_AFTER = "1";//是否生效 0 未生效 1 已生效
    /**
     * Per-type selection kept in helper mode under the key type + "user_template_id". The result
     * is "-1" both when nothing was stored and after restoreDefaultTemplate.
     */
    public static String getLocalUserTemplate(String type) {
        return SharedPreferencesUtil.get(type + "user_template_id", "-1");
    }

    /**
     * True only when the bean's id is the map's selection for its type; helper-mode per-type ids
     * are not consulted.
     */
    public static boolean isSelected(TemplateBean templateBean) {
        if (templateBean == null) {
            return false;
        }
        String selectTemplateId = selectTemplateIdMap.get(templateBean.getTemplateType());
        if (!TextUtils.isEmpty(selectTemplateId) && selectTemplateId.equals(templateBean.getId())) {
            return true;
        }
        return false;
    }

    /**
     * Same check as isSelected, but helper mode reads the per-type preference instead of the map.
     */
    public static boolean isSelectedForCurrentClient(TemplateBean templateBean) {
        if (templateBean == null) {
            return false;
        }
        String selectTemplateId = isHelper ? getLocalUserTemplate(templateBean.getTemplateType()) : selectTemplateIdMap.get(templateBean.getTemplateType());
        if (!TextUtils.isEmpty(selectTemplateId) && selectTemplateId.equals(templateBean.getId())) {
            return true;
        }
        return false;
    }

    /**
     * Matches the selection against the bean's related template id instead of its own id.
     */
    public static boolean isSelectedParent(TemplateBean templateBean) {
        if (templateBean == null) {
            return false;
        }
        String selectTemplateId = selectTemplateIdMap.get(templateBean.getTemplateType());
        if (!TextUtils.isEmpty(selectTemplateId) && selectTemplateId.equals(templateBean.getRelateTemplateId())) {
            return true;
        }
        return false;
    }

    /**
     * For these types, content identical to the default still goes through the full field
     * comparison in mergeDefaultTemplate.
     */
    public static boolean isLabel(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        switch (type) {
            case "01":
            case "011":
            case "012":
            case "013":
            case "014":
            case "200":
                return true;
            default:
                return false;

        }
    }

    public static void setLocalUserTemplate(String type, String id) {
        SharedPreferencesUtil.put(type + "user_template_id", id);
    }


    /**
     * Null fields and fields without an id count as not a phone number.
     */
    public static boolean isPhoneNum(PrintField printField) {
        if (printField == null || printField.fieldId == null) {
            return false;
        }
        return DataConstants.TemplateKeyTypes.PHONE_FIELD_KEYS.contains(printField.fieldId);
    }

    /**
     * True as soon as any declared constructor takes parameters, whatever their types. Reflection
     * errors are swallowed and give false.
     */
    public static boolean hasParamConstructor(Class<?> clazz) {
        try {
            Constructor<?>[] cons = clazz.getDeclaredConstructors();
            for (Constructor<?> con : cons) {
                Class<?>[] types = con.getParameterTypes();
                if (types != null && types.length > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否是可以隐藏的字段
     * 区分父子字段
     */
    public static boolean canHide(PrintField printField, String type) {
        // Goods name, company number and invoice amount can never be hidden. In Malaysia the
        // registered shop name and tax number cannot either. Parent fields of back-make and
        // order-ticket types are locked too, and every other field can be hidden.
        if (printField == null || TextUtils.isEmpty(type)) {
            return false;
        }
        if (FieldKey.goodsName.key.equals(printField.key)) {
            return false;
        }
        if (FieldKey.companyNum.key.equals(printField.key)) {
            return false;
        }
        if (FieldKey.invoiceAmt.key.equals(printField.key)) {
            return false;
        }
        if (SettingConst.isMalaysia) {
            if (FieldKey.regShopName.key.equals(printField.key)) {
                return false;
            }
            if (FieldKey.regTaxNo.key.equals(printField.key)) {
                return false;
            }
        }
        if (printField.isParent()) {
            if (DataConstants.TicketTemplateType.ORDER_BACK_MAKE_LIST.contains(type) || DataConstants.TicketTemplateType.ORDER_TICKET_LIST.contains(type)) {
                // 后厨和点单小票的父字段不可隐藏
                return false;
            }
        }
        return true;
    }

    /**
     * Empty types are never in a category; the same guard is used by the two checks below.
     */
    public static boolean isBackTemplate(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return DataConstants.TicketTemplateType.BACK_TICKET_LIST.contains(type);
    }

    public static boolean isCustomTemplate(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return DataConstants.TicketTemplateType.CUSTOMER_TICKET_LIST.contains(type);
    }

    public static boolean isOrderTicketTemplate(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return DataConstants.TicketTemplateType.ORDER_TICKET_LIST.contains(type);
    }

    /**
     * 小票配置的语言
     */
    public static Locale getLocaleConfig(boolean isMain, BaseTemplate template) {
        // Label types other than "200" use the device default as the main language and have no
        // second language. The back, customer and order categories read their languages from the
        // shop config, and return a second locale only when that category's multi-language switch
        // is on. Other types get the device default as main only when no app locale is set, and
        // never a second locale.
        if ((template.isLabel()) && !"200".equals(template.getType())) {
            if (isMain) {
                return Locale.getDefault();
            }
            return null;
        }
        ShopConfig shopConfig = SSAppConfig.getShopConfig();
        String type = template.getType();
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        Locale locale;
        if (isBackTemplate(type)) {
            if (isMain) {
                locale = I18nUtils.getLanguageByCode(shopConfig.getBackTicketLanguage());
            } else {
                if (!shopConfig.isBackTicketShowMultiLanguage()) {
                    return null;
                }
                locale = I18nUtils.getLanguageByCode(shopConfig.getBackTicketSubLanguage());
            }
        } else if (isCustomTemplate(type)) {
            if (isMain) {
                locale = I18nUtils.getLanguageByCode(shopConfig.getCustomerTicketLanguage());
            } else {
                if (!shopConfig.isCustomerTicketShowMultiLanguage()) {

                    return null;
                }
                locale = I18nUtils.getLanguageByCode(shopConfig.getCustomerTicketSubLanguage());
            }
        } else if (isOrderTicketTemplate(type)) {
            if (isMain) {
                locale = I18nUtils.getLanguageByCode(shopConfig.getTicketLanguage());
            } else {
                if (!shopConfig.isTicketShowMultiLanguage()) {
                    return null;
                }
                locale = I18nUtils.getLanguageByCode(shopConfig.getTicketSubLanguage());
            }
        } else {
            locale = null;
            if (isMain) {
                if (I18nUtils.getSettingLocale() == null) {
                    locale = Locale.getDefault();
                }
            }
        }
        return locale;
    }

    public static String getCountryType(String type) {
        // Maps a template type to the asset folder for the current region, and the first flag that
        // is set decides, checked in the order listed. For example, "09" gives "212" when
        // usesShiftReportAndEndOfDay is set, even on a Japan build. Types not listed, or with no
        // matching flag, use their own folder.
        switch (type) {
            case "02":
                if (SettingConst.isJpApp) {
                    return type;
                }
                if (SettingConst.isCountryPH) {
                    return "207";
                }

                if (SettingConst.isCountrySG) {
                    return "207";
                }
                break;
            case "03":
                if (SettingConst.isMalaysia) {
                    return "209";
                }
                if (SettingConst.isCountryUSA) {
                    return "214";
                }
                break;
            case "07":
            case "20":
                if (SettingConst.isJpApp) {
                    return "201";
                }
                if (SettingConst.isCountryUSA) {
                    return "202";
                }
                if (SettingConst.isCountryPH) {
                    return "205";
                }
                if (SettingConst.isCountrySG) {
                    return "206";
                }
                if (SettingConst.isMalaysia) {
                    return "208";
                }
                if (SettingConst.isCountryID) {
                    return "210";
                }
                break;
            case "09":
                if(SettingConst.usesShiftReportAndEndOfDay){
                    return "212";
                }
                if (SettingConst.isJpApp) {
                    return "211";
                }
                break;
            default:
                break;

        }
        return type;
    }
}
