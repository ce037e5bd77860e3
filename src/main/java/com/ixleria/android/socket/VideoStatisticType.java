/*
 * Chooses which statistic code SocketClient.reportPlayInfo writes into a report.
 */
package com.ixleria.android.socket;

import java.io.Serializable;

public enum VideoStatisticType implements Serializable {
    IXLERIA,
    SHARK
}
