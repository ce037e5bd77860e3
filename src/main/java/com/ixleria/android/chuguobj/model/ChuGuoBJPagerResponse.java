/*
 * Response for the weekly pager that CGBJHomeCacheData stores as type 3, keyed by week. Besides
 * the obj DataBean, it carries public product and order fields. As a RenderProvider it also
 * supplies the PageRender used to display it.
 */
package com.ixleria.android.chuguobj.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.chuguobj.home.ChuGuoBJPagerRender;
import com.ixleria.android.pager.PageRender;
import com.ixleria.android.pager.RenderProvider;

import java.io.Serializable;

public class ChuGuoBJPagerResponse extends BaseResponseMode implements RenderProvider, Serializable {

    private DataBean obj;

    public DataBean getObj() {
        return obj;
    }

    public void setObj(DataBean obj) {
        this.obj = obj;
    }

    /**
     * These public fields are not inside obj. Gson still writes them to and reads them from the
     * cached JSON, so they survive a cache round trip alongside obj.
     */
    public long productId;
    public long productLine;
    public long courseID;
    public long seasonId;
    public long userProductId;
    public String orderNo;
    public String productName;

    /**
     * Returns a new ChuGuoBJPagerRender on each call, so renders are never shared between callers.
     */
    @Override
    public PageRender getRender() {
        return new ChuGuoBJPagerRender();
    }

    public static class DataBean {
        /**
         * JSON keys "isLastWeek" and "isFirstWeek" map to these fields by name, while currentWeek
         * below has no "is" prefix and needs the key "currentWeek".
         */
        private boolean isLastWeek;
        private boolean isFirstWeek;
        private int taskTotal;
        /**
         * Both counts are ints read directly from JSON; nothing here checks that completeTotal is
         * no larger than taskTotal.
         */
        private int completeTotal;
        private int totalWeeks;
        /**
         * A separate value from totalWeeks. Both are copied from JSON and are not related by any
         * code here.
         */
        private int weeks;
        /**
         * Kept as strings, unlike LiveBean's startTime and endTime, which are long values.
         */
        private String startTime;
        private String endTime;
        private boolean currentWeek;
        private int rank;
        /**
         * A single LiveBean despite the plural name, so the JSON under "lives" must be an object;
         * Gson rejects an array here.
         */
        private LiveBean lives;

        public int getTaskTotal() {
            return taskTotal;
        }

        public void setTaskTotal(int taskTotal) {
            this.taskTotal = taskTotal;
        }

        public int getWeeks() {
            return weeks;
        }

        public void setWeeks(int weeks) {
            this.weeks = weeks;
        }

        public boolean isLastWeek() {
            return isLastWeek;
        }

        public void setLastWeek(boolean lastWeek) {
            isLastWeek = lastWeek;
        }

        public boolean isFirstWeek() {
            return isFirstWeek;
        }

        public void setFirstWeek(boolean firstWeek) {
            isFirstWeek = firstWeek;
        }

        public int getCompleteTotal() {
            return completeTotal;
        }

        public void setCompleteTotal(int completeTotal) {
            this.completeTotal = completeTotal;
        }

        public int getTotalWeeks() {
            return totalWeeks;
        }

        public void setTotalWeeks(int totalWeeks) {
            this.totalWeeks = totalWeeks;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public boolean isCurrentWeek() {
            return currentWeek;
        }

        public void setCurrentWeek(boolean currentWeek) {
            this.currentWeek = currentWeek;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public LiveBean getLives() {
            return lives;
        }

        public void setLives(LiveBean lives) {
            this.lives = lives;
        }

        public static class LiveBean {
            private long startTime;
            private long endTime;
            /**
             * An int copied from JSON; this class gives its values no meaning of its own.
             */
            private int liveStatus;
            private String name;

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getLiveStatus() {
                return liveStatus;
            }

            public void setLiveStatus(int liveStatus) {
                this.liveStatus = liveStatus;
            }
        }
    }
}
