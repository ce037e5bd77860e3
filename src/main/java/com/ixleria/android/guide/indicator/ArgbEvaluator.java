package com.ixleria.android.guide.indicator;

/**
 * 颜色计算
 */
public class ArgbEvaluator {


    /**
     * Blends each 8-bit ARGB channel linearly. Fraction 0 returns startInt and 1 returns endInt;
     * red 0→200 at 0.5 gives 100. Partial steps are truncated toward zero.
     */
    public static int evaluate(float fraction, int startInt, int endInt) {
        int startA = (startInt >> 24) & 0xFF;
        int startR = (startInt >> 16) & 0xFF;
        int startG = (startInt >>  8) & 0xFF;
        int startB = (startInt) & 0xFF;
        int endA = (endInt >> 24) & 0xFF;
        int endR = (endInt >> 16) & 0xFF;
        int endG = (endInt >>  8) & 0xFF;
        int endB = (endInt) & 0xFF;
        return (int)(startA + (int)(fraction * (endA - startA)) ) << 24 |
                (int)(startR + (int)(fraction * (endR - startR)) ) << 16 |
                (int)(startG + (int)(fraction * (endG - startG)) ) <<  8 |
                (int)(startB + (int)(fraction * (endB - startB)) );


    }
}
