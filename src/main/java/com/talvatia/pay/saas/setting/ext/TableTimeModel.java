/*
 * Turns the shop's dining-duration setting, a JSON list of minutes, into selectable options that
 * hold milliseconds and a localized label.
 */
package com.talvatia.pay.saas.setting.ext;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开台用餐时长：timeValue 毫秒，timeName 显示的名称
 */
public class TableTimeModel {
    public long timeValue;
    public String timeName;
    /**
     * Being transient, the UI selection is left out when Gson writes this model as JSON.
     */
    public transient boolean selected;

    public TableTimeModel(long timeValue, String timeName) {
        this.timeValue = timeValue;
        this.timeName = timeName;
    }

    /**
     * 分钟数的显示名称，如 90 -> "90分钟"
     */
    public static String minutesToName(long minutes) {
        return minutes + I18nUtils.getString(R.string.minute);
    }

    /**
     * 门店设置的用餐时长列表（JSON 数组，每项为分钟数），空时为空列表
     */
    public static List<TableTimeModel> getTableTimeList(String json) {
        List<TableTimeModel> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        List<Long> minutes = ObjectJsonMapper.parseJsonList(json, new TypeToken<List<Long>>() {
        });
        // A null parse result leaves the list empty.
        if (minutes != null) {
            for (Long minute : minutes) {
                // Null, zero and negative entries are dropped, and each kept minute count is
                // stored as milliseconds, e.g. 90 becomes 5,400,000.
                if (minute != null && minute > 0) {
                    list.add(new TableTimeModel(minute * 60000L, minutesToName(minute)));
                }
            }
        }
        return list;
    }
}
