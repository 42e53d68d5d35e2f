/*
 * Concrete subclass of DelegateBase that adds nothing, so it keeps all of the base's behavior.
 */
package unnamed;

public final class EmptyDelegate extends DelegateBase {}
