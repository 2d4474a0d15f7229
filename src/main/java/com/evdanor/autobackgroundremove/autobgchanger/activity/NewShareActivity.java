/*
 * Shows the image whose file path arrives in the "path" extra, shares it to a chosen app or a
 * system chooser, and runs a three-choice rating row that leads either to an email composer or to
 * the app's store page. Ads come from AdMob when Config.advertise's flag is "2" and from Facebook
 * Audience Network otherwise, and onLoad sets up the matching interstitial. Dismissing an
 * interstitial is what returns the user to MainActivity. An Otto bus fed by NetworkEvents is
 * registered in onResume and unregistered in onPause, and each connectivity change calls onLoad
 * again. The "feedBack" preference, set by any rating tap, decides on later visits whether the
 * rating row or a native ad is shown.
 */
package com.evdanor.autobackgroundremove.autobgchanger.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.github.pwittchen.networkevents.library.BusWrapper;
import com.github.pwittchen.networkevents.library.NetworkEvents;
import com.github.pwittchen.networkevents.library.event.ConnectivityChanged;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.evdanor.autobackgroundremove.R;
import com.evdanor.autobackgroundremove.WASticker.utils.Constants;
import com.evdanor.autobackgroundremove.cropper.util.Config;
import com.evdanor.autobackgroundremove.nativeAd.FBNativeAds;
import com.evdanor.autobackgroundremove.nativeAd.NativeAdsMain;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;

