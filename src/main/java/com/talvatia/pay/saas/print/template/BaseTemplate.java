/*
 * Holds one print template, either a receipt or a label, as a list of PrintField items plus
 * per-column-count width percentages and alignments, label size and two locales. loadTemplate
 * parses stored JSON into fields and nests goods sub-columns under their parent column using
 * columnMap. It also links team fields from "teamList". getJSON flattens the fields back and
 * writes them into the same JSONObject. Lookups such as getField, isShow and getTextSize search
 * the top-level fields and the children of parent columns. The subclass's getType decides label
 * versus ticket handling and several type-specific defaults. Locales must be set before
 * loadTemplate, because each PrintField is built with them.
 */
package com.talvatia.pay.saas.print.template;

import android.text.TextUtils;

import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.FieldExtraKey;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses supply getType and may override init and getDefaultTitleResId to add column groups or
 * default titles.
 */
public abstract class BaseTemplate {
    /**
     * 小票项目列表
     */
    protected LinkedList<PrintField> templateFields = new LinkedList<>();

    /**
     * Maps a parent column key to the keys that belong inside it, and getParnetKey searches it.
     * goodsName lists itself, so getParnetKey(goodsName) returns goodsName, and that is how the
     * goods column is recognised as its own parent.
     */
    protected HashMap<FieldKey, List<FieldKey>> columnMap = new HashMap<>();

    /**
     * The object passed to loadTemplate is kept by reference. getJSON writes its keys into that
     * same object, so keys it does not rewrite survive from the loaded JSON, and copyTemplate
     * reloads from it.
     */
    private JSONObject jsonObject;

    /** 模板名称*/
    private String name;
    /** 列宽百分比 */
    private HashMap<String, int[]> columnPercentageMap = new HashMap<>(4);

    /** 列内容对齐方式*/
    private HashMap<String, TicketAlign[]> columnAlignMap = new HashMap<>(4);

    /** 标签宽度*/
    private int labelWidth = 0;
    /** 标签高度*/
    private int labelHeight = 0;
    /**
     * Read from JSON with default 160, but getJSON writes AppInfoUtils.trueDpi rather than this
     * value.
     */
    private int labelDpi = 160;

    /**
     * Default 58. getTicketWidth overwrites it from the printer config for every type except "23".
     */
    private int ticketWidth = 58;

    /** 主语言环境*/
    private Locale mainLocale = Locale.getDefault();
    /** 辅助语言环境*/
    private Locale secondLocale = Locale.getDefault();

    /**
     * Persisted under the same JSON key by loadTemplate and getJSON.
     */
    private boolean isTableOrMealCodeOnly = false;

    /**
     * 当前模板所属类型 {@link DataConstants.TicketTemplateType}
     */
    public abstract String getType();

