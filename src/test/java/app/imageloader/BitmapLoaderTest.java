/*
 * Runs BitmapLoader under Robolectric against a local ImageServer and checks what reaches the
 * callback. Each test builds an ImageSource; load() executes the task through run() and copies the
 * callback's bitmaps into delivered; the test then checks sizes and pixels with assertScaled, or
 * checks for nulls. Tests that change the static Settings.stop or Defaults.state reset them in
 * finally.
 */
package app.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;

import app.model.ImageSource;
import core.config.Defaults;

import java.awt.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderTest {

    /** 70% of the 470 px screen height that Robolectric gives. */
    static final int HEIGHT = 329;

    /**
     * Slots hold primary, thumbnail, secondary, tertiary in that order, reordered from the
     * callback's parameters so that they match the ImageSource constructor.
     */
    private final Bitmap[] delivered = new Bitmap[4];
    private Looper callbackLooper;

    private void load(ImageSource source) throws Exception {
        BitmapLoader loader = new BitmapLoader(RuntimeEnvironment.getApplication(), source,
                (primary, thumbnail, tertiary, secondary) -> {
                    // Recording the looper lets load() check that the callback ran on the main
                    // thread; if the callback never ran, this stays null and the check fails.
                    callbackLooper = Looper.myLooper();
                    delivered[0] = primary;
                    delivered[1] = thumbnail;
                    delivered[2] = secondary;
                    delivered[3] = tertiary;
                });
        run(loader);
        assertSame(Looper.getMainLooper(), callbackLooper);
    }

    /** Runs the task's download on its background thread, then its delivery on the main looper. */
    static void run(AsyncTask<Void, Void, ?> task) throws Exception {
        task.execute();
        // Waits for the background work to finish before the main looper is drained.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts the bitmap is the served image scaled to HEIGHT, aspect kept, filled edge to edge. */
    static void assertScaled(Bitmap bitmap, int width, int height, Color color) {
        assertEquals(HEIGHT, bitmap.getHeight());
        // Width follows the aspect ratio with the fraction cut off: a 20x40 image gives 329 / 40 *
        // 20 = 164.5, asserted as 164.
        assertEquals((int) ((float) HEIGHT / height * width), bitmap.getWidth());
        // Checks the top-left corner, the bottom-right corner and the centre.
        int[][] points = {{0, 0}, {bitmap.getWidth() - 1, HEIGHT - 1}, {bitmap.getWidth() / 2, HEIGHT / 2}};
        for (int[] p : points) {
            assertEquals(color.getRGB(), bitmap.getPixel(p[0], p[1]));
        }
    }

    @Test
    public void deliversEachImageScaledInTheCallbacksOrder() throws Exception {
        try (ImageServer server = new ImageServer()) {
            // Each image has its own size and colour, so a bitmap delivered to the wrong slot
            // fails assertScaled.
            load(new ImageSource(server.png("/p.png", 40, 20, Color.RED),
                    server.png("/t.png", 20, 20, Color.GREEN),
                    server.png("/s.png", 20, 40, Color.BLUE),
                    server.png("/x.png", 30, 10, Color.YELLOW)));
        }
        assertScaled(delivered[0], 40, 20, Color.RED);
        assertScaled(delivered[1], 20, 20, Color.GREEN);
        assertScaled(delivered[2], 20, 40, Color.BLUE);
        assertScaled(delivered[3], 30, 10, Color.YELLOW);
        // With Defaults.state at 0, the stop flag must come back unchanged.
        assertEquals(0, Settings.stop);
    }

    @Test
    public void nullEmptyMissingAndUndecodableImagesStayNull() throws Exception {
        try (ImageServer server = new ImageServer()) {
            // Covers each way an image stays null: a null URL, an empty URL, a path the server
            // answers with 404, and a body that is not an image.
            load(new ImageSource(null, "", server.url("/missing.png"),
                    server.put("/text.png", "not an image".getBytes())));
        }
        for (Bitmap bitmap : delivered) {
            assertNull(bitmap);
        }
    }

    @Test
    public void raisesTheStopFlagByOneWhileStateIsSet() throws Exception {
        Defaults.state = 1;
        Settings.stop = 2;
        try {
            load(new ImageSource(null, null, null, null));
            // This is 2 plus one, since Defaults.state is not 0.
            assertEquals(3, Settings.stop);
        } finally {
            Defaults.state = 0;
            Settings.stop = 0;
        }
    }
}
