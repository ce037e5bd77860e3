/*
 * Plain data holder with private fields and getters only below the top level, so its contents can
 * only be filled by reflective deserialization of the answer. UnitsBean implements Parent so that
 * units can feed an expandable list directly: getChildList hands over the unit's lessons, and each
 * unit starts collapsed.
 */
package com.ixleria.android.kouyu.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.view.expandablerecycleview.model.Parent;

import java.util.List;

/**
 * Answer of /ixleria/phonetic/course/{productId}/{orderNo}: the user's spoken-English level (level,
 * star counts, descriptions) and the lessons, either grouped in units or as one flat list.
 */
public class KouYuCourseResponse extends BaseResponseMode {
    /**
     * Null until a response with an obj member has been parsed, so check it before reading.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private String level;
        private String levelDesc;
        private String updateDesc;
        private int levelMinCount;
        private int levelMaxCount;
        private int starTotal;
        private boolean fullLevel;
        private int lastLessonId;
        /**
         * Units and the flat lessons list share the LessonsBean type, so one lesson row can show
         * items from either form. Either list may be null when the answer uses the other form.
         */
        private List<UnitsBean> units;
        private List<UnitsBean.LessonsBean> lessons;

        public String getLevel() {
            return level;
        }

        public String getLevelDesc() {
            return levelDesc;
        }

        public String getUpdateDesc() {
            return updateDesc;
        }

        public int getLevelMinCount() {
            return levelMinCount;
        }

        public int getLevelMaxCount() {
            return levelMaxCount;
        }

        public int getStarTotal() {
            return starTotal;
        }

        public boolean isFullLevel() {
            return fullLevel;
        }

        public int getLastLessonId() {
            return lastLessonId;
        }

        public List<UnitsBean> getUnits() {
            return units;
        }

        public List<UnitsBean.LessonsBean> getLessons() {
            return lessons;
        }

        public static class UnitsBean implements Parent<UnitsBean.LessonsBean> {
            private String unitName;
            private List<LessonsBean> lessons;

            public String getUnitName() {
                return unitName;
            }

            @Override
            public List<LessonsBean> getChildList() {
                return lessons;
            }

            @Override
            public boolean isInitiallyExpanded() {
                // Every unit starts collapsed, whatever its data.
                return false;
            }

            public static class LessonsBean {
                private int lessonId;
                private String lessonName;
                private boolean hasWordStar;
                private boolean hasSentenceStar;

                public int getLessonId() {
                    return lessonId;
                }

                public String getLessonName() {
                    return lessonName;
                }

                /**
                 * Word and sentence stars are separate flags, so a lesson carries zero, one or two
                 * of them.
                 */
                public boolean isHasWordStar() {
                    return hasWordStar;
                }

                public boolean isHasSentenceStar() {
                    return hasSentenceStar;
                }
            }
        }
    }
}
