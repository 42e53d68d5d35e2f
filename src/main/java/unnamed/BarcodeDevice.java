package unnamed;

/** A barcode reader on serial ports (one per configured port). */
public interface BarcodeDevice extends FocusNotifier {
}
