/*
 * Builds a default DefaultsConfig holding a single DefaultOption.
 */
package unnamed;

import java.util.Collections;

public abstract class DefaultsFactory {
  public static DefaultsConfig createDefault() {
    // Collections.singletonList gives a fixed-size list of exactly one element, so the default
    // list cannot be resized.
    return new DefaultsConfig(Collections.singletonList(new DefaultOption()));
  }
}