    public BaseTemplate() {
        // init is overridable and runs from this constructor, so an override runs before the
        // subclass's own field initializers have been applied.
        init();
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public int getLabelDpi() {
        return labelDpi;
    }

    public boolean isTableOrMealCodeOnly() {
        return isTableOrMealCodeOnly;
    }

    public void setTableOrMealCodeOnly(boolean tableOrMealCodeOnly) {
        isTableOrMealCodeOnly = tableOrMealCodeOnly;
    }

    /**
     * An override that does not call super leaves columnMap without the goodsName group, and goods
     * sub-columns then stay top-level fields after loading.
     */
    protected void init() {
        columnMap.put(FieldKey.goodsName,
                Arrays.asList(
                        FieldKey.isMergeSameGoods,//合并同类项目
                        FieldKey.basketName,//商品框名称
                        FieldKey.productType,//分单类型
                        FieldKey.productTypeAmt,//分单商品金额统计
                        FieldKey.productTypeCount,//分单商品品项统计
                        FieldKey.goodsBreak,//商品终止符
                        FieldKey.isDeleteSortEnd,//产品信息终止符
                        FieldKey.dishIndex,//项目序号
                        FieldKey.showPackagePre,//套餐内部明细前缀
                        FieldKey.goodsDisPercentage,// 是否显示优惠/折扣比例
                        FieldKey.goodsName,//项目名称
                        FieldKey.goodsNumPrefix,//商品数量前缀
                        FieldKey.goodsNumber,//商品数量
                        FieldKey.unit,//商品单位
                        FieldKey.goodsBeforeUnitPrice,//项目折扣前单价
                        FieldKey.goodsUnitPrice,//项目单价
                        FieldKey.goodsMemberUnitPrice,//商品会员单价
                        FieldKey.goodsBeforePrice,//项目折扣前总额
                        FieldKey.goodsAmt,//商品总额
                        FieldKey.subtotalAmt,//项目合计
                        FieldKey.discountReason,//折扣原因
                        FieldKey.attrs,//商品规格/属性
                        FieldKey.attrGroupLine,//规格分组换行打印
                        FieldKey.attrGroupSimpleLine,//简洁模式规格分组换行打印
                        FieldKey.showAttrPrice,//是否显示属性加价
                        FieldKey.showAttrCoupon,//是否显示属性优惠
                        FieldKey.goodsDesc,//项目描述
                        FieldKey.dishCashierMemo,//项目餐饮备注
                        FieldKey.dishCancelReason,//退菜原因
                        FieldKey.goodsBreak,//商品终止符
                        FieldKey.goodsNumPrefix//商品数量前缀
                ));
    }

    public LinkedList<PrintField> getTemplateFields() {
        return templateFields;
    }

    /**
     * Returns a new list, so adding or removing items does not change the template, but the
     * PrintField objects are shared with it.
     */
    public List<PrintField> getNewTemplateFields() {
        return new ArrayList<>(templateFields);
    }

    public String getName() {
        return name;
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public void setLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
    }

    public void setTicketWidth(int ticketWidth) {
        this.ticketWidth = ticketWidth;
    }

    public int getTicketWidth() {
        // For type "23" the stored width is returned. Any other type takes the configured print
        // width and caches it in ticketWidth, which is the value getJSON writes later.
        if ("23".equals(getType())) {
            return ticketWidth;
        }
        return ticketWidth = SSAppConfig.getTicketConfig().getPrintWidth();
    }

    /**
     * Returns the JSON as last loaded or written, without copying the current fields into it. It
     * gives "{}" when nothing was loaded.
     */
    public String getJsonNoPack() {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        return jsonObject.toString();
    }

    public String getJSON() {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String jsonStr = "";
        try {
            // Label sizes are also saved into app settings here as a side effect of serialising.
            if (isLabel()) {
                jsonObject.put("labelWidth", labelWidth);
                jsonObject.put("labelHeight", labelHeight);
                jsonObject.put("labelDpi", AppInfoUtils.trueDpi);
                AppSettingConfig.putData(SettingKey.L3_BQKD, labelWidth);
                AppSettingConfig.putData(SettingKey.L3_BQGD, labelHeight);
            } else {
                jsonObject.put("ticketWidth", ticketWidth);
            }
            JSONArray fieldS = new JSONArray();
            JSONArray teamList = new JSONArray();
            // Fields with no children are written directly. A parent column writes each of its
            // children instead, and its own entry comes from that loop because loadTemplate puts
            // the parent in its own childList. The result is one flat list that loadTemplate can
            // group again through columnMap.
            for (PrintField field : templateFields) {
                //无子列选项
                if (field.childList.isEmpty()) {
                    fieldS.put(field.packageJSONObject());
                    // Team parents also record their child keys and, when present, the percentage
                    // array as a Gson JSON string.
                    if (field.isTeamKey) {
                        JSONObject teamBean = new JSONObject();
                        teamBean.put("teamKey", field.key);
                        JSONArray teamChild = new JSONArray();
                        for (PrintField child : field.teamChildList) {
                            teamChild.put(child.key);
                        }
                        teamBean.put("teamChild", teamChild);
                        if(field.percentage != null) {
                            teamBean.put("percentage", new Gson().toJson(field.percentage));
                        }
                        teamList.put(teamBean);
                    }
                } else {
                    for (PrintField subField : field.childList) {
                        fieldS.put(subField.packageJSONObject());
                    }
                }
            }
            jsonObject.put("invoiceDetailList", fieldS);
            // Each width array is stored as a JSON string, for example key "ticket_column_3" with
            // value "[50,25,25]".
            for (String key : columnPercentageMap.keySet()) {
                //转换百分比
                int[] arr = columnPercentageMap.get(key);
                if (arr != null) {
                    String json = new Gson().toJson(arr);
                    jsonObject.put(key, json);
                }
            }
            for (String key : columnAlignMap.keySet()) {
                //转换对齐方式
                TicketAlign[] arr = columnAlignMap.get(key);
                if (arr != null) {
                    // Alignments are stored as code strings "01", "02" and "03" so that
                    // parseColumnAligns can read them back.
                    String json = new Gson().toJson(packageColumnAligns(arr));
                    jsonObject.put(key, json);
                }
            }
            jsonObject.put("isTableOrMealCodeOnly", isTableOrMealCodeOnly);
            jsonObject.put("teamList", teamList);
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    public void saveFieldList(Collection<PrintField> templateFields) {
        // Copies the collection, so later changes to the caller's collection do not reach the
        // template.
        this.templateFields = new LinkedList<>(templateFields);
    }

    @Deprecated
    public List<PrintField> getShowSortList() {
        // Returns null on an empty list, unlike getEditSortList. Otherwise it returns only visible
        // fields ordered by fieldSn ascending; Collections.sort is stable, so equal fieldSn values
        // keep their list order.
        if (templateFields.size() < 1) return null;

        List<PrintField> showSortList = new ArrayList<>(templateFields);
        Collections.sort(showSortList, new Comparator<PrintField>() {
            @Override
            public int compare(PrintField o1, PrintField o2) {
                return o1.fieldSn < o2.fieldSn ? -1 : (o1.fieldSn == o2.fieldSn ? 0 : 1);
            }
        });

        List<PrintField> showList = new ArrayList<>(showSortList.size());

        for (PrintField field : showSortList) {
            if (field.show) {
                showList.add(field);
            }
        }
        return showList;
    }

    /**
     * 打印单列表（用于编辑）
     */
    public List<PrintField> getEditSortList() {
        // Never returns null. It includes hidden fields and keeps the current list order.
        if (templateFields.size() < 1) {
            return new ArrayList<>(1);
        }
        return new ArrayList<>(templateFields);
    }

    /**
     * Linear scan matching the stored string against each FieldKey's key. It returns null for
     * empty or unrecognised names, and loadTemplate then drops the entry.
     */
    private FieldKey getFiledKey(String fieldName) {
        FieldKey filedKey = null;
        if (TextUtils.isEmpty(fieldName)) {
            return null;
        }
        for (FieldKey key : FieldKey.values()) {
            if (key.key.equals(fieldName)) {
                filedKey = key;
                break;
            }
        }
        return filedKey;
    }

    /**
     * Returns the first parent whose group contains the key, or null. If several groups held the
     * same key, HashMap iteration order would decide which one is returned.
     */
    public FieldKey getParnetKey(FieldKey fieldKey) {
        Iterator<FieldKey> iterator = columnMap.keySet().iterator();
        FieldKey parentKey;
        while (iterator.hasNext()) {
            parentKey = iterator.next();
            if (columnMap.get(parentKey).contains(fieldKey)) {
                return parentKey;
            }
        }
        return null;
    }

    /**
     * Only the goods column with more than one child is reordered. Children with columnPosition >
     * 0 come first in ascending position; the rest follow in their loaded order. Example: A(0),
     * B(2), C(1), D(0) becomes C, B, A, D.
     */
    private void sortGoodsColumnChildList(PrintField field) {
        if ((field.fieldId == FieldKey.goodsName) && field.childList.size() > 1) {
            HashMap<PrintField, Integer> originIndexMap = new HashMap<>(field.childList.size());
            boolean hasPosition = false;
            //商品子项重新排序
            {
                int i = 0;
                while (i < field.childList.size()) {
                    PrintField children = field.childList.get(i);
                    originIndexMap.put(children, i);
                    if (children.columnPosition > 0) {
                        hasPosition = true;
                    }
                    i++;
                }
                // When no child has a position the loaded order is kept unchanged.
                if (!hasPosition) {
                    //都没有新版位置信息，不需要排序
                    return;
                }
                Collections.sort(field.childList, new Comparator<PrintField>() {
                    @Override
                    public int compare(PrintField o1, PrintField o2) {
                        boolean o1_has_position = o1.columnPosition > 0;
                        boolean o2_has_position = o2.columnPosition > 0;
                        if (o1_has_position && o2_has_position) {
                            if (o1.columnPosition != o2.columnPosition) {
                                return o1.columnPosition < o2.columnPosition ? -1 : 1;//同位置不换位
                            }
                        } else if (o1_has_position) {
                            return -1;
                        } else if (o2_has_position) {
                            return 1;
                        }
                        // Equal positions and unpositioned pairs fall back to the loaded index, so
                        // the sort keeps the original relative order for them.
                        int o1_index = originIndexMap.get(o1);
                        int o2_index = originIndexMap.get(o2);
                        if (o1_index == o2_index) {
                            return 0;
                        }
                        return o1_index < o2_index ? -1 : 1;
                    }
                });
            }
        }
    }

    /**
     * 初始化打印元素
     */
    public void resetFieldData(PrintField field) {
        // printFiledInit must run first, because applyDefaultFieldExtra only adds extras and does
        // not touch demo text.
        printFiledInit(field);//重新设置界面标题和数据
        applyDefaultFieldExtra(field);
    }

    /**
     * Fills demoText with preview values and returns at once for fields without a fieldId.
     */
    private void printFiledInit(PrintField field) {
        if (field.fieldId == null) return;
        //设置默认值
        if (FieldKey.companyNum.key.equals(field.key)) {
            String companyNum = LoginCtrl.getInstance().getUserModel().getCredentialNo();
            if(TextUtils.isEmpty(companyNum)){
                companyNum = "-";
            }
            field.demoText = companyNum;
        } else if (TemplateType.QrKeyList.contains(field.key)) {
            // QR and barcode fields get fixed sample content so the preview can render an image.
            field.demoText = "https://demo.example";
        } else if (TemplateType.BarcodeKeyList.contains(field.key)) {
            field.demoText = "12345654321";
        } else if (TemplateType.LogoKeyList.contains(field.key)) {
            //Logo图不处理
        } else {
            //简单替换占位符
            switch (field.demoText) {
                case "_1":
                    field.demoText = StringHelp.formatPrintSymbolMoneyFen(100L);
                    break;
                case "_2":
                    // Types in READING_TICKET_LIST use the month-day-year format with AM/PM; all
                    // other types use year-month-day with 24-hour time.
                    if(DataConstants.TicketTemplateType.READING_TICKET_LIST.contains(getType())){
                        /*美版小票时间格式*/
                        field.demoText = DateFormatCacher.getMM_DD_YY_HMA().format(new Date());
                    }else {
                        field.demoText = DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date());
                    }
                    break;
                case "_3":
                    field.demoText = "18888888888";
                    break;
            }
            // This second switch runs after the placeholder replacement, so shop name, address,
            // phone and QR URL override any placeholder value whenever a user model exists.
            UserModel model = LoginCtrl.getInstance().getUserModel();
            switch (field.fieldId) {
                case mchntQRCode:
                    if (model != null) {
                        field.demoText = model.getReceiptAdUrl();
                    }
                    break;
                /**附加描述*/
                case remark:
                    //UI处改成以demoText为主的UI
                    field.remark = field.demoText;
                    break;
                case shopName:
                    if (model != null) {
                        field.demoText = model.getShopName();
                    }
                    break;
                case shopAddr:
                    if (model != null) {
                        field.demoText = model.getAddress();
                    }
                    break;
                case shopPhone:
                    if (model != null) {
                        field.demoText = model.getPhone();
                    }
                    break;
                /** 小票名称*/
                case invoiceName:
                    // The receipt name comes from the template type and the main locale, which is
                    // why the locale must already be set.
                    field.demoText = DBConstHelps.getTemplateName(getType(), mainLocale);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces the field list and reads label size (default 40 x 30), ticket width (58) and dpi
     * (160). "invoiceDetailList" must be present, because its length is read without a null check.
     */
    public void loadTemplate(JSONObject json) {
        jsonObject = json;
        templateFields.clear();
        name = json.optString("invoiceName");
        isTableOrMealCodeOnly = json.optBoolean("isTableOrMealCodeOnly");
        labelWidth = json.optInt("labelWidth", 40);
        labelHeight = json.optInt("labelHeight", 30);
        ticketWidth = json.optInt("ticketWidth", 58);

        labelDpi = json.optInt("labelDpi", 160);
        JSONArray filedJson = json.optJSONArray("invoiceDetailList");
        //key value
        HashMap<FieldKey, PrintField> tempFildsMap = new HashMap<>();
        for (int i = 0; i < filedJson.length(); i++) {
            // This local shadows the field jsonObject; only the loop's array element is meant
            // here.
            JSONObject jsonObject = filedJson.optJSONObject(i);
            String fieldName = jsonObject.optString("fieldId");
            FieldKey filedKey = getFiledKey(fieldName);
            //无法识别的key过滤掉
            if (filedKey == null) continue;
            // Field titles are created with the current locales and the subclass's default title
            // resource.
            PrintField field = new PrintField(filedKey,mainLocale,secondLocale,  getDefaultTitleResId(filedKey));
            // Defaults are applied before parseJSONObject, so the values parsed from JSON are
            // applied after them.
            printFiledInit(field);
            field.parentId = getParnetKey(filedKey);
            // A parent column registers itself by its parent key and adds itself to its own
            // childList. Its children are attached in the second pass below.
            if (field.isParentColumn()) {
                tempFildsMap.put(field.parentId, field);
                field.childList.add(field);
            }
            field.parseJSONObject(jsonObject);

            applyDefaultFieldExtra(field);

            templateFields.add(field);

            //部分固定说明附加从附加属性转移到和说明
            if (FieldKey.tableQrCodeUrl.key.equals(field.key)) {
                field.remark = I18nUtils.getString(R.string.sao_yi_sao_li_ji_dian_can);
            }
            if (FieldKey.integralQrCode.key.equals(field.key)) {
                field.remark = I18nUtils.getString(R.string.scan_and_point);
            }
        }
        //补齐标签静态文字
        PrintField staticText;
        // Every label type except "013" and "200" gets a hidden labelStaticText field appended
        // when the JSON has none.
        if (isLabel() && !"013".equals(getType()) && !"200".equals(getType())) {
            //标签时判断是否有标签静态字段，没有就为其插入一个 即使新建模板时没插入则在读取时我们自行插入这一项
            staticText = getField(FieldKey.labelStaticText.key);
            if (staticText == null) {
                staticText = new PrintField(FieldKey.labelStaticText, mainLocale,secondLocale);
                staticText.show = false;
                staticText.showColumnTitle = false;
                staticText.textSize = "";
                templateFields.add(staticText);
            }
        }
        // Second pass: each child whose parent column was loaded moves into that parent's
        // childList in list order. Children without a loaded parent stay top-level.
        // iterator.remove is used because removing through the list during iteration would throw.
        Iterator<PrintField> iterator = templateFields.iterator();
        PrintField filed;
        while (iterator.hasNext()) {
            filed = iterator.next();
            if (filed.parentId == null) continue;
            if (filed.isParentColumn()) {
                continue;
            }
            PrintField parent = tempFildsMap.get(filed.parentId);

            if (parent == null) {
                continue;
            }
            parent.childList.add(filed);
            //子列已经加入父列内部进行排序，移出原集合，不在作为单独列
            iterator.remove();
        }
        // After grouping, each column field's children are sorted by position before its column
        // map is rebuilt.
        for (PrintField field : templateFields) {
            if (!field.isColumn()) continue;
            sortGoodsColumnChildList(field);
            //重建columnMap
            field.updateColumnMap();
        }

        // Only receipts keep column widths, for column counts 2 through 6. A missing or null array
        // uses TemplateUtils' default for that count. An exception stops the loop, leaving the
        // later counts unset.
        if (!isLabel()) {
            //变长打印
            int pos = 2;
            String key;
            try {
                while (pos < 7) {
                    key = "ticket_column_" + pos;
                    String colw = json.optString(key);
                    if (!TextUtils.isEmpty(colw)) {
                        int[] arr = new Gson().fromJson(colw, int[].class);
                        if (arr != null) {
                            columnPercentageMap.put(key, arr);
                        } else {
                            columnPercentageMap.put(key, TemplateUtils.getDefaultColumnPer(pos));
                        }
                    } else {
                        columnPercentageMap.put(key, TemplateUtils.getDefaultColumnPer(pos));
                    }
                    pos++;
                }
            } catch (Exception e) {
                Log.e("template", "读取百分比失败" + e);
            }
            try {
                pos = 2;
                while (pos < 7) {
                    key = "ticket_column_align_" + pos;
                    // An invalid alignment entry is simply not stored, so getColumnAlignByCount
                    // falls back to the caller's default for that count.
                    TicketAlign[] arr = parseColumnAligns(json.optString(key), pos);
                    if (arr != null) {
                        columnAlignMap.put(key, arr);
                    }
                    pos++;
                }
            } catch (Exception e) {
                Log.e("template", "读取列对齐方式失败" + e);
            }
        }

        //解析teamList
        JSONArray teamList = json.optJSONArray("teamList");
        if (teamList != null && teamList.length() > 0) {
            try {
                Gson gson = new Gson();
                for (int i = 0; i < teamList.length(); i++) {
                    JSONObject jsonObj = teamList.optJSONObject(i);
                    String fatherKey = jsonObj.optString("teamKey");
                    JSONArray jsonChildKey = jsonObj.optJSONArray("teamChild");
                    String teamChildToJson = jsonChildKey.toString();
                    List<String> teamChildsString = new ArrayList<>();
                    if (!TextUtils.isEmpty(teamChildToJson)) {
                        teamChildsString = gson.fromJson(teamChildToJson, new TypeToken<List<String>>() {
                        }.getType());
                    }
                    String teamPercentage = jsonObj.optString("percentage");
                    int[] teamPercentageArray = new int[0];
                    if (!TextUtils.isEmpty(teamPercentage)) {
                        teamPercentageArray = gson.fromJson(teamPercentage, int[].class);
                    }
                    //给字段添加team标识
                    PrintField teamParentField = null;
                    PrintField teamChildsPrintField = null;
                    List<PrintField> printTickets = new ArrayList<>();
                    // Matching children are marked as team children even when the parent key is
                    // not found. They get a teamKey and join a teamChildList only when the parent
                    // exists.
                    if (teamChildsString != null && !teamChildsString.isEmpty()) {
                        for (PrintField field : templateFields) {
                            if (field.key.equals(fatherKey)) {
                                teamParentField = field;
                                teamParentField.isTeamKey = true;
                                teamParentField.percentage = teamPercentageArray;
                                break;
                            }
                        }
                        for (String s : teamChildsString) {
                            for (PrintField field : templateFields) {
                                if (field.key.equals(s)) {
                                    teamChildsPrintField = field;
                                    teamChildsPrintField.isTeamChild = true;
                                    if (teamParentField != null) {
                                        teamChildsPrintField.teamKey = teamParentField.key;
                                    }
                                    printTickets.add(teamChildsPrintField);
                                    break;
                                }
                            }
                        }
                        if (teamParentField != null) {
                            teamParentField.teamChildList.addAll(printTickets);
                            teamParentField.setTeamType(teamParentField.getTeamType());
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("templateTeamBean", "解析templateTeamBean error: " + e);
            }
        }
    }

    /**
     * Only adds extras that are missing and never changes existing ones. printTime on label
     * templates gets shortPrintTime=false. On type "012", goodsNumber, expirationTime and goodsAmt
     * get showTitle=true, and goodsNumber also gets hideUnit=false.
     */
    private void applyDefaultFieldExtra(PrintField field) {
        if (field == null || field.fieldId == null) {
            return;
        }

        if (field.fieldId == FieldKey.printTime
                && isLabelTemplate()
                && !field.hasFieldExtra(FieldExtraKey.shortPrintTime)) {
            PrintFieldExtra extra = new PrintFieldExtra(FieldExtraKey.shortPrintTime);
            extra.parentKey = field.key;
            extra.setValue(false);
            field.fieldExtraList.add(extra);
        }

        if (!"012".equals(getType())) {
            return;
        }

        boolean goodsNumber = field.fieldId == FieldKey.goodsNumber;
        boolean expirationTime = field.fieldId == FieldKey.expirationTime;
        boolean goodsAmount = field.fieldId == FieldKey.goodsAmt;
        if (!goodsNumber && !expirationTime && !goodsAmount) {
            return;
        }

        // Example: a goodsNumber field that already has showTitle but no hideUnit does not return
        // here, and it receives hideUnit below.
        if (field.hasFieldExtra(FieldExtraKey.showTitle)) {
            if (!goodsNumber || field.hasFieldExtra(FieldExtraKey.hideUnit)) {
                return;
            }
        } else {
            PrintFieldExtra extra = new PrintFieldExtra(FieldExtraKey.showTitle);
            extra.parentKey = field.key;
            extra.setValue(true);
            field.fieldExtraList.add(extra);
        }

        if (goodsNumber && !field.hasFieldExtra(FieldExtraKey.hideUnit)) {
            PrintFieldExtra extra = new PrintFieldExtra(FieldExtraKey.hideUnit);
            extra.parentKey = field.key;
            extra.setValue(false);
            field.fieldExtraList.add(extra);
        }
    }

    /**
     * A narrower set than isLabel: "200" and "01" are not included, so those types never get the
     * shortPrintTime extra.
     */
    private boolean isLabelTemplate() {
        return "011".equals(getType())
                || "012".equals(getType())
                || "014".equals(getType())
                || "013".equals(getType());
    }

    /**
     * Looks up "ticket_column_" plus the count, for example 3 gives "ticket_column_3". Label
     * templates never fill the map, so they always get TemplateUtils' default.
     */
    public int[] getColumnPerByCount(int column_count) {
        int[] arr;
        if (columnPercentageMap.isEmpty()) {
            return TemplateUtils.getDefaultColumnPer(column_count);
        }

        arr = columnPercentageMap.get("ticket_column_" + column_count);
        return arr == null ? TemplateUtils.getDefaultColumnPer(column_count) : arr;

    }

    public TicketAlign[] getColumnAlignByCount(int column_count, TicketAlign[] defaultAlign) {
        TicketAlign[] arr = columnAlignMap.get("ticket_column_align_" + column_count);
        // A stored array is used only when its length equals the column count.
        return arr != null && arr.length == column_count ? arr : defaultAlign;
    }

    public void setColumnPerByCount(int[] value) {
        // The key comes from the array length, so a 4-element array replaces "ticket_column_4".
        columnPercentageMap.put("ticket_column_" + value.length, value);
    }

    public void setColumnAlignByCount(TicketAlign[] value) {
        columnAlignMap.put("ticket_column_align_" + value.length, value);
    }

    /**
     * Parses a bracketed list without a JSON parser. For example "[\"01\",\"03\"]" with count 2
     * gives LEFT, RIGHT. It returns null when the brackets are missing or the item count differs
     * from column_count.
     */
    private TicketAlign[] parseColumnAligns(String value, int column_count) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String text = value.trim();
        if (!(text.startsWith("[") && text.endsWith("]"))) {
            return null;
        }
        String[] items = text.substring(1, text.length() - 1).split(",");
        if (items.length != column_count) {
            return null;
        }
        TicketAlign[] arr = new TicketAlign[column_count];
        for (int i = 0; i < items.length; i++) {
            arr[i] = parseColumnAlign(items[i]);
        }
        return arr;
    }

    private TicketAlign parseColumnAlign(String align) {
        // Quotes and spaces are stripped, and any code other than 2/02 or 3/03, including "01",
        // maps to LEFT.
        align = align == null ? "" : align.trim().replace("\"", "");
        if ("03".equals(align) || "3".equals(align)) {
            return TicketAlign.RIGHT;
        }
        if ("02".equals(align) || "2".equals(align)) {
            return TicketAlign.CENTER;
        }
        return TicketAlign.LEFT;
    }

    /**
     * Inverse of parseColumnAlign, so saved alignments read back to the same values.
     */
    private String[] packageColumnAligns(TicketAlign[] arr) {
        String[] aligns = new String[arr.length];
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == TicketAlign.RIGHT) {
                aligns[i] = "03";
            } else if (arr[i] == TicketAlign.CENTER) {
                aligns[i] = "02";
            } else {
                aligns[i] = "01";
            }
        }
        return aligns;
    }

    //交接班/日结单使用固定标题
    public boolean hasFixedShiftReportTitle() {
        // True only when the setting flag is on and the type is "09" or "213".
        return  SettingConst.usesShiftReportAndEndOfDay && ("09".equals(getType()) || "213".equals(getType()));
    }

    public PrintField getField(FieldKey fieldId) {
        return getField(fieldId.key);
    }

    /**
     * Returns the first field with that key, checking each top-level field and then, for a parent
     * column, its children. It returns null on an empty list or an empty key.
     */
    public PrintField getField(String key) {
        if (templateFields.size() == 0 || TextUtils.isEmpty(key)) return null;
        for (PrintField field : templateFields) {
            if(field.key.equals(key)) return field;
            if(field.isParentColumn()){
                List<PrintField> childList = field.childList;
                if(childList != null && childList.size() > 0){
                    for (PrintField childField : childList) {
                        if(childField.key.equals(key)) return childField;
                    }
                }
            }
        }
        return null;
    }

    //logo不存在显示
    public boolean isNotExistsOrShow(FieldKey fieldId) {
        PrintField field = getField(fieldId);
        if (field == null) return true;
        return field.show;
    }

    public boolean isShow(FieldKey fieldId) {
        return isShow(fieldId.key);
    }

    public boolean isShow(String key) {
        PrintField field = getField(key);
        if (field == null) return false;
        return field.show;
    }

    /**
     * The key must exist, because a missing field makes getField return null and the dereference
     * throws.
     */
    public int getPostion(String key) {
        return getField(key).fieldSn;
    }

    public boolean isHorizontalArrange(FieldKey fieldId) {
        return isHorizontalArrange(fieldId.key);
    }

    /**
     * A field counts as horizontal only when it exists and rowLineCount is above zero.
     */
    public boolean isHorizontalArrange(String key) {
        PrintField printField = getField(key);
        return printField != null && printField.rowLineCount > 0;
    }

    /**
     * 获取模板中当前列设置字体大小
     *
     * @param fieldId FieldId 枚举
     * @return 字体大小
     */
    public TicketTextSize getTextSize(FieldKey fieldId) {
        return getTextSize(fieldId.key);
    }

    public TicketTextSize getTextSize(String key) {
        PrintField filed = getField(key);
        return getTextSize(filed);
    }

    /**
     * 获取模板中列组优先列的字体大小
     *
     * @param keys FieldId（商品名,商品数量...) 优先级从大到小
     * @return 字体大小
     */
    public TicketTextSize getTextSize(FieldKey... keys) {
        if (keys == null || keys.length < 1) return TicketTextSize.HIDE;
        TicketTextSize size = TicketTextSize.HIDE;
        for (FieldKey key : keys) {
            PrintField filed = getField(key.key);
            size = getTextSize(filed);
            if (size != TicketTextSize.HIDE) break;
        }
        return size;
    }

    /**
     * 获取模板中列组优先列的字体大小
     *
     * @param keys 顺序为：商品名,商品数量...
     * @return 字体大小
     */
    public TicketTextSize getTextSize(String... keys) {
        if (keys == null || keys.length < 1) return TicketTextSize.HIDE;
        TicketTextSize size = TicketTextSize.HIDE;
        for (String key : keys) {
            PrintField filed = getField(key);
            size = getTextSize(filed);
            if (size != TicketTextSize.HIDE) break;
        }
        return size;
    }

    public TicketTextSize getTextSize(PrintField filed) {
        return PrintUtils.getTextSize(filed);
    }

    public boolean isTextSizeHide(FieldKey fieldId) {
        return isTextSizeHide(fieldId.key);
    }

    public boolean isTextSizeHide(String key) {
        return TicketTextSize.HIDE == getTextSize(key);
    }

    /**
     * Builds a new instance of the same subclass by reflection, passing getType() when a String
     * constructor exists. It loads from jsonObject, so jsonObject must not be null, and edits not
     * yet written by getJSON are not copied.
     */
    public BaseTemplate copyTemplate() throws Exception {
        BaseTemplate temp;
        if (TemplateUtils.hasParamConstructor(getClass())) {
            temp = getClass().getDeclaredConstructor(String.class).newInstance(getType());
        } else {
            temp = getClass().newInstance();
        }
        //要先设置本地语言，再初始化打印项，否则打印项打印的语言不准确，例如：预览默认使用英语
        temp.setMainLocale(mainLocale);
        temp.setSecondLocale(secondLocale);
        temp.loadTemplate(jsonObject);
        //语言配置变化，自行初始化一下，为了和打印状态一致
        temp.checkLanguageConfig(true);
        Log.d("BaseTemplate", "copyTemplate: "+getType()+": mainLocal: "+mainLocale+" secondLocal: "+secondLocale);
        return temp;
    }

    /**
     * Receipt types return false. The label types fall through to the single return true.
     */
    public boolean isLabel() {
        String type = getType();
        if (TextUtils.isEmpty(type)) return false;
        switch (type) {
            case "200":
            case "011":
            case "012":
            case "013":
            case "014":
                //复核标签，标签套打，菜品标签，预定标签，格口标签
                //自定义标签
            case "01":
                return true;
        }
        return false;
    }

    /**
     * QR, barcode and logo fields are the image types; the same lists also decide demo text in
     * printFiledInit.
     */
    public boolean isImage(PrintField field) {
        return TemplateType.QrKeyList.contains(field.key)
                || TemplateType.BarcodeKeyList.contains(field.key)
                || TemplateType.LogoKeyList.contains(field.key);
    }

    /**
     * 获取语言配置
     */
    public Locale getLocaleConfig(boolean isMainLanguage) {
        return TemplateUtils.getLocaleConfig(isMainLanguage, this);
    }


    /**
     * 检查语言配置，语言有变化时更新语言，autoReset为true时重置未编辑的打印项
     */
    public void checkLanguageConfig(boolean autoReset) {
        Locale mainLocale = getLocaleConfig(true);
        Locale secondLocale = getLocaleConfig(false);

        if (mainLocale == null) {
            mainLocale = I18nUtils.getCurrentLocale();
        }
        // Locales are compared by reference, so an equal but distinct Locale instance also counts
        // as a change.
        if(this.mainLocale != mainLocale || this.secondLocale != secondLocale){
            this.mainLocale = mainLocale;
            this.secondLocale = secondLocale;
            if(autoReset) {
                // Children are reset before their column. A parent skips itself inside its own
                // childList so it is not reset twice, and fields marked hasEdit keep their user
                // changes.
                for (PrintField fieldList : templateFields) {
                    for (PrintField child : fieldList.childList) {
                        if (child == fieldList) continue;
                        if (child.fieldId == null || child.hasEdit){
                            continue;
                        }
                        child.reset(mainLocale, secondLocale);
                    }
                    if (fieldList.fieldId == null || fieldList.hasEdit){
                        continue;
                    }
                    fieldList.reset(mainLocale, secondLocale);
                }
            }
        }
    }

    public void setMainLocale(Locale mainLocale) {
        this.mainLocale = mainLocale;
    }

    public void setSecondLocale(Locale secondLocale) {
        this.secondLocale = secondLocale;
    }

    public Locale getMainLocale() {
        return mainLocale;
    }

    public Locale getSecondLocale() {
        return secondLocale;
    }

    /**
     * 默认标题资源id
     */
    protected int getDefaultTitleResId(FieldKey fieldKey){
        // Returns 0 by default; subclasses override it to give fields a default title resource.
        return 0;
    }

}
