/*
 * Walks the app from its launcher with a real local backend and one saved picture. The catalogue
 * button's intent opens a catalogue that shows both served backgrounds. The gallery button's
 * intent opens a gallery listing that one picture. Each screen is built from its captured intent
 * because Robolectric records started activities instead of launching them.
 */
package com.evdanor.autobackgroundremove.autobgchanger.activity;

import static com.evdanor.autobackgroundremove.TestSupport.startBackend;
import static com.evdanor.autobackgroundremove.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evdanor.autobackgroundremove.R;
import com.evdanor.autobackgroundremove.cropper.util.Config;
import com.evdanor.autobackgroundremove.list_bg.ListBGActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Starts the app in its host, as the README says: the launcher, then the catalogue and the
 * gallery from it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void opensTheCatalogueAndTheGallery() throws Exception {
        // Cleared so that ad settings left by an earlier test cannot reach these screens.
        Config.advertise = null;
        // Two backgrounds are served, so the catalogue grid should end up with two cells.
        HttpServer server = startBackend(tmp.newFolder(), "Sky", "Sea");
        // The folder the gallery lists; this single file is why the gallery count below is 1.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Auto Background Remover/saved.jpg");
        saved.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, 1), "jpg", saved);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

            main.findViewById(R.id.btn_backgrounds).performClick();
            Intent catalogue = shadowOf(main).getNextStartedActivity();
            assertEquals(ListBGActivity.class.getName(), catalogue.getComponent().getClassName());
            final ListBGActivity list = Robolectric.buildActivity(ListBGActivity.class, catalogue).setup().get();
            // The grid is the first child of the state view (its cells change the grid's id).
            final ViewGroup grid = (ViewGroup) ((ViewGroup) list.findViewById(R.id.status_page)).getChildAt(0);
            // The list arrives over the network, so the looper is pumped until the grid is shown
            // and holds both cells.
            waitUntil(() -> grid.isShown() && grid.getChildCount() == 2);

            main.findViewById(R.id.btn_gallery).performClick();
            Intent gallery = shadowOf(main).getNextStartedActivity();
            assertEquals(GallerySaveActivity.class.getName(), gallery.getComponent().getClassName());
            GallerySaveActivity pictures = Robolectric.buildActivity(GallerySaveActivity.class, gallery).setup().get();
            assertEquals(1, ((GridView) pictures.findViewById(R.id.gallery_grid)).getCount());
        } finally {
            // Stopped even when an assertion fails, so the port and the server's threads are
            // freed.
            server.stop(0);
        }
    }
}
