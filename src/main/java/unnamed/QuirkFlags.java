/*
 * Computes two camera-quirk flags from a QuirkContainer, with variant choosing which quirks feed
 * them. Variant 2 uses capture-intent preview quirks and the video snapshot quirk; any other
 * variant uses the auto-flash capture quirk in the container and the auto-flash AE crash quirk
 * from AppBootstrap.instance. The no-argument constructor leaves both false.
 */
package unnamed;

import androidx.camera.camera2.internal.compat.quirk.CaptureIntentPreviewQuirk;
import androidx.camera.camera2.internal.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk;
import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.Iterator;

public final class QuirkFlags {

    public boolean imageCaptureFailsWithAutoFlash;
    public boolean crashesWithAutoFlashAe;

    public QuirkFlags() {
        super();
    }

    public QuirkFlags(QuirkContainer container, int variant) {
        switch (variant) {
            // Here imageCaptureFailsWithAutoFlash receives the preview workaround answer, and
            // crashesWithAutoFlashAe whether the video snapshot quirk is present.
            case 2: {
                boolean shouldPreview;
                // First collects each quirk whose class is CaptureIntentPreviewQuirk or a subtype.
                ArrayList quirkSubset = new ArrayList();
                Iterator iterator = container.quirks.iterator();
                while (iterator.hasNext()) {
                    Object quirk = iterator.next();
                    // Every element must be a Quirk, or the cast throws.
                    if (CaptureIntentPreviewQuirk.class.isAssignableFrom(((Quirk) quirk).getClass())) {
                        quirkSubset.add(quirk);
                    }
                }
                Iterator subsetIterator = quirkSubset.iterator();

                // True as soon as one matching quirk's workaroundByCaptureIntentPreview() returns true; no matching quirks gives
                // false.
                do {
                    if (!subsetIterator.hasNext()) {
                        shouldPreview = false;
                        break;
                    }

                    Object quirk = subsetIterator.next();
                    if (((CaptureIntentPreviewQuirk) quirk).workaroundByCaptureIntentPreview()) {
                        shouldPreview = true;
                        break;
                    }
                } while (true);
                imageCaptureFailsWithAutoFlash = shouldPreview;
                crashesWithAutoFlashAe = container.contains(ImageCaptureFailedForVideoSnapshotQuirk.class);
                return;
            }
            default: {
                boolean quirkBoolean = true;
                this.imageCaptureFailsWithAutoFlash = container.contains(ImageCaptureFailWithAutoFlashQuirk.class);
                // Looked up through AppBootstrap.instance, not the given container; any non-null
                // result sets the flag.
                if (AppBootstrap.instance.get(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class) == null) {
                    quirkBoolean = false;
                }
                this.crashesWithAutoFlashAe = quirkBoolean;
                return;
            }
        }
    }
}
