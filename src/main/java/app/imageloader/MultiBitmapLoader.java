/*
 * Downloads a list of images plus up to three single images from an ImageSource on a background
 * thread and delivers them together to a BitmapListCallback on the main thread. List images go
 * through downloadScaledBitmap, which resizes each to 70% of the display height; the primary,
 * secondary and tertiary images go through downloadBitmap at their decoded size. Work happens only
 * when the source is an ImageListSource. The static Settings.stop value, read at task start and in
 * each download, cuts both the list loop and each stream read short when nonzero.
 */
package app.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;

import app.model.ImageListSource;
import app.model.ImageSource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MultiBitmapLoader extends AsyncTask<Void, Void, List<Bitmap>> {
	
    private BitmapListCallback listener;
    @SuppressLint("StaticFieldLeak") private Context context;
    private ImageSource source;
    /**
     * Null unless the source is an ImageListSource; holds one entry per URL processed, in URL
     * order.
     */
    private List<Bitmap> bitmaps;
    /**
     * Written on the worker thread and read in onPostExecute; null when a URL is empty or missing
     * or its download fails.
     */
    private Bitmap primaryBitmap;
    private Bitmap tertiaryBitmap;
    private Bitmap secondaryBitmap;

    public MultiBitmapLoader(Context context, ImageSource source, BitmapListCallback listener) {
        this.context = context;
        this.source = source;
        this.listener = listener;
    }

    @Override
     protected List<Bitmap> doInBackground(Void... params) {
        // When the shared stop flag is set, the list loop ends after its first image
        int stopFlag = Settings.stop;
        // Any other source type leaves every field null, so the listener receives null for the
        // list and all three bitmaps.
        if (source instanceof ImageListSource) {
            bitmaps = new ArrayList<>();
            for (String imageUrl : ((ImageListSource) source).getImageUrls()) {
                // A failed download adds null rather than being skipped, so list positions still
                // match URL positions.
                bitmaps.add(downloadScaledBitmap(imageUrl));
                // The flag was read once before the loop, so a change to Settings.stop during the
                // loop does not end it, though each downloadScaledBitmap call reads the flag again
                // itself.
                if (stopFlag != 0) {
                    break;
                }
            }
            // The primary URL is not checked for null or empty; building the URL then fails,
            // downloadBitmap catches the exception and primaryBitmap stays null.
            primaryBitmap = downloadBitmap(source.getPrimaryImageUrl());
            if (source.getSecondaryImageUrl() != null && !source.getSecondaryImageUrl().equalsIgnoreCase(""))
                secondaryBitmap = downloadBitmap(source.getSecondaryImageUrl());
            if (source.getTertiaryImageUrl() != null && !source.getTertiaryImageUrl().equalsIgnoreCase(""))
                tertiaryBitmap = downloadBitmap(source.getTertiaryImageUrl());
        }
        // onPostExecute's parameter shadows this field but receives this same list.
        return bitmaps;
    }

    @Override
     protected void onPostExecute(List<Bitmap> bitmaps) {
        // The argument order puts tertiary before secondary.
        listener.onBitmapsLoaded(bitmaps, primaryBitmap, tertiaryBitmap,secondaryBitmap);
    }

    /**
     * Decodes at the image's own size with no subsampling and returns null on any failure.
     */
    private Bitmap downloadBitmap(String url) {

        int stopFlag = Settings.stop;
        Bitmap thumb = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        
        try {
            URL photoUrl = new URL(url);
            in = new BufferedInputStream(photoUrl.openStream());

            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream);
            byte[] data = new byte[512];
            int read;
            // With the flag set, only the first read, at most 512 bytes, is kept.
            while ((read = in.read(data)) != -1) {
                out.write(data, 0, read);
                if (stopFlag != 0) {
                    break;
                }
            }
            out.flush();

            BitmapFactory.Options fOptions = new BitmapFactory.Options();
            fOptions.inSampleSize = 1;

            byte[] imageData = dataStream.toByteArray();
            // decodeByteArray gives null when the bytes cannot be decoded, and that null is
            // returned unchanged.
            thumb = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, fOptions);
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return thumb;
    }

    /**
     * Decodes like downloadBitmap, then redraws into a new ARGB_8888 bitmap 70% of the display
     * height tall; if a step after decoding throws, the unscaled decode is returned.
     */
    private Bitmap downloadScaledBitmap(String imageUrl) {

        int stopFlag = Settings.stop;
        Bitmap thumb = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            URL photoUrl = new URL(imageUrl);
            in = new BufferedInputStream(photoUrl.openStream());
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream);
            byte[] data = new byte[512];
            int read;
            while ((read = in.read(data)) != -1) {
                out.write(data, 0, read);
                // With the flag set, only the first read, at most 512 bytes, is kept.
                if (stopFlag != 0) {
                    break;
                }
            }
            out.flush();
            BitmapFactory.Options fOptions = new BitmapFactory.Options();
            fOptions.inSampleSize = 1;
            byte[] imageData = dataStream.toByteArray();
            thumb = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, fOptions);
            // Scale image to view bounds
            int desiredHeight = (context.getResources().getDisplayMetrics().heightPixels) * 70 / 100;
            // For a 1080-pixel display (1080 * 70 / 100 = 756) and an 800x600 image: 756 / 600 *
            // 800 = 1008. A null decode throws here, so null is returned.
            int desiredWidth = (int) ((float) desiredHeight / thumb.getHeight() * thumb.getWidth());
            // Create an empty bitmap with desired bounds
            Bitmap output = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
            float destWidth = desiredWidth;
            float destHeight = desiredHeight;
            // Scale
            float scaleX = destWidth / thumb.getWidth();
            // scaleY is exact; scaleX can be slightly smaller because desiredWidth was truncated
            // to an int.
            float scaleY = destHeight / thumb.getHeight();
            float pivotX = destWidth / 2;
            float pivotY = destHeight / 2;
            Matrix scaler = new Matrix();
            scaler.setScale(scaleX, scaleY, pivotX, pivotY);

            // Scaling about the pivot maps the centred source onto the output: pivotX 504 gives
            // left 104, and x from 104 to 904 scaled by 1.26 covers 0 to 1008; top 78 likewise
            // maps to 0 through 756.
            float left = pivotX - (thumb.getWidth() >> 1);
            float top = pivotY - (thumb.getHeight() >> 1);

            // Draw the image on a canvas so the re-scale is applied
            Canvas canvas = new Canvas(output);
            canvas.setMatrix(scaler);
            canvas.drawBitmap(thumb,
                    left,
                    top,
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            // thumb is replaced only after drawing succeeds, which is why an earlier failure
            // returns the unscaled decode.
            thumb = output;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The streams are closed separately so a failure closing the input still lets the
            // output be closed.
            try {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return thumb;
    }
}
