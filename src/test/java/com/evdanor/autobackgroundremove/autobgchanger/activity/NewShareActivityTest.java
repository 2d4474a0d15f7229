/*
 * Checks the share screen as opened from the gallery. It shows the picture, shares it to four
 * named apps or toasts that one is missing, and offers a chooser. It covers going home and back,
 * highlighting a picked mood and showing its follow-up, and the feedback prompt. A stored
 * preference hides that prompt on later visits unless the device is offline. Each share is checked
 * end to end by reading the granted content URI back and comparing its bytes with the file.
 */
package com.evdanor.autobackgroundremove.autobgchanger.activity;

import static com.evdanor.autobackgroundremove.TestSupport.setOnline;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanor.autobackgroundremove.R;
import com.evdanor.autobackgroundremove.cropper.util.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NewShareActivityTest {

    private File picture;

    @Before
    public void setUp() throws Exception {
        // Reset so that no ad views from another test's settings appear.
        Config.advertise = null;
        // Where a device keeps the gallery's pictures (Robolectric puts DCIM elsewhere).
        picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Auto Background Remover/saved.jpg");
        picture.getParentFile().mkdirs();
        // FileProvider keeps its roots in a static cache, which would hold an earlier test's folder.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Written after the cache is cleared; type 1 is BufferedImage.TYPE_INT_RGB.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, 1), "jpg", picture);
    }

    /** Started as GallerySaveActivity starts it. */
    private NewShareActivity open() {
        // The path and shareOnly extras match what GallerySaveActivityTest sees on a tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShareActivity.class)
                .putExtra("path", picture.getPath()).putExtra("shareOnly", true);
        return Robolectric.buildActivity(NewShareActivity.class, intent).setup().get();
    }

    /** The picture goes as a content URI that the receiving app may read. */
    private void assertSharesThePicture(Activity activity, Intent share) throws Exception {
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme means the picture is handed over through FileProvider rather than as a
        // bare file path.
        assertEquals("content", stream.getScheme());
        // Without this flag the receiving app could not open the URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            // Equal bytes prove the URI resolves to this very file.
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the intent the click started, or null when it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsThePicture() {
        // A drawable is set only if the image view decoded the file.
        assertNotNull(((ImageView) open().findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void sharesToEachAppOrSaysItIsMissing() throws Exception {
        NewShareActivity activity = open();
        // The three arrays line up by index: the button, the package it targets, and the name the
        // missing-app toast uses.
        int[] ids = {R.id.iv_whatsapp, R.id.iv_instagram, R.id.iv_hike, R.id.iv_facebook};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.bsb.hike", "com.facebook.katana"};
        String[] names = {"WhatsApp", "Instagram", "Hike", "Facebook"};
        for (int i = 0; i < ids.length; i++) {
            Intent share = click(activity, ids[i]);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(packages[i], share.getPackage());
            assertSharesThePicture(activity, share);
        }
        // With activity checks on, intents to apps that are not installed fail to resolve, and the
        // screen reports each failure by toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int i = 0; i < ids.length; i++) {
            click(activity, ids[i]);
            assertEquals(names[i] + " doesn't installed!", ShadowToast.getTextOfLatestToast());
        }
        // Turned off again so the chooser intent is recorded rather than resolved.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Intent chooser = click(activity, R.id.iv_more);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the same kind of share intent in EXTRA_INTENT.
        assertSharesThePicture(activity, (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void homeOpensMainAndBackCloses() {
        NewShareActivity activity = open();
        // Home starts MainActivity; back then finishes this screen.
        assertEquals(MainActivity.class.getName(), click(activity, R.id.iv_home).getComponent().getClassName());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingAMoodHighlightsItAndShowsItsFollowUp() {
        // Each mood has two clickable areas, so the mood index is m / 2: m 0–1 is bad, 2–3 good,
        // 4–5 excellent.
        int[] moods = {R.id.lay_mood_bad_show, R.id.lay_mood_bad, R.id.lay_mood_good_show, R.id.lay_mood_good, R.id.lay_excellent, R.id.lay_mode_excellent};
        int[] faces = {R.id.img_mood_bad_show, R.id.img_good, R.id.img_e};
        int[] texts = {R.id.txt_bad_show, R.id.txt_good_show, R.id.txt_e};
        int[] followUps = {R.id.lay_UseBad, R.id.lay_UseGood, R.id.lay_UseExcellent};
        int[][] drawables = {{R.drawable.bad, R.drawable.bad_2}, {R.drawable.good, R.drawable.good_2}, {R.drawable.excellent, R.drawable.excellent_2}};
        for (int m = 0; m < moods.length; m++) {
            NewShareActivity activity = open();
            activity.findViewById(moods[m]).performClick();
            // Any pick hides the initial lay_show block.
            assertEquals(View.GONE, activity.findViewById(R.id.lay_show).getVisibility());
            for (int i = 0; i < 3; i++) {
                // For example m = 3 gives mood 1, good, so only that face, text and follow-up take
                // the chosen state.
                boolean chosen = i == m / 2;
                View face = activity.findViewById(faces[i]);
                // The chosen face uses the _2 drawable, and the others keep the plain one.
                assertEquals(drawables[i][chosen ? 1 : 0], shadowOf(face.getBackground()).getCreatedFromResId());
                assertEquals(ContextCompat.getColor(activity, chosen ? R.color.green1 : R.color.blackColor),
                        ((TextView) activity.findViewById(texts[i])).getCurrentTextColor());
                assertEquals(chosen ? View.VISIBLE : View.GONE, activity.findViewById(followUps[i]).getVisibility());
            }
        }
    }

    @Test
    public void feedbackSendsAnEmailOrOpensTheStoreAndComingBackHidesThePrompt() {
        NewShareActivity activity = open();
        Intent email = click(activity, R.id.lay_TabBad);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        // The flag is stored when the mail is sent, before any result comes back.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("feedBack", false));

        Intent store = click(activity, R.id.lay_TabExcelent);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is addressed by the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
        // Coming back from the store, even with a cancelled result, hides the prompt.
        shadowOf(activity).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, activity.findViewById(R.id.lay_feedback).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A fresh screen is used, and with nothing able to take mail the good tab shows the email
        // error toast.
        open().findViewById(R.id.lay_TabGood).performClick();
        assertEquals(activity.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterVisitsSkipThePromptUnlessOffline() {
        // commit writes synchronously, so the next screen opened reads the stored flag.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("feedBack", true).commit();
        assertEquals(View.GONE, open().findViewById(R.id.lay_feedback).getVisibility());
        setOnline(false);
        // Offline, the prompt shows again despite the stored flag.
        assertEquals(View.VISIBLE, open().findViewById(R.id.lay_feedback).getVisibility());
    }
}
