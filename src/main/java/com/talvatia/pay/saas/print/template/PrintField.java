/*
 * Holds one field of a print ticket template: its localized title and demo text, layout values
 * such as text size, alignment, line counts and free position, its child columns and team
 * children, and its extra settings. A field is built from a FieldKey through setFieldId.
 * parseJSONObject then overwrites it from server JSON and keeps that object, which
 * packageJSONObject later edits in place and returns for upload. childMap is rebuilt from
 * childList only by updateColumnMap, so that call must follow any childList change, because
 * getColumnList, applyList, showChildKey and goodsTypeDemoTxt read the map.
 */
package com.talvatia.pay.saas.print.template;

import android.text.TextUtils;

import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.constants.FieldExtraKey;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.manager.DownloadManager;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 打印字段实体类
 */
public class PrintField extends PrintFieldModel {

    /**
     * Read from and written to the JSON key "columnPosition". Only values above 0 are uploaded.
     * reorderGoodsColumns renumbers children from 1, with visible columns first.
     */
    public int columnPosition;

    /**
     * 字段在模板中唯一标识
     */
    public FieldKey fieldId;

    /**
     * Copied from "fieldId"'s sibling key "fieldSn" in parseJSONObject. packageJSONObject never
     * writes it, so the kept JSON object carries the parsed value back unchanged.
     */
    public int fieldSn;
    public boolean isHignColor;

    /**
     * 父级标识fieldId
     */
    public FieldKey parentId;

    public int[] percentage;
    /**
     * When non-empty after parsing, it is queued with DownloadManager under the field key. On
     * upload it is written when non-empty, and the key is removed otherwise.
     */
    public String picUrl;
    /**
     * Derived from this whole field by PrintUtils.getTextSize. Only setTextSize and the end of
     * parseJSONObject refresh it, so assigning textSize directly leaves it unchanged.
     */
    public TicketTextSize printTextSize;
    /**
     * Copied from fieldId.key, or equal to the demo text in the demo-only constructor. It is
     * uploaded as "fieldId" and drives the goodsName and kdsGoodsName checks.
     */
    public String key = "";

    /**
     * 子级标识fieldId 子级顺序
     */
    public List<PrintField> childList = new ArrayList<>(6);
    //用于判断是否存在子级
    private HashMap<FieldKey, PrintField> childMap = new HashMap<>(6);

    /**
     * 组合icon子级集合
     */
    public List<PrintField> teamChildList = new ArrayList<>(5);

    /**
     * 额外属性配置配置
     */
    public List<PrintFieldExtra> fieldExtraList = new ArrayList<>(5);

    public boolean showColumnTitle = true;//字段值是否显示列表头
    public String textSize = "01";//字段位置title及字段值字体大小
    public int textStyleSize = 20;//字段名字与子级字段距离
    public String titleTextSize = "01";//商品名称子级标题字体大小
    public String childTextSize = "01";//商品名称子级字体大小
    public String pkgTitleTextSize = "01";//商品套餐子级标题字体大小
    public String pkgTextSize = "01";//商品套餐子级字体大小
    public String pkgChildTitleTextSize = "01";//组合项名称标题字体大小
    public String pkgChildTextSize = "01";//组合项名称字体大小
    /**
     * parseJSONObject fills pointX and pointY with optDouble, which gives NaN when the key is
     * missing. Upload writes printFieldParam.localPointX/Y instead.
     */
    public float pointX = 0;
    public float pointY = 0;
    /**
     * Its hideTopEmpty flag forces emptyLineCount to 0 on upload, and its isPrint flag backs
     * isPrint().
     */
    public PrintFieldParam printFieldParam = new PrintFieldParam();

    public int titleAlign = 0;//字段名标题对齐方式
    public boolean show = true;//字段是否显示，fieldSize = "" 作为隐藏标记
    public String titleEN = "";//字段名英文
    public String title = "";//字段名中文
    public String customTitle = "";//子项shopName 自定义小票标题名称
    public String remark = "";//备注
    public String demoTextEn = "";
    public String demoText = "";
    public TicketAlign align = TicketAlign.CENTER;
    public int rowLineCount = 0; //从顶部开始算   = 自动换行 0第一行
    public int emptyLineCount = 0; //= 空行数量添加绘制
    public int rowBottomLineCount = 0; //从顶部开始算 = 自动换行
    public int emptyBottomLineCount = 0; //= 空行数量添加绘制
    public boolean isBold = false;//是否加粗打印
    public boolean isBoldMax = false;//是否特别大字号加粗打印
    public boolean hasEdit = false;//字段名是否被修改过
    public boolean isRedPrint = false;//是否红色打印

