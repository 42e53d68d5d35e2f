/*
 * Single-method interface for anything that supplies a raw List of items.
 */
package unnamed;

import java.util.List;

public interface ListProvider {
    List getItems();
}
