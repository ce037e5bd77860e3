/*
 * Serializable holder for a lesson's home data: difficulty, id, name, description and a list of
 * DetailTagsBean entries, each with a type, title, description, maximum score and star flag. There
 * are only getters and setters with no validation, so every value is whatever a caller or
 * deserializer set. Unset numeric fields read as 0, and unset strings and the list read as null.
 */
package com.ixleria.android.kouyu.spoken.model;

import java.io.Serializable;
import java.util.List;

public class TrainHomeData implements Serializable {

    private int difficulty;
    /**
     * An int here, while SentenceDetailPresenter.loadDetail takes a long, so passing it there
     * widens implicitly.
     */
    private int lessonId;
    private String lessonName;
    private String lessonDesc;
    /**
     * Null until set, so code that iterates it has to handle that case.
     */
    private List<DetailTagsBean> detailTags;

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonDesc() {
        return lessonDesc;
    }

    public void setLessonDesc(String lessonDesc) {
        this.lessonDesc = lessonDesc;
    }

    public List<DetailTagsBean> getDetailTags() {
        return detailTags;
    }

    public void setDetailTags(List<DetailTagsBean> detailTags) {
        this.detailTags = detailTags;
    }

    /**
     * Static nested class, serializable on its own without an outer TrainHomeData.
     */
    public static class DetailTagsBean implements Serializable {

        private int tagType;
        private String tagTitle;
        private String tagDesc;
        private int maxScore;
        /**
         * Exposed as isHasStar/setHasStar, so the bean property name is hasStar.
         */
        private boolean hasStar;

        public boolean isHasStar() {
            return hasStar;
        }

        public void setHasStar(boolean hasStar) {
            this.hasStar = hasStar;
        }

        public int getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(int maxScore) {
            this.maxScore = maxScore;
        }

        public String getTagDesc() {
            return tagDesc;
        }

        public void setTagDesc(String tagDesc) {
            this.tagDesc = tagDesc;
        }

        public String getTagTitle() {
            return tagTitle;
        }

        public void setTagTitle(String tagTitle) {
            this.tagTitle = tagTitle;
        }

        public int getTagType() {
            return tagType;
        }

        public void setTagType(int tagType) {
            this.tagType = tagType;
        }

    }
}
