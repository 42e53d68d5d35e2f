// Stand-in for androidx.camera.core.UseCase (CameraX core, not served): common base of the use
// cases the app binds.
package androidx.camera.core;

public abstract class UseCase {
    private int targetRotation = -1;

    public int getTargetRotation() {
        return targetRotation;
    }

    void setTargetRotationInternal(int rotation) {
        this.targetRotation = rotation;
    }
}
