// Stand-in for the NetworkEvents library: posts ConnectivityChanged events on connectivity broadcasts.
package com.github.pwittchen.networkevents.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import com.github.pwittchen.networkevents.library.event.ConnectivityChanged;

public class NetworkEvents {
    private final Context context;
    private final BusWrapper busWrapper;
    private BroadcastReceiver receiver;

    public NetworkEvents(Context context, BusWrapper busWrapper) {
        this.context = context;
        this.busWrapper = busWrapper;
    }

    /**
     * Ignored here; the library then pings to check internet access and reports it in its events.
     */
    public NetworkEvents enableInternetCheck() {
        return this;
    }

    /**
     * Ignored here; the library then also posts Wi-Fi scan results.
     */
    public NetworkEvents enableWifiScan() {
        return this;
    }

    public void register() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                postStatus();
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // was not registered
        }
        receiver = null;
    }

    private void postStatus() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        ConnectivityStatus status;
        MobileNetworkType mobileType = MobileNetworkType.UNKNOWN;
        if (info == null || !info.isConnected()) {
            status = ConnectivityStatus.OFFLINE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            status = ConnectivityStatus.WIFI_CONNECTED;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            status = ConnectivityStatus.MOBILE_CONNECTED;
            mobileType = MobileNetworkType.fromSubtype(info.getSubtype());
        } else {
            status = ConnectivityStatus.UNKNOWN;
        }
        busWrapper.post(new ConnectivityChanged(status, mobileType));
    }
}
