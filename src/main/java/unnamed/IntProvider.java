/*
 * Supplies one int value on request.
 */
package unnamed;

public interface IntProvider {
    int getValue();
}
