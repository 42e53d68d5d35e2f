/*
 * Chooses cameras by lens facing through an ordered set of LensFacingFilter entries. filter()
 * narrows a list of SessionInfo by applying each filter in turn. select() maps a set of
 * CameraSession objects to their infos, filters them, and returns the first session, in set order,
 * whose info survived. getLensFacing() reports the one facing value all filters agree on.
 * DEFAULT_BACK holds one filter with facing 1, and DEFAULT_FRONT holds one with facing 0.
 */
package unnamed;

import java.util.Collections;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class CameraSelector 
{
    public static final CameraSelector DEFAULT_BACK;
    public static final CameraSelector DEFAULT_FRONT;

    static {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        linkedHashSet.add(new LensFacingFilter(1));
        DEFAULT_BACK = new CameraSelector(linkedHashSet);
        LinkedHashSet linkedHashSet2 = new LinkedHashSet();
        linkedHashSet2.add(new LensFacingFilter(0));
        DEFAULT_FRONT = new CameraSelector(linkedHashSet2);
    }

    public final LinkedHashSet filters;

    public CameraSelector(LinkedHashSet linkedHashSet) {
        this.filters = linkedHashSet;
    }

    public final ArrayList filter(ArrayList arrayList) {
        List unmodifiableList;
        // Each pass starts from the previous pass's survivors, so with two filters only infos
        // matching both remain; filters with facings 1 and 0 together leave an empty list.
        ArrayList arrayList2 = new ArrayList(arrayList);
        Iterator it = this.filters.iterator();
        while (it.hasNext()) {
            LensFacingFilter lensFilter = (LensFacingFilter) it.next();
            unmodifiableList = Collections.unmodifiableList(arrayList2);
            lensFilter.getClass();
            arrayList2 = new ArrayList();
            Iterator it2 = unmodifiableList.iterator();
            while (it2.hasNext()) {
                SessionInfo cameraInfo = (SessionInfo) it2.next();
                // The condition is false only for a null entry, because instanceof is false for
                // null.
                Checks.check("The camera info doesn't contain internal implementation.", cameraInfo instanceof SessionInfo);
                if (cameraInfo.getLensFacing() == lensFilter.lensFacing) {
                    arrayList2.add(cameraInfo);
                }
            }
        }
        // Every survivor came from the input, so retainAll drops nothing here; with an empty
        // filter set the plain copy of the input is returned.
        arrayList2.retainAll(arrayList);
        return arrayList2;
    }

    public final Integer getLensFacing() {
        Iterator it = this.filters.iterator();
        // With no filters the result stays null, and repeated equal facings count as one; for
        // example facings {1, 1} give 1, while {1, 0} go to reportConflict.
        Integer num = null;
        while (it.hasNext()) {
            LensFacingFilter lensFilter = (LensFacingFilter) it.next();
            if (lensFilter instanceof LensFacingFilter) {
                Integer num2 = lensFilter.lensFacing;
                if (num == null) {
                    num = num2;
                } else if (!num.equals(num2)) {
                    Assertions.reportConflict("Multiple conflicting lens facing requirements exist.");
                    return null;
                }
            }
        }
        return num;
    }

    public final CameraSession select(LinkedHashSet linkedHashSet) {
        ArrayList arrayList = new ArrayList();
        Iterator it = linkedHashSet.iterator();
        while (it.hasNext()) {
            CameraSession camera = (CameraSession) it.next();
            arrayList.add(camera.getSessionInfo());
        }
        List filteredList = filter(arrayList);
        LinkedHashSet linkedHashSet3 = new LinkedHashSet<CameraSession>();
        Iterator it2 = linkedHashSet.iterator();
        while (it2.hasNext()) {
            CameraSession camera2 = (CameraSession) it2.next();
            // A session is kept when its info is contained in the filtered list, and the
            // LinkedHashSet keeps the sessions in input order.
            if (filteredList.contains(camera2.getSessionInfo())) {
                linkedHashSet3.add(camera2);
            }
        }
        Iterator it3 = linkedHashSet3.iterator();
        if (it3.hasNext()) {
            return (CameraSession) it3.next();
        }
        // An empty input or no match leads to reportMissing; null is returned only if that call
        // returns.
        Assertions.reportMissing("No available camera can be found");
        return null;
    }
}
