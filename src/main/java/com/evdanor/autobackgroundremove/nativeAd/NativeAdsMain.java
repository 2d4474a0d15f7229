/*
 * Requests one AdMob unified native ad through an AdLoader. On load, frameLayout's contents become
 * a single text view with the ad's headline and the frame is shown. On failure, both the frame and
 * the Facebook layout are hidden. The Facebook layout is never shown here, only hidden.
 */
package com.evdanor.autobackgroundremove.nativeAd;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdanor.autobackgroundremove.cropper.util.Config;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads an AdMob native ad into frameLayout in place of the Facebook container. When none fills,
 * both stay hidden.
 */
public class NativeAdsMain {

    /**
     * One layout serves both sizes, so large changes nothing.
     */
    public void loadNativeAd(final Activity activity, final FrameLayout frameLayout, final NativeAdLayout nativeAdLayout, boolean large) {
        // The placement id comes from Config.advertise, so the settings must be loaded first.
        AdLoader adLoader = new AdLoader.Builder(activity, Config.advertise.getAdmobNative())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        TextView title = new TextView(activity);
                        title.setText(unifiedNativeAd.getHeadline());
                        // Removes every child, including the Facebook layout when it sits inside
                        // the frame, so the headline becomes the frame's only content.
                        frameLayout.removeAllViews();
                        frameLayout.addView(title);
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The error code is not examined; any failure hides both containers.
                        frameLayout.setVisibility(View.GONE);
                        nativeAdLayout.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
