/*
 * Wraps an ArrayMap of tags; EMPTY shares one mutable map with every user, and toString returns a
 * fixed string whatever the contents.
 */
package unnamed;

import android.util.ArrayMap;

public class TagBundle {

    public static final TagBundle EMPTY = new TagBundle(new ArrayMap());

    public final ArrayMap tags;

    public TagBundle(ArrayMap tags) {
        this.tags = tags;
    }

    @Override
    public final String toString() {
        return "android.hardware.camera2.CaptureRequest.setTag.CX";
    }
}
