/*
 * Gives subclasses a no-argument constructor that passes 0 and null to SuspendLambdaBase.
 */
package unnamed;

public abstract class DefaultBase extends SuspendLambdaBase implements Invokable {
    protected DefaultBase() {
        super(0, null);
    }
}
