/*
 * Builds the quirk container from quirk settings. Each class in the fixed list that the settings
 * enable is created through its no-argument constructor, and the resulting list replaces
 * AppBootstrap.instance. accept takes the settings as Object and casts them, so a value of any
 * other type throws ClassCastException before anything is loaded.
 */
package unnamed;

import androidx.camera.camera2.internal.compat.quirk.CaptureIntentPreviewQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk;
import androidx.camera.camera2.internal.compat.quirk.Preview3AThreadCrashQuirk;
import androidx.camera.camera2.internal.compat.quirk.PreviewPixelHDRnetQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import androidx.camera.camera2.internal.compat.quirk.StillCaptureFlashStopRepeatingQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchIsClosedAfterImageCapturingQuirk;

import java.util.ArrayList;

/**
 * Loads the device quirks for new quirk settings into AppBootstrap.instance. No quirk is known to
 * hold for the stand-in camera, so only the quirks the settings force on are loaded.
 */
public final class HierarchyHandler {
    /**
     * Only these classes can ever be loaded, and the container lists them in this order.
     */
    private static final Class[] QUIRKS = {
            CaptureIntentPreviewQuirk.class, CaptureSessionOnClosedNotCalledQuirk.class,
            CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class, ExtraCroppingQuirk.class,
            ImageCaptureFailWithAutoFlashQuirk.class, ImageCaptureFailedForVideoSnapshotQuirk.class,
            Preview3AThreadCrashQuirk.class, PreviewPixelHDRnetQuirk.class, SmallDisplaySizeQuirk.class,
            StillCaptureFlashStopRepeatingQuirk.class, TorchIsClosedAfterImageCapturingQuirk.class};

    public final int kind;

    public HierarchyHandler(int kind) {
        this.kind = kind;
    }

    public final void accept(Object value) {
        QuirkSettings settings = (QuirkSettings) value;
        ArrayList quirks = new ArrayList();
        for (Class quirkClass : QUIRKS) {
            // false is passed as the default, so a quirk with no setting of its own stays out.
            if (settings.isQuirkEnabled(quirkClass, false)) {
                try {
                    quirks.add(quirkClass.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    // One quirk that can't be created stops the whole load, and
                    // AppBootstrap.instance keeps its old value because it is assigned only after
                    // the loop.
                    throw new IllegalStateException(quirkClass.getName(), e);
                }
            }
        }
        // This replaces the container and doesn't merge with it: quirks from an earlier call are
        // dropped, and with none enabled the container is empty.
        AppBootstrap.instance = new QuirkContainer(quirks);
    }
}
