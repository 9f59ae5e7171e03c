/*
 * A row of five tabs (current shift, yesterday, today, week, month) that works out a time range
 * for the tapped tab and reports it through OnSelectListener. A click stores the tab in
 * selectTextView and runs showByTime, which resets all styling and branches on the tab's id. A tab
 * may be refused when maxDayLimit is set too low; it then shows a toast and restores the last
 * accepted tab. Otherwise the tab is highlighted and its position is kept in lastIndex. Ranges for
 * yesterday, today, week and month come from CalendarUtils.getBusinessTime and are kept in the
 * startTime and endTime fields. init selects the current-shift tab while the listener is still
 * null, so that first selection reports nothing.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.AppResourceUtils;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.views.datepicker.DateFormatUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShiftTimeSelectView extends LinearLayout implements View.OnClickListener {
    private OnSelectListener mSelectListener;
    private TextView currentTv, yesterdayTv,todayTv, weekTv, monthTv;
    /**
     * Insertion order sets the indices, current 0 through month 4, which lastIndex and the
     * rounded-corner choice depend on.
     */
    List<TextView> textViewList= new ArrayList<>(5);
    /**
     * YESTERDAY + 1 is the day limit (1) at which the yesterday tab is refused.
     */
    private final int YESTERDAY = 0;
    private final int TODAY = 1;
    private TextView selectTextView;
    /**
     * 0 means no restriction; every check below requires a positive limit.
     */
    private int maxDayLimit=0;
    private final int WEEK=2;
    private final int MONTH=3;
    /**
     * They keep the last range reported; a branch overwrites them only when both new values are
     * non-empty, and they start as null.
     */
    private String startTime,endTime;
    private static final String TIME_SPLIT = " ";

    private String temp="";


    public ShiftTimeSelectView(Context context) {
        super(context);
        init();
    }


    public ShiftTimeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShiftTimeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    public ShiftTimeSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private  void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_shift_time_select, this);
        setGravity(Gravity.CENTER);
        currentTv= view.findViewById(R.id.currentTv);
        yesterdayTv =  view.findViewById(R.id.yesterdayTv);
        todayTv= view.findViewById(R.id.todayTv);
        weekTv= view.findViewById(R.id.weekTv);
        monthTv= view.findViewById(R.id.monthTv);

        // Every tab shares this view as its click listener, so the tab that was clicked arrives in
        // onClick.
        textViewList.add(currentTv);
        textViewList.add(yesterdayTv);
        textViewList.add(todayTv);
        textViewList.add(weekTv);
        textViewList.add(monthTv);

        for (TextView textView : textViewList) {
            textView.setOnClickListener(this);
        }
        showDefaultView();
    }

    public void showDefaultView(){
        selectTextView = currentTv;
        showByTime(false);
    }

    /**
     * isAutoClick is forwarded to the listener unchanged; clicks always pass false.
     */
    public void showDefaultView(boolean isAutoClick){
        selectTextView = currentTv;
        showByTime(isAutoClick);
    }

    /**
     * Clears the text colour and background of all five tabs before one is highlighted;
     * setSelectTextViewBg then sets the text colours again.
     */
    private void viewInit(){
        for (TextView textView : textViewList) {
            textView.setTextColor(getContext().getResources().getColor(R.color.black));
            textView.setBackgroundColor(getContext().getResources().getColor(R.color.tran));
        }
    }

    /**
     * True when the current-shift tab is selected, compared by view id.
     */
    public boolean isSingleShift(){
        if(selectTextView==null){
            return false;
        }
        return selectTextView.getId()==currentTv.getId();
    }


    /**
     * Index of the last accepted tab, starting at 0 for the current-shift tab; it is used to roll
     * back a refused choice.
     */
    private int lastIndex=0;

    private  void showByTime(boolean isAutoClick) {
        viewInit();
        switch (selectTextView.getId()){
            case R.id.currentTv: //当班
                if (mSelectListener != null) {
                    String startTime = DateFormatUtils.getBeforeTime(3, false, false) + "" + " 01:00:00";
                    //获取上次开班的时间
                    if (LoginCtrl.getInstance().getUserModel().getSysCurrentTimestamp()>0){
                        startTime=  DateFormatUtils.long2Str(LoginCtrl.getInstance().getUserModel().getSysCurrentTimestamp(), true, true);
                    }
                    if (SSAppConfig.getGeneralConfig().isPrettyCashMark()){
                        SharedPreferencesUtil.get("open_cashier_time", startTime);
                    }

                    DateFormatUtils.long2Str(System.currentTimeMillis(), true, true);
                    String endTime = "";
                    // The listener's start argument gets this timestamp string, and its end
                    // argument is always empty. The string is built only when
                    // SettingConst.usesShiftReportAndEndOfDay holds and the timestamp is positive;
                    // otherwise it is empty.
                    long sysCurrentTimestamp = LoginCtrl.getInstance().getUserModel().getSysCurrentTimestamp();
                    if (SettingConst.usesShiftReportAndEndOfDay && sysCurrentTimestamp>0){
                        endTime=  DateFormatUtils.long2Str(sysCurrentTimestamp, true, true);
                    }
                    mSelectListener.onShiftTimeSelect(isAutoClick, endTime,"");
                }
                break;
            case R.id.yesterdayTv:
                // Refused only when the limit is exactly 1; a limit of 0 or 2 lets yesterday
                // through. The toast shows the limit, and returning skips the highlight at the
                // end.
                if (maxDayLimit==YESTERDAY+1){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhang_hao_quan_xian_jin_zhi_chi_cha_xun_jin_5) +maxDayLimit+I18nUtils.getString(R.string.tian_shu_ju));
                    setSelectTextViewBg(false);
                    return;
                }
                if (mSelectListener != null) {
                    // 计算昨天的日期
                    Pair<String, String> timeYes = CalendarUtils.getBusinessTime(true, "time_yesterday");
                    // If either value from getBusinessTime is empty, the listener receives the
                    // previous range, or nulls if none has been set.
                    if (!TextUtils.isEmpty(timeYes.first) && !TextUtils.isEmpty(timeYes.second)) {
                        startTime = timeYes.first;
                        endTime = timeYes.second;
                    }
                    mSelectListener.onShiftTimeSelect(isAutoClick,startTime,endTime );
                }
                break;
            case R.id.todayTv:
                if (mSelectListener != null) {
                    Pair<String, String> timeToday = CalendarUtils.getBusinessTime(true, "time_today");
                    if (!TextUtils.isEmpty(timeToday.first) && !TextUtils.isEmpty(timeToday.second)) {
                        startTime = timeToday.first;
                        endTime = timeToday.second;
                    }
                    mSelectListener.onShiftTimeSelect(isAutoClick,startTime,endTime );
                }
                break;
            case R.id.weekTv:
                // Refused for limits 1 to 6; 0 or any limit of 7 or more is allowed. For example,
                // a limit of 5 shows a toast with 5 and returns to the previous tab.
                if (maxDayLimit>0&&maxDayLimit<7){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhang_hao_quan_xian_jin_zhi_chi_cha_xun_jin_5) +maxDayLimit+I18nUtils.getString(R.string.tian_shu_ju));
                    setSelectTextViewBg(false);
                    return;
                }
                if (mSelectListener != null) {
                    Pair<String, String> timeWeek = CalendarUtils.getBusinessTime(true, "time_week");
                    if (!TextUtils.isEmpty(timeWeek.first) && !TextUtils.isEmpty(timeWeek.second)) {
                        startTime = timeWeek.first;
                        endTime = timeWeek.second;
                    }
                    mSelectListener.onShiftTimeSelect(isAutoClick, startTime,endTime);
                }
                break;
            case R.id.monthTv:
                int maxDayLimit2 = getMaxDayLimit();
                // Refused for limits 1 to 29, read through the getter.
                if (maxDayLimit2 >0 && maxDayLimit2 <30){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_zhang_hao_quan_xian_jin_zhi_chi_cha_xun_jin_5) +maxDayLimit2 +I18nUtils.getString(R.string.tian_shu_ju));
                    setSelectTextViewBg(false);
                    return;
                }
                if (mSelectListener != null) {
                    Pair<String, String> timeMonth = CalendarUtils.getBusinessTime(true, "time_month");
                    if (!TextUtils.isEmpty(timeMonth.first) && !TextUtils.isEmpty(timeMonth.second)) {
                        startTime = timeMonth.first;
                        endTime = timeMonth.second;
                    }
                    mSelectListener.onShiftTimeSelect(isAutoClick,startTime,endTime);
                }
                break;
        }

        // Reached only when the tab was accepted, so lastIndex moves to it.
        setSelectTextViewBg(true);

    }

    /**
     * 设置选择时间按钮背景色
     * @param updateIndex
     */
    private void setSelectTextViewBg(boolean updateIndex) {
        // true records the new tab's index; false puts selectTextView back to the last accepted
        // tab. Because viewInit already cleared every background, this redraws the old highlight.
        if (updateIndex){
            lastIndex = textViewList.indexOf(selectTextView);
        }else {
            selectTextView = textViewList.get(lastIndex);
        }

        // Index 0 gets the left-rounded shape, the last index (4) the right-rounded shape, and the
        // middle tabs a box.
        if (lastIndex==0) {
            selectTextView.setBackgroundResource(R.drawable.style_round_left_bg);
        } else if (lastIndex==textViewList.size()-1) {
            selectTextView.setBackgroundResource(R.drawable.style_round_right_bg);
        } else {
            selectTextView.setBackgroundResource(R.drawable.style_box_bg);
        }
        for (TextView t : textViewList) {
            if (selectTextView == t) {
                t.setTextColor(AppResourceUtils.textSelectedColor);
            } else {
                t.setTextColor(AppResourceUtils.textNormalColor);
            }
        }
    }

    /**
     * 处理跨天的情况,可以做为新函数返回两个时间
     *
     * @param desType :0 昨日; 1:今日;2:本周;3:本月;
     */
    private void handleStartTime(int desType) {
        String openHours = LoginCtrl.getInstance().getUserModel().getEatInOpenTime();
        if (TextUtils.isEmpty(openHours)) {
            return;
        }

        String[] timesAll = openHours.split("—");
        if (timesAll.length == 1) {
            timesAll = openHours.split("-");
        }

        if (timesAll.length > 1) {
            try {
                Calendar calendar = Calendar.getInstance();
                Date yesDate = calendar.getTime();
                //获取开始时间
                String startPreTime = timesAll[0];
                //获取结束时间
                String endPreTime = timesAll[1];


                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdfLong = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strStart1[] = startPreTime.split(":");
                String strEnd1[] = endPreTime.split(":");

                int startHour = Integer.parseInt(strStart1[0]);
                int startMin = Integer.parseInt(strStart1[1]);
                int endHour = Integer.parseInt(strEnd1[0]);// 结束小时
                int endMin = Integer.parseInt(strEnd1[1]);// 结束分钟

                //开始时间
                calendar.set(Calendar.HOUR_OF_DAY, startHour);
                calendar.set(Calendar.MINUTE, startMin);
                calendar.set(Calendar.SECOND, 00);
                calendar.set(Calendar.MILLISECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                //结束时间
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.set(Calendar.HOUR_OF_DAY, endHour);
                endCalendar.set(Calendar.MINUTE, endMin);
                endCalendar.set(Calendar.SECOND, 00);
                endCalendar.set(Calendar.MILLISECOND, 0);
                long endTimeInMillis = endCalendar.getTimeInMillis();

                if (timeInMillis > endTimeInMillis) {
                    endCalendar = Calendar.getInstance();
                    if (timeInMillis > System.currentTimeMillis()) {//是当天，根据结束时间获取开始时间（跨天）
                        endCalendar.add(Calendar.DAY_OF_YEAR, -1);
                        yesDate = endCalendar.getTime();
                    }
                    if (desType == TODAY) {
                        startTime = sdf.format(yesDate) + TIME_SPLIT + startPreTime + ":00";//昨天的日期+时间
                        endCalendar.setTime(yesDate);
                        endCalendar.add(Calendar.DAY_OF_YEAR, 1);
                        endTime = sdf.format(endCalendar.getTime()) + TIME_SPLIT + startPreTime + ":00";//日期+时间
                    } else if (desType == YESTERDAY) {
                        endCalendar.add(Calendar.DAY_OF_YEAR, -1);
                        String yesterdayDate = sdf.format(endCalendar.getTime());
                        //因为昨天是当天的前一天，所以跨天情况下应该往前减去一天
                        startTime = yesterdayDate + TIME_SPLIT + startPreTime + ":00";
                        endTime = sdf.format(yesDate) + TIME_SPLIT + startPreTime + ":00";
                    } else {
                        endCalendar.setTime(yesDate);
                        endCalendar.add(Calendar.DAY_OF_YEAR, 1);
                        startTime += TIME_SPLIT + startPreTime + ":00";//日期+时间
                        endTime = sdf.format(endCalendar.getTime()) + TIME_SPLIT + startPreTime + ":00";//日期+时间
                    }
                } else {//一天内
                    if (desType == TODAY) {
                        startTime = sdf.format(yesDate) + TIME_SPLIT + startPreTime + ":00";//昨天的日期+时间
                    } else {
                        startTime += TIME_SPLIT + startPreTime + ":00";//日期+时间
                    }
                    if (desType == YESTERDAY) {
                        endTime = sdf.format(yesDate) + TIME_SPLIT + startPreTime + ":00";//日期+时间
                    } else {
                        endCalendar.setTime(yesDate);
                        endCalendar.add(Calendar.DAY_OF_YEAR, 1);
                        endTime = sdf.format(endCalendar.getTime()) + TIME_SPLIT + startPreTime + ":00";//日期+时间
                    }
                }
                //-1秒
                endCalendar.setTime(sdfLong.parse(endTime));
                endCalendar.add(Calendar.SECOND, -1);
                endTime = sdfLong.format(endCalendar.getTime());
            } catch (Exception e) {
                Log.d("Exception", "e: "+e);
            }
        }
    }

    /**
     * Removes only the selected tab's background; text colours, selectTextView and lastIndex stay
     * as they are.
     */
    public void clearSelectBg(){
        if (selectTextView!=null){
            selectTextView.setBackground(null);
        }
    }

    /**
     * 设置选择事件监听
     * @param listener
     */
    public void setOnSelectListener(OnSelectListener listener){
        this.mSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the five tabs register this listener, so v is always one of those TextViews.
        selectTextView = (TextView) v;
        showByTime(false);
    }


    /**
     * Compares by reference; since the tabs come from one layout, this agrees with isSingleShift.
     */
    public boolean isCurrent(){
        return selectTextView==currentTv;
    }

    /**
     * Runs the selected tab's logic again with isAutoClick false, including the limit checks, and
     * reports a fresh range.
     */
    public void reLoadDate(){
        if (selectTextView==null){
            return;
        }
        showByTime(false);
    }

    /**
     * For the current-shift tab the end argument is empty; for the other tabs both strings come
     * from getBusinessTime or repeat the previous range.
     */
    public interface OnSelectListener{
        /**
         * 当班切换回调
         * @param isAutoClick
         * @param startTime
         * @param endTime
         */
        void onShiftTimeSelect(boolean isAutoClick,String startTime,String endTime);


    }

    public int getMaxDayLimit() {
        return maxDayLimit;
    }

    /**
     * A new limit applies from the next selection or reLoadDate; the tab already selected is not
     * checked again.
     */
    public void setMaxDayLimit(int maxDayLimit) {
        this.maxDayLimit = maxDayLimit;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
