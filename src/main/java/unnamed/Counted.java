/*
 * Exposes a single int count; no other contract is declared here.
 */
package unnamed;

public interface Counted {
    int count();
}
