/*
 * Holds a shared registry and a default config, created once at class load.
 */
package unnamed;

public abstract class Defaults {
    public static final DefaultsRegistry DEFAULTS = new DefaultsRegistry();

    public static final DefaultsConfig config = DefaultsFactory.createDefault();
}
