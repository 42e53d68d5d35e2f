// Stand-in for the built-in printer of the Vanstone terminal (reached through the terminal SDK,
// SdkApi): a device. It prints nothing and keeps each printout it is given (the emulated printer's
// finished buffer, its pages as the service made them) for a test to read.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TerminalPrinter {
    public final List<DocumentState2> printouts = new CopyOnWriteArrayList<>();

    public void print(DocumentState2 printout) {
        printouts.add(printout);
    }
}
