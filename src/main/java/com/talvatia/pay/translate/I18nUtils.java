/*
 * Keeps the app's language state and reads localized text. init stores an application context and
 * the saved locale, and saveLanguage and removeSavedLanguage keep the in-memory settingLocale and
 * a JSON entry in SharedPreferences in step. The language checks, the date formatters and
 * getCurrentLanguageConfigItem read settingLocale first and fall back to Locale.getDefault() or
 * the context's configuration when it is null. updateLocale switches the default locale, the
 * caller's context and the stored context together. getUniString serves strings in any locale
 * through a cache of per-locale contexts, and every getString variant throws IllegalStateException
 * until init has run.
 */
package com.talvatia.pay.translate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson2.JSON;
import com.talvatia.translateLib.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多语言工具类，提供多语言相关的工具方法
 */

public class I18nUtils {

    //语言记忆的key
    private static final String KEY_LANGUAGE = "language_key";
    /**
     * SharedPreferences file holding one JSON entry under KEY_LANGUAGE; saveLanguage,
     * getSavedLanguage and removeSavedLanguage all open it in private mode.
     */
    private static final String PREF_NAME = "language_pref";

    /**
     * Keyed by Locale.toLanguageTag(), for example "zh-TW", and holds a context built from
     * appContext with that locale; both getUniString overloads only ever add entries here.
     */
    private static final Map<String, Context> localeContextCache = new HashMap<>();

    // 上下文引用
    private static Context appContext;

    private static final String UG_FONT_ASSET_PATH = "fonts/UKIJ Tuz Tom.ttf";
    /**
     * Stays null until a load succeeds, so a failed load is tried again on the next call.
     */
    private static Typeface ugTypeface = null;

    public static Typeface getAppTypeface(Context context) {
        // 仅当应用语言为维吾尔语时提供该字体
        if (I18nUtils.isUyghur()) {
            // Loaded lazily on first use while the language is Uyghur, then reused for all later
            // calls.
            if (ugTypeface == null) {
                try {
                    ugTypeface = Typeface.createFromAsset(context.getAssets(), UG_FONT_ASSET_PATH);
                } catch (Exception e) {
                    // 加载字体失败时返回 null，由调用方决定如何回退
                    e.printStackTrace();
                }
            }
            // Can still be null here if createFromAsset threw.
            return ugTypeface;
        }
        // Other languages get null, which applyFontToView treats as "leave the fonts unchanged".
        return null;
    }

    public static void applyFontToView(View v, Context context) {
        // A null view or context is ignored rather than thrown on.
        if (v == null || context == null) return;
        // 仅当应用语言为维吾尔语时应用字体
        Typeface tf = getAppTypeface(context);
        // Null means the language is not Uyghur or the asset failed to load; either way no view is
        // touched.
        if (tf == null) return;

        applyTypefaceToTree(v, tf);
    }

