/*
 * Describes one calendar day cell: its date, two formatted date strings, display parts (day,
 * month, year, week), an order count and selected and today flags. Setting the date is the only
 * thing that fills the two formatted strings, so they stay null until setDate runs. The display
 * parts are set separately and are not derived from the date, so callers keep them in step.
 */
package com.talvatia.pay.saas.model;

import java.util.Date;

public class CalendarDayModel extends BaseModel {
    private String fullTime;
    private String shortDate;
    private int orderCount;
    private Date date;
    private boolean selectDay;
    private String day;
    private String month;
    private String year;
    private String week;
    private boolean today;

    public String getFullTime() {
        return fullTime;
    }

    public String getShortDate() {
        return shortDate;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
        // Both strings use the default locale and time zone. The short one is year, month and day,
        // with month and day zero-padded; the full one adds 24-hour time down to the second. A
        // null date throws here, after the field has already been assigned.
        this.shortDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(date);
        this.fullTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public boolean isSelectDay() {
        return selectDay;
    }

    public void setSelectDay(boolean selectDay) {
        this.selectDay = selectDay;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
