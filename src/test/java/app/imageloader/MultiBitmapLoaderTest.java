/*
 * Runs MultiBitmapLoader under Robolectric against a local ImageServer, reusing BitmapLoaderTest's
 * run() and assertScaled. load() stores the callback's list and its three single images. The tests
 * then check that list entries are scaled to HEIGHT, that the single images keep their served
 * size, and how the stop flag and a plain ImageSource change the result.
 */
package app.imageloader;

import static app.imageloader.BitmapLoaderTest.assertScaled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.os.Looper;

import app.model.ImageListSource;
import app.model.ImageSource;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiBitmapLoaderTest {

    private List<Bitmap> list;
    /**
     * Slots hold primary, secondary, tertiary, reordered from the callback's primary, tertiary,
     * secondary.
     */
    private final Bitmap[] delivered = new Bitmap[3];
    private Looper callbackLooper;

    private void load(ImageSource source) throws Exception {
        MultiBitmapLoader loader = new MultiBitmapLoader(RuntimeEnvironment.getApplication(), source,
                (bitmaps, primary, tertiary, secondary) -> {
                    callbackLooper = Looper.myLooper();
                    list = bitmaps;
                    delivered[0] = primary;
                    delivered[1] = secondary;
                    delivered[2] = tertiary;
                });
        BitmapLoaderTest.run(loader);
        // Fails as well when the callback never ran, since callbackLooper then stays null.
        assertSame(Looper.getMainLooper(), callbackLooper);
    }

    @Test
    public void deliversTheListScaledAndTheOthersAtFullSize() throws Exception {
        try (ImageServer server = new ImageServer()) {
            // The 404 in the middle checks that a failed entry stays as a null in its place rather
            // than being dropped; the empty tertiary URL must give null.
            load(new ImageListSource(Arrays.asList(server.png("/a.png", 40, 20, Color.RED),
                    server.url("/missing.png"), server.png("/b.png", 20, 40, Color.BLUE)),
                    server.png("/p.png", 30, 10, Color.GREEN),
                    server.png("/s.png", 10, 30, Color.YELLOW), ""));
        }
        assertEquals(3, list.size());
        assertScaled(list.get(0), 40, 20, Color.RED);
        assertNull(list.get(1));
        assertScaled(list.get(2), 20, 40, Color.BLUE);
        // Primary and secondary keep their served 30x10 and 10x30 sizes, unlike the list entries.
        assertEquals(30, delivered[0].getWidth());
        assertEquals(10, delivered[0].getHeight());
        assertEquals(10, delivered[1].getWidth());
        assertEquals(30, delivered[1].getHeight());
        assertNull(delivered[2]);
    }

    @Test
    public void stopFlagEndsTheListAfterItsFirstImage() throws Exception {
        // Any non-zero value ends the list after one image; the finally resets it so later tests
        // load whole lists.
        Settings.stop = 1;
        try (ImageServer server = new ImageServer()) {
            load(new ImageListSource(Arrays.asList(server.png("/a.png", 4, 2, Color.RED),
                    server.png("/b.png", 2, 4, Color.BLUE)), null, null, null));
        } finally {
            Settings.stop = 0;
        }
        assertEquals(1, list.size());
    }

    @Test
    public void plainImageSourceLoadsNothing() throws Exception {
        try (ImageServer server = new ImageServer()) {
            String url = server.png("/p.png", 4, 2, Color.RED);
            // Valid URLs in every slot show that the loader gives nothing at all, not even the
            // single images, when the source is not an ImageListSource.
            load(new ImageSource(url, url, url, url));
        }
        assertNull(list);
        for (Bitmap bitmap : delivered) {
            assertNull(bitmap);
        }
    }
}
