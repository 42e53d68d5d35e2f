/*
 * Adds no members, so implementers meet only the ProgressListener contract.
 */
package unnamed;

public interface ActionListener extends ProgressListener {
}
