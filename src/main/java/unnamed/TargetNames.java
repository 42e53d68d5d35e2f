/*
 * Turns a bit mask of surface output targets into names joined by "|", always in the order
 * PREVIEW, VIDEO_CAPTURE, IMAGE_CAPTURE.
 */
package unnamed;

import java.util.ArrayList;

/** Names of surface output target bits. */
public final class TargetNames {
    private TargetNames() {
    }

    /**
     * For example 5 gives "PREVIEW|IMAGE_CAPTURE"; bits other than 1, 2 and 4 are ignored.
     */
    public static String describe(int targets) {
        ArrayList<String> names = new ArrayList<>();
        if ((targets & 1) != 0) {
            names.add("PREVIEW");
        }
        if ((targets & 2) != 0) {
            names.add("VIDEO_CAPTURE");
        }
        if ((targets & 4) != 0) {
            names.add("IMAGE_CAPTURE");
        }
        return String.join("|", names);
    }
}
