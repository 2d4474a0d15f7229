// Stand-in for Facebook Audience Network's NativeAdBase: no ad ever fills.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag { NONE, ALL }

    private NativeAdListener listener;

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(MediaCacheFlag.ALL);
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAdListener l = listener;
                if (l != null) {
                    l.onError(NativeAdBase.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Always null here; the real SDK gives the loaded ad's advertiser name.
     */
    public String getAdvertiserName() {
        return null;
    }
}
