/*
 * Shows a two-column grid of background images, fetched as JSON from the server with native ads
 * mixed in, and lets the user preview, download and apply one. onCreate binds the views and either
 * calls onLoad or shows the error state. onLoad fetches the ad settings into the shared
 * Config.advertise when they are not yet set, creates the ad objects, and then calls addData,
 * which fetches the background list and builds the adapters. The adapter calls back into
 * clickOnImage, clickDownload and clickApply, which store the chosen image in fields and swap the
 * grid panel rl1 for the detail panel rl2. A downloaded background is kept in the files directory
 * as name_id.jpg, and whether that file exists decides between "Download" and "Apply".
 */
package com.evdanor.autobackgroundremove.list_bg;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.github.pwittchen.networkevents.library.BusWrapper;
import com.github.pwittchen.networkevents.library.NetworkEvents;
import com.github.pwittchen.networkevents.library.event.ConnectivityChanged;
import com.google.gson.Gson;
import com.evdanor.autobackgroundremove.MyApp;
import com.evdanor.autobackgroundremove.R;
import com.evdanor.autobackgroundremove.autobgchanger.adapter.FBNativeAdAdapter;
import com.evdanor.autobackgroundremove.cropper.util.Config;
import com.evdanor.autobackgroundremove.model.Advertise;
import com.evdanor.autobackgroundremove.new_past_photo.PastPhotoOnBGActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sakout.mehdi.StateViews.StateView;

public class ListBGActivity extends AppCompatActivity implements NativeAdsManager.Listener,NativeAdListener {

    private static final int SELECT_MORE_BG = 1000;
    private static final String TAG = "MoreBGActivity";
    ListBGAdapter listBGAdapter;
    RecyclerView rvMoreBG;
    private GridLayoutManager lm;
    StateView mStatusPage;
    ImageView ic_back;
    TextView txtName, btnApply;

    RelativeLayout rl1, rl2, rlApply;
    /**
     * Parsed background entries, shuffled after each successful load; set to null when the list
     * request fails.
     */
    ArrayList<Datum> arrayListBg;
    ImageView imgThumb;
    /**
     * The background currently shown in the detail panel, written by clickOnImage and
     * clickDownload and read later by the apply button set up in initRL2.
     */
    String imageLink = "", imgName = "", imgId = "";
    String urlThumb = "";
    ProgressBar pro_download, downloadProgress;
    /**
     * Passed through unchanged to PastPhotoOnBGActivity under the same "iscreated" key.
     */
    boolean isCreated = false;
    /**
     * When true, applying returns the file path to the calling activity instead of opening
     * PastPhotoOnBGActivity.
     */
    boolean isFromSet = false;
    boolean adFlag;
    private FBNativeAdAdapter fbAdapter;

    private BusWrapper busWrapper;
    private NetworkEvents networkEvents;
    private ProgressBar progressVbar;
    private RelativeLayout rv_net;
    /**
     * Background chosen for applying; showInterstitialAdFb and the interstitial dismissal listener
     * read it, so it must be set before either runs.
     */
    private File file;

    InterstitialAd mInterstitialAd;

    private NativeAdsManager listNativeAdsManager;

