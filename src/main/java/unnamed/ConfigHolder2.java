/*
 * Captures the value field of a ConfigSource once, at construction.
 */
package unnamed;

public final class ConfigHolder2 {
    public final ConfigValue config;

    public ConfigHolder2(ConfigSource source) {
        config = source.value;
    }
}
