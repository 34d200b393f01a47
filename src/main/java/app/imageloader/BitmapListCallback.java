/*
 * One callback for the list loader; after the list its parameters run primary, tertiary,
 * secondary, so match by position.
 */
package app.imageloader;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Receives MultiBitmapLoader's images on the main thread. The list is null when the source is not
 * an ImageListSource.
 */
public interface BitmapListCallback {

    void onBitmapsLoaded(List<Bitmap> bitmaps, Bitmap primary, Bitmap tertiary, Bitmap secondary);
}
