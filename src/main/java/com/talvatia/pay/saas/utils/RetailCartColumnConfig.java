/*
 * Holds the show or hide state for nine retail cart columns, each with a key, a localized title
 * and a default. The constructor builds the columns in a fixed order and then loads the saved
 * state. save writes every flag into one JSON object under a single preference key. load reads
 * that JSON, falls back to a per-column preference with the prefix for any key it lacks, and uses
 * the column default after that.
 */
package com.talvatia.pay.saas.utils;

import android.view.View;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 零售下单购物车表头及各表头显示配置
 */
public class RetailCartColumnConfig {
    public static final String PRODUCT_NAME = "product_name";
    public static final String BAR_CODE = "bar_code";
    public static final String COUNT = "count";
    public static final String STOCK = "stock";
    public static final String UNIT = "unit";
    public static final String PRICE = "price";
    public static final String MEMBER_PRICE = "member_price";
    public static final String SIMPLE_PRICE = "simple_price";
    public static final String TOTAL = "total";
    private static final String SP_PREFIX = "retail_cart_column_";

    /**
     * The list order is the column order that getColumns returns. That live list is handed out, so
     * a caller that changes show affects this config directly and still has to call save to
     * persist it.
     */
    private final List<Column> columns = new ArrayList<>(9);

    public RetailCartColumnConfig() {
        columns.add(new Column(PRODUCT_NAME, I18nUtils.getString(R.string.product), true));
        // Bar code is the only column that is hidden by default.
        columns.add(new Column(BAR_CODE, I18nUtils.getString(R.string.tiao_ma_1), false));
        columns.add(new Column(COUNT, I18nUtils.getString(R.string.count), true));
        columns.add(new Column(STOCK, I18nUtils.getString(R.string.search_stock), true));
        columns.add(new Column(UNIT, I18nUtils.getString(R.string.dan_wei), true));
        columns.add(new Column(PRICE, I18nUtils.getString(R.string.yuan_jia), true));
        columns.add(new Column(MEMBER_PRICE, I18nUtils.getString(R.string.hui_yuan_jia), true));
        columns.add(new Column(SIMPLE_PRICE, I18nUtils.getString(R.string.xian_jia), true));
        columns.add(new Column(TOTAL, I18nUtils.getString(R.string.xiao_ji), true));
        load();
    }

    public List<Column> getColumns() {
        return columns;
    }

    public boolean isShow(String key) {
        for (Column column : columns) {
            if (column.key.equals(key))
                return column.show;
        }
        // An unknown key counts as shown.
        return true;
    }

    /**
     * An unknown key is ignored. Changes stay in memory until save is called.
     */
    public void setShow(String key, boolean show) {
        for (Column column : columns) {
            if (column.key.equals(key)) {
                column.show = show;
                return;
            }
        }
    }

    public void save() {
        JSONObject object = new JSONObject();
        for (Column column : columns) {
            try {
                object.put(column.key, column.show);
            } catch (Exception ignored) {
            }
        }
        SharedPreferencesUtil.put("retail_cart_column_config", object.toString());
    }

    private void load() {
        // An empty or malformed value makes the JSONObject constructor throw, so object stays null
        // and every column uses the per-column fallback.
        String json = SharedPreferencesUtil.get("retail_cart_column_config", "");
        JSONObject object = null;
        try {
            object = new JSONObject(json);
        } catch (Exception ignored) {
        }
        for (Column column : columns) {
            if (object != null && object.has(column.key))
                column.show = object.optBoolean(column.key, column.defaultShow);
            else
                column.show = SharedPreferencesUtil.get(SP_PREFIX + column.key, column.defaultShow);
        }
    }

    public static void apply(View view, boolean show) {
        if (view != null)
            view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static class Column {
        public final String key;
        public final String title;
        public final boolean defaultShow;
        public boolean show;

        Column(String key, String title, boolean defaultShow) {
            this.key = key;
            this.title = title;
            this.defaultShow = defaultShow;
            this.show = defaultShow;
        }
    }
}
