/*
 * Contract for shift-statistics pages that can print what their current page shows.
 */
package com.talvatia.pay.saas.fragment;

/**
 * 交班统计页面：可打印当前页内容
 */
public interface ShiftPrintable {
    void printCurrentPage();
}
