/*
 * Decides once, at construction, whether one camera quirk is present, then uses that flag to gate
 * scans over lists of capture requests. One constructor asks a given container for
 * Preview3AThreadCrashQuirk; the other picks a quirk by code from the core or camera device quirk
 * registries. Both scans return true only when the quirk flag and the caller's boolean are set and
 * some request matches; the static method builds a flash-off copy of a capture profile.
 */
package unnamed;

import java.util.Collections;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.internal.compat.quirk.Preview3AThreadCrashQuirk;
import androidx.camera.camera2.internal.compat.quirk.StillCaptureFlashStopRepeatingQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchIsClosedAfterImageCapturingQuirk;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class CameraQuirkFlags {
    public final boolean hasQuirk;

    public CameraQuirkFlags(QuirkContainer quirks) {
        this.hasQuirk = quirks.contains(Preview3AThreadCrashQuirk.class);
    }

    public CameraQuirkFlags(int i) {
        // Codes 2 and 3 select the surface-order and torch-closed quirks; any other code, such as
        // 0 or 7, falls to the still-capture flash quirk.
        switch (i) {
            case 2:
                this.hasQuirk = CoreDeviceQuirks.instance.get(SurfaceOrderQuirk.class) != null;
                return;
            case 3:
                this.hasQuirk = CameraDeviceQuirks.instance.get(TorchIsClosedAfterImageCapturingQuirk.class) != null;
                return;
            default:
                this.hasQuirk = CameraDeviceQuirks.instance.get(StillCaptureFlashStopRepeatingQuirk.class) != null;
                return;
        }
    }

    public final boolean hasAutoFlashMode(ArrayList arrayList, boolean z) {
        if (this.hasQuirk && z) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                int intValue = ((Integer) ((CaptureRequest) it.next()).get(CaptureRequest.CONTROL_AE_MODE)).intValue();
                // AE modes 2 and 3 are CaptureRequest's CONTROL_AE_MODE_ON_AUTO_FLASH and
                // CONTROL_AE_MODE_ON_ALWAYS_FLASH.
                if (intValue == 2 || intValue == 3)
                    return true;
            }
        }
        return false;
    }

    public final boolean isTorchRequested(ArrayList arrayList, boolean z) {
        if (this.hasQuirk && z) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Integer num = (Integer) ((CaptureRequest) it.next()).get(CaptureRequest.FLASH_MODE);
                // FLASH_MODE 2 is FLASH_MODE_TORCH; a request with no flash mode set is skipped
                // rather than matched.
                if (num != null && num.intValue() == 2)
                    return true;
            }
        }
        return false;
    }

    /**
     * Copies the template type, every surface and the options of the given profile into a new
     * builder, then adds one more option set with FLASH_MODE 0, which is FLASH_MODE_OFF.
     */
    public static OperatorProfile applyFlashOffConfig(OperatorProfile operatorProfile) {
        OperatorProfileBuilder builder = new OperatorProfileBuilder();

        builder.templateType = operatorProfile.templateType;
        Iterator it = Collections.unmodifiableList(operatorProfile.surfaces).iterator();
        while (it.hasNext()) {
            ((HashSet) builder.surfaces).add((CaptureSurface) it.next());
        }
        builder.addOptions(operatorProfile.options);

        OptionMap options = OptionMap.create();
        Integer flashOff = 0;
        options.putOptional(OptionConfig.keyOption(CaptureRequest.FLASH_MODE), flashOff);
        builder.addOptions(new OptionConfig(18, ImmutableMap.copyOf(options)));

        return builder.build();
    }
}
