/*
 * Marker interface with no methods, typed as a java.util.EventListener.
 */
package unnamed;

import java.util.EventListener;

public interface StateChangeListener extends EventListener {
}
