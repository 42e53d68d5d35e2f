/*
 * Marker type: a raw List with no members of its own.
 */
package unnamed;

import java.util.List;

public interface ExtendedList extends List {
}
