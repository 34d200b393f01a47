/*
 * One callback whose parameters run primary, thumbnail, tertiary, secondary, so implementers must
 * match by position.
 */
package app.imageloader;

import android.graphics.Bitmap;

/**
 * Receives BitmapLoader's images on the main thread; each is null when its URL was null or empty
 * or its download failed.
 */
public interface BitmapCallback {

    void onBitmapsLoaded(Bitmap primary, Bitmap thumbnail, Bitmap tertiary, Bitmap secondary);
}
