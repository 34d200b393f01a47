/*
 * Holds a static switch that tests set before running BitmapLoader.
 */
package core.config;

/**
 * While state is not 0, each BitmapLoader task leaves Settings.stop one higher than it found it.
 */
public class Defaults {

    public static int state = 0;
}
