/*
 * Single-method contract that maps a Request to a result object.
 */
package unnamed;

public interface Transformer {
   Object transform(Request request);
}
