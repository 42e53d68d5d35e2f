// Part of the CameraX stand-ins (not served): the back camera of this machine, which has none.
// ProcessCameraProvider binds the use cases to it; what it sees is given to see(scene), and each
// bound analysis that has an analyzer gets one frame of it.
package androidx.camera.core;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SceneCamera {
    private static final List<UseCase> bound = new ArrayList<>();

    private SceneCamera() {
    }

    public static synchronized void bind(UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase != null && !bound.contains(useCase)) {
                bound.add(useCase);
            }
        }
    }

    public static synchronized void unbind(UseCase... useCases) {
        bound.removeAll(Arrays.asList(useCases));
    }

    /** The camera sees the scene; returns the frame taken of it, or null when no analysis took it. */
    public static synchronized SceneFrame see(Bitmap scene) {
        SceneFrame frame = new SceneFrame(scene);
        boolean taken = false;
        for (UseCase useCase : bound) {
            if (useCase instanceof ImageAnalysis && ((ImageAnalysis) useCase).deliver(frame)) {
                taken = true;
            }
        }
        return taken ? frame : null;
    }
}
