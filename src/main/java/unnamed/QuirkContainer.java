package unnamed;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.List;

/**
 * The device quirks found for a camera (or for the device): looked up by class.
 */
public final class QuirkContainer {
    public final List quirks;

    public QuirkContainer(List quirks) {
        this.quirks = new ArrayList(quirks);
    }

    /** True when a quirk of the given class (or a subclass of it) is present. */
    public final boolean contains(Class quirkClass) {
        for (Object quirk : this.quirks) {
            if (quirkClass.isAssignableFrom(quirk.getClass())) {
                return true;
            }
        }
        return false;
    }

    /** The first quirk of exactly the given class, or null. */
    public final Quirk get(Class quirkClass) {
        for (Object quirk : this.quirks) {
            if (quirk.getClass() == quirkClass) {
                return (Quirk) quirk;
            }
        }
        return null;
    }
}
