/*
 * Response model for initial app settings, nested as obj, then sets, then four groups: start page
 * data, web page URLs, Weex page URLs and a list of phone countries. Each class only stores and
 * returns its fields, with nothing validated or defaulted, so any level left unset reads as null,
 * or zero for the start page's numeric fields. Callers therefore have to check each level before
 * going deeper. Getters return the stored objects themselves, including the country list.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.ucenter.model.Country;

import java.util.List;

/**
 * Adds the obj payload to the fields inherited from BaseResponseMode.
 */
public class InitParam extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Wraps the settings group and holds only sets.
     */
    public static class ObjBean {

        private SetsBean sets;

        public SetsBean getSets() {
            return sets;
        }

        public void setSets(SetsBean sets) {
            this.sets = sets;
        }

        /**
         * Groups the four settings blocks; any of them is null if it was never set.
         */
        public static class SetsBean {

            private StartPageBean startPage;
            private WapSetBean wapSet;
            private WeexSetBean weexSet;
            /**
             * Kept in the order of the list given to the setter; the setter stores that list
             * without copying or checking it.
             */
            private List<Country> phoneCountry;

            public StartPageBean getStartPage() {
                return startPage;
            }

            public void setStartPage(StartPageBean startPage) {
                this.startPage = startPage;
            }

            public WapSetBean getWapSet() {
                return wapSet;
            }

            public void setWapSet(WapSetBean wapSet) {
                this.wapSet = wapSet;
            }

            public WeexSetBean getWeexSet() {
                return weexSet;
            }

            public void setWeexSet(WeexSetBean weexSet) {
                this.weexSet = weexSet;
            }

            public List<Country> getPhoneCountry() {
                return phoneCountry;
            }

            public void setPhoneCountry(List<Country> phoneCountry) {
                this.phoneCountry = phoneCountry;
            }

            /**
             * Start page data: a picture, a link and two timing numbers whose units this class
             * does not fix; activeTime is a long and keepTime an int.
             */
            public static class StartPageBean {
                private String startPicture;
                private String pictureLink;
                private long activeTime;
                private int keepTime;

                public String getStartPicture() {
                    return startPicture;
                }

                public void setStartPicture(String startPicture) {
                    this.startPicture = startPicture;
                }

                public String getPictureLink() {
                    return pictureLink;
                }

                public void setPictureLink(String pictureLink) {
                    this.pictureLink = pictureLink;
                }

                public long getActiveTime() {
                    return activeTime;
                }

                public void setActiveTime(long activeTime) {
                    this.activeTime = activeTime;
                }

                public int getKeepTime() {
                    return keepTime;
                }

                public void setKeepTime(int keepTime) {
                    this.keepTime = keepTime;
                }
            }

            /**
             * Web page addresses kept as plain strings; no format is checked.
             */
            public static class WapSetBean {

                private String freeDataUrl;
                private String askUrl;
                private String faqUrl;
                private String orderUrl;
                private String androidRecommendUrl;

                public String getFreeDataUrl() {
                    return freeDataUrl;
                }

                public void setFreeDataUrl(String freeDataUrl) {
                    this.freeDataUrl = freeDataUrl;
                }

                public String getAskUrl() {
                    return askUrl;
                }

                public void setAskUrl(String askUrl) {
                    this.askUrl = askUrl;
                }

                public String getFaqUrl() {
                    return faqUrl;
                }

                public void setFaqUrl(String faqUrl) {
                    this.faqUrl = faqUrl;
                }

                public String getOrderUrl() {
                    return orderUrl;
                }

                public void setOrderUrl(String orderUrl) {
                    this.orderUrl = orderUrl;
                }

                public String getAndroidRecommendUrl() {
                    return androidRecommendUrl;
                }

                public void setAndroidRecommendUrl(String androidRecommendUrl) {
                    this.androidRecommendUrl = androidRecommendUrl;
                }
            }

            /**
             * Addresses for Weex pages, likewise stored as unchecked strings.
             */
            public static class WeexSetBean {

                private String buyUrl;
                private String messageUrl;
                private String feedbackTypeUrl;
                private String userFeedbackListUrl;

                public String getBuyUrl() {
                    return buyUrl;
                }

                public void setBuyUrl(String buyUrl) {
                    this.buyUrl = buyUrl;
                }

                public String getMessageUrl() {
                    return messageUrl;
                }

                public void setMessageUrl(String messageUrl) {
                    this.messageUrl = messageUrl;
                }

                public String getFeedbackTypeUrl() {
                    return feedbackTypeUrl;
                }

                public void setFeedbackTypeUrl(String feedbackTypeUrl) {
                    this.feedbackTypeUrl = feedbackTypeUrl;
                }

                public String getUserFeedbackListUrl() {
                    return userFeedbackListUrl;
                }

                public void setUserFeedbackListUrl(String userFeedbackListUrl) {
                    this.userFeedbackListUrl = userFeedbackListUrl;
                }
            }
        }
    }
}