    /**
     * Delivered by the Otto bus only between onResume and onPause. Each connectivity change with a
     * network present re-runs onLoad, which sends a fresh list request every time.
     */
    @Subscribe
    public void onEvent(ConnectivityChanged event) {
        Log.e(TAG, "===" + event.getConnectivityStatus().toString());
        Log.e(TAG, "===" + event.getMobileNetworkType().toString());
        if (Config.isNetworkAvailableContex(this)) {
            onLoad();
        } else {
            mStatusPage.displayState("error");
        }
    }
    /**
     * Loads the ad settings before the list, because addData reads Config.advertise and
     * listNativeAdsManager. When the settings are already cached in Config, the request is skipped
     * and the ads and list load at once.
     */
    private void onLoad() {
        if (Config.advertise==null) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, MyApp.BASE_URL+"ads/objectremoveads.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Config.advertise = new Gson().fromJson(response, Advertise.class);
                        if (Config.advertise != null) {
                            Log.e(TAG, "================"+Config.advertise.getFacebookBanner());
                            // The null check keeps a single ads manager per activity, even though
                            // onLoad can run again after each connectivity event.
                            if (listNativeAdsManager == null) {
                                // Requests up to 5 native ads for the placement id taken from the
                                // ad settings; the second loadAds call asks for all ad media to be
                                // cached.
                                listNativeAdsManager = new NativeAdsManager(ListBGActivity.this, Config.advertise.getFacebookNative(), 5);
                                listNativeAdsManager.loadAds();
                                listNativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
                            }
                            loadInterstitialAdFaceBook();
                            // Runs only after the settings have parsed, so the Config.advertise
                            // reads inside addData find a value.
                            addData();
                        } else {
                            mStatusPage.displayState("error");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        mStatusPage.displayState("error");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Main", "Error: " + error.getMessage());
                    mStatusPage.displayState("error");
                }
            });

            // Sent through the app-wide Volley queue; Volley runs both listeners on the main
            // thread, so they may touch views directly.
            MyApp.getInstance().addToRequestQueue(stringRequest);
        }else {
            if (Config.advertise != null) {
                if (listNativeAdsManager == null) {
                    listNativeAdsManager = new NativeAdsManager(ListBGActivity.this, Config.advertise.getFacebookNative(), 5);
                    listNativeAdsManager.loadAds();
                    listNativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
                }
                loadInterstitialAdFaceBook();
            }
            addData();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_bg);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mStatusPage = findViewById(R.id.status_page);
        progressVbar = findViewById(R.id.progressVbar);
        rv_net = findViewById(R.id.rv_net);
        rv_net.setVisibility(View.GONE);
        rvMoreBG = findViewById(R.id.rv_more_bg);
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        ic_back = findViewById(R.id.btn_back);
        // Same panel logic as onBackPressed: it closes the detail panel first and finishes the
        // activity only from the grid.
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rl2.getVisibility() == View.VISIBLE){
                    rl2.setVisibility(View.GONE);
                    rl1.setVisibility(View.VISIBLE);
                    // Rebinding the grid lets items downloaded from the detail panel switch from
                    // Download to Apply, since the adapter checks the file on every bind.
                    listBGAdapter.notifyDataSetChanged();
                }else {
                    finish();
                }
            }
        });
        // With no extras, isCreated defaults to true and isFromSet to false.
        isCreated = getIntent().getBooleanExtra("iscreated",true);
        isFromSet = getIntent().getBooleanExtra("isFromSet",false);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The detail-panel views must be bound before onLoad starts requests whose callbacks may
        // use them.
        initRL2();


        // NetworkEvents posts ConnectivityChanged through this wrapper, and onEvent receives it
        // once it is registered in onResume.
        busWrapper = getOttoBusWrapper(new Bus());
        networkEvents = new NetworkEvents(this, busWrapper).enableInternetCheck().enableWifiScan();

        if (Config.isNetworkAvailableContex(this)){
            onLoad();
        }else {
            mStatusPage.displayState("error");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Pairing registration with onResume and onPause means reloads caused by the network
        // happen only while the screen is in front.
        busWrapper.register(this);
        networkEvents.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        busWrapper.unregister(this);
        networkEvents.unregister();
    }
    @NonNull
    private BusWrapper getOttoBusWrapper(final Bus bus) {
        return new BusWrapper() {
            @Override
            public void register(Object o) {
                bus.register(o);
            }

            @Override
            public void unregister(Object o) {
                bus.unregister(o);
            }

            @Override
            public void post(Object o) {
                bus.post(o);
            }
        };
    }

    /**
     * Binds the detail panel, whose apply area downloads or applies whichever background the
     * fields imgName, imageLink and imgId currently name.
     */
    public void initRL2()
    {
        downloadProgress = findViewById(R.id.downloadProgress);
        imgThumb = findViewById(R.id.thumbnail_image);
        txtName = findViewById(R.id.txtName);
        btnApply = findViewById(R.id.btnApply);
        rlApply = findViewById(R.id.rlApply);
        pro_download = findViewById(R.id.pro_download);

        rlApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as a busy flag: clickToDownloadImage sets this text
                // while a download runs, so repeated taps do not start a second download of the
                // same file.
                if(!btnApply.getText().toString().equalsIgnoreCase("background is downloading...")){
                    clickToDownloadImage(imgName, imageLink,imgId);
                }
            }
        });

    }
    /**
     * Shows the loading state and posts the list request. On success it wraps the grid adapter in
     * the native-ad adapter and hides the state view; on any failure it shows the error state.
     */
    public void addData() {
        mStatusPage.displayLoadingState();
        rv_net.setVisibility(View.GONE);
        progressVbar.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyApp.BASE_URL+"bg/backgrounderaser.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    BackgrounData newListData= new Gson().fromJson(response, BackgrounData.class);
                    Log.e("ArrayList","=="+newListData.getData().size());
                    arrayListBg = newListData.getData();
                    // Shuffling means the grid order changes on every load.
                    Collections.shuffle(arrayListBg);
                    lm = new GridLayoutManager(ListBGActivity.this, 2);
                    listBGAdapter = new ListBGAdapter(ListBGActivity.this, arrayListBg);
                    // The ad adapter wraps listBGAdapter and inserts an ad every 4 items,
                    // reloading the ad each time its row is bound.
                    fbAdapter = FBNativeAdAdapter.Builder.with(Config.advertise.getFacebookNative(), listBGAdapter)
                            .adItemInterval(4)
                            .enableSpanRow(lm)
                            .forceReloadAdOnBind(true)
                            .build();
                    rvMoreBG.setLayoutManager(lm);

                    rvMoreBG.setAdapter(fbAdapter);
                    // The listener is attached only after fbAdapter exists, because onAdsLoaded
                    // hands ads straight to fbAdapter.
                    listNativeAdsManager.setListener(ListBGActivity.this);
                    mStatusPage.hideStates();
                } catch (Exception e) {
                    e.printStackTrace();
                    mStatusPage.displayState("error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                mStatusPage.displayState("error");
                // Cancels any other queued request tagged "BG", the tag set below on every list
                // request.
                MyApp.getInstance().cancelPendingRequests("BG");
                arrayListBg = null;
            }
        });
        stringRequest.setTag("BG");
        MyApp.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Opens the detail panel for a tapped thumbnail without downloading, and labels the button by
     * whether the file exists. For name "Sky" and id "12", it checks Sky_12.jpg in the files
     * directory.
     */
    public void clickOnImage(String thumbUrl, String image, String name, String id){
        downloadProgress.setVisibility(View.VISIBLE);
        urlThumb = thumbUrl;
        imgName = name;
        imgId = id;
        imageLink = "" + image;
        txtName.setText("" + imgName);
        // The small progress bar stays visible until Glide reports either success or failure;
        // returning false lets Glide still set the image or its error drawable.
        Glide.with(this)
                .load(urlThumb)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        downloadProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        downloadProgress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imgThumb);
        rl1.setVisibility(View.GONE);
        rl2.setVisibility(View.VISIBLE);
