/*
 * Defines option keys for a target's name (String) and class (Class), both defaulting to null.
 * getTargetName has a form with no argument and a form that takes a String.
 */
package unnamed;

public interface TargetConfig extends Delegating {
    public static final OptionKey TARGET_NAME = new OptionKey("camerax.core.target.name", String.class, null);
    public static final OptionKey TARGET_CLASS = new OptionKey("camerax.core.target.class", Class.class, null);

    public abstract String getTargetName(String str);

    public abstract String getTargetName();
}
