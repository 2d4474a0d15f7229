/*
 * Holds the ad settings shared across screens, plus a connectivity check and two banner loaders,
 * one per ad network. Each loader makes a new banner view, adds it to the given container and
 * requests an ad. Both loaders read Config.advertise, so they can run only once it is set.
 */
package com.evdanor.autobackgroundremove.cropper.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.evdanor.autobackgroundremove.model.Advertise;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Config {

    /**
     * The ad settings from the backend, loaded once by ListBGActivity. Null until then.
     */
    public static Advertise advertise;
    /**
     * Only logged. The AdMob interstitial id comes from advertise.getAdmobIntertial().
     */
    public static String InterstitalAdunitID;

    public static boolean isNetworkAvailableContex(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void loadAdmobBannerAd(Activity activity, RelativeLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        // Reads the static settings directly, so calling this while advertise is still null
        // throws.
        adView.setAdUnitId(advertise.getAdmobBanner());
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadFbBannerAd(Activity activity, RelativeLayout container) {
        // The Facebook view takes its placement id and its 50-high banner size in the constructor
        // rather than through setters.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, advertise.getFacebookBanner(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
    }
}
