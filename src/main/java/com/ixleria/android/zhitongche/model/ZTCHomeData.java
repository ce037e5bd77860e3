/*
 * Holds the parsed month-schedule reply: obj carries the year and month shown, a monthPlanUrl,
 * flags for the neighbouring months and the list of weeks. Each week has a number, begin and end
 * values in both long and string form, a dateSize and a currentWeek flag. The class only holds
 * values; nothing here checks that the two forms of a date agree.
 */
package com.ixleria.android.zhitongche.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * The month schedule (/ixleria/ztc/schedule/month/.../info): the month's weeks and whether the
 * months before and after it have weeks.
 */
public class ZTCHomeData extends BaseResponseMode {

    private DataBean obj;

    public DataBean getObj() {
        return obj;
    }

    public void setObj(DataBean obj) {
        this.obj = obj;
    }

    public static class DataBean implements Serializable {
        private int year;
        private int month;
        private String monthPlanUrl;
        /**
         * An absent flag stays false, so a reply without hasLastMonth reads as having no earlier
         * month.
         */
        private boolean hasLastMonth;
        private boolean hasNextMonth;
        private boolean currentNextMonth;
        /**
         * Null, not empty, when the reply has no weekList.
         */
        private List<WeekListBean> weekList;

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public String getMonthPlanUrl() {
            return monthPlanUrl;
        }

        public boolean isHasLastMonth() {
            return hasLastMonth;
        }

        public boolean isHasNextMonth() {
            return hasNextMonth;
        }

        public boolean isCurrentNextMonth() {
            return currentNextMonth;
        }

        public List<WeekListBean> getWeekList() {
            return weekList;
        }

        public static class WeekListBean implements Serializable {
            private int number;
            /**
             * Plain longs with no unit set in this class, which does not convert them.
             */
            private long beginDate;
            private long endDate;
            private String beginDateStr;
            private String endDateStr;
            private int dateSize;
            private boolean currentWeek;

            public int getNumber() {
                return number;
            }

            public long getBeginDate() {
                return beginDate;
            }

            public long getEndDate() {
                return endDate;
            }

            public String getBeginDateStr() {
                return beginDateStr;
            }

            public String getEndDateStr() {
                return endDateStr;
            }

            public int getDateSize() {
                return dateSize;
            }

            public boolean isCurrentWeek() {
                return currentWeek;
            }
        }
    }
}
