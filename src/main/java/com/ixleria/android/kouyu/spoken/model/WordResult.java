package com.ixleria.android.kouyu.spoken.model;

import java.util.List;

/**
 * The speech engine's answer for one word (en.word.score): the reference text, the audio's URL
 * and the result with the overall score and the word's details with its phones.
 */
public class WordResult {
    private String refText;
    private String audioUrl;
    private ResultBean result;

    public String getRefText() {
        return refText;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int overall;
        private List<DetailsBean> details;

        public int getOverall() {
            return overall;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public static class DetailsBean {
            private List<PhoneBean> phone;

            public List<PhoneBean> getPhone() {
                return phone;
            }
        }
    }
}
