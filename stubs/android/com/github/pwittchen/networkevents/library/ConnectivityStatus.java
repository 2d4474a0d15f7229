// Stand-in for the NetworkEvents library: connectivity states reported in events.
package com.github.pwittchen.networkevents.library;

public enum ConnectivityStatus {
    UNKNOWN("unknown"),
    WIFI_CONNECTED("connected to WiFi"),
    MOBILE_CONNECTED("connected to mobile network"),
    OFFLINE("offline");

    private final String text;

    ConnectivityStatus(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
