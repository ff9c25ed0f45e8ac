/*
 * Drives RequestManager.displayImage against a LocalServer that serves PNGs of known widths, and
 * reads the result back as the width of the bitmap the ImageView ends up showing. The server's
 * request count shows whether the network was used. The resolver's CacheLocation for the view's
 * tag shows where the image sits between steps. The tests cover three things: a first fetch
 * followed by memory and disc hits, a refetch once the disc files are deleted, and a list-row view
 * reused before its first image arrives. Each test gets a fresh server, which tearDown stops.
 */
package su.elreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.cynevan.android.BackendRule.waitFor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import su.elreza.android.cache.CacheLocation;
import su.elreza.android.image.RequestManager;
import su.elreza.android.util.VolleyProvider;

/**
 * Images by URL through the cache config that App.initImageCache builds (the app is started
 * from the manifest).
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePipelineTest {

    private LocalServer server;
    private RequestManager rm;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // 40 pixels wide, so a shown width of 40 can only come from this image.
        server.serveImage("/logo.png", 40, 30);
        // A singleton, so its cache state and config carry across the tests in one run.
        rm = RequestManager.getInstance();
        // as on a device, a missing or broken file decodes to null (Robolectric's legacy
        // graphics would make up a 100x100 bitmap, and every disc lookup would hit)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Displays through the same executor and handler the app passes, so loading and delivery
     * follow the app's path.
     */
    private ImageView display(String url) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        rm.displayImage(VolleyProvider.getExecutor(), rm.getHandler(), view, url);
        return view;
    }

    /**
     * Returns -1 while nothing or a non-bitmap drawable is set, so waitFor conditions on a real
     * width stay false until the image arrives.
     */
    private static int shownWidth(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return -1;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    /**
     * After the clear call, waits until the resolver reports the key ON_DISC. The next display of
     * that key must then go through the disc path, not memory.
     */
    private void waitUntilOnlyOnDisc(String key) {
        rm.getConfig().e.clear();
        waitFor(() -> rm.getCacheResolver().locate(key) == CacheLocation.ON_DISC);
    }

    @Test
    public void imageFromTheServerThenFromMemoryThenFromDisc() {
        String url = server.url("/logo.png");

        ImageView first = display(url);
        // The first display must reach the server, so the width appears only after a wait.
        waitFor(() -> shownWidth(first) == 40);
        assertEquals(1, server.count("/logo.png"));

        // memory: shown at once, no request
        ImageView second = display(url);
        // No waitFor here: the assertion only passes if a memory hit sets the drawable during the
        // displayImage call itself.
        assertEquals(40, shownWidth(second));
        assertEquals(1, server.count("/logo.png"));

        // disc: decoded off the main thread, no request, and copied back into memory
        String key = (String) first.getTag();
        waitUntilOnlyOnDisc(key);
        ImageView third = display(url);
        waitFor(() -> shownWidth(third) == 40);
        assertEquals(1, server.count("/logo.png"));
        // IN_MEMORY after the disc load proves the decoded bitmap was put back into memory.
        assertEquals(CacheLocation.IN_MEMORY, rm.getCacheResolver().locate(key));
    }

    @Test
    public void imageWhoseDiscFileIsGoneIsFetchedAgain() {
        String url = server.url("/logo.png");
        ImageView first = display(url);
        waitFor(() -> shownWidth(first) == 40);
        waitUntilOnlyOnDisc((String) first.getTag());

        // Deleting every file in the cache dir leaves the disc entry without data. With invalid
        // image data disallowed in setUp, the disc decode fails and the loader must go back to the
        // server, which the count of 2 checks.
        File[] files = rm.getConfig().cacheDir.listFiles();
        assertNotNull(files);
        for (File file : files) {
            file.delete();
        }

        ImageView second = display(url);
        waitFor(() -> shownWidth(second) == 40);
        assertEquals(2, server.count("/logo.png"));
    }

    @Test
    public void lateImageForAReusedViewIsDropped() throws Exception {
        // Two sizes, 40 and 20 wide, so the shown width tells which answer reached the view.
        server.serveImage("/slow.png", 40, 30);
        server.serveImage("/fast.png", 20, 10);
        CountDownLatch slowAnswer = new CountDownLatch(1);
        // Requests for /slow.png block on the server until slowAnswer is counted down.
        server.hold("/slow.png", slowAnswer);

        // a list row starts on one image and is reused for another before the first arrives
        ImageView row = display(server.url("/slow.png"));
        String slowKey = (String) row.getTag();
        // The same view is reused for /fast.png while /slow.png is still held, as in a recycled
        // list row.
        rm.displayImage(VolleyProvider.getExecutor(), rm.getHandler(), row, server.url("/fast.png"));
        waitFor(() -> shownWidth(row) == 20);

        slowAnswer.countDown();
        // Leaving NOT_CACHED shows the slow image has arrived and been cached, even though it must
        // not be shown.
        waitFor(() -> rm.getCacheResolver().locate(slowKey) != CacheLocation.NOT_CACHED);
        // past the loader's 100 ms batch delay, so the slow answer has been handed out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Still 20 wide: the late 40-wide answer was not applied to the view that now belongs to
        // /fast.png.
        assertEquals(20, shownWidth(row));
    }
}
