/*
 * Holds one shared ConstantsDefaults instance as a static field.
 */
package unnamed;

public abstract class ConstantsHolder2 {

    public static final ConstantsDefaults defaultInstance = new ConstantsDefaults();
}
