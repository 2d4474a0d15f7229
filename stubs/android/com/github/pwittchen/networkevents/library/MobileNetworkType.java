// Stand-in for the NetworkEvents library: mobile network types reported in events.
package com.github.pwittchen.networkevents.library;

import android.telephony.TelephonyManager;

public enum MobileNetworkType {
    UNKNOWN, LTE, HSPAP, EDGE, GPRS;

    static MobileNetworkType fromSubtype(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return LTE;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return HSPAP;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return EDGE;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return GPRS;
            default:
                return UNKNOWN;
        }
    }
}
