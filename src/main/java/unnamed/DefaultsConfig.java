package unnamed;

import java.util.List;

/**
 * A set of default options, kept in the order given.
 */
public final class DefaultsConfig {
    public final List options;

    public DefaultsConfig(List options) {
        this.options = options;
    }
}
