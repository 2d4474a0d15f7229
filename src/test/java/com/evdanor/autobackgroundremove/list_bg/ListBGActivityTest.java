/*
 * Drives ListBGActivity end to end under Robolectric against a local HTTP server that startBackend
 * starts with three backgrounds, Sky, Sea and Sand, whose files sit in a temporary folder. Most
 * tests call open() to wait for the three cells. They then click cells and panel buttons and check
 * the detail panel, downloads into the files dir, the editor launch and the result returned to it,
 * and the error page when offline or when the request fails. setOnline switches the network state
 * the activity sees, and connectivity broadcasts reach it through NetworkEvents'
 * CONNECTIVITY_ACTION receiver.
 */
package com.evdanor.autobackgroundremove.list_bg;

import static com.evdanor.autobackgroundremove.TestSupport.setOnline;
import static com.evdanor.autobackgroundremove.TestSupport.showsText;
import static com.evdanor.autobackgroundremove.TestSupport.startBackend;
import static com.evdanor.autobackgroundremove.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdanor.autobackgroundremove.R;
import com.evdanor.autobackgroundremove.cropper.util.Config;
import com.evdanor.autobackgroundremove.new_past_photo.PastPhotoOnBGActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ListBGActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private File folder;

    @Before
    public void setUp() throws Exception {
        // Config.advertise is static and outlives a test, so it is cleared here;
        // listsEveryBackgroundOfTheBackend can then check that the activity sets it again.
        Config.advertise = null;
        folder = tmp.newFolder("bg");
        server = startBackend(folder, "Sky", "Sea", "Sand");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ListBGActivity open(Intent intent) throws Exception {
        final ListBGActivity activity = Robolectric.buildActivity(ListBGActivity.class, intent).setup().get();
        // Loading is asynchronous, so a non-null adapter is not enough; three children means every
        // background cell has been laid out.
        waitUntil(() -> activity.rvMoreBG.getAdapter() != null && activity.rvMoreBG.getChildCount() == 3);
        return activity;
    }

    private String errorText(Activity activity) {
        return activity.getString(R.string.state_error);
    }

    /** The cell of the background with this name. */
    private View cell(ListBGActivity activity, String name) {
        for (int i = 0; i < activity.rvMoreBG.getChildCount(); i++) {
            View cell = activity.rvMoreBG.getChildAt(i);
            if (name.contentEquals(((TextView) cell.findViewById(R.id.txtName)).getText())) {
                return cell;
            }
        }
        // Failing here makes a missing cell show up as a clear test error rather than a null
        // pointer later.
        throw new AssertionError("no cell " + name);
    }

    @Test
    public void listsEveryBackgroundOfTheBackend() throws Exception {
        ListBGActivity activity = open(null);
        assertEquals("fb-native", Config.advertise.getFacebookNative());
        // The count is exactly 3, so no ad rows are mixed into the list.
        assertEquals(3, activity.rvMoreBG.getAdapter().getItemCount());
        for (String name : new String[]{"Sky", "Sea", "Sand"}) {
            assertTrue(cell(activity, name).isShown());
        }
        assertFalse(showsText(activity.mStatusPage, errorText(activity)));
    }

    @Test
    public void showsErrorWhenOfflineOrWhenTheRequestFails() throws Exception {
        setOnline(false);
        ListBGActivity offline = Robolectric.buildActivity(ListBGActivity.class).setup().get();
        // While offline, the error page shows at once, without waiting, and the list stays hidden.
        assertTrue(showsText(offline.mStatusPage, errorText(offline)));
        assertFalse(offline.rvMoreBG.isShown());

        setOnline(true);
        // The server is down while the device is online, so the request itself fails; that happens
        // off the main thread, hence waitUntil.
        server.stop(0);
        final ListBGActivity failed = Robolectric.buildActivity(ListBGActivity.class).setup().get();
        waitUntil(() -> showsText(failed.mStatusPage, errorText(failed)));
    }

    @Test
    public void detailPanelOpensAndBackClosesPanelThenScreen() throws Exception {
        ListBGActivity activity = open(null);
        // Tapping a thumbnail swaps the list layout rl1 for the detail panel rl2; the label reads
        // Download because Sea is not yet saved.
        cell(activity, "Sea").findViewById(R.id.thumbnail_image).performClick();
        assertEquals(View.VISIBLE, activity.rl2.getVisibility());
        assertEquals(View.GONE, activity.rl1.getVisibility());
        assertEquals("Sea", activity.txtName.getText().toString());
        assertEquals("Download", activity.btnApply.getText().toString());

        // The first back press only closes the panel; the second finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.rl2.getVisibility());
        assertEquals(View.VISIBLE, activity.rl1.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadSavesTheFileAndTurnsTheLabelToApply() throws Exception {
        final ListBGActivity activity = open(null);
        // Tapping a cell's apply area starts the download without opening the panel; the test
        // expects the file to be saved as Sand_1.jpg in the files dir.
        cell(activity, "Sand").findViewById(R.id.rlApply).performClick();
        final File saved = new File(activity.getFilesDir(), "Sand_1.jpg");
        waitUntil(() -> "Apply".contentEquals(activity.btnApply.getText()));
        // The saved bytes must match the served file exactly.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(folder, "Sand.jpg").toPath()), Files.readAllBytes(saved.toPath())));
        activity.onBackPressed();
        // Idling lets the list rebind after the panel closes, so the Sand cell can show txtApply.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cell(activity, "Sand").findViewById(R.id.txtApply).getVisibility());

        setOnline(false);
        cell(activity, "Sea").findViewById(R.id.thumbnail_image).performClick();
        // Offline, the tap only shows a toast: no progress bar and no file.
        activity.rlApply.performClick();
        assertEquals("No Internet...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.pro_download.getVisibility());
        assertFalse(new File(activity.getFilesDir(), "Sea_2.jpg").exists());

        // A failed download gives the button back, so a later tap fetches the file.
        setOnline(true);
        File sea = new File(folder, "Sea.jpg");
        byte[] seaBytes = Files.readAllBytes(sea.toPath());
        // Removing the source file makes the download fail; ANRequest raises an error for any
        // reply outside 200-299, and the test expects the label to go back to Download with the
        // progress bar hidden.
        sea.delete();
        activity.rlApply.performClick();
        waitUntil(() -> "Download".contentEquals(activity.btnApply.getText()));
        assertEquals(View.GONE, activity.pro_download.getVisibility());
        Files.write(sea.toPath(), seaBytes);
        activity.rlApply.performClick();
        waitUntil(() -> "Apply".contentEquals(activity.btnApply.getText()));
    }

    @Test
    public void applyOpensTheEditorOrReturnsThePathToItsCaller() throws Exception {
        ListBGActivity activity = open(null);
        // A file that is already in the files dir under this name makes Sky count as downloaded
        // once the list rebinds, so apply opens the editor without downloading.
        File file = new File(activity.getFilesDir(), "Sky_3.jpg");
        Files.copy(new File(folder, "Sky.jpg").toPath(), file.toPath());
        activity.rvMoreBG.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        cell(activity, "Sky").findViewById(R.id.rlApply).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PastPhotoOnBGActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the saved path in the imageURL extra.
        assertEquals(file.getPath(), editor.getStringExtra("imageURL"));

        // The editor's control opens the catalogue for a result, which returns the chosen file.
        ActivityController<PastPhotoOnBGActivity> editorController = Robolectric.buildActivity(PastPhotoOnBGActivity.class, editor).setup();
        // btn_change_bg in the editor starts this activity for a result; open(pick) reuses that
        // intent, and apply then finishes with RESULT_OK and the path in the result extra.
        editorController.get().findViewById(R.id.btn_change_bg).performClick();
        Intent pick = shadowOf(editorController.get()).getNextStartedActivity();
        ListBGActivity forResult = open(pick);
        cell(forResult, "Sky").findViewById(R.id.thumbnail_image).performClick();
        forResult.rlApply.performClick();
        assertTrue(forResult.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(forResult).getResultCode());
        assertEquals(file.getPath(), shadowOf(forResult).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void connectivityChangeReloadsTheList() throws Exception {
        final ListBGActivity activity = open(null);
        // Kept so the wait below can tell that the broadcast installed a new adapter, not just the
        // first one.
        RecyclerView.Adapter before = activity.rvMoreBG.getAdapter();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> activity.rvMoreBG.getAdapter() != before && activity.rvMoreBG.getChildCount() == 3);

        setOnline(false);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Offline, the error page follows from the broadcast alone, so idling the main looper is
        // enough and no wait is needed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(activity.mStatusPage, errorText(activity)));
    }
}
