/*
 * Keeps one NoviPrinterService in a static field that is shared process-wide and starts out null.
 */
package unnamed;

import java.util.Vector;

import pl.aldelin.noviprinter.NoviPrinterService;

public abstract class PrinterHolder {
      public static NoviPrinterService printerService;

      static {
            new Vector<>();
      }
}
