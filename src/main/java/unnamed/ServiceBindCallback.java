/*
 * Tracks the barcode scanner service binding. On bind it wraps the binder as the scanner API,
 * stores it on the owner and asks for the configuration through a ConfigurationCallback; on unbind
 * it clears the stored API.
 */
package unnamed;

import android.os.IBinder;

import java.util.logging.Level;

import pl.dorlavio.ipc.barcode.scanner.BarcodeScannerApiInterface;
import pl.dorlavio.ipc.bridge.BindCallback;

public final class ServiceBindCallback
implements BindCallback
{
  public final BarcodeScannerOwner owner;

  public ServiceBindCallback(BarcodeScannerOwner owner)
  {
    this.owner = owner;
  }

  public void onBind(IBinder b)
  {
    BarcodeScannerApiInterface scannerApi = BarcodeScannerApiInterface.Stub.asInterface(b);
    this.owner.scannerApi = scannerApi;
    // A failing configuration request is logged as severe and not rethrown, and the API stays
    // stored on the owner.
    try
    {
      scannerApi.getConfiguration(new ConfigurationCallback(this.owner));
    }
    catch (Throwable e)
    {
      InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
    }
  }

  public void onUnBind()
  {
    this.owner.scannerApi = null;
  }
}
