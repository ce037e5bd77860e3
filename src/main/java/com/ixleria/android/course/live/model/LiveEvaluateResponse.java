/*
 * Wraps the reply about a live evaluation: obj says whether an evaluation exists and, through
 * Evaluate, holds its text and score. Each level is a plain holder with accessors.
 */
package com.ixleria.android.course.live.model;

import com.ixleria.android.BaseResponseMode;

public class LiveEvaluateResponse extends BaseResponseMode {

    private Obj obj;

    public void setObj(Obj obj) {
        this.obj = obj;
    }

    public Obj getObj() {
        return obj;
    }

    public static class Obj {

        private Evaluate evaluate;

        /**
         * Stored apart from evaluate and nothing here keeps the two in step, so evaluate can be
         * null whatever this flag holds; check it before reading from it.
         */
        private boolean hasEvaluate;

        public void setEvaluate(Evaluate evaluate) {
            this.evaluate = evaluate;
        }

        public Evaluate getEvaluate() {
            return evaluate;
        }

        public void setHasEvaluate(boolean hasEvaluate) {
            this.hasEvaluate = hasEvaluate;
        }

        public boolean getHasEvaluate() {
            return hasEvaluate;
        }

        public static class Evaluate {
            private String evaluateContent;
            /**
             * An int with no range check here; 0 until set.
             */
            private int evaluateScore;

            public void setEvaluateContent(String evaluateContent) {
                this.evaluateContent = evaluateContent;
            }

            public String getEvaluateContent() {
                return evaluateContent;
            }

            public void setEvaluateScore(int evaluateScore) {
                this.evaluateScore = evaluateScore;
            }

            public int getEvaluateScore() {
                return evaluateScore;
            }
        }
    }
}
