// Stand-in for the ZBar Android library (its native decoder cannot load here); see README.
// The decoding is handed to ZXing, which reads the frame's luminance bytes.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class ImageScanner {
    private SymbolSet symbols = new SymbolSet();

    /** ZXing reads every line, so the scan densities are not needed. */
    public void setConfig(int symbology, int config, int value) {
    }

    /** Scans the frame and returns the number of barcodes found in it. */
    public int scanImage(Image image) {
        symbols = new SymbolSet();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                0, 0, image.width, image.height, false);
        try {
            symbols.add(new Symbol(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
        } catch (NotFoundException e) {
            // no barcode in this frame
        }
        return symbols.size();
    }

    /** The barcodes of the last scan. */
    public SymbolSet getResults() {
        return symbols;
    }
}
