/*
 * Abstract subclass of BaseFragmentState that adds no members of its own.
 */
package unnamed;

public abstract class BaseHelper extends BaseFragmentState {
}
