/*
 * Bind callback that keeps the owner's printer API in step with the service connection.
 */
package unnamed;

import android.os.IBinder;

import pl.dorlavio.ipc.bridge.BindCallback;
import pl.dorlavio.ipc.printer.PrinterApiInterface;

public final class PrinterBindCallback implements BindCallback {
    public final PrinterOwner owner;

    public PrinterBindCallback(PrinterOwner printerOwner) {
        this.owner = printerOwner;
    }

    @Override
    public final void onBind(IBinder iBinder) {
        // Turns the raw binder into the printer interface through the generated Stub.
        this.owner.printerApi = PrinterApiInterface.Stub.asInterface(iBinder);
    }

    @Override
    public final void onUnBind() {
        // Clears the reference so the owner sees null once the service is unbound.
        this.owner.printerApi = null;
    }
}
