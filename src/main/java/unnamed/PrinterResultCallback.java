/*
 * Records a printer call's outcome in one-element arrays shared with its creator. onSuccess sets
 * successGathered[0]. onError sets errorGathered[0] and stores the error description in
 * errorMessage[0]. Each array needs at least one element.
 */
package unnamed;

import pl.dorlavio.ipc.printer.callback.PrinterApiCallback;
import pl.dorlavio.ipc.printer.model.PrinterErrorIpcResponse;

public final class PrinterResultCallback extends PrinterApiCallback.Stub {
    public final boolean[] successGathered;
    public final boolean[] errorGathered;
    public final String[] errorMessage;

    public PrinterResultCallback(boolean[] successGathered, boolean[] errorGathered, String[] errorMessage) {
        this.successGathered = successGathered;
        this.errorGathered = errorGathered;
        this.errorMessage = errorMessage;
    }

    @Override // pl.dorlavio.ipc.printer.callback.PrinterApiCallback
    public final void onError(PrinterErrorIpcResponse printerErrorIpcResponse) {
        boolean[] gathered = this.errorGathered;
        gathered[0] = true;
        this.errorMessage[0] = printerErrorIpcResponse.getDescription();
    }

    @Override // pl.dorlavio.ipc.printer.callback.PrinterApiCallback
    public final void onSuccess() {
        this.successGathered[0] = true;
    }
}
