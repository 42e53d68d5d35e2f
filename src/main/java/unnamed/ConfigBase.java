/*
 * An empty abstract subclass that adds nothing to AbstractConfigSource.
 */
package unnamed;

public abstract class ConfigBase extends AbstractConfigSource {}
