// Stand-in for the ZBar Android library (its native decoder cannot load here); see README.
package net.sourceforge.zbar;

import java.util.ArrayList;

/** The barcodes found in the last scanned frame. */
public class SymbolSet extends ArrayList<Symbol> {
}