    public int filedType = 0;  //字段类型 0 = 普通, 1 = 手机号类型
    public int typeValue = 1;  //字段类型 0 = 普通, 1 = 手机号 隐藏  2 = 手机号 全显
    public boolean isTeamKey = false; // 是否是组合区域的key
    public boolean isTeamChild = false; // 是否是组合项子项
    public String teamKey = ""; // 组合区域的key  如果非空 表示为组合区域的孩子
    public float lineWidth = 1; //画线的宽度
    /**
     * isVerticalTeam tests this for 1. setTeamType on a team key copies the value to every team
     * child, and clearTeamInfo resets it to 0.
     */
    private int teamType = 0;
    public int teamPrefixes = 3;// 纵向排列前缀样式，3 为空

    /**
     * Parsed from a string with Float.parseFloat, so a non-numeric string throws
     * NumberFormatException out of parseJSONObject. It is uploaded as text only when non-zero and
     * not NaN.
     */
    public float widthRange = 0; //占宽比列
    public int heightRange = 0; //占换行数量
    /**
     * Set by applyList to false for dishIndex and goodsDisPercentage and to true for every other
     * field it visits, hidden ones included.
     */
    public boolean canEdit = false;//是否可以被拖放调整位置
    /**
     * Read and written only when the key equals kdsGoodsName. An empty value is uploaded as "00".
     */
    public String kdsNameType = "00";
    /**
     * When non-zero, it replaces fieldId.titleId as the title resource in setFieldId. Only the
     * package-private constructor sets it, and that must happen before setFieldId runs.
     */
    private int defaultTitleResId;

    /**
     * Leaves fieldId null, so getFiledName falls back to remark and getColumnList must not be
     * called until fieldId is set.
     */
    public PrintField() {

    }

    public PrintField(FieldKey fieldId, Locale languageLocal, Locale enLocale) {
        setFieldId(fieldId, languageLocal, enLocale);
    }

    /**
     * Assigns the title override first, so the setFieldId call below already resolves titles from
     * it.
     */
    PrintField(FieldKey fieldId, Locale languageLocal, Locale enLocale, int defaultTitleResId) {
        this.defaultTitleResId = defaultTitleResId;
        setFieldId(fieldId, languageLocal, enLocale);
    }

    /**
     * A demo-only field: fieldId stays null and key equals the given text.
     */
    public PrintField(String demoText) {
        this.demoText = demoText;
        this.key = demoText;
    }

    /**
     * Needs fieldId already set. It goes through setFieldId, so title is replaced by the resource
     * string even when a server-edited title was parsed, while hasEdit keeps its value.
     */
    public void reset(Locale languageLocal, Locale enLocale) {
        setFieldId(this.fieldId, languageLocal, enLocale);
    }

    /**
     * The demo prefers the localized resource string and falls back to the enum's literal demoText
     * when that resolves empty. The English demo has no such fallback. For saveTips, a non-empty
     * remark replaces the demo at the end.
     */
    public void setFieldId(FieldKey fieldId, Locale languageLocal, Locale enLocale) {
        this.fieldId = fieldId;
        this.key = fieldId.key;
        this.titleAlign = fieldId.titleAlign;
        int titleResId = this.defaultTitleResId;
        if (titleResId == 0) {
            titleResId = fieldId.titleId;
        }
        this.title = I18nUtils.getUniString(titleResId, languageLocal);
        this.titleEN = I18nUtils.getUniString(titleResId, enLocale);
        this.demoTextEn = I18nUtils.getUniString(fieldId.demoTextId, enLocale);
        String demo = I18nUtils.getUniString(fieldId.demoTextId, languageLocal);
        if (!TextUtils.isEmpty(demo)) {
            this.demoText = demo;
        } else {
            this.demoText = fieldId.demoText;
        }

        if (fieldId == FieldKey.saveTips) {
            if (!TextUtils.isEmpty(this.remark)) {
                this.demoText = this.remark;
            }
        }
    }

    /**
     * Use this instead of assigning textSize, so printTextSize is recomputed. It does not touch
     * show, even for an empty size.
     */
    public void setTextSize(String textSize) {
        this.textSize = textSize;
        printTextSize = PrintUtils.getTextSize(this);
    }

