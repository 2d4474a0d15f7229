/*
 * Requests one Facebook native ad per call. When it fills, the layout's contents are replaced by a
 * text view holding the advertiser name, and both containers are shown; on error both are hidden.
 * Until the answer arrives the containers keep whatever visibility the caller gave them.
 */
package com.evdanor.autobackgroundremove.nativeAd;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdanor.autobackgroundremove.cropper.util.Config;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

/**
 * Loads a Facebook native ad into nativeAdLayout, which lies in frameLayout. When none fills, both
 * stay hidden.
 */
public class FBNativeAds {

    /**
     * One layout serves both sizes, so large changes nothing.
     */
    public void loadNativeAd(final Activity activity, final NativeAdLayout nativeAdLayout, final FrameLayout frameLayout, boolean large) {
        // The native placement id comes from Config.advertise, which must be loaded before this
        // call or it throws.
        final NativeAd nativeAd = new NativeAd(activity, Config.advertise.getFacebookNative());
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                TextView title = new TextView(activity);
                title.setText(nativeAd.getAdvertiserName());
                // Clearing first keeps repeated loads into the same layout from stacking titles.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(title);
                nativeAdLayout.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                nativeAdLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // The listener is attached before loading, so it is in place when the answer arrives.
        nativeAd.loadAd();
    }
}
