/*
 * Turns a capture-use bit mask into a pipe-joined list of names, always in the order
 * IMAGE_CAPTURE, PREVIEW, VIDEO_CAPTURE; other bits are ignored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CaptureFlagFormatter {
  
    public static String flagsToString(int flags) {
        List<String> targets = new ArrayList<>();
        if ((flags & 4) != 0)
            targets.add("IMAGE_CAPTURE");
        if ((flags & 1) != 0)
            targets.add("PREVIEW");
        if ((flags & 2) != 0)
            targets.add("VIDEO_CAPTURE");
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = targets.iterator();
        if (iterator.hasNext()){
            do{               
                builder.append(iterator.next());
                // The separator goes only between names, so flags 5 give IMAGE_CAPTURE|PREVIEW and
                // flags 0 give an empty string.
                if (iterator.hasNext()) {
                    builder.append("|");
                }
            } while (iterator.hasNext());
        }
        return builder.toString();
    }
}
