/*
 * Single test deciding whether an ActionViewItem matches.
 */
package unnamed;

public interface ItemPredicate {
    boolean matches(ActionViewItem actionViewItem);
}
