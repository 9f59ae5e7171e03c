/*
 * Dialog with up to six wheels for year, month, day, hour, minute and second, all editing one
 * Calendar, selectedTime, which is kept between beginTime and endTime. show parses the start
 * value, clamps it into the range, zeroes the fields that are hidden and rebuilds every wheel;
 * each wheel selection writes its field and rebuilds only the wheels below it, since higher fields
 * decide the range of lower ones. Confirm passes selectedTime in milliseconds to the callback.
 * Changes to precise time or seconds take effect at the next show.
 */
package com.talvatia.pay.saas.views.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.databinding.DialogDatePickerBinding;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期时间选择弹窗：在起止时间范围内用滚轮选年、月、日，可选时、分、秒；确认后回调所选的时间戳。
 */
public class CustomDatePicker {
    /**
     * Calendar fields in wheel order; a wheel's index in pickers and units is its level here, and
     * levels 0 and 1 are year and month.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Callback callback;
    private final Calendar beginTime = Calendar.getInstance();
    private final Calendar endTime = Calendar.getInstance();
    private final Calendar selectedTime = Calendar.getInstance();
    private final Dialog dialog;
    private final DialogDatePickerBinding binding;
    private final PickerView[] pickers;
    private final TextView[] units;
    /**
     * Shows hour and minute wheels; canShowSecondTime only has effect when this is also true.
     */
    private boolean canShowPreciseTime;
    private boolean canShowSecondTime;

    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        this(context, callback, parse(beginDateStr), parse(endDateStr), false);
    }

    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr, boolean canShowPreciseTime) {
        this(context, callback, parse(beginDateStr), parse(endDateStr), canShowPreciseTime);
    }

    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr,
                            boolean canShowPreciseTime, boolean canShowSecondTime, boolean scrollLoop) {
        this(context, callback, parse(beginDateStr), parse(endDateStr), canShowPreciseTime);
        this.canShowSecondTime = canShowSecondTime;
        // Runs after the main constructor has filled pickers.
        setScrollLoop(scrollLoop);
    }

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp, boolean canShowPreciseTime) {
        this.callback = callback;
        this.canShowPreciseTime = canShowPreciseTime;
        beginTime.setTimeInMillis(beginTimestamp);
        // An end before the start is raised to the start, so the range always holds at least one
        // instant.
        endTime.setTimeInMillis(Math.max(beginTimestamp, endTimestamp));
        binding = DialogDatePickerBinding.inflate(LayoutInflater.from(context));
        dialog = new Dialog(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.setContentView(binding.getRoot());
        pickers = new PickerView[]{binding.dpvYear, binding.dpvMonth, binding.dpvDay, binding.dpvHour, binding.dpvMinute, binding.dpvSecond};
        units = new TextView[]{binding.tvYearUnit, binding.tvMonthUnit, binding.tvDayUnit, binding.tvHourUnit, binding.tvMinuteUnit, binding.tvSecondUnit};
        String[] unitText = {"y", "M", "d", "H", "m", "s"};
        // 各列与单位横排在 date_picker_units 中
        binding.datePickerUnits.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < pickers.length; i++) {
            final int level = i;
            units[i].setText(unitText[i]);
            ((ViewGroup) pickers[i].getParent()).removeView(pickers[i]);
            ((ViewGroup) units[i].getParent()).removeView(units[i]);
            // The wheel and unit were taken out of their inflated parents just above, since a view
            // that still has a parent cannot be added here.
            binding.datePickerUnits.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            binding.datePickerUnits.addView(units[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pickers[i].setOnSelectListener((view, selected) -> {
                // 换年月时先退到 1 号，避免 31 号溢出到下个月
                int day = selectedTime.get(Calendar.DAY_OF_MONTH);
                if (level < 2) {
                    selectedTime.set(Calendar.DAY_OF_MONTH, 1);
                }
                // Wheel text for months is 1-based while Calendar months are 0-based, so 1 is
                // subtracted, e.g. "03" sets MONTH to 2.
                selectedTime.set(FIELDS[level], Integer.parseInt(selected) - (FIELDS[level] == Calendar.MONTH ? 1 : 0));
                if (level < 2) {
                    // Restores the earlier day, capped at the new month's length, e.g. day 31
                    // moved into a 28-day February becomes 28.
                    selectedTime.set(Calendar.DAY_OF_MONTH, Math.min(day, selectedTime.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                // Only lower wheels are rebuilt, since their ranges depend on the value just set.
                refreshPickers(level + 1);
            });
        }
        binding.tvCancel.setText(android.R.string.cancel);
        binding.tvConfirm.setText(android.R.string.ok);
        binding.tvCancel.setOnClickListener(v -> dialog.dismiss());
        binding.tvConfirm.setOnClickListener(v -> {
            callback.onTimeSelected(selectedTime.getTimeInMillis());
            dialog.dismiss();
        });
    }

    /**
     * 按 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd 依次尝试解析，失败返回 0
     */
    private static long parse(String dateStr) {
        long time = DateFormatUtils.str2Long(dateStr, true, true);
        if (time == 0) {
            time = DateFormatUtils.str2Long(dateStr, true);
        }
        if (time == 0) {
            time = DateFormatUtils.str2Long(dateStr, false);
        }
        return time;
    }

    public void setPickTitle(String title) {
        binding.pickTitleTv.setText(title);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * 是否可选时和分
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    /**
     * 是否可选秒，需同时可选时分
     */
    public void setCanShowSecondTime(boolean canShowSecondTime) {
        this.canShowSecondTime = canShowSecondTime;
    }

    public void setScrollLoop(boolean scrollLoop) {
        for (PickerView picker : pickers) {
            picker.setCanScrollLoop(scrollLoop);
        }
    }

    public void setCanShowAnim(boolean canShowAnim) {
        for (PickerView picker : pickers) {
            picker.setCanShowAnim(canShowAnim);
        }
    }

    /**
     * 显示弹窗并定位到 dateStr；无法解析或超出范围时取最近的边界
     */
    public void show(String dateStr) {
        long time = parse(dateStr);
        time = Math.max(beginTime.getTimeInMillis(), Math.min(endTime.getTimeInMillis(), time));
        selectedTime.setTimeInMillis(time);
        // Hidden fields are zeroed so the timestamp given to the callback carries no time the user
        // could not see; milliseconds are always dropped.
        if (!canShowPreciseTime) {
            selectedTime.set(Calendar.HOUR_OF_DAY, 0);
            selectedTime.set(Calendar.MINUTE, 0);
        }
        if (!canShowPreciseTime || !canShowSecondTime) {
            selectedTime.set(Calendar.SECOND, 0);
        }
        selectedTime.set(Calendar.MILLISECOND, 0);
        // 3 wheels for date only, 5 with hours and minutes, 6 with seconds; seconds are ignored
        // unless precise time is on.
        int shownLevels = !canShowPreciseTime ? 3 : canShowSecondTime ? 6 : 5;
        // Visibility must be set before refreshPickers, which writes clamped values back only for
        // visible wheels.
        for (int i = 0; i < pickers.length; i++) {
            int visibility = i < shownLevels ? View.VISIBLE : View.GONE;
            pickers[i].setVisibility(visibility);
            units[i].setVisibility(visibility);
        }
        refreshPickers(0);
        dialog.show();
    }

    /**
     * 从 fromLevel 起重建各列：上级各列都等于起始（结束）时间时，本列的下（上）限取起始（结束）时间的值
     */
    private void refreshPickers(int fromLevel) {
        for (int level = fromLevel; level < pickers.length; level++) {
            int field = FIELDS[level];
            int min = selectedTime.getActualMinimum(field);
            int max = selectedTime.getActualMaximum(field);
            // Bounds narrow only while every higher field equals the range end, e.g. with a begin
            // on day 20, the day wheel starts at 20 only while year and month equal the begin's,
            // and at 1 otherwise.
            if (sameUpTo(selectedTime, beginTime, level)) {
                min = Math.max(min, beginTime.get(field));
            }
            if (sameUpTo(selectedTime, endTime, level)) {
                max = Math.min(max, endTime.get(field));
            }
            // The current value is clamped into the new range; only visible wheels write it back,
            // so hidden fields keep the zero set in show.
            int value = Math.max(min, Math.min(max, selectedTime.get(field)));
            if (pickers[level].getVisibility() == View.VISIBLE) {
                selectedTime.set(field, value);
            }
            // Months are listed 1-based; the year uses plain digits and the other fields are
            // padded to two, e.g. 5 becomes "05".
            int offset = field == Calendar.MONTH ? 1 : 0;
            List<String> values = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                values.add(String.format(Locale.getDefault(), level == 0 ? "%d" : "%02d", v + offset));
            }
            pickers[level].setDataList(values);
            // The selection is an index into the list, which starts at min.
            pickers[level].setSelected(value - min);
            // A list with a single value is locked against scrolling.
            pickers[level].setCanScroll(values.size() > 1);
        }
    }

    /**
     * True when a and b agree on every field above level; level 0 always matches, so the year
     * wheel is always bounded by the begin and end years.
     */
    private static boolean sameUpTo(Calendar a, Calendar b, int level) {
        for (int i = 0; i < level; i++) {
            if (a.get(FIELDS[i]) != b.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    public interface Callback {
        void onTimeSelected(long timestamp);
    }
}
