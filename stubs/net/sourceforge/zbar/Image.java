// Stand-in for the ZBar Android library (its native decoder cannot load here); see README.
package net.sourceforge.zbar;

/** A camera frame; for "Y800" the data is one luminance byte per pixel, row by row. */
public class Image {
    final int width;
    final int height;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
