package unnamed;

import android.os.IInterface;

/**
 * The terminal's SDF printer service (AIDL pl.aldelin.hdsoft) as SdfClient holds it once bound.
 */
public interface SdfService extends IInterface {
}
