// Stand-in for the NetworkEvents library: event posted when connectivity changes.
package com.github.pwittchen.networkevents.library.event;

import com.github.pwittchen.networkevents.library.ConnectivityStatus;
import com.github.pwittchen.networkevents.library.MobileNetworkType;

public class ConnectivityChanged {
    private final ConnectivityStatus connectivityStatus;
    private final MobileNetworkType mobileNetworkType;

    public ConnectivityChanged(ConnectivityStatus connectivityStatus, MobileNetworkType mobileNetworkType) {
        this.connectivityStatus = connectivityStatus;
        this.mobileNetworkType = mobileNetworkType;
    }

    public ConnectivityStatus getConnectivityStatus() {
        return connectivityStatus;
    }

    public MobileNetworkType getMobileNetworkType() {
        return mobileNetworkType;
    }
}
