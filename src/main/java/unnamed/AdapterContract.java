/*
 * Declares an interface that adds nothing beyond what ReactiveParent already declares.
 */
package unnamed;

public interface AdapterContract
extends ReactiveParent {
}
