/*
 * Declares no members; subclasses get BaseFragmentState through it.
 */
package unnamed;

public abstract class ComponentBase extends BaseFragmentState {
}
