/*
 * Checks the saved-pictures screen. It lists the JPEGs in the DCIM "Auto Background Remover"
 * folder newest first, and shows the no-image text when there are none. A tap opens the share
 * screen when no interstitial is loaded. A banner is added only once settings exist and
 * connectivity changes, and the back button closes the screen. Config.advertise is static, so
 * every test resets it first.
 */
package com.evdanor.autobackgroundremove.autobgchanger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.evdanor.autobackgroundremove.R;
import com.evdanor.autobackgroundremove.cropper.util.Config;
import com.evdanor.autobackgroundremove.model.Advertise;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GallerySaveActivityTest {

    private File folder;

    @Before
    public void setUp() {
        Config.advertise = null;
        // This is the folder the activity reads; each test writes its own files into it.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Auto Background Remover");
    }

    private File picture(String name, long time) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        // Type 1 is BufferedImage.TYPE_INT_RGB; a 4×4 JPEG is enough for the listing.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, 1), "jpg", file);
        // Fixed timestamps make the expected order certain, since the screen orders files by
        // last-modified time.
        file.setLastModified(time);
        return file;
    }

    @Test
    public void listsTheJpegsNewestFirst() throws Exception {
        File old = picture("old.jpg", 1000000);
        File twinA = picture("twinA.JPEG", 3000000);
        File twinB = picture("twinB.jpg", 3000000);
        File middle = picture("middle.jpeg", 2000000);
        // The extension check ignores case and skips the png, so 4 of these 5 files are listed.
        picture("other.png", 5000000);
        GallerySaveActivity activity = Robolectric.buildActivity(GallerySaveActivity.class).setup().get();

        ListAdapter adapter = ((GridView) activity.findViewById(R.id.gallery_grid)).getAdapter();
        assertEquals(4, adapter.getCount());
        // The two twins share a timestamp and may come in either order, so positions 0 and 1 are
        // compared as a set.
        Set<Uri> newest = new HashSet<>();
        newest.add((Uri) adapter.getItem(0));
        newest.add((Uri) adapter.getItem(1));
        assertTrue(newest.contains(Uri.fromFile(twinA)) && newest.contains(Uri.fromFile(twinB)));
        assertEquals(Uri.fromFile(middle), adapter.getItem(2));
        assertEquals(Uri.fromFile(old), adapter.getItem(3));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_image).getVisibility());
    }

    @Test
    public void showsTheNoImageTextForAMissingOrEmptyFolder() {
        // First with no folder at all, then below with an empty folder; both cases show the text.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(GallerySaveActivity.class).setup().get()
                .findViewById(R.id.txt_no_image).getVisibility());
        folder.mkdirs();
        GallerySaveActivity activity = Robolectric.buildActivity(GallerySaveActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_image).getVisibility());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gallery_grid)).getCount());
    }

    @Test
    public void tappingAPictureOpensTheShareScreenWhenNoAdIsLoaded() throws Exception {
        File file = picture("one.jpg", 1000000);
        // Without ad settings, and with either network's settings (whose ads never fill here).
        for (String flag : new String[]{null, "1", "2"}) {
            // Gson fills only the flag and leaves every placement id null; "1" takes the Facebook
            // path and "2" the AdMob path.
            Config.advertise = flag == null ? null : new Gson().fromJson("{\"flag\":\"" + flag + "\"}", Advertise.class);
            GallerySaveActivity activity = Robolectric.buildActivity(GallerySaveActivity.class).setup().get();
            // A banner view is added whenever settings exist, whichever network the flag picks,
            // and none is added without settings.
            assertEquals(flag == null ? 0 : 1, ((RelativeLayout) activity.findViewById(R.id.rl_ad)).getChildCount());
            GridView grid = activity.findViewById(R.id.gallery_grid);
            grid.performItemClick(null, 0, 0);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(NewShareActivity.class.getName(), intent.getComponent().getClassName());
            // The share screen gets the tapped file's path and the shareOnly flag.
            assertEquals(file.getPath(), intent.getStringExtra("path"));
            assertTrue(intent.getBooleanExtra("shareOnly", false));
        }
    }

    @Test
    public void connectivityChangeLoadsTheBannerOnce() {
        GallerySaveActivity activity = Robolectric.buildActivity(GallerySaveActivity.class).setup().get();
        RelativeLayout rlAd = activity.findViewById(R.id.rl_ad);
        assertEquals(0, rlAd.getChildCount());
        // Settings arrive after the screen is created, so only the broadcasts can add the banner;
        // sending two checks that it is not added twice.
        Config.advertise = new Gson().fromJson("{\"flag\":\"1\"}", Advertise.class);
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The broadcast receiver runs on the main looper, so the looper is idled after each
            // send.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, rlAd.getChildCount());
    }

    @Test
    public void backButtonClosesTheScreen() {
        GallerySaveActivity activity = Robolectric.buildActivity(GallerySaveActivity.class).setup().get();
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
