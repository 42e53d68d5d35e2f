// Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX lifecycle, not served):
// binds use cases to a lifecycle owner and to the stand-in camera (SceneCamera), and hands back a
// camera without controls.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImmediateFuture;
import androidx.camera.core.SceneCamera;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {
    private static ProcessCameraProvider instance;
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        return new ImmediateFuture<>(instance);
    }

    /**
     * Owner and selector are ignored here; CameraX starts and stops the use cases with the owner's
     * lifecycle and opens the camera the selector picks.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase != null && !bound.contains(useCase)) {
                bound.add(useCase);
            }
        }
        SceneCamera.bind(useCases);
        CameraControl control = new CameraControl() { };
        return () -> control;
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    public void unbind(UseCase... useCases) {
        bound.removeAll(Arrays.asList(useCases));
        SceneCamera.unbind(useCases);
    }

    public void unbindAll() {
        SceneCamera.unbind(bound.toArray(new UseCase[0]));
        bound.clear();
    }
}
