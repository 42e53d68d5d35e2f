package unnamed;

/**
 * Asks its factories in order: supports a class when one of them does, and describes it with the
 * first that does.
 */
public final class CompositeInfoFactory implements LiteInfoFactory {
    public LiteInfoFactory[] factories = new LiteInfoFactory[0];

    @Override
    public final boolean isSupported(Class messageType) {
        for (LiteInfoFactory factory : this.factories) {
            if (factory.isSupported(messageType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object messageInfoFor(Class messageType) {
        for (LiteInfoFactory factory : this.factories) {
            if (factory.isSupported(messageType)) {
                return factory.messageInfoFor(messageType);
            }
        }
        throw new UnsupportedOperationException("No factory is available for message type: " + messageType.getName());
    }
}
