/*
 * Abstract message base whose subclasses share a protected ExtensionSet delegate.
 */
package unnamed;

public abstract class AbstractDataHolder extends ProtoMessageBase implements ExtendableMessageContract {
    protected ExtensionSet delegate;
}
