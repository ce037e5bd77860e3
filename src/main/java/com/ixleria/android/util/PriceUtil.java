package com.ixleria.android.util;

import java.math.BigDecimal;

/** Prices in yuan, kept to two decimals (sums of floats drift otherwise). */
public class PriceUtil {

    public static float format(double price) {
        return new BigDecimal(String.valueOf(price)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
