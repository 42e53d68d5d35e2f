/*
 * Watches capture results and, once a request's torch flash state matches owner.pending, completes
 * owner.listener with null and clears it, so the listener fires once; always returns false.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

public final class FlashModeCaptureCallback implements CaptureResultMatcher {
    public final ClockStateHolder owner;

    public FlashModeCaptureCallback(final ClockStateHolder owner) {
        this.owner = owner;
    }

    @Override
    public final boolean matches(TotalCaptureResult result) {
        ClockStateHolder owner = this.owner;
        if (owner.listener == null) return false;
        Integer value = result.getRequest().get(CaptureRequest.FLASH_MODE);
        // A null FLASH_MODE counts as not torch.
        if ((value != null && value == CaptureRequest.FLASH_MODE_TORCH) != owner.pending) return false;
        owner.listener.set(null);
        owner.listener = null;
        return false;
    }
}
