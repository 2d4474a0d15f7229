/*
 * Shows a grid of the JPEG images saved in an "Auto Background Remover" folder under the public
 * DCIM directory, newest first, and opens NewShareActivity in share-only mode for the tapped
 * image. When ad settings exist in Config.advertise, a tap first shows an interstitial if one is
 * loaded, and the share screen opens from the ad's close callback instead. The flag value "2"
 * selects AdMob and any other value selects Facebook, for both the banner and the interstitial.
 * The tapped image is kept in mUri so those callbacks can read it. Connectivity changes reach
 * onEvent through an Otto bus that NetworkEvents posts to, and each one retries loading the ads
 * while the activity is resumed.
 */
package com.evdanor.autobackgroundremove.autobgchanger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.pwittchen.networkevents.library.BusWrapper;
import com.github.pwittchen.networkevents.library.NetworkEvents;
import com.github.pwittchen.networkevents.library.event.ConnectivityChanged;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.evdanor.autobackgroundremove.R;
import com.evdanor.autobackgroundremove.autobgchanger.adapter.AdapterImageGallery;
import com.evdanor.autobackgroundremove.cropper.util.Config;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GallerySaveActivity extends Activity {
    private static final String TAG = "GallerySaveActivity";
    /**
     * Facebook interstitial, created once by loadInterstitialAdFaceBook and reused; null until ad
     * settings exist and a network is available.
     */
    InterstitialAd mInterstitialAd;
    RelativeLayout rlAd;
    /**
     * Set on each grid tap before any ad is shown, because the dismiss callbacks and fallbacks
     * build the share intent from it.
     */
    private Uri mUri;
    /**
     * AdMob interstitial, created once by loadInterstitialAdMob and reloaded after each close.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAdNew;
    boolean adFlag=false;


    /**
     * Created in onCreate; onResume and onPause dereference it, so they depend on onCreate having
     * run first.
     */
    private BusWrapper busWrapper;
    private NetworkEvents networkEvents;

    /**
     * Delivered by the Otto bus only between onResume and onPause, while this activity is
     * registered, so a network that comes back while the activity is visible retries the ad loads.
     */
    @Subscribe
    public void onEvent(ConnectivityChanged event) {
        Log.e(TAG, "===" + event.getConnectivityStatus().toString());
        Log.e(TAG, "===" + event.getMobileNetworkType().toString());

        if (Config.isNetworkAvailableContex(this)) {
            onLoad();
        }
    }

    /**
     * Loads nothing unless a network is available and Config.advertise is set. It can run many
     * times, from onCreate and from each connectivity event, so both ad paths avoid duplicating
     * work.
     */
    private void onLoad() {
        if (Config.isNetworkAvailableContex(this)) {
            if (Config.advertise != null) {
                if (rlAd != null) {
                    // A banner is added only to an empty container, so repeated onLoad calls do
                    // not stack banners in rlAd.
                    if (rlAd.getChildCount() <= 0) {
                        if (Config.advertise.getFlag().equalsIgnoreCase("2"))
                            Config.loadAdmobBannerAd(GallerySaveActivity.this, rlAd);
                        else
                            Config.loadFbBannerAd(GallerySaveActivity.this ,rlAd );
                        Log.e("child", "==" + rlAd.getChildCount());
                    }
                }
            }
            if (Config.advertise != null) {
                if (Config.advertise.getFlag().equalsIgnoreCase("2")) {
                    loadInterstitialAdMob();
                } else {
                    loadInterstitialAdFaceBook();
                }
            }
        }
    }

    /**
     * Builds the ad and its listener on the first call; later calls only reload when no ad is
     * loaded yet.
     */
    private void loadInterstitialAdFaceBook()
    {
        if (mInterstitialAd == null)
        {
            if (Config.advertise != null)
            {
                mInterstitialAd = new InterstitialAd(this, Config.advertise.getFacebookIntertial());
                mInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Closing the ad is what moves the user on to the share screen for the
                        // tapped image. The next ad is then loaded so a later tap can show one
                        // again.
                        Intent intent = new Intent(GallerySaveActivity.this, NewShareActivity.class);
                        intent.putExtra("path", mUri.getPath());
                        intent.putExtra("shareOnly", true);
                        startActivity(intent);
                        mInterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                mInterstitialAd.loadAd();
            }
        } else
        {
            if (mInterstitialAd != null && !mInterstitialAd.isAdLoaded())
            {
                mInterstitialAd.loadAd();
            }
        }
    }

    @NonNull
    private BusWrapper getOttoBusWrapper(final Bus bus) {
        // Adapts the Otto Bus to the BusWrapper interface that NetworkEvents posts through,
        // forwarding each call unchanged.
        return new BusWrapper() {
            @Override
            public void register(Object object) {
                bus.register(object);
            }

            @Override
            public void unregister(Object object) {
                bus.unregister(object);
            }

            @Override
            public void post(Object event) {
                bus.post(event);
            }
        };
    }


    @Override
    public void onResume() {
        // Registering here and unregistering in onPause keeps connectivity events away from a
        // paused activity.
        busWrapper.register(this);
        networkEvents.register();
        super.onResume();
    }

    @Override
    public void onPause() {
        busWrapper.unregister(this);
        networkEvents.unregister();
        super.onPause();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(
                Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_gallery);

        // A fresh Bus per activity instance, so its connectivity events reach only this activity.
        busWrapper = getOttoBusWrapper(new Bus());
        networkEvents = new NetworkEvents(this, busWrapper)
                .enableInternetCheck()
                .enableWifiScan();

        // rlAd must be found before onLoad, which returns without a banner while rlAd is null.
        rlAd = findViewById(R.id.rl_ad);

        onLoad();


        Typeface tf = Typeface.createFromAsset(getAssets(), "Eras_Demi_ITC.ttf");
        ((TextView) findViewById(R.id.headertext)).setTypeface(tf);
        ((TextView) findViewById(R.id.txt_no_image)).setTypeface(tf, Typeface.BOLD);


        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The folder is scanned once here, so images saved later show only when the activity is
        // created again.
        final List<Uri> list = loadAllImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString());
        // The "no image" text stays visible only when the list is empty.
        if (list.size() > 0) {
            findViewById(R.id.txt_no_image).setVisibility(View.GONE);
        }
        GridView gridView = findViewById(R.id.gallery_grid);
        final AdapterImageGallery adapter = new AdapterImageGallery(this, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // mUri is assigned before showing an ad, since the ad's close callback opens the
                // share screen with it.
                mUri = (Uri) adapter.getItem(position);

                // Without ad settings, the share screen opens at once with no ad.
                if (Config.advertise != null)
                {
                    if (Config.advertise.getFlag().equalsIgnoreCase("2"))
                    {
                        showInterstitialAd();
                    } else
                    {
                        showInterstitialAdFb();
                    }
                } else
                {
                    Intent intent = new Intent(GallerySaveActivity.this, NewShareActivity.class);
                    intent.putExtra("path", mUri.getPath());
                    intent.putExtra("shareOnly", true);
                    startActivity(intent);
                }


            }
        });
    }

    // Collects the saved JPEG images, newest first.
    private List<Uri> loadAllImages(String path) {
        // Each image's lastModified, keyed by the image, so images with the same time all stay.
        final Map<Uri, Long> map = new HashMap<>();
        // The subfolder inside the given directory; if it does not exist or is not a directory,
        // the map stays empty and an empty list is returned.
        File file = new File(path, "/Auto Background Remover");
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (!f.isDirectory()) {
                        // Matches on how the full path ends, with no dot required and only these
                        // four casings. A name ending in "Jpg", for example, is left out.
                        if (f.getAbsolutePath().endsWith("jpeg") || f.getAbsolutePath().endsWith("JPEG") || f.getAbsolutePath().endsWith("jpg") || f.getAbsolutePath().endsWith("JPG"))
                            map.put(Uri.fromFile(f), f.lastModified());
                    }
                }
            }
        }

        // Returns early with an empty list, so the sort and reversal run only when at least one
        // image was found.
        if (map.size() == 0) {
            return new ArrayList<>();
        }

        List<Uri> list = new ArrayList<>(
                map.keySet());
        // Each key in the list came from the map, so both map.get calls find a time.
        Collections.sort(list, (a, b) -> Long.compare(map.get(a), map.get(b)));

        int i = list.size();

        List<Uri> uriList = new ArrayList<>();

        // Sorted by time ascending, so walking from the end gives newest first. For example,
        // times 100, 300 and 200 sort to [100, 200, 300] and come out as 300, 200, 100.
        while (i - 1 >= 0) {
            uriList.add(list.get(i - 1));
            i--;
        }
        return uriList;
    }


    /**
     * With a loaded ad, the share screen opens from its dismiss callback. Otherwise it opens here
     * at once, so either way a tap reaches it.
     */
    void showInterstitialAdFb() {
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent intent = new Intent(GallerySaveActivity.this, NewShareActivity.class);
            intent.putExtra("path", mUri.getPath());
            intent.putExtra("shareOnly", true);
            startActivity(intent);
        }
    }

    /**
     * AdMob counterpart of showInterstitialAdFb. The share screen opens from onAdClosed or, when
     * no ad is loaded, right here.
     */
    void showInterstitialAd() {
        if (mInterstitialAdNew != null && mInterstitialAdNew.isLoaded()) {
            mInterstitialAdNew.show();
        } else {
            Intent intent = new Intent(GallerySaveActivity.this, NewShareActivity.class);
            intent.putExtra("path", mUri.getPath());
            intent.putExtra("shareOnly", true);
            startActivity(intent);
        }
    }

    public void loadInterstitialAdMob() {
        Log.e("InterstitalAdunitID", "==" + Config.InterstitalAdunitID+"|==");
        // The ad is created only once, so repeated onLoad calls from connectivity events do not
        // replace it. Later calls only reload it when no ad is loaded yet.
        if (mInterstitialAdNew == null)
        {
            if (Config.advertise != null)
            {
                // Built and asked to load before its listener is attached; the listener takes
                // effect for the close of any ad shown later.
                mInterstitialAdNew = new com.google.android.gms.ads.InterstitialAd(this);

                mInterstitialAdNew.setAdUnitId(Config.advertise.getAdmobIntertial());

                AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(
                        "A7F011C50F863CF472F1E954C8929194").build();
                mInterstitialAdNew.loadAd(adRequest1);
                adFlag = true;

                mInterstitialAdNew.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed()
                    {
                        // Opens the share screen for the tapped image once the ad is closed. It
                        // then requests a fresh ad, because a shown interstitial cannot be shown
                        // again.
                        Intent intent = new Intent(GallerySaveActivity.this, NewShareActivity.class);
                        intent.putExtra("path", mUri.getPath());
                        intent.putExtra("shareOnly", true);
                        startActivity(intent);

                        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(
                                "A7F011C50F863CF472F1E954C8929194").build();

                        mInterstitialAdNew.loadAd(adRequest1);

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLoaded() {


                    }
                });
            }
        } else if (!mInterstitialAdNew.isLoaded()) {
            // A non-null ad that is not loaded is asked to load again here, for example after an
            // earlier load failed while offline.
            mInterstitialAdNew.loadAd(new AdRequest.Builder().addTestDevice(
                    "A7F011C50F863CF472F1E954C8929194").build());
        }
    }

    /**
     * Returns true only when there is an active network and it reports being connected; with no
     * active network, getActiveNetworkInfo gives null and this returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
