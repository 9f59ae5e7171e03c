/*
 * Holds an attendance report, made of one summary and a list of check records; both are null until
 * filled.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class AttendanceListModel extends BaseModel {
    private AttendanceSummaryModel summary;
    private List<AttendanceRecordModel> recordList;

    public AttendanceSummaryModel getSummary() {
        return summary;
    }

    public List<AttendanceRecordModel> getRecordList() {
        return recordList;
    }

    /**
     * Totals for the report: totalPersons and avgTimesPerPerson are kept as text, and totalTimes
     * is a number that defaults to 0.
     */
    public static class AttendanceSummaryModel extends BaseModel {
        private String totalPersons;
        private long totalTimes;
        private String avgTimesPerPerson;

        public String getTotalPersons() {
            return totalPersons;
        }

        public long getTotalTimes() {
            return totalTimes;
        }

        public String getAvgTimesPerPerson() {
            return avgTimesPerPerson;
        }
    }
}