// first check if the file is downloaded
        File fileobject = getFilesDir();
        // Uses the same name_id.jpg scheme as the download target and ListBGAdapter, so all three
        // agree on which file belongs to an item.
        File file = new File(fileobject, "/" + imgName + "_" + imgId + ".jpg");
        if (file.exists()) {
            btnApply.setText("Apply");
        }else
            btnApply.setText("Download");
    }

    @Override
    public void onBackPressed() {
        if(rl2.getVisibility() == View.VISIBLE) {
            rl2.setVisibility(View.GONE);
            rl1.setVisibility(View.VISIBLE);
            listBGAdapter.notifyDataSetChanged();
        } else{
            super.onBackPressed();
        }

    }

    /**
     * If the file already exists it is applied at once: returned to the caller when isFromSet,
     * otherwise routed through the interstitial step. If not, it is downloaded, and the user must
     * tap again to apply it.
     */
    public void clickToDownloadImage(String imgName, String image, String id){
        pro_download.setVisibility(View.VISIBLE);
        // first check if the file is downloaded
        File fileobject = getFilesDir();
        File file = new File(fileobject, "/" + imgName + "_" + id + ".jpg");
        Log.e("full file path","=" + file);
        if (file.exists()) {
            Log.e("last path","= " + file.getPath());
            pro_download.setVisibility(View.GONE);
            this.file = file;
            if(isFromSet)
            {
                Intent intent = new Intent();
                intent.putExtra("result", file.getPath());
                setResult(RESULT_OK, intent);
                finish();
            }else
            {
                showInterstitialAdFb();
            }
        }else {
            if (Config.isNetworkAvailableContex(this)) {
                btnApply.setText("background is downloading...");
                // Saves into the files directory under the same name that the existence checks
                // look for, so a finished download is found by later checks and grid rebinds.
                AndroidNetworking.download(image, String.valueOf(getFilesDir()), imgName + "_" + id + ".jpg")
                        .setTag("downloadTest")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .startDownload(new DownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                pro_download.setVisibility(View.GONE);
                                // Completion only relabels the button; the file is applied on the
                                // next tap.
                                btnApply.setText("Apply");
                            }

                            @Override
                            public void onError(ANError error) {
                                pro_download.setVisibility(View.GONE);
                                btnApply.setText("Download");
                            }
                        });
            } else {
                pro_download.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "No Internet...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called by the adapter for items whose file already exists, so no download or existence check
     * is needed here.
     */
    public void clickApply(File file){
        this.file = file;
        if(isFromSet)
        {
            Intent intent = new Intent();
            intent.putExtra("result",file.getPath());
            setResult(RESULT_OK,intent);
            finish();
        }else {
            showInterstitialAdFb();
        }
    }

    /**
     * Same preview setup as clickOnImage, but it also starts the download at once; this.imgName
     * has just been set to name.
     */
    public void clickDownload(String thumbUrl, String image, String name, String id){
        downloadProgress.setVisibility(View.VISIBLE);
        urlThumb = thumbUrl;
        imgName = name;
        imgId = id;
        imageLink = "" + image;
        txtName.setText("" + imgName);
        Glide.with(this)
                .load(urlThumb)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        downloadProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        downloadProgress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imgThumb);
        rl1.setVisibility(View.GONE);
        rl2.setVisibility(View.VISIBLE);

        clickToDownloadImage(this.imgName,imageLink,id);
    }

    /**
     * If an interstitial is ready it is shown, and opening PastPhotoOnBGActivity waits for
     * onInterstitialDismissed. Otherwise the editor opens directly, and only when a file has been
     * chosen.
     */
    void showInterstitialAdFb() {
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        } else {
            if(file != null) {
                Intent intent = new Intent(ListBGActivity.this, PastPhotoOnBGActivity.class);
                intent.putExtra("iscreated",isCreated);
                intent.putExtra("imageURL",file.getPath());
                startActivity(intent);
            }
        }
    }
    /**
     * Creates the interstitial once and loads it. Later calls only reload it when no ad is loaded,
     * so it is not loaded twice while one is ready.
     */
    public void loadInterstitialAdFaceBook() {
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(this, Config.advertise.getFacebookIntertial());
            mInterstitialAd.setAdListener(new InterstitialAdListener() {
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
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Finishes the apply that showInterstitialAdFb put off by showing the ad.
                    if(file != null) {
                        Intent intent = new Intent(ListBGActivity.this, PastPhotoOnBGActivity.class);
                        intent.putExtra("iscreated",isCreated);
                        intent.putExtra("imageURL",file.getPath());
                        startActivity(intent);
                    }
                    // Preloads the next interstitial so a later apply can show one.
                    mInterstitialAd.loadAd();
                }
            });
            mInterstitialAd.loadAd();
        } else if (!mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.loadAd();
        }
    }



    /**
     * Ads handed to fbAdapter, cleared and refilled on each onAdsLoaded call.
     */
    private List<NativeAd> mAds = new ArrayList<>();
    @Override
    public void onAdsLoaded() {
        if (listNativeAdsManager.getUniqueNativeAdCount() != 0) {
            mAds.clear();
            for (int i = 0; i < listNativeAdsManager.getUniqueNativeAdCount(); i++) {
                Log.e("two", "=unique==" + i);
                NativeAd ad = listNativeAdsManager.nextNativeAd();
                // Routes each ad's events to this activity's NativeAdListener methods below, all
                // of which do nothing.
                ad.setAdListener(this);
                mAds.add(ad);
            }
            fbAdapter.addNativeAd(mAds);


        }else {

            Log.e("two", "=unique==");
            NativeAd ad = listNativeAdsManager.nextNativeAd();
            ad.setAdListener(this);
            fbAdapter.addNativeAdObj(ad);

        }
    }
    /**
     * Required by NativeAdListener; ad events need no handling on this screen.
     */
    @Override
    public void onMediaDownloaded(Ad ad) {

    }
    @Override
    public void onError(Ad ad, AdError error) {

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
    @Override
    public void onAdError(AdError adError) {

    }

}
