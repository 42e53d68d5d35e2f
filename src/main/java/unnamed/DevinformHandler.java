package unnamed;

import android.os.IInterface;

/** Binder interface of the terminal's device information service. */
public interface DevinformHandler extends IInterface {
}
