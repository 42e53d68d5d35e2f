/*
 * Declares no members of its own beyond IoBiConsumer.
 */
package unnamed;

public interface ReactiveStage extends IoBiConsumer {

}
