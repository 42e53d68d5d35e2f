/*
 * Abstract BaseFragmentState subclass that adds no members of its own.
 */
package unnamed;

public abstract class CustomBase extends BaseFragmentState {}
