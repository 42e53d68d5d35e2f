package unnamed;

import android.os.IInterface;

/** Binder interface of the account accessor ("com.google.android.gms.common.internal.IAccountAccessor"). */
public interface RemoteService2 extends IInterface {
}