    /**
     * Depth-first walk: a ViewGroup recurses into each child, and any TextView, including
     * subclasses such as Button and EditText, gets the typeface. Other leaf views are skipped.
     */
    private static void applyTypefaceToTree(View v, Typeface tf) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                applyTypefaceToTree(child, tf);
            }
        } else if (v instanceof TextView) {
            TextView tv = (TextView) v;
            tv.setTypeface(tf);
        }
    }

    public static boolean isUyghur() {
        // Prefix match through isTargetLanguage, so the in-app choice wins over the system locale.
        return isTargetLanguage("ug");
    }

    /**
     * 初始化多语言管理，需在Application中调用
     * @param context 上下文，建议传入Application
     */
    public static void init(Context context) {
        // Every getString and getUniString reads this context; updateLocale later replaces it with
        // a context that carries the chosen locale.
        appContext = context.getApplicationContext();
        // DEFAULT is built with an empty name, so its label is filled from resources here and
        // refreshed in updateLocale to follow the active language.
        LanguageConfigItem.DEFAULT.languageName = getString(R.string.gen_sui_xi_tong);
        //获取记忆的语言
        settingLocale = getSavedLanguage(context);
    }

    /**
     * The user's chosen locale; null means "follow the system", which makes every language check
     * fall back to Locale.getDefault().
     */
    private static Locale settingLocale = null;
    //保存语言
    public static void saveLanguage(Context context, Locale language) {
        // The in-memory value changes at once, while apply() writes the preference asynchronously.
        settingLocale = language;
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        HashMap<String, String> map = new HashMap<>();
        // Example: Locale("in","ID") is stored as {"language":"id","country":"ID"}. This matches
        // loadLanguageMap and isSame, which treat in and id alike.
        String languageCode = language.getLanguage();
        // 印尼语统一保存为 id
        if ("in".equals(languageCode)) {
            languageCode = "id";
        }
        map.put("language", languageCode);
        map.put("country", language.getCountry());
        // Written with fastjson2 and read back with org.json in getSavedLanguage; both handle this
        // flat two-key object.
        String languageJson = JSON.toJSONString(map);
        sp.edit().putString(KEY_LANGUAGE, languageJson).apply();
    }
    
    //获取记忆的语言
    private static Locale getSavedLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String languageJson = sp.getString(KEY_LANGUAGE, null);
        // A missing key returns null. Malformed JSON, or JSON missing either field, makes
        // getString throw JSONException and also yields null.
        if (languageJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(languageJson);
                return new Locale(jsonObject.getString("language"), jsonObject.getString("country"));
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 清除保存的语言设置，回退到系统语言
     * @param context 上下文
     */
    public static void removeSavedLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Clears both the stored entry and the field, so later checks follow the system locale
        // again.
        sp.edit().remove(KEY_LANGUAGE).apply();
        settingLocale = null;
    }

    /**
     * 获取APP设置的语言，settingLocale为空时，返回保存的语言
     */
    public static Locale getSettingLocale(Context context) {
        // The in-memory value wins. When it is null, the preference file is read again on every
        // call.
        if (settingLocale != null) {
            return settingLocale;
        }
        return getSavedLanguage(context);
    }

    public static Locale getSettingLocale() {
        // Unlike the overload above, it never reads storage. It returns null before init finds a
        // saved value and after removeSavedLanguage.
        return settingLocale;
    }

    public static Locale getCurrentLocale() {
        // Reads the locale from appContext's configuration, so it throws NullPointerException if
        // init has not run.
        return appContext.getResources().getConfiguration().locale;
    }

    public static Context updateLocale(Context context, Locale locale) {
        // Setting the default locale also moves the fallbacks in isTargetLanguage,
        // getUniString(int) and getLanguageStr to the new locale.
        Locale.setDefault(locale);
        Context resultContext = context;
        // Copies the current configuration so the live one is not edited before it is applied.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Derives the layout direction from the locale, giving right-to-left layouts for Arabic
        // and Uyghur.
        configuration.setLayoutDirection(locale);
        // On API 24 and above, the locale lives only in the returned context, so callers must use
        // the return value. Below that, the existing resources are updated in place and the same
        // context comes back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resultContext = context.createConfigurationContext(configuration);
        } else {
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
        // Also rebuilds the stored context so getString returns text in the new language; this
        // step is skipped when init has not run.
        if (appContext != null) {
            Context applicationContext = appContext.getApplicationContext();
            if (applicationContext == null) {
                applicationContext = appContext;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                appContext = applicationContext.createConfigurationContext(configuration);
            } else {
                applicationContext.getResources().updateConfiguration(configuration, applicationContext.getResources().getDisplayMetrics());
                appContext = applicationContext;
            }
            // Re-reads the DEFAULT label from the updated context so it shows in the new language.
            LanguageConfigItem.DEFAULT.languageName = getString(R.string.gen_sui_xi_tong);
        }


        return resultContext;
    }

    public static String getString(int resId) {
        if (appContext == null) {
            throw new IllegalStateException("I18nUtils is not initialized. Call I18nUtils.init(context) first.");
        }
        return appContext.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        if (appContext == null) {
            throw new IllegalStateException("I18nUtils is not initialized. Call I18nUtils.init(context) first.");
        }
        return appContext.getString(resId, formatArgs);
    }

    /**
     * Unlike the overloads above, this one goes through the per-locale cache in getUniString
     * instead of appContext.
     */
    public static String getString(int resId, Locale locale) {
        if (appContext == null) {
            throw new IllegalStateException("I18nUtils is not initialized. Call I18nUtils.init(context) first.");
        }
        return getUniString(resId, locale);
    }

    /**
     * 获取指定资源ID的字符串，使用应用的默认Locale
     * @param resId 资源ID
     * @return 字符串，如果无效则返回空字符串
     */
    public static String getUniString(int resId) {
        // Ids of zero or below return "" instead of failing; valid ids use Locale.getDefault(),
        // which updateLocale sets.
        if (resId <= 0) {
            return "";
        }
        return getString(resId, Locale.getDefault());
    }

    // 获取指定Locale的格式化字符串
    public static String getUniString(int resId, Locale locale, Object... formatArgs) {
        if (appContext == null) {
            throw new IllegalStateException("I18nUtils is not initialized. Call I18nUtils.init(context) first.");
        }
        if (resId <= 0) {
            return "";
        }
        // A null locale also yields "" rather than an exception.
        if (locale == null) {
            return "";
        }
        // Example: Locale("zh","TW") gives "zh-TW". The first call builds and caches a context,
        // and later calls with that tag reuse it.
        final String languageTag = locale.toLanguageTag();
        Context targetContext = localeContextCache.get(languageTag);
        if (targetContext == null) {
            // The cached context copies appContext's configuration as it stands when the entry is
            // first created.
            Configuration configuration = new Configuration(appContext.getResources().getConfiguration());
            configuration.setLocale(locale);
            targetContext = appContext.createConfigurationContext(configuration);
            localeContextCache.put(languageTag, targetContext);
        }
        // formatArgs fill the placeholders of the localized format string.
        return targetContext.getString(resId, formatArgs);
    }

    /**
     * 获取指定资源ID的字符串，使用指定的Locale
     * @param resId 资源ID
     * @param locale 语言Locale
     * @return 字符串，如果无效则返回空字符串
     */
    public static String getUniString(int resId, Locale locale) {
        if (appContext == null) {
            throw new IllegalStateException("I18nUtils is not initialized. Call I18nUtils.init(context) first.");
        }
        if (resId <= 0) {
            return "";
        }
        if (locale == null) {
            return "";
        }
        final String languageTag = locale.toLanguageTag();
        Context targetContext = localeContextCache.get(languageTag);
        if (targetContext == null) {
            Configuration configuration = new Configuration(appContext.getResources().getConfiguration());
            configuration.setLocale(locale);
            targetContext = appContext.createConfigurationContext(configuration);
            localeContextCache.put(languageTag, targetContext);
        }
        return targetContext.getString(resId);
    }
    public static boolean isChineseLocale() {
        return  isTargetLanguage("zh");
    }
    public static boolean isJP() {
        return  isTargetLanguage("ja");
    }

    public static boolean isEN() {
        return  isTargetLanguage("en");
    }
    public static boolean isTW() {
        // Needs a language starting with "zh" and a country of exactly "TW", so zh_HK and zh_CN
        // return false.
        if (settingLocale != null) {
            return settingLocale.getLanguage().startsWith("zh") && settingLocale.getCountry().equals("TW");
        }
        return Locale.getDefault().getLanguage().startsWith("zh") && Locale.getDefault().getCountry().equals("TW");
    }
    public static boolean isIndonesia() {
        // Matches only the legacy code "in"; isIndonesiaLang below accepts "id" as well.
        return isTargetLanguage("in");
    }

    public static boolean isMalay() {
        return isTargetLanguage("ms");
    }
    public static boolean isIndonesiaLang() {
        return isTargetLanguage("in") || isTargetLanguage("id");
    }

    public static boolean isMinPad() {
        return isIndonesia();
    }

    /**
     * 检查当前语言是否匹配目标语言
     * @param language 目标语言代码
     * @return 是否匹配
     */
    private static boolean isTargetLanguage(String language) {
        // Uses a prefix match, so "zh" matches both zh_CN and zh_TW, and the region is ignored.
        if (settingLocale != null) {
            return settingLocale.getLanguage().startsWith(language);
        }
        return Locale.getDefault().getLanguage().startsWith(language);
    }

    /**
     * One-entry memo holding the last "language_country" key and its mapped result.
     */
    private static Pair<String, String> languageStrPair = new Pair<>("","");
    public static String getLanguageStr() {
        // Reads Locale.getDefault() only, not settingLocale, so it follows updateLocale's
        // setDefault call.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();

        // 创建参数key
        String paramKey = language + "_" + country;
        // A repeated key returns the memoized value without rebuilding the map.
        if (TextUtils.equals(languageStrPair.first, paramKey)) {
            return languageStrPair.second;
        }

        // 语言代码映射表
        Map<String, String> languageMap = loadLanguageMap();
        String languageStr = "zh_CN"; // 默认值
        // If the language or country is empty, no lookup happens and "zh_CN" stays. Example: a
        // locale with language "en" and no country gives "zh_CN".
        if (!language.isEmpty() && !country.isEmpty() && !languageMap.isEmpty()) {
            // 先尝试完整匹配
            languageStr = languageMap.get(language + "_" + country);
            // 如果完整匹配失败，尝试只用语言代码匹配
            if (TextUtils.isEmpty(languageStr)) {
                languageStr = languageMap.get(language + "_");
            }
            // 如果都匹配失败，返回默认值
            if (TextUtils.isEmpty(languageStr)) {
                languageStr = "zh_CN";
            }
        }
        // The default result is memoized too, so the same locale gives the same answer without
        // another lookup.
        languageStrPair = new Pair<>(paramKey, languageStr);

        return languageStr;
    }

    public static String getTemplateLanguageStr(String languageKey) {
        try {
            // 构建资源 ID（基于 strings.xml 中的键名）
            Resources resources = appContext.getResources();
            // Looks up a string resource by its key name; getIdentifier returns 0 when no resource
            // has that name.
            int resId = resources.getIdentifier(languageKey, "string", appContext.getPackageName());

            // 如果找到对应的资源 ID，返回字符串；否则返回原键名
            return resId != 0 ? appContext.getString(resId) : languageKey;
        } catch (Exception e) {
            // Any exception, including a NullPointerException from a null appContext, is caught
            // and the key itself comes back.
            e.printStackTrace();
            return languageKey; // 出现异常时返回原键名
        }
    }

    private static Map<String, String> loadLanguageMap() {
        // Rebuilt on each call, which happens only on a memo miss in getLanguageStr. Keys ending
        // in "_" are the language-only fallbacks.
        Map<String, String> languageMap = new HashMap<>();

        // 支持从 Locale 中获取的各种语言代码组合
        languageMap.put("zh_", "zh_CN");
        languageMap.put("zh_CN", "zh_CN");
        languageMap.put("zh_TW", "zh_TW");
        languageMap.put("zh_HK", "zh_HK");

        languageMap.put("en_", "en_US");
        languageMap.put("en_US", "en_US");

        languageMap.put("ja_", "ja_JP");
        languageMap.put("ja_JP", "ja_JP");

        languageMap.put("th_", "th_TH");
        languageMap.put("th_TH", "th_TH");

        languageMap.put("id_", "id_ID");
        // The legacy code "in" maps to the same result as "id", both as a fallback and with ID.
        languageMap.put("in_", "id_ID"); // 印尼旧代码
        languageMap.put("id_ID", "id_ID");
        languageMap.put("in_ID", "id_ID");

        languageMap.put("ko_", "ko_KR");
        languageMap.put("ko_KR", "ko_KR");

        languageMap.put("fr_", "fr_FR");
        languageMap.put("fr_FR", "fr_FR");

        languageMap.put("de_", "de_DE");
        languageMap.put("de_DE", "de_DE");

        languageMap.put("es_", "es_ES");
        languageMap.put("es_ES", "es_ES");

        languageMap.put("it_", "it_IT");
        languageMap.put("it_IT", "it_IT");

        languageMap.put("pt_", "pt_PT");
        languageMap.put("pt_PT", "pt_PT");
        // Brazilian Portuguese keeps its own value, while any other pt region falls back to pt_PT.
        languageMap.put("pt_BR", "pt_BR");

        languageMap.put("nl_", "nl_NL");
        languageMap.put("nl_NL", "nl_NL");

        languageMap.put("ru_", "ru_RU");
        languageMap.put("ru_RU", "ru_RU");

        languageMap.put("ar_", "ar_SA");
        languageMap.put("ar_SA", "ar_SA");

        languageMap.put("ms_", "ms_MY");
        languageMap.put("ms_MY", "ms_MY");

        languageMap.put("vi_", "vi_VN");
        languageMap.put("vi_VN", "vi_VN");

        languageMap.put("hi_", "hi_IN");
        languageMap.put("hi_IN", "hi_IN");

        languageMap.put("tr_", "tr_TR");
        languageMap.put("tr_TR", "tr_TR");

        languageMap.put("si_", "si_LK"); // 斯里兰卡
        languageMap.put("si_LK", "si_LK");

        languageMap.put("ta_", "ta_LK"); // 斯里兰卡
        languageMap.put("ta_LK", "ta_LK");

        languageMap.put("hu_", "hu_HU"); // 匈牙利
        languageMap.put("hu_HU", "hu_HU");

        languageMap.put("ug_", "ug_CN"); // 维吾尔语（中国）
        languageMap.put("ug_CN", "ug_CN");

        languageMap.put("bn_", "bn_BD"); // 孟加拉语（孟加拉国）
        languageMap.put("bn_BD", "bn_BD");

        languageMap.put("km_", "km_KH"); // 柬埔寨语
        languageMap.put("km_KH", "km_KH");

        languageMap.put("lo_", "lo_LA"); // 老挝语
        languageMap.put("lo_LA", "lo_LA");

        // 乌兹别克斯坦
        languageMap.put("uz_", "uz_UZ");
        languageMap.put("uz_UZ", "uz_UZ");
        return languageMap;
    }

    /**
     * Each entry holds a display name, a subtitle resource, a flag, and the language and country
     * codes. All fields are public and mutable; init and updateLocale rewrite
     * DEFAULT.languageName.
     */
    public enum LanguageConfigItem {
        // 语言和国旗的对应关系（1.显示名称 2.语言副标题 3.国旗图标 4.语言码 5.国家码）
        DEFAULT("",R.string.lang_subtitle_default, "🌐", "", ""),
        CN("简体中文",R.string.lang_subtitle_cn, "🇨🇳", "zh", "CN"),
        /**
         * zh/TW makes isSame match zh_TW locales, and getLanguageByCode maps zh_HK codes to this
         * same pair.
         */
        CN_TW("繁體中文",R.string.lang_subtitle_tw,"🇨🇳","zh","TW"),
        EN("English",R.string.lang_subtitle_en,"🇺🇸","en","US"),
        TH("ไทย",R.string.lang_subtitle_th,"🇹🇭", "th","TH"),
        JP("日本語",R.string.lang_subtitle_jp,"🇯🇵", "ja","JP"),
        ID("Bahasa Indonesia",R.string.lang_subtitle_id, "🇮🇩", "id","ID"),
        RU("Русский",R.string.lang_subtitle_ru,"🇷🇺","ru","RU"),
        VI("Tiếng Việt",R.string.lang_subtitle_vi,"🇻🇳", "vi","VN"),
        KR("한국어",R.string.lang_subtitle_kr,"🇰🇷", "ko","KR"),
        MS("Bahasa Melayu",R.string.lang_subtitle_ms,"🇲🇾", "ms","MY"),
        SI("සිංහල",R.string.lang_subtitle_si,"🇱🇰", "si","LK"),
        TA("தமிழ்",R.string.lang_subtitle_ta,"🇱🇰", "ta","LK"),
        HU("Magyar",R.string.lang_subtitle_hu,"🇭🇺", "hu","HU"),
        UG("ئۇيغۇرچە",R.string.lang_subtitle_ug,"🇨🇳", "ug","CN"),
        DE("Deutsch",R.string.lang_subtitle_de,"🇩🇪", "de","DE"),
        ES("Español",R.string.lang_subtitle_es,"🇪🇸", "es","ES"),
        IT("Italiano",R.string.lang_subtitle_it,"🇮🇹", "it","IT"),
        AR("العربية",R.string.lang_subtitle_ar,"🇸🇦", "ar","SA"),
        UZ("O'zbek",R.string.lang_subtitle_uz, "🇺🇿","uz","UZ"),
        FR("Français",R.string.lang_subtitle_fr, "🇫🇷","fr","FR"),
        PT("Português",R.string.lang_subtitle_pt,"🇵🇹", "pt","PT"),
        BN("বাংলা",R.string.lang_subtitle_bn,"🇧🇩", "bn","BD"),
        KM("ភាសាខ្មែរ",R.string.lang_subtitle_km,"🇰🇭", "km","KH"),
        LO("ພາສາລາວ",R.string.lang_subtitle_lo,"🇱🇦", "lo","LA");

        // 语言名称
        public String languageName;
        // 语言副标题
        public int subtitleId;
        //国旗图标
        public String iconText;
        //语言代码
        public String language;
        //国家代码
        public String country;

        LanguageConfigItem(String languageName,int subtitleId, String iconText,String language,String country) {
            this.languageName = languageName;
            this.subtitleId = subtitleId;
            this.iconText = iconText;
            this.language = language;
            this.country = country;
        }
        /**
         * Needs the language and the country to be equal, so DEFAULT matches only a locale with an
         * empty language and an empty country.
         */
        public boolean isSame(Locale locale) {
            String targetLanguage = locale.getLanguage();
            // 兼容印尼 in/id 双编码，统一按 id 比较
            if ("in".equals(targetLanguage)) {
                targetLanguage = "id";
            }
            return language.equals(targetLanguage) && country.equals(locale.getCountry());
        }
    }

    /**
     * Uses the in-memory choice, or else appContext's configuration, which needs init to have run.
     * It does an exact pass, then a language-only pass in declaration order, so zh_HK gives CN and
     * en_GB gives EN. It returns DEFAULT when nothing matches.
     */
    public static LanguageConfigItem getCurrentLanguageConfigItem() {
        Locale locale = getSettingLocale();
        if (locale == null) {
            locale = getCurrentLocale();
        }

        // 优先查找完全匹配的配置项
        for (LanguageConfigItem item : LanguageConfigItem.values()) {
            if (item.isSame(locale)) {
                return item;
            }
        }
        String targetLanguage = locale.getLanguage();
        // 兼容印尼 in/id 双编码，统一按 id 匹配
        if ("in".equals(targetLanguage)) {
            targetLanguage = "id";
        }
        // 若国家码不一致时，按语言码做兜底匹配
        for (LanguageConfigItem item : LanguageConfigItem.values()) {
            // Skips entries with an empty language, so DEFAULT is reached only through the final
            // return.
            if (!TextUtils.isEmpty(item.language) && item.language.equals(targetLanguage)) {
                return item;
            }
        }

        return LanguageConfigItem.DEFAULT;
    }

    public static Locale getLanguageByCode(String code) {
        // An empty or null code returns the current default locale.
        if (TextUtils.isEmpty(code)) {
            return Locale.getDefault();
        }
        
        // Compared case-insensitively, so "ZH-FT", "zh_tw" and "zh_HK" all give zh_TW.
        if ("zh-ft".equalsIgnoreCase(code) || "zh_TW".equalsIgnoreCase(code) || "zh_HK".equalsIgnoreCase(code)) {
            return new Locale("zh", "TW");
        }
        if ("zh-cn".equalsIgnoreCase(code) || "zh_CN".equalsIgnoreCase(code)) {
            return new Locale("zh", "CN");
        }
        for (LanguageConfigItem item : LanguageConfigItem.values()) {
            if (TextUtils.isEmpty(item.language)) continue;
            // Case-sensitive prefix match in declaration order; for example "zh-hans" hits CN
            // first and gives zh_CN, and "en-US" gives en_US.
            if (code.startsWith(item.language)) {
                return new Locale(item.language, item.country);
            }
        }
        return Locale.getDefault();
    }

    public static String formatTime(Date date) {
        if (date == null) return "";
        Locale locale = getFormatLocale();
        // Time of day in the medium style of the chosen or default locale.
        return DateFormat.getTimeInstance(DateFormat.MEDIUM, locale).format(date);
    }
    
    public static String formatDate(Date date) {
        if (date == null) return "";
        Locale locale = getFormatLocale();
        String lang = locale.getLanguage();
        // "MMM d" gives a short month name and day, such as "Mar 5" in English; Chinese and
        // Japanese use month and day numbers with 月 and 日.
        String pattern = "MMM d";
        if (lang.startsWith("zh") || lang.startsWith("ja")) {
            pattern = "M月d日";
        }
        return new SimpleDateFormat(pattern, locale).format(date);
    }
    
    private static Locale getFormatLocale() {
        // The in-app choice wins over the system default, without reading storage.
        Locale locale = getSettingLocale();
        return locale != null ? locale : Locale.getDefault();
    }
    public static void initTicketLanguage(){
    }
}
