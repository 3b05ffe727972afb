// Stand-in for the ZBar Android library (its native decoder cannot load here); see README.
package net.sourceforge.zbar;

/** One decoded barcode. */
public class Symbol {
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
