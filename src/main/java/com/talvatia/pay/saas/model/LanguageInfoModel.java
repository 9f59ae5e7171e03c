/*
 * Holds one piece of text in up to 23 languages, one String field per language, for a database row
 * that also carries an id, a type and two relation ids. Callers read and write texts by language
 * code ("zh-cn", "en", "id" …) through setLanguage and getLanguage, which map each code to its
 * field. The nested LanguageType enum lists those codes and maps locale strings such as "zh_TW" to
 * them, so getLanguage(Locale, …) and getSystemLanguageType can go from a locale to a field.
 * applyLangMap copies the langMap list into the fields, and fillMissingLanguagesFrom fills empty
 * fields from another model. Static helpers use the system language and shop config to decide
 * whether product texts show a second language.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.talvatia.pay.saas.db.R;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.translate.I18nUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageInfoModel extends DBBaseModel {
    /**
     * 23种语言
     * de 德
     * en 英
     * fr 法
     * hk 繁体
     * pt 葡萄牙
     * es 西班牙
     * ar 阿拉伯语   ar_SA
     * it 意大利     it_IT
     * zh 中文
     * bn 孟加拉     bn_BD
     * ug 维吾尔语
     * km 高棉       km_KH
     * th 泰
     * ja 日
     * in 印尼
     * kr 韩
     * si 僧伽罗     si_LK
     * vi 越南
     * ms 马来语
     * hu 匈
     * ru 俄
     * ta 泰米尔
     * uz 乌兹别克
     */
    private String de,en,fr,hk,pt,es,ar,it,zh,bn,km,uz,ug,th,ja,in,kr,si,vi,ms,hu,ru,ta;
    /**
     * Row id, returned through the getId override of DBBaseModel.
     */
    private long id;
    //语言列表
    private List<LangInfo> langMap;
    //关联Id
    private long relateId;
    //关联上级Id
    private long relateParentId;
    //类型
    private int type;

    public void setAr(String ar) {
        this.ar = ar;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public void setHk(String hk) {
        this.hk = hk;
    }

    public void setHu(String hu) {
        this.hu = hu;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public void setIt(String it) {
        this.it = it;
    }

    public void setJa(String ja) {
        this.ja = ja;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public void setKr(String kr) {
        this.kr = kr;
    }

    public void setLangMap(List<LangInfo> langMap) {
        this.langMap = langMap;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setRelateId(long relateId) {
        this.relateId = relateId;
    }

    public void setRelateParentId(long relateParentId) {
        this.relateParentId = relateParentId;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public void setTa(String ta) {
        this.ta = ta;
    }

    public void setTh(String th) {
        this.th = th;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUg(String ug) {
        this.ug = ug;
    }

    public void setUz(String uz) {
        this.uz = uz;
    }

    public void setVi(String vi) {
        this.vi = vi;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public int getType() {
        return type;
    }

    public long getRelateId() {
        return relateId;
    }

    public long getRelateParentId() {
        return relateParentId;
    }

    public String getZh() {
        return zh;
    }

    public String getHk() {
        return hk;
    }

    public String getEn() {
        return en;
    }

    public String getTh() {
        return th;
    }

    public String getJa() {
        return ja;
    }

    public String getIn() {
        return in;
    }

    public String getKr() {
        return kr;
    }

    public String getHu() {
        return hu;
    }

    public String getRu() {
        return ru;
    }

    public String getMs() {
        return ms;
    }

    public String getVi() {
        return vi;
    }

    public String getSi() {
        return si;
    }

    public String getTa() {
        return ta;
    }

    public String getUg() {
        return ug;
    }

    public String getFr() {
        return fr;
    }

    public String getEs() {
        return es;
    }

    public String getIt() {
        return it;
    }

    public String getAr() {
        return ar;
    }

    public String getDe() {
        return de;
    }

    public String getUz() {
        return uz;
    }

    public String getPt() {
        return pt;
    }

    public String getBn() {
        return bn;
    }

    public String getKm() {
        return km;
    }

    public List<LangInfo> getLangMap() {
        return langMap;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * 设置语言
     */
    public void setLanguage(String languageType,String text){
        // A null code is ignored, and any code without a case, such as DEFAULT's "" or a field
        // name like "zh", changes nothing. Four codes differ from their field names: "zh-cn" goes
        // to zh, "zh-ft" to hk, "id" to in and "ko" to kr. The text is stored as given, so a null
        // or empty text clears the field.
        if(languageType == null){
            return;
        }
        switch (languageType){
            case "zh-cn":zh=text;break;
            case "zh-ft":hk=text;break;
            case "en":en=text;break;
            case "th":th=text;break;
            case "ja":ja=text;break;
            case "id":in=text;break;
            case "ko":kr=text;break;
            case "hu":hu=text;break;
            case "ru":ru=text;break;
            case "ms":ms=text;break;
            case "vi":vi=text;break;
            case "si":si=text;break;
            case "ta":ta=text;break;
            case "ug":ug=text;break;
            case "fr":fr=text;break;
            case "es":es=text;break;
            case "it":it=text;break;
            case "ar":ar=text;break;
            case "de":de=text;break;
            case "uz":uz=text;break;
            case "pt":pt=text;break;
            case "bn":bn=text;break;
            case "km":km=text;break;
        }
    }

    /**
     * 获取现有语言未填写的的字段 从other中进行填充
     */
    public void fillMissingLanguagesFrom(LanguageInfoModel other) {
        // A null source leaves every field as it is.
        if (other == null) {
            return;
        }
        LanguageType[] languageTypes = LanguageType.values();
        for (LanguageType languageType : languageTypes) {
            // DEFAULT has an empty code and is skipped. Passing null as the fallback makes
            // getLanguage return null for an empty field, so the isEmpty test sees it as missing.
            // For example, if en is "" and other.en is "Apple", en becomes "Apple", while a field
            // that already has text is never replaced. If the source field is also empty, its null
            // or "" is copied and the field stays empty.
            if (!TextUtils.isEmpty(languageType.language)
                    && TextUtils.isEmpty(getLanguage(languageType.language, null))) {
                setLanguage(languageType.language, other.getLanguage(languageType.language, null));
            }
        }
    }

    /**
     * 获取语言
     */
    public String getLanguage(String languageType,String anInput){
        // A null or unknown code leaves ret null, so the fallback is returned.
        String ret = null;
        if(languageType == null){
            ret = null;
        }else{
            switch (languageType){
                case "zh-cn":ret = zh;break;
                case "zh-ft":ret = hk;break;
                case "en":ret = en;break;
                case "th":ret = th;break;
                case "ja":ret = ja;break;
                case "id":ret = in;break;
                case "ko":ret = kr;break;
                case "hu":ret = hu;break;
                case "ru":ret = ru;break;
                case "ms":ret = ms;break;
                case "vi":ret = vi;break;
                case "si":ret = si;break;
                case "ta":ret = ta;break;
                case "ug":ret = ug;break;
                case "fr":ret = fr;break;
                case "es":ret = es;break;
                case "it":ret = it;break;
                case "ar":ret = ar;break;
                case "de":ret = de;break;
                case "uz":ret = uz;break;
                case "pt":ret = pt;break;
                case "bn":ret = bn;break;
                case "km":ret = km;break;
            }
        }
        // Both null and "" count as missing. For example, with en = "" and anInput "Apple",
        // getLanguage("en", "Apple") returns "Apple".
        return TextUtils.isEmpty(ret) ? anInput : ret;
    }

    public String getLanguage(Locale locale, String anInput) {
        // The locale's toString form must exactly match a key in LanguageType; for example
        // Locale.TRADITIONAL_CHINESE gives "zh_TW", which maps to "zh-ft" and reads hk. A string
        // that matches no key, such as one carrying a script suffix, maps to "" and yields
        // anInput. A null locale throws NullPointerException.
        return getLanguage(getLanguageTypeByName(locale.toString()), anInput);
    }

    public static String getLanguageTypeByName(String name) {
        // Returns "" rather than null for a null or unknown name.
        return LanguageType.getLanguageByKey(name);
    }

    public static String getSystemLanguageType() {
        // Gives "" when the I18nUtils language string is not one of the enum's locale keys.
        return getLanguageTypeByName(I18nUtils.getLanguageStr());
    }

    public boolean isGoodsSearchType() {
        // True only for the GOODS_NAME (2) and GOODS_DESC (4) types.
        return (type == LanguageInfoType.GOODS_NAME || type == LanguageInfoType.GOODS_DESC);
    }

    public static boolean isProductShowMultiLanguage() {
        // The shop config switch is checked first, so with it off the result is false whatever the
        // languages are.
        if (!SSAppConfig.getShopConfig().isProductShowMultiLanguage()) {
            return false;
        }
        // TextUtils.equals is null-safe, so a null sub-language simply counts as different from
        // the system code.
        return !TextUtils.equals(getSystemLanguageType(), SSAppConfig.getShopConfig().getProductSubLanguage());
    }

    public void applyLangMap() {
        // Nothing happens for a null or empty list, so earlier field values stay.
        if (langMap == null || langMap.isEmpty()) {
            return;
        }
        for (LangInfo langInfo : langMap) {
            // Null entries and entries with an empty key or value are skipped, so an empty value
            // never clears a field.
            if (langInfo == null
                    || TextUtils.isEmpty(langInfo.getKey())
                    || TextUtils.isEmpty(langInfo.getValue())) {
                continue;
            }
            // Each entry goes through two lookups: setLanguage matches language codes and
            // overwrites, then setLanguageByField matches field names and fills only empty fields.
            // For key "en", both match, so setLanguage sets en and the second call then finds it
            // filled. For key "zh", only the second call matches, so zh is set only if it was
            // empty. For "zh-cn", only the first call matches.
            setLanguage(langInfo.getKey(), langInfo.getValue());
            setLanguageByField(langInfo.getKey(), langInfo.getValue());
        }
    }

    private void setLanguageByField(String key,String text){
        // A null key or text returns at once; an empty text can still be written, but only into a
        // field that is already empty.
        if (key == null || text == null){
            return;
        }

        // Cases use field names ("zh", "hk", "in", "kr"), not the language codes used by
        // setLanguage, and each one writes only when that field is null or empty.
        switch (key){
            case "zh":
                if(TextUtils.isEmpty(zh)) {
                    zh = text;
                }
                break;
            case "hk":
                if(TextUtils.isEmpty(hk)) {
                    hk = text;
                }
                break;
            case "en":
                if(TextUtils.isEmpty(en)) {
                    en = text;
                }
                break;
            case "th":
                if(TextUtils.isEmpty(th)) {
                    th = text;
                }
                break;
            case "ja":
                if(TextUtils.isEmpty(ja)) {
                    ja = text;
                }
                break;
            case "in":
                if(TextUtils.isEmpty(in)) {
                    in = text;
                }
                break;
            case "kr":
                if(TextUtils.isEmpty(kr)) {
                    kr = text;
                }
                break;
            case "hu":
                if(TextUtils.isEmpty(hu)) {
                    hu = text;
                }
                break;
            case "ru":
                if(TextUtils.isEmpty(ru)) {
                    ru = text;
                }
                break;
            case "ms":
                if(TextUtils.isEmpty(ms)){
                    ms = text;
                }
                break;
            case "vi":
                if(TextUtils.isEmpty(vi)){
                    vi = text;
                }
                break;
            case "si":
                if(TextUtils.isEmpty(si)){
                    si = text;
                }
                break;
            case "ta":
                if(TextUtils.isEmpty(ta)){
                    ta = text;
                }
                break;
            case "ug":
                if(TextUtils.isEmpty(ug)){
                    ug = text;
                }
                break;
            case "fr":
                if(TextUtils.isEmpty(fr)){
                    fr = text;
                }
                break;
            case "es":
                if(TextUtils.isEmpty(es)){
                    es = text;
                }
                break;
            case "it":
                if(TextUtils.isEmpty(it)){
                    it = text;
                }
                break;
            case "ar":
                if(TextUtils.isEmpty(ar)){
                    ar = text;
                }
                break;
            case "de":
                if(TextUtils.isEmpty(de)){
                    de = text;
                }
                break;
            case "uz":
                if(TextUtils.isEmpty(uz)){
                    uz = text;
                }
                break;
            case "pt":
                if(TextUtils.isEmpty(pt)){
                    pt = text;
                }
                break;
            case "bn":
                if(TextUtils.isEmpty(bn)){
                    bn = text;
                }
                break;
            case "km":
                if(TextUtils.isEmpty(km)){
                    km = text;
                }
                break;
        }
    }

    public enum LanguageType {

        /**
         * The display name is read from a string resource once, when the enum is loaded. Its
         * language code is "" and it has no locale keys, so the static maps and
         * fillMissingLanguagesFrom leave it out.
         */
        DEFAULT(I18nUtils.getString(R.string.gen_sui_xi_tong), ""),

        LANGUAGE_ZH("简体中文(zh_CN)", "zh-cn", "zh_CN"),
        LANGUAGE_HK("繁體中文(zh_TW)", "zh-ft", "zh_TW", "zh_HK"),
        LANGUAGE_EN("English(en_US)", "en", "en_US", "en_GB"),
        LANGUAGE_TH("ไทย(th_TH)", "th", "th_TH"),
        LANGUAGE_JA("日本語(ja_JP)", "ja", "ja_JP"),
        LANGUAGE_IN("Bahasa Indonesia(id_ID)", "id", "id_ID", "in_ID"),
        LANGUAGE_KR("한국어(ko_KR)", "ko", "ko_KR"),
        LANGUAGE_HU("Magyar(hu_HU)", "hu", "hu_HU"),
        LANGUAGE_RU("Русский(ru_RU)", "ru", "ru_RU"),
        LANGUAGE_MS("Bahasa Melayu(ms_MY)", "ms", "ms_MY"),
        LANGUAGE_VI("Tiếng Việt(vi_VN)", "vi", "vi_VN"),
        LANGUAGE_SI("සිංහල(si_LK)", "si", "si_LK"),
        LANGUAGE_TA("தமிழ்(ta_LK)", "ta", "ta_LK"),
        LANGUAGE_UG("ئۇيغۇرچە(ug_CN)", "ug", "ug_CN"),
        LANGUAGE_FR("Français(fr_FR)", "fr", "fr_FR"),
        LANGUAGE_ES("Español(es_ES)", "es", "es_ES"),
        LANGUAGE_IT("Italiano(it_IT)", "it", "it_IT"),
        LANGUAGE_AR("العربية(ar_SA)", "ar", "ar_SA"),
        LANGUAGE_DE("Deutsch(de_DE)", "de", "de_DE"),
        LANGUAGE_UZ("O'zbek(uz_UZ)", "uz", "uz_UZ"),
        LANGUAGE_PT("Português(pt_PT)", "pt", "pt_PT", "pt_BR"),
        LANGUAGE_BN("বাংলা(bn_BD)", "bn", "bn_BD", "bn_IN"),
        LANGUAGE_KM("\u1797\u17b6\u179f\u17b6\u1781\u17d2\u1798\u17c2\u179a(km_KH)", "km", "km_KH");

        /**
         * Label shown for the language, ending in its main locale key.
         */
        public String languageName;
        /**
         * Code used by setLanguage and getLanguage, for example "zh-ft".
         */
        public String language;
        /**
         * Locale strings that map to this code, main one first; a constant given no keys gets an
         * empty array, not null.
         */
        public String[] languageKeys;

        /**
         * Maps each locale key to its code, for example both "zh_TW" and "zh_HK" to "zh-ft". If
         * two constants listed the same key, the later one would win.
         */
        private static final Map<String, String> BY_LANGUAGE_KEY = new HashMap<>();
        /**
         * Maps each code to its first locale key, for example "en" to "en_US".
         */
        private static final Map<String, String> PRIMARY_LANGUAGE_KEY_BY_LANGUAGE = new HashMap<>();

        static {
            // These static maps are declared above this block, so they already exist when it runs,
            // and every constant is built by then.
            LanguageType[] languageTypes = LanguageType.values();
            for (LanguageType languageType : languageTypes) {
                if (languageType.languageKeys != null) {
                    for (String languageKey : languageType.languageKeys) {
                        BY_LANGUAGE_KEY.put(languageKey, languageType.language);
                    }
                }
                if (!TextUtils.isEmpty(languageType.language)
                        && languageType.languageKeys != null
                        && languageType.languageKeys.length > 0) {
                    // Only the first key is kept, so "pt" maps to "pt_PT" and not "pt_BR".
                    PRIMARY_LANGUAGE_KEY_BY_LANGUAGE.put(languageType.language, languageType.languageKeys[0]);
                }
            }
        }

        LanguageType(String languageName, String language, String... languageKeys) {
            this.languageName = languageName;
            this.language = language;
            this.languageKeys = languageKeys;
        }

        public static String getLanguageByKey(String languageKey) {
            if (languageKey == null) {
                // Null and unknown keys both give "", never null.
                return "";
            }
            String mapped = BY_LANGUAGE_KEY.get(languageKey);
            return mapped != null ? mapped : "";
        }

        public String getPrimaryLanguageKey() {
            // Gives "" for DEFAULT, which has no keys.
            return languageKeys != null && languageKeys.length > 0 ? languageKeys[0] : "";
        }

        public static String getPrimaryLanguageKeyByLanguage(String language) {
            if (language == null) {
                // Gives "" for null, for DEFAULT's empty code and for any unknown code.
                return "";
            }
            String mapped = PRIMARY_LANGUAGE_KEY_BY_LANGUAGE.get(language);
            return mapped != null ? mapped : "";
        }
    }


    /**
     * Values that the model's type field is compared against; isGoodsSearchType tests GOODS_NAME
     * and GOODS_DESC.
     */
    public interface LanguageInfoType {
        int GOODS_TYPE = 1;
        int GOODS_NAME = 2;
        int GOODS_SPEC_NAME = 3;
        int GOODS_DESC = 4;
        int GOODS_UNIT = 5;
        int SPEC_NAME = 6;
        int SPEC_DETAIL_NAME = 7;

    }
}
