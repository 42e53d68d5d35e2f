package unnamed;

public abstract class Defaults {
    public static final DefaultsRegistry DEFAULTS = new DefaultsRegistry();
}
