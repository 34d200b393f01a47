/*
 * Holds one mutable static counter that the loaders read and tests set.
 */
package app.imageloader;

/**
 * Flag shared by the loaders. While it is not 0, a download keeps only its first chunk and
 * MultiBitmapLoader's list loop stops after its first image.
 */
public class Settings {

    public static int stop = 0;
}
