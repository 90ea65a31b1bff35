/*
 * Integration tests for ImageLoader. A local HTTP server serves a red PNG, and the tests load it
 * into ImageViews, checking scaling, rounding, cache reuse and failure. Each load starts a task
 * through loadBitmap and blocks on the task held by the view's AsyncDrawable. It then idles the
 * main looper so that the result posted back to the UI thread reaches the view. The served counter
 * records how many requests reached the server, which is how the tests tell a cache hit from a
 * download.
 */
package com.melnenia.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    private HttpServer server;
    /**
     * Counts every request in one test, 404 answers included.
     */
    private final AtomicInteger served = new AtomicInteger();
    private String base;

    /** Serves a red 80x40 PNG at every path but those ending in /missing, which answer 404. */
    @Before
    public void startServer() throws Exception {
        Bitmap red = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean missing = exchange.getRequestURI().getPath().endsWith("/missing");
            served.incrementAndGet();
            // A length of -1 tells HttpServer that no body follows, so the 404 for the missing
            // path sends headers only.
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : png.size());
            try (OutputStream os = exchange.getResponseBody()) {
                if (!missing)
                    png.writeTo(os);
            }
        });
        server.start();
        // The nanoTime segment makes each test's URLs new, so nothing the shared loader cached
        // under earlier URLs can answer them.
        base = "http://localhost:" + server.getAddress().getPort() + "/" + System.nanoTime();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Loads url into a new view and waits for the task to deliver. */
    private ImageView load(String url, boolean round) throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // 40 is the requested size; the 80x40 source comes back as 40x20, keeping its aspect
        // ratio.
        ImageLoader.getImageLoader(RuntimeEnvironment.getApplication()).loadBitmap(url, view, 40, round);
        ((ImageLoader.AsyncDrawable) view.getDrawable()).getBitmapWorkerTask().get();
        // The task's get only waits for the background work, and the view is updated by a message
        // on the main looper, which Robolectric runs only when idled.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void loadsScaledRoundedOrPlainThenFromTheCaches() throws Exception {
        Bitmap rounded = bitmapOf(load(base + "/rounded.png", true));
        assertEquals(40, rounded.getWidth());
        assertEquals(20, rounded.getHeight());
        // A transparent pixel at corner (0, 0) with red at the centre shows that the rounding
        // clipped the corners.
        assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0));
        assertEquals(Color.RED, rounded.getPixel(20, 10));

        Bitmap plain = bitmapOf(load(base + "/plain.png", false));
        assertEquals(40, plain.getWidth());
        assertEquals(Color.RED, plain.getPixel(0, 0));
        // Two distinct URLs mean two downloads.
        assertEquals(2, served.get());

        ImageLoader loader = ImageLoader.getImageLoader(RuntimeEnvironment.getApplication());
        // The repeat load is answered from memory; after clearCache the next one still avoids the
        // server, so the count stays at 2.
        assertEquals(40, bitmapOf(load(base + "/plain.png", false)).getWidth());
        loader.clearCache();
        assertEquals(40, bitmapOf(load(base + "/plain.png", false)).getWidth());
        assertEquals(2, served.get());

        // With the files gone too, clearCache leaves nothing but the network
        loader.clearCache();
        // The FileCache built on the same application context reaches the stored copies, so
        // clearing it makes the count rise to 3.
        new FileCache(RuntimeEnvironment.getApplication()).clear();
        assertEquals(40, bitmapOf(load(base + "/plain.png", false)).getWidth());
        assertEquals(3, served.get());
    }

    @Test
    public void aFailingUrlLeavesTheViewWithoutABitmap() throws Exception {
        // The server answers 404 once and no second request follows; the drawable left on the view
        // yields a null bitmap.
        ImageView view = load(base + "/missing", true);
        assertEquals(1, served.get());
        assertNull(bitmapOf(view));
    }
}
