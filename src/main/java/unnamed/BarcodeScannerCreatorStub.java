/*
 * Binder stub side of the barcode scanner creator interface. asInterface turns an IBinder into a
 * usable creator, and onTransact unpacks incoming calls into the abstract newBarcodeScanner and
 * writes back the resulting scanner's binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class BarcodeScannerCreatorStub extends BinderStub6 implements BarcodeScannerCreator {
    public BarcodeScannerCreatorStub(String str) {
        super(str);
    }

    public static BarcodeScannerCreator asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A binder living in the same process yields its local object directly; any other binder
        // is wrapped in a proxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.mlkit.vision.barcode.aidls.IBarcodeScannerCreator");
        return queryLocalInterface instanceof BarcodeScannerCreator ? (BarcodeScannerCreator) queryLocalInterface : new BarcodeScannerCreatorProxy(iBinder);
    }

    @Override // unnamed.BinderStub6
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        // Only transaction code 1 is handled; any other code returns false to report it as not
        // handled.
        if (i != 1) {
            return false;
        }
        // The binder handle is read before the typed options, and this order must match the order
        // in which the calling side wrote them.
        RemoteObjectHandle handle = RemoteObjectHandles.asInterface(parcel.readStrongBinder());
        ScannerOptionsParcel options = (ScannerOptionsParcel) ParcelUtils.readTyped(parcel, ScannerOptionsParcel.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        BarcodeScanner2 newBarcodeScanner = newBarcodeScanner(handle, options);
        parcel2.writeNoException();
        // A null scanner is written as a null binder; otherwise the result is cast to BinderStub6
        // to get its binder.
        parcel2.writeStrongBinder(newBarcodeScanner == null ? null : ((BinderStub6) newBarcodeScanner).asBinder());
        return true;
    }
}
