// Stand-in for the ZBar Android library (its native decoder cannot load here); see README.
package net.sourceforge.zbar;

public class Config {
    public static final int X_DENSITY = 256;
    public static final int Y_DENSITY = 257;
}
