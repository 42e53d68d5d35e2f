package unnamed;

import android.os.IBinder;

/** A bound printer service: its binder. */
public interface ServiceHandle {
    IBinder getBinder();
}