public class NewShareActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Request code shared by the email launch and the store-page launch; onActivityResult reacts
     * only to this value, so both paths hide the rating row when the user comes back.
     */
    private static final int OPEN_HELP_ACTIVITY = 2299;
    private static final String TAG = "NewShareActivity";
    /**
     * The three mood arrays share one index order, 0 bad, 1 good, 2 excellent, filled in onCreate;
     * setTextSelected and setLayoutSelected loop over them, so they must be filled before any mood
     * click arrives.
     */
    View[] moodFaces = new View[3];
    RelativeLayout[] moodLayouts = new RelativeLayout[3];
    TextView[] moodTexts = new TextView[3];
    boolean ch = false;
    Typeface tf1;
    Typeface ttf;

    boolean isSaved = false;
    File pictureFile;
    private ImageView imageView;
    private ImageView iv_back, iv_whatsapp, iv_hike, iv_facebook, iv_home;
    private ImageView iv_instagram, iv_more;
    String wayStr, oldpath;
    private Uri uri;
    private boolean fromAddBackground;
    /**
     * Path of the image to show and share, read from the "path" extra; onClick wraps it in a
     * FileProvider URI on every click.
     */
    private String path;
    private boolean isPNG;
    private boolean hasRated = false;

    private static final String MyPREFERENCES = "PosterMakerPref";
    SharedPreferences sharedpreferences;
    SharedPreferences prefs;
    private Uri photoUri = null;

    SharedPreferences.Editor editor;

    /**
     * Only one of the two interstitials is created, chosen in onLoad by the advertise flag; the
     * other stays null, which the show methods check.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAdNew;
    InterstitialAd mInterstitialAd;
    NativeAdLayout nativeAdLayout;
    LinearLayout banner;
    RelativeLayout btn_remowatermark;
    /**
     * Default shared preferences holding the "feedBack", "isAdsDisabled" and "isMSPurchased"
     * flags.
     */
    SharedPreferences preferences;
    LinearLayout lay_feedback;
    LinearLayout lay_show;
    /**
     * Host for the native ad; its visibility is switched opposite to lay_feedback so the rating
     * row and the ad take turns in the same area.
     */
    private FrameLayout frameLayouts;
    /**
     * Banner created at most once by onLoad and released in onDestroy.
     */
    AdView mAdView;
    private NetworkEvents networkEvents;
    private BusWrapper busWrapper;

    // Reload ads once connectivity is available again.
    @Subscribe
    public void onEvent(ConnectivityChanged event) {
        // Otto delivers this event only while the activity is registered, that is between onResume
        // and onPause.
        Log.e(TAG, "===" + event.getConnectivityStatus().toString());
        Log.e(TAG, "===" + event.getMobileNetworkType().toString());
        if (Config.isNetworkAvailableContex(NewShareActivity.this)) {
            onLoad();
        }
    }

    /**
     * Called from onCreate and on every connectivity event, so each part only creates what is
     * still missing or reloads an ad that is not loaded yet. With Config.advertise null, nothing
     * is created. A flag of "2" picks AdMob; any other flag value picks Facebook.
     */
    private void onLoad() {
        if (mAdView == null) {
            if (Config.advertise != null) {
                // Uses the Facebook placement from Config.advertise whatever the flag says, so the
                // banner is always a Facebook ad.
                mAdView = new AdView(NewShareActivity.this, Config.advertise.getFacebookSmall(), AdSize.RECTANGLE_HEIGHT_250);
                mAdView.loadAd();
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

    public void loadInterstitialAdMob() {
        Log.e("InterstitalAdunitID", "==" + Config.InterstitalAdunitID + "|==");
        // The AdMob interstitial is created once. Later calls only reload it when no ad is loaded
        // yet, and onAdClosed requests the next one.
        if (mInterstitialAdNew == null) {
            if (Config.advertise != null) {
                mInterstitialAdNew = new com.google.android.gms.ads.InterstitialAd(NewShareActivity.this);
                mInterstitialAdNew.setAdUnitId(Config.advertise.getAdmobIntertial());
                AdRequest adRequest1 = new AdRequest.Builder()
                        .addTestDevice("A7616E86B812E08B383DB60742F6DE52")
                        .build();
                mInterstitialAdNew.loadAd(adRequest1);
                mInterstitialAdNew.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                    }

                    @Override
                    public void onAdClosed() {
                        // SINGLE_TOP together with CLEAR_TOP brings back an existing MainActivity
                        // in this task and removes the activities above it; finish() also closes
                        // this screen in case MainActivity was not in the task.
                        Intent i = new
                                Intent(getApplicationContext(), MainActivity.class);

                        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                        mInterstitialAdNew.loadAd(new AdRequest.Builder()
                                .addTestDevice("A7616E86B812E08B383DB60742F6DE52").build());

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
            }
        } else if (!mInterstitialAdNew.isLoaded()) {
            mInterstitialAdNew.loadAd(new AdRequest.Builder()
                    .addTestDevice("A7616E86B812E08B383DB60742F6DE52").build());
        }

    }

    /**
     * Facebook counterpart of loadInterstitialAdMob: the listener is attached before the first
     * loadAd, and closing the ad sends the user to MainActivity the same way.
     */
    private void loadInterstitialAdFaceBook() {
        if (mInterstitialAd == null) {
            if (Config.advertise != null) {

                mInterstitialAd = new InterstitialAd(this, Config.advertise.getFacebookIntertial());
                mInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Same navigation as the AdMob close handler: reuse MainActivity, clear
                        // the screens above it, then finish this one.
                        Intent i = new
                                Intent(getApplicationContext(), MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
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
                // First load happens only once, right after construction; later onLoad calls reach
                // the else branch and reload only when no ad is loaded.
                mInterstitialAd.loadAd();
            }
        } else {
            if (mInterstitialAd != null) {
                if (!mInterstitialAd.isAdLoaded()) {
                    mInterstitialAd.loadAd();
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws; the
        // fullscreen flag hides the status bar for this screen.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_share);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Intent intent = getIntent();
        // The "path" extra is required: new File(path) below throws NullPointerException when it
        // is missing.
        this.path = intent.getStringExtra("path");
        this.isPNG = intent.getBooleanExtra("showTbg", false);
        intent.getBooleanExtra("shareOnly", false);
        fromAddBackground = intent.getBooleanExtra("fromAddBackground", false);
        // NetworkEvents posts ConnectivityChanged events onto this Otto bus; nothing is received
        // until onResume registers both the activity and the NetworkEvents instance.
        busWrapper = getOttoBusWrapper(new Bus());
        networkEvents = new NetworkEvents(this, busWrapper)
                .enableInternetCheck()
                .enableWifiScan();

        // onLoad touches no views, so ads can start loading before the layout lookups below.
        onLoad();
        File imageFile = new File(path);

        // Must be set before initUI, which hands this URI to the ImageView.
        uri = Uri.fromFile(imageFile);
        frameLayouts = findViewById(R.id.frameLayouts);
        nativeAdLayout = findViewById(R.id.native_ad_container);

        // Editor and reader for the same "MY_PREFS_NAME" file, kept apart from the default
        // preferences used for feedback and ad flags.
        editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);

        tf1 = Constants.getHeaderTypeface(NewShareActivity.this);
        ttf = Constants.getTextTypeface(NewShareActivity.this);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Rating state kept in the "PosterMakerPref" file, separate from the "feedBack" flag in
        // the default preferences.
        hasRated = sharedpreferences.getBoolean("hasRated", false);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_home = findViewById(R.id.iv_home);
        iv_home.setOnClickListener(this);
        iv_facebook = findViewById(R.id.iv_facebook);
        iv_facebook.setOnClickListener(this);
        iv_whatsapp = findViewById(R.id.iv_whatsapp);
        iv_whatsapp.setOnClickListener(this);
        iv_hike = findViewById(R.id.iv_hike);
        iv_hike.setOnClickListener(this);
        iv_instagram = findViewById(R.id.iv_instagram);
        iv_instagram.setOnClickListener(this);
        iv_more = findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);

        initUI();

        // Two sets of mood controls, the "_show" ones and the plain ones, lead to the same onClick
        // cases, so either set selects a mood in the same way.
        findViewById(R.id.lay_mood_good_show).setOnClickListener(this);
        findViewById(R.id.lay_mood_bad_show).setOnClickListener(this);
        findViewById(R.id.lay_excellent).setOnClickListener(this);

        findViewById(R.id.lay_mood_good).setOnClickListener(this);
        findViewById(R.id.lay_mood_bad).setOnClickListener(this);
        findViewById(R.id.lay_mode_excellent).setOnClickListener(this);

        // Filled in the fixed bad, good, excellent order that the mood branches of onClick rely on
        // when they swap drawables by index.
        moodFaces[0] = findViewById(R.id.img_mood_bad_show);
        moodFaces[1] = findViewById(R.id.img_good);
        moodFaces[2] = findViewById(R.id.img_e);

        moodTexts[0] = findViewById(R.id.txt_bad_show);
        moodTexts[1] = findViewById(R.id.txt_good_show);
        moodTexts[2] = findViewById(R.id.txt_e);

        moodLayouts[0] = findViewById(R.id.lay_UseBad);
        moodLayouts[1] = findViewById(R.id.lay_UseGood);
        moodLayouts[2] = findViewById(R.id.lay_UseExcellent);
        moodLayouts[0].setOnClickListener(this);
        moodLayouts[1].setOnClickListener(this);
        moodLayouts[2].setOnClickListener(this);

        lay_feedback = findViewById(R.id.lay_feedback);
        lay_show = findViewById(R.id.lay_show);

        // Once any rating tab has been tapped, later visits skip the rating row and show a native
        // ad instead; when offline, the ad area is hidden and the rating row comes back, because
        // no ad could load.
        if (preferences.getBoolean("feedBack", false)) {
            lay_feedback.setVisibility(View.GONE);
            frameLayouts.setVisibility(View.VISIBLE);
            if (!Config.isNetworkAvailableContex(NewShareActivity.this)) {
                frameLayouts.setVisibility(View.GONE);
                nativeAdLayout.setVisibility(View.GONE);
                lay_feedback.setVisibility(View.VISIBLE);
            } else {
                if (Config.advertise != null) {
                    if (Config.advertise.getFlag().equalsIgnoreCase("2")) {
                        // The two loaders take the containers in opposite order: NativeAdsMain
                        // receives the frame first, FBNativeAds the NativeAdLayout first.
                        new NativeAdsMain().loadNativeAd(this, frameLayouts, nativeAdLayout, false);
                    } else {
                        new FBNativeAds().loadNativeAd(NewShareActivity.this, nativeAdLayout, frameLayouts, false);
                    }
                }
            }
        } else {
            lay_feedback.setVisibility(View.VISIBLE);

        }

        // These three are the rating buttons that set "feedBack" and leave the screen for email or
        // the store page.
        findViewById(R.id.lay_TabBad).setOnClickListener(this);
        findViewById(R.id.lay_TabGood).setOnClickListener(this);
        findViewById(R.id.lay_TabExcelent).setOnClickListener(this);
    }

    @NonNull
    private BusWrapper getOttoBusWrapper(final Bus bus) {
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

    /**
     * Mirrors onResume so register and unregister stay balanced across the lifecycle; Otto rejects
     * unregistering an object that is not registered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        busWrapper.unregister(this);
        networkEvents.unregister();
    }

    /**
     * Shows the image by URI; the ImageView decodes the file itself on the main thread.
     */
    public void initUI() {
        imageView = findViewById(R.id.image);
        imageView.setImageURI(uri);

    }


    /**
     * Builds a send intent with subject and promo text ending in the store-page address for this
     * package. It wraps the file in a content URI whose authority is the package name plus
     * ".provider", which must match the FileProvider declared in the manifest. It then shows the
     * Facebook interstitial unless "isAdsDisabled" is true.
     */
    private void shareImage() {
        final Intent share = new Intent(Intent.ACTION_SEND);
        File imageFileToShare = new File(photoUri.getPath());

        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharetext) + " " + getResources().getString(R.string.app_name) + ". " + getResources().getString(R.string.sharetext1) + "https://play.google.com/store/apps/details?id=" + getPackageName());
        Uri contentUri = FileProvider.getUriForFile(
                NewShareActivity.this,
                getApplicationContext()
                        .getPackageName() + ".provider", imageFileToShare);
        share.putExtra(Intent.EXTRA_STREAM, contentUri);

        startActivity(Intent.createChooser(share, getString(R.string.share_via)));
        if (!preferences.getBoolean("isAdsDisabled", false)) {
            if (mInterstitialAd.isAdLoaded()) {
                mInterstitialAd.show();
            }
        }

    }


    /**
     * If the ad is ready, only the ad is shown and navigation waits for onInterstitialDismissed;
     * otherwise MainActivity starts directly, without clear-top flags and without finishing this
     * screen.
     */
    void showInterstitialAdFb() {
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }

    /**
     * AdMob twin of showInterstitialAdFb: a loaded ad defers navigation to onAdClosed, and without
     * one MainActivity opens at once.
     */
    void showInterstitialAd() {
        if (mInterstitialAdNew != null && mInterstitialAdNew.isLoaded()) {
            mInterstitialAdNew.show();
        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }

    /**
     * The share intent is built on every click, mood and rating taps included, so path must point
     * to a file that FileProvider can map even when no sharing follows.
     */
    @Override
    public void onClick(View v) {
        // Installing an empty VmPolicy turns off all VM-level StrictMode checks for the whole
        // process from this point on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path)));
        // The read grant lets the receiving app open the content URI without its own storage
        // permission.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        switch (v.getId()) {
            case R.id.btn_remowatermark:
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                startActivity(Intent.createChooser(share, "Share Image using"));
                break;
            case R.id.iv_home:
                // The advertise flag picks which interstitial to show, matching the one onLoad
                // created; with no config at all, MainActivity opens directly.
                if (Config.advertise != null) {
                    if (Config.advertise.getFlag().equalsIgnoreCase("2")) {
                        showInterstitialAd();
                    } else {
                        showInterstitialAdFb();
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
                break;


            case R.id.iv_whatsapp:
                // setPackage limits delivery to that one app; when it is not installed,
                // startActivity throws ActivityNotFoundException, which the catch turns into a
                // toast.
                try {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(NewShareActivity.this, "WhatsApp doesn't installed!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_instagram:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(NewShareActivity.this, "Instagram doesn't installed!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_hike:
                try {
                    share.setPackage("com.bsb.hike");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(NewShareActivity.this, "Hike doesn't installed!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_facebook:
                try {
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(NewShareActivity.this, "Facebook doesn't installed!", Toast.LENGTH_LONG).show();
                }
                break;
            // Bad and Good behave the same: commit writes "feedBack" synchronously, so the flag is
            // stored before the email app takes over and the next visit shows the ad instead of
            // the rating row.
            case R.id.lay_TabBad:
                preferences.edit().putBoolean("feedBack", true).commit();
                sendEmail();
                break;
            case R.id.lay_TabGood:
                preferences.edit().putBoolean("feedBack", true).commit();
                sendEmail();
                break;
            // Excellent opens this package's store page with ACTION_VIEW; startActivityForResult
            // with OPEN_HELP_ACTIVITY lets onActivityResult swap the rating row for an ad on
            // return.
            case R.id.lay_TabExcelent:
                preferences.edit().putBoolean("feedBack", true).commit();

                String url1 = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url1));
                startActivityForResult(i, OPEN_HELP_ACTIVITY);
                break;
            // The chosen face gets its "_2" drawable and the other two get the plain ones. Tapping
            // good, for example, sets index 1 to good_2, turns txt_good_show green and shows only
            // lay_UseGood.
            case R.id.lay_mood_good_show:
                lay_show.setVisibility(View.GONE);
                moodFaces[0].setBackgroundResource(R.drawable.bad);
                moodFaces[1].setBackgroundResource(R.drawable.good_2);
                moodFaces[2].setBackgroundResource(R.drawable.excellent);
                setTextSelected(R.id.txt_good_show);
                setLayoutSelected(R.id.lay_UseGood);
                break;
            case R.id.lay_mood_good:
                lay_show.setVisibility(View.GONE);
                moodFaces[0].setBackgroundResource(R.drawable.bad);
                moodFaces[1].setBackgroundResource(R.drawable.good_2);
                moodFaces[2].setBackgroundResource(R.drawable.excellent);
                setTextSelected(R.id.txt_good_show);
                setLayoutSelected(R.id.lay_UseGood);
                break;
            // The bad controls from both sets fall through to one branch that highlights index 0
            // and lay_UseBad.
            case R.id.lay_mood_bad:
            case R.id.lay_mood_bad_show:
                lay_show.setVisibility(View.GONE);
                moodFaces[0].setBackgroundResource(R.drawable.bad_2);
                moodFaces[1].setBackgroundResource(R.drawable.good);
                moodFaces[2].setBackgroundResource(R.drawable.excellent);
                setTextSelected(R.id.txt_bad_show);
                setLayoutSelected(R.id.lay_UseBad);
                break;
            case R.id.lay_mode_excellent:
            // The excellent controls from both sets share this branch, which highlights index 2
            // and lay_UseExcellent.
            case R.id.lay_excellent:

                lay_show.setVisibility(View.GONE);
                moodFaces[0].setBackgroundResource(R.drawable.bad);
                moodFaces[1].setBackgroundResource(R.drawable.good);
                moodFaces[2].setBackgroundResource(R.drawable.excellent_2);
                setTextSelected(R.id.txt_e);
                setLayoutSelected(R.id.lay_UseExcellent);

                break;
            default:
                break;
        }
    }

    /**
     * Builds a mailto URI with an empty cc and URI-encoded subject and body; ACTION_SENDTO with a
     * mailto URI matches only email apps, and when none exists the catch shows the email_error
     * toast.
     */
    private void sendEmail() {
        String uriText = "mailto:" + "feedback@mail.example" +
                "?cc=" + "" +
                "&subject=" + Uri.encode(getResources().getString(R.string.app_name)) +
                "&body=" + Uri.encode(getResources().getString(R.string.email_msg));
        Uri uri = Uri.parse(uriText);

        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(uri);
        try {
            startActivityForResult(sendIntent, OPEN_HELP_ACTIVITY);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.email_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares each text's view id with id: the matching one turns green and all others black; an
     * id that matches none leaves all three black.
     */
    public void setTextSelected(int id) {
        for (int i = 0; i < moodTexts.length; i++) {
            if (moodTexts[i].getId() == id) {
                moodTexts[i].setTextColor(ContextCompat.getColor(NewShareActivity.this, R.color.green1));
            } else {
                moodTexts[i].setTextColor(ContextCompat.getColor(NewShareActivity.this, R.color.blackColor));
            }
        }
    }

    /**
     * Same matching as setTextSelected, but on visibility: only the layout whose id equals id is
     * visible, and an unknown id hides all three.
     */
    public void setLayoutSelected(int id) {
        for (int i = 0; i < moodLayouts.length; i++) {
            if (moodLayouts[i].getId() == id) {
                moodLayouts[i].setVisibility(View.VISIBLE);
            } else {
                moodLayouts[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts the device as online only when an active network exists and reports itself connected;
     * a null NetworkInfo means no network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo =
                connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * resultCode is ignored because the email and store apps return nothing useful; coming back is
     * enough to hide the rating row. The ad area is hidden only when both "isAdsDisabled" and
     * "isMSPurchased" are true; otherwise a native ad from the flag-selected network loads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPEN_HELP_ACTIVITY) {
            lay_feedback.setVisibility(View.GONE);
            if (preferences.getBoolean("isAdsDisabled", false) && preferences.getBoolean("isMSPurchased", false)) {
                frameLayouts.setVisibility(View.GONE);
            } else {
                if (Config.advertise != null) {
                    if (Config.advertise.getFlag().equalsIgnoreCase("2")) {
                        new NativeAdsMain().loadNativeAd(this, frameLayouts, nativeAdLayout, false);
                    } else {
                        new FBNativeAds().loadNativeAd(NewShareActivity.this, nativeAdLayout, frameLayouts, false);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Registration comes before super.onResume so connectivity events can arrive as soon as
        // the screen resumes; onPause undoes both calls.
        busWrapper.register(this);
        networkEvents.register();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The banner exists only if onLoad found a config, hence the null check before releasing
        // its resources.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
