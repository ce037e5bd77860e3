package com.ixleria.android.kouyu.model;

import java.io.Serializable;
import java.util.List;

/**
 * The speech engine's answer for one sentence (en.sent.score): the reference text and the result
 * with overall, integrity, accuracy and fluency scores and one detail per word, with its score and
 * character range [beginindex, endindex] in the reference text.
 */
public class SentResult implements Serializable {
    private String refText;
    private ResultBean result;

    public String getRefText() {
        return refText;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private int overall;
        private int integrity;
        private int accuracy;
        private FluencyBean fluency;
        private List<DetailsBean> details;

        public int getOverall() {
            return overall;
        }

        public int getIntegrity() {
            return integrity;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public FluencyBean getFluency() {
            return fluency;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public static class FluencyBean implements Serializable {
            private int overall;

            public int getOverall() {
                return overall;
            }
        }

        public static class DetailsBean implements Serializable {
            private int score;
            private int beginindex;
            private int endindex;

            public int getScore() {
                return score;
            }

            public int getBeginindex() {
                return beginindex;
            }

            public int getEndindex() {
                return endindex;
            }

            @Override
            public String toString() {
                return "DetailsBean{score=" + score + ", beginindex=" + beginindex + ", endindex=" + endindex + '}';
            }
        }
    }
}
