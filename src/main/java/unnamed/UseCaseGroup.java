package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The use cases bound to one camera of a lifecycle: the camera they run on (state, made from the
 * two camera settings) and the use cases themselves.
 */
public final class UseCaseGroup {
    public final CameraId state;
    public final Object settingA;
    public final Object settingB;
    public final ArrayList useCases = new ArrayList();

    public UseCaseGroup(Object settingA, Object settingB) {
        this.settingA = settingA;
        this.settingB = settingB;
        this.state = createCameraId(settingA, settingB);
    }

    /** The id of the camera chosen by the two settings (the camera id and its compatibility id). */
    public static CameraId createCameraId(Object settingA, Object settingB) {
        return new CameraId(String.valueOf(settingA), settingB);
    }

    public ArrayList getUseCases() {
        return useCases;
    }

    /** Drops use cases that were detached meanwhile (null entries). */
    public synchronized void refresh() {
        useCases.removeIf(java.util.Objects::isNull);
    }

    /** A use case may be bound once only. */
    public synchronized void validate() throws CameraException {
        for (int i = 0; i < useCases.size(); i++) {
            if (useCases.indexOf(useCases.get(i)) != i) {
                throw new CameraException("The use case is bound twice: " + useCases.get(i));
            }
        }
    }

    public synchronized void addUseCases(List list) throws CameraException {
        for (Object useCase : list) {
            if (useCases.contains(useCase)) {
                throw new CameraException("The use case is already bound: " + useCase);
            }
        }
        useCases.addAll(list);
    }
}
