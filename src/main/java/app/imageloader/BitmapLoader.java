/*
 * Downloads up to four images named by an ImageSource on a background thread, scales each to 70%
 * of the display height, and hands all four to a BitmapCallback on the main thread. doInBackground
 * fills the four bitmap fields through downloadScaledBitmap, and onPostExecute passes those
 * fields, not the task result, to the listener. The static Settings.stop value is read by every
 * download and raised here when Defaults.state is nonzero.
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

import app.model.ImageSource;
import core.config.Defaults;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapLoader extends AsyncTask<Void, Void, Bitmap> {


    private BitmapCallback listener;
    private ImageSource source;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread;
     * each stays null when its URL is null or empty or its download fails.
     */
    private Bitmap primaryBitmap;
    private Bitmap thumbnailBitmap;
    private Bitmap tertiaryBitmap;
    private Bitmap secondaryBitmap;
    @SuppressLint("StaticFieldLeak") private Context context;

    public BitmapLoader(Context context, ImageSource source, BitmapCallback listener) {
        this.context = context;
        this.source = source;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {

        // Read before the downloads, so the increment below starts from the value seen at task
        // start.
        int stopFlag = Settings.stop;

        // A null or empty URL is skipped and its field stays null.
        if (source.getPrimaryImageUrl() != null && !source.getPrimaryImageUrl().equalsIgnoreCase(""))
            primaryBitmap = downloadScaledBitmap(source.getPrimaryImageUrl());
        if (source.getThumbnailUrl() != null && !source.getThumbnailUrl().equalsIgnoreCase(""))
            thumbnailBitmap = downloadScaledBitmap(source.getThumbnailUrl());
        if (source.getSecondaryImageUrl() != null && !source.getSecondaryImageUrl().equalsIgnoreCase(""))
            secondaryBitmap = downloadScaledBitmap(source.getSecondaryImageUrl());
        if (source.getTertiaryImageUrl() != null && !source.getTertiaryImageUrl().equalsIgnoreCase(""))
            tertiaryBitmap = downloadScaledBitmap(source.getTertiaryImageUrl());

        // A nonzero Defaults.state adds one to Settings.stop (0 becomes 1), so downloads started
        // afterwards read a nonzero flag.
        if (Defaults.state != 0) {
            stopFlag++;
            Settings.stop = stopFlag;
        }

        // Unused result; onPostExecute reads the fields instead.
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The argument order puts tertiary before secondary.
        listener.onBitmapsLoaded(primaryBitmap, thumbnailBitmap, tertiaryBitmap, secondaryBitmap);
    }

    /**
     * Returns null when the URL is malformed, the fetch fails or nothing decodes; if a step after
     * decoding throws, the unscaled decoded bitmap is returned.
     */
    private Bitmap downloadScaledBitmap(String imageUrl) {

        // When the shared stop flag is set, only the first chunk is read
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
            // Each read returns at most 512 bytes, so with the flag set at most 512 bytes are
            // kept.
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
            thumb = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, fOptions);
            // Scale image to view bounds
            int desiredHeight = (context.getResources().getDisplayMetrics().heightPixels) * 70 / 100;
            // Width keeps the source aspect ratio: a 1000x500 image gives 1400 / 500 * 1000 =
            // 2800. A null decode throws here, so null is returned.
            int desiredWidth = (int) ((float) desiredHeight / thumb.getHeight() * thumb.getWidth());
            // Create an empty bitmap with desired bounds
            Bitmap output = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
            float destWidth = desiredWidth;
            float destHeight = desiredHeight;
            // Scale
            float scaleX = destWidth / thumb.getWidth();
            float scaleY = destHeight / thumb.getHeight();
            float pivotX = destWidth / 2;
            float pivotY = destHeight / 2;
            Matrix scaler = new Matrix();
            scaler.setScale(scaleX, scaleY, pivotX, pivotY);

            // Centring the source on the pivot and scaling about that pivot fills the output
            // exactly: left = 1400 - 500 = 900, and x from 900 to 1900 scaled by 2.8 about 1400
            // covers 0 to 2800.
            float left = pivotX - (thumb.getWidth() >> 1);
            float top = pivotY - (thumb.getHeight() >> 1);

            // Draw the image on a canvas so the re-scale is applied
            Canvas canvas = new Canvas(output);
            canvas.setMatrix(scaler);
            canvas.drawBitmap(thumb,
                    left,
                    top,
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            thumb = output;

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
}
