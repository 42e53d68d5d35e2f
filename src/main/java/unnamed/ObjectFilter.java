/*
 * Subscriber2 that also exposes an accepts predicate over objects.
 */
package unnamed;

public interface ObjectFilter extends Subscriber2 {

	boolean accepts(Object object);

}