    /**
     * Linear scan that compares enum identity. A null key or an empty list returns false, and null
     * entries are skipped.
     */
    public boolean hasFieldExtra(FieldExtraKey fieldExtraKey) {
        if (fieldExtraKey == null || fieldExtraList == null || fieldExtraList.isEmpty()) {
            return false;
        }

        for (PrintFieldExtra fieldExtra : fieldExtraList) {
            if (fieldExtra != null && fieldExtra.getFieldExtraKey() == fieldExtraKey) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when parentId is non-null and is the same constant as fieldId.
     */
    public boolean isParentColumn() {
        return parentId != null && parentId == fieldId;
    }

    @Override
    public String toString() {
        String parentStr = "null";
        if (parentId != null) {
            parentStr = parentId.toString();
        }
        return "PrintField{" +
                "fieldId=" + key +
                ", parentId=" + parentStr +
                ", childList=" + childList.size() +
                ", titleAlign=" + titleAlign +
                ", goodsTypeDemoTxt=" + goodsTypeDemoTxt() +
                ", showColumnTitle=" + showColumnTitle +
                ", textSize='" + textSize + '\'' +
                ", textStyleSize=" + textStyleSize +
                ", widthRange=" + widthRange +
                ", heightRange=" + heightRange +
                ", pointX=" + pointX +
                ", pointY=" + pointY +
                ", printFieldParam=" + printFieldParam +
                ", show=" + show +
                ", remark='" + remark + '\'' +
                ", demoText='" + demoText + '\'' +
                ", demoTextEn='" + demoTextEn + '\'' +
                ", title='" + title + '\'' +
                ", titleEN='" + titleEN + '\'' +
                ", fieldSn=" + fieldSn +
                ", columnPosition=" + columnPosition +
                ", picUrl='" + picUrl + '\'' +
                ", align=" + align +
                ", typeValue=" + typeValue +
                ", rowLineCount=" + rowLineCount +
                ", emptyLineCount=" + emptyLineCount +
                ", jsonObject=" + jsonObject +
                ", isTeamKey=" + isTeamKey +
                ", TeamKey=" + teamKey +
                ", isTeamChild=" + isTeamChild +
                ", teamChildListSize=" + teamChildList.size() +
                ", extraListSize=" + fieldExtraList.size() +
                '}';
    }

    /**
     * Looks at childList alone, unlike isParent, which also counts team children. When this is
     * false, getColumnList returns an empty list.
     */
    public boolean isColumn() {
        return childList.size() > 0;
    }

    /**
     * Prefixes "*" when there are column or team children; for example, title "Name" with one
     * child gives "*Name".
     */
    public String getFiledName() {
        if (fieldId == null) {
            return this.remark;
        }

        return childList.isEmpty() && teamChildList.isEmpty() ? title : "*" + title;
    }

    /**
     * A non-empty remark is returned as-is, without the star. Otherwise the title is re-read
     * through I18nUtils.getString when titleId is positive, or the stored title is used, and a
     * star is added for fields with children.
     */
    public String getShowName() {
        if (!TextUtils.isEmpty(this.remark)) return this.remark;

        String titleChinese = fieldId.titleId <= 0
                ? this.title
                : I18nUtils.getString(fieldId.titleId);
        return childList.isEmpty() && teamChildList.isEmpty()
                ? titleChinese
                : "*" + titleChinese;
    }

    /**
     * 解析下发的JSON对象
     */
    public void parseJSONObject(JSONObject obj) {
        // Fills an empty demo text from the enum literal first, so a demo exists even when the
        // JSON carries none.
        if (TextUtils.isEmpty(demoText)) {
            if (fieldId != null && !TextUtils.isEmpty(fieldId.demoText)) {
                this.demoText = fieldId.demoText;
            }
        }

        // Kept so packageJSONObject can update this same object and send back keys this class does
        // not manage.
        this.jsonObject = obj;
        // A missing "fieldSize" yields "" from optString, which sets show to false further down.
        this.textSize = obj.optString("fieldSize");
        this.textStyleSize = obj.optInt("textStyleSize", 20);
        this.remark = obj.optString("remark");
        this.filedType = obj.optInt("filedType");
        // A missing key defaults to 1, which isPhoneMask reads as masked.
        this.typeValue = obj.optInt("typeValue", 1);
        this.rowLineCount = obj.optInt("rowLineCount");
        this.emptyLineCount = obj.optInt("emptyLineCount");
        // A non-empty title in the JSON counts as a user edit and sets hasEdit, which makes
        // packageJSONObject upload the title. Otherwise hasEdit is cleared and the current title
        // is the fallback.
        String otherTitle = obj.optString("title", "");//编辑过的名称只用于本地编辑回显
        if (!TextUtils.isEmpty(otherTitle)) {
            hasEdit = true;
        } else {
            otherTitle = title;  //字段名是否被修改过 有从服务端下发模板编辑的内容 需要覆盖
            hasEdit = false;
        }
        this.title = obj.optString("title", otherTitle);//服务端只存储一个名字
        this.customTitle = obj.optString("customTitle", "");//子项 shopName
        // The fallbacks are the current values, so absent keys keep earlier team settings instead
        // of resetting them.
        this.teamPrefixes = obj.optInt("teamPrefixes", teamPrefixes);//纵向排列 前缀小符号
        this.teamType = obj.optInt("teamType", teamType);//排列方式0 默认横向 1 纵向
        this.rowBottomLineCount = obj.optInt("rowBottomLineCount");
        this.emptyBottomLineCount = obj.optInt("emptyBottomLineCount");
        this.fieldSn = obj.optInt("fieldSn");
        this.columnPosition = obj.optInt("columnPosition");
        this.isBold = obj.optBoolean("isBold", false);
        this.isBoldMax = obj.optBoolean("isBoldMax", false);
        this.isRedPrint = obj.optBoolean("isRedPrint", false);
        this.picUrl = obj.optString("picUrl");
        this.pointX = (float) obj.optDouble("pointX");
        this.pointY = (float) obj.optDouble("pointY");
        this.lineWidth = (float) obj.optDouble("lineWidth", 1);
        // widthRange is overwritten only for a non-empty string, so a missing key keeps the
        // previous value.
        String widthStr = obj.optString("widthRange", "");
        if (!TextUtils.isEmpty(widthStr)) {
            widthRange = Float.parseFloat(widthStr);
        }
        this.heightRange = obj.optInt("heightRange", 0);
        // Only the exact string "1" enables column titles, so a missing key turns them off despite
        // the field default of true.
        this.showColumnTitle = "1".equals(obj.optString("showColumnTitle"));

        String demotextStr = obj.optString("demoText");
        if (!TextUtils.isEmpty(demotextStr)) {
            this.demoText = demotextStr;
        }
        // Runs after the JSON demo text is applied, so for saveTips a non-empty remark always
        // wins.
        if (this.fieldId == FieldKey.saveTips) {
            if (!TextUtils.isEmpty(this.remark)) {
                this.demoText = this.remark;
            }
        }

        this.show = !"".equals(this.textSize);
        if (!TextUtils.isEmpty(this.picUrl)) {
            // The picture is queued under fieldId.key, so this needs fieldId set whenever picUrl
            // is non-empty.
            DownloadManager.getInstance().addDownloadBean(picUrl, fieldId.key, FileUtils.shopPicParent);
        }
        //设置单个字段对齐方式
        String alignmentMode = obj.optString("alignmentMode");
        // "01" maps to LEFT and "03" to RIGHT. "02", a missing key or any other code gives CENTER.
        // packageJSONObject writes the same codes back.
        if ("01".equals(alignmentMode)) {
            align = TicketAlign.LEFT;
        } else if ("03".equals(alignmentMode)) {
            align = TicketAlign.RIGHT;
        } else {
            align = TicketAlign.CENTER;
        }

        // Computed only after textSize and the other values above are set, since getTextSize
        // receives the whole field.
        printTextSize = PrintUtils.getTextSize(this);

        // The six child and package text sizes exist only for goodsName, and each defaults to "01"
        // when absent.
        if (FieldKey.goodsName.key.equals(this.key)) {
            childTextSize = obj.optString("childTextSize", "01");
            titleTextSize = obj.optString("titleTextSize", "01");
            pkgTitleTextSize = obj.optString("pkgTitleTextSize", "01");
            pkgTextSize = obj.optString("pkgTextSize", "01");
            pkgChildTitleTextSize = obj.optString("pkgChildTitleTextSize", "01");
            pkgChildTextSize = obj.optString("pkgChildTextSize", "01");
        }
        //KDS单独处理简体 手动排号类型
        if (FieldKey.kdsGoodsName.key.equals(this.key)) {
            // Overwritten only when the key exists, so a previous kdsNameType survives a JSON
            // without it.
            if (obj.has("kdsNameType")) {
                kdsNameType = obj.optString("kdsNameType", "00");
            }
        }
        JSONArray extraConfig = obj.optJSONArray("extraConfig");
        // An absent or empty extraConfig is the old format. For phone-number fields, a hideNumCode
        // extra is built from typeValue (true when typeValue is 1), and parsing stops.
        // fieldExtraList is only appended to here, never cleared.
        if (extraConfig == null || extraConfig.length() == 0) {  //解析旧版 兼容
            if (TemplateUtils.isPhoneNum(this)) {  //处理通用字段里面的类型使用
                PrintFieldExtra fieldExtra = new PrintFieldExtra(FieldExtraKey.hideNumCode);
                fieldExtra.parentKey = this.key;
                fieldExtra.value = isPhoneMask();
                fieldExtraList.add(fieldExtra);
            }
            return;
        }
        if (extraConfig.length() > 0) {
            // Each entry's extraKey is matched against every FieldExtraKey by its key string.
            // Empty or unknown keys are skipped silently, and the first match ends the search.
            for (int i = 0; i < extraConfig.length(); i++) {
                JSONObject json = extraConfig.optJSONObject(i);
                String extraKey = json.optString("extraKey");
                if (!TextUtils.isEmpty(extraKey)) {
                    FieldExtraKey[] extraKeys = FieldExtraKey.values();
                    for (FieldExtraKey key : extraKeys) {
                        if (key.key.equals(extraKey)) {
                            PrintFieldExtra fieldExtra = new PrintFieldExtra(key);
                            fieldExtra.parentKey = this.key;
                            parseValue(fieldExtra, json, key);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 解析字段额外属性
     */
    private void parseValue(PrintFieldExtra fieldExtra, JSONObject json, FieldExtraKey key) {
        // valueType selects the JSON type: 0 for boolean (default false), 1 for int (default 0), 2
        // for string (default ""). Any other valueType leaves value unset but still adds the
        // extra, and an exception only logs and skips the add.
        try {
            switch (key.valueType) {
                case 0:
                    fieldExtra.value = json.optBoolean("extraValue", false);
                    break;
                case 1:
                    fieldExtra.value = json.optInt("extraValue", 0);
                    break;
                case 2:
                    fieldExtra.value = json.optString("extraValue", "");
                    break;
            }
            fieldExtraList.add(fieldExtra);
        } catch (Exception e) {
            Log.d("parseValue", "解析额外属性值类型失败：" + key.key);
        }
    }

    /**
     * Shared by parse and package. It is null until parseJSONObject runs or packageJSONObject
     * creates a fresh object, and packaging mutates and returns this same instance.
     */
    private JSONObject jsonObject;

    /**
     * 打包上传模板信息
     */
    public JSONObject packageJSONObject() {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        try {
            // Hidden state is stored by blanking textSize itself, which matches the parse rule
            // that an empty "fieldSize" means hidden.
            if (!show) {
                textSize = "";
            }
            jsonObject.put("fieldId", key);
            jsonObject.put("fieldSize", textSize);
            jsonObject.put("textStyleSize", textStyleSize);
            jsonObject.put("remark", remark);
            //换行数量
            jsonObject.put("rowLineCount", rowLineCount);
            //空行
            if (emptyLineCount > 1) {
                emptyLineCount = 1;
            }
            if (printFieldParam.hideTopEmpty) {
                emptyLineCount = 0;//开启空行隐藏时归0
            }

            // In org.json, putting a null value removes the key. An unedited title is therefore
            // dropped from the upload, and a later parse falls back to the resource title.
            // customTitle follows the same rule.
            jsonObject.put("title", hasEdit ? title : null);//上传用户编辑后的名称
            //自定义子项名称 优先使用自定义名称如果不存在自定义使用文字 为空 不显示产品类型
            jsonObject.put("customTitle", !TextUtils.isEmpty(customTitle) ? customTitle : null);
            //纵向排列 前缀显示样式
            if (teamPrefixes != 3) {
                jsonObject.put("teamPrefixes", teamPrefixes);
            } else {
                jsonObject.remove("teamPrefixes");
            }
            if (teamType != 0) {
                jsonObject.put("teamType", teamType); //排列方式0 默认横向 1 纵向
            } else {
                jsonObject.remove("teamType");
            }
            jsonObject.put("filedType", filedType);
            jsonObject.put("typeValue", typeValue);
            jsonObject.put("emptyLineCount", emptyLineCount);

            jsonObject.put("rowBottomLineCount", rowBottomLineCount);
            jsonObject.put("emptyBottomLineCount", emptyBottomLineCount);

            jsonObject.put("showColumnTitle", showColumnTitle ? "1" : "0");

            if (columnPosition > 0) {
                jsonObject.put("columnPosition", columnPosition);
            } else {
                jsonObject.remove("columnPosition");
            }

            //设置自由位置
            if (!Float.isNaN(printFieldParam.localPointX)) {
                jsonObject.put("pointX", printFieldParam.localPointX);
            }
            if (!Float.isNaN(printFieldParam.localPointY)) {
                jsonObject.put("pointY", printFieldParam.localPointY);
            }

            //为0不添加，以文本类型上传
            if (!Float.isNaN(widthRange) && widthRange != 0) {
                jsonObject.put("widthRange", widthRange + "");
            }

            //行数不超过0不添加
            if (heightRange > 0) {
                jsonObject.put("heightRange", heightRange);
            } else {
                jsonObject.remove("heightRange");
            }
            //设置单个字段对齐方式
            String alignmentMode = "01";
            switch (align) {
                case LEFT:
                    alignmentMode = "01";
                    break;
                case CENTER:
                    alignmentMode = "02";
                    break;
                case RIGHT:
                    alignmentMode = "03";
                    break;
            }
            jsonObject.put("alignmentMode", alignmentMode);
            if (!TextUtils.isEmpty(picUrl)) {
                jsonObject.put("picUrl", picUrl);
            } else {
                jsonObject.remove("picUrl");
            }
            jsonObject.put("isBold", isBold);
            jsonObject.put("isRedPrint", isRedPrint);
            if (isBoldMax) {
                jsonObject.put("isBoldMax", isBoldMax);
            } else {
                jsonObject.remove("isBoldMax");
            }

            if (FieldKey.goodsName.key.equals(key)) {
                jsonObject.put("titleTextSize", titleTextSize);
                jsonObject.put("childTextSize", childTextSize);
                jsonObject.put("pkgTitleTextSize", pkgTitleTextSize);
                jsonObject.put("pkgTextSize", pkgTextSize);
                jsonObject.put("pkgChildTitleTextSize", pkgChildTitleTextSize);
                jsonObject.put("pkgChildTextSize", pkgChildTextSize);
            }

            //KDS单独处理简体 手动排号类型
            if (FieldKey.kdsGoodsName.key.equals(key)) {
                jsonObject.put("kdsNameType", TextUtils.isEmpty(kdsNameType) ? "00" : kdsNameType);
            }

            // Each extra becomes an {extraKey, extraValue} object, the shape parseJSONObject reads
            // back. An empty list writes nothing, so any extraConfig already in the object stays.
            if (!fieldExtraList.isEmpty()) {
                JSONArray extraArray = new JSONArray();
                for (PrintFieldExtra fieldExtra : fieldExtraList) {
                    JSONObject extraJson = new JSONObject();
                    extraJson.put("extraKey", fieldExtra.getKey());
                    extraJson.put("extraValue", fieldExtra.getValue());
                    extraArray.put(extraJson);
                }
                jsonObject.put("extraConfig", extraArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Only flips the flag. textSize is blanked later, on upload, when this is false.
     */
    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Titles use each child's title, or its English title when isEn is set. The demo list below
     * uses demo text, and neither passes parentData.
     */
    public List<String> columTitleList(boolean isEn) {
        return getColumnList(true, null, isEn);
    }

    public List<String> columTitleList() {
        return getColumnList(true, null);
    }

    public List<String> columDemoList() {
        return getColumnList(false, null);
    }

    /**
     * 获取列表值片段
     */
    public List<String> getColumnList(boolean isTitle, HashMap<FieldKey, String> parentData) {
        return getColumnList(isTitle, parentData, false);
    }

    // 只有多层字段的样式不同
    public List<String> getColumnList(boolean isTitle, HashMap<FieldKey, String> parentData, boolean isEn) {
        List<String> result = new ArrayList<>(6);

        if (!isColumn()) {
            return result;
        }

        switch (this.fieldId) {
            case goodsName:
            case unit:
            case totalCal:
            case peroidTime:
            case salesName:
            case skName:
            case otherSettleName:
            case skType://收款方式
            case rechargeType://充值渠道
            case salePayType://收款明细
            case goodsTj:
            case rechargeFs://充值方式
            case orderChannel:
            case kdsGoodsName:
            case kdsCurrentCount:
            case kdsUnit:
            case shiftUnit:
            case proxyAction://提现状态
            case typeName://流水类型
            case payTypeName://支付方式
            case mTpayTypeName://支付方式(多笔交易)
            case dYpayTypeName://优惠类型
            case shiftSalePayType://班次详情账调表收款类型
            case operationType://储值操作类型
            case rechargePledgeType://储值方式
            case discountName://优惠金额
                for (PrintField sub : childList) {
                    if (isColumnDecoration(sub.fieldId)) continue; //处理特殊装饰类型
                    switch (sub.fieldId) {
                        // For the goodsName child, outside title mode, dishIndex,
                        // goodsDisPercentage and the name are joined into one cell; for example,
                        // "1", "D" and "N" give "1DN". Entries missing from childMap come back
                        // null and are skipped by applyList.
                        case goodsName:
                            if (isTitle) {
                                applyList(isTitle, result, parentData, isEn, sub);
                            } else {
                                //商品项=序号+订单中商品折扣+商品名称
                                applyList(isTitle, result, parentData,
                                        childMap.get(FieldKey.dishIndex),
                                        childMap.get(FieldKey.goodsDisPercentage),
                                        sub
                                );
                            }
                            break;
                        default:
                            // Other children get null parentData, so they render titles or demo
                            // text even when data is supplied.
                            applyList(isTitle, result, null, isEn, sub);
                            break;
                    }
                }
                break;
        }
        return result;
    }

    /**
     * 过滤出装饰样式的item（按字段枚举序号判断）
     */
    private boolean isColumnDecoration(FieldKey fieldId) {
        // Compares the enum ordinal against a fixed set, so inserting or reordering FieldKey
        // constants changes which children are filtered.
        switch (fieldId.ordinal()) {
            case 28:
            case 30:
            case 31:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 49:
            case 79:
            case 80:
            case 81:
            case 83:
            case 155:
            case 184:
            case 275:
                return true;
        }
        return false;
    }

    //过滤掉子级 过滤不显示
    public List<PrintField> getVisibleColumns() {
        // Keeps children that are shown, are not decoration and have a non-empty title, in
        // childList order.
        final List<PrintField> visibleList = new ArrayList<>();
        for (PrintField item : childList) {
            if (!item.show) continue;
            if (isColumnDecoration(item.fieldId)) continue;
            if (TextUtils.isEmpty(item.title)) continue;
            visibleList.add(item);
        }
        return visibleList;
    }

    //获取指定标识的字段子级展示索引  即不是全部子级里面的索引
    public int getColumnIndex(FieldKey fieldId) {
        // Returns the index among visible columns, or -1 when the field is absent or filtered out.
        // For example, with children A (hidden), B and C, looking up C gives 1.
        List<PrintField> visibleColumns = getVisibleColumns();
        for (int i = 0; i < visibleColumns.size(); i++) {
            if (visibleColumns.get(i).fieldId == fieldId) return i;
        }
        return -1;
    }

    /**
     * 重新编排商品
     */
    public void reorderGoodsColumns(List<PrintField> visibleList) {
        // Accepts only a permutation of the current visible columns of a goodsName field, checked
        // by size and mutual containment with Object.equals, which this class does not override.
        // In any other case nothing changes.
        List<PrintField> columns = getVisibleColumns();
        if (fieldId != FieldKey.goodsName) return;
        if (visibleList.size() != columns.size()) return;
        if (!(visibleList.containsAll(columns) && columns.containsAll(visibleList))) return;
        int index = 0;
        // Visible slots are refilled in the new order, while hidden and decoration children keep
        // their slots. For example, [A, H, B] with H hidden and [B, A] gives [B, H, A].
        for (int i = 0; i < childList.size(); i++) {
            if (columns.contains(childList.get(i))) {
                childList.set(i, visibleList.get(index++));
            }
        }
        // Renumbers visible columns 1..n, then the remaining children from n+1 in list order. In
        // the example above, B=1, A=2 and H=3.
        int position = 1;
        for (PrintField sub : visibleList) {
            sub.columnPosition = position++;
        }
        for (PrintField sub : childList) {
            if (!visibleList.contains(sub)) {
                sub.columnPosition = position++;
            }
        }
        updateColumnMap();
    }

    /**
     * A missing map or child counts as not shown. showChildKeyOk below treats the same cases as
     * shown.
     */
    public boolean showChildKey(FieldKey fieldKey) {
        if (childMap == null || childMap.size() == 0) return false;
        PrintField field = childMap.get(fieldKey);
        if (field == null) return false;
        return field.show;
    }

    public boolean showChildKeyOk(FieldKey fieldKey) {
        if (childMap == null || childMap.size() == 0) return true;
        PrintField field = childMap.get(fieldKey);
        if (field == null) return true;
        return field.show;
    }

    /**
     * 商品分类展示
     */
    public String goodsTypeDemoTxt() {
        // Order is the basketName title, the productType title, then the space-separated demos of
        // productTypeCount and productTypeAmt, each only if present and shown. For example, "T",
        // "P", "2" and "5.00" give "TP 2 5.00", and the result is empty when none apply.
        PrintField goodsParent = childMap.get(FieldKey.productType);
        PrintField goodsType = childMap.get(FieldKey.basketName);
        PrintField goodsPrice = childMap.get(FieldKey.productTypeAmt);
        PrintField goodsNum = childMap.get(FieldKey.productTypeCount);
        StringBuffer typeBuffer = new StringBuffer();
        if (goodsType != null && goodsType.show) {
            typeBuffer.append(goodsType.title);
        }
        if (goodsParent != null && goodsParent.show) {
            typeBuffer.append(goodsParent.title);
        }
        if (goodsNum != null && goodsNum.show) {
            typeBuffer.append(" " + goodsNum.demoText);
        }
        if (goodsPrice != null && goodsPrice.show) {
            typeBuffer.append(" " + goodsPrice.demoText);
        }
        return typeBuffer.toString();
    }

    /**
     * Same as the overload below with isEn false.
     */
    private void applyList(boolean isTitle, List<String> result, HashMap<FieldKey, String> parentData, PrintField... fields) {
        applyList(isTitle, result, parentData, false, fields);
    }

    private void applyList(boolean isTitle, List<String> result, HashMap<FieldKey, String> parentData, boolean isEn, PrintField... fields) {
        if (fields == null || fields.length == 0) {
            return;
        }
        // For a goodsName parent, a hidden unit child forces the goodsNumber demo to "1", and
        // unless goodsNumPrefix is hidden its demo text is prepended. Other parents always use "1"
        // for goodsNumber, and the prefix stays on.
        boolean isShowOrder = true;
        boolean isShowNum = true;
        if (fieldId == FieldKey.goodsName) {
            PrintField field = childMap.get(FieldKey.unit);
            if (field != null && field.show == false) {
                isShowOrder = false;
            }
            field = childMap.get(FieldKey.goodsNumPrefix);
            if (field != null && field.show == false) {
                isShowNum = false;
            }
        } else {
            isShowOrder = false;
        }
        StringBuffer buffer = new StringBuffer();
        for (PrintField field : fields) {
            if (field == null) continue;
            // canEdit is set before the show check, so hidden fields are updated too.
            field.canEdit = !FieldKey.dishIndex.key.equals(field.key) && !FieldKey.goodsDisPercentage.key.equals(field.key);
            if (!field.show) continue;

            if (parentData != null) {
                // 传入的数据有可能没有该项
                String result_str = parentData.get(field.fieldId);
                if (!TextUtils.isEmpty(result_str)) {
                    buffer.append(result_str);
                }
            } else if (isTitle) {
                buffer.append(isEn ? field.titleEN : field.title);
            } else {
                String demo = field.demoText;
                if (!isShowOrder && FieldKey.goodsNumber == field.fieldId) {
                    demo = "1";//商品个数 单位未选中默认为1
                }
                // For example, with unit hidden and the prefix shown, the cell becomes the prefix
                // demo followed by "1".
                if (isShowNum && FieldKey.goodsNumber == field.fieldId) {
                    demo = FieldKey.goodsNumPrefix.demoText + demo;//商品个数加前缀
                }
                buffer.append(demo);
            }
        }
        if (!TextUtils.isEmpty(buffer.toString())) {
            result.add(buffer.toString());
        }
    }

    //更新子级内容
    public void updateColumnMap() {
        // Rebuilt from scratch. With duplicate fieldIds, the later child in childList wins.
        childMap.clear();
        for (PrintField sub : childList) {
            childMap.put(sub.fieldId, sub);
        }
    }

    public void removeTeamField(PrintField printField) {
        // With exactly two team children, the team is dissolved: the child at index 1 and this
        // field are cleared, which also empties the list. Otherwise the argument is removed by
        // equals, and an empty list does nothing.
        if (!teamChildList.isEmpty()) {
            if (teamChildList.size() == 2) {
                teamChildList.get(1).clearTeamInfo();
                this.clearTeamInfo();
                return;
            }
            teamChildList.remove(printField);
        }
    }

    /**
     * Resets team fields to their defaults. teamChildList is emptied only when this field was the
     * team key.
     */
    public void clearTeamInfo() {
        this.teamKey = "";
        this.isTeamChild = false;
        if (isTeamKey) {
            if (!teamChildList.isEmpty()) {
                teamChildList.clear();
            }
        }
        this.isTeamKey = false;
        this.teamPrefixes = 3;
        this.teamType = 0;
    }

    public int getTeamType() {
        return teamType;
    }

    /**
     * Only a team key copies the new type to each team child, and the children's teamType is
     * assigned directly, so it does not recurse.
     */
    public void setTeamType(int teamType) {
        this.teamType = teamType;
        if (!isTeamKey) return;

        Iterator<PrintField> iterator = teamChildList.iterator();
        while (iterator.hasNext()) {
            iterator.next().teamType = teamType;
        }
    }

    public boolean isPrint() {
        return printFieldParam.isPrint;
    }

    public boolean isVerticalTeam() {
        return 1 == teamType;
    }

    public boolean isPhoneType() {
        return filedType == 1;
    }

    /**
     * typeValue 1 is also the parse default, so a field without "typeValue" counts as masked.
     */
    public boolean isPhoneMask() {
        return typeValue == 1;
    }

    //存在孩子的节点
    public boolean isParent() {
        // Counts team children as well, unlike isColumn.
        return !childList.isEmpty()
                || !teamChildList.isEmpty();
    }

    public boolean hasEditedTitle() {
        // Requires both the edit flag from parsing and a non-empty title.
        return hasEdit && !TextUtils.isEmpty(title);
    }

    public boolean hasEnTitle() {
        return !TextUtils.isEmpty(titleEN);
    }

    public boolean hasEnDemo() {
        return !TextUtils.isEmpty(demoTextEn);
    }

    public String getDemoText(Locale enLocale) {
        // A null locale returns the stored demoText, which may hold a remark or a server value.
        // Otherwise the demo is re-resolved from the resource, with no fallback to the enum
        // literal, unlike setFieldId.
        if (enLocale == null) {
            return demoText;
        }
        return I18nUtils.getString(fieldId.demoTextId, enLocale);
    }
}
