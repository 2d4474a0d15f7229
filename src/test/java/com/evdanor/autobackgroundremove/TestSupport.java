/*
 * Shared helpers for the Robolectric tests. They start a local backend over generated JPEGs and
 * aim the app at it, pump the main looper until a condition holds, switch the emulated network on
 * or off, and search a view tree for shown text. Volley posts its answers to the main looper, so
 * tests use waitUntil to let them arrive.
 */
package com.evdanor.autobackgroundremove;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.BackendServer;

public class TestSupport {

    /**
     * Starts the backend stand-in on a free port over a folder holding these backgrounds (JPEGs),
     * and points MyApp.BASE_URL at it.
     */
    public static HttpServer startBackend(File folder, String... names) throws Exception {
        folder.mkdirs();
        for (String name : names) {
            // Each background is a blank 8×8 JPEG, enough for the image code to decode.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, name + ".jpg"));
        }
        // Port 0 lets the system choose a free port, which the next line reads back.
        HttpServer server = BackendServer.start(folder, new File("stubs/server/ads.json"), 0);
        // Overrides the value MyApp.onCreate read from resources; only requests built after this
        // see the new address.
        MyApp.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return server;
    }

    /**
     * Runs the main looper, where network answers arrive, until the condition holds.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A ten-second limit keeps a lost answer from hanging the test forever.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs what is already queued; the sleep gives network threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app's connectivity check treats as offline.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Whether a shown TextView under this view holds the text.
     */
    public static boolean showsText(View view, String text) {
        // isShown covers the whole parent chain, so a hidden view or a hidden ancestor ends the
        // search for this branch.
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
