/*
 * Runs the Facebook sign-in path against a local HttpServer that answers /me/picture like the
 * Graph API. Pointing the facebook.graph.url property at it makes FacebookLogin.signIn link to it
 * when Main_Activity's button is tapped, and the started intent is replayed into
 * GetBitmapFromFacebook. The picture arrives on another thread, so waitFor sleeps and pumps the
 * main looper until the expected result appears. A good picture must show a dialog, fill
 * SelectedImage and open CropActivity; a 404 must toast "Failded" and start nothing.
 */
package com.obnoto.makemelookbald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private HttpServer graph;

    /** Serves the profile picture on 127.0.0.1, then taps Facebook on Main_Activity. */
    private GetBitmapFromFacebook signInWithPicture(int status, byte[] body) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below.
        graph = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        graph.createContext("/me/picture", exchange -> {
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        graph.start();
        // Set before the click, because signIn reads the property at that moment.
        System.setProperty("facebook.graph.url", "http://127.0.0.1:" + graph.getAddress().getPort());

        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        main.findViewById(R.id.facebook).performClick();
        // Robolectric records started activities without launching them, so the intent
        // Main_Activity started is built into the next activity by hand.
        return Robolectric.buildActivity(GetBitmapFromFacebook.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Picasso hands its results to the main thread in batches 200 ms apart. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds, about 5 s of real sleep in all; each round idles the looper for
        // 250 ms, past one 200 ms batch. If done never turns true it just returns, and the
        // assertions report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    @After
    public void stopGraph() {
        graph.stop(0);
        // Cleared so that later tests which tap Facebook get the default Graph URL.
        System.clearProperty("facebook.graph.url");
    }

    @Test
    public void downloadedPictureOpensCrop() throws Exception {
        Bitmap picture = UserFlow.photo();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so sameAs can demand an exact match with the decoded download.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);

        GetBitmapFromFacebook facebook = signInWithPicture(200, png.toByteArray());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor(() -> shadowOf(facebook).peekNextStartedActivity() != null);

        Intent crop = shadowOf(facebook).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(picture.sameAs(Main_Activity.SelectedImage));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void missingPictureShowsFailded() throws Exception {
        GetBitmapFromFacebook facebook = signInWithPicture(404, "Not Found".getBytes());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Failded", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(facebook).getNextStartedActivity());
    }
}
