// Stand-in for Facebook Audience Network's NativeAdListener: no ad ever fills.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
